/*
 * Hosts web pages in an Android WebView inside a fragment, and wires the page to the app's
 * navigation bar, share dialog, login state and file pickers. Every navigation goes through
 * loadUrl(url, referer). That method adds the token for app hosts, carries the staff_id over from
 * the current URL and records the URL in WebViewHistoryHelper, which then supplies getCurrentUrl
 * for reloads, back handling and error retry. Page callbacks reset per-page share state when a
 * page starts. When it finishes, a script is injected that sends the page HTML back through the
 * "pelvavik" JavaScript interface to fill a missing share image. setUrl or setData must be called
 * before onLazyCreate, which builds the history helper, loads the first content and then registers
 * for bus events.
 */
package com.dorvino.pelvavik.ui.fragment.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.logwatch.LogWatcher;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ImageFilePath;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NetWorkUtils;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.utils.WebViewBuilder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.WebViewShareVo;
import com.pelvavik.library.le_library.model.request.SharedCallbackRequest;
import com.pelvavik.library.le_library.model.response.SharedCallbackResponse;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.WebViewService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.pelvavik.library.le_library.ui.webview.LeWebViewWhiteHelper;
import com.pelvavik.library.le_library.ui.webview.WebViewHistoryHelper;
import com.pelvavik.library.le_library.ui.webview.WebViewInterface;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class BasicWebViewFragment extends BaseFragment implements BusEventObserver, WebViewInterface {

    public static final String STAFF_ID = "staff_id";
    public static final String TOKEN = "token";
    /**
     * Request code for the array-based file chooser started by onShowFileChooser.
     * FILECHOOSER_RESULTCODE below serves the single-Uri openFileChooser overloads, and
     * onActivityResult tells the two flows apart by these codes.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Holds the startup url or HTML data plus the current page's share info. It is created lazily
     * by getWebViewParams.
     */
    private WebViewParams mWebViewParams;

    private ProgressBar mProgressBar;
    public WebView mWebView;

    /**
     * Path of the temporary camera image. onActivityResult falls back to it when the camera
     * returns no data URI.
     */
    private String mCameraPhotoPath;
    /**
     * Pending single-Uri file callback. It must receive exactly one value and is then cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri file callback from onShowFileChooser. A new request first resolves any old
     * one with null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private WebViewHistoryHelper webViewHistoryHelper;

    /**
     * Chooses whether updateNavigationRight shows the share button; isShare(boolean) sets it from
     * outside.
     */
    private boolean isShare;
    /**
     * Set when the page supplied share info through fetchShareInfo, so showSource does not replace
     * the share image with one scraped from HTML. It is reset on every page start.
     */
    private boolean isShareJsLoaded;
    @SuppressWarnings("unused")

    private boolean isShownMoreButton;

    /**
     * Fallback for URLs that neither the listener, the scheme whitelist nor UrlParser handled in
     * shouldOverrideUrlLoading.
     */
    public LeWebViewHandler webViewHandler;
    /**
     * True from a main-frame load error until the user retries or the next page starts.
     */
    public boolean isWebViewLoadingError;

    /**
     * When set, shouldOverrideUrlLoading hands every navigated URL to it and the WebView does not
     * load it.
     */
    private UrlListener mUrlListener;

    /**
     * Uses one fixed file, tmp.png, in the external storage root, so each capture reuses the same
     * file. It also stores the plain absolute path in mCameraPhotoPath, which onShowFileChooser
     * then replaces with a "file:" form. If createNewFile throws, the error is only printed and
     * the File is still returned.
     */
    private File createImageFile() {
        File imageStorageDir = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        mCameraPhotoPath = imageStorageDir.getAbsolutePath();
        if (!imageStorageDir.exists()) {
            try {
                imageStorageDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageStorageDir;
    }

    /**
     * Synchronized because the JavaScript interface methods call it on the WebView's bridge thread
     * while UI callbacks call it on the main thread; this keeps two WebViewParams from being
     * created.
     */
    private synchronized WebViewParams getWebViewParams() {
        if (mWebViewParams == null) {
            mWebViewParams = new WebViewParams();
        }
        return mWebViewParams;
    }

    @SuppressLint("AddJavascriptInterface")
    private boolean initView() {
        mProgressBar = findViewById(R.id.my_progress);
        mWebView = findViewById(R.id.webview_base);

        // Registered before any load so the page script can reach window.pelvavik.showSource and
        // fetchShareInfo on the first page.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "pelvavik");

        webViewHandler = new LeWebViewHandler() {
            @Override
            public boolean onWebViewUnKnowHandlerLoading(@NonNull WebView view, @NonNull String url) {
                // Only http and https URLs are loaded, through loadUrl so they get the token and a
                // history entry. Any other scheme still returns true, which means the WebView
                // drops it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadUrl(url);
                }
                return true;
            }
        };

        if (!TextUtils.isEmpty(getWebViewParams().url)) {
            // UrlParser is given the startup URL first, but the page is loaded whatever it
            // returns.
            UrlParser.getInstance().parser(getActivity(), getWebViewParams().url);
            loadUrl(getWebViewParams().url);
        } else {
            // With neither a url nor data there is nothing to show. The method returns before the
            // left button and view swap are set up.
            if (getWebViewParams().data == null) {
                return false;
            }
            mWebView.loadData(getWebViewParams().data, "text/html; charset=UTF-8", null);
            SensorsDataAutoTrackHelper.loadData2(mWebView, getWebViewParams().data, "text/html; charset=UTF-8", null);
        }

        updateLeftButton(false);
        View appView = findViewById(R.id.webview_x5);
        ViewUtil.swapView(appView, mWebView);
        return true;
    }

    /**
     * Rebuilds the left side of the navigation bar each time. Passing true adds a text button that
     * pops the fragment straight away, while the back button first lets onPressBackMenu step back
     * through web history.
     */
    private void updateLeftButton(Boolean isShowClose) {

        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);

        View buttonLayout = LayoutInflater.from(getActivity()).inflate(R.layout.frame_navigation_title_left_button, null);
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Pops the navigation stack only when onPressBackMenu did not already handle the
                // press by going back in the WebView.
                if (!onPressBackMenu()) {
                    navigationController.popBack();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabLayout.addView(buttonLayout);

        if (isShowClose) {
            TextView btnClose = new TextView(getContext());
            btnClose.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            btnClose.setLayoutParams(layoutParams);
            btnClose.setText("关闭");
            btnClose.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    popBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tabLayout.addView(btnClose);
        }
        navigationController.setLeftButton(tabLayout);
    }

    /**
     * Rebuilds the right side of the navigation bar: an optional share button, then the more
     * button with an 11dp spacer after each. It returns early when the fragment is detached,
     * because every view here needs the Activity.
     */
    private void updateNavigationRight(boolean isNeedShareButton) {
        if (getActivity() == null) {
            return;
        }
        LinearLayout navigationView = new LinearLayout(getActivity());
        navigationView.setGravity(Gravity.CENTER_VERTICAL);

        if (isNeedShareButton) {
            // 分享按钮
            final ImageView shareButton = new ImageView(getActivity());
            shareButton.setImageResource(R.drawable.navbar_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Share info comes from the page (fetchShareInfo) or from title and image
                    // fallbacks. When it has no url, the current history URL is used.
                    final WebViewShareVo webViewShareVo = getWebViewParams().getShare();
                    if (TextUtils.isEmpty(webViewShareVo.url)) {
                        webViewShareVo.url = getCurrentUrl();
                    }
                    // token and staff_id are stripped from the shared link only.
                    // webViewShareVo.url keeps them and is what gets reported to shareSuccess
                    // below.
                    String url = UrlUtil.removeParams(webViewShareVo.url, TOKEN);
                    url = UrlUtil.removeParams(url, STAFF_ID);

                    ShareUtils.OnShareListener listener = new ShareUtils.OnShareListener() {
                        @Override
                        public void onSuccess(String channel) {
                            // After a share succeeds, the shared URL is posted to the shareSuccess
                            // endpoint. A non-empty direct_url in the reply is loaded in this
                            // WebView, and failures are ignored.
                            SharedCallbackRequest request = new SharedCallbackRequest();
                            request.share_url = webViewShareVo.url;
                            HttpHelperBuilder.getSilentHttpHelper(getActivity()).post(UrlProvider.Companion.getPhpUrl("/activity/shareSuccess"), request, SharedCallbackResponse.class,
                                    new LeRequestListener() {
                                        @Override
                                        public void onRequestSuccess(@NonNull String url, @NonNull HttpContext httpContext) {
                                            SharedCallbackResponse responseObject = (SharedCallbackResponse) httpContext.getResponseObject();
                                            String direct_url = responseObject.direct_url;
                                            if (!TextUtils.isEmpty(direct_url)) {
                                                loadUrl(direct_url);
                                            }
                                        }

                                        @Override
                                        public void onRequestFailed(@NonNull String url, @NonNull HttpContext httpContext) {

                                        }
                                    });
                        }
                    };

                    ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, getActivity(), webViewShareVo.title, webViewShareVo.content, webViewShareVo.img, url, listener);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            navigationView.addView(shareButton);

            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11), 0));
            navigationView.addView(space);
        }

        // True when MessageOperation.hasNewMessage returns false. It selects the
        // toolbar_h5_more_no icon and is passed on to onMenuClicked.
        final boolean needShowMessageTips = !MessageOperation.hasNewMessage(getContext());
        final ImageView moreButton = new ImageView(getActivity());
        if (needShowMessageTips) {
            moreButton.setImageResource(R.drawable.toolbar_h5_more_no);
        } else {
            moreButton.setImageResource(R.drawable.toolbar_h5_more_yes);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                WebViewService.Service webViewService = BaseService.get(WebViewService.class).getService();
                webViewService.onMenuClicked(needShowMessageTips, moreButton);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationView.addView(moreButton);

        Space space = new Space(getActivity());
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11), 0));
        navigationView.addView(space);

        navigationController.setRightButton(navigationView);
    }

    /**
     * Prefers the URL that WebViewHistoryHelper reports as last. It loads that URL with an empty
     * Referer, then drops it from history; with no such URL it leaves the fragment.
     */
    @Override
    public void finishWebView() {
        if (webViewHistoryHelper.hasLastUrl()) {
            loadUrl(webViewHistoryHelper.getLastUrl(), "");
            webViewHistoryHelper.removeLastUrl();
        } else {
            popBack();
        }
    }

    @Override
    public String getCurrentUrl() {
        return webViewHistoryHelper.getCurrentUrl();
    }

    /**
     * Finds the first img tag, matched case-insensitively. srcPattern then pulls the src value out
     * of the matched tag.
     */
    private Pattern htmlPattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
    private Pattern srcPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");

    /***
     * 从code中获取image url路径
     */
    public String getImgStr(String code) {
        String url = "";
        Matcher imgMatcher = htmlPattern.matcher(code);
        if (imgMatcher.find()) {
            url = imgMatcher.group();
            url = "," + url;
        }
        Matcher srcMatcher = srcPattern.matcher(url);
        if (srcMatcher.find()) {
            url = srcMatcher.group(1);
        }
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
            try {
                url = "http://" + new URI(getCurrentUrl()).getHost() + url;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 当前的URL是否已经到首页
     */
    public boolean isCurrentUrlNotHomePage() {
        // Returns true only when a home page URL is set and the current history URL equals it
        // exactly. An empty home page gives false.
        String homePageUrl = webViewHistoryHelper.getHomePageUrl();
        if (TextUtils.isEmpty(homePageUrl)) {
            return false;
        }
        return webViewHistoryHelper.getCurrentUrl().equals(homePageUrl);
    }

    @Override
    public void isShare(boolean isShare) {
        this.isShare = isShare;
    }

    /***
     * 加载页面
     *
     * @param data 页面数据
     */
    public void loadData(String data) {
        // Stores the HTML so it can be read back, then loads it directly. No history entry is
        // added, so getCurrentUrl is unaffected.
        getWebViewParams().data = data;
        mWebView.loadData(getWebViewParams().data, "text/html; charset=UTF-8", null);
        SensorsDataAutoTrackHelper.loadData2(mWebView, getWebViewParams().data, "text/html; charset=UTF-8", null);
    }

    /***
     * 加载Url
     *
     * @param url Url
     */
    @Override
    public void loadUrl(String url) {
        // Uses the current history URL as the Referer of the new request.
        loadUrl(url, getCurrentUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(getActivity(), result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            // Stays null on cancel, and mFilePathCallback still receives it. The callback must be
            // answered before another chooser can open.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // The camera returns no data Intent when it wrote to EXTRA_OUTPUT, so the photo
                // path saved in onShowFileChooser is used instead.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (requestCode == 10100) {
            // Request code 10100 only triggers TokenOperation.isLogin and does not reload the page
            // here; reloading after login goes through the bus event handled below.
            TokenOperation.isLogin(getContext());
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Events can arrive after onDestroy has nulled the WebView, so a null WebView is ignored.
     */
    @Override
    public void onBusEvent(String eventId, Object event) {
        if (mWebView == null) {
            return;
        }
        if ("event_login_receiver".equals(eventId) || "event_logout_receiver".equals(eventId)) {
            // The event payload is cast to Boolean, so a login or logout event must carry one. The
            // current URL gets staff_id re-added and, when the Boolean is false, its token
            // removed; loadUrl then adds a fresh token again if the host is an app host.
            boolean isToken = (Boolean) event;
            String url = onWebViewLoadingUrl(getCurrentUrl());
            if (!isToken) {
                url = UrlUtil.removeParams(url, TOKEN);
            }
            loadUrl(url);
        } else if ("EVENT_PUSH_MESSAGE_KEY".equals(eventId) && "1".equals(event)) {
            // The more icon depends on the message state, so a push with payload "1" redraws the
            // right buttons.
            updateNavigationRight(isShare);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and nulled here; onBusEvent and reload check for null before
        // using it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        BusManager.getDefault().unRegister("event_login_receiver", this);
    }

    @Override
    protected void onLazyCreate(View savedInstanceState) {
        super.onLazyCreate(savedInstanceState);

        // Must exist before initView, because loadUrl reads getCurrentUrl from it and records each
        // load.
        webViewHistoryHelper = new WebViewHistoryHelper();
        initView();
        String version = AppUtils.getAppVersion(getContext());
        // Dots are removed from the app version, so 3.2.1 becomes 321, and the result is appended
        // to the user-agent suffix.
        String chromeVersion = version.replace(".", "");
        String ua = " pelvavik_app_an_6002005_" + chromeVersion + "_oadzApp";
        WebViewBuilder.buildSetting(mWebView, ua);
        setWebViewClient();
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true, true);

        BusManager.getDefault().register("event_login_receiver", this);
        BusManager.getDefault().register("event_logout_receiver", this);
        BusManager.getDefault().register("EVENT_PUSH_MESSAGE_KEY", this);

    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        updateNavigationRight(isShare);
        // A current URL with the query parameter isRefresh=1 is reloaded every time the fragment
        // resumes, for example when the user comes back from another screen.
        Map<String, String> tmpMapUrl = UrlUtil.getUrlQuery(getCurrentUrl());
        String lekkur_debug = tmpMapUrl.get("isRefresh");
        if ("1".equals(lekkur_debug)) {
            reload();
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_base_webview;
    }

    @Override
    public boolean onPressBackMenu() {

        // Goes back inside the WebView and shows the close button, unless isCurrentUrlNotHomePage
        // is true. In that case, or when there is no WebView history, the base class handles the
        // press.
        if (mWebView != null && mWebView.canGoBack()) { // 非首页，返回上一页
            if (isCurrentUrlNotHomePage()) { // 如果当前页是首页返回网页三级菜单页面
            } else {
                mWebView.goBack();
                onWebViewTitleSetter(mWebView.getTitle());
                updateLeftButton(true);
                return true;
            }
        }
        return super.onPressBackMenu();
    }

    @Override
    public void onWebViewLoadingError(WebView view, String errorDescription) {

        // Setting progress to 100 puts the bar in its end state for the failed load.
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }

        view.stopLoading();
        // Replaces the WebView's own error page with an empty document before the app's error view
        // is shown.
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(view, null, "", "text/html", "utf-8", null);
        isWebViewLoadingError = true;

        // Retry reloads getCurrentUrl, which is the failed URL because loadUrl records history
        // before loading.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                getDialogHUB().dismiss();
                isWebViewLoadingError = false;
                loadUrl(getCurrentUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        if (!TextUtils.isEmpty(errorDescription) && NetWorkUtils.isNetworkConnected(getContext())) {
            getDialogHUB().showNotErrorView(onClickListener, false);
        } else {
            getDialogHUB().showNotErrorView(onClickListener, false);
        }
    }

    /**
     * 在页面加载前，对url进行操作
     */
    protected String onWebViewLoadingUrl(String url) {
        // Copies staff_id from the current URL's query onto the target URL. For example, with a
        // current URL carrying staff_id=7, the next URL gets staff_id=7 appended; it is left
        // unchanged when the current URL has none.
        Map<String, String> tmpMapUrl = UrlUtil.getUrlQuery(getCurrentUrl());
        String staffId = tmpMapUrl.get(STAFF_ID);
        if (ObjectUtils.isNotNull(staffId)) {
            url = UrlUtil.appendParams(url, STAFF_ID, staffId);
        }
        return url;
    }

    protected void onWebViewTitleSetter(String title) {
        if (navigationController != null) {
            // The blank page and the empty base64 data URL are what a failed or cleared page
            // reports as its title. In those cases the navigation bar shows a failure message
            // instead.
            if (WEBVIEW_BLANK.equals(title) ||
                    "data:text/html;charset=utf-8;base64,".equals(title)) {
                navigationController.setTitle("网页加载失败");
            } else {
                navigationController.setTitle(title);
            }
        }
    }

    @Override
    public void reload() {
        // Goes through loadUrl rather than WebView.reload, so the token and staff_id are
        // re-applied and history is updated again.
        if (mWebView != null) {
            loadUrl(getCurrentUrl());
        }
    }

    @Override
    public void setData(String data) {
        // Only stores the HTML for initView; it has no effect once the first content has loaded.
        getWebViewParams().data = data;
    }

    @Override
    public void setUrl(String url) {
        // Read by initView for the first load. isAppHost also compares against this URL's host to
        // decide whether to send the token.
        getWebViewParams().url = url;
    }

    /**
     * 设置url 监听
     *
     * @param mUrlListener url回掉
     */
    public void setUrlListener(UrlListener mUrlListener) {
        this.mUrlListener = mUrlListener;
    }

    public void setWebViewClient() {
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Callbacks can arrive after the fragment is detached; the later steps need the
                // Activity and the progress bar.
                if (getActivity() == null) {
                    return;
                }

                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null) {
                    // After a 2000 ms delay, the page's HTML is sent to
                    // InJavaScriptLocalObj.showSource. That fills the share image when the page
                    // gave no share info through fetchShareInfo.
                    baseActivity.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (view != null) {
                                    view.loadUrl("javascript:window.pelvavik.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                                    SensorsDataAutoTrackHelper.loadUrl2(view, "javascript:window.pelvavik.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }

                // Turns automatic image loading on if the WebView settings left it off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                ViewUtil.setViewVisibility(View.GONE, mProgressBar);
                LogUtils.i("webview", "onPageFinished title: " + mWebView.getTitle() + " url: " + url);
                onWebViewTitleSetter(mWebView.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.i("webview", "onPageStarted url: " + url);
                onWebViewPageStarted(url);

                // Share info and flags belong to one page, so they are reset when a new page
                // starts. A later fetchShareInfo or showSource call then fills them for this page.
                getWebViewParams().share = new WebViewShareVo();
                isShareJsLoaded = false;
                isWebViewLoadingError = false;
                if (!TextUtils.isEmpty(url) && !WEBVIEW_BLANK.equals(url)) {
                    ViewUtil.setViewVisibility(View.VISIBLE, mProgressBar);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the error view; failures of images, scripts or
                // other subresources are only passed to super.
                if (request.isForMainFrame()) { // 判断是不是pageLoadError
                    String errorString = error.getDescription().toString();
                    LogUtils.i("webview", "onReceivedError1 error: " + errorString);
                    onWebViewLoadingError(view, errorString);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A listener takes over all navigation, bypassing the whitelist, UrlParser and the
                // handler.
                if (mUrlListener != null) {
                    mUrlListener.onLoadUrl(url);
                    return true;
                }
                // 白名单中的scheme交给外部应用打开
                try {
                    // Whitelisted schemes are opened in another app through ACTION_VIEW. If
                    // checking or starting the Activity throws, returning false lets the WebView
                    // try to load the URL itself.
                    boolean isWhileScheme = LeWebViewWhiteHelper.Companion.getInstance().isWhiteScheme(url);
                    if (isWhileScheme) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                // staff_id is added before UrlParser sees the URL. The fallback handler's loadUrl
                // then also adds the token for app hosts.
                url = onWebViewLoadingUrl(url);
                LogWatcher.getInstance().putMessage("webview", "shouldOverrideUrlLoading: " + url);
                if (UrlParser.getInstance().parser(getActivity(), url)) {
                    return true;
                }

                return webViewHandler.onWebViewUnKnowHandlerLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and later the request-based overload above handles errors. Returning
                // here keeps one failure from being handled twice, since that overload's super
                // call can reach this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                LogUtils.i("webview", "onReceivedError2:  " + errorCode);
                onWebViewLoadingError(view, description);
            }
        });

    }

    @Override
    public void showRightMoreButton(boolean isShow) {
        isShownMoreButton = isShow;
    }

    /***
     * 页面跳转Url 并记录历史
     *
     * @param url Url
     * @param referer 页面来源
     */
    protected void loadUrl(String url, String referer) {
        // Empty or null URLs are logged and ignored, leaving history unchanged.
        if (TextUtils.isEmpty(url)) {
            LogUtils.i("webview", "error :load url is null");
            return;
        }

        Map<String, String> tmpMapUrl = UrlUtil.getUrlQuery(getCurrentUrl());
        String staffId = tmpMapUrl.get(STAFF_ID);
        // The token goes only to URLs whose host matches the startup URL's host or the PHP base
        // host. staff_id is carried over from the current URL to any host.
        String fullUrl = isAppHost(url) ? UrlUtil.appendParams(url, TOKEN, TokenOperation.getToken(getActivity())) : url;
        if (ObjectUtils.isNotNull(staffId)) {
            fullUrl = UrlUtil.appendParams(fullUrl, STAFF_ID, staffId);
        }
        LogUtils.i("webview", "loadUrl: " + fullUrl);
        // History stores the URL without the added parameters. That is why getCurrentUrl, retry
        // and reload re-add the token and staff_id each time.
        webViewHistoryHelper.onWebViewLoadingUrl(url);

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", referer);
        if (!url.startsWith("youku://")) { // 优酷视频播放地址
            mWebView.loadUrl(fullUrl, extraHeaders);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, fullUrl, extraHeaders);
        }
    }

    /**
     * A URL without a host, for example a data or javascript URL, is never an app host. If no
     * startup url was set, String.valueOf yields "null", whose parsed host is null, so only the
     * PHP host can match.
     */
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && (host.equalsIgnoreCase(Uri.parse(String.valueOf(getWebViewParams().url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(UrlProvider.getPhpUrl("")).getHost()));
    }

    /**
     * Hook that runs when each page starts; it returns the URL unchanged.
     */
    protected String onWebViewPageStarted(String url) {
        return url;
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder dialogBuilder = DialogBuilder.buildAlertDialog(view.getContext(), "", message);
            dialogBuilder.setPositiveButton("确定", null);
            dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // 禁止响应按back键的事件
                    return true;
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder dialogBuilder = DialogBuilder.buildAlertDialog(view.getContext(), "", message);
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.confirm();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            dialogBuilder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    result.cancel();
                }
            });
            dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // 禁止响应按back键的事件
                    return true;
                }
            });
            dialogBuilder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 动态地更新进度
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 在UI线程运行
                    if(getWebViewParams().share != null){
                        getWebViewParams().share.content = title;
                    }
                    onWebViewTitleSetter(title);
                }
            });
        }

        // Any earlier callback gets null before being replaced, so WebView does not keep waiting
        // on it. The chooser offers the image picker and, when a camera app exists, a capture
        // intent writing to tmp.png; the result comes back in onActivityResult under
        // INPUT_FILE_REQUEST_CODE.
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                if (photoFile != null) {
                    // The "file:" prefix makes Uri.parse in onActivityResult produce a file URI
                    // for the captured photo.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else // Continue only if the File was successfully created
                    takePictureIntent = null;
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else
                intentArray = new Intent[0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            return true;
        }

        // These overloads do not override the current WebChromeClient API. Older WebView
        // implementations call them by name, and they all use the single-Uri callback with
        // FILECHOOSER_RESULTCODE.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "Image Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }
    };

    /**
     * The blank page URL. onPageStarted does not show progress for it, and onWebViewTitleSetter
     * treats it as a failed load.
     */
    public String WEBVIEW_BLANK = "about:blank";

    /***
     * 页面Url回调
     */
    public interface UrlListener {
        /**
         * Called instead of loading whenever a listener is set; the WebView does not navigate.
         */
        void onLoadUrl(String url);
    }

    public interface LeWebViewHandler {
        /**
         * Returning true tells the WebView the URL was handled and must not be loaded by it.
         */
        boolean onWebViewUnKnowHandlerLoading(@NotNull WebView view, @NotNull String url);
    }

    /**
     * Holds the startup url or data and the share info of the current page. share is reset on
     * every page start, while getShare creates a share object if it is missing.
     */
    private class WebViewParams {
        public WebViewShareVo share;
        private String url;
        private String data;

        public WebViewShareVo getShare() {
            if (share == null) {
                share = new WebViewShareVo();
            }
            return share;
        }
    }

    /**
     * These methods are called from page JavaScript on the WebView's bridge thread, not the main
     * thread.
     */
    public class InJavaScriptLocalObj {

        @JavascriptInterface
        public void fetchShareInfo(String js) {
            // A JSON string that parses to null leaves isShareJsLoaded false, so the scraped image
            // fallback in showSource still applies.
            getWebViewParams().share = WebViewShareVo.fromJson(js);
            isShareJsLoaded = getWebViewParams().share != null;
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Page-supplied share info wins over the image scraped from the HTML.
            if (!isShareJsLoaded) {
                getWebViewParams().getShare().img = getImgStr(html);
            }
        }
    }
}
