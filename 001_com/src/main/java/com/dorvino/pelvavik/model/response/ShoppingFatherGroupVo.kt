/*
 * Describes one cart group by cart type, with its child groups and money totals kept as strings.
 */
package com.dorvino.pelvavik.model.response

/**
 * cart_info_product_list defaults to null, but the parameters after it have no defaults, so
 * callers can leave it out only by using named arguments.
 */
class ShoppingFatherGroupVo(var cart_type: Int?, //4：LH(自营)  5：LD(自营)   6:POP(代销)
                            var pop_shop_id: String?,
                            var haitao: Boolean?,//是否是海淘
                            var group_name: String?,//购物车按cartType分成的group(自营、代销)
                            var cart_info_product_list: List<ShoppingChildGroupVo>? = null,
                            var total_money: String?,
                            var coupon_money: String?,
                            val shop_id: String?,
                            val choose_num: Int?) {
}
