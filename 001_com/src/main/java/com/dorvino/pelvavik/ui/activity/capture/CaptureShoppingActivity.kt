package com.dorvino.pelvavik.ui.activity.capture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.store.StoreListActivity
import com.dorvino.pelvavik.ui.activity.store.StoreOperation
import com.dorvino.pelvavik.ui.fragment.shoppingcart.QrShoppingCartFlowView
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 扫码购: buying in a shop by product code. The shop comes from INTENT_SHOP_EXTRA or the shop last chosen;
 * without one the store list is opened to choose it. Each code entered is looked up and, added from its product
 * dialog, goes to the shop's scan cart (QrShoppingCartFlowView), which settles it in OrderSubmitCodeActivity.
 */
class CaptureShoppingActivity : BaseActivity() {

    companion object {
        const val INTENT_SHOP_EXTRA = "INTENT_SHOP_EXTRA"
        private const val REQUEST_SHOP = 1

        @JvmStatic
        fun invokeActivity(context: Context?, shop: QrShopVo?) {
            NavigationUtil.navigationTo(context, CaptureShoppingActivity::class.java, Intent().putExtra(INTENT_SHOP_EXTRA, shop))
        }
    }

    private lateinit var cartView: QrShoppingCartFlowView

    override fun onLayoutInflate() = R.layout.su_activity_capture_shopping

    override fun getCustomPageTopic() = "扫码购"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        cartView = findViewById(R.id.view_shopping_flow)
        val shop = intent.getParcelableExtra<QrShopVo>(INTENT_SHOP_EXTRA) ?: StoreOperation.getShop(this)
        if (shop?.shop_id == null) StoreListActivity.invokeActivityForResult(this, REQUEST_SHOP) else onShop(shop)
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            if (!TextUtils.isEmpty(code)) cartView.sendProductSku(code)
        }
    }

    private fun onShop(shop: QrShopVo) {
        StoreOperation.putShop(this, shop)
        findViewById<TextView>(R.id.tv_shop_name).text = shop.shop_name
        cartView.attachWindows()
        cartView.init(shop)
        cartView.startSync()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val shopId = data?.getIntExtra(StoreListActivity.INTENT_SHOP_ID, 0) ?: 0
        if (requestCode == REQUEST_SHOP && resultCode == RESULT_OK && shopId != 0) onShop(StoreOperation.getShop(this)?.takeIf { it.shop_id == shopId } ?: QrShopVo(shopId, null, null, null, null, null))
        else if (requestCode == REQUEST_SHOP) finish()
    }
}
