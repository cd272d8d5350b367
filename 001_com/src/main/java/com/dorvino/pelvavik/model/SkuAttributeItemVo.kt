package com.dorvino.pelvavik.model

/**
 * 商品属性-item
 */
data class SkuAttributeItemVo(val attr_name: String?,/*属性名字*/
                              val values: List<SkuItemVo>? /*属性*/)
