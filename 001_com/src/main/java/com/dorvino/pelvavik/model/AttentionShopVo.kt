package com.dorvino.pelvavik.model

data class AttentionShopVo(
        val logo: String?,//商铺logo
        val fans_qty_val: String?,//店铺关注数-展示的文案
        val fans_qty: Int?,//店铺关注数
        val pop_shop_name: String?,//店铺名
        val pop_shop_id: Int?,//店铺ID
        val id: Int?//店铺ID
){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore this flag.
     */
    var isChecked = false
}
