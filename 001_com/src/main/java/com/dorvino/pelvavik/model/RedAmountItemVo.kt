package com.dorvino.pelvavik.model

/**
 * 剩余红包额度
 */
data class RedAmountItemVo(
    /**
     * 剩余红包额度
     */
    val red_amount: String?,
    val red_promotion_title: String?
)
