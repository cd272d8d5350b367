package com.dorvino.pelvavik.model

class SubmitOrderExtVo {
    var shop_id: Int? = null//提交订单时传的shop_id
    /**
     * Pickup orders send 2 here and leave the address empty.
     */
    var delivery_type: Int? = null//自提时需要传这个参数，值为2，地址传空
    var address_id: String? = null//配送到家传这个参数， 地址id
    var native_support: Boolean? = null//当前此门店是否可以提货
    var native_error_desc: String? = null//不能够提货的原因
}
