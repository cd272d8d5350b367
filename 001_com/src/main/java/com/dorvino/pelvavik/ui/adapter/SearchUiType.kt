/*
 * View-type codes that route search results to their item providers; SearchShopListProvider
 * returns TYPE_SHOP_LIST.
 */
package com.dorvino.pelvavik.ui.adapter

object SearchUiType {
    const val TYPE_PRODUCT_LIST = 1001  // 列表展示商品
    const val TYPE_PRODUCT_GRID = 1002  // 格子展示商品
    const val TYPE_SHOP_GRID = 1003     // 格子形式展示门店和商品
    const val TYPE_SHOP_LIST = 1004     // 列表形式展示门店和商品
    const val TYPE_SHOP_POP = 1005      // 展示门店POP图
    const val TYPE_RECOMMEND_LIST = 1006  // 搜索推荐列表
}
