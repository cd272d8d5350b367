package com.dorvino.pelvavik.ui.fragment.order

import com.chad.library.adapter.base.BaseViewHolder
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.bus.url.UrlParser
import com.pelvavik.library.le_library.model.CouponsDetail

/**
 * 我的优惠券（OverwriteCouponsFragment 的“我的优惠券”页）：券的说明和使用说明；可用的券（非只读）有“去使用”，
 * 回首页选购。
 */
class MineCouponAdapter : BaseCouponAdapter(R.layout.adapter_mine_coupon, "我的优惠券") {

    override fun convert(helper: BaseViewHolder, item: CouponsDetail?) {
        super.convert(helper, item)
        item ?: return
        helper.setText(R.id.tv_coupon_use_desc, item.info)
        helper.setText(R.id.tv_bottom_txt, item.coupons_explain)
        helper.setGone(R.id.tv_use_status, false)
        helper.setGone(R.id.ll_bottom_layout, false)
        helper.setGone(R.id.tv_to_use, !item.onlyRead)
        helper.setOnClickListener(R.id.tv_to_use) { UrlParser.getInstance().parser(mContext, "pelvavik://action?action=gohome") }
    }
}
