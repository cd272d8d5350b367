package com.dorvino.pelvavik.comm.service

import android.os.Handler
import android.os.Looper

/**
 * 停留触发：start 后在页面停留满 stayMillis 毫秒即报告（free 会取消）。
 */
class StayService(private val stayMillis: Long) : AFeedbackService() {

    private val handler = Handler(Looper.getMainLooper())
    private val task = Runnable { finished() }

    override fun onStart() {
        handler.removeCallbacks(task)
        handler.postDelayed(task, stayMillis)
    }

    override fun onFree() {
        handler.removeCallbacks(task)
    }

    override fun onFinished() {
        callback?.callback(this)
    }
}
