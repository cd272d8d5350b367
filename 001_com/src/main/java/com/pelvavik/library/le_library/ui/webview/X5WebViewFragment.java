/*
 * Hosts a Tencent X5 WebView in a fragment. It loads either a configured URL or raw HTML, adds
 * login parameters to URLs on app hosts, and mirrors page state in the navigation bar.
 * onLazyCreate applies the settings, user agent and clients, then starts the first load. The
 * WebViewClient callbacks record each finished URL in WebViewHistoryHelper, and getCurrentUrl,
 * back handling, reloads and referers all read from it. Share data lives in WebViewParams; it is
 * reset on each page start and refilled from the "pelvavik" JavaScript bridge and the page title.
 * Bus events are registered on resume, and file chooser and address-picker results come back
 * through onActivityResult, keyed by request code.
 */
package com.pelvavik.library.le_library.ui.webview;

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
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ThreadUtils;
import com.dorvino.pelvavik.ui.frame.Callback;
import com.dorvino.pelvavik.ui.frame.InfoVo;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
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
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.CalendarUtil;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.utils.BitmapUtil;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.model.WebViewShareVo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.WebViewService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.liuyh.com.lelibrary.R;

import org.jetbrains.annotations.NotNull;

/**
 * Implements WebViewInterface so a host can set the URL, HTML data, share flag and more button
 * before lazy creation runs. It implements BusEventObserver to receive the events registered in
 * onLazyOnResume.
 */
public class X5WebViewFragment extends BaseFragment implements BusEventObserver, WebViewInterface {
    /**
     * Created lazily. Always read it through getWebViewParams so the bridge thread and the UI
     * thread see one instance.
     */
    private WebViewParams webParams;
    public LeX5WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Request code for the array-based chooser started by onShowFileChooser. onActivityResult
     * answers mFilePathCallback for it.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Request code for the single-Uri openFileChooser variants. onActivityResult answers
     * mUploadMessage for it.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending single-Uri upload callback. It is set to null once onActivityResult has delivered a
     * value, so a result is delivered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri upload callback. Before a new chooser replaces it, the old one receives
     * null so that page's file request is released.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Set to a plain absolute path by createImageFile, then overwritten with a "file:" form that
     * onActivityResult parses into a Uri.
     */
    private String mCameraPhotoPath;
    /**
     * Decides whether updateNavigationRight shows the share button. It is set through isShare()
     * and applied on each resume.
     */
    private boolean isShare;
    private boolean isShowRightMoreButton;
    /**
     * Records whether page JavaScript has supplied share info through fetchShareInfo. showSource
     * checks it and onPageStarted resets it. It is volatile because the bridge calls and the page
     * callbacks both touch it.
     */
    private volatile boolean isShareJsLoaded;
    /**
     * Set by onWebViewLoadingError. It is cleared when a new page starts or when the retry button
     * is clicked.
     */
    public boolean isWebViewLoadingError;
    /**
     * Created in onLazyCreate. getCurrentUrl, loadUrl and the back handling all depend on it, so
     * none of them may run before lazy creation.
     */
    private WebViewHistoryHelper webViewHistoryHelper;

    /**
     * Query parameter that loadUrl appends for app hosts when a user id is cached.
     */
    public static final String SHARE_USER_ID = "share_user_id";
    /**
     * Query parameter carrying the login token. It is appended for app hosts, stripped from log
     * lines and share URLs, and removed on logout.
     */
    public static final String TOKEN = "token";
    /**
     * Query parameter copied from the current page into each next URL, so a sharer's staff id
     * follows the user across navigations.
     */
    public static final String STAFF_ID = "staff_id";

    /**
     * When set, shouldOverrideUrlLoading hands every navigation to this listener and skips all of
     * its other handling.
     */
    private UrlListener mUrlListener;
    /**
     * Fallback for navigations that neither the scheme whitelist nor UrlParser claimed. initView
     * installs the default.
     */
    public LeWebViewHandler webViewHandler;

    /**
     * Finds the first <img ...> tag, ignoring case. getImgStr then runs srcPattern on the matched
     * tag.
     */
    private Pattern htmlPattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures a src value up to a quote, '>' or whitespace. For example, `,<img src="a.png"
     * alt=x>` gives group(1) = "a.png".
     */
    private Pattern srcPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");

    public interface UrlListener {
        void onLoadUrl(String url);
    }

    @Override
    protected int onLayoutInflate() {
        // Layout that must contain the my_progress, webview_x5 and webview_base views used by
        // initView.
        return R.layout.fragment_base_webview;
    }

