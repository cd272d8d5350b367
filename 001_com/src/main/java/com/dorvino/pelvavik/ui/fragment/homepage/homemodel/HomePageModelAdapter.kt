/*
 * Shows the home page as a multi-type RecyclerView of HomePageGroupModel rows, where each row's
 * content_type picks a registered item provider and anything unrecognised falls back to the error
 * provider. finishInitialize runs in init, before any binding, so MultipleItemRvAdapter can set up
 * its provider delegate through registerItemProvider. While binding, each adapter position sends
 * one exposure event, remembered in logList until resetLogList clears it. Activity pause/resume is
 * passed on to providers that implement IGroupAdapterActivityLife, and child lookup and scroll
 * control go to the guess-you-like provider.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.ui.adapter.model.SpaceModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.TipsModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.viewType2Des
import com.dorvino.pelvavik.ui.adapter.model.viewType2TypeDes
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.NumberUtil
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class HomePageModelAdapter(private val fragmentManager: FragmentManager) : MultipleItemRvAdapter<HomePageGroupModel, LeBaseViewHolder>(null) {

    /**
     * Data positions, with the header offset removed, already reported as exposed; contains scans
     * the list, so each check grows with its size.
     */
    private val logList = arrayListOf<Int>()

    init {
        finishInitialize()

    }

    /**
     * Finds the provider stored under the guess-you-like view type; returns null if none is there
     * or it is not a ModelGuessLikeAdapter.
     */
    fun getCurrentChildRecyclerView(): RecyclerView? {
        val iGroupAdapter = mProviderDelegate.itemProviders[HomePageModelType.MODEL_GUESS_YOU_LIKE_GROUP.toInt()]
        return (iGroupAdapter as? ModelGuessLikeAdapter)?.getCurrentChildRecyclerView()
    }

    fun onActivityOnPause() {
        // Walks the providers by index and keyAt because view-type keys are sparse; only providers
        // implementing IGroupAdapterActivityLife are notified.
        for (index in 0 until mProviderDelegate.itemProviders.size()) {
            val key = mProviderDelegate.itemProviders.keyAt(index)
            val iGroupAdapter = mProviderDelegate.itemProviders[key]
            (iGroupAdapter as? IGroupAdapterActivityLife)?.onActivityOnPause()
        }
    }

    fun onActivityOnResume() {
        // Same walk as onActivityOnPause, passing on resume instead.
        for (index in 0 until mProviderDelegate.itemProviders.size()) {
            val key = mProviderDelegate.itemProviders.keyAt(index)
            val iGroupAdapter = mProviderDelegate.itemProviders[key]
            (iGroupAdapter as? IGroupAdapterActivityLife)?.onActivityOnResume()
        }
    }


    /**
     * Each provider is looked up by its own viewType(), so list order here does not decide which
     * provider renders a row.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ErrorModelAdapter())//请求失败
        mProviderDelegate.registerProvider(NewImageBannerModelAdapter())//轮播与空轮播
        mProviderDelegate.registerProvider(NewImage1ModelAdapter())//单图模板
        mProviderDelegate.registerProvider(NewImage2ModelAdapter())//2图模板
        mProviderDelegate.registerProvider(NewImage3ModelAdapter())//3图模板
        mProviderDelegate.registerProvider(NewImage4ModelAdapter())//4图模板
        mProviderDelegate.registerProvider(NewIcon4ModelAdapter())//4icon模板
        mProviderDelegate.registerProvider(NewIcon5ModelAdapter())//5icon模板
        mProviderDelegate.registerProvider(IconScrollerModelAdapter())//3-5个滑动icon模板
        mProviderDelegate.registerProvider(Icon2ScrollerModelAdapter())//2个以下滑动icon模板
        mProviderDelegate.registerProvider(TipsModelAdapter())//标题
        mProviderDelegate.registerProvider(SpaceModelAdapter())//空模板
        mProviderDelegate.registerProvider(NewImagePointLeftModelAdapter())//头部为标题的3图
        mProviderDelegate.registerProvider(NewImagePointRightModelAdapter())//尾部为标题的3图
        mProviderDelegate.registerProvider(NewFullScreenAdModelAdapter())//炫屏
        mProviderDelegate.registerProvider(NewHomePageSectionAdapter())//全屏广告或者半屏广告
        mProviderDelegate.registerProvider(ImageText3ModelAdapter())//图文3列
        mProviderDelegate.registerProvider(ImageText2ModelAdapter())//图文2列
        mProviderDelegate.registerProvider(ImageText4ModelAdapter())
        mProviderDelegate.registerProvider(ProductScrolledModelAdapter())//队列商品模板 - 横向滑动
        mProviderDelegate.registerProvider(Product1ModelAdapter())//队列商品模板 - 水平大图
        mProviderDelegate.registerProvider(Product2ModelAdapter())//队列商品模板 - 水平小图
        mProviderDelegate.registerProvider(Product3ModelAdapter())//三种规格商品模板 - 纵向水平
        mProviderDelegate.registerProvider(Product4ModelAdapter())//队列商品模板 - 横向水平
        mProviderDelegate.registerProvider(ProductPagerModelAdapter())//队列商品模板 - 横向翻页
        mProviderDelegate.registerProvider(SecKill2ModelAdapter())//秒杀模板2
        mProviderDelegate.registerProvider(SecKill4ModelAdapter())//秒杀模板4
        mProviderDelegate.registerProvider(SecKill2GroupModelAdapter())//秒杀模板2组
        mProviderDelegate.registerProvider(ModelGuessLikeAdapter(fragmentManager))//猜你喜欢
        mProviderDelegate.registerProvider(NewHomePageGuessLikeProductModelAdapter())//猜你喜欢商品模板
    }

    /**
     * A content_type listed in HomePageModelType.moduleArr is turned into a number, with
     * MODEL_ERROR as the fallback for str2Int; any unlisted type maps straight to MODEL_ERROR, so
     * every row gets a type that has a provider.
     */
    override fun getViewType(homePageGroupModel: HomePageGroupModel): Int {
        return if (HomePageModelType.moduleArr.contains(homePageGroupModel.content_type)) {
            NumberUtil.str2Int(homePageGroupModel.content_type, HomePageModelType.MODEL_ERROR.toInt())
        } else {
            HomePageModelType.MODEL_ERROR.toInt()
        }
    }

    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel?) {
        // The base call binds the row through its provider first; exposure tracking below only
        // adds logging.
        super.convert(helper, item)
        item?.let {
            val viewType = helper.itemViewType
            // layoutPosition counts header views, so with one header a row at layout position 3 is
            // logged as data position 2.
            val actualPosition = helper.layoutPosition - headerLayoutCount
            // Deduplication is by position, not by item, so rebinding while scrolling sends no
            // second event until resetLogList runs.
            if (!logList.contains(actualPosition)) {
                logList.add(actualPosition)//去重
                val place_name = it.native_category_title
                val place_id = it.native_category_id
                // A non-empty show_place_desc wins; otherwise the description comes from the view
                // type.
                val type_desc = if (it.show_place_desc.isNullOrEmpty()) viewType2TypeDes(viewType) else it.show_place_desc
                val content_type = it.content_type
                val des = viewType2Des(viewType)
                AppTrackUtils.trackOpExpose(mContext, place_name, place_id, type_desc, content_type, des)//首页每个模板统计曝光
            }
        }
    }

    /**
     * After clearing, positions already reported send their exposure event again on their next
     * bind.
     */
    fun resetLogList() {
        this.logList.clear()
    }

    fun setChildCanScroll(canScroll: Boolean) {
        // Does nothing unless the guess-you-like slot holds a ModelGuessLikeAdapter.
        if (mProviderDelegate.itemProviders[HomePageModelType.MODEL_GUESS_YOU_LIKE_GROUP.toInt()] is ModelGuessLikeAdapter) {
            (mProviderDelegate.itemProviders[HomePageModelType.MODEL_GUESS_YOU_LIKE_GROUP.toInt()] as ModelGuessLikeAdapter).onChildCanScroll(canScroll)
        }
    }

}
