// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge): a WebView that sends messages to handlers the page
// registers and hands their answers back to Java.
// Page side: once a page has loaded, the view injects window.WebViewJavascriptBridge and fires the document event
// "WebViewJavascriptBridgeReady"; the page registers handlers with
//   WebViewJavascriptBridge.registerHandler(name, function (data, respond) { ... respond(answerString); });
// Java side: callHandler(name, data, callback) queues the message until the bridge is in the page, then runs the
// page's handler; its respond(...) comes back through the "JsBridgeNative" interface to callback.onCallBack on the
// main thread.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var h={};"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,f){h[n]=f;},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s),f=h[m.handlerName];"
            + "var r=function(d){JsBridgeNative.respond(m.callbackId,typeof d==='string'?d:JSON.stringify(d));};"
            + "if(f){f(m.data,r);}else{r('');}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> queued = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean bridgeReady;
    private long uniqueId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Native(), "JsBridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bridgeReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
                bridgeReady = true;
                List<String> pending = new ArrayList<>(queued);
                queued.clear();
                for (String message : pending) dispatch(message);
            }
        });
    }

    /** Runs the page's handler {@code handlerName} with {@code data}; its answer goes to {@code callBack}. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
        if (callBack != null) callbacks.put(callbackId, callBack);
        JSONObject message = new JSONObject();
        try {
            message.put("callbackId", callbackId).put("handlerName", handlerName).put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (bridgeReady) dispatch(message.toString());
        else queued.add(message.toString());
    }

    private void dispatch(final String message) {
        main.post(() -> evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");", null));
    }

    /** The page-to-Java channel (public: the WebView calls it by reflection). */
    public final class Native {
        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            main.post(() -> {
                CallBackFunction callBack = callbacks.remove(callbackId);
                if (callBack != null) callBack.onCallBack(data);
            });
        }
    }
}
