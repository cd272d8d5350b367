/*
 * Declares the callbacks a shopping-cart screen exposes. It reports its shop type and receives
 * cart sections, guess-like sections, cart counts, membership flags and price totals. It is also
 * asked to show transfer, spec and coupon-exchange dialogs. Cart and guess-like loading each have
 * a matching parameterless error callback.
 */
package com.dorvino.pelvavik.ui.shoppingcartref.view

import com.dorvino.pelvavik.model.ShoppingCartSectionVo
import com.dorvino.pelvavik.model.response.ProductStandardResponse2
import com.dorvino.pelvavik.model.response.ShoppingCartResponse
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.PriceInfoVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import java.util.ArrayList

interface IShoppingCartView{

    fun getShopType():Int?

    fun loadShoppingCartData(transShoppingCartData: MutableList<ShoppingCartSectionVo>?)

    fun loadShoppingCartDataError()

    /**
     * isEnd is nullable, so implementations must treat null separately from false.
     */
    fun loadGuessLike(isEnd: Boolean?, guessLikeList: MutableList<ShoppingCartSectionVo>?)

    fun loadGuessLikeError()


    /**
     * Both counts arrive as strings, one for the mall and one for the shop.
     */
    fun loadCartNum(mallNum: String?, shopNum: String?)

    fun loadLeVip(isLeVip: Boolean?, isRenewals: Boolean?, leVipMessage: String?)

    fun loadBusinessVip(isVisibleVip: Boolean?, isUseVip: Boolean?, companySaleMessage: String?)

    fun loadPriceInfo(priceInfo: PriceInfoVo?, couponMoney: String?, totalMoney: String?)

    fun loadTransDialog()

    /**
     * The response is the only non-null parameter here; the product may be null.
     */
    fun loadSpuDialog(product: ShoppingCartProductSingleVo?, response: ProductStandardResponse2)

    fun showCouponExchangeDialog(couponSkuVo: CouponsDetail?, sku: String?, productList: ArrayList<ProductBaseVo>?)

    fun notifyEditCheckedAllStatus()

    fun resetLogList()


    fun originData(response: ShoppingCartResponse?)

}
