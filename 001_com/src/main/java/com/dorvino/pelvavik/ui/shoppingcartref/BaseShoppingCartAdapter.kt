/*
 * Binds a sectioned shopping cart list: each group gets a header row, and each body row is drawn
 * from one of the layouts registered in init, chosen by its itemType code. Body rows mostly wrap a
 * ShoppingCartProductSingleVo held in the adapter's data. Check boxes read and write that object's
 * flags in place, using is_check normally and nativeEditCheck while isEdit is true. Every
 * server-side action is handed to shoppingCartOption, and local changes are followed by
 * notifyDataSetChanged so that group and footer check boxes recompute from the same data. The
 * nativeShowOptionView flag drives a per-row option panel: a long press opens it on one row, and
 * any MyOnClickListener click closes every panel.
 */
package com.dorvino.pelvavik.ui.shoppingcartref

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.ShoppingCartSectionVo
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dorvino.pelvavik.ui.activity.search.SearchActivity
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductActivity
import com.dorvino.pelvavik.ui.shoppingcartref.shoppingcartjs.IShoppingCartOptions
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.SpecsUtils
import com.pelvavik.library.le_library.comm.utils.TextViewLinesUtil
import com.pelvavik.library.le_library.comm.utils.countdown.ICountDownCenter
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.comm.view.CountViewKt
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.model.PromotionExtVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.service.BaseService
import com.pelvavik.library.le_library.service.ProductServiceImpl
import com.pelvavik.library.le_library.service.UserService
import library.liuyh.com.lelibrary.R as UIR

/**
 * Both constructor values may be null and are read on every bind. Every shoppingCartOption call is
 * null-safe, so with no option set, clicks only change local flags. countDownCenter is
 * dereferenced with !! for a product row whose seckill is active, so it must be set whenever such
 * rows can appear.
 */
