package com.dorvino.pelvavik.ui.shoppingcartref

import com.dorvino.pelvavik.ui.shoppingcartref.view.IShoppingCartUrlProvider
import com.pelvavik.library.le_library.config.ShoppingCartConstant
import com.pelvavik.library.le_library.config.UrlProvider

/**
 * 商城购物车（默认购物车，来源 1）的接口地址；门店购物车见 WebStoreCartUrlProvider。
 */
class CommonCartUrlProvider : IShoppingCartUrlProvider {

    override fun getSource(): Int? {
        return ShoppingCartConstant.CART_TYPE_DEFAULT
    }

    override fun getSyncAllCartDataUrl(): String? {
        return UrlProvider.getB2cUrl("shoppingcart/synAllShoppingCart")
    }
}
