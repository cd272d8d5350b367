package com.pelvavik.library.le_library.kotlin

import com.pelvavik.library.le_library.model.ImageVo

/**
 * banner_info 数据
 */
data class BannerInfoVo(val banner_list:List<ImageVo>?)
