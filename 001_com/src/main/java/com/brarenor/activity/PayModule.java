package com.brarenor.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付渠道模块（com.brarenor.module.&lt;渠道&gt;，由 CILPayActivity 按参数加载）
 */
public interface PayModule {
    void pay(Activity activity, String orderNum, String payChannel, String params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onDestroy();
}
