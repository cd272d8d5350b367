package com.dorvino.pelvavik.model

/**
 * Group codes are not contiguous: 2 and 5 are unused, and 7 comes before 6 here.
 */
object ShoppingCartGroupType {
    const val TYPE_LE_SHOP = 0 //自营
    const val TYPE_GLOBAL_SHOP = 1 //全球购
    const val TYPE_POP_SHOP = 3 //pop
    const val TYPE_LE_PROMOTION = 4 //乐有礼
    const val TYPE_INVALID_GOODS = 7//乐商城失效商品
    const val TYPE_LE_STORE = 6//乐门店
}
