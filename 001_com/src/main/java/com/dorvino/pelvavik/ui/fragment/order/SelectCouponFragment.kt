package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.bus.BusManager
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.Coupon
import com.pelvavik.library.le_library.ui.BaseFragment

/**
 * 提交订单选优惠券（SelectCouponActivity 的 "select" / "free"）：可用、不可用两页（SelectCouponListFragment），
 * 点可用的券把它发回订单页；“不使用优惠券”发回 null。所在 tag 为 fragment_tag_select_free 时是包邮券。
 */
class SelectCouponFragment : BaseFragment() {

    private var usableList: List<Coupon>? = null
    private var unusableList: List<Coupon>? = null
    private var selectedId: String? = null
    private var couponMoney: String? = null

    fun setCouponsList(usable: List<*>?, unusable: List<*>?) {
        usableList = usable?.filterIsInstance<Coupon>()?.onEach { it.native_is_enable = true }
        unusableList = unusable?.filterIsInstance<Coupon>()?.onEach { it.native_is_enable = false }
    }

    fun setSelectedId(id: String?) {
        selectedId = id
    }

    fun setCouponMoney(money: String?) {
        couponMoney = money
    }

    override fun onLayoutInflate(): Int = R.layout.fragment_select_coupon

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val root = requireView()
        val usableTab = root.findViewById<TextView>(R.id.tv_usable_coupon)
        val unusableTab = root.findViewById<TextView>(R.id.tv_unusable_coupon)
        usableTab.text = "可用优惠券(${usableList?.size ?: 0})"
        unusableTab.text = "不可用优惠券(${unusableList?.size ?: 0})"
        usableTab.setOnClickListener { showList(usableList, usableTab, unusableTab) }
        unusableTab.setOnClickListener { showList(unusableList, unusableTab, usableTab) }
        root.findViewById<TextView>(R.id.tv_select_tip).apply {
            text = if (!TextUtils.isEmpty(selectedId) && !TextUtils.isEmpty(couponMoney)) "已选1张，共抵扣" + PriceUtils.getPrice(couponMoney) else ""
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        root.findViewById<View>(R.id.tv_no_coupon).setOnClickListener {
            BusManager.getDefault().postEvent(if (tag == "fragment_tag_select_free") "EVENT_ORDER_SEKECT_FREE_COUPON" else "EVENT_ORDER_SEKECT_COUPON", null)
            activity?.finish()
        }
        showList(usableList, usableTab, unusableTab)
    }

    private fun showList(list: List<Coupon>?, selected: TextView, other: TextView) {
        selected.isSelected = true
        other.isSelected = false
        val fragment = SelectCouponListFragment()
        fragment.couponList = list
        fragment.mTag = tag
        childFragmentManager.beginTransaction().replace(R.id.fl_coupon_list, fragment).commitAllowingStateLoss()
    }
}
