/*
 * Hosts a WebView page inside a fragment, loading either a URL or raw HTML, and manages navigation
 * buttons, sharing, error display and login-driven reloads. Page loads pass through loadUrl, which
 * adds the token and staff_id query values. The WebViewClient records each started URL in
 * mLoadHistoryUrls, and getCurrentUrl, back handling and finishWebView all read that history.
 * Share data lives in WebViewParams: it is reset on each page start, then filled either by page
 * script through the "pelvavik" JavaScript bridge or by scanning the page HTML for its first
 * image. Bus events for login, logout and push messages reload the page or refresh the right-hand
 * toolbar.
 */
package com.dorvino.pelvavik.ui.fragment.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.ui.activity.message.NewMessageCenterActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.logwatch.LogWatcher;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NetWorkUtils;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.utils.WebViewBuilder;
import com.dalsaza.libs.core.comm.view.quickaction.ActionItem;
import com.dalsaza.libs.core.comm.view.quickaction.QuickAction;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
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
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.pelvavik.library.le_library.ui.webview.WebViewInterface;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义WebView基类
 */
@Deprecated
public class BasicWebViewFragmentBackup extends BaseFragment implements BusEventObserver, WebViewInterface {

    /**
     * Query parameter names: the token is added only for own-host URLs and stripped from logs and
     * shared links, and staff_id is carried over from the current URL to every new load.
     */
    public static final String TOKEN = "token";
    public static final String STAFF_ID = "staff_id";
    private WebViewParams mWebViewParams;
    /**
     * Finds the first img tag, case-insensitively; getImgStr then applies srcPattern to that tag.
     */
    private Pattern htmlPattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the src value up to the first closing quote, '>' or whitespace, with the opening
     * quote optional.
     */
    private Pattern srcPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
    /**
     * Set through isShare() and used on each resume and push event to decide whether the share
     * icon is drawn.
     */
    private boolean isShare;
    /**
     * True once page script has supplied share info through fetchShareInfo, so the HTML image scan
     * in showSource must not overwrite it; reset on every page start.
     */
    private boolean isShareJsLoaded;
    private ProgressBar mProgressBar;

    public WebView mWebView;
    private String mCameraPhotoPath;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Set when a main-frame load fails and cleared when the user taps retry or a new page starts.
     */
    public boolean isWebViewLoadingError;
    public String WEBVIEW_BLANK = "about:blank";
    private WebViewCore webViewCore;
    private UrlListener mUrlListener; // mUrlListener 不为空情况时点击url由mUrlListener截获并处理

    /**
     * Ordered list of started page URLs, oldest first, with no two equal entries next to each
     * other; its last entry is the current URL and its first is treated as the home page.
     */
    private LinkedList<String> mLoadHistoryUrls = new LinkedList<>();

