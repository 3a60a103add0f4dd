/*
 * Offers two ways to register, phone number with a verification code or username with a confirmed
 * password, held as children of a ViewAnimator and swapped by the switch text or icon. Every click
 * goes to onClick, which flips modes, requests a code, or validates the visible mode's fields and
 * calls the matching LoginViewModel method. Both register callbacks feed onRegisterResult, which
 * on success notifies AdTracker and Tracking, saves the login account and finishes the host
 * activity. The agreement checkbox gates the register button, and a Handler-driven countdown keeps
 * the send-code control disabled for 60 one-second ticks after a code is sent.
 */
package com.sy277.app.core.view.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.AppValues;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.AccountValidator;
import com.bytedance.bdtracker.Tracking;
import com.bytedance.bdtracker.AdTracker;
import com.game277.store.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.vm.login.LoginViewModel;
import com.sy277.app.newproject.AppConfig;
import com.sy277.app.utils.AppUtils;
import com.tencent.mmkv.MMKV;

public class RegisterFragment extends BaseFragment<LoginViewModel> implements View.OnClickListener {
    private LinearLayout contentLayout;
    private ViewAnimator viewAnimator;
    private TextView titleText;

    private ConstraintLayout phoneLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeText;
    private EditText phonePassword;
    private CheckBox phonePasswordVisible;

    private ConstraintLayout accountLayout;
    private EditText accountInput;
    private EditText accountPassword;
    private CheckBox accountPasswordVisible;
    private EditText confirmPassword;
    private CheckBox confirmPasswordVisible;

    private CheckBox agreementCheck;
    private TextView registerAgreement;
    private TextView userAgreement;
    private SuperButton registerButton;
    private TextView switchText;
    private ImageView switchImage;

    private TextView privacyText;

