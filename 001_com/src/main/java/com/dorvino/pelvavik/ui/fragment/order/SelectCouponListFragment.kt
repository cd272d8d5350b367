/*
 * Shows the coupons passed in through couponList in a RecyclerView with SelectCouponAdapter, after
 * copying each Coupon into a CouponsDetail the adapter can bind. couponList and mTag must be set
 * before onLazyInitView runs, since that is the only place either is read. The companion object
 * holds the two field mappings between Coupon and CouponsDetail. Both mappings carry the same set
 * of fields, pairing info with coupon_title and amount with value, so a coupon converted here and
 * converted back by the adapter on tap keeps those fields.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.model.Coupon
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.ui.BaseFragment

class SelectCouponListFragment : BaseFragment() {

    var couponList: List<Coupon>? = null

    /**
     * Passed to the adapter once at creation; changing it afterwards does not reach the adapter.
     */
    var mTag: String? = null
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val couponAdapter = SelectCouponAdapter(mTag)

        // Requires the fragment's view to exist; the !! throws otherwise.
        val rcvCouponList = view!!.findViewById<RecyclerView>(R.id.rcv_coupon_list)
        rcvCouponList.layoutManager = LinearLayoutManager(activity)
        rcvCouponList.adapter = couponAdapter
        // With a null or empty list, the error text keeps the visibility it has in the layout.
        if (couponList != null && !couponList.isNullOrEmpty()) {
            // Only the first coupon decides the error text's visibility; the rest of the list is
            // not checked.
            if (couponList!![0].native_is_enable) {
                view!!.findViewById<TextView>(R.id.tv_error_txt).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_error_txt).visibility = View.GONE
            }
        }
        val inflate = layoutInflater.inflate(R.layout.view_empty_layout, null)
        val emptyLayout = inflate.findViewById<EmptyLayout>(R.id.view_empty_layout)
        emptyLayout.setEmptyContent("暂无相关优惠券~")
        // With no coupons, the adapter shows this inflated placeholder and its message in place of
        // rows.
        couponAdapter.emptyView = inflate
        couponAdapter.setNewData(tranCouponToCouponDetail(couponList))
    }

    override fun onLayoutInflate(): Int = R.layout.fragment_coupon_list

    companion object {
        /**
         * Always returns a new, non-null Coupon. CouponsDetail fields outside the mapped set, such
         * as coupon_no or native_open_more, are not carried over.
         */
        fun tranCouponDetailToCoupon(bean: CouponsDetail): Coupon? {
            val coupon = Coupon()
            coupon.pop = bean.pop
            coupon.coupon_type = bean.coupon_type
            coupon.coupon_title = bean.info
            coupon.value = bean.amount
            coupon.time_range = bean.time_range
            coupon.coupons_explain = bean.coupons_explain
            coupon.coupon_id = bean.coupon_id
            coupon.promotion_id = bean.promotion_id
            coupon.type = bean.type
            coupon.coupon_type = bean.coupon_type
            coupon.coupon_value_type = bean.coupon_value_type
            coupon.un_useable_reason = bean.un_useable_reason
            coupon.id = bean.id
            coupon.limit_message = bean.limit_message
            coupon.native_is_enable = bean.native_is_enable
            coupon.pop_shop_id = bean.pop_shop_id
            coupon.exclusion = bean.exclusion
            coupon.max_discounts_amount_val = bean.max_discounts_amount_val
            coupon.coupon_time_type = bean.coupon_time_type
            coupon.coupon_money = bean.coupon_money
            return coupon
        }

        /**
         * A null list yields an empty list. Otherwise the result has one new CouponsDetail per
         * Coupon in the same order, so changes the adapter makes to the copies leave the originals
         * untouched.
         */
        fun tranCouponToCouponDetail(couponList: List<Coupon>?): List<CouponsDetail> {
            val resultList = ArrayList<CouponsDetail>()
            couponList?.forEach {
                val copy = CouponsDetail()
                copy.coupon_type = it.coupon_type
                copy.info = it.coupon_title
                copy.amount = it.value
                copy.time_range = it.time_range
                copy.coupons_explain = it.coupons_explain
                copy.coupon_id = it.coupon_id
                copy.promotion_id = it.promotion_id
                copy.type = it.type
                copy.coupon_type = it.coupon_type
                copy.coupon_value_type = it.coupon_value_type
                copy.un_useable_reason = it.un_useable_reason
                copy.id = it.id
                copy.native_is_enable = it.native_is_enable
                copy.limit_message = it.limit_message
                copy.pop = it.pop
                copy.pop_shop_id = it.pop_shop_id
                copy.exclusion = it.exclusion
                copy.max_discounts_amount_val = it.max_discounts_amount_val
                copy.coupon_time_type = it.coupon_time_type
                copy.coupon_money = it.coupon_money
                resultList.add(copy)
            }
            return resultList
        }
    }
}
