package com.pelvavik.library.le_library.comm.collection

class TrackRequest {

    // 0:商品详情页 ; 1:直播间
    var commodity_detail_type: String? = null

    // 分享方式 1朋友圈2微信朋友3微博
    var share_method: String? = null

    // 商品加购位置
    var add_cart_location: String? = null

    // 商品加购 数量
    var add_cart_amount: Int? = null

    // 购买数量
    var purchaseamount: Int? = null

    /**
     * Nested tracking fields; null unless set, independent of the plain fields above.
     */
    var shence: TrackNewVo? = null

}
