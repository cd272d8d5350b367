/*
 * Wraps one nullable list of coupon tabs in a data class.
 */
package com.pelvavik.library.le_library.model.response

data class MineCouponTabResponse(var coupon_tab_list: List<CouponTabVo>?)
