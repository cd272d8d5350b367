package com.pelvavik.library.le_library.config

import android.content.Context
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.google.gson.Gson
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.model.BaseRequest
import com.pelvavik.library.le_library.model.LeSetting

/**
 * 全局设置：init 先读本地缓存，再向服务器请求 sys/getSetting，成功后替换并缓存。
 * setting is never null: before any answer it is an empty LeSetting.
 */
object LeSettingInfo {

    private const val SP_NAME = "le_setting"
    private const val KEY_SETTING = "setting"

    @JvmField
    var setting: LeSetting = LeSetting()

    /** Kotlin 调用方以 LeSettingInfo.INSTANCE 取单例 */
    val INSTANCE: LeSettingInfo
        get() = this

    @JvmStatic
    fun get(): LeSettingInfo = this

    fun init(context: Context?) {
        if (context == null) return
        val app = context.applicationContext
        val sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        try {
            sp.getString(KEY_SETTING, null)?.let { setting = Gson().fromJson(it, LeSetting::class.java) ?: setting }
        } catch (e: RuntimeException) {
            sp.edit().remove(KEY_SETTING).apply()
        }
        val options = RequestOptions()
        options.toastDisplay(false)
        LeHttpHelper(app, options).post(UrlProvider.getB2cUrl("sys/getSetting"), BaseRequest(), LeSetting::class.java,
            object : RequestListener() {
                override fun onHttpRequestSuccess(url: String, httpContext: HttpContext) {
                    val answer = httpContext.responseObject as? LeSetting ?: return
                    setting = answer
                    sp.edit().putString(KEY_SETTING, Gson().toJson(answer)).apply()
                }
            })
    }
}
