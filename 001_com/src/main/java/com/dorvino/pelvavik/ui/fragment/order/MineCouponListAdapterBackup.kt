/*
 * Binds coupon rows for a paging list, styling each row by two inputs: the useType fixed when the
 * adapter is built and the row's coupon_type. onViewAttach looks up each child view through
 * ViewHolder and takes colors, backgrounds and button looks from the private helpers. In those
 * helpers useType 0 picks the coloured style and any other value a gray or tertiary one, with
 * coupon types 1 and 2 drawn yellow instead of red where the style is coloured. The button's click
 * branches on coupon_type again, either to a URL action or to the exchange product screen.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.order.NewExchangeProductActivity
import com.dalsaza.libs.core.comm.bus.url.UrlParser
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.PromotionInfoVo

import java.util.Formatter

@Deprecated("")
internal class MineCouponListAdapterBackup(context: Context?, private val useType: Int) : BasePagingFrameAdapter<CouponsDetail>(context) {
    /**
     * Inflates with attachToRoot false so the list adds the row itself; every position uses the
     * same layout.
     */
    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_coupons_select_list_layout, parent, false)
    }

    /**
     * Views are recycled, so every field set here must also be reset on the other branch; time and
     * condition are cleared when empty so they never keep a previous row's text.
     */
    override fun onViewAttach(position: Int, item: CouponsDetail, convertView: View) {
        // 背景
        val linearlayout_coupon_top: View = ViewHolder.get(convertView, R.id.linearlayout_coupon_top)
        // With useType 0, types 1 and 2 get the yellow background and every other type red; any
        // other useType gives gray whatever the type.
        linearlayout_coupon_top.setBackgroundResource(getCouponBackgroundResource(useType, item.coupon_type))
        // ￥图标
        val price_icon: TextView = ViewHolder.get(convertView, R.id.price_icon)
        price_icon.setTextColor(getPriceIconColor(useType))
        // The currency icon shows only for type 0 coupons valued in money (value type 1), matching
        // COUPON_TYPE_FULL_REDUCE and COUPON_VALUE_TYPE_MONEY; a discount-valued coupon or any
        // other type hides it.
        val showIcon = item.coupon_type == 0 && item.coupon_value_type == 1
        price_icon.visibility = if (showIcon) View.VISIBLE else View.GONE

        // 优惠券金额
        val amount: TextView = ViewHolder.get(convertView, R.id.textView_amount)
        amount.setTextColor(getAmountTextColor(useType, item.coupon_type))
        // The amount text carries its own size span, chosen in getAmountText.
        amount.text = getAmountText(item.coupon_type, item.coupon_value_type, item.amount)

        // 优惠券描述
        val info: TextView = ViewHolder.get(convertView, R.id.textView_detail)
        info.setTextColor(getCouponDescColor(useType))
        val description: TextView = ViewHolder.get(convertView, R.id.description)
        // The description reuses the price icon color, so it follows the same useType rule.
        description.setTextColor(getPriceIconColor(useType))
        if (!TextUtils.isEmpty(item.info)) {
            info.text = item.info
        } else {
            info.text = ""
        }
        // Cleared before the check so a recycled row never keeps old text; explain text is shown
        // only for type 0, so a type 1 or 2 coupon shows none even when it has some.
        description.text = ""
        if (!TextUtils.isEmpty(item.coupons_explain) && item.coupon_type == 0) {
            description.text = item.coupons_explain
        }

        // 优惠券时间
        val time: TextView = ViewHolder.get(convertView, R.id.textView_time)
        time.setTextColor(getLimitTimeColor(useType))
        if (!TextUtils.isEmpty(item.start_date_time) && !TextUtils.isEmpty(item.end_date_time)) {
            // For example, start "2020.01.01" and end "2020.02.01" give "2020.01.01-2020.02.01";
            // if either is empty the text is cleared.
            time.text = Formatter().format("%1s-%2s", item.start_date_time, item.end_date_time).toString()
        } else {
            time.text = ""
        }

        // 优惠券使用条件
        val condition: TextView = ViewHolder.get(convertView, R.id.textview_condition)
        condition.setTextColor(getConditionColor(useType))
        if (!TextUtils.isEmpty(item.condition)) {
            condition.text = item.condition
        } else {
            condition.text = ""
        }

        // 优惠券按钮 已用，已过期 不显示
        val button_immediate_use: Button = ViewHolder.get(convertView, R.id.button_immediate_use)
        // 电子券
        if (item.coupon_type == COUPON_TYPE_EXCHANGE) {
            // For exchange coupons the label follows is_added: true offers to change the product,
            // false to redeem it.
            if (item.is_added) {
                button_immediate_use.text = "更换商品"
            } else {
                button_immediate_use.text = "立即兑换"
            }
        } else {
            button_immediate_use.text = "立即使用"
        }
        // Only useType 0 shows the button, and since useType is fixed per adapter, either every
        // row shows it or none does.
        button_immediate_use.visibility = if (useType != 0) View.GONE else View.VISIBLE
        setButtonStyle(button_immediate_use, item.coupon_type)
        // The listener captures this row's item, so rebinding a recycled view replaces it with the
        // new row's coupon.
        button_immediate_use.setOnClickListener {
            when (item.coupon_type) {
                // COUPON_TYPE_FREE_POST coupons go through UrlParser with an in-app action URL
                // rather than opening a screen directly.
                COUPON_TYPE_FREE_POST -> // 免邮
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=3")
                // Exchange coupons pass the whole item to NewExchangeProductActivity.jump.
                COUPON_TYPE_EXCHANGE -> // 跳转电子券 加入购物车
                    NewExchangeProductActivity.jump(context, item)
                else -> {
                    val promotionInfoVo = PromotionInfoVo()
                    promotionInfoVo.content = item.info
                    promotionInfoVo.promotion_id = item.promotion_id
                    promotionInfoVo.title = item.title
                }
            }
        }
    }

    /**
     * useType 0 gives the tertiary color for the date range, any other value the hint color.
     */
    private fun getLimitTimeColor(useType: Int): Int {
        return if (useType == 0) {
            context.resources.getColor(R.color.le_color_text_tertiary)
        } else {
            context.resources.getColor(R.color.le_color_text_hint)
        }
    }

    /**
     * The inner return leaves the function at once, so with useType 0 types 1 and 2 get the warn
     * color and every other type the primary color; a non-zero useType always gives tertiary.
     */
    private fun getAmountTextColor(useType: Int, couponType: Int): Int {
        return if (useType == 0) {
            if (couponType == COUPON_TYPE_FREE_POST || couponType == COUPON_TYPE_EXCHANGE) {
                return context.resources.getColor(R.color.le_color_text_warn)
            }
            context.resources.getColor(R.color.le_color_bg_primary)
        } else {
            context.resources.getColor(R.color.le_color_text_tertiary)
        }
    }

    /**
     * @param couponType 免邮券需要特殊处理
     */
    private fun getCouponBackgroundResource(useType: Int, couponType: Int): Int {
        return if (useType == 0) {
            if (couponType == COUPON_TYPE_FREE_POST || couponType == COUPON_TYPE_EXCHANGE) {
                return R.drawable.order_coupon_yellow
            }
            R.drawable.order_coupon_red
        } else {
            R.drawable.order_coupon_gray
        }
    }

    /**
     * Shared by the price icon and the description view, so both change together.
     */
    private fun getPriceIconColor(useType: Int): Int {
        return if (useType == 0) {
            context.resources.getColor(R.color.le_color_bg_primary)
        } else {
            context.resources.getColor(R.color.le_color_text_tertiary)
        }
    }

    private fun getCouponDescColor(useType: Int): Int {
        return if (useType == 0) {
            context.resources.getColor(R.color.le_color_text_primary)
        } else {
            context.resources.getColor(R.color.le_color_text_tertiary)
        }
    }

    private fun getConditionColor(useType: Int): Int {
        return if (useType == 0) {
            context.resources.getColor(R.color.le_color_bg_primary)
        } else {
            context.resources.getColor(R.color.le_color_text_tertiary)
        }
    }

    /**
     * @param couponType 免邮券和电子券样式不一样
     */
    private fun setButtonStyle(button: Button, couponType: Int) {
        // The red style covers every type other than exchange and free post, so an unknown type
        // falls back to red; useType is not consulted here, unlike the other helpers.
        val isRedStyle = couponType != COUPON_TYPE_EXCHANGE && couponType != COUPON_TYPE_FREE_POST
        val buttonTextColorId = if (isRedStyle) R.drawable.selector_btn_text_main else R.drawable.selector_btn_text_yellow_white
        // The selector resource is read as a ColorStateList, so the text color changes with the
        // button's state.
        val colorStateList = context.resources.getColorStateList(buttonTextColorId)
        val buttonBackgroundResourceId = if (isRedStyle) R.drawable.selector_btn_circular_solid_main else R.drawable.selector_btn_circular_solid_yellow_empty
        button.setTextColor(colorStateList)
        button.setBackgroundResource(buttonBackgroundResourceId)
    }

    /**
     * Sizes the whole amount string in dp: 25 for types 1 and 2, 32 otherwise, except type 0
     * valued as a discount, which returns StringUtils.getCouponSpannable's result instead. For
     * example type 0, value type 1 and amount "50" get one 32dp span over indices 0 to 2.
     */
    private fun getAmountText(couponType: Int, valueType: Int, amount: String): Spannable {
        val spannable = SpannableString(amount)
        when (couponType) {
            COUPON_TYPE_FULL_REDUCE -> if (valueType == COUPON_VALUE_TYPE_MONEY) {
                spannable.setSpan(AbsoluteSizeSpan(32, true), 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            } else if (valueType == COUPON_VALUE_TYPE_DISCOUNT) {
                return StringUtils.getCouponSpannable(amount)
            } else {
                spannable.setSpan(AbsoluteSizeSpan(32, true), 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            COUPON_TYPE_FREE_POST, COUPON_TYPE_EXCHANGE -> spannable.setSpan(AbsoluteSizeSpan(25, true), 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            else -> spannable.setSpan(AbsoluteSizeSpan(32, true), 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannable
    }

    /**
     * onViewAttach and the helpers compare coupon_type and coupon_value_type against these values.
     */
    companion object {
        // 该文件为废弃文件
        const val COUPON_TYPE_FULL_REDUCE = 0
        const val COUPON_TYPE_FREE_POST = 1
        const val COUPON_TYPE_EXCHANGE = 2
        private const val COUPON_TPYE_MAKE_UP = 5
        private const val COUPON_TYPE_GIFT = 4

        const val COUPON_VALUE_TYPE_MONEY = 1
        const val COUPON_VALUE_TYPE_DISCOUNT = 2
    }
}
