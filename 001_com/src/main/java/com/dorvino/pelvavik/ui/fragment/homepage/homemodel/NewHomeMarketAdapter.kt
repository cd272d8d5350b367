/*
 * Shows a group's image-and-text entries as a horizontally scrolling strip of icons, sized so that
 * five fit across the screen, with an HIndicator bound to the strip. convert hides the row when
 * the group has no entries. Otherwise it rounds the row's corners and, on the first bind, creates
 * the inner adapter and horizontal layout manager, reusing them on later binds. It then loads the
 * new list and binds the indicator. Taps open the entry's link, after rewriting one activity name
 * in it, and send a click event.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.TemplateUtils
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageTextVo
import com.yunlei.hindicator.widget.HIndicator

/**
 * 全局超市适配器
 */
class NewHomeMarketAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {
    /**
     * Ties this provider to MODEL_SCROLL_ICON rows, inflated from the market module layout.
     */
    override fun viewType(): Int {
        return HomePageModelType.MODEL_SCROLL_ICON.toInt()
    }

    override fun layout(): Int {
        return R.layout.adapter_home_market_module
    }

    override fun convert(viewHelper: LeBaseViewHolder?, data: HomePageGroupModel?, position: Int) {
        val marketRecyclerview = viewHelper?.getView<RecyclerView>(R.id.recyclerMarket)
        // Empty or missing content hides the whole row; a row with content is made
        // visible again, so a recycled row hidden once is shown for later content.
        if (data?.content_obj == null || data.content_obj!!.img_content_list == null || data.content_obj!!.img_content_list.isEmpty()) {
            viewHelper?.itemView?.visibility = View.GONE
            return
        }
        viewHelper?.itemView?.visibility = View.VISIBLE
        TemplateUtils.setRadius(viewHelper?.itemView as? RCRelativeLayout, data.is_top, data.is_bottom)
        val marketList = data.content_obj?.img_content_list
        // 分页适配器
        val adapter = if (marketRecyclerview?.adapter == null) {
            // The horizontal manager is set only together with a new adapter; a reused
            // RecyclerView keeps the manager from its first bind.
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            marketRecyclerview?.layoutManager = layoutManager
            object : BaseRecyclerFrameAdapter<ImageTextVo>(mContext) {
                override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
                    // Inflating against the parent without attaching keeps the item's layout
                    // params from XML, which onViewAttach then edits.
                    return inflater.inflate(R.layout.adapter_module_icon_item, parent, false)
                }

                override fun onViewAttach(position: Int, item: ImageTextVo, viewHolder: BaseRecyclerViewHolder) {
                    val llLayout = viewHolder.findViewById<LinearLayout>(R.id.ll_item_layout)
                    //因为这里UI 设计，一行5个item，一个屏幕一页
                    val perWidth = (DeviceUtil.getWindowWidth(context) - mContext.resources.getDimensionPixelSize(R.dimen.margin_9_6) * 2) / 5
                    llLayout.layoutParams.width = perWidth
                    // The link is read once at bind time, and the click listener below works from
                    // this captured value.
                    val link = item.image!!.link
                    viewHolder.convertView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A link naming address.AddressNearStoreActivity is opened with that
                            // name replaced by store.StoreListActivity; any other link, including
                            // null, goes through unchanged.
                            if (link != null && link.contains("address.AddressNearStoreActivity")) {
                                val url = link.replace("address.AddressNearStoreActivity", "store.StoreListActivity")
                                WebViewActivity.pushBusUrl(mContext, url)
                            } else {
                                WebViewActivity.pushBusUrl(context, item.image!!.link)
                            }
                            // The event records the link as bound, not the rewritten one, together
                            // with the item's position in both index slots.
                            AppTrackUtils.trackMainClick(mContext, data.native_category_title, data.native_category_id,
                                    HomePageModelType.MODEL_SCROLL_ICON, "滑动导航(边距)", position, link, position ,null)
                        }
                    })
                    val itemIv = viewHolder.findViewById<ImageView>(R.id.iv_icon)
                    val itemTv = viewHolder.findViewById<TextView>(R.id.tv_title)
                    // The icon loads from the image url, with seat_goods231x231 as the
                    // placeholder; the caption comes from the item's name.
                    ImageHelper.with(mContext).load(item.image!!.url, R.drawable.seat_goods231x231).into(itemIv)
                    itemTv.setText(item.name)
                }
            }
        } else {
            marketRecyclerview.adapter as BaseRecyclerFrameAdapter<ImageTextVo>
        }
        // resetData fills the adapter before it is assigned; on a reused RecyclerView the
        // assignment sets the same adapter again.
        adapter.resetData(marketList)
        marketRecyclerview?.adapter = adapter

        val indicator = viewHelper?.getView<HIndicator>(com.dalsaza.core_library.R.id.view_indicator)
        // The indicator is bound on every bind, and only when both the RecyclerView and the
        // indicator view exist in this holder.
        if (marketRecyclerview != null && indicator != null) {
            indicator.bindRecyclerView(marketRecyclerview)
        }
    }

}
