/*
 * Holds a bill id plus a coupon's value and value type, all nullable.
 */
package com.dorvino.pelvavik.model.response

data class AttentionResponse(
    val bill_id: Int?,
    // 优惠券实际优惠值(当券类型是按折优惠时，值乘以10就是折扣值)
    val coupon_val: String?,
    // 优惠券值类型；0代表是按给定价优惠，1代表是按折扣优惠
    val coupon_value_type: Int?,
)
