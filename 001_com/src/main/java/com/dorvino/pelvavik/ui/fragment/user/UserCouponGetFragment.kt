/*
 * Shows a bottom-anchored dialog listing the coupons passed in its arguments, split into a price
 * section (0) and a point-exchange section (1), and lets the user claim, exchange or use each one.
 * onCreate sets the dialog style, onCreateView inflates the layout, onViewCreated wires the close
 * button and calls updateUi, and onActivityCreated then pins the window to the bottom at full
 * width. The inner adapter binds each row, and on a button tap it either sends a request through
 * CouponOperation or hands off to CouponHelper.jump. After a successful request it reports the
 * adapter's data through couponCallback. The caller must put the list under BUNDLE_COUPON_LIST
 * before showing the dialog.
 */
package com.dorvino.pelvavik.ui.fragment.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.CouponHelper
import com.dorvino.pelvavik.comm.operation.CouponOperation
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.model.ProductCouponVo

/**
 * 领取优惠券
 */
class UserCouponGetFragment : DialogFragment() {

    /**
     * Filled from the arguments in updateUi; it stays null when the bundle has no entry under
     * BUNDLE_COUPON_LIST, and then both sections are empty.
     */
    private var couponList: List<ProductCouponVo>? = null
    /**
     * Optional; called after every successful claim or exchange, never on failure.
     */
    var couponCallback: CouponGetCallback? = null
    /**
     * Set by the caller; it is only forwarded unchanged to CouponHelper.jump for coupons that can
     * no longer be received, and it defaults to 0.
     */
    var promotionType = 0

    /**
     * Builds a new adapter on each call and splits the list by native_is_point, keeping order; for
     * example [A price, B point, C price] gives section 0 = [A, C] and section 1 = [B]. With no
     * context the adapter is null and the list stays empty.
     */
    private fun updateUi() {
        val arguments = arguments
        couponList = arguments?.getParcelableArrayList(BUNDLE_COUPON_LIST)
        val adapter = context?.let { CouponGetAdapter(it) }
        view?.findViewByIdExt<ListView>(R.id.listview)?.adapter = adapter
        val priceCouponList = ArrayList<ProductCouponVo>()
        val pointCouponList = ArrayList<ProductCouponVo>()
        if (couponList != null) {
            for (vo in couponList!!) {
                if (vo.native_is_point) {
                    pointCouponList.add(vo)
                } else {
                    priceCouponList.add(vo)
                }
            }
        }
        // Section indices 0 and 1 must match the titles chosen in onSectionViewAttach.
        adapter?.putData(0, priceCouponList)
        adapter?.putData(1, pointCouponList)
    }

    /**
     * Runs after the view exists, so the dialog window is available; window!! assumes the fragment
     * is shown as a dialog. The attributes are copied, changed to bottom gravity and full width,
     * then written back so they take effect.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = this.dialog
        val window = dialog?.window
        val layoutParams = window!!.attributes
        window.setWindowAnimations(R.style.anim_bottom)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects the dialog if it runs before the dialog is built, which is why it
        // is in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_coupon_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.le_base_background)
        view.findViewByIdExt<View>(R.id.iv_dialog_close)?.setOnClickListener {
            dismiss()
        }
        updateUi()
    }

    fun setOnCouponGetCallback(couponCallback: CouponGetCallback) {
        this.couponCallback = couponCallback
    }

    inner class CouponGetAdapter(context: Context) : BaseSectionAdapter<ProductCouponVo>(context) {
        /**
         * Gives access to the enclosing fragment instance from adapter code.
         */
        val fragment get() = this@UserCouponGetFragment

        override fun onSectionViewCreate(): Int {
            return R.layout.adapter_coupon_section_item
        }

