package com.dorvino.pelvavik.ui.activity.order.freightdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.ui.activity.store.StoreOperation
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 凑单：一个供应商（supplier_id，0 为不限）的商品按价格区间分页（AddGoodsFragment，区间见 price_index_list），
 * 点加购把一件加入购物车。
 */
class AddGoodGoodsActivity : BaseActivity() {

    /** 凑单列表里点了加入购物车 */
    interface OnAddShoppingCartListener {
        fun onAddShoppingCart(product: FilterProductVo, cartType: Int)
    }

    companion object {
        private const val INTENT_SUPPLIER_ID = "supplier_id"
        private const val INTENT_CART_TYPE = "cart_type"

        @JvmStatic
        fun push(context: Context?, supplierId: Int, cartType: Int) {
            val intent = Intent()
            intent.putExtra(INTENT_SUPPLIER_ID, supplierId)
            intent.putExtra(INTENT_CART_TYPE, cartType)
            NavigationUtil.navigationTo(context, AddGoodGoodsActivity::class.java, intent)
        }
    }

    override fun onLayoutInflate(): Int = R.layout.activity_add_good_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("凑单")
        val cartType = intent.getIntExtra(INTENT_CART_TYPE, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT)
        val supplierId = intent.getIntExtra(INTENT_SUPPLIER_ID, 0)
        // "50-100" → "50-100元"，"200-*" → "200元以上"
        val titles = resources.getStringArray(R.array.price_index_list).map {
            it.replace("-*", "元以上").let { t -> if (t.endsWith("以上")) t else t + "元" }
        }
        val fragments = titles.indices.map { index ->
            AddGoodsFragment().apply {
                setIndexTag(index)
                cartType(cartType)
                setSupplierId(supplierId)
                setOnAddShoppingCart(addListener)
            }
        }
        val pager = findViewById<ViewPager>(R.id.vp_add_goods)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
        }
        val tabs = findViewById<LinearLayout>(R.id.ll_price_tabs)
        titles.forEachIndexed { index, title ->
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { pager.currentItem = index }
            tabs.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /** 加一件到购物车 */
    private val addListener = object : OnAddShoppingCartListener {
        override fun onAddShoppingCart(product: FilterProductVo, cartType: Int) {
            val activity = this@AddGoodGoodsActivity
            // the store cart is kept per store: its own paths, with the store's id
            val shopId = if (cartType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_STORE) StoreOperation.getShopId(activity) else null
            ShoppingCartOperation(ShoppingCartOperation.getShoppingCartUrlProvider(activity, cartType)).addShoppingCart(activity, shopId, product.sku, 1, object : LeRequestListener() {
                override fun onRequestSuccess(url: String, context: HttpContext) {
                    ToastUtils.showMessage(activity, "已加入购物车")
                }

                override fun onRequestFailed(url: String, context: HttpContext) {
                    ToastUtils.showMessage(activity, context.message)
                }
            })
        }
    }
}
