/*
 * Binds a home-page group's image-and-text list into a four-column grid inside a rounded row.
 * Tapping an item opens its link and records a click event. On the first bind of a view holder,
 * convert builds the grid's inner adapter and its spacing decoration. Later binds reuse that
 * adapter and only swap its data through resetData.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.TemplateUtils
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelContentVo
import com.pelvavik.library.le_library.model.ImageTextVo
import com.pelvavik.library.le_library.model.ImageVo
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils

import java.util.ArrayList

class Product4ModelAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {

    private val model: HomePageGroupModel by lazy {
        val vo = HomePageModelContentVo()
        val list = ArrayList<ImageTextVo>()
        for (i in 0..3) {
            val temp = ImageTextVo()
            temp.m_title = "主标题"
            temp.s_title = "副标题"
            temp.s_color = "#ff5000"
            val image = ImageVo()
            image.url = if (i % 2 == 1) "http://images.example/2019/07/04/1562219657735653.jpg" else "http://images.example/2019/07/03/1562140633158783.jpg"
            temp.image = image
            list.add(temp)
        }
        vo.img_content_list = list
        val model = HomePageGroupModel()
        model.content_obj = vo
        model
    }

    /**
     * Ties this provider to rows of type MODEL_PRODUCT_4_GROUP; those rows are inflated from the
     * layout returned below.
     */
    override fun viewType(): Int {
        return HomePageModelType.MODEL_PRODUCT_4_GROUP.toInt()
    }

    override fun layout(): Int {
        return R.layout.adapter_model_product_4_group
    }

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel?, position: Int) {
        // A null group, or a group whose content or image list is null, returns before any view is
        // touched, so the row keeps whatever it showed before.
        val _data = data ?: return

        val model = _data.content_obj?.img_content_list ?: return
        val root = helper.itemView as? RCRelativeLayout
        val recycler = helper.getView<RecyclerView>(R.id.recycler)
        // A fresh four-span manager is set on every bind; six items, for example, fill one row of
        // four and a second row of two.
        recycler.layoutManager = GridLayoutManager(mContext, 4)
        // The group's is_top and is_bottom flags decide which corners of the rounded root are
        // shaped.
        TemplateUtils.setRadius(root, _data.is_top, _data.is_bottom)
        // The decoration is built on every bind but added only in the branch that creates the
        // adapter, so a rebound holder never stacks a second spacing decoration on the first.
        val builder = GridSpaceItemDecoration.Builder(mContext)
                .setVerticalSpan(R.dimen.space_px_3)
                .setColor(Color.parseColor("#f3f5f7"))
                .setShowLastLine(false)
                .build()
        // A null adapter marks the first bind of this RecyclerView; that branch creates the
        // adapter once, and later binds take the else branch.
        val adapter = if (recycler.adapter == null) {
            recycler.addItemDecoration(builder)
            object : BaseRecyclerFrameAdapter<ImageTextVo>(mContext) {
                override fun onViewCreate(viewType: Int, inflater: LayoutInflater, viewParent: ViewGroup?): View {
                    return inflater.inflate(R.layout.adapter_product_4_item, null)
                }

                override fun onViewAttach(position: Int, item: ImageTextVo, viewHolder: BaseRecyclerViewHolder) {
                    val tv_title = viewHolder.findViewById<TextView>(R.id.tv_title)
                    val desc_tv = viewHolder.findViewById<TextView>(R.id.desc_tv)
                    val iv_icon = viewHolder.findViewById<ImageView>(R.id.iv_icon)
                    tv_title.text = item.m_title
                    desc_tv.text = item.s_title
                    // Title and subtitle colours come from each item's own colour strings, parsed
                    // through ColorUtils.
                    tv_title.setTextColor(ColorUtils.parseColor(item.m_color))
                    desc_tv.setTextColor(ColorUtils.parseColor(item.s_color))
                    // An item without an image loads an empty url, with seat_goods231x231 given as
                    // the placeholder.
                    ImageHelper.with(context).load(item.image?.url ?: "", R.drawable.seat_goods231x231).into(iv_icon)
                    viewHolder.convertView.setOnClickListener {
                        WebViewActivity.pushBusUrl(context, item.image?.link)
                        // The item's position is passed in both index slots of the event,
                        // alongside the image link that was opened.
                        AppTrackUtils.trackMainClick(mContext, _data.native_category_title, _data.native_category_id,
                                HomePageModelType.MODEL_PRODUCT_4_GROUP, "一行四列(边距)", position, item.image?.link, position, null)
                    }
                }
            }
        } else {
            // A recycled holder already has the adapter created on its first bind, so it is cast
            // back and reused.
            recycler?.adapter as BaseRecyclerFrameAdapter<ImageTextVo>
        }
        recycler.adapter = adapter
        // resetData swaps in this group's list, so the reused adapter shows the current data
        // rather than the previous group's.
        adapter.resetData(model)
    }
}
