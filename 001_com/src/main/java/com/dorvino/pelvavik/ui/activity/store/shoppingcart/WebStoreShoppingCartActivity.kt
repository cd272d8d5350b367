package com.dorvino.pelvavik.ui.activity.store.shoppingcart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.fragment.shoppingcart.WebStoreShoppingCartFragment
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 门店购物车（门店首页、详情页的门店购物车入口）：WebStoreShoppingCartFragment，extra "shop_id" 为门店。
 */
class WebStoreShoppingCartActivity : BaseActivity() {

    companion object {
        private const val INTENT_SHOP_ID = "shop_id"

        @JvmStatic
        fun push(context: Context?, shopId: Int?) {
            val intent = Intent()
            shopId?.let { intent.putExtra(INTENT_SHOP_ID, it) }
            NavigationUtil.navigationTo(context, WebStoreShoppingCartActivity::class.java, intent)
        }
    }

    override fun onLayoutInflate(): Int = R.layout.activity_empty_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("门店购物车")
        val fragment = WebStoreShoppingCartFragment()
        if (intent.hasExtra(INTENT_SHOP_ID)) fragment.shopId = intent.getIntExtra(INTENT_SHOP_ID, 0)
        loadRootFragment(R.id.view_main, fragment)
    }

    override fun getCustomPageTopic(): String = "门店购物车"
}
