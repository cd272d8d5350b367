/*
 * Runs a downloaded JavaScript promotion engine inside a WebView so shopping cart prices can be
 * recalculated on the device. downloadEngineFile stores the script on disk and records its
 * PromotionEngine in SharedPreferences, then gives the local path to the loader, which can pass it
 * to updateJs to load the script. calculatePromotion turns cart changes into a request, calls the
 * script's cal_product_price and starts a three-second timeout. The script answers through
 * JS2Native: a result is parsed, merged by sku into syncOperationRequest and passed to
 * engineListener, and an error goes to engineListener.onError. init must run first, because every
 * later step uses mWebView.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.speedUp

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.dalsaza.libs.core.comm.utils.FileUtil
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil
import com.dalsaza.libs.core.comm.utils.WebViewBuilder
import com.dalsaza.libs.core.dao.SharedPreferencesProvider
import com.pelvavik.library.le_library.LeAppBuildController
import com.pelvavik.library.le_library.comm.utils.GlobalUtil
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.dorvino.pelvavik.model.request.ShoppingCartOperationRequest
import com.dorvino.pelvavik.model.request.ShoppingCartProductSyncRequest
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 引擎运算类
 */
class ShoppingCartNativeEngine {
    /**
     * Handler() binds to the Looper of the thread that creates the engine, so timeOutRunnable runs
     * on that thread.
     */
    var timeOutHandler = Handler()
    private var mWebView: WebView? = null
    var isEngineEnable: Boolean = false
    /**
     * Holds the changes from every successful engine run, with one entry per sku. onExecute
     * creates it on first use.
     */
    var syncOperationRequest: ShoppingCartOperationRequest? = null
    var engineListener: EngineListener? = null
    /**
     * Replaced on each calculatePromotion call, so errors and merges always refer to the latest
     * request.
     */
    var engineOptions: EngineOptions? = null
    /**
     * SharedPreferences key for the cached PromotionEngine, which records the script URL already
     * on disk.
     */
    private val SHOPPING_CART_ENGINE_OBJECT = "SHOPPING_CART_ENGINE_OBJECT"
    private val SHOPPING_CART_ENGINE_PATH = "engine/"
    /**
     * Runs only if neither a JS callback nor updateJs removes it before the delay ends.
     */
    val timeOutRunnable = Runnable {
        engineListener?.onError(engineOptions, "engine error :time out")
    }


    /**
     * Registers JS2Native under the name "engine", so the script reports back by calling
     * engine.onExecute or engine.onError.
     */
    @SuppressLint("AddJavascriptInterface")
    fun init(webView: WebView) {
        WebViewBuilder.buildSetting(webView, "")
        webView.clearHistory()
        webView.clearFormData()
        // Stops the WebView from serving the script from its cache instead of loading it.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        this.mWebView = webView
        webView.addJavascriptInterface(JS2Native(), "engine")
    }

    fun destroy() {
        mWebView?.destroy()
    }

