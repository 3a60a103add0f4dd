/*
 * Shows the signed-in user's points and activity value, and links to the two detail pages.
 * loadInfo fills both numbers on first view and again whenever onUserInfoChanged fires, so signing
 * in or out updates them without reopening the page.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.community.integral.IntegralInfoVo;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.newproject.R;

/**
 * "积分商城": the signed-in user's points and activity value, with the points detail
 * (IntegralDetailFragment) and the activity-value detail (ActValueListFragment).
 */
public class CommunityIntegralMallFragment extends BaseFragment<CommunityViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_mall;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("积分商城");
        // The success state is shown at once, because the page's content is fixed and only the two
        // numbers fill in later.
        showSuccess();
        // Each detail page opens only when checkLogin passes.
        findViewById(R.id.ll_integral_detail).setOnClickListener(v -> {
            if (checkLogin()) startFragment(new IntegralDetailFragment());
        });
        findViewById(R.id.ll_act_value_detail).setOnClickListener(v -> {
            if (checkLogin()) startFragment(new ActValueListFragment());
        });
        loadInfo();
    }

    @Override
    protected void onUserInfoChanged() {
        super.onUserInfoChanged();
        loadInfo();
    }

    private void loadInfo() {
        TextView integral = findViewById(R.id.tv_integral_count);
        TextView actValue = findViewById(R.id.tv_act_value_count);
        // When signed out, or when there is no view model, the numbers are replaced by a sign-in
        // prompt and a dash, so older values are not left showing.
        if (viewModel == null || !UserInfoModel.getInstance().isLogin()) {
            integral.setText("登录后查看");
            actValue.setText("-");
            return;
        }
        // CommunityViewModel's names are labels: this one reads the user's points and activity value.
        viewModel.loadPointsInfo(new DataCallback<IntegralInfoVo>() {
            @Override
            public void a(IntegralInfoVo vo) {
                // A failed or empty answer leaves both texts as they were and shows no message.
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    integral.setText(String.valueOf(vo.getData().getIntegral()));
                    actValue.setText(String.valueOf(vo.getData().getAct_value()));
                }
            }
        });
    }
}
