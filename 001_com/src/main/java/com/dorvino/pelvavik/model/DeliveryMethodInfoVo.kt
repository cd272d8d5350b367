/*
 * Describes one delivery option: whether it is supported, the reason if it is not, the affected
 * products and its rules.
 */
package com.dorvino.pelvavik.model

class DeliveryMethodInfoVo {
    // 配送方式
    var type: String? = null
    // 配送方式中文
    var name: String? = null
    // 是否支持该配送方式
    var support: Boolean? = null
    // 配送方式对应的商品信息
    var shop_info_list: List<ShopInfoVo>? = null
    // 不支持该配送方式的原因
    var nonsupport_desc: String? = null
    // 支持： 订单可配送
    var desc: String? = null
    // 支持 : 0 、 不支持 ： 1
    var sort: Int? = null

    /**
     * Product info attached to this option when it cannot serve a product; nullable like every
     * field here.
     */
    var error_product_info: ProductInfoVo? = null

    var rule_list:List<String>? = null
    // 是否忽略赠品库存校验
    var ignore_gift_stock: Boolean? = null
}
