/*
 * Builds a bottom dialog for one cart product that shows its price, title, cover and tags, lets
 * the user pick one common promotion, and lists the zszPromotionList rows. Callers fill the
 * builder through its chained setters and then call build(), which reads those fields once to fill
 * the inflated layout. Setters called after build() do not change a dialog that is already built.
 * Picking a common promotion writes is_check straight into the passed PromotionInfoVo objects, and
 * the confirm button reads those same objects to report the checked promotion_id. Rows of the zsz
 * list open SearchActivity through setPromotionClick, and the expand control redraws that list
 * through buildZszPromotion, which keeps isExpend in step.
 */
package com.dorvino.pelvavik.ui.shoppingcartref

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.search.SearchActivity
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.WarpViewGroup
import com.pelvavik.library.le_library.comm.view.rclayout.RCImageView
import com.pelvavik.library.le_library.model.PromotionExtVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

/**
 * 促销优惠弹窗 Builder
 */
class ShoppingCartPromotionDialogBuilder {

    private var context: Context? = null
    private var shopId: String? = null
    private var cartProductVo: ShoppingCartProductSingleVo? = null// 商品数据
    private var commonPromotionList: List<PromotionInfoVo>? = null // 普通优惠
    private var tagList: List<String>? = null         // 商品标签
    private var zszPromotionList: List<PromotionInfoVo>? = null // 赚尚赚优惠（红自优惠）
    private var source: String? = null // 页面来源
    /**
     * True while the zsz list shows every row. Only buildZszPromotion writes it, and the expand
     * click reads it to choose the next state.
     */
    private var isExpend: Boolean = false
    /**
     * Receives the checked promotion id when confirm is tapped. It may stay null, and then confirm
     * only closes the dialog.
     */
    private var confirmListener: OnConfirmListener? = null

    constructor(context: Context?) {
        this.context = context
    }

    fun setOnConfirmListener(confirmListener: OnConfirmListener?): ShoppingCartPromotionDialogBuilder {
        this.confirmListener = confirmListener
        return this
    }