    /**
     * Exposed to page script as window.pelvavik; its methods run on the WebView's JavaScript
     * thread and write share data through the synchronized getWebViewParams.
     */
    public class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            //未通过分享js获取分享信息时，取页面中的第一张图片
            if (!isShareJsLoaded) {
                // Called by the delayed script posted in onPageFinished with the page's html
                // innerHTML; the first image found becomes the share image.
                getWebViewParams().getShare().img = getImgStr(html);
            }
        }

        @JavascriptInterface
        public void fetchShareInfo(String json) {
            // A null result from fromJson leaves isShareJsLoaded false, so a later showSource can
            // still set the image, and getShare will rebuild an empty share object.
            getWebViewParams().share = WebViewShareVo.fromJson(json);
            isShareJsLoaded = getWebViewParams().share != null;
        }
    }

    /**
     * Synchronized because both the UI thread and the JavaScript bridge thread reach the lazily
     * created params object.
     */
    private synchronized WebViewParams getWebViewParams() {
        if (mWebViewParams == null)
            mWebViewParams = new WebViewParams();

        return mWebViewParams;
    }

    /**
     * Finds the views, installs the JavaScript bridge, then loads the URL if one is set, or else
     * the HTML data; returns false without loading when neither is set.
     */
    @SuppressLint("AddJavascriptInterface")
    private boolean initView() {

        mProgressBar = (ProgressBar) findViewById(R.id.my_progress);
        mWebView = (WebView) findViewById(R.id.webview_base);

        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "pelvavik");

        if (!TextUtils.isEmpty(getWebViewParams().url)) {

            // The initial URL is first offered to UrlParser, but it is loaded afterwards whatever
            // the parser returns.
            UrlParser.getInstance().parser(getActivity(), getWebViewParams().url);
            loadUrl(getWebViewParams().url);
        } else if (getWebViewParams().data != null) {
            String mimeType = "text/html; charset=UTF-8";
            mWebView.loadData(getWebViewParams().data, mimeType, null);
            // Each WebView load in this class is paired with the matching
            // SensorsDataAutoTrackHelper call so the same load is reported to the tracker.
            SensorsDataAutoTrackHelper.loadData2(mWebView, getWebViewParams().data, mimeType, null);
        } else {
            return false;
        }
        updateLeftButton(false);
        return true;
    }

    /**
     * Rebuilds the left navigation area each time it is called: back always, plus a "关闭" close
     * text when showClose is true, which happens after an in-page goBack.
     */
    private void updateLeftButton(Boolean showClose) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        View backView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_navigation_title_left_button, null);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back first tries in-page history through onPressBackMenu and pops the fragment
                // only if that did not handle it.
                if (!onPressBackMenu()) {
                    navigationController.popBack();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(backView);
        if (showClose) {
            TextView close = new TextView(getContext());
            close.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            close.setLayoutParams(params);
            close.setText("关闭");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    popBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            linearLayout.addView(close);
        }
        navigationController.setLeftButton(linearLayout);
    }

    /**
     * Rebuilds the whole right navigation area: an optional share icon, then the "more" menu
     * button, each followed by an 11dp spacer.
     */
    private void updateNavigationRight(boolean showShare) {

        if (getActivity() == null)
            return;

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER_VERTICAL);

        if (showShare) {

            ImageView ivShare = new ImageView(getActivity());
            ivShare.setImageResource(R.drawable.navbar_share);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    final WebViewShareVo webViewShareVo = getWebViewParams().getShare();

                    // A page without its own share URL shares the current history URL.
                    if (TextUtils.isEmpty(webViewShareVo.url)) {
                        webViewShareVo.url = getCurrentUrl();
                    }
                    //分享正文的链接不显示用户和导购token等信息
                    String shareUrl = UrlUtil.removeParams(webViewShareVo.url, TOKEN);

                    shareUrl = UrlUtil.removeParams(shareUrl, STAFF_ID);

                    ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, getActivity(), webViewShareVo.title, webViewShareVo.content, webViewShareVo.img, shareUrl,
                            new ShareUtils.OnShareListener() {
                                @Override
                                public void onSuccess(String result) {
                                    SharedCallbackRequest shareCallbackReq = new SharedCallbackRequest();
                                    shareCallbackReq.share_url = webViewShareVo.url;

                                    String url = UrlProvider.Companion.getPhpUrl("/activity/shareSuccess");
                                    // After a successful share the server may return direct_url; a
                                    // non-empty value is loaded in this WebView.
                                    HttpHelperBuilder.getDefaultHttpHelper(getActivity()).post(url, shareCallbackReq, SharedCallbackResponse.class, new LeRequestListener() {
                                        @Override
                                        public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                            SharedCallbackResponse sharedCallbackResponse = (SharedCallbackResponse) context.getResponseObject();
                                            String direct_url = sharedCallbackResponse.direct_url;
                                            if (!TextUtils.isEmpty(direct_url)) {
                                                loadUrl(direct_url);
                                            }
                                        }

                                        @Override
                                        public void onRequestFailed(@NonNull String url, @NonNull HttpContext context) {

                                        }
                                    });
                                }
                            });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            layout.addView(ivShare);
            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11), 0));
            layout.addView(space);

        }
        // True when there is no new message, which selects the "_no" icons for both the more
        // button and the message item.
        final boolean needShowMessageTips = !MessageOperation.hasNewMessage(getContext());
        final ImageView btnMore = new ImageView(getActivity());
        if (needShowMessageTips) {
            btnMore.setImageResource(R.drawable.toolbar_h5_more_no);
        } else {
            btnMore.setImageResource(R.drawable.toolbar_h5_more_yes);
        }
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                QuickAction quickAction = new QuickAction(getActivity());

                final String[] title = new String[]{"购物车", "首页", "搜索", "消息"};
                final int[] resId = {R.drawable.toolbar_more_shop, R.drawable.toolbar_more_index,
                        R.drawable.toolbar_more_search, needShowMessageTips ? R.drawable.toolbar_more_message_no : R.drawable.toolbar_more_message_yes};
                // Action ids 0 to 3 are the indices into title and resId and match the switch
                // cases below: 0 cart, 1 home, 2 search, 3 messages.
                for (int i = 0; i < 4; i++) {
                    ActionItem actionItem = new ActionItem(getActivity(), title[i], 0, resId[i]);
                    actionItem.setActionId(i);
                    quickAction.addQuickActionItem(actionItem);
                }

                quickAction.setOnClickQuickActionListener(new QuickAction.OnClickQuickActionListener() {
                    @Override
                    public void onClickQuickAction(int actionId) {
                        switch (actionId) {
                            case 0://购物车
                                pushActivity(RootShoppingCartActivity.class);
                                break;
                            case 1://首页
                                ((LeApplication) getActivity().getApplicationContext()).pushToHomePage(getActivity());
                                break;
                            case 2://搜索
                                pushActivity(ProductSearchActivity.class);
                                break;
                            case 3://消息
                                // The message center is opened through checkLoginAndIntent, which
                                // receives the intent so it can gate on login.
                                UserOperation.checkLoginAndIntent(getActivity(), new Intent(getActivity(), NewMessageCenterActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                });
                quickAction.show(btnMore);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout.addView(btnMore);

        Space space = new Space(getActivity());
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11), 0));
        layout.addView(space);

        navigationController.setRightButton(layout);
    }

    /**
     * When set, every link clicked in the page goes to onLoadUrl and the WebView does not load it
     * itself.
     */
    public interface UrlListener {
        void onLoadUrl(String url);
    }

    /**
     * 设置URL监听器
     *
     * @param urlListener
     */
    public void setUrlListener(UrlListener urlListener) {
        this.mUrlListener = urlListener;
    }

    /**
     * webViewCore must exist before setWebViewClient, which calls initWithWebView on it.
     */
    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        webViewCore = new WebViewCore();
        initView();  //初始化WebView
        // Removes the dots from the app version, for example "1.2.3" becomes "123", before it is
        // appended to the user-agent marker passed to WebViewBuilder.
        String app = AppUtils.getAppVersion(getContext()).replace(".", "");
        WebViewBuilder.buildSetting(mWebView, " pelvavik_app_an_6002005_" + app + "_oadzApp");
        setWebViewClient();

        BusManager.getInstance().register("event_login_receiver", this);
        BusManager.getInstance().register("event_logout_receiver", this);
        BusManager.getInstance().register("EVENT_PUSH_MESSAGE_KEY", BasicWebViewFragmentBackup.this);
    }

    /**
     * Redraws the right buttons so the message icon state is current, and reloads when the current
     * URL carries isRefresh=1.
     */
    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        updateNavigationRight(isShare);
        if ("1".equals(UrlUtil.getUrlQuery(getCurrentUrl()).get("isRefresh"))) {
            reload();
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_base_webview;
    }

    public void setWebViewClient() {

        // WebViewCore reports progress and title; a new title also becomes the share content when
        // a share object exists.
        webViewCore.initWithWebView(mWebView, new WebViewCore.WebViewListener() {

            @Override
            public void onWebViewProgressChanged(int newProgress) {
                if (mProgressBar != null)
                    mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onWebViewTitleChanged(String title) {
                if (getWebViewParams().share != null) {
                    getWebViewParams().share.content = title;
                }
                onWebViewTitleSetter(title);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                if (getActivity() == null) return;
                // Needs the activity's main handler for the delay; without an activity the source
                // scan is skipped, but the rest of this method still runs.
                BaseFrameActivity baseActivity = (BaseActivity) BasicWebViewFragmentBackup.this.getActivity();
                if (baseActivity != null) {
                    //延时将页面源码回传给showSource，用于提取分享图片
                    baseActivity.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (view != null) {
                                    String url_js = "javascript:window.pelvavik.showSource(document.getElementsByTagName('html')[0].innerHTML);";
                                    view.loadUrl(url_js);
                                    SensorsDataAutoTrackHelper.loadUrl2(view, url_js);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
                WebSettings webSettings = view.getSettings();
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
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
                getWebViewParams().share = new WebViewShareVo();
                isShareJsLoaded = false;
                isWebViewLoadingError = false;

                // about:blank and empty URLs, including the blank page loaded after an error, are
                // neither shown as progress nor added to history.
                if (!TextUtils.isEmpty(url) && !WEBVIEW_BLANK.equals(url)) {
                    ViewUtil.setViewVisibility(View.VISIBLE, mProgressBar);

                    if (mLoadHistoryUrls != null && (mLoadHistoryUrls.isEmpty()
                            || !url.equals(mLoadHistoryUrls.peekLast()))) { //当前url和队列最后不同则放入队列
                        mLoadHistoryUrls.add(url);
                    }
                }

            }

            // Reports only main-frame failures; errors for images or scripts inside the page do
            // not replace the page with the error view.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    String errorMessage = error.getDescription().toString();
                    LogUtils.i("webview", "onReceivedError1 error: " + errorMessage);
                    onWebViewLoadingError(view, errorMessage);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置了mUrlListener时由其处理链接
                if (mUrlListener != null) {
                    mUrlListener.onLoadUrl(url);
                    return true;
                }

                try {
                    // A whitelisted scheme such as tel: is handed to the system with ACTION_VIEW;
                    // if that throws, for example when no app can open it, false lets the WebView
                    // deal with the link.
                    if (WebViewWhiteList.get().isWhiteScheme(url)) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;

                    }
                } catch (Exception e) {
                    // 无法处理的链接交给WebView
                    return false;
                }

                url = onWebViewLoadingUrl(url);
                LogWatcher.getInstance().putMessage("webview", "shouldOverrideUrlLoading: " + url);

                if (UrlParser.getInstance().parser(getActivity(), url)) {
                    // try to handle the url
                    return true;
                }

                // Always returns true, because loading goes through loadUrl so that token,
                // staff_id and Referer are applied.
                loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //6.0以上由新的onReceivedError处理
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                LogUtils.i("webview", "onReceivedError2:  " + errorCode);
                onWebViewLoadingError(view, description);
            }
        });
    }

    @Override
    public void onWebViewLoadingError(WebView view, String errorMessage) {
        if (mProgressBar != null)
            mProgressBar.setProgress(100);

        view.stopLoading();
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(view, null, "", "text/html", "utf-8", null);
        isWebViewLoadingError = true;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getDialogHUB().dismiss();
                isWebViewLoadingError = false;
                loadUrl(getCurrentUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        if (!TextUtils.isEmpty(errorMessage) && NetWorkUtils.isNetworkConnected(getContext())) {
            getDialogHUB().showNotErrorView(onClickListener, false);
        } else {
            getDialogHUB().showNotErrorView(onClickListener, false);
        }
    }

    /**
     * loadUrl之前再次包装url
     *
     * @param url
     * @return
     */
    protected String onWebViewLoadingUrl(String url) {
        String staff_id = UrlUtil.getUrlQuery(getCurrentUrl()).get(STAFF_ID);
        if (ObjectUtils.isNotNull(staff_id)) {
            url = UrlUtil.appendParams(url, STAFF_ID, staff_id);
        }
        return url;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void onWebViewTitleSetter(String title) {
        if (navigationController != null) {
            if (WEBVIEW_BLANK.equals(title)
                    || "data:text/html;charset=utf-8;base64,".equals(title)) {
                navigationController.setTitle("网页加载失败");
            } else {
                navigationController.setTitle(title);
            }
        }
    }

    /**
     * 加载url
     *
     * @param url
     * @param referer
     */
    protected void loadUrl(String url, String referer) {

        if (TextUtils.isEmpty(url)) {
            LogUtils.i("webview", "error :load url is null");
            return;
        }

        String staff_id = UrlUtil.getUrlQuery(getCurrentUrl()).get(STAFF_ID);
        // For example, with the current URL having staff_id=7, an own-host URL x becomes x plus
        // token=<token> and then staff_id=7, while a foreign host gets only staff_id.
        String finalUrl = isOwnHost(url) ? UrlUtil.appendParams(url, TOKEN, TokenOperation.getToken(getActivity())) : url;
        if (ObjectUtils.isNotNull(staff_id)) {
            finalUrl = UrlUtil.appendParams(finalUrl, STAFF_ID, staff_id);
        }
        LogUtils.i("webview", "loadUrl: " + UrlUtil.removeParams(finalUrl, TOKEN));
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", referer);
        if (!url.startsWith("youku://")) {   //youku链接不在WebView中加载
            mWebView.loadUrl(finalUrl, extraHeaders);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, finalUrl, extraHeaders);
        }
    }

    /**
     * A URL counts as own host when its host matches, ignoring case, either the fragment's initial
     * URL host or the host of the shareSuccess API; a URL with no host never does.
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(String.valueOf(getWebViewParams().url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(UrlProvider.Companion.getPhpUrl("/activity/shareSuccess")).getHost());
    }

    /**
     * 页面开始加载时回调
     *
     * @param url
     * @return
     */
    protected String onWebViewPageStarted(String url) {
        return url;
    }

    /**
     * @param isShare
     * @Description 是否分享
     */
    @Override
    public void isShare(boolean isShare) {
        this.isShare = isShare;

    }

    @Override
    public void setUrl(String url) {
        getWebViewParams().url = url;
    }

    @Override
    public void loadUrl(String url) {
        // Uses the current history URL as the referer.
        loadUrl(url, getCurrentUrl());
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public String getCurrentUrl() {
        if (mLoadHistoryUrls != null && !mLoadHistoryUrls.isEmpty()) {
            return mLoadHistoryUrls.peekLast();
        }
        return "";
    }

    @Override
    public boolean onPressBackMenu() {
        if (mWebView != null && mWebView.canGoBack() && !isCurrentUrlNotHomePage()) {
            mWebView.goBack();
            onWebViewTitleSetter(mWebView.getTitle());
            updateLeftButton(true);

            return true;
        }
        return super.onPressBackMenu();
    }

    @Override
    public void finishWebView() {
        if (mLoadHistoryUrls != null && mLoadHistoryUrls.size() > 0 && mWebView != null) {
            if (!getCurrentUrl().equals(mLoadHistoryUrls.peekFirst())) {  //如果当前访问url不是队列首，则加载队列首url
                loadUrl(mLoadHistoryUrls.peekFirst(), "");
            } else {
                popBack();
            }
        } else {
            popBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadHistoryUrls != null) {
            mLoadHistoryUrls.clear();
            mLoadHistoryUrls = null;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        BusManager.getInstance().unRegister("event_login_receiver", this);
    }

    @Override
    public void setData(String data) {
        getWebViewParams().data = data;

    }

    @Override
    public void showRightMoreButton(boolean show) {

    }

    @Override
    public void onBusEvent(String event, Object data) {

        if (mWebView == null)
            return;

        if ("event_login_receiver".equals(event) || "event_logout_receiver".equals(event)) {

            String cUrl = mWebView.getUrl();
            // The login and logout events are expected to carry a Boolean; any other payload would
            // make this cast throw.
            boolean isLogin = (boolean) data;

            cUrl = onWebViewLoadingUrl(cUrl);

            if (!isLogin) {
                cUrl = UrlUtil.removeParams(cUrl, TOKEN);
            }

            loadUrl(cUrl);
        } else if ("EVENT_PUSH_MESSAGE_KEY".equals(event)) {
            if ("1".equals(data)) {
                updateNavigationRight(isShare);
            }
        }
    }

    /**
     * 当前url(去掉token后)是否与队列首url相同
     *
     * @return
     */
    public boolean isCurrentUrlNotHomePage() {
        if (mLoadHistoryUrls != null && !mLoadHistoryUrls.isEmpty() && !TextUtils.isEmpty(getCurrentUrl())) {
            String currentUrl = getCurrentUrl();
            currentUrl = UrlUtil.removeParams(currentUrl, TOKEN);
            String firstUrl = mLoadHistoryUrls.peekFirst();
            firstUrl = UrlUtil.removeParams(firstUrl, TOKEN);
            boolean isEqual = currentUrl.equals(firstUrl);
            LogUtils.i("webview", "isCurrentUrlNotHomePage   currentUrl: " + currentUrl + "   firstUrl: " + firstUrl);
            return isEqual;
        }
        return false;
    }

    /**
     * 通过html内容获取img标签的图片内容
     */
    public String getImgStr(String htmlStr) {
        String img = "";
        Matcher m = htmlPattern.matcher(htmlStr);
        if (m.find()) {
            // 得到<img />数据
            img = "," + m.group();
            // 匹配<img>中的src数据
            Matcher m2 = srcPattern.matcher(img);
            if (m2.find()) {
                img = m2.group(1);
            }
        }
        if (!TextUtils.isEmpty(img) && !img.startsWith("http://")) {
            try {
                // If the current URL cannot be parsed, the relative value is returned unchanged
                // after the stack trace.
                img = "http://" + new URI(getCurrentUrl()).getHost() + img;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return img;
    }

    /**
     * 需要自定义的webViewScheme 可在白名单中添加
     */
    private static class WebViewWhiteList {

        private static WebViewWhiteList instance;
        private int WHITE = 1;
        private int BLACK = 2;
        private HashMap<String, Integer> map = new HashMap<>();

        public WebViewWhiteList() {
            map.put("weixin://", WHITE); //add whites
            map.put("upwrp://", WHITE); //add whites
            map.put("alipays://", WHITE); //add whites
            map.put("mailto://", WHITE);
            map.put("tel://", WHITE);
            map.put("mailto:", WHITE);
            map.put("tel:", WHITE);
        }

        public static WebViewWhiteList get() {
            if (instance == null)
                instance = new WebViewWhiteList();
            return instance;
        }

        public boolean isWhiteScheme(String url) {
            String scheme = url.contains("://") ? url.substring(0, url.indexOf("://") + 3) : url.substring(0, url.indexOf(":") + 1);
            return (map.get(scheme) != null) && (map.get(scheme) == WHITE);
        }
    }

    /**
     * Holds what the fragment was asked to show, a URL or raw HTML data, plus the share info for
     * the current page.
     */
    private class WebViewParams {

        private String data;
        private WebViewShareVo share;
        private String url;

        /**
         * Creates an empty share object on demand, so callers such as the share click and
         * showSource never receive null.
         */
        public WebViewShareVo getShare() {

            if (share == null) {
                share = new WebViewShareVo();
            }

            return share;
        }
    }
}
