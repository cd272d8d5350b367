/*
 * Starts the Bonree monitoring agent from a Context, using the token and config URL constants
 * below, with crash reporting turned off.
 */
package com.dorvino.pelvavik.comm.helper;

import android.content.Context;

import com.bonree.agent.android.Bonree;

public class BonreeHelper {

    public static final String BR_KEY = "YOUR_BONREE_APP_TOKEN";

    //获取app配置信息地址
    public static final String BR_CONFIG_URL = "http://203.0.113.10/config/";


    public static void init(Context ctx) {
        Bonree.withApplicationToken(BR_KEY).withConfigUrl(BR_CONFIG_URL)
                .withCrashReportingEnabled(false)// false 关闭崩溃分析
                .start(ctx);
    }

}
