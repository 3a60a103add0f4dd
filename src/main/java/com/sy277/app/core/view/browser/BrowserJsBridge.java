/*
 * Exposes methods that a browser page calls through the WebView's JavaScript bridge, so the page
 * can close itself, open native pages, start Alipay or WeChat payments and read the user's token.
 * Bridge calls arrive on a background thread, so any work that touches the UI or the fragment is
 * posted with runOnUiThread. Payment requests are parsed from JSON with Gson, reported, and then
 * handed to a payment helper. Alipay outcomes are written back into the page by calling its
 * backtogame function through the same WebView. getUserToken relies on the pageUrl kept by
 * setPageUrl and falls back to the fragment's own url until it is set.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.PurchaseReporter;
import com.bytedance.bdtracker.AlipayCallback;
import com.bytedance.bdtracker.AlipayHelper;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.bytedance.bdtracker.WxPayHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.main.GameCollectionListFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.data.model.h5pay.PayResultInfo;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import me.yokeyword.fragmentation.SupportFragment;

public class BrowserJsBridge {

    /**
     * This fragment is popped when the page asks to go back or reports a payment result, and its
     * url gives the host that token requests are checked against.
     */
    private BrowserFragment fragment;

    /**
     * The activity is used to post work to the UI thread, to start native pages and to show
     * payment toasts.
     */
    private Activity activity;

    /**
     * The WebView receives Alipay results through a javascript: URL, and sending is skipped when
     * it is null.
     */
    private WebView webView;

    private String logTag = "JS_INTERFACE";
    private String url;
    /** The page the web view shows now, set as each page starts. */
    private volatile String pageUrl;

    public BrowserJsBridge(BrowserFragment fragment, Activity activity, WebView webView) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageUrl(String pageUrl) {
        // getUserToken reads this field on the JavaScript bridge thread, so it is volatile to make
        // the latest value visible there.
        this.pageUrl = pageUrl;
    }

    @JavascriptInterface
    public void h5Goback() {
        if (null != fragment) {
            // Bridge methods run off the main thread, so the pop is posted to the UI thread.
            activity.runOnUiThread(() -> fragment.pop());
        }
    }

    /**
     * 获取网关接口
     */
    @JavascriptInterface
    public String getInterface() {
        return "sdkcall";
    }

    @JavascriptInterface
    public void jump(String fromUrl, String id, String pos) {
        // Only "heji" and "gameinfo" open a page; every other value, listed or not, does nothing.
        switch (fromUrl) {
            case "heji":
                try {
                    // A non-numeric or null id makes parseInt throw; the error is printed and no
                    // page opens.
                    openPage(GameCollectionListFragment.newInstance(Integer.parseInt(id)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "page":
            case "gonglv":
            case "inivite":
                break;
            case "gameinfo":
                openGameInfo(id, pos);
                break;
            case "payorder":
            case "couponlist":
            case "no_jump":
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void aliPay(String json) {
        Logger.debug("aliPay");
        Logger.debug("json：" + json);
        // Parsing and paying run on the UI thread. Any failure is caught and printed, so the page
        // gets no reply, for example malformed JSON, or empty input for which Gson returns null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, type);
                    if (payInfoVo.isStateOK()) {
                        // The order number is reported under "alipay" before paying starts, so it
                        // is sent whatever the outcome; when isStateOK is false, nothing is
                        // reported or started.
                        PurchaseReporter.report(payInfoVo.getData().getOut_trade_no(), 0, "alipay");
                        startAliPay(payInfoVo.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startAliPay(PayInfoVo.DataBean dataBean) {
        // Each outcome shows a toast and sends the page a result with payType 1: state 1 for
        // success, 3 for cancel and 2 for failure, with the failure message carrying the status
        // string.
        AlipayCallback payCallback = new AlipayCallback() {
            @Override
            public void a() {
                ToastUtils.b(activity, "支付成功");
                sendPayResult(1, "支付宝充值成功", 1);
            }

            @Override
            public void b() {
                ToastUtils.show(activity, "支付取消");
                sendPayResult(3, "支付宝支付取消", 1);
            }

            @Override
            public void a(String s) {
                Logger.debug("resultStatus:" + s);
                ToastUtils.show(activity, "支付失败");
                sendPayResult(2, "支付宝支付失败---" + s, 1);
            }
        };

        // The version picks the helper method without regard to case; a null version, or one other
        // than v1 or v2, starts no payment and sends no result.
        if ("v1".equalsIgnoreCase(dataBean.getVersion())) {
            AlipayHelper.getInstance().a(activity, dataBean.getPay_str(), payCallback);
        } else if ("v2".equalsIgnoreCase(dataBean.getVersion())) {
            AlipayHelper.getInstance().b(activity, dataBean.getPay_str(), payCallback);
        }
    }

    @JavascriptInterface
    public void wxPay(String json) {
        Logger.debug("wxPay");
        Logger.debug("json:" + json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, type);
                    if (payInfoVo.isStateOK()) {
                        // As in aliPay, the order is reported, here under "wechat", before the
                        // helper runs, and this class sends no result back to the page for WeChat.
                        PurchaseReporter.report(payInfoVo.getData().getOut_trade_no(), 0, "wechat");
                        startWxPay(payInfoVo.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startWxPay(PayInfoVo.DataBean dataBean) {
        WxPayHelper.getInstance().a(activity, dataBean);
    }

    private void sendPayResult(int state, String msg, int payType) {
        PayResultInfo resultInfo = new PayResultInfo(state, msg, payType);
        String payJson = new Gson().toJson(resultInfo);

        Logger.debug("payBackToH5:json = " + payJson);

        if (null != webView) {
            // The result JSON is inlined into a javascript: URL, so a cancel becomes
            // backtogame('<json with state 3 and payType 1>').
            webView.loadUrl("javascript:backtogame('" + payJson + "')");
        }
    }

    @JavascriptInterface
    public void JumpAppAction(String json) {
        handleAppJump(json);

    }

    private void handleAppJump(String json) {
        // The page_type of the parsed JSON picks a case; a null parse result skips everything, and
        // exceptions are caught, including the one a null page_type raises in the switch.
        Log.e(logTag, "AppJumpAction Json = " + json);
        try {
            Type jsonType = new TypeToken<AppJumpInfoBean>() {
            }.getType();
            Gson gson = new Gson();
            AppJumpInfoBean appJumpInfoBean = gson.fromJson(json, jsonType);
            if (null != appJumpInfoBean) {
                AppBaseJumpInfoBean.ParamBean pb = appJumpInfoBean.getParam();
                // the login state is queried but no page is opened
                switch (appJumpInfoBean.getPage_type()) {
                    case "reward":
                        if (null != pb) {
                            isUserLoggedIn();
                        }
                        return;
                    case "inivite":
                        // For "inivite" a logged-in user returns here; otherwise control falls
                        // through, as "appopinion" does, to the check after the switch.
                        if (isUserLoggedIn()) {
                            return;
                        }
                        break;
                    case "appopinion":
                        break;
                    case "url":
                    case "gonglv":
                    case "kefu":
                    case "gameinfo":
                    case "activityinfo":
                    case "gamelist":
                    default:
                        return;
                }
                isUserLoggedIn();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUserLoggedIn() {
        return UserInfoModel.getInstance().isLogin();
    }

    /**
     * 跳转到我的礼包页面 (the me page's welfare page)
     *
     * @param token
     */
    @JavascriptInterface
    public void goToGiftPage(String token) {
        // The token argument is not used, and the welfare page always opens with 1.
        openPage(GameWelfareFragment.newInstance(1));
    }

    /** The game detail page of gameId; pos, when a number, is its game type (1 otherwise). */
    public void openGameInfo(String gameId, String pos) {
        try {
            // pos is used only when it is all digits, so "3" gives 3 while "-2", "3a" or null give
            // 1; a digit string too long for an int, or a non-numeric gameId, throws and is
            // caught, so no page opens.
            openPage(GameDetailInfoFragment.newInstance(Integer.parseInt(gameId),
                    pos != null && pos.matches("\\d+") ? Integer.parseInt(pos) : 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Opens page in a FragmentHolderActivity. */
    private void openPage(SupportFragment page) {
        FragmentHolderActivity.startFragmentInActivity(activity, page);
    }


    /**
     * 获取用户的token. Only a page on the host the app opened gets it; a page reached by a link
     * gets an empty string.
     */
    @JavascriptInterface
    public String getUserToken() {
        // Before the first setPageUrl the fragment's own url is compared with itself, so the check
        // passes. If the app opened a page on host A and the user then followed a link to host B,
        // the hosts differ and "" is returned; TextUtils.equals also counts two null hosts as
        // equal.
        String page = pageUrl == null ? fragment.url : pageUrl;
        if (!TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(fragment.url).getHost())) {
            return "";
        }
        return UserInfoModel.getInstance().getUserInfo().getToken();
    }

    @JavascriptInterface
    public void goToAppKefuCenterPage() {
        openPage(new NewKeFuCenterFragment());
    }

    /** The task centre, where tasks earn their rewards. */
    @JavascriptInterface
    public void goToH5Reward() {
        openPage(new NewTaskCenterFragment());
    }


    /** The app's client type, as every request sends it (client_type). */
    @JavascriptInterface
    public String getClientType() {
        return "1";
    }

    /**
     * 充值成功
     * {"state":"1","msg":"充值成功"}
     * -------
     * state{1:成功；2:失败}
     */
    @JavascriptInterface
    public void payCallBack(String json) {
        Log.e(logTag, "payCallback");
        Log.e(logTag, "json：" + json);
        try {
            // Invalid JSON throws JSONException before anything is posted, and missing keys read
            // as empty strings through optString.
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.optString("state");
            String msg = jsonObject.optString("msg");

            activity.runOnUiThread(() -> {
            // Only state "1" counts as success; "2", an empty state or any other value is logged
            // and shown as a failure, and every branch pops the browser.
            if ("1".equals(state)) {
                MobclickAgent.onEvent(activity, "pay_in_app_success", "App 內充值代幣成功！");
                ToastUtils.c("儲值成功");
                if (null != fragment) {
                    fragment.pop();
                }
            } else if ("2".equals(state)) {
                MobclickAgent.onEvent(activity, "pay_in_app_failure", "App 內充值代幣失敗！");
                ToastUtils.d("儲值失敗");
                if (null != fragment) {
                    fragment.pop();
                }
            } else {
                MobclickAgent.onEvent(activity, "pay_in_app_failure", "App 內充值代幣失敗！");
                ToastUtils.d("儲值失敗");
                if (null != fragment) {
                    fragment.pop();
                }
            }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
