/*
 * Mutable holder of an optional order list and coupon number, both null until set.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.OrderNumVo

class OrderByCouponResponse {

    var order_list: List<OrderNumVo>? = null

    //优惠券号
    var coupon_number: String? = null
}
