/*
 * Callbacks from list rows: the gift section expands or collapses, and a coupon's button is
 * tapped.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import com.pelvavik.library.le_library.model.ProductCouponVo

interface PromotionExtraListener {
    fun onExpand() //底下赠品信息展开
    fun onContract() //底下赠品信息收起
    fun onGetCoupon(couponVo: ProductCouponVo) //领取优惠券
}
