package com.dorvino.pelvavik.ui.activity.calendar

import android.app.Dialog
import android.view.View
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.view.dialog.LeDialog

/**
 * 关闭签到提醒前的确认框：确定后按 state 请求设置提醒，取消则不变。
 */
class RemindConfirmCallback(private val activity: CalendarActivity, private val state: Boolean) : LeDialog.UiBuilder {

    override fun onLayoutInflate(): Int = R.layout.dialog_sign_in_remind_confirm

    override fun onViewCreated(dialog: Dialog, view: View) {
        view.findViewById<View>(R.id.textView_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.textView_confirm).setOnClickListener {
            dialog.dismiss()
            activity.requestMessageReceiveStatus(state)
        }
    }
}