    /**
     * Each call inflates a fresh layout and creates a new dialog from the current field values.
     */
    fun build(): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_promotion, null, false)
        val dialog = DialogUtil.getBottomDialog(context, 0, view, DialogUtil.DialogGravity.BOOTOM)

        // 普通优惠
        if (commonPromotionList != null) {
            // A null list and an empty list both hide the common section. Only a non-empty list
            // builds radio rows.
            if (commonPromotionList!!.isNotEmpty()) {
                val commonPromotionLayout = view.findViewById<RadioGroup>(R.id.ll_promotion_layout)
                buildCommonPromotion(commonPromotionList, commonPromotionLayout)
                view.findViewById<LinearLayout>(R.id.ll_common_promotion).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.ll_common_promotion).visibility = View.GONE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.ll_common_promotion).visibility = View.GONE
        }

        // 商品信息
        view.findViewById<TextView>(R.id.tv_product_price)?.run {
            text = PriceUtils.trans2Span(PriceUtils.getPrice(cartProductVo?.add_price), 12, 17, 12)
        }
        view.findViewById<TextView>(R.id.tv_product_name)?.run {
            text = cartProductVo?.marketing_title
        }
        val riv_product_cover = view.findViewById<RCImageView>(R.id.riv_product_cover)
        ImageHelper.with(context).load(cartProductVo?.image, R.drawable.seat_goods231x231).into(riv_product_cover)

        // 赚尚赚优惠（红自券）
        if (zszPromotionList != null) {
            if (zszPromotionList!!.isNotEmpty()) {
                view.findViewById<LinearLayout>(R.id.ll_zsz_root_layout).visibility = View.VISIBLE
                val zszPromotionLayout = view.findViewById<LinearLayout>(R.id.ll_zsz_promotion_layout)
                // Starts collapsed. Passing false draws at most three rows and resets isExpend to
                // false, even if an earlier build left it true.
                buildZszPromotion(false, zszPromotionList, zszPromotionLayout)
            } else {
                view.findViewById<LinearLayout>(R.id.ll_zsz_root_layout).visibility = View.GONE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.ll_zsz_root_layout).visibility = View.GONE
        }

        // 标签
        view.findViewById<WarpViewGroup>(R.id.vg_label_content)?.removeAllViews()
        // Tags are drawn as 12dp-high chips with white text. With no tags the group turns
        // INVISIBLE rather than GONE, so it keeps its space.
        if (tagList != null && tagList!!.isNotEmpty()) { // 有标签
            view.findViewById<WarpViewGroup>(R.id.vg_label_content)?.visibility = View.VISIBLE
            tagList?.forEach { tab ->
                val textView = TextView(context)
                textView.height = ViewUtil.dip2px(context, 12f)
                textView.setPadding(ViewUtil.dip2px(context, 6f), 0, ViewUtil.dip2px(context, 6f), 0)
                textView.gravity = Gravity.CENTER
                textView.setBackgroundResource(R.drawable.selector_btn_circular_solid_default)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                textView.maxLines = 1
                textView.setTextColor(Color.parseColor("#ffffff"))
                textView.text = tab
                view.findViewById<WarpViewGroup>(R.id.vg_label_content).addView(textView)
            }
        } else { // 没有标签
            view.findViewById<WarpViewGroup>(R.id.vg_label_content)?.visibility = View.INVISIBLE
        }
        // 关闭按钮
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
        }
        // 展开收起按钮
        view.findViewById<LinearLayout>(R.id.ll_more_view).visibility = if (zszPromotionList != null && zszPromotionList!!.size <= 3) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_expand_or_contract).setOnClickListener {
            // isExpend holds the state before this tap. When already expanded, the tag chips come
            // back and the arrow points down. Otherwise the chips are hidden and the arrow points
            // up.
            if (isExpend) { // 已经展开了
                view.findViewById<WarpViewGroup>(R.id.vg_label_content).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_expand_or_contract).text = "展开所有"
                view.findViewById<TextView>(R.id.tv_expand_or_contract).setCompoundDrawablesWithIntrinsicBounds(null, null, context?.resources?.getDrawable(R.drawable.product_sale_arrow_down), null)
            } else {
                view.findViewById<WarpViewGroup>(R.id.vg_label_content).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.tv_expand_or_contract).setCompoundDrawablesWithIntrinsicBounds(null, null, context?.resources?.getDrawable(R.drawable.product_sale_arrow_up), null)
                view.findViewById<TextView>(R.id.tv_expand_or_contract).text = "收起"
            }
            // Redraws with the opposite state. buildZszPromotion then stores that state in
            // isExpend, so a second tap reverses the first.
            buildZszPromotion(!isExpend, zszPromotionList, view.findViewById<LinearLayout>(R.id.ll_zsz_promotion_layout))
        }
        // 确认按钮
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // The dialog is dismissed before the listener runs, so onConfirm sees a closed dialog.
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
            // Stays 0 when the list is null or nothing is checked. If several items are checked,
            // the last one in list order wins.
            var promotionId = 0
            commonPromotionList?.forEach { promotionInfo ->
                if (promotionInfo.is_check == 1) {
                    promotionId = promotionInfo.promotion_id
                }
            }
            confirmListener?.onConfirm(promotionId)
        }
        return dialog
    }


    /**
     * 构建普通的优惠(多选一)
     */
    private fun buildCommonPromotion(commonPromotionList: List<PromotionInfoVo>?, commonPromotionLayout: RadioGroup) {
        // Clears earlier rows so that a repeated call does not add duplicates.
        commonPromotionLayout.removeAllViews()
        commonPromotionList?.forEachIndexed { index, promotionInfoVo ->
            val layout = LayoutInflater.from(context).inflate(R.layout.item_select_promotion, commonPromotionLayout, false)
            // A tap clears is_check on every item and sets it on this one, so the list itself
            // records the single choice that the confirm button later reads.
            layout.setOnClickListener {
                commonPromotionList.forEach { item ->
                    item.is_check = 0
                }
                promotionInfoVo.is_check = 1
            }
            (layout as RadioButton).run {
                // Uses the list index as the view id, so ids in this RadioGroup run 0, 1, 2… and
                // match positions in commonPromotionList.
                id = index
                // The initial check comes from the data, so an item already marked is_check == 1
                // shows as selected when the dialog opens.
                isChecked = promotionInfoVo.is_check == 1
                text = promotionInfoVo.content
            }
            commonPromotionLayout.addView(layout)
        }
    }

    /**
     * 构建赚尚赚的优惠
     * @param isExpend  是否展开
     */
    private fun buildZszPromotion(isExpend: Boolean?, zszPromotionList: List<PromotionInfoVo>?, zszPromotionLayout: LinearLayout) {
        // Removing old rows first lets the expand toggle redraw the list in place.
        zszPromotionLayout.removeAllViews()
        // 要显示的数据(收起的优惠)
        val showPromotionList: ArrayList<PromotionInfoVo> = ArrayList()
        // The collapsed list holds the first three items. For example, five items give indexes 0
        // to 2, while two items are copied whole.
        if (zszPromotionList != null && zszPromotionList.size > 3) {
            for (index in 0 until 3) {
                showPromotionList.add(zszPromotionList[index])
            }
        } else if (zszPromotionList != null) {
            showPromotionList.addAll(zszPromotionList)
        }
        // Only an explicit true draws the full list. Both false and null draw the collapsed list.
        if (isExpend == true) { // 展开
            zszPromotionList?.forEach {
                val layout = LayoutInflater.from(context).inflate(R.layout.item_zsz_promotion, zszPromotionLayout, false)
                layout.findViewById<TextView>(R.id.tv_info).text = it.content
                zszPromotionLayout.addView(layout)
                layout.findViewById<TextView>(R.id.tv_forward_title).text = it.forward_title
                layout.findViewById<TextView>(R.id.tv_tag).text = it.title
                layout.setOnClickListener(setPromotionClick(it))
            }
        } else {
            showPromotionList.forEach { promotionInfo ->
                val layout = LayoutInflater.from(context).inflate(R.layout.item_zsz_promotion, zszPromotionLayout, false)
                layout.findViewById<TextView>(R.id.tv_info).text = promotionInfo.content
                layout.findViewById<TextView>(R.id.tv_forward_title).text = promotionInfo.forward_title
                layout.findViewById<TextView>(R.id.tv_tag).text = promotionInfo.title
                zszPromotionLayout.addView(layout)
                layout.setOnClickListener(setPromotionClick(promotionInfo))
            }
        }
        // Stores the drawn state only when a flag was given, so null leaves isExpend unchanged.
        if (isExpend != null) {
            this.isExpend = isExpend
        }
    }

    /**
     * Returns a new listener for each row. On click it attaches a fresh PromotionExtVo to that
     * row's item, replacing any earlier one, and then opens SearchActivity with the item.
     */
    private fun setPromotionClick(promotionInfoVo: PromotionInfoVo?) = View.OnClickListener { v ->
        // 红自优惠券
        val promotionExtVo = PromotionExtVo()
        promotionInfoVo?.promotion_info_ext = promotionExtVo
        // A missing or non-numeric shopId gives 0 here, while the same input passes null as the
        // last argument below.
        promotionExtVo.native_shop_id = shopId?.toIntOrNull() ?: 0 // 店铺id
        // Maps source to page types. "1" gives 0 and 1, "4" gives 1 and 5, and any other value,
        // including null, falls back to 0 and 1.
        val firstPageType = if (source == "1") 0 else if (source == "4") 1 else 0
        val pageType = if (source == "1") 1 else if (source == "4") 5 else 1
        // context!! throws if the builder was created with a null context.
        SearchActivity.invokeActivity(context!!, promotionInfoVo, firstPageType, pageType, shopId?.toIntOrNull())
    }

    /**
     * This and the other setters store their value and return the builder for chaining. build()
     * reads the values only when it runs.
     */
    fun setTagList(tagList: List<String>?): ShoppingCartPromotionDialogBuilder {
        this.tagList = tagList
        return this
    }

    fun getContext(): Context? {
        return context
    }

    fun setCartProduct(cartProduct: ShoppingCartProductSingleVo?): ShoppingCartPromotionDialogBuilder {
        this.cartProductVo = cartProduct
        return this
    }

    fun setCommonPromotionList(commonPromotionList: List<PromotionInfoVo>?): ShoppingCartPromotionDialogBuilder {
        this.commonPromotionList = commonPromotionList
        return this
    }

    fun setZszPromotionList(zszPromotionList: List<PromotionInfoVo>?): ShoppingCartPromotionDialogBuilder {
        this.zszPromotionList = zszPromotionList
        return this
    }

    fun setSource(source: String?): ShoppingCartPromotionDialogBuilder {
        this.source = source
        return this
    }

    fun setShopId(shopId: String?): ShoppingCartPromotionDialogBuilder {
        this.shopId = shopId
        return this
    }

}