        /**
         * Section 0 is titled for claiming and any other section for point exchange; the header is
         * hidden when the item passed with it is an empty placeholder.
         */
        override fun onSectionViewAttach(sectionView: View?, sectionPosition: Int, item: ProductCouponVo?) {
            val tvSectionName = ViewHolder.get<TextView>(sectionView, R.id.tv_section_name)
            tvSectionName.text = if (sectionPosition == 0) "立即领券" else "积分兑换"
            tvSectionName.visibility = if (item != null && item.naive_empty_coupon) View.GONE else View.VISIBLE
        }

        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_coupon_get_item, parent, false)
        }

        /**
         * Views are fetched through ViewHolder before the placeholder check so the cached lookups
         * exist for recycled rows.
         */
        override fun onViewAttach(position: Int, item: ProductCouponVo, convertView: View?) {
            val priceIconView = ViewHolder.get<TextView>(convertView, R.id.price_icon)
            priceIconView.visibility = if (item.coupon_type == 0 && item.coupon_value_type == 1) View.VISIBLE else View.GONE
            val amountView = ViewHolder.get<TextView>(convertView, R.id.textView_amount)
            val limitView = ViewHolder.get<TextView>(convertView, R.id.tv_limit)
            val infoView = ViewHolder.get<TextView>(convertView, R.id.tv_info)
            val btnGet = ViewHolder.get<Button>(convertView, R.id.btn_get)
            val pointView = ViewHolder.get<TextView>(convertView, R.id.tv_point)
            val couponTopView = ViewHolder.get<LinearLayout>(convertView, R.id.linearlayout_coupon_top)
            // Placeholder entries hide the whole row and skip all other binding.
            if (item.naive_empty_coupon) {
                ViewUtil.setViewVisibility(View.GONE, convertView)
                return
            }
            ViewUtil.setViewVisibility(View.VISIBLE, convertView)
            // num_cost is the default amount text; the point and value_name branches below may
            // replace it.
            amountView.text = item.num_cost
            limitView.text = item.condition
            infoView.text = item.info
            // Only an explicit true counts as receivable; false or null falls to the "use now"
            // branch, whose background still depends on the coupon type.
            if (item.can_receive == true) {
                couponTopView.setBackgroundResource(R.drawable.product_coupon_red)
                if (item.native_is_point) {
                    btnGet.text = "立即兑换"
                } else {
                    btnGet.text = "立即领取"
                }
            } else {
                //无法领取
                btnGet.text = "立即使用"
                if (item.native_is_point) {
                    couponTopView.setBackgroundResource(R.drawable.product_coupon_select02)
                } else {
                    couponTopView.setBackgroundResource(R.drawable.product_coupon_select01)
                }
            }
            //判断是否是积分兑换券
            if (item.native_is_point) {
                // Point coupons show value as the amount and the point cost with its suffix, and
                // the price icon is forced visible.
                amountView.text = item.value
                pointView.text = item.point.toString() + "积分"
                priceIconView.visibility = View.VISIBLE
                ViewUtil.setViewVisibility(View.VISIBLE, pointView)
            } else {
                val valueName = item.value_name
                if (!TextUtils.isEmpty(item.value) && valueName != null) {
                    // The amount is reformatted from value_name only when both value and
                    // value_name are present; otherwise num_cost stays shown.
                    amountView.text = StringUtils.getCouponSpannable(valueName)
                }
                // Price coupons always hide the price icon and the point label here, overriding
                // the earlier coupon_type check.
                priceIconView.visibility = View.GONE
                ViewUtil.setViewVisibility(View.GONE, pointView)
            }
            // A new listener is built on each tap and captures this row's item, so the callbacks
            // update that exact object.
            btnGet.setOnClickListener { v ->
                val leRequestListener = object : LeRequestListener() {
                    override fun onRequestSuccess(url: String, context: HttpContext) {
                        //判断是否是积分兑换券
                        if (!item.native_is_point) {
                            //领取优惠券成功
                            AppTrackUtils.trackGetCoupon(this@CouponGetAdapter.context, "商品详情页", item.num_cost, item.info, item.number_code, item.promotion_id.toString())
                            ToastUtils.showMessage(this@CouponGetAdapter.context, "优惠券领取成功")
                            //修改领取状态
                            item.can_receive = false
                            notifyDataSetChanged()
                        } else {
                            ToastUtils.showMessage(this@CouponGetAdapter.context, "优惠券兑换成功")
                        }
                        if (couponCallback != null) {
                            // Passes the adapter's whole data set, not just the tapped coupon.
                            couponCallback?.onUserGet(this@CouponGetAdapter.data)
                        }
                    }

                    // Failures leave the item and the UI unchanged.
                    override fun onRequestFailed(url: String, context: HttpContext) {
                        //领取优惠券失败
                    }
                }
                // Receivable coupons send a request, point coupons by point cost and price coupons
                // by type, cost and activity type; non-receivable ones jump elsewhere instead.
                if (item.can_receive == true) {
                    if (item.native_is_point) {
                        CouponOperation.exchangeByPoint(this@CouponGetAdapter.context, item.point, leRequestListener)
                    } else {
                        CouponOperation.getCoupon(this@CouponGetAdapter.context, item.type, item.num_cost, item.activity_type, leRequestListener)
                    }
                } else {
                    CouponHelper.jump(context, "商详优惠券", item, promotionType)
                }
            }
        }
    }

    /**
     * Implemented by the host to refresh its own coupon state after a claim or exchange.
     */
    interface CouponGetCallback {
        fun onUserGet(couponList: List<ProductCouponVo>)
    }


    companion object {
        /**
         * Key under which the caller stores a parcelable ArrayList of ProductCouponVo in the
         * fragment arguments.
         */
        const val BUNDLE_COUPON_LIST = "BUNDLE_COUPON_LIST"
    }
}
