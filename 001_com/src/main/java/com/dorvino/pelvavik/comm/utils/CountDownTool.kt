/*
 * Runs a countdown on a Handler message loop: start() posts the full time, and each message either
 * calls onFinish when the remaining time is 0 or less, or calls onTick, subtracts
 * countDownInterval and posts itself again after that interval. While paused, the loop keeps
 * posting the same remaining time, so pause and resume only flip flags. For 3000 ms in 1000 ms
 * steps, ticks report 3000, 2000 and 1000, and onFinish comes one interval later.
 */
package com.dorvino.pelvavik.comm.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
abstract class CountDownTool(private val millisInFuture: Long, private val countDownInterval: Long, private val millisInHalf: Long = 0) : ICountDown {

    private var isPause = false
    private var autoPause = false

    init {
        // Auto-pause is armed only when millisInHalf is nonzero and below the total time.
        if (millisInHalf != 0L && millisInHalf < millisInFuture) {
            autoPause = true
        }
    }

    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A remaining time of 0 or less finishes, so the count ends even when millisInFuture
            // is not a multiple of countDownInterval.
            var leftTime = msg.obj as Long
            if (leftTime <= 0L) {
                onFinish()
            } else {
                // pause by itself once millisInHalf has elapsed, until resume() is called
                if (autoPause && millisInFuture - leftTime >= millisInHalf) {
                    isPause = true
                }
                if (!isPause) {
                    onTick(leftTime)
                    leftTime -= countDownInterval
                }
                val message = obtainMessage()
                message.obj = leftTime
                sendMessageDelayed(message, countDownInterval)
            }
        }
    }

    override fun pause() {
        isPause = true
    }

    override fun resume() {
        isPause = false
        // Clearing autoPause stops the elapsed-time check from pausing again, and start() does not
        // re-arm it.
        autoPause = false
    }

    override fun start() {
        isPause = false
        mHandler.removeCallbacksAndMessages(null)
        val msg = mHandler.obtainMessage()
        msg.obj = millisInFuture
        mHandler.sendMessage(msg)
    }

    override fun stop() {
        mHandler.removeCallbacksAndMessages(null)
    }

    protected abstract fun onFinish()

    protected abstract fun onTick(millisUntilFinished: Long)
}
