/*
 * Binds the price breakdown row: the sale price, the promotion and coupon reductions, an optional
 * per-unit count, the expected price and a list of promotion tag lines. Most values go straight
 * from the item's promotionCalVo into the holder, and each part is hidden when its source string
 * is empty. The tag list shows two lines by default and can be expanded. The expanded flag is kept
 * on the data object so a rebind restores the same state. Both convert and the click handler
 * rebuild the list through buildPromotionList.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionCollectionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan

class PromotionCalProvider : BaseItemProvider<PromotionCollectionVo, BaseViewHolder>() {

    override fun convert(
            helper: BaseViewHolder?,
            data: PromotionCollectionVo?,
            position: Int
    ) {
        val vo = data?.promotionCalVo
        helper?.setText(R.id.tv_cost_price, "￥${vo?.sale_price}")
        helper?.setText(R.id.tv_promotion_price, "￥${vo?.prom_amt}")
        // The promotion section and its reduce label appear only when prom_amt is non-empty; the
        // price text is set either way.
        helper?.setGone(R.id.ll_promotion, !TextUtils.isEmpty(vo?.prom_amt))
        helper?.setGone(R.id.tv_promotion_reduce, !TextUtils.isEmpty(vo?.prom_amt))

        helper?.setText(R.id.tv_coupon_price, "￥${vo?.coupon_amt}")
        helper?.setGone(R.id.ll_coupon, !TextUtils.isEmpty(vo?.coupon_amt))
        // The coupon reduce label follows coupon_log_tag, not coupon_amt, so the coupon amount can
        // show without it.
        helper?.setGone(R.id.tv_coupon_reduce, !TextUtils.isEmpty(vo?.coupon_log_tag))
        helper?.setText(R.id.tv_coupon_desc, vo?.coupon_log_tag)
        helper?.setGone(R.id.tv_coupon_desc, !TextUtils.isEmpty(vo?.coupon_log_tag))

        // The four count views share one rule: they are shown only when num is greater than 1. For
        // num 3 the row reads X3 and /3 inside brackets; num 1 or null hides all four.
        helper?.setGone(R.id.tv_multiply_count, (vo?.num ?: 0) > 1)
        helper?.setText(R.id.tv_multiply_count, "X${vo?.num}")
        helper?.setGone(R.id.tv_divide_count, (vo?.num ?: 0) > 1)
        helper?.setText(R.id.tv_divide_count, "/${vo?.num}")
        helper?.setGone(R.id.tv_left_brackets, (vo?.num ?: 0) > 1)
        helper?.setGone(R.id.tv_right_brackets, (vo?.num ?: 0) > 1)
        helper?.setText(R.id.tv_expect_price, PriceUtils.getPrice(vo?.price))
        helper?.setText(R.id.tv_expect_count, vo?.expect_price_title)

        //优惠详情
        val ivArrow: ImageView? = helper?.getView(R.id.iv_arrow)
        // The arrow image follows the stored isExpend flag. The arrow itself is hidden at two tags
        // or fewer, since then nothing can expand.
        ivArrow?.setImageResource(if (vo?.isExpend == true) R.drawable.n_shop_icon_arrow_u_gr else R.drawable.n_shop_icon_arrow_d_gr)
        //初始化促销列表
        ivArrow?.visibility = if ((vo?.prom_log_tags?.size ?: 0) <= 2) View.GONE else View.VISIBLE
        val promotionListLayout: LinearLayoutCompat? = helper?.getView(R.id.ll_promotion_list)
        val fullPromotionLogTags: List<String>? = vo?.prom_log_tags
        //默认只显示两条
        if (vo?.isExpend == false && fullPromotionLogTags != null && fullPromotionLogTags.size > 2) {
            promotionListLayout?.buildPromotionList(fullPromotionLogTags?.subList(0, 2))
        } else {
            promotionListLayout?.buildPromotionList(vo?.prom_log_tags)
        }

        // The description row is hidden when there are no tags. A click on it toggles isExpend and
        // rebuilds the list.
        helper?.getView<ViewGroup>(R.id.ll_promotion_desc)?.let { view: ViewGroup ->
            view.visibility =
                    if (vo?.prom_log_tags.isNullOrEmpty()) View.GONE else View.VISIBLE
            view.setOnClickListener {
                //大于2的时候才展开收起
                if ((vo?.prom_log_tags?.size ?: 0) <= 2) {
                    return@setOnClickListener
                }
                vo?.run {
                    isExpend = !isExpend
                }
                // After the early return above, the list has more than two entries, so the branch
                // depends on the new isExpend value. True shows all tags with an up arrow; false
                // trims the list to two with a down arrow.
                if (vo?.isExpend == true || vo?.prom_log_tags == null || vo?.prom_log_tags?.size ?: 0 <= 2) {
                    ivArrow?.setImageResource(R.drawable.n_shop_icon_arrow_u_gr)
                    promotionListLayout?.buildPromotionList(vo?.prom_log_tags)
                } else {
                    ivArrow?.setImageResource(R.drawable.n_shop_icon_arrow_d_gr)
                    promotionListLayout?.buildPromotionList(vo?.prom_log_tags?.subList(0, 2))
                }
            }
        }

        //参加以下带<<惠>>标的优惠
        val limitConditionStr = "参加以下带标的优惠"
        val limitSpannableStringBuilder = SpannableStringBuilder(limitConditionStr)
        // The character inserted at offset 5 is then covered by the image span over 5 to 6, so the
        // icon is drawn in its place.
        limitSpannableStringBuilder.insert(5, "惠")
        val limitSpan =
                CenterAlignImageSpan(mContext, R.drawable.product_sale_icon_hui)
        //插入图标
        limitSpannableStringBuilder.setSpan(limitSpan, 5, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        helper?.setText(R.id.tv_limit_condition, limitSpannableStringBuilder)
    }

    /**
     * Clears the layout and adds one plain 11dip gray TextView per tag, in list order; a null list
     * leaves the layout empty. It runs on every bind and every toggle, and views are never reused
     * between calls.
     */
    private fun LinearLayoutCompat.buildPromotionList(promotionList: List<String>?) {
        this.removeAllViews()
        promotionList?.forEach { log_tag ->
            val promotionTextView = TextView(mContext)
            promotionTextView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            promotionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            promotionTextView.setTextColor(Color.parseColor("#666666"))
            promotionTextView.text = log_tag
            this.addView(promotionTextView)
        }
    }

    override fun layout(): Int {
        return R.layout.provider_promotion_cal
    }

    /**
     * Must equal the type value of the items this provider draws; the adapter also falls back to 0
     * for a null item.
     */
    override fun viewType(): Int {
        return 0
    }
}
