package com.dorvino.pelvavik.ui.activity.calendar

import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.comm.helper.CountDownHelper
import com.dorvino.pelvavik.comm.utils.DateUtils

/**
 * 红包倒计时：时:分:秒（天折进小时），到点隐藏红包。
 */
class WalletTimerCallback(private val layout: View, private val timeView: TextView) : CountDownHelper.TimeCallBack {

    override fun onTick(day: Long, hour: Long, minute: Long, second: Long, millis: Long) {
        timeView.text = DateUtils.unitFormat(day * 24 + hour) + ":" + DateUtils.unitFormat(minute) + ":" + DateUtils.unitFormat(second)
    }

    override fun onFinish() {
        layout.visibility = View.GONE
    }
}
