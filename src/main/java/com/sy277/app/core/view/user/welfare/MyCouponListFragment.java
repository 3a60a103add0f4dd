/*
 * Loads claimed coupons through MyCouponViewModel.loadMyCoupons, page by page, into an adapter
 * that knows coupon rows and an empty placeholder row. The page field is shared by initView's
 * first load, onRefresh (back to 1) and onLoadMore (one higher). The callback reads page to decide
 * whether to clear the list first.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.MyCouponItemHolder;
import com.sy277.app.core.vm.coupon.MyCouponViewModel;
import com.sy277.app.newproject.R;

import java.util.List;

/** "我的礼券": the coupons the signed-in user has claimed, 12 a page. */
public class MyCouponListFragment extends BaseListFragment<MyCouponViewModel> {
    private int page = 1;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(CouponListVo.DataBean.class, new MyCouponItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The first load runs from initView while page is still 1.
        load();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        page++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        viewModel.loadMyCoupons(page, new DataCallback<CouponListVo>() {
            @Override
            public void a() {
                // The a() override both marks the page as shown and ends the refresh state.
                showSuccess();
                finishRefresh();
            }

            @Override
            public void a(CouponListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // Coupons sit in the data's coupon_list; a missing data object is handled like an
                // empty list.
                List<CouponListVo.DataBean> list = vo.getData() == null ? null : vo.getData().getCoupon_list();
                if (page == 1) clearData();
                if (list != null) addAllData(list);
                // An empty first page gets a placeholder row inside the list rather than a
                // separate empty view.
                if (page == 1 && (list == null || list.isEmpty())) addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                // Fewer than 12 coupons marks the last page: 12 keep paging on, while 5 or none
                // end it.
                setNoMore(list == null || list.size() < 12);
            }
        });
    }
}
