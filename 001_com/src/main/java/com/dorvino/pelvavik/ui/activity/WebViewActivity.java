/*
 * Hosts a web page inside an activity: static push helpers pack a URL and display flags into
 * Intent extras and navigate here, and onCreate reads those extras back. pushBusUrl first offers
 * the URL to UrlParser and, when it is not consumed, trims and normalizes it, may divert to a
 * login flow, adds a city parameter and derives the share flag before delegating to push. onCreate
 * again tries UrlParser and finishes on a match; otherwise it builds an X5WebViewFragment,
 * configures it from the extras and mounts it in view_main. mWebViewFragment is the shared state:
 * back handling, reload, finish and getUrl all forward to it and treat null as no page.
 */
package com.dorvino.pelvavik.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.capture.CaptureHelper;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.route.Router;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.AppWatcher;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.utils.UriUtils;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.pelvavik.library.le_library.ui.webview.WebViewInterface;
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;

/**
 * Web 容器 建议大家通过 bus route 中的Router 的push方法 想原生跳转类似
 * 本类仅做服务使用
 *
 */
@Router(value = "webview")
public class WebViewActivity extends BaseActivity {
    private static final String X5_CONFIG_KEY = "x5_webview";

    /**
     * Stays null when onCreate returns early on an empty url or finishes after UrlParser handles
     * the URL, which is why each forwarding method checks it first.
     */
    protected BaseFragment mWebViewFragment;

    /**
     * url为必填选项
     */
    public static void push(Context activity, String url) {
        push(activity, url, true, true);
    }

    /**
     * url为必填选项
     */
    public static void pushBusUrl(Context activity, String url) {
        pushBusUrl(activity, url, true, true);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_webview_layout;
    }

    @Override
    public void finishWebView() {
        super.finishWebView();
        if (mWebViewFragment != null) {
            mWebViewFragment.finishWebView();
        }
    }

    public String getUrl() {
        // Gives an empty string rather than null when no fragment was created; the cast relies on
        // the fragment being the X5WebViewFragment that onCreate also uses as a WebViewInterface.
        return mWebViewFragment == null ? "" : ((WebViewInterface) mWebViewFragment).getCurrentUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");

        // With no url the activity stays open with an empty layout and no page-view event is sent,
        // because the tracking below is skipped as well.
        if (TextUtils.isEmpty(url)) return;
        String finalUrl = UrlUtil.url(url);
        AppWatcher.getInstance().tag("webview url is: " + finalUrl);

        // A true result means UrlParser handled the URL, so this screen closes; the page-view
        // tracking below still runs in that case.
        boolean parser = UrlParser.getInstance().parser(this, finalUrl);
        if (parser) {
            finish();
        } else {
            // Missing extras default to true, matching the defaults the push overloads pass.
            boolean showNavigationBar = getIntent().getBooleanExtra("title", true);
            boolean hasShare = getIntent().getBooleanExtra("share", true);
            navigationController.hideNavigation(!showNavigationBar);

            // The fragment is stored in the field and configured through its WebViewInterface in
            // one step; the URL and flags are set before loadRootFragment attaches it.
            WebViewInterface webViewInterface = (WebViewInterface) (mWebViewFragment = new X5WebViewFragment());
            webViewInterface.showRightMoreButton(getIntent().getBooleanExtra("showRightMoreButton", true));
            webViewInterface.setUrl(finalUrl);
            webViewInterface.isShare(hasShare);
            mWebViewFragment.setNavigationController(navigationController);
            loadRootFragment(R.id.view_main, mWebViewFragment);
            // A method reference is passed so the ll_content container is looked up only when
            // SignMoneyOperation asks for it.
            SignMoneyOperation.look2Money(getContext(), this::getFragmentContainer);
        }
        // 跟踪页面查看
        String from_module = getIntent().getStringExtra("INTENT_PRODUCT_FROM_MODULE_BUNDLE");
        String utmSource = UriUtils.INSTANCE.getQueryParameter(finalUrl, "utm_source");
        // When the caller named a source module, the event also carries the utm_source query
        // value; otherwise a fixed page label is sent.
        if (!TextUtils.isEmpty(from_module)) {
            AppTrackHelper.INSTANCE.onAppPageViewEvent(this, finalUrl, from_module, utmSource);
        } else {
            AppTrackHelper.INSTANCE.onAppPageViewEvent(this, finalUrl, "活动页");
        }

    }

    private ViewGroup getFragmentContainer() {
        return findViewById(R.id.ll_content);
    }

    @Override
    protected boolean onPressBackMenu() {
        // Without a fragment this reports false; otherwise the fragment decides whether the back
        // press was consumed.
        return mWebViewFragment != null && mWebViewFragment.onPressBackMenu();
    }


    @Override
    public void reloadUrl() {
        if (mWebViewFragment != null) {
            mWebViewFragment.reloadUrl();
        }
    }

    /**
     * @param showTitle 默认是否显示标题
     */
    public static void push(Context activity, String url, boolean showTitle) {
        push(activity, url, showTitle, true);
    }


    public static void pushBusUrl(Context activity, String url, boolean showTitle, boolean hasShare) {

        if (ObjectUtils.isNull(url)) {
            return;
        }

        url = url.trim();
        // On this path UrlParser can consume the URL before any activity starts, so nothing is
        // launched when it returns true.
        boolean parser = UrlParser.getInstance().parser(activity, url);
        if (parser) {
            return;
        }
        url = SensorsUtils.removeUrl(url);
        //url 不是 http 标头的网页
        if (!UrlUtil.isUrl(url)) {
            url = "https://" + url;
        }

        // A URL containing isLogin=1 is handed to CaptureHelper with a native route back to this
        // activity carrying the encoded URL; when parserLogin returns true, navigation stops here.
        if (url.contains("isLogin=1")) {
            if (CaptureHelper.INSTANCE.parserLogin(activity, url, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity"
                    + ".WebViewActivity&url=" + Uri.encode(url))) {
                return;
            }
        }

        LocationCityInfo currentCity = CitiesHelper.getCurrentCityFromCache(activity);
        // 目标页面增加 op_city 参数，等于用户当前定位城市
        if (url.contains("special/lyaction/vipActivity.php") && currentCity != null) {
            // op_city is appended only for the vipActivity page and only when a cached city
            // exists.
            url = UrlUtil.appendParams(url, "op_city", currentCity.city_name);
        }
        String isNoShare = UrlUtil.getUrlQuery(url).get("isNoShare");
        // The share extra is true only when the caller passes true and the URL does not carry
        // isNoShare=1, so isNoShare=1 turns sharing off here.
        push(activity, url, showTitle, hasShare && !"1".equals(isNoShare));
    }

    public static void push(Context activity, String url, boolean showTitle, boolean hasShare) {
        push(activity, url, showTitle, hasShare, true);
    }

    public static void push(Context activity, String url, boolean showTitle, boolean hasShare,
                            boolean showRightMoreButton) {
        // A null or empty url starts nothing; every push overload ends here, with each omitted
        // flag defaulted to true.
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("showRightMoreButton", showRightMoreButton);
        intent.putExtra("title", showTitle);
        intent.putExtra("share", hasShare);
        NavigationUtil.navigationTo(activity, WebViewActivity.class, intent);
    }

    @Override
    public boolean isBasePagerTrack() {
        // onCreate reports its own page-view event through AppTrackHelper, so this returns false.
        return false;
    }
}
