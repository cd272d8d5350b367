/*
 * Shop booking payload: shop id, mobile number, and a nullable booking id.
 */
package com.dorvino.pelvavik.o2o.model.request

data class MerchantBookingRequest(
    val shop_id: Int,
    val booking_id: Int?,
    val mobile: String
)
