/*
 * Base provider for home page group items, where each subclass supplies its own viewType() and
 * layout. convert() only rounds the item's corners, so subclasses call super.convert first.
 * trackClick sends an operation click to AppTrackUtils with the group's category, content type and
 * place text, plus the layout label that viewType2Des gives for this provider's view type.
 */
package com.dorvino.pelvavik.ui.adapter.model

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.utils.TemplateUtils
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.model.HomePageGroupModel

abstract class BaseHomeItemProvider<V : BaseViewHolder> : BaseItemProvider<HomePageGroupModel, V>() {

    fun trackClick(item: HomePageGroupModel, itemPosition: Int?, content: String?) {
        AppTrackUtils.trackOpClick(mContext,
                item.native_category_title,
                item.native_category_id,
                if (item.show_place_desc.isNullOrEmpty()) viewType2TypeDes(this.viewType()) else item.show_place_desc,
                item.content_type,
                viewType2Des(viewType()),
                itemPosition,
                content
        )
    }

    override fun convert(helper: V, data: HomePageGroupModel, position: Int) {
        // The as? cast passes null instead of throwing when the item view is not an
        // RCRelativeLayout.
        TemplateUtils.setRadius(helper.itemView as? RCRelativeLayout, data.is_top, data.is_bottom)
    }
}
