/*
 * Turns each matching broadcast into exactly one post on the default EventBus. Subscribers pick
 * out pay results by comparing the EventCenter code with PAY_EVENT_CODE, so a change to that
 * constant must reach every subscriber.
 */
package com.sy277.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.bdtracker.EventCenter;
import com.bytedance.bdtracker.WxPayCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Hears WeChat's pay result (the broadcast ACTION with EXTRA_RESULT "SUCCESS", "FAIL" or "CANCEL" and
 * WeChat's message in EXTRA_MSG) and posts it to the pages as an EventBus EventCenter of code PAY_EVENT_CODE
 * carrying a WxPayCallBack.
 */
public class WxPayReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.sy277.app.WX_PAY_RESULT";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_MSG = "msg";
    public static final int PAY_EVENT_CODE = 20050;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        // Missing extras reach WxPayCallBack as null strings; they do not stop the post.
        WxPayCallBack result = new WxPayCallBack(intent.getStringExtra(EXTRA_RESULT), intent.getStringExtra(EXTRA_MSG));
        EventBus.getDefault().post(new EventCenter<>(PAY_EVENT_CODE, result));
    }
}
