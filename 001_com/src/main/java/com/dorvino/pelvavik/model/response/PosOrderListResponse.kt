package com.dorvino.pelvavik.model.response

/**
 * POS订单列表
 */
data class PosOrderListResponse(
    val data: List<PosOrderVo>?,
    val page_count: Int
)
