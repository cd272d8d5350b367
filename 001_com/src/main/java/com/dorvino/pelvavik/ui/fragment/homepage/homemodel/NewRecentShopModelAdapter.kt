/*
 * Shows a horizontally paged strip of recently viewed stores inside the home page list. On the
 * first bind of the nested RecyclerView, convert installs a horizontal layout manager, a
 * PagerSnapHelper and an end-spacing decoration. On every bind it installs a new
 * RecentStoreScrolledAdapter with its click handler and loads data from
 * content_obj.shop_near_by_vo. The inner adapter inflates one card per RecentShopVo and fills in
 * the image, name, distance and address.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity
import com.dorvino.pelvavik.ui.activity.store.StoreListActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelShopVo
import com.pelvavik.library.le_library.model.RecentShopVo

class NewRecentShopModelAdapter : BaseItemProvider<HomePageGroupModel, BaseViewHolder>() {

    override fun viewType(): Int {
        // The view type is the literal "30" parsed to an Int; the same string also appears as the
        // module id in the click tracking call below.
        return "30".toInt()
    }

    override fun layout(): Int {
        return R.layout.adapter_recent_store_layout
    }

    override fun convert(helper: BaseViewHolder, item: HomePageGroupModel?, index: Int) {

        val recentHeader:TextView = helper.getView(R.id.recent_title)
        val moreStore:TextView = helper.getView(R.id.more_store)

        val shopList: RecyclerView =  helper.getView(R.id.shop_list)

        // Setup runs once per RecyclerView so decorations and snap helpers do not stack on rebinds;
        // attaching a second SnapHelper to the same RecyclerView throws. A list that already has
        // a snap helper attached has its fling listener set and skips this block.
        if (shopList.onFlingListener == null) {
            shopList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false)
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(shopList)

            shopList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // Only the last child gets a right inset of 9.6 dp. For example, with 3 items
                    // itemCount drops to 2, so only position 2 gets the inset. With no adapter or
                    // no items it becomes -1, and no position matches.
                    val itemPosition = parent.getChildLayoutPosition(view)

                    var itemCount: Int = parent.adapter?.itemCount ?: 0
                    itemCount -= 1
                    outRect.set(
                        0,
                        0,
                        if (itemPosition == itemCount) ViewUtil.dip2px(
                            mContext,
                            9.6f
                        ) else 0,
                        0
                    )
                }
            })
        }
        // A new adapter is created on every bind and replaces the previous one, so its click
        // listener captures the current item and index.
        val recentStoreScrolledAdapter = RecentStoreScrolledAdapter(mContext)
        shopList.adapter = recentStoreScrolledAdapter
        recentStoreScrolledAdapter.setOnRecyclerItemClickListener { view, list, position ->
            val recentShopVo = list[position] as RecentShopVo
            StoreHomeActivity.invokeActivity(mContext, recentShopVo.shop_id.toInt(),"首页模版")
            AppTrackUtils.trackMainClick(
                mContext,
                item?.native_category_title,
                item?.native_category_id,
                "30",
                "最近浏览门店(边距)",
                index,
                recentShopVo.shop_id.toString(),
                null,
                null
            )
        }

        moreStore.setOnClickListener {
            NavigationUtil.navigationTo(mContext, StoreListActivity::class.java)
        }
        // When shop_near_by_vo is null the header text is left as it was. When shop_list is null
        // the method returns after setting the header. An empty list is skipped, which leaves the
        // new adapter without data.
        val recentShopVo: HomePageModelShopVo? = item?.content_obj?.shop_near_by_vo
        if (recentShopVo != null) {
            recentHeader.text = recentShopVo.name
            val shopList = recentShopVo.shop_list ?: return
            if (shopList.size > 0) {
                recentStoreScrolledAdapter.resetData(shopList)
            }
        }
    }

    /**
     * Inner adapter that draws one store card per RecentShopVo; the context passed in goes to
     * BaseRecyclerFrameAdapter and is read back through its context property while binding.
     */
    class RecentStoreScrolledAdapter(context: Context) :
        BaseRecyclerFrameAdapter<RecentShopVo>(context) {

        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            // Because it is inflated with a null parent, the layout_* attributes on the XML root
            // are not applied as layout params.
            val view: View = inflater.inflate(R.layout.item_recent_store_layout, null)
            return view
        }

        override fun onViewAttach(
            position: Int,
            item: RecentShopVo,
            viewHolder: BaseRecyclerViewHolder
        ) {
            val shopImage: RoundAngleImageView = viewHolder.findViewById(R.id.shop_image)
            val shopName: TextView = viewHolder.findViewById(R.id.shop_name)
            val distance: TextView = viewHolder.findViewById(R.id.distance)
            val shopAddress: TextView = viewHolder.findViewById(R.id.address)

            // All four corners get the same 8 dp radius on every bind.
            shopImage.leftTopRadius = ViewUtil.dip2px(context, 8.0f)
            shopImage.rightTopRadius = ViewUtil.dip2px(context, 8.0f)
            shopImage.leftBottomRadius = ViewUtil.dip2px(context, 8.0f)
            shopImage.rightBottomRadius = ViewUtil.dip2px(context, 8.0f)

            // The image address is a fixed prefix joined with item.url, and a placeholder drawable
            // shows until loading finishes.
            ImageHelper.with(context).load( "https://www.mall.example/special/mall/" + item.url, R.drawable.seat_goods231x231).into(shopImage)
            shopName.text = item.shop_name
            distance.text = item.distance_str
            shopAddress.text = item.address
        }
    }
}
