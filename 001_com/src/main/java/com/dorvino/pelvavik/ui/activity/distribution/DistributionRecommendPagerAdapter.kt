/*
 * Builds one ViewPager page for each item in the fixed list given at construction. instantiateItem
 * inflates a card, fills it, adds it to the container and returns the view itself as the page key.
 * isViewFromObject therefore compares by identity, and destroyItem removes that same view. Each
 * page shows a commission badge in front of the name, plus the rebate and price texts, and opens
 * the product detail screen on tap.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.DistributionRecommendVo
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.RadiusBackgroundSpan
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Description :推客首页轮播
 */
class DistributionRecommendPagerAdapter(val context: Context, private val recommend: List<DistributionRecommendVo>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This identity check holds because instantiateItem returns the inflated view as its key
        // object.
        return view === `object`
    }

    override fun getCount(): Int {
        // The count comes from the list passed in; nothing here notifies the pager when that list
        // changes.
        return recommend.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = recommend[position]
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_distribution_recommend_layout, null)

        val ivImage = view.findViewById<RoundAngleImageView>(R.id.iv_image)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvCommission = view.findViewById<TextView>(R.id.tv_commission)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)

        val roundedCornerRadius = ViewUtil.dip2px(context, 8f)
        ivImage.leftTopRadius = roundedCornerRadius
        ivImage.leftBottomRadius = roundedCornerRadius

        ImageHelper.with(context).load(data.img, R.drawable.seat_goods231x231).into(ivImage)

        val tvVipPrice = view.findViewById<TextView>(R.id.tv_vip_price)
        // The VIP price text goes through the shared helper, with View.GONE as the visibility it
        // is given.
        ProductItemHelper.setPriceWithVisibility(tvVipPrice, data.vip_price, View.GONE)
        var content = SpannableStringBuilder()
        content.append(data.name)
        val firstText = "佣金${data.commission_ratio}%"
        // The name is appended first and the badge is then inserted at index 0, so the badge
        // covers characters 0 until firstText.length. For a ratio of 15, that is "佣金15%", five
        // characters.
        content.insert(0, firstText)
        // The rounded background span covers only the badge characters. SPAN_INCLUSIVE_EXCLUSIVE
        // keeps text inserted at the badge's end outside the span.
        content.setSpan(RadiusBackgroundSpan(Color.parseColor("#fff0ea"), 8, SizeUtils.dp2px(9.6f), Color.parseColor("#ff5000"), 0, 0), 0, firstText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        
        tvName.text = content
        tvCommission.text = context.resources.getString(R.string.rebate_text, data.commission_max)
        tvPrice.text = PriceUtils.trans2Span(PriceUtils.getPrice(data.price))

        view.setOnClickListener {
            ProductDetailActivity.invokeActivity(context, data.sku)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The page must be added to the container here, because ViewPager does not attach the
        // returned object itself.
        container.addView(view)
        return view
    }

}
