/*
 * Shows the signed-in user's coin balance and a list of their coin records. The balance is read
 * once from the cached user info when the view is built; the records request does not update it.
 * Records from CurrencyViewModel.getCoinRecords replace the adapter's data in one go. The empty
 * hint is then shown or hidden by whether the list is empty.
 */
package com.sy277.app.core.view.currency;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.pay.CoinRecordVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.pay.CurrencyViewModel;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The coin detail page ("代币明细"): the signed-in user's coin balance and coin orders. */
public class CurrencyMainFragment extends BaseFragment<CurrencyViewModel> {
    /**
     * Created with the fragment and attached to the list in initView. The records callback swaps
     * its data.
     */
    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getString(R.string.recharge_coin_detail));
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        TextView balance = findViewById(R.id.tv_currency_balance);
        // No user, or a null pingtaibi, both show "0". Otherwise the string is shown as it is
        // held.
        balance.setText(user == null || user.getPingtaibi() == null ? "0" : user.getPingtaibi());
        RecyclerView list = findViewById(R.id.rlv_currency_records);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        list.setAdapter(adapter);
        if (viewModel != null) {
            viewModel.getCoinRecords(new DataCallback<CoinRecordVo>() {
                @Override
                public void a(CoinRecordVo vo) {
                    if (vo == null || !vo.isStateOK()) {
                        // On a null or failed response the list keeps its current rows, and the
                        // empty hint is left untouched.
                        ToastUtils.a(vo == null ? "" : vo.getMsg());
                        return;
                    }
                    // setNewInstance replaces the whole data set. A null list becomes an empty
                    // one, so the empty check below still works.
                    adapter.setNewInstance(vo.getData() == null ? new ArrayList<>() : vo.getData());
                    View empty = findViewById(R.id.tv_currency_empty);
                    // The hint view is null-checked before use. With no records it is shown,
                    // otherwise hidden.
                    if (empty != null) empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    private static final class RecordAdapter extends BaseQuickAdapter<CoinRecordVo.DataBean, BaseViewHolder> {
        RecordAdapter() {
            super(R.layout.item_currency_record, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder holder, CoinRecordVo.DataBean item) {
            // Only the exact string "paid" counts as paid. Null or any other status shows the
            // unpaid text, and calling equals on the literal keeps a null status from throwing.
            boolean paid = "paid".equals(item.getStatus());
            // time is in seconds and is multiplied by 1000 for Date's milliseconds. It is
            // formatted as year-month-day hour:minute in the device's default time zone, followed
            // by two spaces and the order number.
            holder.setText(R.id.tv_record_title, item.getTitle())
                    .setText(R.id.tv_record_amount, item.getAmount() + " " + item.getCurrency_code())
                    .setText(R.id.tv_record_status, paid ? R.string.currency_paid : R.string.currency_unpaid)
                    .setText(R.id.tv_record_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                            .format(new Date(item.getTime() * 1000)) + "  " + item.getOut_trade_no());
        }
    }
}
