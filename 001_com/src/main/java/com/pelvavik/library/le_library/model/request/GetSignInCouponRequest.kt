package com.pelvavik.library.le_library.model.request

/**
 * Takes a sign-in reward coupon.
 */
class GetSignInCouponRequest {
    var coupon_id: String? = null
    var coupon_type: Int? = null
}
