/*
 * Holds a shopping cart summary: amounts, item counts, VIP flags, price detail and grouped cart
 * products. Every property is nullable and mutable, so callers must null-check each one.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.PriceInfoVo

/**
 * Money values and mall_num and shop_num are Strings, while the cart counts are Ints, so
 * arithmetic needs conversion; equals, hashCode and copy cover every constructor property.
 */
data class ShoppingCartResponse(
        //商城的商品数量
        var mall_num: String?,
        //门店的商品数量
        var shop_num: String?,
        //商品总金额
        var total_money: String?,
        //使用优惠券的金额
        var coupon_money: String?,
        //海淘商品的商品总金额
        var haitao_total_money: String?,
        //自营商品的商品总金额
        var self_total_money: String?,
        //海淘商品件数
        var cart_haitao_count: Int?,
        //自营商品件数
        var cart_self_count: Int?,
        var cart_id: Int?,

        //判断vip的参数
        //判断是否存在可以使用vip的商品
        var is_use_vip: Boolean?,
        //可购买vip价格的商品
        var is_need_vip: Boolean?,
        //提示语
        var le_vip_message: String?,
        //判断是否存在乐享卡
        var is_open_le_vip: Int?,
        //是否可续费
        var is_renewals: Int?,
        //价格明细
        var price_info: PriceInfoVo?,
        //购物车商城数据 json数组
        var cart_product_type_list: List<ShoppingFatherGroupVo>?,
        //金额未达标的提示语
        var company_sale_message: String?

)
