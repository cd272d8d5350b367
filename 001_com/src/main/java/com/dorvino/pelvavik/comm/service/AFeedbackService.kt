/*
 * Base for feedback services that runs onFinished at most once per start. Calling finished again,
 * or after free, does nothing until start resets the flag.
 */
package com.dorvino.pelvavik.comm.service

import com.dorvino.pelvavik.comm.operation.Callback

abstract class AFeedbackService : IFeedbackService {
    private var breakFlag = false
    open var callback: Callback? = null

    fun finished() {
        if (breakFlag.not()) {
            onFinished()
        }
        breakFlag = true
    }

    final override fun free() {
        callback = null
        // Setting the flag here stops a later finished from calling onFinished after the callback
        // was cleared.
        breakFlag = true
        onFree()
    }

    final override fun start(callback: Callback) {
        this.callback = callback
        breakFlag = false
        onStart()
    }

}
