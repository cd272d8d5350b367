/*
 * Binds home-page market icons, each an ImageTextVo with a name and an optional image that carries
 * a url and a link. Every row shows the name, tinted with an optional color string given at
 * construction. Only items with an image load an icon and become clickable: a click records a
 * tracking event and opens the link.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.ImageTextVo

class MarketIconAdapter : BaseRecyclerFrameAdapter<ImageTextVo> {
    /**
     * Null unless the two-argument constructor is used; a null or empty value leaves the label's
     * default color.
     */
    private var textColor: String? = null
    constructor(context : Context , textColor:String?):this(context){
        this.textColor = textColor
    }
    constructor(context: Context) : super(context) {}
    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        val convertView = inflater.inflate(R.layout.adapter_model_market_icon_item, null)
        return convertView
    }

    override fun onViewAttach(position: Int, item: ImageTextVo, viewHolder: BaseRecyclerViewHolder) {
        val icon = viewHolder.findViewById(R.id.iv_icon_img) as ImageView
        val name = viewHolder.findViewById(R.id.tv_icon_name) as TextView
        name.text = item.name
        if(!TextUtils.isEmpty(textColor)) {
            // Color.parseColor throws on a string it cannot parse, and catching that leaves the
            // label color unchanged instead of failing the bind.
            try {
                name.setTextColor(Color.parseColor(textColor))
            }catch (e:Exception){}
        }

        val imageVo = item.image

        // Only items with an image get an icon load and a click handler that tracks the item name
        // and opens imageVo.link.
        if(imageVo != null) {
            ImageHelper.with(context).load(imageVo.url, R.drawable.seat_goods231x231).into(icon)
            viewHolder.convertView.setOnClickListener {
                AppTrackHelper.onEvent(context, "home_icon_click", hashMapOf<String, Any?>("target" to item.name))
                WebViewActivity.pushBusUrl(context, imageVo.link)
            }
        }else {
            // The listener is cleared so a recycled view does not keep the click target of the
            // item it showed before.
            viewHolder.convertView.setOnClickListener(null)
        }
    }
}
