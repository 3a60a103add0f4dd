/*
 * Runs the launch screen: consent to the privacy terms on first run, runtime permission checks, an
 * optional channel check that can divert to store or audit screens, a connectivity probe, then a
 * splash ad with a skip countdown before the main screen opens. Control moves through callbacks:
 * initViews goes to showPrivacyDialog or showSplashFlow, then checkPermissions and the permission
 * dialog lead to checkMarketInit, then requestInit, onInitSuccess and loadAd. The view model's
 * splash data arrives through observeViewModel into handleSplashVo, which starts showAd and then
 * startCountDown. The shared handler carries the delayed routes and the 10 s fallback, and
 * onDestroy clears it along with both timers.
 */
package com.sy277.app.core.view.splash;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.KeyValueStore;
import com.bytedance.bdtracker.NetWorkCallback;
import com.bytedance.bdtracker.UrlSelector;
import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.MarketSwitches;
import com.bytedance.bdtracker.AppValues;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.WxPayControl;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.DisplayUtils;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.ViewDialog;
import com.bytedance.bdtracker.Tracking;
import com.bytedance.bdtracker.FileCache;
import com.google.gson.Gson;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sy277.app.appstore.DealActivity;
import com.sy277.app.appstore.StoreActivity;
import com.sy277.app.audit.view.main.AuditMainActivity;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.splash.MarketInitVo;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.vm.splash.SplashViewModel;
import com.sy277.app.newproject.AppConfig;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.PermissionDeniedHandler;
import com.sy277.app.widget.TickTimer;
import com.sy277.sdk.db.DbHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity<SplashViewModel> {
    private FrameLayout splashContainer;
    private ImageView splashImage;
    private TextView countDownView;
    /**
     * Created only when valid splash data arrives; onDestroy cancels it through cancelAdTimer.
     */
    CountDownTimer adTimer;
    /**
     * Drives the four-second skip label; it is cancelled before any manual jump so its onFinish
     * cannot start a second navigation.
     */
    TickTimer skipTimer;

    // ==================== 核心状态 ====================
    private Intent launchIntent;
    /**
     * Read from the launch intent in onCreate, defaulting to false when the extra is absent.
     */
    private boolean isFromSdk = false;
    private boolean privacyAgreed = false;  // 隐私协议是否已同意
    /**
     * Shared by every clickable span in the consent text, so one 1000 ms debounce window covers
     * all of them together rather than each link separately.
     */
    private long lastClickTime = 0;
    /**
     * Built lazily on first use and reused afterwards; each show rebinds its button, so the most
     * recent listener decides what the button does.
     */
    private ViewDialog permissionDialog;

    /**
     * Every delayed post in this activity goes through this handler: the 2 s close after a failed
     * probe, the 2 s market route and the 10 s fallback jump.
     */
    private Handler handler = new Handler();
    private Runnable jumpRunnable;
    {
        // A single Runnable instance is posted for the fallback, so the same object could later be
        // used to remove it from the handler.
        jumpRunnable = this::onJumpTimeout;
    }

    // ==================== ViewModel 绑定 ====================

    @Override
    public Object getViewModelKey() {
        return LiveBusKeys.KEY_SPLASH;
    }

    // ==================== 生命周期 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored here and replaced in onNewIntent, so jumpToMain and jumpToMainWithIntent forward
        // the extras of the latest intent to the next screen.
        launchIntent = getIntent();
        isFromSdk = launchIntent.getBooleanExtra("isFromSDK", isFromSdk);
        super.onCreate(savedInstanceState);
        Logger.debug("App 初始化耗时：" + (System.currentTimeMillis() - AppValues.appStartTime) + "ms");
        // Clears this stored flag on every launch, so each cold start begins without it.
        MMKV.defaultMMKV().removeValueForKey("NEW_VERSION_UPDATE");
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracking.getInstance().onAppForeground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
    }

    // ==================== UI 初始化 ====================

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The stored consent flag picks the path: when it is true the consent dialog is skipped
        // and startup continues at once.
        super.initViews(savedInstanceState);

        initBase();

        // 初始化Splash图片
        initSplashImage();

        // 检查是否已同意过隐私政策
        boolean agreedBefore = MMKV.defaultMMKV().decodeBool(
                "APP_FIRST_USER_PRIVACY_POLICY", false);

        if (agreedBefore) {
            // 已经同意过，之后所有启动流程从 showSplashFlow() 开始
            showSplashFlow();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        String privacyContent = "";
        if (AppConfig.isTradeAssistant) {
            privacyContent = "感谢您使用one账号交易助手!";
        } else {
            privacyContent = "感谢您使用277游戏!";
        }
        privacyContent = privacyContent + "\n" + "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，\n请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; \n2. 约定我们的限制责任、免责条款; \n3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或发邮件至support@helpdesk.example与我们联系。\n您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";

        // The dialog can't be cancelled by back or outside taps, so the two buttons are the only
        // way out of it.
        QMUIDialog dialog = new QMUIDialog(this);
        dialog.setContentView(R.layout.bottom_dialog_user_privacy_pocicy);

        TextView title = dialog.findViewById(com.sy277.app.core.R.id.title);
        title.setText("用户协议与隐私政策");

        QMUISpanTouchFixTextView tvContent = dialog.findViewById(R.id.qmuiTouchFixTv);
        tvContent.setMovementMethodDefault(); // 开启 QMUI 的点击分发机制
        tvContent.setNeedForceEventToParent(true);
        tvContent.setText(buildPrivacyText(tvContent, privacyContent));

        dialog.findViewById(R.id.tvBtnSure).setOnClickListener(v -> {
            // Set before dismiss because dismiss fires the OnDismissListener below, which exits
            // the process whenever this flag is still false.
            privacyAgreed = true; // 标记为已同意
            dialog.dismiss();
            showSplashFlow();
            // The flag is written after showSplashFlow has started, so the next launch skips the
            // dialog.
            MMKV.defaultMMKV().encode("APP_FIRST_USER_PRIVACY_POLICY", true);
        });

        dialog.findViewById(R.id.tvBtnExit).setOnClickListener(v -> {
            // 只在"不同意"时退出
            finish();
            System.exit(0);
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(dialogInterface -> {
            // 只在用户未同意时退出（点击了"不同意"）
            if (!privacyAgreed) {
                finish();
                System.exit(0);
            }
            // 如果已同意，不做任何操作，让流程自然进行
        });

        dialog.show();
    }

    /** 构建隐私文本的高亮和点击事件 */
    private SpannableString buildPrivacyText(QMUISpanTouchFixTextView view, String content) {
        // Each of the three loops finds every occurrence of its literal and advances past the
        // match, so a phrase that appears twice gets two spans and the loop ends once indexOf
        // returns -1.
        SpannableString spannableString = new SpannableString(content);
        int start = 0;

        String linkText = "《隐私政策》";
        while ((start = content.indexOf(linkText, start)) > -1) {
            int end = start + linkText.length();
            QMUITouchableSpan span = new QMUITouchableSpan(
                    Color.parseColor("#288dff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#288dff")) {
                @Override
                public void onSpanClick(View widget) {
                    // Debounce example: a tap at t opens the page when lastClickTime is old, a tap
                    // at t+500 shows a toast and moves lastClickTime to t+500, and a tap at t+1200
                    // is still rejected because 1200 is not above 1500.
                    if (System.currentTimeMillis() > lastClickTime + 1000) {
                        BrowserActivity.start(SplashActivity.this,
                                getResources().getString(R.string.url_privacy_agreement_page));
                    } else {
                        ToastUtils.a("请勿重复点击!");
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            };
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start += linkText.length();
        }

        start = 0;
        linkText = "《用户协议》";
        while ((start = content.indexOf(linkText, start)) > -1) {
            int end = start + linkText.length();
            QMUITouchableSpan span = new QMUITouchableSpan(
                    Color.parseColor("#288dff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#288dff")) {
                @Override
                public void onSpanClick(View widget) {
                    if (System.currentTimeMillis() > lastClickTime + 1000) {
                        BrowserActivity.start(SplashActivity.this,
                                getResources().getString(R.string.url_register_agreement_page));
                    } else {
                        ToastUtils.a("请勿重复点击!");
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            };
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start += linkText.length();
        }

        start = 0;
        linkText = "support@helpdesk.example";
        while ((start = content.indexOf(linkText, start)) > -1) {
            int end = start + linkText.length();
            QMUITouchableSpan span = new QMUITouchableSpan(
                    Color.parseColor("#288dff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#288dff")) {

                @Override
                public void onSpanClick(View widget) {
                    if (System.currentTimeMillis() > lastClickTime + 1000) {
                        // Copies the contact string to the clipboard instead of opening anything;
                        // the toast only appears when the clipboard service is available.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clipData = ClipData.newPlainText("email", "support@helpdesk.example");
                            clipboard.setPrimaryClip(clipData);
                            ToastUtils.b("邮箱已复制到粘贴板!");
                        }
                    } else {
                        ToastUtils.a("请勿重复点击!");
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            };
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start += linkText.length();
        }

        return spannableString;
    }

    /**
     * 同意隐私政策后，真正开始启动逻辑
     */
    private void showSplashFlow() {
        // 显示Splash容器
        splashContainer = findViewById(R.id.fl_splash);
        // Both -1 (a permission blocked from further prompts) and 0 (a permission that can still
        // be requested) show the same explanatory dialog; its confirm button re-checks and tells
        // the two cases apart.
        splashContainer.setVisibility(View.VISIBLE);

        int permissionStatus = checkPermissions();
        switch (permissionStatus) {
            case -1:
            case 0:
                showPermissionDialog();
                break;
            case 1:
                // 权限OK，检查市场初始化，然后再进行API初始化
                checkMarketInit();
                break;
        }
    }

    /**
     * 开始请求API初始化数据
     */
    private void startInitRequest() {
        // Reached from checkMarketInit when no channel check is needed or the channel status is 1.
        requestInit();
    }

    // ==================== Splash图片初始化 ====================

    /**
     * 初始化Splash图片
     */
    private void initSplashImage() {
        // Finds the layout's splash ImageView, which showAd later fills with the ad picture.
        splashImage = findViewById(R.id.iv_splash);
        setupSplashImage();
    }

    /**
     * 创建Splash图片视图并按屏幕宽度设置尺寸
     */
    private void setupSplashImage() {
        ImageView header = new ImageView(this);

        // 获取图片原始宽高并计算缩放比例
        Drawable drawable = getResources().getDrawable(R.mipmap.img_splash);
        int imgWidth = drawable.getIntrinsicWidth();
        int imgHeight = drawable.getIntrinsicHeight();

        int screenWidth = DisplayUtils.getScreenWidth(this);
        // Keeps the image's aspect ratio at full screen width: a 750 by 1334 image on a 1080 wide
        // screen gives 1334 * 1080 / 750 = 1920 after integer division.
        int scaledHeight = imgHeight * screenWidth / imgWidth;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, scaledHeight);
        header.setLayoutParams(layoutParams);
        header.setImageResource(R.mipmap.img_splash);
    }

    // ==================== 网络初始化 ====================

    /**
     * 发起初始化请求，失败时提示并在2秒后关闭页面
     */
    private void requestInit() {
        // A failed probe shows a toast and closes the screen after 2 s; on success the flow moves
        // on to onInitSuccess.
        UrlSelector.INSTANCE.probeUrl(0, new NetWorkCallback() {
            @Override
            public void onSuccess() {
                onInitSuccess();
            }

            @Override
            public void onFailure() {
                ToastUtils.show("当前网络不稳定，请稍后再试~~~");
                handler.postDelayed(this::closeActivity, 2000);
            }

            private void closeActivity() {
                finish();
            }
        });
    }

    /**
     * 初始化成功回调
     */
    private void onInitSuccess() {
        // Clears the market-mode flag that handleStoreApp sets, so normal startup always records
        // non-store mode.
        MMKV.defaultMMKV().encode("IS_STORE_APP", false);
        loadAd();
        // Fallback in case splash data never arrives or the countdown never ends; the countdown
        // normally navigates first, after about four seconds.
        handler.postDelayed(jumpRunnable, 10000);
    }

    /**
     * 10秒后的兜底跳转
     */
    private void onJumpTimeout() {
        jumpToMain();
    }

    // ==================== ViewModel 观察 ====================

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        getLiveData(LiveBusKeys.KEY_SPLASH_DATA, SplashVo.class).observe(this, this::handleSplashVo);
    }

    /**
     * 处理SplashVo返回结果
     */
    private void handleSplashVo(SplashVo vo) {
        // The ad is started before the init data is checked, so a failed or empty init block still
        // shows the ad; the settings below are written only when the init response is OK and
        // carries data.
        if (vo != null) {
            showAd(vo.getSplashBeanVo());
            InitDataVo initData = vo.getAppInit();
            if (initData != null && initData.isStateOK() && initData.getData() != null) {
                WxPayControl.wxControl = initData.getData().getWx_control();
                applyAppStyle(initData.getData().getTheme());
                saveMainPageFrame(initData.getData().getFrame());
                // A server value of 1 stores true; any other number stores false.
                boolean isChinaIp = initData.getData().getIs_cn_ip() == 1;
                MMKV.defaultMMKV().encode("IS_CHINA_IP", isChinaIp);
            }
        }
    }

    // ==================== 生命周期清理 ====================

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSkipTimer();
        cancelAdTimer();
        // Also drops the 10 s fallback and a market-mode route still waiting for its 2 s.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    // ==================== 跳过按钮倒计时 ====================

    /**
     * 开始跳过按钮倒计时
     */
    private void startCountDown() {
        // Called from showAd once the ad timer finishes, so the label appears only after valid
        // splash data has arrived.
        countDownView = findViewById(R.id.tv_count_down);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#70000000"));
        bg.setCornerRadius(DisplayUtils.getScreenWidth(this) * 30.0f);
        countDownView.setBackground(bg);

        int white = ContextCompat.getColor(this, com.sy277.app.core.R.color.white);
        countDownView.setTextColor(white);

        // Four seconds with the 1000 ms interval given to TickTimer; the label is set once before
        // start so it shows a value straight away.
        long countDownTime = 4000;
        updateCountDownText(countDownTime);

        skipTimer = new TickTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                jumpToMain();
            }
        };
        skipTimer.start();

        // Tapping skips immediately and stops the timer, so its onFinish cannot jump again.
        countDownView.setOnClickListener(v -> {
            cancelSkipTimer();
            jumpToMain();
        });
    }

    private void cancelSkipTimer() {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
    }

    /**
     * 跳转主界面
     */
    private void jumpToMain() {
        // jumpToMain can be reached from the countdown, the skip tap and the 10 s fallback; the
        // overridden finish keeps repeated calls from finishing twice.
        Intent intent = new Intent(this, MainActivity.class);
        if (launchIntent != null) {
            Logger.debug("SDK_TAG:SplashActivity---------json:" + launchIntent.getStringExtra("json"));
            // Copies every extra of the launch intent, so data handed to this screen reaches the
            // main screen unchanged.
            intent.putExtras(launchIntent);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 跳转主界面并携带广告Intent
     */
    private void jumpToMainWithIntent(Intent intent) {
        // Reuses the caller's intent, which already holds the serialized ad, and points it at the
        // main screen before merging in the launch extras.
        intent.setClass(this, MainActivity.class);
        if (launchIntent != null) {
            Logger.log("SDK_TAG", "SplashActivity---------json:" + launchIntent.getStringExtra("json"));
            intent.putExtras(launchIntent);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 更新倒计时文字
     */
    private void updateCountDownText(long millisUntilFinished) {
        // Integer division truncates: 4000 shows 4s and 3999 shows 3s.
        String text = "跳过 " + String.valueOf(millisUntilFinished / 1000) + "s";
        countDownView.setText(text);
    }

    // ==================== 广告展示 ====================

    private void loadAd() {
        // The result arrives asynchronously through the KEY_SPLASH_DATA live data observed in
        // observeViewModel.
        if (mViewModel != null) {
            mViewModel.loadSplashData();
        }
    }

    /**
     * 使用Timer显示广告，然后启动跳过倒计时
     */
    private void showAd(SplashVo.SplashBeanVo splashBeanVo) {
        // If the ad block is missing or not OK, no timer starts and no countdown appears;
        // navigation then waits for the 10 s fallback.
        if (splashBeanVo != null && splashBeanVo.isStateOK()) {
            final SplashVo.SplashBeanVo.DataBean bean = splashBeanVo.getData();
            // With zero duration the Android CountDownTimer calls onFinish immediately on start,
            // so the image load and countdown begin at once on the main thread.
            adTimer = new CountDownTimer(0, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (bean != null && splashImage != null) {
                        Glide.with(SplashActivity.this)
                                .load(bean.getPic())
                                .into(splashImage);
                        splashImage.setOnClickListener(v -> {
                            // Only a non-empty page type other than "no_jump" makes the image
                            // clickable through to the main screen, with the ad bean serialized to
                            // JSON under "splash_jump".
                            if (!TextUtils.isEmpty(bean.getPage_type())) {
                                if (!"no_jump".equals(bean.getPage_type())) {
                                    cancelSkipTimer();
                                    Intent intent = new Intent();
                                    intent.putExtra("splash_jump", new Gson().toJson(bean));
                                    jumpToMainWithIntent(intent);
                                }
                            }
                        });

                    }
                    startCountDown();
                }
            }.start();
        }
    }

    private void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    // ==================== App样式与菜单 ====================

    /**
     * 应用服务器返回的App风格配置
     */
    private void applyAppStyle(SplashVo.AppStyleVo.DataBean appStyleData) {
        // A null style clears any stored style, so a previous theme does not carry over into this
        // launch.
        if (appStyleData != null) {
            String json = new Gson().toJson(appStyleData);
            AppStyleManager.getInstance().saveStyle(this, json, appStyleData);
        } else {
            AppStyleManager.getInstance().clearStyle(this);
        }
    }

    /**
     * 保存主页面菜单排序数据
     */
    private void saveMainPageFrame(List<Integer> frames) {
        // Writes the list as a JSON-like array: [1, 3, 2] becomes "[1,3,2]" and an empty list
        // becomes "[]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < frames.size(); i++) {
            sb.append(frames.get(i));
            if (i != frames.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        FileCache.of(this).put("APP_MAIN_PAGE_FRAME_JSON_KEY", sb.toString());
    }

    // ==================== 市场初始化 ====================

    /**
     * 检查市场初始化状态
     */
    private void checkMarketInit() {
        if (AppConfig.isMarketChannel) {
            KeyValueStore kv = new KeyValueStore(this, "SP_MARKET_INIT");
            boolean hasStatus = kv.c("SP_MARKET_INIT_HAS_STATUS");
            if (hasStatus) {
                // Only a cached status of 1 skips the server round trip; any other cached value
                // asks again.
                int status = kv.b("SP_MARKET_INIT_STATUS_VALUE");
                if (status == 1) {
                    // 缓存状态为1，直接初始化
                    startInitRequest();
                } else {
                    // 缓存状态不为1，重新从服务器获取
                    requestMarketInit();
                }
            } else {
                // 尚无缓存状态，从服务器获取
                requestMarketInit();
            }
        } else {
            // 非市场渠道，直接初始化
            startInitRequest();
        }
    }

    /**
     * 从服务器请求市场初始化数据
     */
    private void requestMarketInit() {
        if (mViewModel != null) {
            KeyValueStore kv = new KeyValueStore(this, "SP_MARKET_INIT");
            // Captured before the request, so a status is written only on the first successful
            // response and is never overwritten here.
            final boolean hasStatus = kv.c("SP_MARKET_INIT_HAS_STATUS");
            mViewModel.getMarketInit(new DataCallback<MarketInitVo>() {
                @Override
                public void a(MarketInitVo vo) {
                    if (vo != null && vo.isStateOK()) {
                        MarketInitVo.DataBean bean = vo.getData();
                        if (bean != null) {
                            if (!hasStatus) {
                                kv.a("SP_MARKET_INIT_STATUS_VALUE", bean.getStatus());
                                kv.a("SP_MARKET_INIT_HAS_STATUS", true);
                            }
                            MarketSwitches.allowComment = bean.getAllow_comment() == 1;
                            MarketSwitches.allowDownload = bean.getAllow_download() == 1;
                            MarketSwitches.allowTrading = bean.getAllow_trading() == 1;

                            // Read back from storage rather than from the response, so once a
                            // status is cached that first value decides the route; for example a
                            // cached 0 still leads to the store flow even if a later response says
                            // 1.
                            int status = kv.b("SP_MARKET_INIT_STATUS_VALUE");
                            onMarketInitResult(status, bean.getIndex_module());
                        }
                    }
                }

                @Override
                public void a(String msg) {
                    super.a(msg);
                    // 请求失败，使用默认模块
                    ArrayList defaultModules = new ArrayList<>();
                    defaultModules.add(3);
                    defaultModules.add(4);
                    defaultModules.add(5);
                    defaultModules.add(6);
                    onMarketInitResult(0, defaultModules);
                }
            });
        }
    }

    /**
     * 处理市场初始化请求结果
     */
    private void onMarketInitResult(int status, List<String> modules) {
        // Statuses other than 0 and 1 do nothing here, and startup does not move on from this
        // point.
        if (status == 1) {
            // 状态为1，正常初始化并进入首页
            startInitRequest();
        } else if (status == 0) {
            // 状态为0，按指定的模块进入审核首页
            handleStoreApp(modules == null ? new ArrayList<>() : modules);
        }
    }

    /**
     * 应用市场中的首页
     */
    private void handleStoreApp(List<String> modules) {
        // Market mode is recorded first, then routing waits 2 s on the shared handler, which
        // onDestroy clears if the screen closes earlier.
        if (modules == null) {
            return;
        }
        // 标记当前是市场模式
        MMKV.defaultMMKV().encode("IS_STORE_APP", true);
        handler.postDelayed(() -> routeAfterInit(modules), 2000);
    }

    /**
     * 根据模块列表路由到审核首页、商店首页或交易页
     */
    private void routeAfterInit(List modules) {
        // Converts each entry with String.valueOf, so Integer and String lists both become a
        // String array.
        String[] moduleArray = new String[modules.size()];
        for (int i = 0; i < modules.size(); i++) {
            moduleArray[i] = String.valueOf(modules.get(i));
        }
        // Priority is deal store, then app store, then the audit home; only the app store and
        // audit paths receive the module array.
        if (AppConfig.isDealStore) {
            Intent intent = new Intent(this, DealActivity.class);
            startActivity(intent);
        } else if (AppConfig.appStore) {
            startActivity(new Intent(this, StoreActivity.class).putExtra("index_module", moduleArray));
        } else {
            AuditMainActivity.launch(this, moduleArray);
        }
        finish();
    }

    // ==================== 权限管理 ====================

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 检查所有必需权限
     */
    private int checkPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        KeyValueStore kv = new KeyValueStore(this, "SP_COMMON_NAME");
        // Defaults to true until onPermissionResult stores false, so on the very first check a
        // denied permission still counts as one that can be requested.
        boolean firstPermission = kv.b("SP_FIRST_PERMISSION", true);
        boolean hasPermission = true;
        int denyFlag = 0;

        for (String permission : permissions) {
            hasPermission &= rxPermissions.isGranted(permission);
            if (rxPermissions.isGranted(permission)) {
                hasPermission &= true;
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and above, a permission that is neither on its first request nor
                    // eligible for a rationale is treated as blocked from further prompts and sets
                    // the flag.
                    boolean shouldShow = firstPermission || shouldShowRequestPermissionRationale(permission);
                    if (shouldShow) {
                        denyFlag |= 0;
                    } else {
                        denyFlag |= 1;
                    }
                }
            }
        }

        // Returns 1 when every permission is granted, -1 when any missing one is blocked, and 0
        // when all missing ones can still be requested. Example: after the first request, a
        // phone-state permission denied with no rationale allowed gives -1.
        if (!hasPermission) {
            if (denyFlag != 0) {
                return -1;
            }
            return 0;
        }
        return 1;
    }

    /**
     * 显示权限说明对话框
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_permissions, null);
            permissionDialog = new ViewDialog(this, contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
        }
        // The confirm listener is rebound on each show because showPermissionExitDialog replaces
        // it with the exit handler.
        TextView tv = permissionDialog.findViewById(R.id.tv_commit);
        tv.setOnClickListener(v -> onPermissionConfirm(tv));
        permissionDialog.show();
    }

    /**
     * 权限对话框的确认按钮点击
     */
    private void onPermissionConfirm(View v) {
        // Re-checks at tap time, since the user may have changed permissions in settings while the
        // dialog was open.
        int permissionResult = checkPermissions();
        switch (permissionResult) {
            case -1:
                exitApp();
                break;
            case 0:
                requestPermissions();
                break;
            case 1:
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // 权限OK，检查市场初始化，然后再进行API初始化
                checkMarketInit();
                break;
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // The dialog is dismissed before the system prompt appears; onPermissionResult shows it
        // again where needed.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        // Each emitted Permission is handled by onPermissionResult.
        rxPermissions.b(permissions).subscribe(this::onPermissionResult);
    }

    /**
     * 处理权限请求结果
     */
    private void onPermissionResult(Permission permission) throws Exception {
        // Granted continues startup and prepares the database; denied with a rationale reopens the
        // explanation dialog; denied without one switches the dialog's button to exit.
        if (permission.granted) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            DbHelper.getInstance().init("jiuyao666");
            // 权限OK，检查市场初始化，然后再进行API初始化
            checkMarketInit();
        } else if (permission.shouldShowRequestPermissionRationale) {
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        } else {
            showPermissionExitDialog();
        }
        // Written after every result, so later calls to checkPermissions rely only on the system
        // rationale flag.
        KeyValueStore kv = new KeyValueStore(this, "SP_COMMON_NAME");
        kv.a("SP_FIRST_PERMISSION", false);
    }

    /**
     * 权限被拒时显示退出选项
     */
    private void showPermissionExitDialog() {
        // Reuses the dialog that requestPermissions dismissed and gives its button the exit
        // action.
        TextView tv = permissionDialog.findViewById(R.id.tv_commit);
        tv.setOnClickListener(v -> onPermissionExitClick(tv));
        permissionDialog.show();
    }

    /**
     * 权限对话框中的"退出"按钮
     */
    private void onPermissionExitClick(View v) {
        exitApp();
    }

    /**
     * 退出应用
     */
    private void exitApp() {
        // Hands the denial to PermissionDeniedHandler and then closes this screen.
        new PermissionDeniedHandler(this).handle();
        finish();
    }
}
