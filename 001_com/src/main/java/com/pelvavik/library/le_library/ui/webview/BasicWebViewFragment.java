/*
 * Hosts a WebView in a fragment that loads either a URL or inline HTML given through
 * setUrl/setData, adds the login token and the current staff id to outgoing URLs, and keeps its
 * own URL history in WebViewHistoryHelper. In-page navigations pass through
 * shouldOverrideUrlLoading, which hands them to a URL listener, an external app, the app's
 * UrlParser or the overridable LeWebViewHandler, in that order. A chrome client shows page alert
 * and confirm calls as native dialogs and opens camera or gallery pickers, whose results come back
 * in onActivityResult. After each page finishes, injected script sends the page HTML back through
 * the JavaScript bridge so its first image can become the share thumbnail. setUrl or setData must
 * be called before onLazyCreate, because initView reads them only once.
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.WebViewService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.liuyh.com.lelibrary.R;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as a bus observer for login, logout and push events, and implements WebViewInterface,
 * through which callers drive loading, history and sharing.
 */
@Deprecated
public class BasicWebViewFragment extends BaseFragment implements BusEventObserver, WebViewInterface {

    /**
     * Query parameter name that loadUrl appends to app-host URLs, and that is stripped before
     * logging, before sharing and on logout.
     */
    public static final String TOKEN = "token";
    /**
     * Query parameter name that is copied from the current URL onto every newly loaded URL and
     * stripped from shared links.
     */
    public static final String STAFF_ID = "staff_id";
    /**
     * Set by a main-frame load error and cleared when the next page starts or the user taps
     * reload.
     */
    public boolean isWebViewLoadingError;
    public WebView mWebView;
    /**
     * Last-resort handler for navigations that no earlier step in shouldOverrideUrlLoading takes;
     * initView installs one that loads only http/https URLs.
     */
    public LeWebViewHandler webViewHandler;
    /**
     * Compared against both titles and URLs: a page with this title gets the failure title, and
     * starting this URL does not show the progress bar.
     */
    public String WEBVIEW_BLANK = "about:blank";
    /**
     * Finds the first img tag, ignoring case; getImgStr then runs srcPattern over only that match.
     */
    private Pattern htmlPattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the src value, with or without a leading double quote, up to the next quote,
     * closing bracket or whitespace.
     */
    private Pattern srcPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
    private ProgressBar mProgressBar;
    /**
     * Decides whether updateNavigationRight adds the share icon; set through isShare and applied
     * on resume and on push events.
     */
    private boolean isShare;
    /**
     * True once the page has supplied share info through fetchShareInfo, after which showSource
     * stops overwriting the share image; reset on every page start.
     */
    private boolean isShareJsLoaded;
    /**
     * Created lazily by getWebViewParams, so setUrl and setData work before the view exists.
     */
    private WebViewParams mWebViewParams;
    /**
     * Created in onLazyCreate; getCurrentUrl, loadUrl and isCurrentUrlNotHomePage throw if they
     * are called before then.
     */
    private WebViewHistoryHelper webViewHistoryHelper;
    /**
     * Single chrome client shared by every page; setWebViewClient attaches it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be dismissed by keys, because the key listener consumes them all,
            // and it cannot be cancelled.
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(view.getContext(), "", message);
            builder.setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed right after show(), so the page's alert call returns without
            // waiting for the button press.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The page's confirm call waits until one of the buttons or a cancel resolves result;
            // returning true tells the WebView that this client owns the dialog.
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(view.getContext(), "", message);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            // Resolves the page's confirm as cancelled if the dialog is cancelled by any path
            // other than the buttons.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            // Returning true swallows every key, including back, so the dialog closes only through
            // its buttons or a cancel.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            builder.create().show();
            return true;
        }

        // Older WebViews call these overloads by name, which is why they have no @Override. Each
        // stores its callback in mUploadMessage and opens an image picker whose result comes back
        // under FILECHOOSER_RESULTCODE.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);

        }

        // Raw-typed overload with the same behaviour; the accept type is ignored, and only images
        // are ever offered.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "Image Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        // Same picker again; both the accept type and the capture hint are ignored.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress bar is null until initView has run.
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // Applied on the main thread. The title also replaces the share content whenever a
            // share object exists, and onPageStarted creates one for every page.
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getWebViewParams().share != null) {
                        getWebViewParams().share.content = title;
                    }
                    onWebViewTitleSetter(title);
                }
            });
        }

        // Handles file inputs on newer WebViews by offering a camera capture, when a camera app
        // exists, next to an image picker. Returning true means mFilePathCallback must be answered
        // later in onActivityResult.
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                // Only one chooser may be pending, so the old callback is answered with null
                // before the new one is stored.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity()
                    .getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = createImageFile();
                // At this point mCameraPhotoPath is the bare path that createImageFile just
                // stored.
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The "file:" prefix makes Uri.parse in onActivityResult produce a file URI
                    // for the photo the camera writes.
                    mCameraPhotoPath = "file:"
                            + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // The gallery picker is the chooser's main intent, and the camera capture is added as
            // an extra initial option.
            Intent contentSelectionIntent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            // With a camera app present, the chooser lists the camera capture plus every app that
            // answers GET_CONTENT for images; without one, it lists only the latter.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT,
                    contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intentArray);

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            return true;
        }
    };
    private UrlListener mUrlListener;

    /**
     * Returns true when the current URL equals the recorded home page, and false when no home page
     * is recorded; onPressBackMenu uses it to stop in-page back navigation at the home page.
     */
    public boolean isCurrentUrlNotHomePage() {
        String homePageUrl = webViewHistoryHelper.getHomePageUrl();
        if (TextUtils.isEmpty(homePageUrl)) {
            return false;
        }
        return webViewHistoryHelper.getCurrentUrl().equals(homePageUrl);
    }

