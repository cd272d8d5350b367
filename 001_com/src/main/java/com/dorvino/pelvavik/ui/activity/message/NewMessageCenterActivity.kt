package com.dorvino.pelvavik.ui.activity.message

import android.os.Bundle
import android.view.View
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.request.MessageRequest
import com.dorvino.pelvavik.ui.activity.user.MessagesActivity
import com.pelvavik.library.le_library.comm.operation.MessageOperation
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 消息中心（首页、分类、个人中心的铃铛，需登录）：优惠促销与系统消息两类，未读的一类带红点。
 * 红点取本地消息状态（登录时与推送到达时由 MessageOperation 写入，打开该类列表后清除）。
 */
class NewMessageCenterActivity : BaseActivity() {

    override fun onLayoutInflate(): Int = R.layout.activity_new_message_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("消息中心")
        findViewById<View>(R.id.view_promotion_message).setOnClickListener(MessageCenterClickListener {
            pushActivity(MessagesActivity::class.java)
        })
        findViewById<View>(R.id.view_system_message).setOnClickListener(MessageCenterClickListener {
            pushActivity(MessageSystemActivity::class.java)
        })
    }

    override fun onResume() {
        super.onResume()
        showUnread(R.id.tv_promotion_unread, MessageRequest.TYPE_PROMOTION)
        showUnread(R.id.tv_system_unread, MessageRequest.TYPE_SYSTEM_MESSAGE)
    }

    private fun showUnread(dotId: Int, type: Int) {
        val unread = MessageOperation.MESSAGE_UN_READ == MessageOperation.getMessageStatus(this, type)
        findViewById<View>(dotId).visibility = if (unread) View.VISIBLE else View.GONE
    }
}