    /**
     * One listener serves all three visibility boxes, and onPasswordVisibleChanged tells them
     * apart by view id.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = (v, checked) -> onPasswordVisibleChanged(v,checked);

    /**
     * Seconds left before another code may be requested. 60 is both the start value and the value
     * restored when a countdown ends.
     */
    private int countdown = 60;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment. countdownRunnable is the only runnable posted to it.
     */
    Handler handler = new Handler();
    /**
     * Each run decrements before testing, so the first tick shows 59s. Trace: posted after a code
     * is sent, it shows 59s, 58s … 0s one second apart. The next run drops countdown to -1,
     * re-enables the control with its allowed background, resets to 60 and does not repost, which
     * ends the loop.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                sendCodeText.setText("再次发送");
                sendCodeText.setEnabled(true);
                setSendCodeBackground(false);
                countdown = 60;
                handler.removeCallbacks(this);
            } else {
                setSendCodeBackground(true);
                sendCodeText.setEnabled(false);
                sendCodeText.setText(countdown + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public Object getPageName() {
        return LiveBusKeys.KEY_REGISTER;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initActionBar();
        setTitle("");
        setTitleBottomLine(View.GONE);
        initViews();
    }

    private void initViews(){
        // Most ids come from com.sy277.app.newproject.R, but ll_content_layout here and in
        // getContainerId comes from the imported com.game277.store.R.
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        viewAnimator=(ViewAnimator) findViewById(com.sy277.app.newproject.R.id.mViewAnimator);
        titleText=(TextView) findViewById(com.sy277.app.newproject.R.id.register_tv1);

        phoneLayout=(ConstraintLayout) findViewById(com.sy277.app.newproject.R.id.cl_layout_register_phone);
        phoneInput=(EditText) findViewById(com.sy277.app.newproject.R.id.et_register_phone);
        codeInput=(EditText) findViewById(com.sy277.app.newproject.R.id.et_verification_code);
        sendCodeText=(TextView) findViewById(com.sy277.app.newproject.R.id.tv_send_code);
        phonePassword=(EditText) findViewById(com.sy277.app.newproject.R.id.et_phone_password);
        phonePasswordVisible=(CheckBox) findViewById(com.sy277.app.newproject.R.id.cb_password_visible_phone);

        accountLayout=(ConstraintLayout) findViewById(com.sy277.app.newproject.R.id.cl_layout_register_account);
        accountInput=(EditText) findViewById(com.sy277.app.newproject.R.id.et_register_account);
        accountPassword=(EditText) findViewById(com.sy277.app.newproject.R.id.et_register_account_password);
        accountPasswordVisible=(CheckBox) findViewById(com.sy277.app.newproject.R.id.cb_password_visible);
        confirmPassword=(EditText) findViewById(com.sy277.app.newproject.R.id.et_register_account_password_confirm);
        confirmPasswordVisible=(CheckBox) findViewById(com.sy277.app.newproject.R.id.cb_password_visible_confirm);

        agreementCheck=(CheckBox) findViewById(com.sy277.app.newproject.R.id.cb_agreement);
        registerAgreement=(TextView) findViewById(com.sy277.app.newproject.R.id.tv_register_agreement);
        userAgreement=(TextView) findViewById(com.sy277.app.newproject.R.id.tv_user_agreement);
        registerButton=(SuperButton) findViewById(com.sy277.app.newproject.R.id.btn_register);

        switchText=(TextView) findViewById(com.sy277.app.newproject.R.id.tv_register_action);
        switchImage=(ImageView) findViewById(com.sy277.app.newproject.R.id.iv_register_action);

        privacyText=(TextView) findViewById(com.sy277.app.newproject.R.id.tv_user_privacy);

        // These labels are the ones onClick sets for phone mode. When the later performClick flips
        // modes, onClick overwrites them.
        sendCodeText.setText("获取验证码");
        titleText.setText("手机快速注册");
        switchText.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);

        accountPasswordVisible.setOnCheckedChangeListener(checkedListener);
        phonePasswordVisible.setOnCheckedChangeListener(checkedListener);
        confirmPasswordVisible.setOnCheckedChangeListener(checkedListener);

        // 初始化动画资源
        viewAnimator.setInAnimation(AnimationUtils.loadAnimation(_mActivity, com.sy277.app.newproject.R.anim.anim_in_slide_right));
        // The animations are set before the performClick below, so the automatic mode flip at
        // start-up slides like a user tap does.
        viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(_mActivity, com.sy277.app.newproject.R.anim.anim_out_slide_left));

        // The listener is already attached. When this call changes the box to checked, it runs
        // setPasswordVisible on the confirm field and shows its text unmasked.
        confirmPasswordVisible.setChecked(true);

        initAgreementViews();


        // The flag is read with a false default, so a missing value counts the same as outside
        // China. In that case performClick runs onClick for switchText, which calls showNext and
        // relabels through the same path as a tap.
        boolean is_china_ip= MMKV.defaultMMKV().decodeBool("IS_CHINA_IP",false);
        if (!is_china_ip) {
            switchText.performClick();
        }
    }

    private void onPasswordVisibleChanged(CompoundButton v, boolean checked){
        // Ids other than the three visibility boxes fall through and change nothing.
        switch (v.getId()){
            case com.sy277.app.newproject.R.id.cb_password_visible://账号密码
                setPasswordVisible(accountPassword,checked);
                break;
            case com.sy277.app.newproject.R.id.cb_password_visible_confirm://账号密码阿--确认密码
                setPasswordVisible(confirmPassword,checked);
                break;
            case com.sy277.app.newproject.R.id.cb_password_visible_phone://手机注册密码
                setPasswordVisible(phonePassword,checked);
                break;
        }
    }

    /**
     * Both variants keep TYPE_CLASS_TEXT, so only the masking changes. setInputType can move the
     * cursor, so setSelection puts it back after the last character.
     */
    private void setPasswordVisible(EditText editText, boolean isVisible) {
        if (isVisible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }

    private void initAgreementViews() {

        // The listener is attached before setChecked so that a state change reaches
        // updateRegisterButton.
        agreementCheck.setOnCheckedChangeListener((v, isChecked) -> onAgreementChanged(v,isChecked));
        agreementCheck.setChecked(true);
        // setChecked notifies only when the state actually changes. This explicit call makes the
        // button colours, enabled state and checkbox drawable match even if the box was already
        // checked from the layout.
        updateRegisterButton(agreementCheck,true);

        // Tapping the agreement label toggles the box instead of opening a page.
        registerAgreement.setOnClickListener(this::toggleAgreement);
        userAgreement.setOnClickListener(this::openUserAgreement);

        // Only when AppConfig.showPrivacySpan is set does privacyText get this text and a click
        // handler. Otherwise it keeps whatever the layout gives it.
        if (AppConfig.showPrivacySpan) {
            StringBuilder spanNames = new StringBuilder("和《隐私协议》");
            SpannableString spannableString = new SpannableString(spanNames.toString());
            // The span covers index 0 to 1, so only the first character takes color_333333. The
            // bracketed title after it keeps the TextView's own colour.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.color_333333)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            privacyText.setText(spannableString);
            privacyText.setOnClickListener(this::openPrivacyPolicy);
        }
    }

    private void onAgreementChanged(CompoundButton buttonView, boolean isChecked) {
        updateRegisterButton(buttonView, isChecked);
    }

    private void toggleAgreement(View v) {
        agreementCheck.setChecked(!agreementCheck.isChecked());
    }

    /**
     * The page opens in BrowserActivity through the host activity with request code 6000, the same
     * code onFragmentResult checks.
     */
    private void openUserAgreement(View v) {
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppValues.agreementUrl);
        _mActivity.startActivityForResult(intent, 6000);
    }

