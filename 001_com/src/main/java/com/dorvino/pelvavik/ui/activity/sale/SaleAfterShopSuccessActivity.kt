package com.dorvino.pelvavik.ui.activity.sale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 到店退货预约成功：AddressNearStoreSelectActivity 里选定的门店（名称、地址、电话），去门店办理退货；
 * “查看售后”进售后列表（那里有刚记下的到店售后）。没有自己的布局，用预约成功页的布局。
 */
class SaleAfterShopSuccessActivity : BaseActivity() {

    override fun onLayoutInflate() = R.layout.activity_merchant_booking_success_new_layout

    override fun getCustomPageTopic() = "预约成功"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        val shop = intent.getSerializableExtra(BUNDLE_SHOP) as? GetShopAddressResponse.ShopVo
        // The booking-code box has nothing to show here.
        findViewById<View>(R.id.code_layout)?.visibility = View.GONE
        findViewById<TextView>(R.id.booking_time)?.text = if (shop == null) "预约成功" else
            "预约成功，请携带商品到门店办理退货\n${shop.shop_name}(${shop.address ?: ""})" + if (shop.phone.isNullOrEmpty()) "" else "\n门店电话：${shop.phone}"
        val submit = findViewById<View>(R.id.submit_button)
        (submit as? TextView)?.text = "查看售后"
        submit?.setOnClickListener {
            NavigationUtil.navigationTo(this, SaleAfterListActivity::class.java, Intent())
            finish()
        }
    }

    companion object {
        const val BUNDLE_SHOP = "BUNDLE_SHOP"

        @JvmStatic
        fun push(context: Context?, shop: GetShopAddressResponse.ShopVo) {
            val intent = Intent(context, SaleAfterShopSuccessActivity::class.java)
            intent.putExtra(BUNDLE_SHOP, shop as java.io.Serializable)
            NavigationUtil.navigationTo(context, intent)
        }
    }
}
