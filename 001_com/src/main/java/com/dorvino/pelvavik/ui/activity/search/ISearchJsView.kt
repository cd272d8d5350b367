package com.dorvino.pelvavik.ui.activity.search

import com.dorvino.pelvavik.comm.view.RequestType
import com.dorvino.pelvavik.model.JsKeyValueEntity
import com.dorvino.pelvavik.model.SearchJsCommonVo
import com.pelvavik.library.le_library.model.BrandHouseVo
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.model.PromotionExtVo

/**
 * 首页js页搜索结果view
 */
interface ISearchJsView {

    /**
     * 拼接的参数
     */
    fun getInitParams(): SearchJsCommonVo?

    /**
     * 搜索关键字
     */
    fun getInputSearchKey(): String?

    /**
     * 筛选项
     */
    fun getRequestFilterMap(): HashMap<String, List<String>>

    /**
     * 返回搜索结果集合
     */
    fun loadSearchList(isReset: Boolean?, searchList: MutableList<FilterProductVo>?, isLastEnd: Boolean?)

    /**
     * 加载网仓购物车角标
     */
    fun loadWebStoreCartCount(num: Int?)

    /**
     * 显示加载弹窗
     */
    fun showLoading(isShow: Boolean)

    /**
     * 返回总页数
     */
    fun loadTotalPage(pageTotal: String)

    /**
     * 加载品牌barLayout
     */
    fun loadBrandLayout(brands: MutableList<BrandHouseVo>?)

    /**
     * 加载排序barlayout
     */
    fun loadSortLayout(sortList: List<JsKeyValueEntity>?)

    /**
     * 加载头部筛选barLayout
     */
    fun loadTitleFilter(filterList: List<JsKeyValueEntity>?)

    /**
     * 加载右上弹窗筛选
     */
    fun loadRightFilter(sortList: ArrayList<JsKeyValueEntity>?)

    /**
     * 加载异常
     */
    fun loadErrorView(status: Boolean?, type: RequestType)

    /**
     * 显示占位图
     */
    fun showPlaceHoldLayout(isShow: Boolean)


    /**
     * 加载秒杀模块
     */
    fun loadSkillData(data: List<FilterProductVo>?)

    /***
     * 加载促销模块头部图片
     */
    fun loadPromotionData(promotionProducts: PromotionExtVo?)
}
