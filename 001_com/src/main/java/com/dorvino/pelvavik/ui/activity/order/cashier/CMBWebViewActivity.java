/*
 * Shows a bank payment page in a WebView by POSTing the order payload that arrived with the
 * launching intent as a form body. A progress bar is shown while each page loads. The screen
 * closes when the page navigates to one fixed URL. The static push method is the entry point: it
 * stores the payload under the "data" extra, which onCreate reads back.
 */
package com.dorvino.pelvavik.ui.activity.order.cashier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/***
 * 招行支付的webView
 */
public class CMBWebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar bar;

    /**
     * If data is null, onCreate still posts, because string concatenation turns the missing extra
     * into "jsonRequestData=null".
     */
    public static void push(Context context, String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        NavigationUtil.navigationTo(context, CMBWebViewActivity.class, intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = (WebView) findViewById(R.id.webview_base);
        bar = (ProgressBar) findViewById(R.id.my_progress);

        // JavaScript stays on for the payment page, and form data and passwords are not saved, so
        // the WebView keeps nothing typed into the form.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        // The client is set before postUrl so the very first load already toggles the progress
        // bar.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成后隐藏进度条
                bar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示进度条
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The match ignores case but must otherwise be exact, trailing slash included. The
                // superclass result is still returned afterwards, so the WebView goes on handling
                // that URL while the activity finishes.
                if (url.equalsIgnoreCase("http://cmbnprm/")) {
                    finish();
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        //加载需要显示的网页
        String data = "jsonRequestData=" + getIntent().getStringExtra("data");
        String url = "https://121.15.180.66:801/netpayment/BaseHttp.dll?MB_EUserPay";
        // getBytes uses the platform default charset for the form body.
        byte[] bytes = data.getBytes();
        WebView view = this.webView;
        view.postUrl(url, bytes);
        // The tracking helper receives the same view, URL and body right after the real post.
        SensorsDataAutoTrackHelper.postUrl2(view, url, bytes);

    }

    /**
     * This layout must contain the webview_base and my_progress views that onCreate looks up.
     */
    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_base_webview;
    }

}
