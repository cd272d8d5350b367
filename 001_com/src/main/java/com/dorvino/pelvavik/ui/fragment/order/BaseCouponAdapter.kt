package com.dorvino.pelvavik.ui.fragment.order

import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.CouponsDetail

/**
 * 优惠券列表行的共同部分：面额（coupon_value_type 1 金额券 ￥N，2 折扣券 N 折）、使用门槛、有效期。选券（SelectCouponAdapter）、
 * 券记录（RecordCouponAdapter）、我的券（MineCouponAdapter）在此之上画各自的部分。pageName 为所在页面。
 */
abstract class BaseCouponAdapter(@LayoutRes layoutResId: Int, val pageName: String) :
    BaseQuickAdapter<CouponsDetail, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CouponsDetail?) {
        item ?: return
        val amount = if (!TextUtils.isEmpty(item.amount)) item.amount else item.value
        helper.getView<TextView>(R.id.tv_coupon_price)?.text =
            if (item.coupon_value_type == 2) "${amount ?: ""}折" else PriceUtils.getPrice(amount)
        helper.getView<TextView>(R.id.tv_coupon_condition)?.text = item.condition
        helper.getView<TextView>(R.id.tv_limit_time)?.text =
            if (!TextUtils.isEmpty(item.start_date_time) && !TextUtils.isEmpty(item.end_date_time)) "${item.start_date_time}-${item.end_date_time}"
            else item.time_range
    }
}
