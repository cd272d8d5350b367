/*
 * Keeps the latest request id for each message type, so a result that arrives late can be checked
 * against it. It also debounces tasks onto the main-thread handler. A caller gets an id from
 * createAndPutMessageQueue before starting a request, checks it with isMessageIdValid when the
 * result comes back, and clears it with removeMessageIdFromType. The map is a plain HashMap with
 * no locking, so every call is expected on one thread.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart

import android.os.Build
import android.os.Handler
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil

class ShoppingCartTaskEngine {

    val validRequestIdMap = HashMap<String, String>()//有效类型对应的请求标记
    val handler: Handler = ThreadPoolUtil.getMainHandle()
    var runnable: Runnable? = null

    private fun createMessageId(messageType: String): String {
        // The id is the type, a plus sign and the current millis, e.g. MESSAGE_TYPE_CHECKED+1700.
        // Two calls for one type within the same millisecond produce equal ids.
        return messageType + "+" + System.currentTimeMillis()
    }

    fun createAndPutMessageQueue(messageType: String): String {
        val messageId = createMessageId(messageType)
        // Overwrites any earlier id for the type, so only the newest request of each type matches.
        validRequestIdMap.put(messageType, messageId)
        return messageId
    }

    fun getMessageIdByType(messageType: String) :String? {
        return validRequestIdMap[messageType]
    }

    /**
     * 根据异步type的id去数组中查找最后一个类型为messageType，id为messageMessageId的请求是否有效
     * @param messageType: 异步的请求类型
     * @param messageId: 异步请求的请求id
     * @return boolean
     */
    fun isMessageIdValid(messageType: String?, messageId: String?): Boolean {
        val lastId = if (messageType == null) null else validRequestIdMap[messageType]
        // A null type, or a type with no stored id, counts as valid; otherwise messageId must
        // equal the latest stored id.
        return if (lastId == null) true else lastId == messageId
    }

    /**
     * 延迟300毫秒执行任务，会取消上一次尚未执行的任务
     * @param run: 异步任务
     */
    fun postDelayTask(run: Runnable) {
        runnable?.let {
            handler.removeCallbacks(it)
        }
        // Each call makes a fresh wrapper, so the next call's removeCallbacks cancels exactly this
        // pending posting before it runs.
        runnable = Runnable { run.run() }
        handler.postDelayed(runnable, 300)
    }

    fun removeMessageIdFromType(messageType: String?) {
        if(messageType == null){
            return
        }
        val dstId: String? = validRequestIdMap[messageType]
        // On API 24 and above, the two-argument remove drops the entry only while it still maps to
        // dstId; below that, the entry is removed unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!messageType.isEmpty() && dstId != null &&dstId.isNotEmpty() ) {
                validRequestIdMap.remove(messageType, dstId)
            }
        } else {
            validRequestIdMap.remove(messageType)
        }
    }


    companion object {
        const val MESSAGE_TYPE_COUNT_EDIT = "MESSAGE_TYPE_COUNT_EDIT"
        const val MESSAGE_TYPE_CHECKED = "MESSAGE_TYPE_CHECKED"
    }

}
