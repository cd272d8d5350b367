package com.dorvino.pelvavik.ui.fragment.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 购物车促销的选赠品（startActivityForResult）：ProductListFragment 列出促销的赠品，最多选 maxSelect 件，
 * 未满足促销条件（product_list_enable != 0，0 为已满足）时不可选。“确定”后返回 RESULT_DATA_EXT（促销 id）和
 * RESULT_DATA_SELECT_PRODUCT（选中的赠品）。
 */
class ProductListSelectActivity : BaseActivity() {

    companion object {
        private const val INTENT_TITLE = "INTENT_TITLE"
        private const val INTENT_MAX_SELECT = "INTENT_MAX_SELECT"
        private const val INTENT_PROMOTION = "INTENT_PROMOTION"

        /** selectedSku: 已选中的赠品 sku */
        @JvmStatic
        fun push(activity: Activity, title: String?, maxSelect: Int, requestCode: Int, promotionVo: PromotionInfoVo?,
                 products: ArrayList<ProductBaseVo>?, selectedSku: String?) {
            val intent = Intent(activity, ProductListSelectActivity::class.java)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_MAX_SELECT, maxSelect)
            intent.putExtra(INTENT_PROMOTION, promotionVo)
            intent.putParcelableArrayListExtra(ProductListFragment.INTENT_PRODUCT_LIST, products ?: ArrayList())
            intent.putExtra(ProductListFragment.INTENT_SELECTED_SKU, selectedSku)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val fragment = ProductListFragment()

    override fun onLayoutInflate(): Int = R.layout.activity_exchange_product_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(intent.getStringExtra(INTENT_TITLE))
        val promotion: PromotionInfoVo? = intent.getParcelableExtra(INTENT_PROMOTION)
        val enable = promotion?.promotion_info_ext?.product_list_enable == 0
        val products = intent.getParcelableArrayListExtra<ProductBaseVo>(ProductListFragment.INTENT_PRODUCT_LIST) ?: ArrayList()
        products.forEach { it.native_is_enable = enable }
        fragment.maxSelectQuantity = intent.getIntExtra(INTENT_MAX_SELECT, 1)
        fragment.enableToast = "您还未满足领取条件哦！"
        fragment.arguments = Bundle().apply {
            putParcelableArrayList(ProductListFragment.INTENT_PRODUCT_LIST, products)
            putString(ProductListFragment.INTENT_SELECTED_SKU, intent.getStringExtra(ProductListFragment.INTENT_SELECTED_SKU))
        }
        replaceFragment(R.id.fl_exchange_content, fragment)
        navigationController.setRightButton("确定") {
            val selected = ArrayList((fragment.listViewDataBinder.adapter as ProductListFragment.ProductAdapter).getSelectItem())
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("RESULT_DATA_EXT", promotion?.promotion_id ?: 0)
                putParcelableArrayListExtra("RESULT_DATA_SELECT_PRODUCT", selected)
            })
            finish()
        }
    }
}
