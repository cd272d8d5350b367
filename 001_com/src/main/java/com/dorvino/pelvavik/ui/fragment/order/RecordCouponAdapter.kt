/*
 * Binds one row of a coupon usage-record list on top of the base coupon row binding. It adds extra
 * text lines, a bottom label that toggles an expandable section, and a line of clickable order
 * numbers. Expansion state lives on each item in native_open_more, and fetched orders are cached
 * on the item in coupons_details, so every rebind redraws from those two fields. When
 * canSearchOrderId is true, the first expansion of an item with no cached orders goes through a
 * network request. Only that request's completion toggles the state and refreshes the row.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.request.OrderByCouponRequest
import com.dorvino.pelvavik.model.response.OrderByCouponResponse
import com.dorvino.pelvavik.ui.activity.order.OrderDetailActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * With canSearchOrderId left false, tapping the bottom label only toggles expansion and never
 * triggers the order lookup.
 */
class RecordCouponAdapter(val canSearchOrderId: Boolean = false) : BaseCouponAdapter(R.layout.adapter_mine_coupon, "优惠券记录") {

    override fun convert(helper: BaseViewHolder, item: CouponsDetail?) {
        // The calls below run after the base binding, so any visibility, text or background they
        // set on the same views replaces what the base left.
        super.convert(helper, item)
        helper.setText(R.id.tv_bottom_title, "详细描述：" + item?.coupon_slogan)
        // The text is always set, but the line is shown only when coupon_slogan is non-empty.
        helper.setGone(R.id.tv_bottom_title, !TextUtils.isEmpty(item?.coupon_slogan))
        helper.setText(R.id.tv_bottom_content, "券编号：" + item?.coupon_no)
        helper.setText(R.id.tv_coupon_no, "使用记录：" + item?.serial_num)
        helper.setGone(R.id.tv_coupon_no, item?.serial_num != null)
        val tvCouponUseDesc = helper.getView<TextView>(R.id.tv_coupon_use_desc)
        val layoutParams = tvCouponUseDesc.layoutParams as RelativeLayout.LayoutParams
        // Set on every bind because rows are recycled; 14dp is converted to pixels for the current
        // screen density.
        layoutParams.marginStart = ViewUtil.dip2px(mContext, 14F)
        tvCouponUseDesc.layoutParams = layoutParams
        helper.setGone(R.id.tv_use_status, false)
        helper.setGone(R.id.tv_to_use, false)
        helper.setGone(R.id.iv_time_status_right, false)
        helper.getView<RelativeLayout>(R.id.rl_price_layout).setBackgroundResource(R.drawable.coupon_my_bg_right_g)
        // 底部的可以点击箭头
        val tvBottomTxt = helper.getView<TextView>(R.id.tv_bottom_txt)
        // A null item is treated as collapsed.
        if (item != null && item.native_open_more) {
            tvBottomTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.drawable.coupon_icon_arrow_up), null)
            helper.setGone(R.id.ll_bottom_layout, true)
        } else {
            tvBottomTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.drawable.coupon_icon_arrow_down), null)
            helper.setGone(R.id.ll_bottom_layout, false)
        }
        // Read once at bind time; both click paths below refresh the row at this position.
        var pos = helper.adapterPosition
        tvBottomTxt?.setOnClickListener {
            if (canSearchOrderId) {
                // The lookup runs only for a collapsed, non-null item with no cached orders, so
                // collapsing and reopening reuses coupons_details and takes the plain toggle
                // below.
                if (item?.coupons_details.isNullOrEmpty()
                        && item != null && !item.native_open_more) {
                    // 请求接口
                    LeHttpHelper(mContext, RequestOptions("get")).post(
                            LeConstant.API.URL_BASE +
                                    "coupons/getOrderIdByCouponNumber/",
                            OrderByCouponRequest(item?.coupon_id, item?.coupon_no),
                            OrderByCouponResponse::class.java,
                            object : RequestListener() {
                                override fun onHttpRequestBegin(url: String) {
                                    super.onHttpRequestBegin(url)
                                    (mContext as? BaseActivity)?.dialogHUB?.showTransparentProgress()
                                }

                                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                                    super.onHttpRequestComplete(url, httpContext)
                                    (mContext as? BaseActivity)?.dialogHUB?.dismiss()
                                    // Orders are stored only on code 0, but the expansion flips
                                    // and the row refreshes on every completion, so a lookup with
                                    // any other code still opens the section without an order
                                    // line.
                                    if (httpContext.code == 0) {
                                        val responseObject = httpContext.responseObject as OrderByCouponResponse
                                        item?.coupons_details = responseObject.order_list
                                    }
                                    item?.native_open_more = !(item?.native_open_more ?: false)
                                    notifyItemChanged(pos)
                                }
                            })
                    // Returning here keeps the plain toggle below from flipping the state before
                    // the response flips it again.
                    return@setOnClickListener
                }
            }

            if (item != null) {
                item.native_open_more = !(item.native_open_more)
            }
            notifyItemChanged(pos)
        }

        val tvOrderIds = helper.getView<TextView>(R.id.tv_order_ids)
        // Hidden for a null item, a null order list or an empty one.
        if (item?.coupons_details == null || item.coupons_details.isEmpty()) {
            tvOrderIds.visibility = View.GONE
        } else {
            tvOrderIds.visibility = View.VISIBLE
            val spanBuilder = SpanUtils.with(tvOrderIds)
                    .append("订单编号: ")

            // Each order id becomes its own click span. For ids A, B and C, the text reads as the
            // prefix followed by "A, B, C", with no separator after the last id.
            item.coupons_details?.forEachIndexed { index, orderNumVo ->
                spanBuilder
                        .append("${orderNumVo.order_id}")
                        .setClickSpan(Color.parseColor("#007AFF"), false) {
                            // 点击订单
                            if (orderNumVo.state == null || orderNumVo.state != 1) {
                                ToastUtils.showShort("该订单尚未完成支付，无法查看订单详情")
                            } else {
                                // A null or non-numeric order_id is passed as 0.
                                OrderDetailActivity.instance(mContext, orderNumVo.order_id?.toIntOrNull()
                                        ?: 0, orderNumVo.serial_num, true, orderNumVo.type)
                            }
                        }
                if (index + 1 < item.coupons_details.size) {
                    spanBuilder.append(", ")
                            .setForegroundColor(Color.parseColor("#007AFF"))
                }
            }

            spanBuilder.create()
        }
        when {
            item != null && item.coupon_channel_type == 1 -> {
                // 指定店铺可用
                tvBottomTxt.text = "指定店铺可用"
                // The leading character gives the image span a slot. The span covers index 0 to 1,
                // so that one character is drawn as the store icon and the info text follows after
                // the space.
                val sp = SpannableString("店 " + (item.info))
                val imageSpan = CenterAlignImageSpan(mContext, R.drawable.coupon_sign_store_g)

                sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_coupon_use_desc, sp)
            }
            else -> {
                // Any other channel type, or a null item, shows the plain info text.
                tvBottomTxt.text = "详细信息"
                helper.setText(R.id.tv_coupon_use_desc, item?.info)
            }
        }
    }
}
