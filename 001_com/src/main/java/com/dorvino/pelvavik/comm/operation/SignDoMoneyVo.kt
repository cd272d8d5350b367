/*
 * Immutable value holder for bussId, a timestamp string and time.
 */
package com.dorvino.pelvavik.comm.operation

data class SignDoMoneyVo(
    val bussId: Number?,
    val timestamp: String,
    val time: Int,
)
