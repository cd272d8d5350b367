package com.pelvavik.library.le_library.service

import android.app.Activity
import com.dorvino.pelvavik.xiaoneng.XNHelper

/**
 * 小能客服：安装、按业务取客服组、未读消息、退出
 */
class XNKFService {

    /** 未读消息通知 */
    interface UnReadMessage {
        fun onMessageUnRead(sessionId: String?, unReadCount: Int)
    }

    fun install(activity: Activity) {
        XNHelper.getInstance().build(activity)
    }

    companion object {
        private var listener: UnReadMessage? = null
        private var unReadCount = 0

        /** 业务对应的客服组（after_sale、order_info、o2o_product_detail ...） */
        fun getTalkId(business: String): String = "pelvavik_$business"

        fun setOnUnReadmsgListener(l: UnReadMessage?) {
            listener = l
            l?.onMessageUnRead(null, unReadCount)
        }

        /** 客服有未读消息 */
        fun hashUnReadMessage(): Boolean = unReadCount > 0

        /** 客服消息到达（未读数） */
        fun onUnReadMessage(sessionId: String?, count: Int) {
            unReadCount = count
            listener?.onMessageUnRead(sessionId, count)
        }

        fun logoutXNFK() {
            XNHelper.getInstance().logout()
            unReadCount = 0
        }
    }
}
