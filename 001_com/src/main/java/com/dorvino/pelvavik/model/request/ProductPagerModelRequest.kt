/*
 * Paging request that adds product and brand filters; son_product_detail_type defaults to 25 and
 * status to 0 unless a caller overwrites them.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.model.request.BasePagingRequest

class ProductPagerModelRequest : BasePagingRequest() {
    //id：商品编码
    var id: Int?= null

    //tmId：品牌编码
    var tm_id: Int?= null

    // 2：商品列表，3：次日达列表 ，4：满赠商品列表，5：满减商品列表，6：我的收藏，7：为你推荐，8：领取专享，9：优惠券可用的商品列表，20： 品牌专区
    var son_product_detail_type: Int?= 25

    var status: Int?= 0

}
