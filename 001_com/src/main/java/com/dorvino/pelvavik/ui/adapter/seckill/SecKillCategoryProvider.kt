package com.dorvino.pelvavik.ui.adapter.seckill

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.recyclerview.ChildFixRecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.pelvavik.library.le_library.kotlin.SecKillCollectionVo
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 秒杀场次列表 (module type 2): the schedules as tabs over a pager holding one product list
 * (SecKillCategoryView) per schedule. The page on screen is the child list the outer list hands
 * its scrolling to.
 */
class SecKillCategoryProvider : BaseItemProvider<SecKillCollectionVo, BaseViewHolder>(), BusEventObserver {

    var currentChildRecyclerView: ChildFixRecyclerView? = null

    private val tabAdapter = SecKillCategoryAdapter()

    override fun viewType() = 2

    override fun layout() = R.layout.adapter_guess_like_layout

    override fun convert(helper: BaseViewHolder, data: SecKillCollectionVo?, position: Int) {
        val schedules = data?.seckill_list ?: emptyList()
        val pages = schedules.map { vo ->
            SecKillCategoryView(mContext).apply {
                scheduleId = vo.scheduleid
                seckillTime = vo.seckill_time
                recTag = vo.seckill_time
            }
        }
        val pager = helper.getView<ViewPager>(R.id.viewPager_root)
        val indicator = helper.getView<MagicIndicator>(R.id.view_indicator)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(container: ViewGroup, i: Int): Any = pages[i].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, i: Int, o: Any) = container.removeView(o as View)
        }
        tabAdapter.setData(schedules)
        tabAdapter.setOnNavigationClickListener(object : SecKillCategoryAdapter.OnNavigationClickListener {
            override fun onClick(index: Int) {
                pager.currentItem = index
            }
        })
        indicator.navigator = CommonNavigator(mContext).apply { adapter = tabAdapter }
        pager.clearOnPageChangeListeners()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, offset: Float, px: Int) = indicator.onPageScrolled(i, offset, px)
            override fun onPageScrollStateChanged(state: Int) = indicator.onPageScrollStateChanged(state)
            override fun onPageSelected(i: Int) {
                indicator.onPageSelected(i)
                show(pages, i)
            }
        })
        // the schedule on sale now (status 1) opens first
        val first = schedules.indexOfFirst { it.seckill_status == "1" }.coerceAtLeast(0)
        pager.currentItem = first
        indicator.onPageSelected(first)
        show(pages, first)
    }

    private fun show(pages: List<SecKillCategoryView>, index: Int) {
        if (index >= pages.size) return
        currentChildRecyclerView = pages[index]
        pages[index].onUserVisibleChange(true)
    }

    /** A tab background for the selected schedule (a drawable id). */
    override fun onBusEvent(event: String?, message: Any?) {
        if (event == "CHANGE_HOME_CATEGORY_BG" && message is Int) tabAdapter.setTitleBackgroundResource(message)
    }
}