    @Override
    protected void onLazyCreate(View parentView) {
        // The history helper is created before initView and before any load, because getCurrentUrl
        // reads it.
        super.onLazyCreate(parentView);
        webViewHistoryHelper = new WebViewHistoryHelper();
        initView();
        // Downloads are not handled in-app. The URL goes to any browsable activity that can view
        // it, and a failure (for example no handler) shows a toast with the exception message.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Context context = mWebView.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage(mWebView.getContext(), "无法下载：" + e.getMessage());
                }
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口。使页面适配手机
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }

        // Users with a non-empty cached "pelvavik_user_flag" get the "_pelvavikGray" suffix on the
        // user agent.
        BaseProvider.Provider preProvider = new SharedPreferencesProvider().getProvider(requireActivity());
        String grayTag = "";
        if (preProvider != null) {
            String uid = preProvider.getCache("pelvavik_user_flag");
            if (!TextUtils.isEmpty(uid)) {
                grayTag = "_pelvavikGray";
            }
        }

        // The version has its dots removed, for example "6.2.0" becomes "620". With city_id 1 and
        // the gray flag, the agent ends "..._620_oadzApp_1_pelvavikGray".
        String clientVersion = AppUtils.getAppVersion(getContext()).replace(".", "");
        LocationCityInfo cityLast = CitiesHelper.getCurrentCityFromCacheWithDefault(getActivity());
        String ua = settings.getUserAgentString() + " pelvavik_app_an_6002005_" + clientVersion + "_oadzApp_" + cityLast.city_id + grayTag;
        settings.setUserAgentString(ua);
        // The clients are attached before the first load, so that its onPageStarted and
        // onPageFinished run and the URL reaches the history helper.
        setWebViewClient();
        SensorsDataAPI.sharedInstance().showUpX5WebView(mWebView, true);
        // A URL takes precedence over raw data. The URL is offered to UrlParser first, whose
        // result is ignored here, and then loaded through loadUrl so credentials are appended. If
        // neither is set, nothing loads.
        if (!TextUtils.isEmpty(getWebViewParams().url)) {
            UrlParser.getInstance().parser(getActivity(), getWebViewParams().url);
            loadUrl(getWebViewParams().url);
        } else if (null != getWebViewParams().data) {
            mWebView.loadData(getWebViewParams().data, "text/html; charset=UTF-8", null);//这种写法可以正确解码
        }
    }

    @Override
    public void onLazyOnResume(final Context context) {
        super.onLazyOnResume(context);
        // Bus registration runs 500 ms after each resume, on the UI thread, for the five event
        // keys handled in onBusEvent.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getDefault().register(X5WebViewFragment.this, "event_login_receiver",
                        "event_logout_receiver", "EVENT_SIGN_REMIND_URL", "EVENT_SIGN_RELOAD_URL", "EVENT_PUSH_MESSAGE_KEY");
            }
        }, 500);
        // The right-hand buttons are rebuilt on every resume so the message state read in
        // updateNavigationRight is current.
        updateNavigationRight(isShare);
        // A page opts into reload-on-return with isRefresh=1 in its query. For example,
        // ".../list?isRefresh=1" is reloaded each time the fragment resumes.
        HashMap<String, String> urlQuery = UrlUtil.getUrlQuery(getCurrentUrl());
        if ("1".equals(urlQuery.get("isRefresh"))) { // 返回时重新加载
            reload();
        }
    }

    /**
     * 重新加载 WebView
     */
    @Override
    public void reload() {
        // Reloads the last finished URL through loadUrl, so user id, token and staff_id are
        // applied again. It does nothing once onDestroy has cleared mWebView.
        if (null != mWebView) {
            loadUrl(getCurrentUrl());
        }
    }

    @Override
    public void reloadUrl() {
        super.reloadUrl();
        reload();
    }

    /**
     * Holds the initial URL, the raw HTML and the share info of the current page. share is
     * volatile because the JavaScript bridge replaces it while UI callbacks read it.
     */
    private class WebViewParams {
        private String url;
        private volatile WebViewShareVo share;
        private String data;

        public WebViewShareVo getShare() {
            // Created on demand so callers never get null. onPageStarted replaces the object for
            // every new page.
            if (share == null) {
                share = new WebViewShareVo();
            }
            return share;
        }
    }

    /**
     * Synchronized so the first calls, which can come from the bridge and from the UI thread,
     * cannot each build a separate instance.
     */
    private synchronized WebViewParams getWebViewParams() {
        if (webParams == null) {
            webParams = new WebViewParams();
        }

        return webParams;
    }

    @Override
    public boolean onPressBackMenu() {
        // Navigates back inside the page only while the WebView has history and
        // isCurrentUrlNotHomePage() is false. It pops the same entry from the history helper,
        // refreshes the title and shows the close button. A true return consumes the back press;
        // otherwise super handles it.
        if (mWebView != null && mWebView.canGoBack() && !isCurrentUrlNotHomePage()) {
            mWebView.goBack();
            webViewHistoryHelper.removeLastUrl();
            onWebViewTitleSetter(mWebView.getTitle());
            updateLeftButton(true);
            return true;
        }
        return super.onPressBackMenu(); // 执行自己的返回事件
    }

    /**
     * Hook for subclasses, called from onPageStarted. Its return value is not used there.
     */
    protected String onWebViewPageStarted(String url) {
        return url;
    }

    @SuppressLint("AddJavascriptInterface")
    private boolean initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.my_progress);
        mWebView = (LeX5WebView) findViewById(R.id.webview_x5);
        // Exposes InJavaScriptLocalObj to page scripts as window.pelvavik. The script injected in
        // onPageFinished calls showSource through it.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "pelvavik");
        webViewHandler = new LeWebViewHandler() {
            // Default fallback: http and https URLs are reloaded through loadUrl so app-host
            // parameters are attached. Every other scheme is claimed without loading, so the
            // WebView never tries to open it.
            @Override
            public boolean onWebViewUnKnowHandlerLoading(@NonNull WebView view, @NonNull String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadUrl(url);
                }
                return true;
            }
        };
        // The close button is hidden at first. onPressBackMenu adds it once the user has gone back
        // inside the page.
        updateLeftButton(false);
        View webViewBase = findViewById(R.id.webview_base);
        ViewUtil.swapView(webViewBase, mWebView);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press on an image downloads it and saves it to the album. Returning false
                // in every case leaves the default long-press handling in place.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                int type = hitTestResult.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        String imageUrl = hitTestResult.getExtra();
                        ImageHelper.downloadFromUrl(getContext(), imageUrl, new ImageHelper.ImageDownloadCallback() {
                            @Override
                            public void onImageDownload(Bitmap bitmap) {
                                BitmapUtil.INSTANCE.save2Album(getContext(), bitmap);
                            }
                        });
                        break;
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Always true; onLazyCreate ignores the result.
        return true;
    }

    /**
     * WebView 加载 失败
     */
    public void onWebViewLoadingError(WebView view, String description) {
        // Forces the progress bar to full. The page is then stopped and replaced with empty HTML
        // so the engine's own error page is not shown under the error view.
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }
        view.stopLoading();
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        isWebViewLoadingError = true;
        // The retry button clears the error flag first and then reloads the last finished URL with
        // parameters applied.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogHUB().dismiss();
                isWebViewLoadingError = false; // 点击刷新不判断加载错误
                loadUrl(getCurrentUrl());
            }
        };

        if (TextUtils.isEmpty(description) || !NetWorkUtils.isNetworkConnected(getContext())) {
            getDialogHUB().showNotErrorView(clickListener, false);
        } else {
            getDialogHUB().showNotErrorView(clickListener, false);
        }
    }

    /**
     * 事件传递
     */
    @Override
    public void onBusEvent(String eventKey, Object data) {
        // Events that arrive after onDestroy, when mWebView is null, are dropped.
        if (mWebView == null) {
            return;
        }
        if ("event_login_receiver".equals(eventKey) || "event_logout_receiver".equals(eventKey)) {
            // Login and logout events must carry a Boolean, or the cast throws. Either way the
            // current page is reloaded with staff_id carried over. On logout the token is removed;
            // on login loadUrl appends the new token.
            boolean isLogin = (boolean) data;
            String loadingUrl = onWebViewLoadingUrl(getCurrentUrl());

            if (!isLogin) { // 退出登录时去除token
                loadingUrl = UrlUtil.removeParams(loadingUrl, TOKEN);
            }

            // The current history entry is dropped before the reload, matching the pop that
            // onPressBackMenu does for back navigation.
            webViewHistoryHelper.removeLastUrl();
            loadUrl(loadingUrl);
        } else if ("EVENT_PUSH_MESSAGE_KEY".equals(eventKey)) {
            // Only data "1" triggers a rebuild, so the more button can switch to the new-message
            // icon.
            if ("1".equals(data)) { // 有新消息，导航栏右上角“...”
                updateNavigationRight(isShare);
            }
        } else if ("EVENT_SIGN_REMIND_URL".equals(eventKey)) {
            // Forwards the event's String data to the page function changeRemind. The reload event
            // calls backReload with no argument.
            WebViewHelper.INSTANCE.setJsFunction(mWebView, null, "changeRemind", (String) data);
        } else if ("EVENT_SIGN_RELOAD_URL".equals(eventKey)) {
            WebViewHelper.INSTANCE.setJsFunction(mWebView, null, "backReload");
        }
    }

    private void updateLeftButton(Boolean isShowClose) {
        // Builds a new left container on every call and replaces the previous one. The back view
        // first tries in-page back through onPressBackMenu and only pops the navigation when that
        // returns false.
        LinearLayout leftContainer = new LinearLayout(getContext());
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_navigation_title_left_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onPressBackMenu()) {//执行自己定义的返回事件
                    navigationController.popBack();//执行框架按钮返回事件
                }
            }
        });
        leftContainer.addView(view);
        // The "关闭" text pops the fragment directly, however much page history remains.
        if (isShowClose) {
            TextView closeText = new TextView(getContext());
            closeText.setGravity(Gravity.CENTER);
            closeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            closeText.setText("关闭");
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBack();
                }
            });
            leftContainer.addView(closeText);
        }

        navigationController.setLeftButton(leftContainer);
    }

    /**
     * 跳转到页面
     *
     * @param url
     */
    @Override
    public void loadUrl(String url) {
        // The last finished URL becomes the Referer for the new load.
        loadUrl(url, getCurrentUrl());
    }

    /**
     * 加载 Html 数据
     *
     * @param data
     */
    public void loadData(String data) {
        // Stores the HTML in the params as well as loading it. The mime string carries the charset
        // and the encoding argument is null.
        getWebViewParams().data = data;
        mWebView.loadData(data, "text/html; charset=UTF-8", null);//这种写法可以正确解码
    }

    protected void loadUrl(String url, String reference) {
        // Null or empty URLs are logged and ignored.
        if (TextUtils.isEmpty(url)) {
            LogUtils.i("webview", "error :load url is null");
            return;
        }
        // The query is read from the current page before url is rewritten, so staff_id always
        // comes from the page being left.
        HashMap<String, String> query = UrlUtil.getUrlQuery(getCurrentUrl());
        // URLs on this one host are loaded as given, with no user id, token, staff_id or Referer
        // added.
        if (url.startsWith("https://dlj.51fapiao.cn")) {
            mWebView.loadUrl(url);
            return;
        }
        // User id and token are appended only when isAppHost accepts the target. staff_id is
        // carried to any host.
        String userId = TokenOperation.getUserId(getActivity());
        if (ObjectUtils.isNotNull(userId) && isAppHost(url)) {
            url = UrlUtil.appendParams(url, SHARE_USER_ID, userId);
        }
        String token = TokenOperation.getToken(getActivity());
        if (ObjectUtils.isNotNull(token) && isAppHost(url)) {
            url = UrlUtil.appendParams(url, TOKEN, token);
        }
        String staffId = query.get(STAFF_ID);
        if (ObjectUtils.isNotNull(staffId)) {
            url = UrlUtil.appendParams(url, STAFF_ID, staffId);
        }
        // The token is removed from the logged copy only; the URL that is loaded still carries it.
        LogUtils.i("webview", "loadUrl: " + UrlUtil.removeParams(url, TOKEN));
        // 增加一个 Reference 参数， 在接口中 header 中带入
        Map<String, String> referers = new HashMap<>();
        referers.put("Referer", reference);
        // URLs with this custom scheme are never loaded at all.
        if (!url.startsWith("youku://")) {
            mWebView.loadUrl(url, referers);
        }
    }

    private boolean isAppHost(String url) {
        // Compares the URL's host, ignoring case, with the host of the initial params URL or of
        // the PHP API base URL. String.valueOf turns a null initial URL into "null", whose host is
        // null and matches nothing. An empty host, as in "about:blank", returns false.
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && (host.equalsIgnoreCase(Uri.parse(String.valueOf(getWebViewParams().url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(UrlProvider.getPhpUrl("")).getHost()));
    }

    /**
     * 关闭掉当前界面
     */
    @Override
    public void finishWebView() {
        // Closes the whole fragment, not just the current page.
        popBack();
    }

    /**
     * 获取当前正在显示的 url
     *
     * @return
     */

    @Override
    public String getCurrentUrl() {
        // The URL last recorded by onPageFinished. During a load it still names the previous page.
        return webViewHistoryHelper.getCurrentUrl();
    }

    /**
     * 是不是分享
     *
     * @param isShare
     */
    @Override
    public void isShare(boolean isShare) {
        // Stored only; it takes effect at the next updateNavigationRight, which onLazyOnResume
        // runs.
        this.isShare = isShare;
    }

    /**
     * 设置 Url
     *
     * @param url
     */
    @Override
    public void setUrl(String url) {
        // Sets the URL loaded in onLazyCreate. It also defines one of the hosts that isAppHost
        // accepts.
        getWebViewParams().url = url;
    }

    @Override
    public void setData(String data) {
        // Used by onLazyCreate only when no URL was set.
        getWebViewParams().data = data;
    }

    private void share() {
        WebViewShareVo share = getWebViewParams().getShare();
        // Uses the share URL from page JavaScript if there is one. Otherwise the current URL is
        // written into the share object and kept until the next page start resets it.
        if (TextUtils.isEmpty(share.url)) { // 没有被 js 设置分享的 url ， 则获取当前 url
            share.url = getCurrentUrl();
        }

        // token and staff_id are removed so neither the viewer's credentials nor an inherited
        // staff id leak into the shared link.
        String shareUrl = UrlUtil.removeParams(share.url, TOKEN);
        shareUrl = UrlUtil.removeParams(shareUrl, STAFF_ID);

        try {
            // 增加分享者信息 附加信息到分享控件
            UserVo user = TokenOperation.getUser(getContext());
            int staff_id = 0;
            String qrAvatar = "";
            String qrNickName = "";
            if (user != null) {
                qrAvatar = user.avatar;
                qrNickName = user.nickname;
                staff_id = user.staff_id;
            }

            String qrCodeUrl = shareUrl;
            if (staff_id != 0) {
                qrCodeUrl = UrlUtil.appendParams(qrCodeUrl, STAFF_ID, staff_id + "");
            }

            if (!qrCodeUrl.contains("utm_source=")) {
                qrCodeUrl = UrlUtil.appendParams(qrCodeUrl, "utm_source", "pelvavik_app");
            }
            String encodeUrl = URLEncoder.encode(qrCodeUrl, "utf-8");
            qrCodeUrl = LeSettingInfo.get().setting.web_qrcode_url + "?url=" + encodeUrl;

            // Title fallback order: the page or JavaScript share title, then the navigation title,
            // then a fixed slogan.
            String fShareTitle = share.title;
            if (TextUtils.isEmpty(fShareTitle)) {
                fShareTitle = navigationController.getTitle();
            }
            if (TextUtils.isEmpty(fShareTitle)) {
                fShareTitle = "惊喜活动你我共享！";
            }

            InfoVo infoVo = new InfoVo(share.img, fShareTitle, "", "", qrAvatar, qrNickName, qrCodeUrl, getCurrentUrl(), staff_id == 0 ? null : staff_id + "");

            // Copied into an effectively final local so the anonymous Callback can read it.
            int finalStaff_id = staff_id;
            ShareUtils.showShareDialog(getChildFragmentManager(), infoVo, new Callback() {
                @Override
                public void callback(@NotNull String target) {

                    // 分享 h5
                    AppTrackUtils.trackShareWeb(getContext(), target, finalStaff_id == 0 ? null : finalStaff_id + "", getCurrentUrl());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新标题栏
     */
    private void updateNavigationRight(boolean isShowRightMoreButton) {
        // A new container replaces the right button on each call. The parameter controls the share
        // button and the field this.isShowRightMoreButton controls the more button.
        if (getActivity() == null) {
            return;
        }

        LinearLayout rightContainer = new LinearLayout(getActivity());
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        if (isShowRightMoreButton) {
            ImageView shareButton = new ImageView(getActivity());
            shareButton.setImageResource(R.drawable.navbar_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            rightContainer.addView(shareButton);

            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11f), 0));
            rightContainer.addView(space);
        }

        if (this.isShowRightMoreButton) {
            // When MessageOperation.hasNewMessage returns false, needShowMessageTips is true and
            // the "no" icon is used. The value is captured at build time and passed to the service
            // on click, so it changes only when the bar is rebuilt.
            boolean needShowMessageTips = !MessageOperation.hasNewMessage(getContext());
            ImageView moreBtn = new ImageView(getActivity());
            if (needShowMessageTips) {
                moreBtn.setImageResource(R.drawable.toolbar_h5_more_no);
            } else {
                moreBtn.setImageResource(R.drawable.toolbar_h5_more_yes);
            }
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseService.get(WebViewService.class).getService().onMenuClicked(needShowMessageTips, moreBtn);
                }
            });
            rightContainer.addView(moreBtn);
        }

        // An 11 dp trailing spacer is added in every case, even when no button is shown.
        Space space = new Space(getActivity());
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11f), 0));
        rightContainer.addView(space);

        navigationController.setRightButton(rightContainer);
    }

    /**
     * Bridge object visible to page scripts as window.pelvavik. Its methods write share state that
     * the share dialog reads later.
     */
    public class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            //也可以把整体html传递回来
            if (!isShareJsLoaded) {
                //没加载js，尝试从html中加载。 用来解析出图片
                getWebViewParams().getShare().img = getImgStr(html);
            }
        }

        @JavascriptInterface
        public void fetchShareInfo(String json) {

            // Replaces the share object for the page. If fromJson returns null, the flag stays
            // false and getShare later creates an empty object.
            getWebViewParams().share = WebViewShareVo.fromJson(json);
            isShareJsLoaded = getWebViewParams().share != null;
        }
    }

    public String getImgStr(String htmlStr) {
        // Returns "" when the HTML has no img tag, since srcPattern cannot match an empty string.
        // With a tag, it returns the captured src value, or the comma-prefixed tag if no src
        // matches.
        String imgUrl = "";
        Matcher matcherImg = htmlPattern.matcher(htmlStr);
        if (matcherImg.find()) {
            // 获取img标签中src内容
            // 获取img标签
            imgUrl = "," + matcherImg.group();

        }
        Matcher matcherSrc = srcPattern.matcher(imgUrl);
        if (matcherSrc.find()) {
            // 获取src路径

            String src = matcherSrc.group(1);
            imgUrl = src;

        }


        return imgUrl;
    }

    public void setUrlListener(UrlListener urlListener) {
        // Once set, every in-page navigation goes to this listener instead of being loaded.
        mUrlListener = urlListener;
    }

    /**
     * Blank URL; onPageStarted skips the progress bar for it and onWebViewTitleSetter maps it to
     * the failure title.
     */
    public String WEBVIEW_BLANK = "about:blank";


    /**
     * Requires mWebView, so it must run after initView.
     */
    public void setWebViewClient() {
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops here if the fragment is already detached, because the work below needs a
                // context.
                if (getActivity() == null) { // 此时可能调用回退方法以及关闭界面调用 getActivity() 可能导致空指针
                    return;
                }

                if ((BaseActivity) getActivity() != null) {
                    // 界面加载完成，并显示出当前加载的日历事件
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (view != null) {
                                    view.loadUrl("javascript:window.pelvavik.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                                    WebViewHelper.INSTANCE.setJsFunction(view, null, "changeRemind", CalendarUtil.INSTANCE.isGrantedAndHasEffectiveEvent(getContext()) ? "1" : "0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                ViewUtil.setViewVisibility(View.GONE, mProgressBar);
                String title = mWebView.getTitle();
                LogUtils.i("webview", "onPageFinished title: " + title + " url: " + url);

                // Finished URLs are the only source of history. This is why getCurrentUrl lags
                // behind an in-progress load.
                webViewHistoryHelper.onWebViewLoadingUrl(url);

                onWebViewTitleSetter(title);
                if (!TextUtils.isEmpty(title)) {
                    // A non-empty page title becomes the share title. onReceivedTitle fills the
                    // share content instead.
                    getWebViewParams().getShare().title = title;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.i("webview", "onPageStarted url: " + url);
                onWebViewPageStarted(url);
                // Every new page starts with empty share info and cleared flags, so data from the
                // previous page is never shared.
                getWebViewParams().share = new WebViewShareVo();
                isShareJsLoaded = false;
                isWebViewLoadingError = false;
                // Empty and about:blank loads, such as the blanking done on error, do not show the
                // progress bar.
                if (!TextUtils.isEmpty(url) && !WEBVIEW_BLANK.equals(url)) { // blank
                    ViewUtil.setViewVisibility(View.VISIBLE, mProgressBar);
                }
            }


            @Override
            @RequiresApi(api = 23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page; failed images or scripts are ignored.
                if (request.isForMainFrame()) {
                    String errorStr = error.getDescription().toString();
                    LogUtils.i("webview", "onReceivedError1 error: " + errorStr);
                    onWebViewLoadingError(view, errorStr);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in this method stops the WebView from loading the URL itself. The
                // checks run in order: listener, whitelisted schemes opened externally, UrlParser
                // routes, then the fallback handler.
                if (mUrlListener != null) {
                    mUrlListener.onLoadUrl(url);
                    return true;
                }

                boolean result = false;
                try {
                    if (LeWebViewWhiteHelper.Companion.getInstance().isWhiteScheme(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                // staff_id from the current page is carried into the target before routing.
                String targetUrl = onWebViewLoadingUrl(url);
                LogWatcher.getInstance().putMessage("webview", "shouldOverrideUrlLoading: " + targetUrl);
                if (UrlParser.getInstance().parser(getActivity(), targetUrl)) {
                    result = true;
                    return result;
                }
                if (webViewHandler.onWebViewUnKnowHandlerLoading(view, targetUrl)) {
                    result = true;
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On Android M and later the request-based overload handles errors, so this older
                // callback returns early to avoid reporting the error twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                LogUtils.i("webview", "onReceivedError2:  " + errorCode);
                onWebViewLoadingError(view, description);
            }
        });
    }

    protected String onWebViewLoadingUrl(String originUrl) {
        // 页面的分享逻辑
        HashMap<String, String> query = UrlUtil.getUrlQuery(getCurrentUrl());
        String staffId = query.get(STAFF_ID);
        if (ObjectUtils.isNotNull(staffId)) {
            originUrl = UrlUtil.appendParams(originUrl, STAFF_ID, staffId);
        }
        return originUrl;
    }

    protected void onWebViewTitleSetter(String title) {
        if (navigationController != null) { // 防止异常
            // A blank page, or the title of an empty base64 data URL, shows "网页加载失败" instead of
            // the raw title.
            if (WEBVIEW_BLANK.equals(title) || "data:text/html;charset=utf-8;base64,".equals(title)) {
                navigationController.setTitle("网页加载失败");
            } else {
                navigationController.setTitle(title);
            }

        }
    }

    /**
     * Field initializer; the callbacks read fragment fields at call time, not at construction.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The JavaScript result is confirmed as soon as the dialog opens, so the page does not
            // wait for the user. The dialog is not cancelable and swallows every key, so only its
            // OK button closes it.
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(webView.getContext(), "", message);
            builder.setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i,
                                     KeyEvent keyEvent) {
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(webView.getContext(), "", message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            // 屏蔽所有按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return true;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // At 100 percent the bar hides after 100 ms. onPageFinished also hides it.
                if (newProgress == 100) {
                    ThreadPoolUtil.getMainHandle().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.setViewVisibility(View.GONE, mProgressBar);
                        }
                    }, 100);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, final String title) {
            super.onReceivedTitle(webView, title);

            // Posted to the main thread because it changes the navigation title. The title goes
            // into the share content, not the share title.
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getWebViewParams().share != null) {
                        // 更新Title
                        getWebViewParams().share.content = title;
                    }
                    // 设置导航栏标题
                    onWebViewTitleSetter(title);
                }
            });
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // The storage permission is requested first. If it is denied, the page's callback gets
            // null at once so the file input is released. fileChooserParams is ignored and only
            // images are offered.
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A callback still pending from an earlier chooser receives null
                            // before this one replaces it.
                            if (mFilePathCallback != null) {
                                mFilePathCallback.onReceiveValue(null);
                            }
                            mFilePathCallback = filePathCallback;
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePictureIntent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = createImageFile();
                                // The extra receives the plain path that createImageFile has just
                                // stored. The next line replaces the field with the "file:" form.
                                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                                if (photoFile != null) {
                                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                                    // the camera app is handed a content URI of the app's FileProvider: a file URI
                                    // given to another app throws FileUriExposedException on Android 7 and later
                                    Context context = webView.getContext();
                                    // The authority packageName + ".fileprovider" must match a
                                    // FileProvider declared for this app, or getUriForFile throws.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile)
                                            : Uri.fromFile(photoFile));
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                } else {
                                    takePictureIntent = null;
                                }
                            }
                            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            contentSelectionIntent.setType("image/*");
                            Intent[] intentArray;
                            if (takePictureIntent != null) {
                                intentArray = new Intent[]{takePictureIntent};
                            } else {
                                intentArray = new Intent[0];
                            }

                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            filePathCallback.onReceiveValue(null);
                        }
                    });
            // Returning true tells the WebView the callback will be answered, either on denial or
            // in onActivityResult.
            return true;
        }

        // Single-Uri chooser for older WebView versions. All three variants ignore acceptType and
        // capture and offer only images.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // JavaScript-opened windows get a new LeX5WebView added as a child of the current view
            // and handed back through the transport. That child loads every link inside itself.
            // onDestroy removes such children.
            WebView newWebView = new LeX5WebView(view.getContext());
            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            return true;
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Without a pending single-Uri callback the result is dropped.
            if (null == mUploadMessage)
                return;

            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(getActivity(), result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            // Non-OK results deliver null. With no intent data, the camera path is used. Otherwise
            // the data string wins, and the camera path is the fallback.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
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
            TokenOperation.isLogin(getContext());
        } else if (requestCode == REQUEST_CODE_SELECT_ADDRESS) {
            // With RESULT_OK, data must be non-null. When an address id comes back, the
            // H5AddressObject extra must also be present, because its fields are read without a
            // check.
            if (resultCode == Activity.RESULT_OK) {
                String address_id = data.getStringExtra(INTENT_ADDRESS_ID_BUNDLE);
                if (!TextUtils.isEmpty(address_id)) {
                    H5AddressObject h5AddressObject = (H5AddressObject) data.getSerializableExtra(INTENT_RESULT_ADDRESS_INFO);
                    // The address fields are appended to the current URL, which also carries
                    // staff_id, and the page is reloaded. For example, address_id 3 yields
                    // "...?address_id=3&name=..." and so on.
                    String currentUrl = onWebViewLoadingUrl(getCurrentUrl());
                    currentUrl = UrlUtil.appendParams(currentUrl, "address_id", address_id);
                    currentUrl = UrlUtil.appendParams(currentUrl, "name", h5AddressObject.name);
                    currentUrl = UrlUtil.appendParams(currentUrl, "certificate_num", h5AddressObject.number);
                    currentUrl = UrlUtil.appendParams(currentUrl, "mobile", h5AddressObject.mobile);
                    currentUrl = UrlUtil.appendParams(currentUrl, "code", h5AddressObject.code);
                    currentUrl = UrlUtil.appendParams(currentUrl, "gestation_period", h5AddressObject.gestation_period);
                    loadUrl(currentUrl);
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Request code for the address picker; it differs from the chooser codes 1 and 2.
     */
    public static int REQUEST_CODE_SELECT_ADDRESS = 13;
    /**
     * Intent extra key for the selected address id.
     */
    public static String INTENT_ADDRESS_ID_BUNDLE = "INTENT_ADDRESS_ID_BUNDLE";
    /**
     * Intent extra key for the serialized H5AddressObject.
     */
    public static String INTENT_RESULT_ADDRESS_INFO = "INTENT_RESULT_ADDRESS_INFO";

    /**
     * Serializable so it can travel as an intent extra back into onActivityResult.
     */
    public static class H5AddressObject implements Serializable {
        public String name;
        public String number;
        public String mobile;
        public String code;
        public String gestation_period;

        public H5AddressObject(String name, String number, String mobile, String code, String gestation_period) {
            this.name = name;
            this.number = number;
            this.mobile = mobile;
            this.code = code;
            this.gestation_period = gestation_period;
        }
    }


    private File createImageFile() {
        // A single fixed file, tmp.png at the external storage root, so each capture overwrites
        // the last. A failed createNewFile is only logged and the File is still returned.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child windows are removed and the WebView is destroyed. The field is then set to null so
        // reload and onBusEvent become no-ops.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void showRightMoreButton(boolean isShowRightMoreButton) {
        // Stored only; updateNavigationRight reads it on its next rebuild.
        this.isShowRightMoreButton = isShowRightMoreButton;
    }

    @Override
    public void onWebViewLoadingError(android.webkit.WebView view, String description) {
    }

    /**
     * 当前显示的 Url 是否为首页
     *
     * @return
     */
    public boolean isCurrentUrlNotHomePage() {
        // Returns true when the current URL equals the recorded home page, and false when no home
        // page is recorded. onPressBackMenu only goes back in-page when this is false.
        String homePageUrl = webViewHistoryHelper.getHomePageUrl();
        if (TextUtils.isEmpty(homePageUrl)) {
            return false;
        }
        return webViewHistoryHelper.getCurrentUrl().equals(homePageUrl);
    }

    /**
     * Returning true means the URL was handled and the WebView must not load it.
     */
    public interface LeWebViewHandler {
        boolean onWebViewUnKnowHandlerLoading(@NotNull WebView view, @NotNull String currentUrl);
    }
}
