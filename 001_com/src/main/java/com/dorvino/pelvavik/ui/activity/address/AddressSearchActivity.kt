package com.dorvino.pelvavik.ui.activity.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.PoiHelper
import com.dorvino.pelvavik.comm.operation.AddressOperation
import com.dorvino.pelvavik.model.response.GetAddressListResponse
import com.dorvino.pelvavik.ui.adapter.PoiSearchAdapter
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.helper.CitiesHelper
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 门店送货地址（门店首页"切换地址"、闪电送地址不支持时）：选用户的收货地址（EVENT_ADDRESS_CHECKED_COMMON_INFO），
 * 或按关键字搜索地点（EVENT_ADDRESS_CHECKED_POI_INFO），选中后关闭。
 */
class AddressSearchActivity : BaseActivity(), TextWatcher {

    private lateinit var poiAdapter: PoiSearchAdapter
    private lateinit var addressAdapter: BaseFrameAdapter<AddressVo>

    override fun onLayoutInflate(): Int = R.layout.activity_address_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("选择收货地址")
        poiAdapter = PoiSearchAdapter(this)
        findViewById<ListView>(R.id.listview_search).apply {
            adapter = poiAdapter
            setOnItemClickListener { _, _, position, _ ->
                val tip = poiAdapter.getItem(position)
                if (tip.point != null) checked("EVENT_ADDRESS_CHECKED_POI_INFO", PoiHelper.tip2PoiInfo(tip))
            }
        }
        addressAdapter = object : BaseFrameAdapter<AddressVo>(this) {
            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View =
                inflater.inflate(R.layout.adapter_order_address_manage, parent, false)

            override fun onViewAttach(position: Int, item: AddressVo, convertView: View) {
                ViewHolder.get<TextView>(convertView, R.id.textview_address_manage_title).text = item.consignee + "      " + item.mobile
                ViewHolder.get<TextView>(convertView, R.id.textview_address_manage_detail).text = item.add_detail
                convertView.setOnClickListener { checked("EVENT_ADDRESS_CHECKED_COMMON_INFO", item) }
            }
        }
        findViewById<ListView>(R.id.listview_address).adapter = addressAdapter
        findViewById<EditText>(R.id.et_search).addTextChangedListener(this)
        AddressOperation.requestAddressList(this, intent.getIntExtra(INTENT_SHOP_ID, 0).toString(), object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val response = httpContext.responseObject as GetAddressListResponse?
                if (response?.header?.res_code == 0) addressAdapter.resetData(response.body?.address_list?.toList() ?: emptyList())
            }
        })
    }

    private fun checked(event: String, value: Any) {
        BusManager.getDefault().postEvent(event, value)
        finish()
    }

    override fun afterTextChanged(s: Editable?) {
        val key = s?.toString()?.trim() ?: ""
        val searchList = findViewById<View>(R.id.listview_search)
        if (key.isEmpty()) {
            searchList.visibility = View.GONE
            return
        }
        val inputTips = Inputtips(this, InputtipsQuery(key, CitiesHelper.getCurrentCityFromCacheWithDefault(this).city_name))
        inputTips.setInputtipsListener { list, code ->
            // 1000: 搜索成功
            if (code == 1000) {
                poiAdapter.setPoiKey(key)
                poiAdapter.resetData(list)
                searchList.visibility = View.VISIBLE
            }
        }
        inputTips.requestInputtipsAsyn()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    companion object {
        const val INTENT_SHOP_ID = "INTENT_SHOP_ID"

        @JvmStatic
        fun invokeActivity(context: Context?, shopId: Int?) {
            val intent = Intent()
            intent.putExtra(INTENT_SHOP_ID, shopId ?: 0)
            NavigationUtil.navigationTo(context, AddressSearchActivity::class.java, intent)
        }
    }
}
