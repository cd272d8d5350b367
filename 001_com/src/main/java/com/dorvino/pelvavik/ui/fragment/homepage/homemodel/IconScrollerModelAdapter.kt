/*
 * Renders a home-page module as a single horizontal row of icon cells over a background, with a
 * scroll indicator. `convert` first hides the item when the group has no entries. Next it sets the
 * background from the module image, else the color, else white. It then creates the inner adapter
 * only on the first bind and reuses it afterwards, replacing its data each time. Inner cells get a
 * fixed fifth-of-window width and load an icon and a colored title. On tap, each cell tracks the
 * click and opens its link, with nearby-store links redirected to the store list.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageTextVo

class IconScrollerModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {

    /**
     * The string constant is parsed to an int, so it must hold a number or parseInt throws.
     */
    override fun viewType(): Int = Integer.parseInt(HomePageModelType.MODEL_SCROLL_ICON)

    override fun convert(
        helper: LeBaseViewHolder,
        data: HomePageGroupModel,
        position: Int
    ) {
        super.convert(helper, data, position)
        val rv = helper.getView<RecyclerView>(R.id.rv)

        val modules = data.topic_modular_public_infos
        // Returning here skips the background, adapter and indicator entirely; the item view is
        // set to GONE instead.
        if (modules.isNullOrEmpty()){
            helper.itemView?.let {
                it.visibility = View.GONE
            }
            return
        }
        val iconBackground = helper.getView<ImageView>(R.id.iv_icon_background)
        // Precedence is module image over background color, with #ffffff when neither is set.
        if (data.module_bgimg.isNullOrEmpty()) {
            if (data.background_color.isNullOrEmpty()) {
                iconBackground.setImageDrawable(ColorDrawable(ColorUtils.parseCheckColor("#ffffff")))
            } else {
                iconBackground.setImageDrawable(ColorDrawable(ColorUtils.parseCheckColor(data.background_color)))
            }
        } else {
            ImageHelper.with(mContext)
                .load(data.module_bgimg, 0).into(iconBackground)
        }
        //设置recycler view显示模式
        val adapter = (rv?.adapter as BaseQuickAdapter<ImageTextVo, BaseViewHolder>?) ?: run{
            // The layout manager and adapter are created together only when no adapter exists yet.
            // A LinearLayoutManager keeps every cell in one horizontal row.
            rv?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            object :BaseQuickAdapter<ImageTextVo,BaseViewHolder>(R.layout.adapter_module_icon_40_item){

                // Lazily computed once per adapter as (window width − 2 × 10dp) / 5. For example,
                // (1080 − 60) / 5 = 204 px on a 1080 px, 3x-density screen.
                private val itemWidth:Int by lazy { (DeviceUtil.getWindowWidth(mContext) - SizeUtils.dp2px(10f) * 2) / 5 }

                override fun convert(helper: BaseViewHolder, item: ImageTextVo) {
                    val llItemLayout = helper.getView<LinearLayout>(R.id.ll_item_layout)
                    val layoutParams = llItemLayout.layoutParams
                    layoutParams.width = itemWidth

                    // The position is captured at bind time, after the width is applied, and is
                    // used only by click tracking.
                    val position = helper.adapterPosition

                    val busUrl = item.url1.orEmpty()
                    helper.itemView.setOnClickListener {
                        trackClick(data, position, busUrl)
                        // Only links containing the nearby-store path are rewritten to the
                        // store-list path. Every other URL, including an empty one from a null
                        // url1, goes through as is.
                        if(busUrl.contains("address.AddressNearStoreActivity")){
                            //附近门店链接改为跳转门店列表
                            val replace = busUrl.replace("address.AddressNearStoreActivity", "store.StoreListActivity")
                            WebViewActivity.pushBusUrl(mContext, replace)
                        }else{
                            WebViewActivity.pushBusUrl(mContext, busUrl)
                        }
                    }
                    val iv = helper.getView<ImageView>(R.id.iv_icon)
                    val tvTitle = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
                    // The placeholder drawable covers the time before the image loads and any
                    // failed load.
                    ImageHelper.with(mContext)
                        .load(item.image_url, R.drawable.seat_goods231x231)
                        .into(iv)
                    tvTitle.text = item.title
                    // Falling back to #666666 resets the color on recycled cells whose entry has
                    // no font color.
                    if (!TextUtils.isEmpty(item.font_color)) {
                        tvTitle.setTextColor(ColorUtils.parseCheckColor(item.font_color))
                    } else {
                        tvTitle.setTextColor(Color.parseColor("#666666"))
                    }
                }

            }
        }

        rv?.adapter = adapter


        // The data is replaced after the adapter is attached, so the list reflects only the
        // current group.
        adapter.setNewData(modules)

        val indicator = helper.getView<com.yunlei.hindicator.widget.HIndicator>(com.dalsaza.core_library.R.id.view_indicator)
        // The indicator is tied to the RecyclerView only when both lookups returned a view.
        if (rv != null && indicator != null) {
            indicator.bindRecyclerView(rv)
        }
    }


    /**
     * The single-row scroller layout holding rv, iv_icon_background and view_indicator.
     */
    override fun layout(): Int = R.layout.adapter_home_icon_scroller_module
}
