/*
 * Holds one sub-group of cart products with its promotion flag and details; the fields outside the
 * constructor start null and must be set after the object is built.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo

class ShoppingChildGroupVo(var is_promotion: Int?,//是否参与某种活动(满赠)
                           var promotion_info_vo: ShoppingCartPromotionInfoVo?,
                           var cart_product_list: List<ShoppingCartProductSingleVo>?) {
    //以下4项目为本地扩展数据
    //    用户当前所属群组类型
    var   nativeGroupType: Int? = null
    var nativeShopId: String? = null
    var nativePopShopId: String? = null
    var nativeIsHaiTao: Boolean? = null
}
