package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.AttentionShopVo

/**
 *  我关注的点餐列表
 */
data class AttentionShopsResponse(
    val pop_fwi_info: List<AttentionShopVo>?, // 门店列表

    /**
     * 是否是最后一页
    true：最后一页
    false：非最后一页
     */
    val is_end: Boolean?,
)
