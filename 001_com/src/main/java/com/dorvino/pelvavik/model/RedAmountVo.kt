package com.dorvino.pelvavik.model

/**
 * 剩余红包额度
 */
data class RedAmountVo(
    val red_amount_alll: String?,  // 剩余活动产品红包总额
    val promotion_red_amonunts: List<RedAmountItemVo>?
)
