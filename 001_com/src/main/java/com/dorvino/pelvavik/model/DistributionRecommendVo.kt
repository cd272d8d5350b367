/*
 * Immutable holder for one recommended product, with its price and commission figures kept as
 * strings.
 */
package com.dorvino.pelvavik.model

data class DistributionRecommendVo(
        val sku: String,
        val name: String,
        val img: String,
        val price: String,
        val commission_max: String,
        val commission_ratio: String,
        val vip_price: String
)
