package com.pelvavik.library.le_library.comm.helper

import android.content.Context
import android.text.TextUtils
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.GlobalUtil

/**
 * 会员码：以会员 id 为基础；与服务器对时成功后，码里带上当前的时间段（每 60 秒一变）
 */
class BarCodeHelper {
    companion object {
        private const val PERIOD_MILLIS = 60_000L
        private var serverUpdated = false

        /** 记录服务器时间（响应头 time_stamp，毫秒或秒） */
        fun updateSeverTime(context: Context, timeStamp: String?) {
            val value = timeStamp?.trim()?.toLongOrNull() ?: return
            GlobalUtil.setServiceTime(context, if (value < 100_000_000_000L) value * 1000 else value)
            serverUpdated = true
        }

        fun isServerUpdateSuccess() = serverUpdated

        /** 未对时时使用：会员 id */
        fun getDefaultEncryptKey(context: Context): String {
            val userId = TokenOperation.getUserId(context)
            if (TextUtils.isEmpty(userId)) throw IllegalStateException("not logged in")
            return userId!!
        }

        /** 会员 id + 当前时间段 */
        fun getEncryptKey(context: Context): String {
            val slot = GlobalUtil.getServiceTime(context) / PERIOD_MILLIS % 10000
            return getDefaultEncryptKey(context) + String.format("%04d", slot)
        }
    }
}
