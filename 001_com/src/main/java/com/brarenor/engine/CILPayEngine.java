/*
 * Static entry point: pay launches CILPayActivity for a result with request code 100, passing tn,
 * and resets the static state shared with other code.
 */
package com.brarenor.engine;

import android.app.Activity;
import android.content.Intent;

import com.brarenor.activity.CILPayActivity;

public class CILPayEngine {

    public static boolean isDebug;
    public static int mWxPayErrorCode;

    public static void pay(Activity activity, String tn) {
        // The short form runs as debug, since isRelease is false.
        pay(activity, tn, false);
    }

    /**
     *
     * @param isRelease 用来判断微信支付和支付宝支付是否测试环境
     */
    public static void pay(Activity activity, String tn, boolean isRelease) {
        isDebug = !isRelease;
        Intent intent = new Intent(activity, CILPayActivity.class);
        intent.putExtra("tn", tn);

        mWxPayErrorCode = -200;
        activity.startActivityForResult(intent, 100);
    }

}
