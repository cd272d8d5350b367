/*
 * Single-method listener that reports an event named by a string type.
 */
package com.dorvino.pelvavik.ui.frame

interface Callback {
    fun callback(type: String)
}
