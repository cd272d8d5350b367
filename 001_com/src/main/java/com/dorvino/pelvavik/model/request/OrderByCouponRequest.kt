/*
 * Immutable request carrying two nullable coupon identifiers, coupon_number and coupon_no.
 */
package com.dorvino.pelvavik.model.request

data class OrderByCouponRequest(val coupon_number: String?,val coupon_no: String?)
