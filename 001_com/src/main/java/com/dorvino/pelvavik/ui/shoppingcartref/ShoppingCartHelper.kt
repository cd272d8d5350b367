package com.dorvino.pelvavik.ui.shoppingcartref

import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dorvino.pelvavik.model.ShoppingCartSectionVo
import com.dorvino.pelvavik.model.response.ShoppingFatherGroupVo
import com.pelvavik.library.le_library.config.ProductInvalidStatus
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

/**
 * 购物车数据与列表行（BaseShoppingCartAdapter）之间的转换。
 */
object ShoppingCartHelper {
    /** 失效商品分组（cart_type 7） */
    private const val CART_TYPE_INVALID = 7

    /** 商品失效原因（ProductInvalidStatus）的文字；正常商品为空 */
    @JvmStatic
    fun productStatus2Txt(status: Int?): String {
        return when (status) {
            ProductInvalidStatus.TYPE_OUT_STOCK -> "缺货"
            ProductInvalidStatus.TYPE_TAKE_OFF -> "已下架"
            ProductInvalidStatus.TYPE_SELL_OVER -> "已售罄"
            else -> ""
        }
    }

    /**
     * 服务器的购物车分组 → 列表行。每组：标题行（组名、cart_type、店铺；失效组不显示全选），各子组的促销行（1001）
     * 与商品行（1002，赠品 product_type 1 / 换购 6 为赠品行 1007；记下所属分组、店铺、是否海淘，组内最后一个商品标为组尾），
     * 子组之间一条分隔线（1004）；
     * 门店购物车（shopType 1）的每组各自结算，组尾再加一行合计（1005）。
     */
    @JvmStatic
    fun transShoppingCartData(groups: List<ShoppingFatherGroupVo>?, shopType: Int?): MutableList<ShoppingCartSectionVo> {
        val rows = mutableListOf<ShoppingCartSectionVo>()
        groups?.forEach { group ->
            val shopId = group.shop_id ?: group.pop_shop_id
            rows.add(ShoppingCartSectionVo(true, group.group_name, shopId, group.cart_type, group.cart_type != CART_TYPE_INVALID))
            var last: ShoppingCartProductSingleVo? = null
            group.cart_info_product_list?.forEachIndexed { index, child ->
                if (index > 0) rows.add(ShoppingCartSectionVo(1004, null))
                val promotion = child.promotion_info_vo
                if (child.is_promotion == 1 && promotion != null) {
                    val holder = ShoppingCartProductSingleVo()
                    holder.promotionInfoVo = promotion
                    holder.nativeGroupType = group.cart_type
                    holder.nativePopShopId = shopId
                    rows.add(ShoppingCartSectionVo(1001, holder))
                }
                child.cart_product_list?.forEach { product ->
                    product.nativeGroupType = group.cart_type
                    product.nativePopShopId = shopId
                    product.nativeIsHaiTao = group.haitao
                    product.isNativeGroupEnd = false
                    rows.add(ShoppingCartSectionVo(if (product.product_type == 1 || product.product_type == 6) 1007 else 1002, product))
                    last = product
                }
            }
            last?.isNativeGroupEnd = true
            if (shopType == 1 && group.cart_type != CART_TYPE_INVALID) {
                val total = ShoppingCartSectionVo(1005, group.total_money, group.coupon_money)
                total.cartType = group.cart_type
                total.shopId = shopId
                total.chooseCount = group.choose_num
                rows.add(total)
            }
        }
        return rows
    }

    /** 购物车商品 → 普通商品（同名字段照抄），如打开找相似 */
    @JvmStatic
    fun cartProduct2BaseProduct(product: ShoppingCartProductSingleVo?): ProductBaseVo? {
        return product?.let { GsonHelper.build().fromJson(GsonHelper.build().toJson(it), ProductBaseVo::class.java) }
    }

    /** 普通商品 → 购物车商品（同名字段照抄），如购物车里的猜你喜欢 */
    @JvmStatic
    fun baseProduct2CartProduct(product: ProductBaseVo?): ShoppingCartProductSingleVo? {
        return product?.let { GsonHelper.build().fromJson(GsonHelper.build().toJson(it), ShoppingCartProductSingleVo::class.java) }
    }
}
