/*
 * Shows the signed-in user's avatar, nickname, username and phone, plus rows for binding a phone,
 * real-name verification and password change, and a logout button. initView sets up the action
 * bar, then initViews finds the views, gives the logout button and banner rounded white
 * backgrounds, wires the click listeners and calls refreshUserInfo. refreshUserInfo reads cached
 * user info from UserInfoModel and real-name data from AuditUserModel. bindBindPhone also records
 * hasBoundPhone, which onClick later uses to choose the bind-phone arguments and to allow password
 * change. The bind-phone and certification pages are opened for a result, and onFragmentResult
 * re-runs refreshUserInfo for either request code.
 */
package com.sy277.app.audit.view.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.DisplayUtils;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.user.ModifyPasswordFragment;
import com.sy277.app.glide.RoundTransform;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/**
 * 用户主页
 * 包含：绑定手机、实名认证、修改密码
 */
public class AuditUserMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes passed to startForResult for the bind-phone and certification pages;
     * onFragmentResult refreshes the page only when one of these two values comes back.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 2001;
    private static final int REQUEST_CODE_CERTIFICATION = 2002;

    private LinearLayout llContent;

    // 用户信息
    private AppCompatImageView ivProfile;
    private LinearLayout llLogin;
    private TextView tvNickname;
    private TextView tvUsername;
    private TextView tvBindPhone;

    // 操作栏
    private LinearLayout llLoginBanner;
    private LinearLayout llBindPhone;
    private TextView tvUserBindPhone;
    private LinearLayout llRealNameSystem;
    private TextView tvRealNameSystem;
    private ImageView ivRealNameArrow;
    private LinearLayout llModify;
    private Button btnLogout;

    // 状态
    private boolean hasBoundPhone = false;

    @Override
    public int getContentLayoutId() {
        // Returns a view id rather than a layout: the same ll_content_layout id that initViews
        // looks up as llContent.
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audit_user_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The action bar is initialised before the title, back icon, title line and title colour
        // calls that follow.
        initActionBar();
        setTitle("\u4e2a\u4eba\u4e2d\u5fc3");
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        setTitleLineVisibility(View.GONE);
        setTitleColor(ContextCompat.getColor(_mActivity, com.allen.library.R.color.white));

        initViews();
    }

    private void initViews() {
        llContent = findViewById(com.game277.store.R.id.ll_content_layout);

        // 用户信息
        ivProfile = findViewById(R.id.profile_image);
        llLogin = findViewById(R.id.ll_layout_login);
        tvNickname = findViewById(R.id.tv_user_nickname);
        tvUsername = findViewById(R.id.tv_username);
        tvBindPhone = findViewById(R.id.tv_bind_phone);

        // 操作栏
        llLoginBanner = findViewById(R.id.ll_layout_login_banner);
        llBindPhone = findViewById(R.id.ll_bind_phone);
        tvUserBindPhone = findViewById(R.id.tv_user_bind_phone);
        llRealNameSystem = findViewById(R.id.ll_real_name_system);
        tvRealNameSystem = findViewById(R.id.tv_real_name_system);
        ivRealNameArrow = findViewById(R.id.iv_arrow_real_name_system);
        llModify = findViewById(R.id.ll_modify);
        btnLogout = findViewById(R.id.btn_logout);

        // 绑定手机点击事件
        llBindPhone.setOnClickListener(this);
        // 修改密码点击事件
        llModify.setOnClickListener(this);


        // The corner radius is density × 20, so a density of 3.0 gives a 60 px radius; the banner
        // below uses the same radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(density * 20.0F);
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        btnLogout.setBackground(gradientDrawable);

        // 设置 ll_layout_login_banner 样式
        GradientDrawable bannerDrawable = new GradientDrawable();
        bannerDrawable.setCornerRadius(density * 20.0F);
        bannerDrawable.setColor(ContextCompat.getColor(_mActivity, com.allen.library.R.color.white));
        llLoginBanner.setBackground(bannerDrawable);

        btnLogout.setOnClickListener(this);
        // 刷新用户信息
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Each binder re-reads the models on every call, so running this after a sub-page returns
        // picks up changes made there.
        bindUserInfo();
        bindBindPhone();
        bindRealName();
    }

    private void bindUserInfo() {
        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        // With no cached user info, the header keeps whatever the layout already shows; nothing is
        // cleared.
        if (userInfo == null) return;

        // 设置用户信息
        Glide.with(_mActivity)
                .asBitmap()
                .load(userInfo.getUser_icon())
                .transform(new RoundTransform(_mActivity, (int) (DisplayUtils.getScreenWidth(_mActivity) * 3.0F)))
                .into(ivProfile);
        tvNickname.setText("\u6635\u79f0\uff1a" + userInfo.getUser_nickname());
        tvUsername.setText("\u7528\u6237\u540d\uff1a" + userInfo.getUsername());
        String mobile = userInfo.getMobile();
        // A null or empty mobile is replaced with a fixed placeholder, so the row never shows only
        // the label.
        if (TextUtils.isEmpty(mobile)) mobile = "\u672a\u7ed1\u5b9a";
        tvBindPhone.setText("\u7ed1\u5b9a\u624b\u673a\uff1a" + mobile);
    }

    /**
     * 绑定手机号
     */
    private void bindBindPhone() {
        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        // When user info is null, neither the text nor hasBoundPhone changes, so the flag keeps
        // its previous value, which is false on first load.
        if (userInfo != null) {
            String mobile = userInfo.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                tvUserBindPhone.setText(mobile);
                // hasBoundPhone reflects whether the mobile is non-empty; onClick relies on it for
                // the bind-page arguments and the password-change check.
                hasBoundPhone = true;
            } else {
                tvUserBindPhone.setText("\u672a\u8bbe\u7f6e");
                hasBoundPhone = false;
            }
        }
    }

    /**
     * 绑定实名认证信息
     */
    private void bindRealName() {
        // Real-name data comes from AuditUserModel, not from the UserInfoModel used above. When it
        // is null the row is left untouched, including any click listener set on an earlier
        // refresh.
        LhhUserInfoVo.DataBean lhhUserInfo = AuditUserModel.getInstance().c();
        if (lhhUserInfo != null) {
            String realName = lhhUserInfo.getReal_name();
            String idCard = lhhUserInfo.getIdcard();

            // Both the name and the ID number must be non-empty for the row to count as verified.
            // If either is missing, the row shows the placeholder and stays clickable.
            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
                // 显示脱敏姓名与身份证
                String maskedName = AppUtils.maskName(realName);
                String maskedId = AppUtils.maskIdCard(idCard);
                tvRealNameSystem.setText(maskedName + "," + maskedId);
                // 已认证，隐藏箭头
                ivRealNameArrow.setVisibility(View.GONE);
                // Clearing the listener makes the row inert once verified, so a refresh after a
                // successful certification stops further navigation from it.
                llRealNameSystem.setOnClickListener(null);
            } else {
                tvRealNameSystem.setText("\u672a\u8bbe\u7f6e");
                ivRealNameArrow.setVisibility(View.VISIBLE);
                // 点击跳转到实名认证页面
                llRealNameSystem.setOnClickListener(v -> startCertification(realName, idCard, v));
            }
        }
    }

    /**
     * 启动实名认证页面
     */
    private void startCertification(String realName, String idCard, View target) {
        // The current name and ID, which may be empty, are handed to the certification page. Its
        // result returns through onFragmentResult under REQUEST_CODE_CERTIFICATION.
        startForResult(AuditCertificationFragment.newInstance(realName, idCard), REQUEST_CODE_CERTIFICATION);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the logout button, bind-phone row and modify row route here; the real-name row has
        // its own lambda, set in bindRealName.
        if (id == R.id.btn_logout) {
            showLogoutDialog();
        } else if (id == R.id.ll_bind_phone) {
            // Passes the current bound state and the bound phone number (empty when none).
            startForResult(AuditBindPhoneFragment.newInstance(hasBoundPhone, hasBoundPhone ? tvUserBindPhone.getText().toString() : ""), REQUEST_CODE_BIND_PHONE);
        } else if (id == R.id.ll_modify) {
            // Password change requires a bound phone; otherwise only a toast is shown and no page
            // opens.
            if (hasBoundPhone) {
                start(ModifyPasswordFragment.newInstance());
            } else {
                ToastUtils.f(_mActivity, "\u60a8\u8fd8\u672a\u7ed1\u5b9a\u624b\u673a\u53f7");
            }
        }
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // The positive button runs onLogoutConfirmed, while the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(_mActivity)
                .setTitle("\u63d0\u793a")
                .setMessage("\u662f\u5426\u9000\u51fa\u767b\u5f55")
                .setPositiveButton("\u662f", (dialog, which) -> onLogoutConfirmed(dialog, which))
                .setNegativeButton("\u5426", (dialog, which) -> dismissDialog(dialog, which))
                .create().show();
    }

    /**
     * 用户确认退出登录后的处理
     */
    private void onLogoutConfirmed(android.content.DialogInterface dialog, int which) {
        // Dismiss first, then call UserInfoModel.getInstance().clearSession(), then pop this page.
        dialog.dismiss();
        UserInfoModel.getInstance().clearSession();
        pop();
    }

    /**
     * 关闭对话框的辅助方法
     */
    private static void dismissDialog(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The refresh ignores resultCode, so even a cancelled bind or certification re-reads both
        // models.
        if ((requestCode == REQUEST_CODE_BIND_PHONE || requestCode == REQUEST_CODE_CERTIFICATION)) {
            // 刷新用户信息
            refreshUserInfo();
        }
    }

    @Override
    public Object getEventKey() {
        return null;
    }
}
