/*
 * Sends typed requests to handlers registered by the H5 page over the JS bridge. callHandler wraps
 * a body in a BaseJsRequest with a header built from the transaction type and user token,
 * serializes it with Gson, sends it, and parses the reply into the reified RESPONSE type before
 * calling back; initCommonParams sends raw parameters to the initFuncParams handler.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.util.AttributeSet
import com.dorvino.pelvavik.model.request.BaseJsRequest
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.pelvavik.library.le_library.comm.network.RequestUtil
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation

open class BaseJsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BridgeWebView(context, attrs) {

    protected var mContext: Context? = context

    /**
     * 向H5发送协议，并把H5返回的数据解析成 RESPONSE 类型后回调。
     * @param transactionType 协议类型
     * @param handlerName H5注册的处理名
     * @param body 协议内容
     * @param callBack 解析成功后的回调
     */
    protected inline fun <REQUEST, reified RESPONSE> callHandler(transactionType: String?, handlerName: String? = "", body: REQUEST,
                                                                crossinline callBack: (RESPONSE) -> Unit) {
        val request: BaseJsRequest<REQUEST> = BaseJsRequest()

        // Without a context no token is looked up, so the header is built with a null token.
        val token = if (mContext == null) null else TokenOperation.getToken(mContext)
        request.header = RequestUtil.createRequestHeader(mContext, transactionType, false, token)
        // A null token leaves the token set by createRequestHeader unchanged.
        if (token!=null)
            request.header?.token = token

        request.body = body
        val json = GsonHelper.build().toJson(request)
        callHandler(handlerName, json) { result ->
            //得到H5返回给客户端的信息
            LogUtils.d("BaseJsWebView", result)
            //尝试解析到指定类型中，请传入正确的返回实体类型
            try {
                val any = GsonHelper.build().fromJson(result, RESPONSE::class.java)
                callBack(any)
            } catch (e: Exception) {
                LogUtils.d("BaseJsWebView", "请传入正确的返回实体类型")
            }
        }
    }

    protected fun <T> initCommonParams(params: T?, callback: () -> Unit) {
        callHandler("initFuncParams", GsonHelper.build().toJson(params)) { callback() }
    }

}
