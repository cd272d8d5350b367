/*
 * Binds one coupon row in the promotion list. It reads the item's coupon data and fills in the
 * amount, the usage rule, the scene and the time range, then sets the action button to a receive
 * state or a use state. Items without coupon data are left untouched, and items flagged as empty
 * coupons are collapsed. Taps on the button go to the shared listener, which the adapter assigns
 * before it registers this provider.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionCollectionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil

/**
 * 优惠券
 *
 */
class CouponProvider : BaseItemProvider<PromotionCollectionVo, BaseViewHolder>() {

    /**
     * Set by the adapter at registration; while it is null, button taps do nothing.
     */
    var listener: PromotionExtraListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(
        helper: BaseViewHolder,
        data: PromotionCollectionVo?,
        position: Int
    ) {
        // Returns early without touching the row when the item or its coupon is missing, so a
        // recycled holder keeps whatever it last showed.
        val vo = data?.couponVo ?: return
        val priceTexView: TextView = helper.getView(R.id.textView_amount)
        val usageTexView: TextView = helper.getView(R.id.tv_limit)
        val practiceTextView: TextView = helper.getView(R.id.textView_practice)
        helper.setText(R.id.tv_limit_time, vo.time_range)
        val ivReceiveStatus = helper.getView<ImageView>(R.id.iv_receive_status)
        val mBtnGet = helper.getView<Button>(R.id.btn_get)
        // 是否最划算
        val lowest = vo.lowest
        helper.setGone(R.id.iv_lowest_icon, lowest == 1)
        // 隐藏优惠卷
        if (vo.naive_empty_coupon) {
            // Hides the whole item view; the else branch sets it back to VISIBLE because holders
            // are reused between items.
            ViewUtil.setViewVisibility(View.GONE, helper.itemView)
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, helper.itemView)
            //面值
            priceTexView.text = vo.num_cost
            //使用规则
            // 合并满，最大优惠
            val maxDiscountExplain = if (TextUtils.isEmpty(vo.max_discount_explain)) {
                ""
            } else {
                "\n${vo.max_discount_explain}"
            }
            // The condition and the cap text are joined by a newline only when the cap text is
            // present. An empty cap gives just the condition.
            usageTexView.text = "${vo.condition}$maxDiscountExplain"
            //使用场景
            practiceTextView.text = vo.info
            // Only an explicit true counts as receivable. False or null both fall into the use
            // branch, which also shows the status image.
            if (vo.can_receive == true) {
                // 判断是否积分领取
                if (vo.native_is_point) {
                    mBtnGet?.text = "${vo.point}积分"
                } else {
                    mBtnGet?.text = "立即领取"
                }
                mBtnGet?.setTextColor(Color.parseColor("#ffffff"))
                mBtnGet?.setBackgroundResource(R.drawable.shape_circular_gradient_ff9100_ff5600)
                ivReceiveStatus.visibility = View.GONE

            } else {
                ivReceiveStatus.visibility = View.VISIBLE
                mBtnGet?.text = "立即使用"
                mBtnGet?.setTextColor(Color.parseColor("#ff5000"))
                mBtnGet?.setBackgroundResource(R.drawable.selector_btn_circular_solid_main)
            }
            // 判断是否积分领取
            if (vo.native_is_point) {
                // Replaces the num_cost set above. In the non-point branch the text changes only
                // when value is non-empty, and it then shows value_name, or 0 when that is null.
                priceTexView.text = vo.value
            } else {
                if (!TextUtils.isEmpty(vo.value)) {
                    priceTexView.text = vo.value_name ?: "0"
                }
            }
            // Set again on every convert, so the click captures the current coupon and not one
            // from an earlier item bound to this recycled holder.
            mBtnGet?.setOnClickListener {
                listener?.onGetCoupon(vo)
            }
        }
    }

    override fun layout(): Int {
        return R.layout.provider_product_coupon
    }

    override fun viewType(): Int {
        return 2
    }
}
