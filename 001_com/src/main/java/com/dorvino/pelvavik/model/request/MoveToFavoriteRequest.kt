package com.dorvino.pelvavik.model.request

class MoveToFavoriteRequest {
    //移入收藏的商品
    var source: String? = null
    /**
     * The sku list starts null, which is distinct from an empty list.
     */
    var sku_list: List<AddFavorRequest>? = null

    /**
     * 3个参数 skuid shopId 数量
     */
    var cart_id: String? = null

    /**
     * 是否选中
     */
    var ischeck: Int? = null

    /**
     * 店铺id
     */
    var shop_id: String? = null
}
