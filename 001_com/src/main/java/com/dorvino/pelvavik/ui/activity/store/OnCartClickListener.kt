/*
 * Callback that hands the listener the StoreProductVo whose add-to-cart control was tapped.
 */
package com.dorvino.pelvavik.ui.activity.store

/**
 * 加入购物车列表点击回调
 */
interface OnCartClickListener {
    fun onCartClick(product: StoreProductVo)
}
