/*
 * Contract for a search view: it takes the cart count and promotion data, and supplies the
 * promotion id, cart type and shop id.
 */
package com.dorvino.pelvavik.ui.activity.search

import com.pelvavik.library.le_library.model.PromotionExtVo

interface ISearchView
{
    fun loadWebStoreCartCount(cartCount: Int?)

    fun loadPromotionData(promotionProducts: PromotionExtVo?)

    //促销id
    fun getPromotionId(): Int

    fun getCartType(): Int

    fun getShopId(): Int
}
