/*
 * Holds a coupon selection in four mutable nullable properties, all null until set.
 */
package com.pelvavik.library.le_library.model

class SelectCouponVo {
    var coupon_id: String? = null
    var pop_shop_id: Int? = null
    var promotion: Boolean? = null
    var use_coupon : String? = null
}
