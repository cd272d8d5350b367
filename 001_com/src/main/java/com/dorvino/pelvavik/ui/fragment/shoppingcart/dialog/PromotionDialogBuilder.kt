/*
 * Builds a bottom-sheet AlertDialog that lists the calculated price, promotions, available coupons
 * and point-exchange coupons. The chained setters only store their inputs. build() inflates the
 * layout, wires the close button and the bottom tip, and flattens the stored inputs into
 * promotionCollectionList through setTransData and transformPromotionCollection. It then gives
 * that list to PromotionCollectionAdapter. The adapter's PromotionExtraListener callbacks rebuild
 * the same list in expanded or collapsed form, or send coupon taps to requestGetCoupon. Rows are
 * computed from the stored fields each time setTransData runs, so setters must be called before
 * build() to affect the first display.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.CouponHelper
import com.dorvino.pelvavik.comm.operation.CouponOperation
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.promotioncollection.PromotionCollectionAdapter
import com.dorvino.pelvavik.ui.adapter.promotioncollection.PromotionExtraListener
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.ProductCouponVo
import com.pelvavik.library.le_library.model.PromotionCalVo
import com.pelvavik.library.le_library.model.PromotionCouponVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.ui.BaseActivity

class PromotionDialogBuilder(val context: Context?) {
    private var promotionCalVo: PromotionCalVo? = null
    private var promotionList: List<PromotionInfoVo>? = null
    private var labelList: List<String>? = null
    private var couponList: List<PromotionCouponVo>? = null
    private var limitCount: Int? = null
    private var searchType: Int? = null
    private var availableCouponList: List<ProductCouponVo>? = null
    private var pointCouponList: List<ProductCouponVo>? = null
    private var shopId: Int? = null
    private var expectPrice: String? = null

    private var isPreSell: Boolean? = null

    /**
     * Flat row list. setTransData clears and refills this same instance, and build() hands it to
     * the adapter through setNewData.
     */
    private var promotionCollectionList = ArrayList<PromotionCollectionVo>()

    /**
     * Stays null until build() creates it. Every use goes through a safe call, so a coupon success
     * before build() refreshes nothing.
     */
    private var mAdapter: PromotionCollectionAdapter? = null

    /**
     * A coupon marked receivable triggers a network claim, or a point exchange when
     * native_is_point is set. Any other coupon opens CouponHelper.jump with the current
     * searchType. A null coupon does nothing.
     */
    private fun requestGetCoupon(couponVo: ProductCouponVo?) {
        couponVo ?: return

        val listener = object : LeRequestListener() {
            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                // After a normal claim succeeds, the claim is tracked and the coupon is set
                // non-receivable before the list refreshes, so the next tap on it goes to
                // CouponHelper.jump. A point exchange leaves can_receive unchanged.
                if (!couponVo.native_is_point) {
                    AppTrackUtils.trackGetCoupon(
                        context,
                        "商品详情页",
                        couponVo.num_cost,
                        couponVo.info,
                        couponVo.number_code,
                        couponVo.promotion_id.toString()
                    )

                    ToastUtils.showMessage(context, "优惠券领取成功")
                    couponVo.can_receive = false
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastUtils.showMessage(context, "优惠券兑换成功")
                }
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {}

        }

        // can_receive is nullable, so both null and false fall through to the jump branch.
        if (couponVo.can_receive == true) {
            if (couponVo.native_is_point) {
                CouponOperation.exchangeByPoint(context, couponVo.point, listener)
            } else {
                CouponOperation.getCoupon(
                    context,
                    couponVo.type,
                    couponVo.num_cost,
                    couponVo.activity_type,
                    listener
                )
            }
        } else {
            // The jump is skipped when the builder was created with a null context.
            context?.let { CouponHelper.jump(it, "商详优惠券", couponVo, searchType) }
        }
    }

    /**
     * If this is never called, isPreSell stays null, and build() treats that the same as false.
     */
    fun setPreSellType(isPerSell: Boolean): PromotionDialogBuilder {
        isPreSell = isPerSell
        return this
    }

    fun setLabelList(list: List<String>?): PromotionDialogBuilder {
        labelList = list
        return this
    }

    fun setExceptPrice(price: String?): PromotionDialogBuilder {
        expectPrice = price
        return this
    }

    fun setLimitCount(count: Int?): PromotionDialogBuilder {
        limitCount = count
        return this
    }

    fun setSearchType(searchType: Int?): PromotionDialogBuilder {
        this.searchType = searchType
        return this
    }

    fun setShopId(shopId: Int?): PromotionDialogBuilder {
        this.shopId = shopId
        return this
    }


    /**
     * Sections are appended in a fixed order: calculation row, promotions, available coupons,
     * point coupons. A section's title row appears only when its list is non-empty.
     */
    private fun setTransData(needExpand: Boolean) {
        promotionCollectionList.clear()

        // A calculation row needs non-empty prom_log_tags or a non-empty coupon_log_tag. A null
        // promotionCalVo fails both checks, so no row is added.
        if (promotionCalVo?.prom_log_tags?.isNotEmpty() == true || !TextUtils.isEmpty(promotionCalVo?.coupon_log_tag)) {
            transformPromotionCollection(promotionCalVo)?.let {
                promotionCollectionList.add(it)
            }
        }

        // 促销
        val displayList = ArrayList<PromotionInfoVo>()
        if (promotionList?.isNotEmpty() == true) {

            promotionList?.let {

                transformPromotionCollection("促销")?.let {
                    promotionCollectionList.add(it)
                }

                // With more than three promotions the list toggles between two forms. Example with
                // 5 promotions: collapsed gives title + 3 + label row = 5 rows, and expanded gives
                // title + 5 + label row = 7 rows. With exactly 3 promotions, all are shown and no
                // label row is added.
                if (it.size > 3) {
                    // 展开情况（展示收起）
                    if (needExpand) {
                        it.forEach { info ->
                            transformPromotionCollection(info)?.let {
                                promotionCollectionList.add(it)
                            }
                        }
                        promotionCollectionList.add(PromotionCollectionVo(PromotionCollectionType.TYPE_LABEL_LIST, null, null, null).apply {
                            nativeSearchType = searchType
                            title = "收起"
                        })
                    } else {

                        // The range 0..2 is inclusive, so it takes exactly three items; size > 3
                        // guarantees they exist.
                        for (index in 0..2) {
                            displayList.add(it[index])
                        }

                        displayList.forEach { info ->
                            transformPromotionCollection(info)?.let {
                                promotionCollectionList.add(it)
                            }
                        }
                        // Only this collapsed-state label row is given labelList.
                        promotionCollectionList.add(PromotionCollectionVo(PromotionCollectionType.TYPE_LABEL_LIST, null, null, null).apply {
                            nativeSearchType = searchType
                            title = "展开所有"
                            labelList = this@PromotionDialogBuilder.labelList
                        })
                    }
                } else {
                    it.forEach { info ->
                        transformPromotionCollection(info)?.let {
                            promotionCollectionList.add(it)
                        }
                    }
                }

            }

        }



        if (availableCouponList?.isNotEmpty() == true) {


            availableCouponList?.let {

                transformPromotionCollection("优惠券")?.let {
                    promotionCollectionList.add(it)
                }

                it.forEach { coupon ->
                    transformPromotionCollection(coupon)?.let {
                        promotionCollectionList.add(it)
                    }
                }
            }
        }

        if (pointCouponList?.isNotEmpty() == true) {


            pointCouponList?.let {

                transformPromotionCollection("积分兑换")?.let {
                    promotionCollectionList.add(it)
                }

                // This changes the caller's coupon objects on every setTransData run. Each one is
                // marked receivable and point-based, so requestGetCoupon always takes the
                // exchangeByPoint path for them.
                it.forEach { couponVo ->
                    couponVo.can_receive = true
                    couponVo.native_is_point = true
                    transformPromotionCollection(couponVo)?.let {
                        promotionCollectionList.add(it)
                    }
                }
            }
        }
    }

    /**
     * Maps an input to a row by its runtime type. A String becomes a section title. Null and
     * unknown types return null, and callers skip those through ?.let. Only promotion rows receive
     * shopId and searchType.
     */
    private fun transformPromotionCollection(any: Any?): PromotionCollectionVo? {
        return when (any) {
            is PromotionCalVo -> {
                PromotionCollectionVo(PromotionCollectionType.TYPE_PROMOTION_CAL, null, null, any)
            }

            is PromotionInfoVo -> {
                PromotionCollectionVo(PromotionCollectionType.TYPE_PROMOTION, any, null, null).apply {
                    nativeShopId = shopId
                    nativeSearchType = searchType
                }
            }

            is ProductCouponVo -> {
                PromotionCollectionVo(PromotionCollectionType.TYPE_COUPON, null, any, null)
            }

            is String -> {
                PromotionCollectionVo(PromotionCollectionType.TYPE_TITLE, null, null, null).apply {
                    title = any
                }
            }

            else -> null
        }
    }


    /**
     * The dialog's height is the window height minus ViewUtil.dip2px(context, 140f). The rows are
     * built collapsed before the adapter is created, so the first display shows at most three
     * promotions.
     */
    fun build(): AlertDialog {

        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_promotion_collection, null, false)

        val dialog = DialogUtil.getBottomDialog(
            context,
            DeviceUtil.getWindowHeight(context) - ViewUtil.dip2px(context, 140f),
            contentView,
            DialogUtil.DialogGravity.BOOTOM
        )

        val llBottomText = contentView.findViewById<TextView>(R.id.tv_bottom_tip)

        // In pre-sell mode the tip text is replaced, its compound drawables are removed, and no
        // click handler is set. Otherwise, tapping the tip opens cal_price_rule_url in
        // WebViewActivity.
        if (isPreSell == true) {
            llBottomText.text = "以上促销仅支持预售购买参与，非预售不参与"
            llBottomText.setCompoundDrawables(null, null, null, null)
        } else {
            llBottomText.setOnClickListener {
                WebViewActivity.push(
                    llBottomText.context,
                    LeSettingInfo.setting.cal_price_rule_url,
                    true,
                    false,
                    false
                )
            }
        }

        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Dismissal happens only when the context is a BaseActivity that is not finishing and
            // the dialog is showing. For any other context, the close tap does nothing.
            if (context != null && context is BaseActivity && !context.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Expand and collapse rebuild promotionCollectionList in place and then notify the
        // adapter. A coupon tap delegates to requestGetCoupon.
        val mListener = object : PromotionExtraListener {
            override fun onContract() {
                setTransData(false)
                mAdapter?.notifyDataSetChanged()
            }

            override fun onExpand() {
                setTransData(true)
                mAdapter?.notifyDataSetChanged()
            }

            override fun onGetCoupon(couponVo: ProductCouponVo) {
                requestGetCoupon(couponVo = couponVo)
            }
        }

        setTransData(false)


        mAdapter = PromotionCollectionAdapter(mListener)

        contentView.findViewById<RecyclerView>(R.id.rcv_content).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }


        // This passes the same list instance that the expand and collapse callbacks later clear
        // and refill.
        mAdapter?.setNewData(promotionCollectionList)


        return dialog
    }


    /**
     * Holds coupons that can be claimed directly; they form the section shown after the
     * promotions.
     */
    fun setAvailableCouponListList(list: List<ProductCouponVo>?): PromotionDialogBuilder {
        availableCouponList = list
        return this
    }

    /**
     * Holds coupons that setTransData turns into point-exchange rows.
     */
    fun setPointCouponListList(list: List<ProductCouponVo>?): PromotionDialogBuilder {
        pointCouponList = list
        return this
    }


    fun setPromotionList(list: List<PromotionInfoVo>?): PromotionDialogBuilder {
        promotionList = list
        return this
    }


    fun setPromotionCalVo(vo: PromotionCalVo?): PromotionDialogBuilder {
        promotionCalVo = vo
        return this
    }

}
