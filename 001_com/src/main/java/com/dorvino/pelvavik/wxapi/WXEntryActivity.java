/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls back onReq or onResp. An auth response's code is posted to the applet/getTokenByCode
 * endpoint, and a message from WeChat opens MainActivity. The login outcome travels over
 * BusManager events, not through this activity, which closes right after dispatching.
 */
package com.dorvino.pelvavik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.request.CheckBindWxRequest;
import com.pelvavik.library.le_library.model.response.BindWeChartInfoResponse;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Sends the auth code with wx_type 2. This activity only broadcasts bus events:
     * EVENT_SHOW_DIALOG with no payload at the start, and EVENT_WX_LOGIN carrying the HttpContext
     * on completion, so a subscriber elsewhere handles the result.
     */
    private void checkIsBindWx(String js_code) {
        CheckBindWxRequest request = new CheckBindWxRequest();
        request.js_code = js_code;
        request.wx_type = 2;
        new LeHttpHelper(this).post(UrlProvider.getB2cUrl("applet/getTokenByCode"), request, BindWeChartInfoResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                BusManager.getDefault().postEvent("EVENT_SHOW_DIALOG", null);
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                BusManager.getDefault().postEvent("EVENT_WX_LOGIN", context);
            }
        });
    }

    /**
     * The showReq content is not read; any WeChat message just opens MainActivity and closes this
     * screen.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        try {
            // handleIntent reports false for an intent it cannot handle, which closes the screen;
            // an exception is only printed, leaving the activity open.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case 4: // message sent from WeChat
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.print(baseResp.toString());
        switch (baseResp.getType()) {
            case 1: // auth (login) response
                checkIsBindWx(((SendAuth.Resp) baseResp).code);
                break;
            default:
                break;
        }
        // Closes after every response type, right after the request is started.
        finish();

    }

}
