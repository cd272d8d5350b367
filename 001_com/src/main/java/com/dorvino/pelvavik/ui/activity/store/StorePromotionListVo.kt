/*
 * A store's promotions with a type_count; both fields are nullable and mutable.
 */
package com.dorvino.pelvavik.ui.activity.store

data class StorePromotionListVo(
        var promotion_list: List<StorePromotionVo>?,
        var type_count: Int?
)
