/*
 * Renders a home-page module as a horizontal scroller of icons laid out in two rows, over a
 * background and with a scroll indicator underneath. `convert` hides the row when the group has no
 * entries. Otherwise it paints the background, then reuses or builds a quick adapter on the nested
 * RecyclerView and hands it the group's entries. Each inner cell gets a fixed width and shows an
 * icon and a title. Tapping a cell records the click and opens its link through WebViewActivity.
 * The indicator is bound to the RecyclerView last, after the data is in place.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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

// 两行横向滑动图标
class Icon2ScrollerModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {

    /**
     * The view type comes from parsing a string constant, so a non-numeric constant would throw
     * NumberFormatException here.
     */
    override fun viewType(): Int = Integer.parseInt(HomePageModelType.MODEL_SCROLL_2_ICON)

    override fun convert(
        helper: LeBaseViewHolder,
        data: HomePageGroupModel,
        position: Int
    ) {
        super.convert(helper, data, position)
        val rv = helper.getView<RecyclerView>(R.id.rv)

        val modules = data.topic_modular_public_infos
        // A null or empty entry list hides the whole item view and returns before any background,
        // adapter or indicator setup.
        if (modules.isNullOrEmpty()){
            helper.itemView?.let {
                it.visibility = View.GONE
            }
            return
        }
        val iconBackground = helper.getView<ImageView>(R.id.iv_icon_background)
        // The background is chosen in this order: the module image first, then the background
        // color, then plain white.
        if (data.module_bgimg.isNullOrEmpty()) {
            if (data.background_color.isNullOrEmpty()) {
                iconBackground.setImageDrawable(ColorDrawable(ColorUtils.parseCheckColor("#ffffff")))
            } else {
                iconBackground.setImageDrawable(ColorDrawable(ColorUtils.parseCheckColor(data.background_color)))
            }
        } else {
            // A placeholder of 0 is passed, so no placeholder resource is given while the
            // background image loads.
            ImageHelper.with(mContext)
                .load(data.module_bgimg, 0).into(iconBackground)
        }
        //设置recycler view显示模式
        val adapter = (rv?.adapter as BaseQuickAdapter<ImageTextVo, BaseViewHolder>?) ?: run{
            // This block runs only when the RecyclerView has no adapter yet. On later binds the
            // existing adapter and layout manager are reused. With two spans and horizontal
            // orientation, cells fill each column top then bottom, giving two rows.
            rv?.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
            object :BaseQuickAdapter<ImageTextVo,BaseViewHolder>(R.layout.adapter_module_icon_40_item){

                // The width is computed once per adapter. For example, a 1080 px window with 10dp
                // = 30 px gives (1080 − 60) / 5 = 204 px, so five columns fit across the screen.
                private val itemWidth:Int by lazy { (DeviceUtil.getWindowWidth(mContext) - SizeUtils.dp2px(10f) * 2) / 5 }

                override fun convert(helper: BaseViewHolder, item: ImageTextVo) {
                    // The adapter position is read at bind time and captured by the click listener
                    // below for click tracking.
                    val position = helper.adapterPosition
                    val llItemLayout = helper.getView<LinearLayout>(R.id.ll_item_layout)
                    val layoutParams = llItemLayout.layoutParams
                    layoutParams.width = itemWidth

                    val busUrl = item.url1.orEmpty()
                    helper.itemView.setOnClickListener {
                        trackClick(data, position, busUrl)
                        // Links to the nearby-store page are rewritten to point at the store list
                        // before being opened. All other links open unchanged.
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
                    // The goods placeholder drawable shows while the icon loads or when its URL
                    // does not load.
                    ImageHelper.with(mContext)
                        .load(item.image_url, R.drawable.seat_goods231x231)
                        .into(iv)
                    tvTitle.text = item.title
                    // An empty font color falls back to gray #666666, so a recycled cell does not
                    // keep the previous entry's color.
                    if (!TextUtils.isEmpty(item.font_color)) {
                        tvTitle.setTextColor(ColorUtils.parseCheckColor(item.font_color))
                    } else {
                        tvTitle.setTextColor(Color.parseColor("#666666"))
                    }
                }

            }
        }

        rv?.adapter = adapter


        // `setNewData` replaces the adapter's whole list with this group's entries on every bind.
        adapter.setNewData(modules)

        val indicator = helper.getView<com.yunlei.hindicator.widget.HIndicator>(com.dalsaza.core_library.R.id.view_indicator)
        // The indicator is bound only when both views exist, and after the data is set.
        if (rv != null && indicator != null) {
            indicator.bindRecyclerView(rv)
        }
    }


    /**
     * The two-row scroller layout, which holds the rv, iv_icon_background and view_indicator views
     * used above.
     */
    override fun layout(): Int = R.layout.adapter_home_icon_scroller_2_module
}
