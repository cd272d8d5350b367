/*
 * Shows a two-pane product category screen: a left list of top-level categories and, for the
 * selected one, a right list of sub-categories in rows of three, framed by a header ad and a
 * footer of recommended brands. When the category request returns a non-empty list,
 * onHttpRequestComplete calls updateUi with the first entry. Each tap on a left row calls updateUi
 * again with that row. updateUi rebuilds the right side and calls setHeaderAndFooterAd, which
 * reads the cached header ad and requests the brands for the footer. The two adapter fields are
 * created on first use and kept after that.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.category

import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.HomePageOperation
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.model.BrandRecommendVo
import com.dorvino.pelvavik.model.CategoryVo
import com.dorvino.pelvavik.model.GridSubCategoryVo
import com.dorvino.pelvavik.model.SubCategoryVo
import com.dorvino.pelvavik.model.response.CateGoryBrandRecommendResponse
import com.dorvino.pelvavik.model.response.CateGoryResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.fragment.homepage.classify.BaseCategoryFragment
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.CategoryAdAdapter
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.CategoryContentAdapter
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.CategoryLeftAdapter
import com.dalsaza.libs.core.comm.utils.ArrayUtil
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.handler.OperationHandler
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.operation.AdOperation
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.O2OAdInfoVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ProductCategoryFragment : BaseCategoryFragment() {
    /**
     * Stays null until the first updateUi call, so a null value means no category list has been
     * shown yet; onHttpRequestComplete checks its count to decide whether to show the error view.
     */
    var mListAdapter: CategoryLeftAdapter? = null
    /**
     * Made lazily in the first brand callback and reused, so later categories only reset its data.
     */
    var bottomAdAdapter: CategoryAdAdapter? = null

    override fun getRequestUrl(): String {
        return LeConstant.API.URL_BASE + "solr/product/categoryFacet/"
    }

    override fun leftItemClick(position: Int) {
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }

    override fun rightItemClick(position: Int) {
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }

    /**
     * 设置底部品牌推荐
     */
    private fun setBottomAd(category_id: String, selectCategory: CategoryVo) {
        val bottomAdTitleTv = mFootAdView!!.findViewByIdExt<TextView>(R.id.tv_ad_title)
        val bottomGV = mFootAdView!!.findViewByIdExt<GridView>(R.id.gv_ad)
        // Width left for the brand grid after subtracting fixed dp widths; half of it becomes the
        // horizontal spacing. For example, if dip2px multiplied by 3 on a 1080 px screen, 1080 −
        // 273 − 30 − 42 − 693 = 42, giving a spacing of 21.
        val mWidth = DeviceUtil.getWindowWidth(activity) - ViewUtil.dip2px(activity, 91f) - ViewUtil.dip2px(activity, 10f) - ViewUtil.dip2px(activity, 14f) - ViewUtil.dip2px(activity, 231f)
        val itemWidth = mWidth / 2
        bottomGV.setHorizontalSpacing(itemWidth.toFloat().toInt())
        // Hidden before the request, so brands from the previous category are not shown while
        // waiting or after a failure.
        ViewUtil.setViewVisibility(View.GONE, bottomAdTitleTv, bottomGV)
        HomePageOperation.requestBrandRecommend(activity, category_id, object : OperationHandler<CateGoryBrandRecommendResponse>() {
            override fun onCallback(result: CateGoryBrandRecommendResponse) {
                if (bottomAdAdapter == null) {
                    bottomAdAdapter = CategoryAdAdapter(activity)
                    bottomGV.adapter = bottomAdAdapter
                }

                // The request is keyed by the category_id string, but the result is looked up
                // under the integer form of the selected category's id. A missing entry hides the
                // footer.
                val list: List<BrandRecommendVo>? = result.brand_list["${selectCategory.category_id.toInt()}"]
                if (list == null) {
                    ViewUtil.setViewVisibility(View.GONE, bottomAdTitleTv, bottomGV)
                } else {
                    bottomAdAdapter?.resetData(list)
                    ViewUtil.setViewVisibility(View.VISIBLE, bottomAdTitleTv, bottomGV)
                }
            }

            override fun onFailed(code: Int, message: String) {
                ViewUtil.setViewVisibility(View.GONE, bottomAdTitleTv, bottomGV)
            }
        })
    }

    /**
     * 设置顶部av
     */
    private fun setTopAd(category_id: String) {
        val adImageView = mHeaderAdView!!.findViewByIdExt<ImageView>(R.id.iv_ad)
        val lineView = mHeaderAdView!!.findViewById<View>(R.id.view_line)

        val o2oAdsInfoMap = AdOperation.getO2oAdsCache(activity, O2OAdInfoVo.O2O_AD_TYPE_5)
        // Banner width is the window width minus 20 dp and 91 dp, and its height is a fifth of
        // that width, which keeps a 5:1 shape.
        val mWidth = DeviceUtil.getWindowWidth(activity) - ViewUtil.dip2px(activity, 20f) - ViewUtil.dip2px(activity, 91f)
        val layoutParams = LinearLayout.LayoutParams(mWidth, mWidth / 5)
        layoutParams.rightMargin = ViewUtil.dip2px(activity, 10f)
        adImageView.layoutParams = layoutParams
        // The cached type-5 ad map is keyed by category id. A missing entry or a null url hides
        // the header and its divider and skips the click handler.
        if (ObjectUtils.isNull(o2oAdsInfoMap[category_id]) || ObjectUtils.isNull(o2oAdsInfoMap[category_id]?.url)) {
            ViewUtil.setViewVisibility(View.GONE, mHeaderAdView, adImageView, lineView)
            return
        }
        ViewUtil.setViewVisibility(View.VISIBLE, mHeaderAdView, adImageView, lineView)
        ImageHelper.with(activity).load(o2oAdsInfoMap[category_id]?.url, R.drawable.seat_adv1080x316).centerCrop(false).into(adImageView)
        adImageView.setOnClickListener {
            WebViewActivity.pushBusUrl(activity, o2oAdsInfoMap[category_id]?.link)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * 将子分类按列数拆分成网格行
     */
    private fun transformList2Grid(sub_list: List<SubCategoryVo>, columns: Int): List<GridSubCategoryVo> {
        val data: MutableList<GridSubCategoryVo> = ArrayList()
        data.add(GridSubCategoryVo())
        var line = 0
        for (subCategory in sub_list) {
            val gridItem = data[line]
            if (gridItem.columns.size + 1 >= columns) {
                data.add(GridSubCategoryVo())
                line++
            }
            gridItem.columns.add(subCategory)
        }
        // Removes the empty row that can remain: the seed row when sub_list is empty, or the row
        // opened after a full last row.
        data.removeAll { it.columns.size == 0 }

        return data
    }

    /**
     * 根据左侧的分类选择刷新界面
     */
    private fun updateUi(categoryList: List<CategoryVo>, selectPosition: Int) {

        // A response can arrive after the fragment is detached, and the adapters below need the
        // activity.
        if (activity == null){
            return
        }

        val listview = findViewById(R.id.listview_category) as ListView
        val gridView = findViewById(R.id.gridview_category_detail) as ListView

        if (mListAdapter == null) {
            mListAdapter = CategoryLeftAdapter(activity)
            listview.adapter = mListAdapter
        } else {
            // Tapping the row that is already selected returns early without rebuilding anything.
            if (selectPosition == mListAdapter!!.selectPosition) {
                return
            }
        }
        mListAdapter?.resetData(categoryList)
        mListAdapter?.selectPosition = selectPosition
        // Each tap scrolls the list and then re-enters updateUi for the tapped row, which
        // reassigns this listener.
        listview.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val newPosition = position + 2
            var scrollPosition: Int
            // Scroll target is two rows past the tap, clamped to the list size. Tapping row 5 of
            // 10 scrolls to 7, and tapping row 9 scrolls to 10. Tapping the first visible row
            // scrolls to two rows above it instead, so a row tapped at 4 scrolls to 2.
            if (newPosition >= categoryList.size) {
                scrollPosition = categoryList.size
            } else {
                scrollPosition = newPosition
            }
            val firstVisiblePosition = listview.firstVisiblePosition
            if (firstVisiblePosition == position) {
                scrollPosition = firstVisiblePosition - 2
            }

            listview.isSmoothScrollbarEnabled = true
            listview.smoothScrollToPosition(scrollPosition)
            // 更新
            if (ArrayUtil.checkSafe(categoryList, position)) {
                updateUi(categoryList, position)
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)
        }

        setHeaderAndFooterAd(categoryList, selectPosition)


        //更新右侧
        val adapter: BaseFrameAdapter<GridSubCategoryVo> = CategoryContentAdapter(activity, 1, categoryList[selectPosition])
        gridView.adapter = adapter
        adapter.addData(transformList2Grid(categoryList[selectPosition].sub_list, 3))
    }

    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
        super.onHttpRequestComplete(url, httpContext)
        val categoryResponse = httpContext.responseObject as? CateGoryResponse
        // Only a zero code with at least one category rebuilds the screen, starting from position
        // 0.
        if (httpContext.code == 0 && categoryResponse != null && categoryResponse.categorys.isNotEmpty()) {
            //显示数据界面
            val categoryList = categoryResponse.categorys
            updateUi(categoryList, 0)
        } else {
            // When categories are already on screen, a failed or empty refresh keeps them instead
            // of replacing them with the error view.
            if (mListAdapter != null && mListAdapter!!.count != 0) {
                return
            }
            //显示无网络界面
            presenter.showNetErrorView()
        }
    }

    fun setHeaderAndFooterAd(categoryList: List<CategoryVo>, selectPosition: Int) {
        // The header ad lookup and the brand request both use this string form of the id.
        val category_id = categoryList[selectPosition].category_id.toString()
        val categoryVo = categoryList[selectPosition]
        //设置上方的广告
        setTopAd(category_id)

        //设置品牌推荐
        setBottomAd(category_id, categoryVo)
    }

    override fun getResponseClass(): Class<*> {
        // Response type expected by the cast in onHttpRequestComplete.
        return CateGoryResponse::class.java
    }
}
