/*
 * Runs a callback repeatedly on a daemon timer through one shared, lazily created instance; start
 * replaces any running timer, and cancel stops it.
 */
package com.dorvino.pelvavik.comm.helper

import java.util.Timer
import java.util.TimerTask

import kotlin.LazyThreadSafetyMode

class SecKillTimerHelper private constructor() {

    private var cycleTimer: Timer? = null

    fun cancel() {
        if (cycleTimer != null) {
            cycleTimer?.cancel()
        }
        cycleTimer = null
    }


    fun start(callback:()->Unit){
        cancel()
        cycleTimer = Timer(true)
        val task = object : TimerTask() {
            override fun run() {
                callback.invoke()
            }
        }

        // Fires at once, then every 5000 ms, on the timer's own thread rather than the main
        // thread.
        cycleTimer?.schedule(task, 0, 5 * 1000)
    }



    companion object {

        val INSTANCE: SecKillTimerHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SecKillTimerHelper()
        }
    }

}