    /**
     * Uses the same request code 6000 as the user agreement, so returning from either page is
     * handled alike.
     */
    private void openPrivacyPolicy(View v) {
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppValues.privacyUrl);
        _mActivity.startActivityForResult(intent, 6000);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The box is ticked for any resultCode. Through its listener this re-enables and recolours
        // the register button.
        if (requestCode == 6000) {
            agreementCheck.setChecked(true);
        }
    }

    /**
     * buttonView is the agreement box. When isChecked is false the button is disabled, so the
     * register branch of onClick cannot run. A ticked box gives colour main with white text, an
     * unticked one color_cbcbcb with color_e8e8e8 text, and the check icon swaps to match.
     */
    private void updateRegisterButton(CompoundButton buttonView,boolean isChecked){
        registerButton
                .a(ContextCompat.getColor(_mActivity, isChecked ? com.sy277.app.newproject.R.color.main : com.sy277.app.newproject.R.color.color_cbcbcb))
                .a();
        registerButton
                .setTextColor(ContextCompat.getColor(_mActivity, isChecked ? com.sy277.app.core.R.color.white : com.sy277.app.newproject.R.color.color_e8e8e8));
        registerButton.setEnabled(isChecked);

        buttonView.setButtonDrawable(isChecked?com.sy277.app.newproject.R.mipmap.ic_login_check:com.sy277.app.newproject.R.mipmap.ic_login_un_check);
    }

    /**
     * notAllow is true while the countdown runs (color_eaeaea) and false once sending is allowed
     * again (color_ffd000). The corner radius is 12 scaled by density, for example 12 × 3.0 = 36
     * px. A new drawable is built on every call, which includes every tick.
     */
    private void setSendCodeBackground(boolean notAllow) {
        GradientDrawable drawable=new GradientDrawable();
        drawable.setCornerRadius(density*12.0F);
        if(notAllow){
            drawable.setColor(ContextCompat.getColor(_mActivity,com.sy277.app.newproject.R.color.color_eaeaea));
        }else{
            drawable.setColor(ContextCompat.getColor(_mActivity,com.sy277.app.newproject.R.color.color_ffd000));
        }
        sendCodeText.setBackground(drawable);
    }

    /**
     * The mode is read from the child the ViewAnimator shows rather than kept in a field, so it
     * stays right after any number of flips. Only the phone layout id means phone mode, and any
     * other child counts as username mode.
     */
    private boolean isPhoneMode(){
        View currentView=viewAnimator.getCurrentView();
        return currentView.getId()==com.sy277.app.newproject.R.id.cl_layout_register_phone;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the runnable does not update sendCodeText after the fragment is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.sy277.app.newproject.R.id.iv_register_action:
            case com.sy277.app.newproject.R.id.tv_register_action:
                // showNext runs before isPhoneMode, so the title describes the mode now shown. The
                // switch text and icon name the other mode, the one the next tap goes to.
                viewAnimator.showNext();//显示下一个
                if(isPhoneMode()){
                    switchText.setText("用户名注册");
                    switchText.setTextColor(Color.parseColor("#288DFF"));
                    switchImage.setImageResource(com.sy277.app.newproject.R.mipmap.ic_register_action_custom);
                    titleText.setText("手机快速注册");
                }else{
                    switchText.setText("手机快速注册");
                    switchText.setTextColor(Color.parseColor("#FF9D00"));
                    switchImage.setImageResource(com.sy277.app.newproject.R.mipmap.ic_register_action_mobile);
                    titleText.setText("用户名注册");
                }
                break;
            case com.sy277.app.newproject.R.id.tv_send_code:
                sendVerificationCode();
                break;
            case com.sy277.app.newproject.R.id.btn_register:// 注册按钮
                // The visible child decides which validation and request path runs. Fields of the
                // hidden mode are ignored.
                if(isPhoneMode()){
                    submitPhoneRegister();
                }else {
                    submitAccountRegister();
                }
                break;
        }
    }

    private void sendVerificationCode(){
        String mobile = phoneInput.getText().toString().trim();
        // Only emptiness is checked here. Any non-empty trimmed text is sent as the phone number.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.f(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_phone_number_tips));
            return;
        }
        requestVerificationCode(mobile);//请求验证码
    }

    /**
     * Checks run in order and stop at the first failure: phone, code, Chinese characters, empty
     * password, then length. Each failure shows a message and sends nothing.
     */
    private void submitPhoneRegister(){
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_phone_number_tips);
            return;
        }

        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.f(_mActivity, codeInput.getHint());
            return;
        }

        String pwd1 = phonePassword.getText().toString().trim();
        // This runs before the empty check, so a blank password is rejected by one of the two
        // checks either way.
        if (AppUtils.containsChinese(pwd1)) {
            ToastUtils.f(_mActivity, "密码不支持中文");
            return;
        }

        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.f(_mActivity, phonePassword.getHint());
            return;
        }

        // Length is measured after trim and both bounds are inclusive. A 5-character "abc12"
        // fails, 6 to 18 characters pass and 19 fail. The trimmed value is what gets sent.
        if (pwd1.length() < 6 || pwd1.length() > 18) {
            ToastUtils.f(_mActivity, phonePassword.getHint());
            return;
        }
        registerByPhone(phone, code, pwd1);
    }

    private void submitAccountRegister(){
        String accountText = accountInput.getText().toString().trim();
        // The account is accepted if it contains "@" or if AccountValidator.isValidUsername passes it. When both fail, the
        // field hint is shown.
        if (!accountText.contains("@") && !AccountValidator.isValidUsername(accountText)) {
            ToastUtils.f(_mActivity, accountInput.getHint());
            return;
        }

        // The password rules match the phone path: Chinese check, empty check, then 6–18
        // characters after trim.
        String pwd1 = accountPassword.getText().toString().trim();
        if (AppUtils.containsChinese(pwd1)) {
            ToastUtils.f(_mActivity, "密码不支持中文");
            return;
        }
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.f(_mActivity, accountPassword.getHint());
            return;
        }

        if (pwd1.length() < 6 || pwd1.length() > 18) {
            ToastUtils.f(_mActivity, accountPassword.getHint());
            return;
        }

        String pwd2 = confirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.f(_mActivity, confirmPassword.getHint());
            return;
        }

        // Both sides are trimmed before comparing, so "abc123 " and "abc123" count as equal.
        if (!TextUtils.equals(pwd1, pwd2)) {
            ToastUtils.f(_mActivity, "两次密码不一致");
            return;
        }

        registerByAccount(accountText, pwd1);
    }


    private void requestVerificationCode(String cellphone) {
        // With no viewModel nothing is requested and the user sees no message.
        if (viewModel!=null){
            viewModel.getVerificationCode(cellphone,1, new DataCallback<VerificationCodeVo>() {
                @Override
                public void b() {
                    super.b();
                    showLoading("获取验证码...");
                }

                @Override
                public void a() {
                    super.a();
                    hideLoading();
                }

                @Override
                public void a(VerificationCodeVo data) {
                    // Null data does nothing here. A non-OK state shows the msg from the response,
                    // and the countdown does not start.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.b(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_sent));
                            // post with no delay runs the first tick on the next loop pass,
                            // disabling the control and showing 59s right away.
                            handler.post(countdownRunnable);
                        } else
                            ToastUtils.a(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Shares the loading overrides with registerByAccount, and both pass their result to
     * onRegisterResult so success and failure are handled in one place.
     */
    private void registerByPhone(String cellphone, String code, String pwd) {
        if (viewModel != null) {
            viewModel.registerByPhone(cellphone, code, pwd, new DataCallback<UserInfoVo>() {
                @Override
                public void b() {
                    super.b();
                    showLoading("正在注册...");
                }

                @Override
                public void a() {
                    super.a();
                    hideLoading();
                }

                @Override
                public void a(UserInfoVo data) {
                    onRegisterResult(data);
                }
            });
        }
    }

    /**
     * With no viewModel nothing is sent, just as in registerByPhone.
     */
    private void registerByAccount(String account, String pwd) {
        if (viewModel != null) {
            viewModel.registerByAccount(account, pwd, new DataCallback<UserInfoVo>() {
                @Override
                public void b() {
                    super.b();
                    showLoading("正在注册...");
                }

                @Override
                public void a() {
                    super.a();
                    hideLoading();
                }

                @Override
                public void a(UserInfoVo data) {
                    onRegisterResult(data);
                }
            });
        }
    }

    /**
     * Success needs both an OK state and a non-null data body. The uid is turned into a String for
     * Tracking. The account saved is getLoginAccount() from the response, not the text typed in
     * the form. Saving runs before finish() closes the host activity.
     */
    private void onRegisterResult(UserInfoVo data){
        hideLoading();
        if (data != null) {
            if (data.isStateOK() && data.getData() != null) {
                Logger.debug(data.getData().toString());
                ToastUtils.b("注册成功");
                AdTracker.getInstance().onRegister();
                Tracking.getInstance().onRegister(String.valueOf(data.getData().getUid()), data.getData().getUsername());
                saveLoginInfo(data.getLoginAccount(), data.getData());
                _mActivity.finish();
            } else {
                // An error response shows its msg. Null data shows nothing beyond hiding the
                // loading view.
                ToastUtils.a(_mActivity, data.getMsg());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If viewModel is null the account is not saved, yet onRegisterResult still finishes the
     * activity.
     */
    private void saveLoginInfo(String username, UserInfoVo.DataBean userInfoVo) {
        if (viewModel != null) {
            viewModel.saveLoginAccount(username, userInfoVo);
        }
    }

    @Override
    public int getLayoutId() {
        return com.sy277.app.newproject.R.layout.fragment_register;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

}
