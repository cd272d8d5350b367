/*
 * Declares the shopping-cart actions a cart screen can trigger: quantity changes, check-state
 * toggles, deletions, moves to the favourites list, promotion and spec selection, and order
 * submission. In this document the implementor runs most of them as calls into a script on a
 * hidden web page and passes the script's reply on to a presenter. init loads that page, and
 * setOriginCartJson supplies the cart snapshot that every script call receives as its last
 * argument.
 */
package com.dorvino.pelvavik.ui.shoppingcartref.shoppingcartjs

import com.dorvino.pelvavik.model.response.ShoppingCartResponse
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

interface IShoppingCartOptions {
    /**
     * source and cartId are stored by the implementor and sent to the page's initShopCartInfo once
     * the page finishes loading.
     */
    fun init(source:String?,cartId:String?)

    /**
     * Updates the stored source and cartId and calls initShopCartInfo again without reloading the
     * page, so init must already have run.
     */
    fun reload(source:String?,cartId:String?)

    fun onExchangeCouponEditClick(couponSkuVo: CouponsDetail?, sku: String?)

    fun addProductCount(sku: String?, shopId: String?, cartProductType: Int?)

    fun reduceProductCount(sku: String?, shopId: String?,cartProductType: Int?)

    fun updateProductCheckStatus(select: String?, sku: String?, shopId: String?, cartProductType: Int?)

    fun shopSubmitOrder(shopId: String?)

    fun updateAllProductCheckStatus(select: String?)

    fun updateGroupProductCheckStatus(cartType: String?,shopId: String?, select: String?)

    fun goSubmitOrder()

    fun moveEffectiveProToLikeList()

    fun moveProToLikeList(sku: String?, cartProductType: Int?)

    fun moveAllSelectProToLikeList(skuList: MutableList<ShoppingCartProductSingleVo>?)

    fun selectPromotion(sku: String?, shopId: String?)

    fun selectSpu(product: ShoppingCartProductSingleVo?,
                  shopId: String?)

    fun updateProductCount(sku: String?, count: String?, shopId: String?, cartProductType: Int?)

    fun changePrice(product: ShoppingCartProductSingleVo)

    fun deleteEffectiveAllPro(skuList:MutableList<String>?)

    fun clearExpireProducts()

    fun deleteSingleProduct(sku: String?, shopId: String?, cartProductType: Int?)

    fun deleteAllSelectProduct(skuList: MutableList<ShoppingCartProductSingleVo>?)

    fun deleteGiftProduct(promotionId: Int?, nativeShopId: String?, sku: String?)

    /**
     * The snapshot is kept both as an object and as serialised JSON; until it is set, each script
     * call ends with the literal null.
     */
    fun setOriginCartJson(json: ShoppingCartResponse?)

    fun notifyEditCheckedAllStatus()
}
