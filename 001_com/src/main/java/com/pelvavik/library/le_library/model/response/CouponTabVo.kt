/*
 * Data class for a tab; tab_name is required and the other fields are nullable.
 */
package com.pelvavik.library.le_library.model.response

data class CouponTabVo(
    var tab_code: Int?,
    var num:Int?,
    var tab_name: String
)
