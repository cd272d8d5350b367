package com.dorvino.pelvavik.comm.helper

import android.os.CountDownTimer

/**
 * 全局倒计时（同一时刻只有一个）：startTimer 先停掉上一个，每 100 毫秒把剩余时间拆成
 * 天、时、分、秒、毫秒回调一次，到点回调 onFinish。
 */
object CountDownHelper {

    interface TimeCallBack {
        fun onTick(day: Long, hour: Long, minute: Long, second: Long, millis: Long)

        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    /** millisInFuture：剩余毫秒数 */
    fun startTimer(millisInFuture: Long, callBack: TimeCallBack) {
        cancelTimer()
        timer = object : CountDownTimer(millisInFuture, 100) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                callBack.onTick(seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60, millisUntilFinished % 1000)
            }

            override fun onFinish() {
                callBack.onFinish()
            }
        }.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }
}
