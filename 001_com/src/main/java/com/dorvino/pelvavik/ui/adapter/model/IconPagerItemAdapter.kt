/*
 * Pager adapter that turns a list of icon pages into views: each page becomes its own RecyclerView
 * laid out as a five-column grid. An inline adapter fills the grid, showing each icon's image and
 * title and opening the icon's link on tap. The ViewPager adds the page view in instantiateItem
 * and uses that same view as the page key. isViewFromObject matches keys by identity, and
 * destroyItem removes the view again.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bonree.agent.android.harvest.crash.CrashTrail
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.bus.url.UrlParser
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.ImageTextVo

class IconPagerItemAdapter(val context: Context, list: List<List<ImageTextVo>>) : PagerAdapter() {
    /**
     * The outer index is the pager position; the inner list holds the icons shown on that page.
     */
    val list: List<List<ImageTextVo>>

    init {
        this.list = list
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mList = list[position]
        val contentView = LayoutInflater.from(context).inflate(R.layout.adapter_icon_pager_item, null) as RecyclerView
        // Five columns match the five-icon pages built by IconPagerAdapter, so a full page fills
        // exactly one grid row.
        contentView.layoutManager = GridLayoutManager(context, 5)
        val recyclerFrameAdapter = object : BaseRecyclerFrameAdapter<ImageTextVo>(context) {
            override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
                return inflater.inflate(R.layout.adapter_module_icon_item, null)
            }

            override fun onViewAttach(position: Int, item: ImageTextVo, viewHolder: BaseRecyclerViewHolder) {
                viewHolder.convertView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The click is recorded with CrashTrail before the link is handed to
                        // UrlParser; the link is null when the item has no image.
                        CrashTrail.getInstance().onClickEventEnter(v, IconPagerItemAdapter::class.java)
                        UrlParser.getInstance().parser(context, item.image?.link)
                    }
                })
                val iv_icon = viewHolder.findViewById(R.id.iv_icon) as ImageView
                val tv_title = viewHolder.findViewById(R.id.tv_title) as TextView
                val image = item.image
                ImageHelper.with(context).load(image?.url, R.drawable.seat_goods231x231).into(iv_icon)
                tv_title.text = item.name
            }
        }

        // Data is loaded before the adapter is attached and the view is added to the container;
        // the returned view is the key later passed to destroyItem and isViewFromObject.
        recyclerFrameAdapter.resetData(mList)
        contentView.adapter = recyclerFrameAdapter
        container.addView(contentView)
        return contentView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
