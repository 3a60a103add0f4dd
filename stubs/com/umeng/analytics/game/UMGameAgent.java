// Stand-in for the Umeng game analytics SDK (com.umeng): the call is accepted and nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
    }
}
