package com.dorvino.pelvavik.ui.shoppingcartref

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 单独打开的购物车（详情页、搜索结果、网页“更多”等进入）：与购物车 tab 同一个 RootShoppingCartFragment，
 * 带返回键；extra "shop_type" 0 商城（默认）、1 门店。
 */
class RootShoppingCartActivity : BaseActivity() {

    companion object {
        private const val INTENT_SHOP_TYPE = "shop_type"

        @JvmStatic
        fun push(context: Context?, shopType: Int) {
            val intent = Intent()
            intent.putExtra(INTENT_SHOP_TYPE, shopType)
            NavigationUtil.navigationTo(context, RootShoppingCartActivity::class.java, intent)
        }
    }

    override fun onLayoutInflate(): Int = R.layout.activity_empty_layout

    private val fragment = RootShoppingCartFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.hideNavigation(true)
        fragment.setShowLeftButton(true)
        fragment.setShopType(intent.getIntExtra(INTENT_SHOP_TYPE, 0))
        loadRootFragment(R.id.view_main, fragment)
    }

    /** 选择赠品/换购（ExchangeProductActivity 由本页启动）的结果交给购物车 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun getCustomPageTopic(): String = "购物车"
}
