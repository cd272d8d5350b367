package com.dorvino.pelvavik.comm.view

/**
 * priceColor：价格颜色
 * typeColor：标签颜色
 * rmbSize：￥字体大小
 * integerSize：整数字体大小
 */
data class GroupVo(val rootLayout: Int, val bgId: Int, val priceColor: String, val typeColor: String, val rmbSize: Int, val integerSize: Int)
