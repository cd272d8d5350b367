/*
 * Runs one payment: onCreate Base64-decodes the tn extra into JSON, reads the channel, parameters,
 * order number and module name, loads the named PayModule class by reflection and hands it the
 * payment. Lifecycle calls and activity results are then forwarded to that module. Early failures
 * go back to the caller through returnResult, which finishes with result code 200 and a pay_result
 * JSON string.
 */
package com.brarenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.brarenor.util.Base64;
import com.brarenor.util.JsonUtil;
import com.brarenor.util.ResultJson;
import com.brarenor.view.LoadView;

import java.io.IOException;

public class CILPayActivity extends Activity {
    private final String TAG = "CILPayActivity";
    /**
     * Keys of the decoded tn JSON; PayOrderNum and PayChannel also name fields of the result JSON.
     */
    public final static String PayModule = "module";
    public final static String PayParameter = "para";
    public final static String PayOrderNum = "orderNum";
    public final static String PayChannel = "chcd";
    private String mOrderNum;
    private String mPaymentChannel;
    private Intent mIntent;
    private PayModule mPayModule;
    private LoadView mLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        String tn = mIntent.getStringExtra("tn");
        mLoadView = new LoadView(this);
        // The loading view is shown at once and runs until the first onPause.
        setContentView(mLoadView.getLoadingView());
        mLoadView.startLoading();
        firstTime = System.currentTimeMillis();
        try {
            String src = new String(Base64.decode(tn));
            Log.d(TAG, "onCreate: " + src);
            // Only decoded text that starts with a brace is treated as JSON; anything else fails
            // as a tn error before any field is read.
            if (!src.startsWith("{")) {
                returnResult("fail", "tn error");
                return;
            }
            mPaymentChannel = JsonUtil.getParam(src, PayChannel);
            String params = JsonUtil.getParam(src, PayParameter);
            mOrderNum = JsonUtil.getParam(src, PayOrderNum);
            String payModule = JsonUtil.getParam(src, PayModule);
            // The module field names a class in the brarenor module package, loaded by
            // reflection; a missing or failing class leaves mPayModule null and yields a not-added
            // failure.
            String moduleClass = "com.brarenor.module." + payModule;
            try {
                mPayModule = (PayModule) Class.forName(moduleClass).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mPayModule == null) {
                returnResult("fail", payModule + " is not added");
                return;
            }

            // From here the module drives the flow; this activity sends no result itself and only
            // forwards the callbacks below.
            mPayModule.pay(this, mOrderNum, mPaymentChannel, params);
        } catch (IOException e) {
            e.printStackTrace();
            returnResult("fail", "tn error");
        }
    }



    /**
     * Reuses the launching intent, so the caller gets its tn extra back alongside pay_result. When
     * parsing fails early, order number and channel are still null, and JSONObject.put drops null
     * values, so those keys are absent.
     */
    private void returnResult(String state, String errorDetail) {
        ResultJson json = new ResultJson();
        json.putString("state", state);
        json.putString("errorDetail", errorDetail);
        json.putString(PayOrderNum, mOrderNum);
        json.putString(PayChannel, mPaymentChannel);
        mIntent.putExtra("pay_result", json.getJson().toString());
        setResult(200, mIntent);
        finish();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mPayModule != null) {
            mPayModule.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPayModule != null) {
            mPayModule.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinner on every pause; onResume does not start it again.
        mLoadView.endLoading();
        if (mPayModule != null) {
            mPayModule.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPayModule != null) {
            mPayModule.onResume();
        }

    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a back press 4000 ms after onCreate returns false without calling super; at
            // 7000 ms the key goes to the default handling.
            long secondTime = System.currentTimeMillis();

            Log.e(TAG, "secondTime - firstTime:"+(secondTime - firstTime));
            if (secondTime - firstTime < 1000 * 6) {// 打开后6秒内不响应返回键
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
