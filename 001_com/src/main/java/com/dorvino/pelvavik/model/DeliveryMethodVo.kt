package com.dorvino.pelvavik.model

/**
 * Lists every delivery option together with the currently selected ship method.
 */
class DeliveryMethodVo {
        // 配送方式列表
        var delivery_method_list: List<DeliveryMethodInfoVo>? = null
        // 当前配送方式
        var ship_method: String? = null
}
