package com.dorvino.pelvavik.model

/**
 * 商品属性
 */
data class SkuItemVo(val value_name: String?,/*具体属性名字*/
                     val skus: List<String>?/*商品SKU*/)
