package com.pelvavik.library.le_library.kotlin

import com.pelvavik.library.le_library.model.SecKillProductVo

/**
 * hot_product 数据
 */
data class SecKillChoiceVo(val product_list: List<SecKillProductVo>?,val product_main_title: String?,val product_sub_title: String?)