    private File createImageFile() {
        // One fixed file at the external storage root is reused for every capture. A failure to
        // create it is only logged, and the File is still returned.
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
     * Synchronized because the JavaScript bridge methods call it on a background thread while the
     * UI callbacks call it on the main thread.
     */
    private synchronized WebViewParams getWebViewParams() {
        if (mWebViewParams == null) {
            mWebViewParams = new WebViewParams();
        }
        return mWebViewParams;
    }

    /**
     * Returns false when neither a URL nor data has been set; in that case nothing loads and the
     * left button is not built.
     */
    @SuppressLint("AddJavascriptInterface")
    private boolean initView() {
        mProgressBar = findViewById(R.id.my_progress);
        mWebView = findViewById(R.id.webview_base);
        // Exposes InJavaScriptLocalObj to page scripts as window.pelvavik; the script posted from
        // onPageFinished calls its showSource.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "pelvavik");
        webViewHandler = new LeWebViewHandler() {
            @Override
            public boolean onWebViewUnKnowHandlerLoading(@NonNull WebView view, @NonNull String url) {
                // Only http and https are loaded in place, and every other scheme is dropped.
                // Returning true stops the WebView from loading the URL itself in either case.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadUrl(url);
                }
                return true;
            }
        };
        // A URL takes priority over data. The URL is given to UrlParser first and then loaded
        // whatever the parser returns.
        if (!TextUtils.isEmpty(getWebViewParams().url)) {
            UrlParser.getInstance().parser(getActivity(), getWebViewParams().url);
            loadUrl(getWebViewParams().url);
        } else if (getWebViewParams().data != null) {
            mWebView.loadData(getWebViewParams().data, "text/html; charset=UTF-8", null);
        } else {
            return false;
        }
        // The initial left slot shows only the arrow; the close text appears after the first
        // in-page back step.
        updateLeftButton(false);
        return true;
    }

