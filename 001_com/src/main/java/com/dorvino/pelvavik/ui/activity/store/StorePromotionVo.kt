/*
 * One store promotion with its id, name, type code, title and optional coupon details; every field
 * is nullable.
 */
package com.dorvino.pelvavik.ui.activity.store

import com.pelvavik.library.le_library.model.PromotionCouponVo

data class StorePromotionVo(
        var promotion_id: Int?,
        var promotion_name: String?,
        var promotion_type: Int?,
        var promotion_title: String?,
        var coupon_info: PromotionCouponVo?
)