    /**
     * Gives an error when the URL is empty. The file name comes from the URL, so a new engine URL
     * downloads to a new file next to the old ones.
     */
    fun downloadEngineFile(context: Context, promotionEngine: ShoppingCartGetAllDataResponse.PromotionEngine, listener: ShoppingCartOperation.ShoppingCartEngineLoader) {
        if (TextUtils.isEmpty(promotionEngine.engine_url)) {
            listener.error("引擎链接为空")
            return
        }

        val engineSettingProvider = SharedPreferencesProvider().getProvider(context)

        val settings = engineSettingProvider.getCache(SHOPPING_CART_ENGINE_OBJECT, ShoppingCartGetAllDataResponse.PromotionEngine::class.java)
        val engineName = FileUtil.getFileNameByUrl(promotionEngine.engine_url)
        val engineFilePath = GlobalUtil.getDownloaderPath(context) + SHOPPING_CART_ENGINE_PATH
        val engineFile = File(engineFilePath, engineName)

        //如果相同的版本且文件存在，则直接返回，无需重新下载
        if (settings != null && settings.engine_url == promotionEngine.engine_url && engineFile.exists()) {
            // A cache hit still goes through the callback, so the is_enable switch is checked
            // either way.
            downloadEngineFileCallback(context, promotionEngine, listener)
            return
        }
        // 下载引擎脚本
        FileDownloader.getImpl().create(promotionEngine.engine_url)
                .setPath("$engineFilePath${engineName}")
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                    override fun completed(task: BaseDownloadTask) {
                        // The cache is written only after a complete download, so a failed
                        // download leaves the earlier engine record in place.
                        engineSettingProvider.putCache(SHOPPING_CART_ENGINE_OBJECT, promotionEngine)

                        downloadEngineFileCallback(context, promotionEngine, listener)
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        // Of all the download events, only completed and error reach the loader;
                        // the other events are ignored.
                        listener.error(e.message)
                    }

                    override fun warn(task: BaseDownloadTask) {}
                }).start()
    }

    /**
     * Checks the enable switch first, then the cached record. The path is built from the cached
     * URL, which matches promotionEngine's URL on both paths that lead here.
     */
    private fun downloadEngineFileCallback(context: Context, promotionEngine: ShoppingCartGetAllDataResponse.PromotionEngine, loader: ShoppingCartOperation.ShoppingCartEngineLoader) {
        val engineSetting = getPromotionEngineSetting(context)

        when {
            promotionEngine.is_enable == 0 -> loader.error("开关关闭 promotionEngine.is_enable == 0")
            engineSetting == null -> loader.error("读取缓存失败 promotionEngineSetting == null")
            else -> {
                val url = GlobalUtil.getDownloaderPath(context) + SHOPPING_CART_ENGINE_PATH + FileUtil.getFileNameByUrl(engineSetting.engine_url)

                loader.loaded(url)
            }
        }
    }

    /**
     * Returns null when no engine has been cached yet.
     */
    fun getPromotionEngineSetting(context: Context): ShoppingCartGetAllDataResponse.PromotionEngine? {
        val engineSettingProvider = SharedPreferencesProvider().getProvider(context)

        return engineSettingProvider.getCache(SHOPPING_CART_ENGINE_OBJECT, ShoppingCartGetAllDataResponse.PromotionEngine::class.java)
    }

    /**
     * Always clears a pending timeout; a null or empty path does nothing more.
     */
    fun updateJs(jsFilePath: String?) {
        timeOutHandler.removeCallbacks(timeOutRunnable)

        if (!TextUtils.isEmpty(jsFilePath)) {
            LogUtils.i("engine", "购物车加速引擎加载完毕")
            mWebView?.loadUrl("file://$jsFilePath")
        }
    }

    /**
     * Wraps a single changed product in a list and uses handler type 1.
     */
    fun calculatePromotion(sourceData: String, changedData: ShoppingCartProductSingleVo, version: String) {
        val list = ArrayList<ShoppingCartProductSingleVo>()
        list.add(changedData)
        calculatePromotion(sourceData, list, version,1)
    }

    /**
     * 通过js执行运算购物车
     * @param sourceData 源数据
     * @param changedData 变化后数据
     * @param version 版本
     * @param handlerType 操作类型
     */
    fun calculatePromotion(sourceData: String, changedData: List<ShoppingCartProductSingleVo>, version: String, handlerType: Int) {
        // 3s异常监听
        timeOutHandler.postDelayed(timeOutRunnable, 3 * 1000.toLong())

        if (TextUtils.isEmpty(sourceData) || changedData.isEmpty()) {
            LogUtils.i("engine", "source or DatachangedData is empty")
            return
        }

        // 变化的数据结构
        val shoppingCartOperationRequest = ShoppingCartOperationRequest()

        // Each changed product becomes one sync entry with its sku, quantity increment, handler
        // type and cart type.
        shoppingCartOperationRequest.hander_cart = ArrayList()
        for (item in changedData) {
            val data = ShoppingCartProductSyncRequest()
            data.sku = item.sku
            data.quantity = item.native_quantity_increment
            data.hander_type = handlerType

            // A non-zero increment always marks the product as checked. For example, an increment
            // of 2 gives is_check 1 even if the item was unchecked. An increment of 0 keeps the
            // item's own state.
            if (data.quantity != 0) {
                data.is_check = 1
            } else {
                data.is_check = item.is_check
            }

            data.cart_type = item.native_product_type

            shoppingCartOperationRequest.is_use_vip = data.is_use_vip

            shoppingCartOperationRequest.hander_cart.add(data)
        }
        //组装运算结构
        val strDataChanged = GsonHelper.build().toJson(shoppingCartOperationRequest)

        engineOptions = EngineOptions().apply {
            operationRequest = shoppingCartOperationRequest
            // Before URL-encoding, every % in sourceData becomes U+FE6A, and onExecute reverses
            // this after decoding. For example, "50%" becomes "50﹪" and is sent as "50%EF%B9%AA".
            // The change JSON and version are inserted without encoding inside single quotes, and
            // the third argument is always 2.
            sourceRequestData = String.format("javascript:cal_product_price('%s', '%s', 2, '%s')", URLEncoder.encode(sourceData.replace("%", "\uFE6A"), "utf-8"), strDataChanged, version)
        }

        // evaluateJavascript only logs its direct result; the real answer comes back through
        // JS2Native. Older versions run the javascript: URL through loadUrl, posted to the
        // WebView's thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView?.evaluateJavascript(engineOptions?.sourceRequestData) { result -> LogUtils.i("engine", result) }
        } else {
            mWebView?.post {
                mWebView?.loadUrl(engineOptions?.sourceRequestData)
            }
        }
    }

    /**
     * The WebView calls these methods on its own bridge thread, so each one moves its work to the
     * main thread before touching the handler or listener.
     */
    @SuppressLint("JavascriptInterface")
    inner class JS2Native {
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun onError(error: String) {
            ThreadPoolUtil.runOnMainThread {
                //关闭超时监听
                timeOutHandler.removeCallbacks(timeOutRunnable)
                // Receives the options of the latest request, so the listener can see which call
                // failed.
                engineListener?.onError(engineOptions, error)

                if ("RELEASE" != LeAppBuildController.getBuildMode()) {
                    val simpleDataFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val time = simpleDataFormat.format(Date(System.currentTimeMillis()))
                    val errorDetail = "报错时间：$time\n\n\n错误原因：\n$error\n\n\n调试信息：\n\n\n${engineOptions?.sourceRequestData}"
                }
            }
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun onExecute(json: String) {
            ThreadPoolUtil.runOnMainThread {
                //关闭超时监听
                timeOutHandler.removeCallbacks(timeOutRunnable)
                val responseData: ShoppingCartGetAllDataResponse.ShoppingCartBody

                try {
                    // Reverses calculatePromotion's encoding: URL-decode first, then turn U+FE6A
                    // back into %.
                    responseData = GsonHelper.build().fromJson(URLDecoder.decode(json, "utf-8").replace("\uFE6A", "%"), ShoppingCartGetAllDataResponse.ShoppingCartBody::class.java)

                    //将数据合并
                    if (syncOperationRequest == null) {
                        syncOperationRequest = ShoppingCartOperationRequest()
                        syncOperationRequest!!.hander_cart = ArrayList()
                    }

                    // For each entry, the last entry in the accumulator with the same sku is
                    // updated: quantities add up, and hander_type and is_check are replaced. For
                    // example, an existing A with 2 plus a new A with -1 gives A with 1. An sku
                    // not found there is added as the same object held in engineOptions.
                    engineOptions?.operationRequest?.hander_cart?.forEach { item ->
                        // 取最后一个相同sku的位置
                        val index = syncOperationRequest?.hander_cart?.indexOfLast { it.sku == item.sku } ?: -1

                        if (index == -1)
                            syncOperationRequest?.hander_cart?.add(item)
                        else {
                            syncOperationRequest?.hander_cart?.get(index)?.apply {
                                quantity += item.quantity
                                hander_type = item.hander_type
                                is_check = item.is_check
                            }
                        }
                    }

                    // Called only after parsing and merging succeed. Any exception goes to
                    // onError, which posts to the main thread again and reports the message.
                    engineListener?.onExecute(responseData)
                } catch (e: Exception) {
                    onError("engine error：${e.message}")
                }
            }
        }
    }

    /**
     * Both callbacks run on the main thread; onError is also used for the timeout.
     */
    interface EngineListener {
        fun onExecute(json: ShoppingCartGetAllDataResponse.ShoppingCartBody)
        fun onError(requestOptions: EngineOptions?, error: String)
    }

    interface ShoppingCartEngineHandler {
        /**
         * 引擎初始化
         * @param engineConfig
         */
        fun initializeEngine(engineConfig: ShoppingCartGetAllDataResponse.PromotionEngine?)

        //触发购物车引擎
        fun syncEngineData2Sever(action: String)
    }

    /**
     * Pairs the request sent to the script with the exact javascript: string, so both stay
     * available to error handlers.
     */
    class EngineOptions {
        var operationRequest: ShoppingCartOperationRequest? = null
        var sourceRequestData: String = ""
    }

    companion object {
        const val SHOPPINGCART_ENGINE_OFF = 0
        const val SHOPPINGCART_ENGINE_ON = 1
    }
}