    /**
     * Rebuilds the whole left slot. The arrow tries an in-page back step through onPressBackMenu
     * and pops the fragment only when that declines, while the close text always pops.
     */
    private void updateLeftButton(Boolean isShowClose) {
        LinearLayout left_container = new LinearLayout(getContext());
        left_container.setOrientation(LinearLayout.HORIZONTAL);
        View arrow = LayoutInflater.from(getActivity()).inflate(R.layout.frame_navigation_title_left_button, null);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onPressBackMenu()) {
                    navigationController.popBack();
                }
            }
        });
        left_container.addView(arrow);
        if (isShowClose) {
            TextView close_text = new TextView(getContext());
            close_text.setGravity(Gravity.CENTER);
            close_text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            close_text.setText("关闭");
            close_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBack();
                }
            });
            left_container.addView(close_text);
        }
        navigationController.setLeftButton(left_container);
    }

    /**
     * Rebuilds the right slot on every call: an optional share icon, then the more button, each
     * followed by an 11dp spacer.
     */
    private void updateNavigationRight(boolean isShare) {
        if (getActivity() == null) return;
        LinearLayout right_container = new LinearLayout(getActivity());
        right_container.setGravity(Gravity.CENTER_VERTICAL);
        if (isShare) {
            ImageView button = new ImageView(getActivity());
            button.setImageResource(R.drawable.navbar_share);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share image comes from showSource, the content from the page title, and
                    // the title from fetchShareInfo; when no share URL is given, the current URL
                    // is used.
                    final WebViewShareVo shareVo = getWebViewParams().getShare();
                    if (TextUtils.isEmpty(shareVo.url)) {
                        shareVo.url = getCurrentUrl();
                    }
                    // Token and staff id are passed through removeParams before the link leaves
                    // the app, but the success callback reports the unfiltered shareVo.url.
                    String filterUrl = UrlUtil.removeParams(UrlUtil.removeParams(shareVo.url, TOKEN), STAFF_ID);
                    ShareUtils.OnShareListener listener = new ShareUtils.OnShareListener() {
                        @Override
                        public void onSuccess(String platform) {
                            SharedCallbackRequest request = new SharedCallbackRequest();
                            request.share_url = shareVo.url;
                            // After a successful share, the link is reported through the silent
                            // HTTP helper, and a non-empty direct_url in the reply is loaded in
                            // this WebView; failures are ignored.
                            HttpHelperBuilder.getSilentHttpHelper(getActivity())
                                    .post(UrlProvider.Companion.getPhpUrl("/activity/shareSuccess"),
                                            request,
                                            SharedCallbackResponse.class,
                                            new LeRequestListener(){
                                                @Override
                                                public void onRequestSuccess(@NonNull String URL, @NonNull HttpContext requtestinfos) {
                                                    SharedCallbackResponse response = requtestinfos.getResponseObject();
                                                    String url = response.direct_url;
                                                    if (!TextUtils.isEmpty(url)) {
                                                        loadUrl(url);
                                                    }
                                                }

                                                @Override
                                                public void onRequestFailed(@NonNull String URL, @NonNull HttpContext requtestinfos) {

                                                }
                                            });
                        }
                    };
                    ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, getActivity(), shareVo.title, shareVo.content, shareVo.img, filterUrl, listener);
                }
            });
            right_container.addView(button);
            Space space = new Space(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11), 0);
            space.setLayoutParams(layoutParams);
            right_container.addView(space);
        }
        // True when MessageOperation reports no new message; it selects the plain icon and is
        // passed to the menu service unchanged.
        final boolean needShowMessageTips = !MessageOperation.hasNewMessage(getContext());
        final ImageView moreBtn = new ImageView(getActivity());
        if (needShowMessageTips) {
            moreBtn.setImageResource(R.drawable.toolbar_h5_more_no);
        } else {
            moreBtn.setImageResource(R.drawable.toolbar_h5_more_yes);
        }
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates the click to the registered WebViewService, together with the message
                // flag and the button itself.
                BaseService.get(WebViewService.class).getService().onMenuClicked(needShowMessageTips, moreBtn);
            }
        });
        right_container.addView(moreBtn);
        Space space = new Space(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(getContext(), 11), 0);
        space.setLayoutParams(layoutParams);
        right_container.addView(space);
        navigationController.setRightButton(right_container);

    }

    /**
     * A blank URL or a bare base64 data prefix arriving as the title is replaced by a fixed
     * failure title; subclasses may override this.
     */
    protected void onWebViewTitleSetter(String title) {
        if (navigationController != null) {
            if (!WEBVIEW_BLANK.equals(title) && !"data:text/html;charset=utf-8;base64,".equals(title)) {
                navigationController.setTitle(title);
            } else {
                navigationController.setTitle("网页加载失败");
            }
        }
    }

    /**
     * Steps back through the app's own history: the last recorded URL is reloaded with an empty
     * referrer and then removed, and with no history left the fragment is popped.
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
     * 获得html第一张图片地址
     */
    public String getImgStr(String html) {
        String imgUrl = "";
        Matcher matcherImg = htmlPattern.matcher(html);
        boolean hasFound = matcherImg.find();
        if (hasFound) {
            imgUrl = "," + matcherImg.group();
        }
        Matcher matcherSrc = srcPattern.matcher(imgUrl);
        if (matcherSrc.find()) {
            imgUrl = matcherSrc.group(1);
        }
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://")) {
            try {
                imgUrl = "http://" + new URI(getCurrentUrl()).getHost() + imgUrl;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return imgUrl;
    }

    @Override
    public void isShare(boolean share) {
        isShare = share;
    }

    /**
     * The current URL becomes the Referer header of the new request.
     */
    @Override
    public void loadUrl(String url) {
        loadUrl(url, getCurrentUrl());
    }

    protected void loadUrl(String url, String referrer) {
        // An empty URL is only logged, and history is left untouched.
        if (TextUtils.isEmpty(url)) {
            LogUtils.i("webview", "error :load url is null");
            return;
        }
        final String currentStaffId = UrlUtil.getUrlQuery(getCurrentUrl()).get(STAFF_ID);
        String tempUrl = isAppHost(url) ? UrlUtil.appendParams(url, TOKEN, TokenOperation.getToken(getActivity())) : url;
        String realUrl;
        if (ObjectUtils.isNotNull(currentStaffId)) {
            realUrl = UrlUtil.appendParams(tempUrl, STAFF_ID, currentStaffId);
        } else {
            realUrl = tempUrl;
        }
        // The token is stripped from the logged URL.
        LogUtils.i("webview", "loadUrl: " + UrlUtil.removeParams(realUrl, TOKEN));
        // History receives the URL as it was passed in, before the token or staff id were added.
        webViewHistoryHelper.onWebViewLoadingUrl(url);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", referrer);
        // URLs with this scheme are recorded in history but never handed to the WebView.
        if (!url.startsWith("youku://")) {
            mWebView.loadUrl(realUrl, extraHeaders);
        }

    }

    /**
     * Compares the host, ignoring case, with the host of the URL given to setUrl and with the API
     * base host. URLs without a host never match, and String.valueOf turns an unset url into
     * "null" rather than passing null to Uri.parse.
     */
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && (host.equalsIgnoreCase(Uri.parse(String.valueOf(getWebViewParams().url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(UrlProvider.getPhpUrl("")).getHost()));
    }

    /**
     * Routes results from the legacy single-URI chooser, from onShowFileChooser, and from request
     * code 10100, which only rechecks login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                String path = ImageFilePath.getPath(getActivity(), result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A camera capture can return no data intent because its output goes to
                // EXTRA_OUTPUT, so the stored photo path is used instead.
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
            // The callback is always answered, with null when the pick is cancelled, and then
            // cleared, so onShowFileChooser sees no pending request.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        } else if (requestCode == 10100) {
            // Rechecks login state when the request with code 10100 returns.
            TokenOperation.isLogin(getContext());
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Ignores every event once the WebView has been destroyed.
     */
    @Override
    public void onBusEvent(String eventTag, Object value) {
        if (this.mWebView == null) {
            return;
        }
        if ("event_logout_receiver".equals(eventTag) || "event_login_receiver".equals(eventTag)) {

            // For the login and logout tags, value must be a Boolean or the cast throws. On logout
            // the token is removed before reloading; on login, loadUrl adds it again for app
            // hosts.
            boolean haslogin = (boolean) value;
            String currentUrl = getCurrentUrl();
            String tempUrl = onWebViewLoadingUrl(currentUrl);

            String realUrl;
            if (!haslogin) {
                realUrl = UrlUtil.removeParams(tempUrl, TOKEN);
            } else {
                realUrl = tempUrl;
            }
            loadUrl(realUrl);
        } else if ("EVENT_PUSH_MESSAGE_KEY".equals(eventTag) && "1".equals(value)) {
            updateNavigationRight(isShare);
        }

    }

    /**
     * Child views are removed before the WebView is destroyed. Nulling the field turns onBusEvent
     * and reload into no-ops afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        BusManager.getDefault().unRegister("event_login_receiver", this);

    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_base_webview;
    }

    /**
     * The history helper must exist before initView runs, because loadUrl reads the current URL
     * from it.
     */
    @Override
    protected void onLazyCreate(View fragmentRoot) {
        super.onLazyCreate(fragmentRoot);
        webViewHistoryHelper = new WebViewHistoryHelper();
        initView();
        final String appVersion = AppUtils.getAppVersion(getContext());
        // The user agent suffix carries the app version with its dots removed; for example,
        // version 1.2.3 contributes 123.
        WebViewBuilder.buildSetting(mWebView, " pelvavik_app_an_6002005_" + appVersion.replace(".", "") + "_oadzApp");
        setWebViewClient();

        // Attaches the analytics SDK to this WebView.
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true, true);
        // Routes all three bus tags to onBusEvent.
        BusManager.getDefault().register("event_login_receiver", this);
        BusManager.getDefault().register("event_logout_receiver", this);
        BusManager.getDefault().register("EVENT_PUSH_MESSAGE_KEY", this);
    }

    /**
     * The right buttons are rebuilt on every resume so that the message icon stays current.
     */
    @Override
    public void onLazyOnResume(Context activity) {
        super.onLazyOnResume(activity);
        updateNavigationRight(isShare);
        // reload the page when the url carries isRefresh=1
        if ("1".equals(UrlUtil.getUrlQuery(getCurrentUrl()).get("isRefresh"))) {
            reload();
        }
    }

    /**
     * Uses the WebView's own back stack unless the current URL is the home page, where the
     * decision passes to the base class. After going back, it refreshes the title and adds the
     * close text.
     */
    @Override
    public boolean onPressBackMenu() {
        if (mWebView != null && mWebView.canGoBack() && !isCurrentUrlNotHomePage()) {
            mWebView.goBack();
            // onPageFinished sets the title again once the earlier page has finished loading.
            onWebViewTitleSetter(mWebView.getTitle());
            updateLeftButton(true);
            return true;
        }
        return super.onPressBackMenu();
    }

    /**
     * Hook called from onPageStarted; subclasses may override it.
     */
    protected String onWebViewPageStarted(String url) {
        return url;
    }

    /**
     * Stops the load, replaces the content with empty data, flags the error and shows the reload
     * view. The reload listener loads the current URL again, and that URL is still held in
     * history.
     */
    public void onWebViewLoadingError(WebView view, String description) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }
        view.stopLoading();// 停止加载,清空WebView内容
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        isWebViewLoadingError = true;

        View.OnClickListener reloadlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogHUB().dismiss();
                isWebViewLoadingError = false;
                loadUrl(getCurrentUrl());


            }
        };
        if (!TextUtils.isEmpty(description) && NetWorkUtils.isNetworkConnected(getContext())) {
            getDialogHUB().showNotErrorView(reloadlistener, false);
        } else {
            getDialogHUB().showNotErrorView(reloadlistener, false);
        }


    }

    protected String onWebViewLoadingUrl(String url) {
        final String currentStaffId = UrlUtil.getUrlQuery(getCurrentUrl()).get(STAFF_ID);
        String tempUrl = url;
        if (ObjectUtils.isNotNull(currentStaffId)) {
            tempUrl = UrlUtil.appendParams(url, STAFF_ID, currentStaffId);
        }
        return tempUrl;
    }

    /**
     * Goes through loadUrl rather than WebView.reload, so the token and staff id are applied
     * again.
     */
    @Override
    public void reload() {
        if (mWebView != null) {
            loadUrl(getCurrentUrl());
        }
    }

    /**
     * Only takes effect if called before onLazyCreate, because initView reads it once.
     */
    @Override
    public void setData(String data) {
        getWebViewParams().data = data;
    }

    /**
     * Only takes effect if called before onLazyCreate; the same URL also decides which hosts
     * isAppHost treats as app hosts.
     */
    @Override
    public void setUrl(String url) {
        getWebViewParams().url = url;
    }

    public void setUrlListener(UrlListener listener) {
        mUrlListener = listener;
    }

    /**
     * Intentionally does nothing in this fragment.
     */
    @Override
    public void showRightMoreButton(boolean show) {
    }

    /**
     * Must run after initView, because it uses mWebView directly.
     */
    public void setWebViewClient() {
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);

                // Nothing is done once the fragment has been detached from its activity.
                if (getActivity() == null) {
                    return;
                }
            /*
            * js加载逻辑
            * */
                BaseFrameActivity activity = ((BaseActivity) getActivity());
                if (activity != null) {
                    // Two seconds after the page finishes, the injected script passes the html
                    // element's innerHTML to showSource, which fills the share image unless the
                    // page has already supplied share info.
                    activity.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (view != null) {
                                    view.loadUrl("javascript:window.pelvavik.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }

                // Image loading is turned back on once the page is done, if it was off.
                if (!(view.getSettings().getLoadsImagesAutomatically())) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                ViewUtil.setViewVisibility(View.GONE, mProgressBar);
                LogUtils.i("webview", "onPageFinished title: " + mWebView.getTitle() + " url: " + url);
                onWebViewTitleSetter(mWebView.getTitle());
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.i("webview", "onPageStarted url: " + url);
                onWebViewPageStarted(url);
                // Every page start resets the share info, the share flag and the error flag, so
                // data from the previous page does not carry over.
                getWebViewParams().share = new WebViewShareVo();
                isShareJsLoaded = false;
                isWebViewLoadingError = false;
                // Starting an empty or blank URL does not show the progress bar.
                if (!TextUtils.isEmpty(url) && !WEBVIEW_BLANK.equals(url)) {
                    ViewUtil.setViewVisibility(View.VISIBLE, mProgressBar);
                }
            }

            // On API 23 and above, only main-frame failures blank the page, so a failed image or
            // script request leaves it alone.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    String description = error.getDescription().toString();
                    LogUtils.i("webview", "onReceivedError1 error: " + description);
                    onWebViewLoadingError(view, description);
                }
            }

            // Returning true keeps the WebView from loading the URL. The order is: the URL
            // listener takes everything, then listed schemes open an external app, then the staff
            // id is added and UrlParser tries the URL, and finally webViewHandler decides.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null != mUrlListener) {
                    mUrlListener.onLoadUrl(url);
                    return true;
                }

                try {
                    final boolean whiteScheme = LeWebViewWhiteHelper.Companion.getInstance().isWhiteScheme(url);
                    if (whiteScheme) {
                        // 为了兼容外部协议
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // If starting the activity throws, the catch returns false and the WebView
                        // loads the URL itself.
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }


                final String realUrl = onWebViewLoadingUrl(url);
                LogWatcher.getInstance().putMessage("webview", "shouldOverrideUrlLoading: " + realUrl);
                // When UrlParser reports that it handled the URL, the WebView does not load it.
                if (UrlParser.getInstance().parser(getActivity(), realUrl)) {
                    return true;
                } else {
                    return webViewHandler.onWebViewUnKnowHandlerLoading(view, realUrl);
                }

            }

            // On API 23 and above this overload returns early, because the request-based overload
            // handles errors there.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                LogUtils.i("webview", "onReceivedError2: " + " " + errorCode);
                onWebViewLoadingError(view, description);
            }

        });

    }

    /**
     * Callback pending from the legacy file chooser; it is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that marks results for mUploadMessage.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;
    /**
     * Callback pending from onShowFileChooser; it is answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Photo location used when the camera returns no data intent.
     */
    private String mCameraPhotoPath;
    /**
     * Request code that marks results for mFilePathCallback.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * When a listener is set, it receives every in-page navigation, and the WebView loads none of
     * them itself.
     */
    public interface UrlListener {
        void onLoadUrl(String url);
    }

    /**
     * Returning true consumes the URL, so the WebView does not load it.
     */
    public interface LeWebViewHandler {
        boolean onWebViewUnKnowHandlerLoading(@NotNull WebView view, @NotNull String url);
    }

    /**
     * Holds the inputs from setUrl and setData, plus the share info for the current page.
     */
    private class WebViewParams {
        private String url;
        private String data;
        private WebViewShareVo share;

        /**
         * Creates the share object on demand, so the share button always has an object to read.
         */
        public WebViewShareVo getShare() {
            if (share == null) {
                share = new WebViewShareVo();
            }
            return share;
        }
    }

    /**
     * Bridge methods run on a WebView background thread rather than the main thread.
     */
    public class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Once the page has supplied share info, its own image is kept instead of the first
            // image scraped from the HTML.
            if (!isShareJsLoaded) {
                getWebViewParams().getShare().img = getImgStr(html);
            }
        }

        @JavascriptInterface
        public void fetchShareInfo(String value) {
            // If the JSON yields null, the flag stays false, so showSource keeps filling the image
            // and getShare recreates the object.
            getWebViewParams().share = WebViewShareVo.fromJson(value);
            isShareJsLoaded = getWebViewParams().share != null;
        }
    }
}
