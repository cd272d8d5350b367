/*
 * One-method hook that callers invoke with no arguments or result.
 */
package com.dorvino.pelvavik.comm.helper

interface Callback {
    fun callback(): Unit
}
