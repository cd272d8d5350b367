/*
 * Declares the controls a countdown exposes: pause, resume, start and stop.
 */
package com.dorvino.pelvavik.comm.utils

interface ICountDown {

    fun pause()
    fun resume()
    fun start()
    fun stop()
}
