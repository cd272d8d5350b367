package com.dorvino.pelvavik.ui.activity.homepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.CityOperation
import com.dorvino.pelvavik.model.response.CitiesSelectResponse
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.LocationCityInfo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 选择城市: the hot cities first, then all cities (user/getCityInfo/); the tapped city goes back as
 * result_select_city.
 */
class CitySelectActivity : BaseActivity() {

    object Instance {
        const val REQUEST_CODE = 101
        const val RESULT_SELECT_CITY = "result_select_city"

        fun push(activity: Activity) {
            activity.startActivityForResult(Intent(activity, CitySelectActivity::class.java), REQUEST_CODE)
        }
    }

    override fun onLayoutInflate() = R.layout.activity_empty_listview_layout

    override fun getCustomPageTopic() = "选择城市"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        val adapter = object : BaseFrameAdapter<LocationCityInfo>(this) {
            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View =
                    inflater.inflate(android.R.layout.simple_list_item_1, parent, false)

            override fun onViewAttach(position: Int, item: LocationCityInfo, convertView: View) {
                (convertView as TextView).text = item.city_name
                convertView.setOnClickListener {
                    setResult(Activity.RESULT_OK, Intent().putExtra(Instance.RESULT_SELECT_CITY, item))
                    finish()
                }
            }
        }
        findViewById<ListView>(R.id.lv_content).adapter = adapter
        CityOperation.requestCityList(this, object : LeRequestListener() {
            override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                val data = httpContext.getResponseObject<CitiesSelectResponse>()
                adapter.resetData((data?.hot_city ?: emptyList()) + (data?.citys ?: emptyList()))
            }

            override fun onRequestFailed(response: String, httpContext: HttpContext) {}
        })
    }
}
