/*
 * Top level of the seckill list. Items, banner and hot products come in through the constructor,
 * while categories and module type are set afterwards.
 */
package com.pelvavik.library.le_library.kotlin

import com.pelvavik.library.le_library.model.SeckillVo

/**
 * 秒杀列表，第一级
 */
data class SecKillCollectionVo(var seckill_list: List<SeckillVo>?,
                               var banner_info: BannerInfoVo?,
                               val hot_product: SecKillChoiceVo?) {
    var category_list: List<CategoryVo>? = null
    //原生模块类型
    var nativeModuleType: Int? = null
}
