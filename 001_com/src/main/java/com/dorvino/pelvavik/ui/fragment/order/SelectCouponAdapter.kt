/*
 * Binds one row of the order coupon-selection list on top of the base coupon row binding, adding a
 * timing tag image, an optional store icon and a bottom line whose text and color depend on
 * whether the coupon is usable. Tapping a usable row converts it back to a Coupon with
 * SelectCouponListFragment.tranCouponDetailToCoupon and posts it on the bus under one of two event
 * names picked by tag. It then finishes the hosting activity; unusable rows get no click listener.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.bus.BusManager
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.model.CouponsDetail

/**
 * tag is fixed at construction; only the exact value "fragment_tag_select_free" selects the
 * free-coupon event.
 */
class SelectCouponAdapter(var tag: String?) : BaseCouponAdapter(R.layout.adapter_choose_coupon, "选择优惠券") {

    override fun convert(helper: BaseViewHolder, item: CouponsDetail?) {
        super.convert(helper, item)
        helper.getView<RelativeLayout>(R.id.rl_price_layout).setBackgroundResource(R.drawable.coupon_order_bg_left_r)

        // 设置限时标签
        val ivTimeStatusLeft = helper.getView<ImageView>(R.id.iv_time_status_left)
        // Values 1, 2 and 3 each pick their own tag image. Null or any other value hides the view,
        // which also clears an image left by a recycled row.
        when (item?.coupon_time_type) {
            1 -> {
                ivTimeStatusLeft.visibility = View.VISIBLE
                ivTimeStatusLeft.setImageResource(R.drawable.coupon_order_tag_new)
            }
            2 -> {
                ivTimeStatusLeft.visibility = View.VISIBLE
                ivTimeStatusLeft.setImageResource(R.drawable.coupon_order_tag_take)
            }
            3 -> {
                ivTimeStatusLeft.visibility = View.VISIBLE
                ivTimeStatusLeft.setImageResource(R.drawable.coupon_order_tag_due)
            }
            else -> ivTimeStatusLeft.visibility = View.GONE
        }
        helper.setTextColor(R.id.tv_limit_time, Color.parseColor("#999999"))
        if (item != null && item.pop) {
            // The first character is drawn as the store icon through a span over index 0 to 1.
            val sp = SpannableString("店 " + (item.info))
            val imageSpan = CenterAlignImageSpan(mContext, R.drawable.coupon_sign_store_r)

            sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tv_coupon_use_desc, sp)
        } else
            helper.setText(R.id.tv_coupon_use_desc, item?.info)

        helper.setGone(R.id.tv_use_status, false)
        helper.setGone(R.id.tv_to_use, false)
        // Empty when coupon_money is empty; otherwise it holds the reduction text, the formatted
        // price and a " | " separator, and is used only as a prefix for limit_message.
        val couponMoney = if (TextUtils.isEmpty(item?.coupon_money)) "" else "本单可减" + PriceUtils.getPrice(item?.coupon_money) + " | "
        if (item != null && item.native_is_enable) {
            // 可用
            helper.setTextColor(R.id.tv_bottom_txt, Color.parseColor("#ff5000"))
            if (item.exclusion) {
                // 限制使用
                helper.setText(R.id.tv_bottom_txt, couponMoney + item.limit_message)
                helper.setGone(R.id.tv_bottom_txt, true)
            } else {
                // 否则显示金额
                if (TextUtils.isEmpty(item.coupon_money))
                    // A usable coupon with no exclusion and no coupon_money shows no bottom line
                    // at all.
                    helper.setGone(R.id.tv_bottom_txt, false)
                else {
                    helper.setGone(R.id.tv_bottom_txt, true)
                    helper.setText(R.id.tv_bottom_txt, "本单可减" + PriceUtils.getPrice(item.coupon_money))
                }
            }
        } else {
            // 不可用
            helper.setTextColor(R.id.tv_bottom_txt, Color.parseColor("#333333"))
            // Disabled coupons reuse the same view in grey for the reason, and always show it
            // whatever state earlier binds left.
            helper.setText(R.id.tv_bottom_txt, item?.un_useable_reason)
            helper.setGone(R.id.tv_bottom_txt, true)
        }
        if (item != null && item.native_is_enable) {
            helper.itemView.setOnClickListener {

                if ("fragment_tag_select_free" == tag)
                    BusManager.getDefault().postEvent("EVENT_ORDER_SEKECT_FREE_COUPON", SelectCouponListFragment.tranCouponDetailToCoupon(item))
                else
                    BusManager.getDefault().postEvent("EVENT_ORDER_SEKECT_COUPON", SelectCouponListFragment.tranCouponDetailToCoupon(item))
                (mContext as Activity).finish()
            }
        } else
            helper.itemView.setOnClickListener(null)
    }
}
