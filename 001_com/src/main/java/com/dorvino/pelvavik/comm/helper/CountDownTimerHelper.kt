/*
 * Keeps one app-wide CountDownTimer and one repeating background Timer, so starting either one
 * replaces the previous one instead of running alongside it.
 */
package com.dorvino.pelvavik.comm.helper

import android.os.CountDownTimer
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode

class CountDownTimerHelper private constructor(){
    private var timer: CountDownTimer? = null
    private var cycleTimer: Timer? = null
    companion object {
        /**
         * Built on first access, and the synchronized lazy hands every thread the same instance.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ CountDownTimerHelper() }
    }
    fun cancel() {
        timer?.cancel()
        timer = null
    }
    fun start(countDownTimer: CountDownTimer) {
        // The old countdown is cancelled first, so this helper holds at most one at a time.
        cancel()
        timer = countDownTimer
        timer?.start()
    }

    fun startCycle(callback:() -> Unit) {
        cycleTimer?.cancel()
        cycleTimer = Timer(true)
        val timerTask = object : TimerTask() {
            override fun run() {
                callback()
            }
        }
        // The callback runs at once, then every 5000 ms, on the Timer's daemon thread rather than
        // the main thread.
        cycleTimer?.schedule(timerTask, 0L, 5000L)
    }

}
