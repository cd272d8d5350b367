/*
 * Shows recommended distribution items as fixed-width cards in a RecyclerView. onViewCreate sets
 * each inflated card's width once from the window width. onViewAttach then sets the horizontal
 * margins for the card's position and binds the image, name, commission and price from the
 * DistributionRecommendVo. Both steps share the margin and extra pixel values, which are converted
 * from dp when the adapter is constructed.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.DistributionRecommendVo
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Description :推客精选
 */
class DistributionRecommendAdapter(context: Context) :
        BaseRecyclerFrameAdapter<DistributionRecommendVo>(context) {

    private val margin_dp = 9.6f
    private val extra_dp = 20f
    /**
     * Pixel values computed once at construction. margin feeds both the card width and the edge
     * spacing, so changing margin_dp changes both.
     */
    private var margin = ViewUtil.dip2px(context, margin_dp)
    private var extra = ViewUtil.dip2px(context, extra_dp)

    override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.adapter_distribution_recommend_layout, null)
        // Inflating with a null parent leaves layoutParams unset, so RecyclerView.LayoutParams are
        // supplied here. They are MarginLayoutParams, which the cast in onViewAttach relies on.
        val layoutParams = view.layoutParams ?: RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        // Example: a window 1080 px wide, with margin 29 px and extra 60 px, gives a card 1080 -
        // 58 - 60 = 962 px wide.
        layoutParams.width = DeviceUtil.getWindowWidth(context) - margin * 2 - extra
        view.layoutParams = layoutParams
        return view
    }

    override fun onViewAttach(position: Int, item: DistributionRecommendVo, viewHolder: BaseRecyclerViewHolder) {
        val view = viewHolder.itemView

        // Outer edges get a full margin and inner edges get half, so neighbouring cards sit about
        // one margin apart. With margin 29, item 0 gets 29/14, middle items 14/14 and the last
        // item 14/29. A lone item gets 29 on both sides.
        val startMargin = if (position != 0) margin / 2 else margin
        val endMargin = if (position == (itemCount - 1)) margin else margin / 2

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are reassigned only when one changed, so a rebind with the same values does not
        // request another layout.
        if (layoutParams.leftMargin != startMargin || layoutParams.rightMargin != endMargin) {
            layoutParams.setMargins(startMargin, 0, endMargin, 0)
            view.layoutParams = layoutParams
        }

        val ivImage = viewHolder.findViewById<RoundAngleImageView>(R.id.iv_image)
        val tvName = viewHolder.findViewById<TextView>(R.id.tv_name)
        val tvCommission = viewHolder.findViewById<TextView>(R.id.tv_commission)
        val tvPrice = viewHolder.findViewById<TextView>(R.id.tv_price)

        val roundedCornerRadius = ViewUtil.dip2px(context, 8f)
        ivImage.leftTopRadius = roundedCornerRadius
        ivImage.leftBottomRadius = roundedCornerRadius

        ImageHelper.with(context).load(item.img, R.drawable.bg_logo_place_holder).into(ivImage)
        tvName.text = item.name
        tvCommission.text = item.commission_max
        tvPrice.text = item.price

        // This listener only reports the click to analytics and starts no navigation.
        viewHolder.findViewById<View>(R.id.rl_layout).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
