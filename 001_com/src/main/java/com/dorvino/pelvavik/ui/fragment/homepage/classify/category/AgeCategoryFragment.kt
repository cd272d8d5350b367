/*
 * Age-based category screen: it loads the age detail list and shows it as a selectable left list.
 * For the selected entry, it shows a detail list of age groups through AgeCategoryAdapter.
 * onHttpRequestComplete selects the first entry on success. Clicking a left item scrolls the list
 * and calls updateUi again with the new position, which rebuilds the detail adapter.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.category

import android.view.View
import android.widget.ListView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.CategoryVo
import com.dorvino.pelvavik.model.response.AgeCatResponse
import com.dorvino.pelvavik.ui.fragment.homepage.classify.BaseCategoryFragment
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.AgeCategoryAdapter
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.CategoryLeftAdapter
import com.dalsaza.libs.core.comm.utils.ArrayUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.config.LeConstant
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class AgeCategoryFragment : BaseCategoryFragment() {

    /**
     * Created on the first updateUi call. While it is null no data has been shown yet, and
     * onHttpRequestComplete uses that to decide whether to show the error view.
     */
    var mListAdapter: CategoryLeftAdapter? = null

    private fun updateUi(categoryList: MutableList<CategoryVo>, selectPosition: Int) {
        if (activity == null) {
            return
        }
        val listView = findViewById(R.id.listview_category) as ListView
        val gridViewDetail = findViewById(R.id.gridview_category_detail) as ListView
        // On later calls, selecting the current position again returns early without rebuilding
        // anything.
        if (mListAdapter == null) {
            mListAdapter = CategoryLeftAdapter(activity)
            listView.adapter = mListAdapter
        } else {
            if (selectPosition == mListAdapter!!.selectPosition) {
                return
            }
        }
        mListAdapter?.resetData(categoryList)
        mListAdapter?.selectPosition = selectPosition
        listView.setOnItemClickListener({ parent, view, position, id ->
            var jump2Positon: Int = position + 2
            if (jump2Positon >= categoryList.size) {
                jump2Positon = categoryList.size
            }
            var firstVisitPosition = listView.firstVisiblePosition//实现视图先滚动2个，再出现点击的位置
            // When the clicked row is the top visible one, the list scrolls back two rows instead,
            // so a top row of 4 gives 2.
            if (firstVisitPosition == position) {
                jump2Positon = firstVisitPosition - 2
            }
            listView.setSmoothScrollbarEnabled(true)
            listView.smoothScrollToPosition(jump2Positon)
            if (ArrayUtil.checkSafe(categoryList, position)) {
                updateUi(categoryList, position)
            }
            SensorsDataAutoTrackHelper.trackListView(parent,view,position)
        })
        // The CategoryVo at the selected position is passed whole to AgeCategoryAdapter for the
        // detail list.
        var currentSelectItem = mListAdapter!!.getItem(selectPosition) as CategoryVo
        var detailAdapter = AgeCategoryAdapter(activity!!, currentSelectItem)
        gridViewDetail.adapter = detailAdapter
        // This URL differs from the one for which the base class attaches the ad views, so both
        // views are simply hidden here.
        ViewUtil.setViewVisibility(View.GONE, mHeaderAdView, mFootAdView)
    }

    override fun getRequestUrl(): String {
        return LeConstant.API.URL_BASE + "solr/product/age_detail/"
    }

    override fun getResponseClass(): Class<*> {
        return AgeCatResponse::class.java
    }

    override fun leftItemClick(position: Int) {
        TODO("not implemented")
    }

    /**
     * Success with a non-empty age_detail shows the first entry. Any other outcome keeps the
     * existing data if the left list already has items, and the network error view appears only
     * when nothing has been displayed yet.
     */
    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
        super.onHttpRequestComplete(url, httpContext)
        val response = httpContext.responseObject as AgeCatResponse?
        if (httpContext.code == 0) {
            if (response!!.age_detail != null && !response.age_detail.isEmpty()) {
                updateUi(response.age_detail, 0)
                return
            }
        }
        if (mListAdapter != null && mListAdapter!!.count != 0) {
            return
        }
        presenter.showNetErrorView()
    }

    override fun rightItemClick(position: Int) {
        TODO("not implemented")
    }
}
