package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.ProductLabelVo

/**
[LeModuleName] 窄带穿搭参数(取自直播的  穿搭标签功能)
 */
data class ClothingPairResponse(
    val anchor_point_list: List<ProductLabelVo>?, // 锚点标签列表
    val hot_area_list: List<ProductLabelVo>? // 热区标签列表
)
