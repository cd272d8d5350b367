package com.dorvino.pelvavik.comm.view

/**
 * 商品模块类型：PriceGroupView 样式表的行号（从 1 起）。1、2 为一行一个、两个商品的模块（用大号价格），
 * 5 为横向滑动的商品模块。
 */
object ModuleType {
    val type_1 = 1
    val type_2 = 2
    val type_5 = 5
}
