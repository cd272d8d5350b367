/*
 * Shows a bottom-anchored dialog where the user picks a product's spec tags (the SKU) and a
 * quantity, then submits them to a caller-supplied callback. newInstance packs the sku, the
 * response and an optional quantity and button text into the arguments. onViewCreated unpacks
 * them, fills dao, and renders the tag selector, the SKU info, the quantity limits and the button
 * state in that order. Each tag tap goes through the adapter callback, which updates the shared
 * sku, isBoth and hasStock fields and then re-renders through doExecuteMarkClick. Whether one
 * submit button or an add-to-cart/buy-now pair is shown depends on whether spuSelectedCallback is
 * set when the view is created.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.SpaceItemDecoration
import com.dorvino.pelvavik.model.ProductStandardInfoVo
import com.dorvino.pelvavik.model.response.ProductStandardResponse2
import com.dorvino.pelvavik.ui.activity.product.Callback
import com.dorvino.pelvavik.ui.activity.product.SPUStandardAdapter
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.FlowLayoutManager
import com.pelvavik.library.le_library.comm.view.NumEditView

class ProductStandardDialogFragment : DialogFragment() {

    /**
     * Filled once by transformResponse in onViewCreated; the selector reads its spu and on-stock
     * lists, and getSkuInfo reads its skuMap.
     */
    private val dao = ProductStandardDao2()

    /**
     * Starts from the arguments and is replaced only when the adapter reports a non-null sku, so
     * an incomplete selection keeps the last complete one.
     */
    private var sku: String? = null
    /**
     * Set to false whenever the adapter reports a null sku; this gates re-rendering and every
     * submit path.
     */
    private var isBoth = true
    /**
     * Falls back to true when the adapter passes a null stock flag.
     */
    private var hasStock = true
    private var callback: IProductStandardCallback? = null
    private var spuSelectedCallback: IProductSPUSelectedCallback? = null
    /**
     * Kept so the flow layout manager and spacing are attached only on the first call, not stacked
     * again.
     */
    private var spaceItemDecoration: SpaceItemDecoration? = null

    companion object {

        const val FRAGMENT_PRODUCT_STANDARD_SKU_BUNDLE: String = "FRAGMENT_PRODUCT_STANDARD_SKU_BUNDLE"
        const val FRAGMENT_PRODUCT_STANDARD_QUANTITY_BUNDLE: String = "FRAGMENT_PRODUCT_STANDARD_QUANTITY_BUNDLE"
        const val FRAGMENT_PRODUCT_STANDARD_RESPONSE_BUNDLE: String = "FRAGMENT_PRODUCT_STANDARD_RESPONSE_BUNDLE"

        const val FRAGMENT_CONFIRM_BUTTON_TXT_BUNDLE: String = "FRAGMENT_CONFIRM_BUTTON_TXT_BUNDLE"

        /**
         * Passing null quantity and title makes the quantity default to 1 and the button keep its
         * default label.
         */
        fun newInstance(sku: String?, response: ProductStandardResponse2): ProductStandardDialogFragment {
            return newInstance(sku, response, null, null)
        }

        fun newInstance(sku: String?, response: ProductStandardResponse2, quantity: Int?, title: String?): ProductStandardDialogFragment {
            val bundle = Bundle().apply {
                putString(FRAGMENT_PRODUCT_STANDARD_SKU_BUNDLE, sku)
                // Left out when null, so the later getInt with a default of 1 applies.
                if(quantity != null) {
                    putInt(FRAGMENT_PRODUCT_STANDARD_QUANTITY_BUNDLE, quantity)
                }
                putParcelable(FRAGMENT_PRODUCT_STANDARD_RESPONSE_BUNDLE, response)
                if(title != null) {
                    putString(FRAGMENT_CONFIRM_BUTTON_TXT_BUNDLE, title)
                }
            }
            return ProductStandardDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Runs after each tag tap. It re-renders price, image, stock and quantity limits only for a
     * complete selection, but always refreshes button state so buttons disable when the selection
     * becomes incomplete.
     */
    private fun doExecuteMarkClick() {
        if (isBothChecked()) {
            doInitProductInfoLayout()

            // 渲染SKU数量选择器
            getSkuInfo()?.let {
                // SKU-level limits replace the response-level ones used on first render; setting
                // them also resets the count to the argument quantity.
                doInitSelectorQuantitySpinner(it.min_quantity, it.max_quantity, it.price_limit_desc)
            }
        }
        // 控制提交标签状态
        doInitSubmitStatus()
    }

    /**
     * 渲染sku信息
     */
    private fun doInitProductInfoLayout() {
        // When the sku is absent from skuMap, nothing changes and the previous price, image and
        // stock text stay on screen.
        getSkuInfo()?.let {
            // sku价格
            (findViewById(R.id.tv_standard_sale_price) as TextView).text =
                PriceUtils.trans2Span(PriceUtils.getPrice(it.sale_price), 12, 16, 12)

            // 图片
            val helper = ImageHelper.with(this.context).load(it.image, R.drawable.seat_goods231x231)
            val iv: ImageView = findViewById(R.id.iv_product_thumb_s) as ImageView
            helper.into(iv)

            // 库存文案
            (findViewById(R.id.tv_standard_stock_info) as TextView).text = it.shop_stock_desc?.let { it1 -> Html.fromHtml(it1) } ?: ""
        }
    }

    /**
     * 渲染sku标签选择器
     */
    private fun doInitSelectorLayout() {
        // The adapter gets the current sku along with the spu and on-stock lists from dao.
        val adapter = SPUStandardAdapter(dao.dataManager.dataDao.spuList, dao.dataManager.dataDao.onStockList, sku)
        // Updates only the completeness and stock flags, without changing sku or re-rendering.
        adapter.getSkuCallback(object : Callback {
            override fun callback(sku: String?, des: String?, hasStock: Boolean?) {
                isBoth = sku != null
                this@ProductStandardDialogFragment.hasStock = hasStock ?: true
            }
        })

        // 渲染选择器
        (findViewById(R.id.rv_spu_content) as RecyclerView).let {
            if (spaceItemDecoration == null) {
                spaceItemDecoration = SpaceItemDecoration(0, 0, SizeUtils.dp2px(13f), SizeUtils.dp2px(4f))
                it.layoutManager = FlowLayoutManager()
                it.addItemDecoration(spaceItemDecoration!!)
            }
            it.adapter = adapter
            it.isFocusable = false

            adapter.setCallback(object : Callback {

                override fun callback(sku: String?, des: String?, hasStock: Boolean?) {
                    this@ProductStandardDialogFragment.isBoth = sku != null
                    this@ProductStandardDialogFragment.hasStock = hasStock ?: true
                    // A null sku leaves the field unchanged, but isBoth is already false, so the
                    // submit paths stay blocked.
                    if (sku != null) {
                        this@ProductStandardDialogFragment.sku = sku
                    }
                    // 执行点按回调
                    doExecuteMarkClick()
                }
            })
        }
    }

    /**
     * 初始化游标选择器
     */
    private fun doInitSelectorQuantitySpinner(min: String?, max: String?, limitDescStr: String?) {
        // 初始化数量
        (findViewById(R.id.tv_price_limit_desc) as TextView).apply {
            // Hidden for a null or empty description.
            visibility = if(TextUtils.isEmpty(limitDescStr)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = limitDescStr
        }
        (findViewById(R.id.view_count_layout) as NumEditView).apply {
            // Missing or non-numeric bounds fall back to 1 and 99, e.g. min "abc" becomes 1.
            val minQ = min?.toIntOrNull() ?: 1
            val maxQ = max?.toIntOrNull() ?: 99
            initLimitQuantity(minQ, maxQ)

            // 初始化购买数量
            if (arguments != null) {
                // Applied after the limits are set. With no quantity in the arguments it is 1, and
                // the same value is restored on every later re-render.
                val currentQuantity = requireArguments().getInt(FRAGMENT_PRODUCT_STANDARD_QUANTITY_BUNDLE, 1)
                setCurrentCount(currentQuantity)
            }
        }
    }

    /**
     * 初始化完成标记
     */
    private fun doInitSubmitStatus() {
        // Both buttons are enabled only when the selection is complete and in stock.
        findViewById(R.id.button_standard_cart_submit)?.let {
            it.isEnabled = isBothChecked() && hasStock
        }
        findViewById(R.id.add_shoppingcart)?.let {
            it.isEnabled = isBothChecked() && hasStock
        }
    }

    /**
     * 弹层视图寻找器
     */
    private fun findViewById(id: Int): View? {
        // Returns null before the view exists or after it is destroyed; the unchecked casts in
        // this class would then throw.
        return view?.findViewById(id)
    }

    /**
     * 获取选中的sku对应信息
     */
    private fun getSkuInfo(): ProductStandardInfoVo? {
        // Looks up the row for the current sku.
        return dao.skuMap[sku]
    }

    /**
     * 是否满足都选择了
     */
    private fun isBothChecked(): Boolean {
        return isBoth
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The `!!` throws if the fragment has no dialog.
        val window = dialog?.window!!
        val lp = window.attributes
        window.setWindowAnimations(R.style.anim_bottom)
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_selector_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 视图关闭
        findViewById(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        // 数据接收
        // sku传递
        sku = arguments?.getString(FRAGMENT_PRODUCT_STANDARD_SKU_BUNDLE)

        // 接口数据整理
        val el: ProductStandardResponse2? = arguments?.getParcelable(FRAGMENT_PRODUCT_STANDARD_RESPONSE_BUNDLE)
        // Must run before the selector and info rendering, which both read dao.
        dao.transformResponse(el)

        // 初始化标签选择器
        doInitSelectorLayout()

        // 初始化商品info信息
        doInitProductInfoLayout()

        // 初始化SKU数量选择器
        doInitSelectorQuantitySpinner(el?.min_quantity, el?.max_quantity, el?.price_limit_desc)

        // 完成标记
        doInitSubmitStatus()

        (findViewById(R.id.button_standard_cart_submit) as TextView).let { submitView ->
            (findViewById(R.id.view_count_layout) as NumEditView).let { countView ->
                if (null == spuSelectedCallback) {
                    // This branch is fixed once here, so setSpuSelectedCallback must be called
                    // before the view is created.
                    submitView.let {
                        // Uses the passed button text when non-empty, otherwise the default
                        // add-to-cart label.
                        if (arguments != null && !TextUtils.isEmpty(arguments?.getString(FRAGMENT_CONFIRM_BUTTON_TXT_BUNDLE))) {
                            it.text = arguments?.getString(FRAGMENT_CONFIRM_BUTTON_TXT_BUNDLE)
                        } else {
                            it.text = "加入购物车"
                        }
                        it.setOnClickListener {
                            sku?.let {
                                sku ->
                                if (isBothChecked() && null != callback) {
                                    AppTrackUtils.trackAddCart(context, sku, countView.currentCount)
                                    callback!!.submitCart(sku, countView.currentCount)
                                }
                            }
                        }
                    }
                } else {
                    // Hides the single button and shows the layout holding the add-to-cart and
                    // buy-now pair.
                    submitView.visibility = View.GONE
                    findViewById(R.id.spu_button_layout)?.let {
                        it.visibility = View.VISIBLE
                    }
                    view.findViewById<TextView>(R.id.add_shoppingcart).let {
                        it.setOnClickListener {
                            sku?.let {
                                sku ->
                                if (isBothChecked() && hasStock) {
                                    AppTrackUtils.trackAddCart(context, sku, countView.currentCount)
                                    spuSelectedCallback!!.onSPUSelected(1, sku, countView.currentCount)
                                }
                            }
                        }
                    }

                    view.findViewById<TextView>(R.id.buy_button).let {
                        it.setOnClickListener {
                            sku?.let {
                                sku ->
                                if (isBothChecked()) {
                                    AppTrackUtils.trackBuyNow(context, sku, countView.currentCount)
                                    spuSelectedCallback!!.onSPUSelected(2, sku, countView.currentCount)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Read only at click time, so it may be set any time before the user taps submit.
     */
    fun setProductStandardCallback(callback: IProductStandardCallback) {
        this.callback = callback
    }

    fun setSpuSelectedCallback(spuSelectedCallback: IProductSPUSelectedCallback?) {
        this.spuSelectedCallback = spuSelectedCallback
    }

    /**
     * In this class, type is 1 from the add-to-cart button and 2 from the buy-now button.
     */
    interface IProductSPUSelectedCallback {

        fun onSPUSelected(type: Int, sku: String, currentCount: Int)
    }

    interface OnItemCheckedListener {
        fun onItemCheckedListener(typeId: Int, typeValue: String?, standardVo: com.dorvino.pelvavik.model.ProductStandardUnitVo)
    }
}
