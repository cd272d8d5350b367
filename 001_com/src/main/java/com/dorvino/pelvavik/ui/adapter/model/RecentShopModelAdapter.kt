/*
 * Shows a "recent shops" group: a title, a "more" link and a horizontally paged list of shops
 * taken from content_obj.shop_near_by_vo. onModelCreate stores the Context that later steps rely
 * on. getGroupViewCreate sets up the list's layout manager, snapping and spacing once per view.
 * onGroupViewAttach then gives the list a new RecentStoreScrolledAdapter and its click handlers
 * each time the view is bound. Tapping a shop opens StoreHomeActivity for its shop_id, and the
 * "more" link opens StoreListActivity.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bonree.agent.android.harvest.crash.CrashTrail
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity
import com.dorvino.pelvavik.ui.activity.store.StoreListActivity
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.RecentShopVo

class RecentShopModelAdapter : GroupModelAdapter<HomePageGroupModel> {
    var mContext: Context? = null
    override fun getGroupModelID(): String {
        // The group model ID this adapter answers to, returned as a fixed string.
        return "30"
    }


    override fun onModelCreate(context: Context?) {
        mContext = context
    }

    override fun getGroupViewCreate(rowPosition: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.adapter_recent_store_layout, parent, false)
        val shopList = ViewHolder.get<RecyclerView>(rootView, R.id.shop_list)
        // A horizontal list with PagerSnapHelper settles on one shop per fling, like a pager.
        shopList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val linearSnapHelper = PagerSnapHelper()
        linearSnapHelper.attachToRecyclerView(shopList)
        shopList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition: Int = parent.getChildLayoutPosition(view)
                val adapter = parent.adapter
                // Only the last item gets a right inset of 9.6dp; e.g. with 4 shops, only position
                // 3 is padded. With no adapter the count is treated as 0, so no position matches.
                outRect.set(0, 0, if (itemPosition == (adapter?.itemCount ?: 0) - 1) ViewUtil.dip2px(mContext, 9.6f) else 0, 0) // 最后一项右侧留出间隔
            }
        })
        return rootView
    }

    override fun onGroupViewAttach(rowPosition: Int, item: HomePageGroupModel, convertView: View?) {
        val recent_title = ViewHolder.get<TextView>(convertView, R.id.recent_title)
        val more_store = ViewHolder.get<TextView>(convertView, R.id.more_store)
        val shopList = ViewHolder.get<RecyclerView>(convertView, R.id.shop_list)
        // Requires onModelCreate to have run, since mContext is force-unwrapped; a new adapter
        // replaces the previous one on every bind.
        val adapter = RecentStoreScrolledAdapter(mContext!!)
        shopList.adapter = adapter
        adapter.setOnRecyclerItemClickListener(object : BaseRecyclerFrameAdapter.OnRecyclerItemClickListener<RecentShopVo> {
            override fun onItemClick(view: View?, list: MutableList<RecentShopVo>?, position: Int) {
                // position indexes the adapter's current list, and that shop's shop_id is passed
                // with the home-template origin label.
                val vo = list!![position]
                StoreHomeActivity.invokeActivity(mContext,vo.shop_id,"首页模版")
            }

        })
        more_store.setOnClickListener {
            CrashTrail.getInstance().onClickEventEnter(it, RecentShopModelAdapter::class.java)
            NavigationUtil.navigationTo(mContext, StoreListActivity::class.java)
        }
        val model_content_obj = item.content_obj
        val shop_near_by_vo = model_content_obj?.shop_near_by_vo
        if (shop_near_by_vo != null) {
            recent_title.text = shop_near_by_vo.name
            val shop_list = shop_near_by_vo.shop_list
            // Data is pushed only when shop_near_by_vo exists and its shop_list is non-empty;
            // otherwise the title keeps whatever the layout already shows.
            if (shop_list != null && shop_list.size > 0) {
                adapter.resetData(shop_list)
            }
        }
    }

    /**
     * Binds one shop card: an image with rounded corners, the name, the distance text and the
     * address.
     */
    class RecentStoreScrolledAdapter(context: Context) : BaseRecyclerFrameAdapter<RecentShopVo>(context) {
        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.item_recent_store_layout, null)
        }

        override fun onViewAttach(position: Int, item: RecentShopVo, viewHolder: BaseRecyclerViewHolder) {
            val shop_image = viewHolder.findViewById<RoundAngleImageView>(R.id.shop_image)
            val shop_name = viewHolder.findViewById<TextView>(R.id.shop_name)
            val shop_distance = viewHolder.findViewById<TextView>(R.id.distance)
            val shop_address = viewHolder.findViewById<TextView>(R.id.address)
            // All four corners get the same 8dp radius, recomputed from the context on each bind.
            shop_image.leftTopRadius = ViewUtil.dip2px(context, 8f)
            shop_image.rightTopRadius = ViewUtil.dip2px(context, 8f)
            shop_image.leftBottomRadius = ViewUtil.dip2px(context, 8f)
            shop_image.rightBottomRadius = ViewUtil.dip2px(context, 8f)
            // The image address is built by appending item.url to a fixed base path, with a
            // placeholder drawable shown until it loads.
            ImageHelper.with(context).load("https://shop.example/special/mall/" + item.url, R.drawable.seat_goods231x231).into(shop_image)
            shop_name.text = item.shop_name
            shop_distance.text = item.distance_str
            shop_address.text = item.address
        }

    }
}
