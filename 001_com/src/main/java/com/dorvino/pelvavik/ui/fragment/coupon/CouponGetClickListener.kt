/*
 * Handles a tap on a coupon row. A claimable coupon is claimed through CouponOperation, or
 * exchanged for points. Any other coupon opens the promotion page built from its title, info and
 * promotion id. On success the user sees a message, and the fragment's coupon callback, if set,
 * gets the adapter's data.
 */
package com.dorvino.pelvavik.ui.fragment.coupon

import android.view.View

import com.dorvino.pelvavik.comm.impl.LeRequestListener
import com.dorvino.pelvavik.comm.operation.CouponOperation
import com.dorvino.pelvavik.model.ProductCouponVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity
import com.dorvino.pelvavik.ui.fragment.user.UserCouponGetFragment
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext

internal class CouponGetClickListener(private val adapter: UserCouponGetFragment.CouponGetAdapter, private val item: ProductCouponVo) : View.OnClickListener {

    override fun onClick(v: View) {

        val listener = object : LeRequestListener() {
            override fun onRequestSuccess(url: String, httpContext: HttpContext) {

                // Only an ordinary claim clears can_receive and refreshes the list, so a point
                // exchange leaves the item claimable.
                if (!item.native_is_point) {
                    ToastUtils.showMessage(adapter.context, "优惠券领取成功")
                    item.can_receive = false
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showMessage(adapter.context, "优惠券兑换成功")
                }

                val couponCallback = adapter.fragment.couponCallback
                couponCallback?.onUserGet(adapter.data)
            }

            // A failed request gives no message and changes no state.
            override fun onRequestFailed(url: String, httpContext: HttpContext) {

            }
        }

        // Compares with true, so any value but true takes the promotion branch.
        if (item.can_receive == true) {
            if (item.native_is_point) {
                CouponOperation.exchangeByPoint(adapter.context, item.point, listener)
            } else {
                CouponOperation.getCoupon(adapter.context, item.type, item.num_cost, item.activity_type, listener)
            }
        } else {
            var vo = PromotionInfoVo().apply {
                title = item.title
                content = item.info
                // The cast throws if promotion_id is null or not an Int.
                promotion_id = item.promotion_id as Int
            }
            SearchPromotionActivity.invokeActivity(adapter.context, "商品促销", vo)
        }
    }

}
