package com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.ui.shoppingcartref.ShoppingCartHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.PromotionExtVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 购物车促销的选赠品 / 选换购（startActivityForResult）：按促销 id 取可选商品
 * （cartHandle/calculatePromotionGroupBySpu），在 ExchangeProductFragment 里勾选，“确定”后返回
 * RESULT_DATA_EXT（促销 id）、RESULT_DATA_SELECT_PRODUCT（选中的商品）、SHOP_ID（-1 为不限门店）。
 */
class ExchangeProductActivity : BaseActivity() {

    companion object {
        private const val INTENT_TITLE = "INTENT_TITLE"
        private const val INTENT_PROMOTION = "INTENT_PROMOTION"
        private const val INTENT_CART_TYPE = "INTENT_CART_TYPE"
        private const val INTENT_SHOP_ID = "INTENT_SHOP_ID"

        /** cartType: 购物车类型（ShoppingCartProvider.CART_TYPE_*），shopId 为 null 时不限门店 */
        @JvmStatic
        fun push(context: Context?, title: String?, requestCode: Int, promotionVo: PromotionInfoVo?, cartType: Int?, shopId: Int?) {
            val activity = context as? Activity ?: return
            val intent = Intent(activity, ExchangeProductActivity::class.java)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_PROMOTION, promotionVo)
            intent.putExtra(INTENT_CART_TYPE, cartType ?: ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT)
            intent.putExtra(INTENT_SHOP_ID, shopId ?: -1)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var promotion: PromotionInfoVo? = null
    private var shopId = -1
    private val fragment = ExchangeProductFragment()

    override fun onLayoutInflate(): Int = R.layout.activity_exchange_product_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(intent.getStringExtra(INTENT_TITLE))
        promotion = intent.getParcelableExtra(INTENT_PROMOTION)
        shopId = intent.getIntExtra(INTENT_SHOP_ID, -1)
        val cartType = intent.getIntExtra(INTENT_CART_TYPE, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT)
        val ext = promotion?.promotion_info_ext
        fragment.cartType = cartType
        fragment.shopId = shopId
        fragment.setShowLimitCountDesc(true)
        fragment.arguments = Bundle().apply { putParcelableArrayList(ExchangeProductFragment.INTENT_PRODUCT_LIST, ArrayList(ext?.product_list ?: emptyList())) }
        ext?.let { applyPromotion(it) }
        replaceFragment(R.id.fl_exchange_content, fragment)
        navigationController.setRightButton("确定") { confirm() }

        ShoppingCartOperation.getShoppingCartOperation(this, cartType).updatePromotionExtInfoByPromotionId(
            this, cartType, promotion?.promotion_id ?: 0, shopId, object : LeRequestListener() {
                override fun onRequestSuccess(url: String, context: HttpContext) {
                    val vo = context.responseObject as? PromotionExtVo ?: return
                    applyPromotion(vo)
                    fragment.resetData(ArrayList(vo.product_list ?: emptyList()))
                }

                override fun onRequestFailed(url: String, context: HttpContext) {}
            })
    }

    /** 换购（促销类型 8）或赠品，可选件数和是否已满足条件 */
    private fun applyPromotion(ext: PromotionExtVo) {
        fragment.type = if (ext.promotion_type == 8 || promotion?.promotion_type == 8) 2 else 1
        fragment.isMeetPromotion = ext.product_list_enable == 0
        fragment.maxQuantity = ext.max_quantity
        if (fragment.isAdded) fragment.promotionContent = ext.money_desc
    }

    private fun confirm() {
        val selected = ArrayList<ShoppingCartProductSingleVo>()
        fragment.getSelectedItem().forEach { p -> ShoppingCartHelper.baseProduct2CartProduct(p)?.let { selected.add(it) } }
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("RESULT_DATA_EXT", promotion?.promotion_id ?: 0)
            putParcelableArrayListExtra("RESULT_DATA_SELECT_PRODUCT", selected)
            putExtra("SHOP_ID", shopId)
        })
        finish()
    }
}
