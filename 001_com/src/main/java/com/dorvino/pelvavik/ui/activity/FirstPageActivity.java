/*
 * Acts as a short-lived entry screen: it moves any push payload held in the in-memory cache onto
 * its own intent, hands itself to SplashActivity.pushMainActivity, and finishes itself five
 * seconds later.
 */
package com.dorvino.pelvavik.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class FirstPageActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String pushData = (String) CacheMemoryStaticUtils.get("CACHE_PUSH_DATA_KEY");
        // An empty or missing cache entry skips this step; after copying, the entry is overwritten
        // with an empty string so the same payload is not attached again on a later launch.
        if(!TextUtils.isEmpty(pushData)){
            getIntent().putExtra("push_data", pushData);
            CacheMemoryStaticUtils.put("CACHE_PUSH_DATA_KEY", "");
        }

        SplashActivity.pushMainActivity(this,SplashActivity.class,null);

        // The no-argument Handler uses the looper of the thread running onCreate, which is the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FirstPageActivity.this.finish();
            }
        }, 5000);
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
