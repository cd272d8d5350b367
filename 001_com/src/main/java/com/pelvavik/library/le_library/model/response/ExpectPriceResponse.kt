/*
 * Carries an expected price as text with its formula object, plus label, promotion and coupon
 * lists and a limit count.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.model.ProductCouponVo
import com.pelvavik.library.le_library.model.PromotionCalVo
import com.pelvavik.library.le_library.model.PromotionInfoVo

/**
 * All seven fields are nullable and have no defaults, so each must be passed.
 */
data class ExpectPriceResponse(var label_list: List<String>?, var promotion_list: List<PromotionInfoVo>?,
                               var can_receive_coupon_list: List<ProductCouponVo>?,
                               var points_coupon_list: List<ProductCouponVo>?, var limit_count: Int?,
                               var expect_price: String?,
                               var expect_price_formula: PromotionCalVo?
)
