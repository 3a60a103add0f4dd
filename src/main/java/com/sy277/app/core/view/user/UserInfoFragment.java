/*
 * Fills the profile rows from the user cached in UserInfoModel, once in initView and again from
 * onUserInfoChanged, so changes made elsewhere show up without reopening the page. Empty fields
 * get fixed placeholder texts, and the phone and real name go through AppUtils' formatting and
 * masking. The real-name row opens CertificationFragment in one of two modes.
 */
package com.sy277.app.core.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/**
 * "个人资料": the signed-in user's account, nickname, avatar, phone and real-name state. The real-name
 * row opens the real-name form, or (once verified) the form showing what was entered.
 */
public class UserInfoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("个人资料");
        showSuccess();
        findViewById(R.id.ll_user_info_real_name).setOnClickListener(v -> openCertification());
        bind();
    }

    @Override
    protected void onUserInfoChanged() {
        super.onUserInfoChanged();
        bind();
    }

    private void bind() {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        TextView account = findViewById(R.id.tv_user_info_account);
        TextView nickname = findViewById(R.id.tv_user_info_nickname);
        TextView icon = findViewById(R.id.tv_user_info_icon);
        TextView mobile = findViewById(R.id.tv_user_info_mobile);
        TextView realName = findViewById(R.id.tv_user_info_real_name);
        // With no user only the account row changes to 未登录; the other rows keep the text they had.
        if (user == null) {
            account.setText("未登录");
            return;
        }
        account.setText(user.getUsername());
        nickname.setText(TextUtils.isEmpty(user.getUser_nickname()) ? "未设置" : user.getUser_nickname());
        // The avatar row only says whether an icon URL is set; it never shows the picture.
        icon.setText(TextUtils.isEmpty(user.getUser_icon()) ? "未设置" : "已设置");
        mobile.setText(TextUtils.isEmpty(user.getMobile()) ? "未绑定" : AppUtils.formatMobile(user.getMobile()));
        realName.setText(TextUtils.isEmpty(user.getReal_name()) ? "未认证" : AppUtils.maskName(user.getReal_name()));
    }

    private void openCertification() {
        // checkLogin decides first; when it returns false nothing opens.
        if (!checkLogin()) return;
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        // A non-empty real name counts as verified, so the saved name and ID number are passed in;
        // otherwise a blank form opens.
        if (user != null && !TextUtils.isEmpty(user.getReal_name())) {
            startFragment(CertificationFragment.newInstanceWithCertInfo(user.getReal_name(), user.getIdcard()));
        } else {
            startFragment(new CertificationFragment());
        }
    }
}