class BaseShoppingCartAdapter(
    var countDownCenter: ICountDownCenter?,
    var shoppingCartOption: IShoppingCartOptions?
) :
    BaseSectionMultiItemQuickAdapter<ShoppingCartSectionVo, ShoppingCartViewHolder>(
        R.layout.section_shopping_cart_haeader,
        null
    ) {

    /**
     * Picks which check flag every selection method reads and writes: nativeEditCheck when true,
     * is_check when false. It also routes group check clicks to notifyEditCheckedAllStatus instead
     * of updateGroupProductCheckStatus. Setting it does not rebind anything, so the caller must
     * refresh the list for the check boxes to switch flags.
     */
    var isEdit = false

    /**
     * Maps each itemType code to the layout inflated for it. convert switches on these same codes.
     * 1004 and 1006 have no branch there, so those rows show their inflated layout unchanged apart
     * from the span setting.
     */
    init {
        addItemType(1001, R.layout.item_shopping_cart_promotion)
        addItemType(1002, R.layout.item_shopping_cart_product)
        addItemType(1003, R.layout.adapter_pop_product_layout)
        addItemType(1004, R.layout.item_shopping_cart_child_group_cut_line)
        addItemType(1005, R.layout.view_shopping_cart_settlement)
        addItemType(1006, R.layout.view_guess_like_title)
        addItemType(1007, R.layout.item_gift_product)
    }

    /**
     * Binds a group header: margin, title style and arrow, the two buttons shown only for cartType
     * 7, and the group select-all check box.
     */
    override fun convertHead(
        helper: ShoppingCartViewHolder?,
        item: ShoppingCartSectionVo?
    ) {
        // The top margin is 1dp when this section sits directly after the adapter's own header
        // views and 10dp otherwise. For example, with one header view, a section at
        // adapterPosition 1 gives 1 - 1 = 0 and gets 1dp.
        val layoutParams: RecyclerView.LayoutParams = helper?.itemView?.layoutParams as RecyclerView.LayoutParams
        if (helper.adapterPosition - headerLayoutCount == 0 && headerLayoutCount > 0) {
            layoutParams.topMargin = ViewUtil.dip2px(mContext, 1f)
        } else {
            layoutParams.topMargin = ViewUtil.dip2px(mContext, 10f)
        }
        // The params are assigned back so the new margin is applied to the recycled view.
        helper.itemView?.layoutParams = layoutParams

        helper.getView<TextView>(R.id.tv_section_title)?.apply {
            this.text = item?.header
            //失效商品分组标题
            val textSize = if (item?.cartType == 7) {
                13f
            } else {
                15f
            }
            //分组标题右侧箭头
            var drawable: Drawable? = null
            // Only types 3, 6 and 4 get the right arrow. Every other type leaves drawable null,
            // which clears any arrow left on a recycled header.
            when (item?.cartType) {
                3 -> {
                    drawable = this@BaseShoppingCartAdapter.mContext.resources.getDrawable(
                        R.drawable.n_shop_icon_arrow_r_bl
                    )
                }
                6 -> {
                    drawable = this@BaseShoppingCartAdapter.mContext.resources.getDrawable(
                        R.drawable.n_shop_icon_arrow_r_bl
                    )
                }
                4 -> {
                    drawable = this@BaseShoppingCartAdapter.mContext.resources.getDrawable(
                        R.drawable.n_shop_icon_arrow_r_bl
                    )
                }
            }
            // Null start, top and bottom drawables also clear anything a recycled view still
            // holds.
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            this.typeface = when (item?.cartType == 7) {
                true -> {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                false -> {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

            // The super call closes any open option panel first. Type 3 opens the shop page with
            // shopId, or "0" when it is null. Type 6 opens the store page with shopId parsed as
            // Int, which becomes null when it is not numeric. Type 4 shows an arrow but has no
            // branch here, so tapping it only closes panels.
            this.setOnClickListener(object : MyOnClickListener() {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    when (item?.cartType) {
                        //POP店铺跳转
                        3 -> {
                            PopShopHomeActivity.jump(mContext, item.shopId ?: "0")
                        }
                        //门店跳转
                        6 -> {
                            StoreHomeActivity.invokeActivity(
                                mContext,
                                item.shopId?.toIntOrNull(),
                                ""
                            )
                        }
                    }
                }
            })
        }

        // Shown only on cartType 7 headers, and hidden on all others so recycled views do not keep
        // it.
        helper.getView<TextView>(R.id.tv_clear_all)?.apply {
            this.visibility =
                if (item?.cartType == 7) View.VISIBLE else View.GONE
            this.setOnClickListener(object : MyOnClickListener() {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    val builder = DialogViewHelper.DialogViewBuilder()
                    builder.setTitle("温馨提示")
                    builder.setNoBtn("清空")
                    builder.setOkBtn("我再想想")
                    // The action is attached to the No button, which carries the confirm label;
                    // the Ok button carries the cancel label and has no listener set here.
                    builder.setNoListener {
                        val skuList = mutableListOf<String>()
                        // The skus come from getCheckedRootProductList, meaning the valid, checked
                        // product rows of types 0, 2 and 3 under the current isEdit flag.
                        for (data in this@BaseShoppingCartAdapter.getCheckedRootProductList()) {
                            skuList.add(data.sku)
                        }
                        this@BaseShoppingCartAdapter.shoppingCartOption?.deleteEffectiveAllPro(
                            skuList
                        )
                    }
                    builder.setHideCloseBtn(true)
                    builder.setMarginLeft(ViewUtil.dip2px(mContext, 40f))
                    builder.setMarginRight(ViewUtil.dip2px(mContext, 40f))
                    builder.setAnimation(0)
                    builder.setMessage("确认清空失效宝贝吗？")
                    // The dialog is built and shown only when mContext is not null.
                    mContext?.let {
                        DialogViewHelper.buildLeDialog(it, builder).show()
                    }
                }
            })
        }
        // Also shown only for cartType 7. Confirming calls moveEffectiveProToLikeList with no
        // arguments, so the option side decides which products move.
        helper.getView<TextView>(R.id.tv_add_favorites)?.apply {
            this.visibility =
                if (item?.cartType == 7) View.VISIBLE else View.GONE
            this.setOnClickListener(object : MyOnClickListener() {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    val builder = DialogViewHelper.DialogViewBuilder()
                    builder.setTitle("温馨提示")
                    builder.setNoBtn("确定")
                    builder.setOkBtn("取消")
                    builder.setNoListener {
                        this@BaseShoppingCartAdapter.shoppingCartOption?.moveEffectiveProToLikeList()
                    }
                    builder.setHideCloseBtn(true)
                    builder.setMarginLeft(ViewUtil.dip2px(mContext, 40f))
                    builder.setMarginRight(ViewUtil.dip2px(mContext, 40f))
                    builder.setAnimation(0)
                    builder.setMessage("是否将失效商品移到收藏夹？")
                    mContext?.let {
                        DialogViewHelper.buildLeDialog(it, builder).show()
                    }
                }
            })
        }
        // Visibility follows the section's showSelectButton flag. By the time onClick runs,
        // isChecked already holds the new state.
        helper.getView<CheckBox>(R.id.cb_select_group_all)?.apply {
            this.visibility = if (item?.showSelectButton == true) View.VISIBLE else View.GONE
            this.setOnClickListener(object : MyOnClickListener() {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    // Outside edit mode the group change is sent as strings. Kotlin's toString on
                    // a null cartType or shopId yields "null", and isChecked becomes "true" or
                    // "false". In edit mode only the option is told to recount.
                    if (!this@BaseShoppingCartAdapter.isEdit) {
                        this@BaseShoppingCartAdapter.shoppingCartOption?.updateGroupProductCheckStatus(
                            item?.cartType.toString(),
                            item?.shopId.toString(),
                            this@apply.isChecked.toString()
                        )
                    } else {
                        this@BaseShoppingCartAdapter.shoppingCartOption?.notifyEditCheckedAllStatus()
                    }
                    // The local flags of the group's valid products are updated after the option
                    // call, so the next rebind shows the new state even before any server reply.
                    this@BaseShoppingCartAdapter.selectInnerGroupAll(
                        item?.cartType,
                        item?.shopId,
                        this@apply.isChecked
                    )
                }
            })
            // Set on every bind after the listener, so the box always reflects the current product
            // flags rather than a stale recycled state.
            this.isChecked =
                isGroupInnerAllSelected(item?.cartType, item?.shopId)
        }
    }

    /**
     * Binds one body row by itemViewType. item.product is the data object, and it is null for rows
     * that carry none.
     */
    override fun convert(helper: ShoppingCartViewHolder, item: ShoppingCartSectionVo?) {
        val layoutParams: StaggeredGridLayoutManager.LayoutParams? =
            helper.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // In a staggered grid, only 1003 rows take a single column; every other type spans the
        // full width. When the params are not staggered-grid params the cast yields null and
        // nothing changes.
        layoutParams?.isFullSpan = helper.itemViewType != 1003
        val data = item?.product
        when (helper.itemViewType) {
            //促销信息
            1001 -> {
                // Promotion row: the title, content and forward text come straight from
                // promotionInfoVo.
                val promotionInfoVo = data?.promotionInfoVo
                helper.setText(R.id.tv_promotion_title, promotionInfoVo?.promotion_type_title)
                helper.setText(R.id.tv_promotion_content, promotionInfoVo?.promotion_content)
                helper.setText(R.id.tv_promotion_price_add, promotionInfoVo?.forward_title)
                // A tap rebinds the list, then routes on group_type. Type 2 opens coupon selection
                // with the extra "jump_coupon" set to "mine"; any other value, including null,
                // opens search.
                helper.itemView.setOnClickListener(object : MyOnClickListener() {
                    override fun onClick(v: View?) {
                        super.onClick(v)
                        this@BaseShoppingCartAdapter.notifyDataSetChanged()
                        when (promotionInfoVo?.group_type) {
                            //优惠券
                            2 -> {
                                val intent = Intent(mContext, SelectCouponActivity::class.java)
                                intent.putExtra("jump_coupon", "mine")
                                NavigationUtil.navigationTo(mContext, intent)
                            }
                            else -> {
                                // The extension object is written into the shared promotionInfoVo
                                // in place before transform() is called. The shop id falls back to
                                // 0 when nativePopShopId is missing or not numeric.
                                val vo = PromotionExtVo()
                                vo.native_shop_id = data?.nativePopShopId?.toIntOrNull() ?: 0
                                promotionInfoVo?.promotion_info_ext = vo
                                // groupByType is 5 for nativeGroupType 6 and 1 otherwise, and the
                                // third search argument follows it. For example, a type 6 product
                                // passes 1, 5 and its parsed shop id; any other product passes 0,
                                // 1 and its shop id.
                                val groupByType =
                                    if (item?.product?.nativeGroupType == 6) 5 else 1
                                SearchActivity.invokeActivity(
                                    mContext,
                                    promotionInfoVo?.transform(),
                                    if (groupByType == 5) 1 else 0,
                                    groupByType,
                                    item?.product?.nativePopShopId?.toIntOrNull()
                                )
                            }
                        }
                    }
                })
            }
            //商品
            1002 -> {

                // Product row: the seckill data is stored on the holder before the countdown
                // decision below uses it.
                helper.setProductSkill(data?.product_skill)
                // Records the cart as the source, then opens product detail. nativeGroupType 6
                // uses the store pager with a QrShopVo that carries only the parsed shop id. Other
                // groups pass the sku with the tracked source module and tag.
                helper.itemView.setOnClickListener(object : MyOnClickListener() {
                    override fun onClick(v: View?) {
                        super.onClick(v)
                        AppTrackUtils.saveFrom("购物车", null, null)
                        if (data?.nativeGroupType == 6) {
                            val sku = data.sku
                            val vo = ProductLauncherVo().apply {
                                pagerType = "store_pager"
                                this.sku = sku
                                val qrShopVo = QrShopVo(data.nativePopShopId?.toIntOrNull(), null, null, null, null, null)
                                this.shopVo = qrShopVo
                            }

                            ProductDetailActivity.invokeActivity(mContext, vo)
                        } else {
                            val vo = AppTrackUtils.getProduct(mContext, data?.sku)
                            val sensorVo = SensorsOriginVo(vo.fromModule, vo.fromTag)
                            ProductDetailActivity.invokeActivity(mContext, data?.sku, sensorVo)
                        }
                    }
                })
                //秒杀倒计时
                if (data?.product_skill != null && data.product_skill?.skill_status == 1) {
                    // In these setGone calls the boolean is the visible flag: true shows the view
                    // and false removes it.
                    helper.setGone(R.id.tv_sec_kill_label, true)
                    val tvSecKillCountDown: TextView =
                        helper.getView(R.id.tv_sec_kill_countdown)
                    helper.bindCountView(tvSecKillCountDown, data.product_skill)
                    countDownCenter!!.addObserver(helper)
                    countDownCenter?.startCountdown()
                } else {
                    helper.setGone(R.id.tv_sec_kill_label, false)
                    helper.setGone(R.id.tv_sec_kill_countdown, false)
                }
                // The last row of a group, marked by isNativeGroupEnd, gets the rounded-bottom
                // background so the group card closes. Other rows get plain white.
                helper.getView<RelativeLayout>(R.id.rl_root_view)?.apply {
                    this.setBackgroundResource(
                        if (data?.isNativeGroupEnd == true) R.drawable.shape_radius_bottom_8_solid_ffffff else R.color.le_color_white
                    )
                }
                // The box shows nativeEditCheck in edit mode and is_check otherwise. In both cases
                // only the value 1 counts as checked.
                val cbSelectButton =
                    helper.getView<CheckBox>(R.id.cb_check_button).apply {
                        this.isChecked =
                            if (isEdit) (data?.nativeEditCheck == 1) else (data?.is_check == 1)
                        this.setOnClickListener(object : MyOnClickListener() {
                            override fun onClick(v: View?) {
                                super.onClick(v)
                                // The toggled state is written as 1 or 0 into the flag for the
                                // current mode. Edit mode only asks the option to recount; normal
                                // mode also sends "true" or "false" with the sku, shop id and cart
                                // product type.
                                val checkStatus = if (this@apply.isChecked) 1 else 0
                                if (this@BaseShoppingCartAdapter.isEdit) {
                                    data?.nativeEditCheck = checkStatus
                                    this@BaseShoppingCartAdapter.shoppingCartOption?.notifyEditCheckedAllStatus()
                                } else {
                                    data?.is_check = checkStatus
                                    this@BaseShoppingCartAdapter.shoppingCartOption?.updateProductCheckStatus(
                                        this@apply.isChecked.toString(),
                                        data?.sku,
                                        data?.nativePopShopId,
                                        data?.cart_product_type
                                    )
                                }
                                // The full rebind lets the group header and footer boxes recompute
                                // from the changed flag.
                                this@BaseShoppingCartAdapter.notifyDataSetChanged()
                            }
                        })
                    }
                // The box can be tapped only when the product is outside group 7 and has
                // product_status 0. The same test greys the name below.
                cbSelectButton.isEnabled =
                    data?.nativeGroupType != 7 && data?.product_status == 0
                helper.getView<ImageView>(R.id.riv_product_cover)?.apply {
                    ImageHelper.with(mContext).load(data?.image, R.drawable.seat_goods231x231)
                        .into(this)
                }
                // The name is dark for valid products and light grey for group 7 or any nonzero
                // product_status.
                val productName = helper.getView<TextView>(UIR.id.tv_product_name)
                productName?.apply {
                    this.text = data?.marketing_title
                    this.setTextColor(
                        if (data?.nativeGroupType != 7 && data?.product_status == 0) {
                            Color.parseColor("#333333")
                        } else {
                            Color.parseColor(
                                "#CACACA"
                            )
                        }
                    )
                }
                // When stock_desc is empty, the label shows only for products that are not valid,
                // with text from productStatus2Txt. When stock_desc is present, it is always shown
                // and used as the text.
                helper.getView<TextView>(R.id.tv_status_label)?.apply {
                    this.visibility = if (TextUtils.isEmpty(data?.stock_desc)) {
                        if (data?.nativeGroupType != 7 && data?.product_status == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } else {
                        View.VISIBLE
                    }
                    this.text = if (TextUtils.isEmpty(data?.stock_desc)) {
                        ShoppingCartHelper.productStatus2Txt(data?.product_status)
                    } else {
                        data?.stock_desc
                    }
                }

                // The spec line hides when attrs is null or empty. The down arrow and the
                // selectSpu click both require has_spec to be true, so a spec line without
                // has_spec cannot be tapped into a selection.
                helper.getView<TextView>(R.id.tv_color_size)?.apply {
                    this.visibility =
                        if (data?.attrs == null || data.attrs?.isEmpty() == true) View.GONE else View.VISIBLE
                    SpecsUtils.setSpecs(data?.attrs, this)
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        if (data?.has_spec == true) {
                            this@BaseShoppingCartAdapter.mContext.resources.getDrawable(
                                R.drawable.n_shop_icon_arrow_d_gr
                            )
                        } else {
                            null
                        }, null
                    )
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            if (data?.has_spec == true) {
                                this@BaseShoppingCartAdapter.shoppingCartOption?.selectSpu(
                                    data,
                                    data.nativePopShopId
                                )
                            }
                        }
                    })
                }

                // The change-promotion link shows only when has_promotion is 1 and forwards the
                // sku and shop id.
                helper.getView<TextView>(R.id.tv_change_promotion)?.apply {
                    this.visibility = if (data?.has_promotion == 1) View.VISIBLE else View.GONE
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            this@BaseShoppingCartAdapter.shoppingCartOption?.selectPromotion(
                                data?.sku,
                                data?.nativePopShopId
                            )
                        }
                    })
                }
                //设置标签
                val showLabelLayout =
                    data?.haitao == true || data?.flash_support == true || data?.store_support == true || TextUtils.isEmpty(
                        data?.price_changed_desc
                    ).not()
                // When the name fits on one line, setVisible keeps the label row's space even when
                // it is hidden; for longer names setGone removes it entirely.
                if (TextViewLinesUtil.getTextViewLines(productName, productName.width) == 1) {
                    helper.setVisible(R.id.ll_label_layout, showLabelLayout)
                } else {
                    helper.setGone(R.id.ll_label_layout, showLabelLayout)
                }
                //设置海淘图标
                helper.setGone(R.id.iv_label_global_buy, data?.haitao == true)
                //设置闪电购图标
                helper.setGone(R.id.iv_label_lightning, data?.flash_support == true)
                //设置自提
                helper.setGone(R.id.iv_label_self_pick, data?.store_support == true)
                //设置降价标签
                helper.setGone(R.id.tv_reduce_price, TextUtils.isEmpty(data?.price_changed_desc).not())
                // The text is set even when the label is hidden, so a recycled view always shows
                // the current description.
                helper.setText(R.id.tv_reduce_price, data?.price_changed_desc)
                // The price selector shows only when price_list is non-empty. Its text is the tag
                // of the last entry whose is_check is true, or empty when none is checked.
                helper.getView<TextView>(R.id.tv_select_price)?.apply {
                    if (data?.price_list_vo?.price_list?.isNullOrEmpty() == false) {
                        this.visibility = View.VISIBLE
                        var text = ""
                        data.price_list_vo.price_list.forEach {
                            if (it.is_check) {
                                text = it.tag
                            }
                        }
                        this.text = text
                        this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            if (data.price_list_vo.price_list.size > 1) {
                                this@BaseShoppingCartAdapter.mContext.resources.getDrawable(
                                    R.drawable.n_shop_icon_arrow_d_red
                                )
                            } else {
                                null
                            }, null
                        )
                        this.setOnClickListener(object : MyOnClickListener() {
                            override fun onClick(v: View?) {
                                super.onClick(v)
                                if (data.price_list_vo.price_list.size > 1) {
                                    // The bottom dialog repeats the product's image, name and sale
                                    // price above one radio button per price option.
                                    val dialogView = LayoutInflater.from(mContext)
                                        .inflate(
                                            R.layout.dialog_select_price,
                                            null, false
                                        )
                                    val dialog = DialogUtil.getDialog(
                                        this@apply.context,
                                        dialogView, DialogUtil.DialogGravity.BOOTOM
                                    )
                                    dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                                        dialog.dismiss()
                                    }
                                    val rgSelect =
                                        dialogView.findViewById<RadioGroup>(R.id.rg_select_price_group)
                                    dialogView.findViewById<TextView>(UIR.id.tv_sale_price)
                                        ?.let {
                                            it.text = PriceUtils.trans2Span(
                                                PriceUtils.getPrice(data.sale_price),
                                                12,
                                                17,
                                                12
                                            )
                                        }
                                    dialogView.findViewById<TextView>(UIR.id.tv_product_name)
                                        ?.let { it.text = data.marketing_title }
                                    ImageHelper.with(this@apply.context)
                                        .load(data.image, R.drawable.seat_goods231x231).into(
                                            dialogView.findViewById<ImageView>(UIR.id.riv_product_cover)
                                        )
                                    // Cleared before adding, so the group holds exactly one button
                                    // per price option.
                                    rgSelect.removeAllViews()
                                    data.price_list_vo.price_list?.forEachIndexed { index, vo ->
                                        val radioButton = LayoutInflater.from(this@apply.context)
                                            .inflate(
                                                R.layout.item_select_promotion,
                                                rgSelect, false
                                            )
                                        // RadioGroup tracks its checked child by view id, so each
                                        // button takes its list index as its id.
                                        radioButton.id = index
                                        // Choosing an option writes into the data right away: only
                                        // this option is left checked, price_type is copied and
                                        // the product is marked checked. changePrice is only
                                        // called from the confirm button.
                                        radioButton.setOnClickListener {
                                            data.price_list_vo.price_list.forEach {
                                                it.is_check = false
                                            }
                                            vo.is_check = true
                                            data.price_type = vo.price_type
                                            data.is_check = 1
                                        }
                                        (radioButton as RadioButton).apply {
                                            // Options whose status is not 1 are shown but
                                            // disabled. Each label is the explanation followed by
                                            // two spaces and the formatted price.
                                            this.isEnabled = vo.status == 1
                                            this.isChecked = vo.is_check
                                            this.text = String.format(
                                                "%s  %s",
                                                vo.price_explain,
                                                PriceUtils.getPrice(vo.price)
                                            )
                                        }
                                        rgSelect.addView(radioButton)
                                    }
                                    // Confirming dismisses the dialog if it is open, then sends
                                    // the whole product object so the option can apply the chosen
                                    // price_type.
                                    dialogView.findViewById<Button>(R.id.btn_select)
                                        .setOnClickListener {
                                            if (dialog.isShowing) {
                                                dialog.dismiss()
                                            }
                                            this@BaseShoppingCartAdapter.shoppingCartOption?.changePrice(
                                                data
                                            )
                                        }
                                    dialog.show()
                                }
                            }
                        })
                    } else {
                        this.visibility = View.GONE
                    }
                }
                // Text colour: valid products without cal_price are orange, valid products with
                // cal_price are dark, and invalid products are light grey.
                helper.getView<TextView>(R.id.tv_price)?.apply {
                    this.setTextColor(
                        if (data?.nativeGroupType != 7 && data?.product_status == 0) {
                            if (TextUtils.isEmpty(data.cal_price)) Color.parseColor(
                                "#ff5000"
                            ) else Color.parseColor(
                                "#333333"
                            )
                        } else Color.parseColor("#CACACA")
                    )
                    // The VIP icon is shown only when there is no price list, vip_price is
                    // non-empty, and product_type is not 3.
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        if (data?.price_list_vo?.price_list?.isNullOrEmpty() == false || TextUtils.isEmpty(
                                data?.vip_price
                            ) || data?.product_type == 3
                        ) {
                            null
                        } else {
                            this@BaseShoppingCartAdapter.mContext.resources.getDrawable(R.drawable.price_vipicon_other_le)
                        },
                        null
                    )
                    // product_type 3 shows product_point followed by the points suffix. Every
                    // other type shows sale_price as a span with sizes 12, 17 and 12.
                    this.text =
                        if (data?.product_type == 3) String.format(
                            "%s 积分",
                            data.product_point
                        ) else
                            PriceUtils.trans2Span(
                                PriceUtils.getPrice(data?.sale_price),
                                12,
                                17,
                                12
                            )
                }
                // The "x" quantity label replaces the stepper for cart_product_type 1; the stepper
                // hides for that type further down.
                helper.setGone(
                    R.id.tv_coupon_exchange_quantity,
                    data?.cart_product_type == 1
                )
                helper.setText(
                    R.id.tv_coupon_exchange_quantity,
                    String.format("x%s", data?.quantity)
                )

                // Find-similar appears only for products that are not valid, meaning group 7 or
                // nonzero product_status.
                helper.getView<TextView>(R.id.tv_find_same)?.apply {
                    this.visibility = if (data?.nativeGroupType != 7 && data?.product_status == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            BaseService.get(ProductServiceImpl::class.java)
                                .jumpProduceResembleActivity(
                                    mContext,
                                    ShoppingCartHelper.cartProduct2BaseProduct(data)
                                )
                        }
                    })
                }
                // The bubble shows once. After 3000 ms it is hidden and data.bubbles is cleared,
                // so later rebinds of the same product keep it hidden.
                helper.getView<TextView>(R.id.tv_bubbles).apply {
                    if (TextUtils.isEmpty(data?.bubbles)) {
                        this.visibility = View.GONE
                    } else {
                        this.visibility = View.VISIBLE
                        this.text = data?.bubbles
                        //气泡提示3秒后隐藏
                        Handler().postDelayed({
                            ThreadPoolUtil.runOnMainThread {
                                data?.bubbles = ""
                                this.visibility = View.GONE
                            }
                        }, 3000)
                    }
                }
                // Shown only for cart_product_type 1. coupon_sku_status 1 or 4 opens editing
                // through the option, 2 shows the expired toast, and any other value shows the
                // used toast.
                helper.getView<TextView>(R.id.tv_edit_coupon_change)?.apply {
                    this.visibility =
                        if (data?.cart_product_type == 1) View.VISIBLE else View.GONE
                    this.setOnClickListener {
                        if (data?.coupon_sku_status == 1 || data?.coupon_sku_status == 4) {
                            this@BaseShoppingCartAdapter.shoppingCartOption?.onExchangeCouponEditClick(
                                data?.coupon_sku_vo,
                                data?.sku
                            )
                        } else if (data?.coupon_sku_status == 2) {
                            ToastUtils.showMessage(this@apply.context, "兑换券已过期")
                        } else {
                            ToastUtils.showMessage(this@apply.context, "兑换券已使用")
                        }
                    }
                }
                // The upper limit starts at max_limit_sale when it lies in 1..98 and at
                // Int.MAX_VALUE otherwise, then is capped by stock. Unparseable stock counts as 0.
                // Examples: limit 5 with stock "3" gives 3; limit 0 with stock "20" gives 20; a
                // null limit falls back to 1.
                val limitCountView: CountViewKt = helper.getView(R.id.view_count_layout)
                //最大购买数不超过库存
                var maxCount =
                    if ((data?.max_limit_sale ?: 1) in 1 until 99) data?.max_limit_sale ?: 1 else Integer.MAX_VALUE
                val stock = data?.stock?.toIntOrNull() ?: 0
                if (maxCount > stock) {
                    maxCount = stock
                }
                // The lower limit is mini_sale, or 1 when it is null or 0.
                limitCountView?.setLimit(
                    if (data?.mini_sale == null || data.mini_sale == 0) 1 else data.mini_sale,
                    maxCount
                )
                // The count is not typed in place here, and the stepper starts from the stored
                // quantity, or 0 when it is null.
                limitCountView?.setEdit(false)
                limitCountView?.setCurrentCount(data?.quantity ?: 0)
                // The stepper is hidden for cart_product_type 1, group 7, any nonzero
                // product_status and product_type 1, 6 or 7.
                limitCountView?.visibility =
                    if (data?.cart_product_type == 1 || data?.nativeGroupType == 7
                        || data?.product_status != 0 || data?.product_type == 1 || data?.product_type == 6 || data?.product_type == 7
                    ) View.GONE else View.VISIBLE
                // Plus and minus only forward the sku, shop id and cart product type, so the
                // option decides the new quantity. Typed input first shows the new count locally,
                // then sends it as a string.
                limitCountView?.setCountViewListener(object : CountViewKt.ICountViewListener {
                    override fun onMinus(before: Int, after: Int) {
                        this@BaseShoppingCartAdapter.shoppingCartOption?.reduceProductCount(
                            data?.sku,
                            data?.nativePopShopId,
                            data?.cart_product_type
                        )
                    }

                    override fun onPlus(before: Int, after: Int) {
                        this@BaseShoppingCartAdapter.shoppingCartOption?.addProductCount(
                            data?.sku,
                            data?.nativePopShopId,
                            data?.cart_product_type
                        )
                    }

                    override fun onInputNumber(before: Int, after: Int) {
                        limitCountView.setCurrentCount(after)
                        this@BaseShoppingCartAdapter.shoppingCartOption?.updateProductCount(
                            data?.sku, after.toString(),
                            data?.nativePopShopId,
                            data?.cart_product_type
                        )
                    }
                })
                // The estimated per-item price line is filled every time but shown only when
                // cal_price is non-empty.
                helper.setText(R.id.tv_except_price, "每件预估到手价  " + PriceUtils.getPrice(data?.cal_price))
                helper.setGone(R.id.tv_except_price, TextUtils.isEmpty(data?.cal_price).not())

                // A long press clears nativeShowOptionView on every product, sets it on this one
                // and rebinds, so at most one row's panel is open. Returning true consumes the
                // press so no click follows.
                val options: LinearLayout = helper.getView(R.id.ll_options_layout)
                helper.itemView.setOnLongClickListener {
                    this.data.forEach {
                        if (it.product != null) {
                            it.product!!.nativeShowOptionView = 0
                        }
                    }
                    data?.nativeShowOptionView = 1
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }

                // A plain MyOnClickListener makes a tap on the open panel close every panel
                // instead of reaching the row.
                options.setOnClickListener(MyOnClickListener())
                options.visibility =
                    if (data?.nativeShowOptionView == 1) View.VISIBLE else View.GONE
                //移入收藏夹
                helper.getView<TextView>(R.id.tv_add_favorite).apply {
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            if (TokenOperation.isLogin(mContext)) {
                                val builder = DialogViewHelper.DialogViewBuilder()
                                builder.setTitle("温馨提示")
                                builder.setNoBtn("确定")
                                builder.setOkBtn("取消")
                                builder.setNoListener {
                                    this@BaseShoppingCartAdapter.shoppingCartOption?.deleteSingleProduct(
                                        data?.sku, data?.nativePopShopId,
                                        data?.cart_product_type
                                    )
                                    this@BaseShoppingCartAdapter.shoppingCartOption?.moveProToLikeList(data?.sku, data?.cart_product_type)
                                }
                                builder.setHideCloseBtn(true)
                                builder.setMarginLeft(ViewUtil.dip2px(mContext, 40f))
                                builder.setMarginRight(ViewUtil.dip2px(mContext, 40f))
                                builder.setAnimation(0)
                                builder.setMessage("是否将此商品移到收藏夹？")
                                mContext?.let {
                                    DialogViewHelper.buildLeDialog(it, builder).show()
                                }
                            } else {
                                BaseService.get(UserService::class.java).service.login(mContext)
                            }
                        }
                    })
                }
                // After confirmation a single product is deleted by sku, shop id and cart product
                // type.
                helper.getView<TextView>(R.id.tv_delete).apply {
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            val builder = DialogViewHelper.DialogViewBuilder()
                            builder.setTitle("温馨提示")
                            builder.setNoBtn("确定")
                            builder.setOkBtn("取消")
                            builder.setNoListener {
                                this@BaseShoppingCartAdapter.shoppingCartOption?.deleteSingleProduct(
                                    data?.sku, data?.nativePopShopId, data?.cart_product_type
                                )
                            }
                            builder.setHideCloseBtn(true)
                            builder.setMarginLeft(ViewUtil.dip2px(mContext, 40f))
                            builder.setMarginRight(ViewUtil.dip2px(mContext, 40f))
                            builder.setAnimation(0)
                            builder.setMessage("是否确认删除这件商品？")
                            mContext?.let {
                                DialogViewHelper.buildLeDialog(it, builder).show()
                            }
                        }
                    })
                }
                // Same find-similar jump as tv_find_same, built from the product converted by
                // cartProduct2BaseProduct.
                helper.getView<TextView>(R.id.tv_find_button)?.apply {
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            BaseService.get(ProductServiceImpl::class.java)
                                .jumpProduceResembleActivity(
                                    mContext,
                                    ShoppingCartHelper.cartProduct2BaseProduct(data)
                                )
                        }
                    })
                }
            }
            //猜你喜欢
            1003 -> {
                // Guess-like cards pass the section's tempLastPosition so that their exposure
                // index starts at 0 for the first card.
                buildGuessLikeItem(
                    helper,
                    data,
                    item?.tempLastPosition,
                    layoutParams
                )
            }
            //结算
            1005 -> {
                // Settlement footer: totalMoney becomes a span with sizes 12, 17 and 12,
                // couponMoney goes into the discount text, and the button shows the display form
                // of chooseCount, with 0 when it is null.
                val text = PriceUtils.trans2Span(
                    PriceUtils.getPrice(item?.totalMoney),
                    12,
                    17,
                    12
                )
                helper.setText(R.id.tv_settlement_money, text)

                helper.setText(R.id.tv_money_coupon, String.format("已优惠：%s", PriceUtils.getPrice(item?.couponMoney)))
                helper.setText(
                    R.id.btn_go_to_settlement,
                    String.format(
                        "去结算(%s)",
                        ShoppingCartOperation.getShoppingCartDisplayCount(item?.chooseCount ?: 0)
                    )
                )
                // The footer is drawn as the closing card of a group: rounded bottom, 10dp side
                // margins, 1dp top margin. A tap on empty space only closes option panels.
                helper.itemView.apply {
                    this?.setBackgroundResource(R.drawable.shape_radius_bottom_8_solid_ffffff)
                    val params = this?.layoutParams as RecyclerView.LayoutParams
                    params.setMargins(
                        ViewUtil.dip2px(mContext, 10f),
                        ViewUtil.dip2px(mContext, 1f),
                        ViewUtil.dip2px(mContext, 10f),
                        0
                    )
                    this.layoutParams = params
                    this.setOnClickListener(MyOnClickListener())
                }
                // The footer box repeats the header's group select logic: it sends or recounts
                // depending on isEdit, then updates the group's valid products locally.
                helper.getView<CheckBox>(R.id.cb_check_button)?.apply {
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            if (!this@BaseShoppingCartAdapter.isEdit) {
                                this@BaseShoppingCartAdapter.shoppingCartOption?.updateGroupProductCheckStatus(
                                    item?.cartType.toString(),
                                    item?.shopId.toString(),
                                    this@apply.isChecked.toString()
                                )
                            } else {
                                this@BaseShoppingCartAdapter.shoppingCartOption?.notifyEditCheckedAllStatus()
                            }
                            this@BaseShoppingCartAdapter.selectInnerGroupAll(
                                item?.cartType,
                                item?.shopId,
                                this@apply.isChecked
                            )
                        }

                    })
                    // A group whose products are all invalid shows the box unchecked and disabled.
                    // A group with no matching products also counts as all invalid, because the
                    // helper returns true for an empty list.
                    this.isChecked = if (isAllGroupInnerInvalid(item?.cartType, item?.shopId)) false else {
                        isGroupInnerAllSelected(item?.cartType, item?.shopId)
                    }
                    this.isEnabled = isAllGroupInnerInvalid(item?.cartType, item?.shopId).not()
                }
                // The button is sized to 84 by 30 dp with 13dp text on every bind, and submits an
                // order for this section's shopId.
                helper.getView<Button>(R.id.btn_go_to_settlement)?.apply {
                    val params =
                        this.layoutParams as LinearLayout.LayoutParams
                    params.width = ViewUtil.dip2px(mContext, 84f)
                    params.height = ViewUtil.dip2px(mContext, 30f)
                    this.layoutParams = params
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    this.setOnClickListener(object : MyOnClickListener() {
                        override fun onClick(v: View?) {
                            super.onClick(v)
                            this@BaseShoppingCartAdapter.shoppingCartOption?.shopSubmitOrder(
                                item?.shopId
                            )
                        }
                    })
                }
            }
            //赠品
            1007 -> {
                // Gift rows are bound separately because their layout has its own views and
                // actions.
                buildGiftProduct(helper, data)
            }
        }
    }

    /**
     * Empties the set of tracked guess-like indices, so every card is reported again the next time
     * it binds.
     */
    fun resetLogList() {
        logList.clear()
    }

    /**
     * Binds a gift or exchange row, with background, navigation, option panel, name prefix icon
     * and prices all depending on the product.
     */
    private fun buildGiftProduct(
        helper: ShoppingCartViewHolder,
        data: ShoppingCartProductSingleVo?
    ) {
        val llOptionsLayout = helper.getView<LinearLayout>(R.id.ll_options_layout)
        val flRootView = helper.getView<FrameLayout>(R.id.fl_root_view)
        flRootView?.apply {
            if (data?.isNativeGroupEnd == true) {
                this.setBackgroundResource(R.drawable.shape_radius_bottom_8_solid_ffffff)
            } else {
                this.setBackgroundResource(R.color.le_color_white)
            }
        }
        // Unlike product rows, this click neither records a source nor closes open option panels
        // before opening detail.
        helper.itemView.setOnClickListener {
            if (data?.nativeGroupType == 6) {
                val sku = data?.sku
                val vo = ProductLauncherVo().apply {
                    pagerType = "store_pager"
                    this.sku = sku
                    val qrShopVo = QrShopVo(data.nativePopShopId?.toIntOrNull(), null, null, null, null, null)
                    this.shopVo = qrShopVo
                }
                ProductDetailActivity.invokeActivity(mContext, vo)
            } else {
                val vo = AppTrackUtils.getProduct(mContext, data?.sku)
                val sensorVo = SensorsOriginVo(vo.fromModule, vo.fromTag)
                ProductDetailActivity.invokeActivity(mContext, data?.sku, sensorVo)
            }
        }
        // Same rule as product rows: this long press leaves only this gift's option panel open.
        helper.itemView.setOnLongClickListener {
            this.data.forEach {
                if (it.product != null) {
                    it.product!!.nativeShowOptionView = 0
                }
            }
            data?.nativeShowOptionView = 1
            notifyDataSetChanged()
            return@setOnLongClickListener true
        }
        // The status label hides only for product_status 0, and its text always comes from
        // productStatus2Txt.
        val tvStatus = helper.getView<TextView>(R.id.tv_status_label)
        tvStatus?.apply {
            if (data?.product_status == 0) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
            }
            this.text = ShoppingCartHelper.productStatus2Txt(data?.product_status)
        }
        // Tapping the open panel clears only this product's flag, then rebinds.
        llOptionsLayout.setOnClickListener {
            data?.nativeShowOptionView = 0
            notifyDataSetChanged()
        }
        llOptionsLayout.visibility =
            if (data?.nativeShowOptionView == 1)
                View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_edit_gift).apply {
            this.setOnClickListener(object : MyOnClickListener() {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    // Builds a minimal promotion from promotion_id, falling back to 0, and the
                    // parsed shop id. The page title is the gift choice for product_type 1 and the
                    // exchange choice otherwise. groupByType is 5 for nativeGroupType 6 and 1
                    // otherwise.
                    val vo = PromotionInfoVo()
                    vo.promotion_id = data?.promotion_id ?: 0
                    val ext = PromotionExtVo()
                    ext.native_shop_id = data?.nativePopShopId?.toIntOrNull() ?: 0
                    vo.promotion_info_ext = ext
                    val groupByType =
                        if (data?.nativeGroupType == 6) 5 else 1
                    val productType = if (data?.product_type == 1) {
                        "选择赠品"
                    } else {
                        "选择换购"
                    }
                    ExchangeProductActivity.push(
                        mContext,
                        productType,
                        0,
                        vo,
                        groupByType,
                        data?.nativePopShopId?.toIntOrNull()
                    )

                }
            })
        }
        // Assigning the flags replaces whatever flags the paint already had with just
        // strike-through and anti-alias.
        helper.itemView.findViewById<TextView>(R.id.tv_origin_price).apply {
            //添加中划线
            this.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            this.text = PriceUtils.getPrice(data?.sale_price)
        }

        ImageHelper.with(mContext).load(data?.image, R.drawable.seat_goods231x231)
            .into(helper.itemView.findViewById<ImageView>(R.id.iv_product_cover))
        // Type 6 shows the original price and uses jg_price. Type 1 hides the original price and
        // shows a fixed "0.00". Every other type shows the plain name only.
        when (data?.product_type) {
            //换购
            6 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_origin_price).visibility =
                    View.VISIBLE
                // The first character is a placeholder: the image span over range 0..1 draws the
                // icon in its place, and the space after it separates the icon from the title.
                val changeSpannable = SpannableString("换 " + data.marketing_title)
                val imageSpan = CenterAlignImageSpan(
                    mContext,
                    R.drawable.order_goods_change
                )
                changeSpannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.itemView.findViewById<TextView>(R.id.tv_product_name).text =
                    changeSpannable
                helper.itemView.findViewById<TextView>(R.id.tv_sale_price).text =
                    PriceUtils.trans2Span(
                        PriceUtils.getPrice(data.jg_price),
                        12,
                        17,
                        12
                    )
            }
            //赠品
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_origin_price).visibility =
                    View.GONE
                // Same placeholder technique as the exchange case, here covered by the gift icon.
                val giftSpannable = SpannableString("闪 " + data.marketing_title)
                val imageSpan = CenterAlignImageSpan(
                    mContext,
                    R.drawable.order_goods_gift
                )
                giftSpannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.itemView.findViewById<TextView>(R.id.tv_product_name).text =
                    giftSpannable

                helper.itemView.findViewById<TextView>(R.id.tv_sale_price).text =
                    PriceUtils.trans2Span(
                        PriceUtils.getPrice("0.00"),
                        12,
                        17,
                        12
                    )
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tv_origin_price).visibility =
                    View.GONE
                helper.itemView.findViewById<TextView>(R.id.tv_product_name).text =
                    data?.marketing_title
            }
        }
        // Both delete buttons remove the gift by promotion_id, shop id and sku, with no
        // confirmation dialog.
        helper.getView<TextView>(R.id.tv_delete_gift).apply {
            this.setOnClickListener {
                this@BaseShoppingCartAdapter.shoppingCartOption?.deleteGiftProduct(
                    data?.promotion_id, data?.nativePopShopId, data?.sku
                )
            }
        }
        helper.getView<TextView>(R.id.tv_delete).apply {
            this.setOnClickListener {
                this@BaseShoppingCartAdapter.shoppingCartOption?.deleteGiftProduct(
                    data?.promotion_id, data?.nativePopShopId, data?.sku
                )
            }
        }
        // Shows quantity after an "x", so a quantity of 2 reads "x2" and a null one reads "xnull".
        helper.itemView.findViewById<TextView>(R.id.tv_quantity).text = String.format("x%s", data?.quantity)
        helper.itemView.findViewById<TextView>(R.id.tv_color_size).apply {
            this.visibility =
                if (data?.attrs == null || data.attrs?.isEmpty() == true) View.GONE else View.VISIBLE
            // Hidden when attrs is null or empty, otherwise filled by SpecsUtils.
            SpecsUtils.setSpecs(data?.attrs, this)
        }
    }


    /**
     * Exposure indices of guess-like cards already reported, so scrolling a card back into view
     * does not report it again. Cleared only by resetLogList.
     */
    private val logList: MutableList<Int> = ArrayList()
    private fun buildGuessLikeItem(
        helper: ShoppingCartViewHolder,
        data: ShoppingCartProductSingleVo?,
        tempListPosition: Int?,
        layoutManagerLayoutParams: StaggeredGridLayoutManager.LayoutParams?
    ) {
        // The index is relative to the first guess-like card. For example, with 1 header view,
        // layoutPosition 12 and tempLastPosition 8, the index is 12 - 1 - 8 = 3.
        val index = helper.layoutPosition - headerLayoutCount - (tempListPosition ?: 0)
        val contains = logList.contains(index)
        if (contains.not()) {
            logList.add(index)
            AppTrackUtils.trackRecView(this@BaseShoppingCartAdapter.mContext, "购物车", "猜你喜欢", data?.sku)
        }

        // The card's image, title, price and price type are filled by the shared price layout
        // helper instead of in this adapter.
        ProductPriceTypeOperation.initLayout(
            this@BaseShoppingCartAdapter.mContext,
            helper,
            data?.long_figure,
            ImageUrlUtils.getImageUrl(data?.image),
            data?.sale_image_url,
            data?.prod_title,
            data?.price,
            data?.price_type,
            data?.price_type_cn,
            0,
            data?.award_short_tag
        )
        // Always visible on guess-like cards, since recycled views could otherwise keep a hidden
        // state.
        helper.getView<TextView>(R.id.tv_find_button)?.apply {
            this.visibility = View.VISIBLE
            this.setOnClickListener(object : MyOnClickListener() {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    BaseService.get(ProductServiceImpl::class.java)
                        .jumpProduceResembleActivity(
                            mContext,
                            ShoppingCartHelper.cartProduct2BaseProduct(data)
                        )
                }
            })
        }
        // The tap reports the click with the same index used for exposure before opening product
        // detail with the tracked source.
        helper.itemView.setOnClickListener {
            //点击埋点并跳转商品详情
            AppTrackUtils.trackRecViewCilck(
                this@BaseShoppingCartAdapter.mContext,
                "购物车",
                "猜你喜欢",
                data?.sku,
                index.toString()
            )
            val vo = AppTrackUtils.getProduct(mContext, data?.sku)
            val sensorVo = SensorsOriginVo(vo.fromModule, vo.fromTag)
            ProductDetailActivity.invokeActivity(
                this@BaseShoppingCartAdapter.mContext,
                data?.sku,
                sensorVo
            )
        }

    }

    /**
     * Scans every row. Only product rows (1002) that are valid, meaning not group 7 and
     * product_status 0, can make it false, and only when their flag for the current mode is 0.
     * Empty data returns true.
     */
    fun isAllSelect(): Boolean {
        this.data.forEach {
            val elseRule = if (isEdit) {
                it.product?.nativeEditCheck == 0
            } else {
                it.product?.is_check == 0
            }
            when (it.itemType) {
                1002 -> {
                    if (it.product?.nativeGroupType != 7 && it.product?.product_status == 0 && elseRule) {
                        return false
                    }
                }
            }
        }
        return true
    }

    //按分组类型和店铺取出商品
    private fun getProductListByGroupType(groupType: Int?, shopId: String? = null): List<ShoppingCartProductSingleVo> {
        val productList = ArrayList<ShoppingCartProductSingleVo>()
        this.data.forEach {
            val product = it?.product
            if (product != null && product.nativeGroupType == groupType && product.nativePopShopId == shopId) {
                productList.add(product)
            }
        }
        return productList
    }

    /**
     *
     * @param cartType Int? 分组类型
     * @param shopId String?
     * @return Boolean true 代表组内全部为失效商品
     */
    private fun isAllGroupInnerInvalid(cartType: Int?, shopId: String?): Boolean {
        // Returns false at the first product with product_status 0. Otherwise it returns true,
        // including when the group has no products.
        getProductListByGroupType(cartType, shopId).forEach {
            if (it.product_status == 0) {
                return false
            }
        }
        return true
    }

    //单个分组商品是否全部被选中
    private fun isGroupInnerAllSelected(groupType: Int?, shopId: String?): Boolean {
        // Gifts (type 1), type 6 products and invalid products are skipped. The result is true
        // only when every remaining product is checked under the current mode, and also when none
        // remain.
        getProductListByGroupType(groupType, shopId).forEach {
            val unchecked = if (isEdit) it.nativeEditCheck == 0 else it.is_check == 0
            if (it.product_type != 1 && it.product_type != 6 && it.product_status == 0 && unchecked) {
                return false
            }
        }
        return true
    }

    //全选/取消全选所有有效商品
    fun checkedAllSelect(checked: Boolean) {
        this.data.forEach {
            if (it.product?.nativeGroupType != 7 && it.product?.product_status == 0) {
                when (it.product?.product_type) {
                    1, 7 -> {
                    }
                    else -> {
                        if (isEdit) {
                            it.product?.nativeEditCheck = if (checked) 1 else 0
                        } else {
                            it.product?.is_check = if (checked) 1 else 0
                        }
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Collects product rows (1002) with product_type 0, 2 or 3 and product_status 0 whose flag for
     * the current mode is 1. Rows of other item types are never included.
     */
    fun getCheckedRootProductList(): MutableList<ShoppingCartProductSingleVo> {
        val rootProductList = mutableListOf<ShoppingCartProductSingleVo>()
        this.data.forEach {
            val product = it.product
            val rule = if (isEdit) {
                product?.nativeEditCheck == 1
            } else {
                product?.is_check == 1
            }
            val rule1 = product?.product_type == 0 || product?.product_type == 2 || product?.product_type == 3
            when (it.itemType) {
                1002 -> {
                    if (product != null && rule1 && product.product_status == 0 && rule) {
                        rootProductList.add(product)
                    }
                }
            }
        }
        return rootProductList
    }

    /**
     * Sums quantity, not row count, over products with is_check 1, whatever isEdit is. A null
     * groupType or shopId means no filter on that field. For example, two checked products with
     * quantities 2 and 3 give 5.
     */
    fun getCheckedCount(groupType: Int? = null, shopId: String? = null): Int? {
        var count = 0
        this.data.forEach {
            if ((groupType == null || it.product?.nativeGroupType == groupType) && (shopId == null || it.product?.nativePopShopId == shopId) && it.product != null) {
                if (it.product?.is_check == 1) {
                    count += it.product?.quantity ?: 0
                }
            }
        }
        return count
    }

    /**
     * 组内有效商品全选/取消全选
     */
    private fun selectInnerGroupAll(groupType: Int?, shopId: String?, isChecked: Boolean?) {
        getProductListByGroupType(groupType, shopId).forEach {
            if (it.product_status == 0) {
                val checkStatus = if (isChecked == true) 1 else 0
                if (isEdit) {
                    it.nativeEditCheck = checkStatus
                } else {
                    it.is_check = checkStatus
                }
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Base click handler. It closes every row's option panel and rebinds, and subclasses call
     * super.onClick first so that panels close before their own action runs.
     */
    open inner class MyOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            this@BaseShoppingCartAdapter.data.forEach {
                val product = it.product
                if (product != null) {
                    product.nativeShowOptionView = 0
                }
            }
            notifyDataSetChanged()
        }
    }

}
