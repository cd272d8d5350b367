/*
 * Immutable order reference: optional id and serial number, a required type and an optional state.
 */
package com.pelvavik.library.le_library.model

data class OrderNumVo(
    val order_id: String?,
    val serial_num: String?,
    val type: Int,
    val state: Int?
)
