package com.dorvino.pelvavik.ui.activity.flash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.AddressOperation
import com.dorvino.pelvavik.model.response.GetAddressListResponse
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 闪电送 / 门店配送订单选收货地址：按门店列出我的地址（能否配送看服务器给的 lightning_info），选中的地址
 * 以 EVENT_ADD_LATEST_ADDRESS 发回订单页并关闭；可新增地址。type 为配送类型（同订单的 intentType），from 为来源页。
 */
class LightningOrderAddressActivity : BaseActivity() {

    companion object {
        private const val INTENT_SHOP_ID = "shop_id"
        private const val INTENT_TYPE = "type"
        private const val INTENT_FROM = "from"

        @JvmStatic
        @JvmOverloads
        fun jump(context: Context?, shopId: String?, type: Int, from: String? = null) {
            val intent = Intent()
            intent.putExtra(INTENT_SHOP_ID, shopId)
            intent.putExtra(INTENT_TYPE, type)
            intent.putExtra(INTENT_FROM, from)
            NavigationUtil.navigationTo(context, LightningOrderAddressActivity::class.java, intent)
        }
    }

    private lateinit var adapter: LightningAddressAdapter

    override fun onLayoutInflate(): Int = R.layout.activity_lightning_order_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("选择收货地址")
        adapter = LightningAddressAdapter(this)
        adapter.setFromWebStore("PAGER_FROM_STORE" == intent.getStringExtra(INTENT_FROM))
        adapter.setOnSelectAddressListener { item: AddressVo ->
            BusManager.getDefault().postEvent("EVENT_ADD_LATEST_ADDRESS", item)
            finish()
        }
        findViewById<ListView>(R.id.lv_order_address).adapter = adapter
        findViewById<android.view.View>(R.id.tv_add_address).setOnClickListener {
            AddressNewActivity.instance(this, intent.getStringExtra(INTENT_FROM), intent.getIntExtra(INTENT_TYPE, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        AddressOperation.requestAddressList(this, intent.getStringExtra(INTENT_SHOP_ID), object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val response = httpContext.responseObject as? GetAddressListResponse
                if (httpContext.code == LeConstant.CODE.CODE_OK && response?.body != null) {
                    adapter.resetData(response.body.address_list?.toList())
                }
            }
        })
    }
}
