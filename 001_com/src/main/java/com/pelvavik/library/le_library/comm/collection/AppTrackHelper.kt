package com.pelvavik.library.le_library.comm.collection

import android.content.Context
import android.util.Log
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import org.json.JSONArray
import org.json.JSONObject

/**
 * 统计出口：所有事件经 onEvent 发出。
 * Tracking starts only after init (called once the privacy agreement is accepted); before that
 * events are dropped. The analytics SDK stand-in offers no event call, so events are written to
 * the log under the tag "AppTrack".
 */
object AppTrackHelper {

    private var initialized = false

    @JvmStatic
    fun init(context: Context?) {
        initialized = context != null
    }

    fun isInit() = initialized

    /** 登录后把用户 id 关联到后续事件 */
    fun login(context: Context?) {
        onEvent(context, "login", hashMapOf<String, Any?>("user_id" to context?.let { TokenOperation.getUserId(it) }))
    }

    /** @param properties Map 或 JSONObject */
    @JvmStatic
    @JvmOverloads
    fun onEvent(context: Context?, event: String, properties: Any?, extra: Any? = null) {
        if (!initialized) return
        val json = toJson(properties)
        if (extra != null) json.put("extra", extra)
        Log.d("AppTrack", "$event $json")
    }

    @JvmOverloads
    fun onAppPageViewEvent(context: Context?, pageName: String?, fromModule: String? = null, fromTag: String? = null) {
        onEvent(context, "AppPageView", hashMapOf<String, Any?>("page_name" to pageName, "from_module" to fromModule, "from_tag" to fromTag))
    }

    fun onPromotionAppPageViewEvent(context: Context?, pageName: String?, fromModule: String?, fromTag: String?) {
        onEvent(context, "PromotionPageView", hashMapOf<String, Any?>("page_name" to pageName, "from_module" to fromModule, "from_tag" to fromTag))
    }

    internal fun toJson(properties: Any?): JSONObject {
        val json = JSONObject()
        when (properties) {
            is JSONObject -> properties.keys().forEach { json.put(it, properties.opt(it)) }
            is Map<*, *> -> properties.forEach { (k, v) -> if (k != null && v != null) json.put(k.toString(), wrap(v)) }
        }
        return json
    }

    private fun wrap(v: Any): Any = if (v is Collection<*>) JSONArray(v) else v
}
