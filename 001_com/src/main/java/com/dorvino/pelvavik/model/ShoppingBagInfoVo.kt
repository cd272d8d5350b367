/*
 * Holds a shopping bag's purchase state, its item list and its total amount; Gson also fills the
 * total from a "price" key.
 */
package com.dorvino.pelvavik.model

import com.google.gson.annotations.SerializedName

data class ShoppingBagInfoVo(
    var is_buy: Boolean?, //购物袋是否购买商品
    var shopping_bag_info_list: MutableList<ShoppingBagVo>?, //购物袋商品信息
    var is_buy_flag: Int, // 是否购买
    @SerializedName(alternate = ["price"], value = "shopping_bag_all_money")
    var shopping_bag_all_money: String?   //商品总额
)
