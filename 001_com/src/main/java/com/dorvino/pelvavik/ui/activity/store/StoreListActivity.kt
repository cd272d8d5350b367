package com.dorvino.pelvavik.ui.activity.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.NearStoreOperation
import com.dorvino.pelvavik.model.request.ScanShopListRequest
import com.dorvino.pelvavik.model.response.CaptureShopListResponse
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 选择门店: the shops near the user (shop/getLocationShops/), by tier. Opened for a result, a tapped shop goes
 * back as INTENT_SHOP_ID (and the shop itself); opened plainly, it opens that shop's home.
 */
class StoreListActivity : BaseActivity() {

    companion object {
        const val INTENT_SHOP_ID = "INTENT_SHOP_ID"
        private const val INTENT_FOR_RESULT = "INTENT_FOR_RESULT"

        @JvmStatic
        @JvmOverloads
        fun invokeActivityForResult(context: Context?, requestCode: Int = -1) {
            val intent = Intent(context, StoreListActivity::class.java).putExtra(INTENT_FOR_RESULT, requestCode >= 0)
            if (requestCode >= 0 && context is Activity) context.startActivityForResult(intent, requestCode)
            else NavigationUtil.navigationTo(context, StoreListActivity::class.java, intent)
        }
    }

    override fun onLayoutInflate() = R.layout.activity_empty_listview_layout

    override fun getCustomPageTopic() = "选择门店"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        val adapter = object : BaseFrameAdapter<QrShopVo>(this) {
            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View =
                    inflater.inflate(R.layout.adapter_capture_shop_item, parent, false)

            override fun onViewAttach(position: Int, item: QrShopVo, convertView: View) {
                convertView.findViewById<TextView>(R.id.tv_shop_name).text = item.shop_name
                convertView.findViewById<TextView>(R.id.tv_shop_address).text = item.address
                convertView.findViewById<TextView>(R.id.tv_shop_distance).text = item.distance_str
                convertView.setOnClickListener { onShopClick(item) }
            }
        }
        findViewById<ListView>(R.id.lv_content).adapter = adapter
        val request = ScanShopListRequest()
        LocationHelper.getInstance().locationObject?.let {
            if (it.latitude != 0.0) request.latitude = it.latitude.toString()
            if (it.longitude != 0.0) request.longitude = it.longitude.toString()
        }
        NearStoreOperation.requestShopList(this, request, object : LeRequestListener() {
            override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                val data = httpContext.getResponseObject<CaptureShopListResponse>()
                adapter.resetData(data?.shop_map?.values?.flatMap { it.shop_list ?: emptyList() } ?: emptyList())
            }

            override fun onRequestFailed(response: String, httpContext: HttpContext) {}
        })
    }

    private fun onShopClick(shop: QrShopVo) {
        if (intent.getBooleanExtra(INTENT_FOR_RESULT, false)) {
            StoreOperation.putShop(this, shop)
            setResult(Activity.RESULT_OK, Intent().putExtra(INTENT_SHOP_ID, shop.shop_id ?: 0))
        } else {
            StoreOperation.putShop(this, shop)
            StoreHomeActivity.invokeActivity(this, shop.shop_id, "门店列表")
        }
        finish()
    }
}
