/*
 * Hosts a WebView with a progress bar. The views are looked up and configured in onLazyCreate, and
 * only after that can subclasses and callers load pages through loadUrl or loadData, or expose
 * objects to page scripts. The progress bar follows the page load: it is shown when a page starts,
 * updated as progress changes, and hidden when the page finishes.
 */
package com.pelvavik.library.le_library.ui.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.dalsaza.libs.core.comm.utils.AppUtils
import com.pelvavik.library.le_library.ui.BaseFragment
import library.liuyh.com.lelibrary.R

open class SimpleWebViewFragment :BaseFragment(){

    private lateinit  var mProgressBar: ProgressBar
    /**
     * lateinit, so loadUrl, loadData and addJavascriptInterface throw
     * UninitializedPropertyAccessException if they are called before onLazyCreate has run
     * initView.
     */
    protected lateinit  var mWebView: WebView

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_simple_webview
    }

    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)

        // All WebView setup happens here rather than at construction, so the fragment's public
        // methods depend on this having run.
        initView()
    }

    private fun initView() {
        mProgressBar = findViewById(R.id.pb_web) as ProgressBar
        mWebView = findViewById(R.id.wv_content) as WebView

        val webSettings = mWebView.settings

        //设置WebView缓存模式：有缓存时使用缓存，否则从网络加载
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        // 开启DOM storage API 功能
        webSettings.domStorageEnabled = true

        //JS交互
        webSettings.javaScriptEnabled = true// 如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        // 设置可以访问文件
        webSettings.allowFileAccess = true
        // 将图片调整到适合webView的大小
        webSettings.useWideViewPort = true
        // 缩放至屏幕的大小
        webSettings.loadWithOverviewMode = true
        // 支持缩放
        webSettings.setSupportZoom(true)
        // 启动内置缩，设置此属性，用户可用通过手势缩放
        webSettings.builtInZoomControls = true
        // 隐藏原生界面放大按钮
        //Can only be used when setBuiltInZoomControls(true);
        webSettings.displayZoomControls = false
        // 自动加载图片
        webSettings.loadsImagesAutomatically = true
        // 设置编码格式
        webSettings.defaultTextEncodingName = "utf-8"

        //追加标识
        val version = AppUtils.getAppVersion(context)
        // Dots are stripped from the version, so version "6.2.1" is appended as
        // "pelvavik_app_an_6002005_621_oadzApp".
        val userAgentTag = "pelvavik_app_an_6002005_${version.replace(".", "")}_oadzApp"

        // The tag is appended after the default user agent, separated by a space, so the default
        // string stays intact.
        webSettings.userAgentString = "${webSettings.userAgentString} $userAgentTag"

        webSettings.setSupportZoom(true)
        webSettings.loadWithOverviewMode = true
        // TEXT_AUTOSIZING is set only above KITKAT, that is from API 20 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                mProgressBar.progress = newProgress
            }
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mProgressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mProgressBar.visibility = View.VISIBLE
            }

            // Every link is loaded in this same WebView instead of being handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return false
            }
        }
    }

    /**
     * Exposes mObject to page scripts under the given global name; it must be called after
     * initView.
     */
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun addJavascriptInterface(mObject: Any?, name: String) {
        mWebView.addJavascriptInterface(mObject, name)
    }

    fun loadData(data: String?) {
        // Content is sent with an HTML MIME type that declares UTF-8.
        mWebView.loadData(data, "text/html; charset=UTF-8", null)
    }

    fun loadUrl(url:String?) {
        mWebView.loadUrl(url)
    }
}
