/*
 * A shop's quick cart panel that can be collapsed at the bottom or expanded to nearly full screen,
 * loading its cart from the server once a shop is set. init stores the shop id and arms the fetch
 * that onResume triggers. startSync, sendProductSku and the row +/- buttons also send requests,
 * all through one shared listener. Each successful response caches the cart id per shop for later
 * requests and then rebuilds the list, totals and layout heights in updateUi. The header click
 * animates the list between collapsed and expanded heights and reports the new state through
 * cartStatusCallback.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.kotlin.getImageView
import com.dorvino.pelvavik.kotlin.getTextView
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.dao.BaseProvider
import com.dalsaza.libs.core.dao.SharedPreferencesProvider
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.SpecsUtils
import com.pelvavik.library.le_library.kotlin.loadFromUrl
import com.pelvavik.library.le_library.kotlin.setHtml
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

/**
 * QrShoppingCartFragment  : 快速购物车页面
 */
@Deprecated(message = "过期")
class QrShoppingCartFragment : com.pelvavik.library.le_library.ui.BaseFragment() {
    /**
     * Row height in dp; it is only used through dip2px, so three rows take 201.6dp before
     * conversion.
     */
    private val LISTVIEW_ITEM_HEIGHT = 67.2 //ListView Item 大小
    /**
     * Toggled by the header click; both the animation and updateUi read it to choose between
     * full-height and collapsed layout.
     */
    private var isExpansion = false
    private var shopId = 0
    /**
     * Set only by init; until then onResume makes no request.
     */
    private var isStartScan = false
    /**
     * Created in onLazyCreate; before that the cart id reads as 0 and saves are skipped because of
     * the safe calls.
     */
    private var shopCartProvider: BaseProvider.Provider? = null
    var cartStatusCallback: QrShoppingCartStatusCallback? = null
    override fun onLayoutInflate(): Int {
        return R.layout.fragment_qr_shoppingcart_layout
    }


    /**
     * 根据shop_id获取缓存的cart_id
     * @return  获取cart_id
     */
    private val cartIdByShopId: Int
        get() {
            // The key combines the current shopId, so each shop keeps its own cart id and changing
            // shopId switches carts.
            val cartId = shopCartProvider?.getCache("cart_id_of_shop_" + this.shopId, Int::class.java)
            // 0 is returned both when nothing is cached yet and when the provider is not created
            // yet.
            return cartId ?: 0
        }

    /**
     * 计算出ContentView要显示的Height
     * @param count  ListView的Item数量
     * @param collapseMaxHeight  折叠模式 ListView 最大的Height
     * @param isExpansion  是否是展开
     * @return  计算出的Height
     */
    private fun getContentHeight(count: Int, collapseMaxHeight: Int, isExpansion: Boolean): Float {
        val contentHeight: Float
        if (isExpansion) {
            // Expanded height is the window minus the status bar minus a 42.24dp top gap; the item
            // count is ignored.
            contentHeight = (DeviceUtil.getWindowHeight(context) - DeviceUtil.getStateBarHeight(context)).toFloat() - ViewUtil.dip2px(context, 42.24f)
        } else {
            // Collapsed height shows at most three rows, e.g. 5 items give 3 × 67.2 = 201.6dp and
            // 2 items give 134.4dp; 0 items give 0.
            contentHeight = if (count > 3) {
                ViewUtil.dip2px(context, (LISTVIEW_ITEM_HEIGHT * 3).toFloat()).toFloat()
            } else {
                ViewUtil.dip2px(context, (LISTVIEW_ITEM_HEIGHT * count).toFloat()).toFloat()
            }
            // The collapsed height is then capped at collapseMaxHeight, so on short screens fewer
            // than three rows may be visible.
            if (contentHeight > collapseMaxHeight) {
                return collapseMaxHeight.toFloat()
            }
        }
        return contentHeight
    }

    /**
     * 缓存ShopId对应的CartId
     * @param cartId   CartId
     */
    private fun saveCartIdInShopId(cartId: Int) {
        shopCartProvider?.putCache("cart_id_of_shop_" + this.shopId, cartId)
    }

    override fun onLazyCreate(view: View?) {
        rootView.setBackgroundResource(R.color.le_transparent)
        // The provider must exist before any request, since cartIdByShopId and saveCartIdInShopId
        // depend on it.
        shopCartProvider = SharedPreferencesProvider().getProvider(context)
        if (cartStatusCallback != null) {
            // Reports the starting state (collapsed, unless it was toggled earlier) so the host
            // can match it before any click.
            cartStatusCallback!!.onExpansion(isExpansion)
        }
        findViewById<LinearLayout>(R.id.view_top).setOnClickListener {
            // The flag is flipped first, so every height below is computed for the state being
            // entered.
            isExpansion = !isExpansion
            // Collapsed cap is the window minus the status bar minus 439.66dp of space kept for
            // the rest of the screen.
            val collapsedMaxHeight = DeviceUtil.getWindowHeight(context) - DeviceUtil.getStateBarHeight(context) - ViewUtil.dip2px(context, 439.66f)
            val data = findViewById<ListView>(R.id.listview_main).adapter
            // The list's collapsed height adds 42dp and the status-bar height to the row area,
            // matching what updateUi sets in the collapsed case.
            var listviewMaxHeight = getContentHeight(data?.count ?: 0, collapsedMaxHeight, isExpansion) + ViewUtil.dip2px(context, 42f) + DeviceUtil.getStateBarHeight(context)
            val expandedHeight = DeviceUtil.getWindowHeight(context) - DeviceUtil.getStateBarHeight(context) - ViewUtil.dip2px(context, 42.24f)
            // Expanding starts from the list's current measured height plus the same 42dp and
            // status-bar amount; collapsing starts from the full expanded height and ends at
            // listviewMaxHeight.
            val value = if (isExpansion) {
                //当前ListView的Height=购物车具体信息的Height + 头部Height
                //目标Height=屏幕的Height- 顶部MarginTop
                ValueAnimator.ofInt(findViewById<ListView>(R.id.listview_main).measuredHeight + ViewUtil.dip2px(context, 42f) + DeviceUtil.getStateBarHeight(context), expandedHeight.toInt()/*窗口除去状态栏高度-头部距离顶部高度*/)
            } else {
                ValueAnimator.ofInt(expandedHeight, listviewMaxHeight.toInt())
            }
            // Each frame writes the animated int into the ListView's layout height; new
            // LinearLayout params are made only if none are set.
            value.addUpdateListener { val curValue = value.animatedValue.toString().toInt()
                var layoutParams: android.view.ViewGroup.LayoutParams? =
                    findViewById<ListView>(R.id.listview_main).layoutParams
                if (layoutParams == null) {
                    layoutParams = LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                }
                layoutParams.height = curValue
                findViewById<ListView>(R.id.listview_main).layoutParams = layoutParams
            }
            value.setInterpolator(LinearInterpolator())
            // A 200ms linear run with no repeat; the arrow below turns in 100ms, so it finishes
            // first.
            value.setDuration(200)
            value.setRepeatCount(0)
            value.start()

            if (cartStatusCallback != null) {
                cartStatusCallback!!.onExpansion(isExpansion)
            }

            // The label shows the action the next click will do: collapse when expanded, expand
            // when collapsed.
            findViewById<TextView>(R.id.tv_open).text = if (isExpansion) "收起" else "展开"
            // Expanding turns the arrow 0 to 180 degrees and collapsing 180 to 360, so it always
            // turns the same way and ends in a state that looks like its start.
            val animator = if (isExpansion) ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.view_arrow), "rotation", 0f, 180f) else ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.view_arrow), "rotation", 180f, 360f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.repeatCount = 0
            animator.start()
        }
    }

    /**
     * 扫码开始后拉取购物车数据
     */
    override fun onResume() {
        super.onResume()
        // Re-pulls the cart every time the fragment resumes after init, e.g. on return from
        // another screen.
        if (isStartScan) {
            ShoppingCartOperation.quickShopPullData(context, cartIdByShopId, this.shopId, dataRequestListener)
        }
    }

    /**
     * 发送同步请求, 用于扫码
     */
    fun sendProductSku(sku: String) {
        // Adds one unit of the scanned sku to the current shop's cart; the response goes to
        // dataRequestListener like every other request.
        ShoppingCartOperation.quickShopSyncData(context, cartIdByShopId, shopId, sku, 1, dataRequestListener)
    }

    fun startSync() {
        // A shop id of 0 means init was not called or the shop had no id, so nothing is requested.
        if (shopId == 0) {

            ToastUtils.showMessage(context, "门店id错误")
            return
        }

        ShoppingCartOperation.quickShopPullData(context, cartIdByShopId, shopId, dataRequestListener)
    }

    /**
     * Shared by every request in this fragment, so begin and complete are forwarded to the host
     * for every call, whether from a scan, a pull or a +/- tap.
     */
    private val dataRequestListener: LeRequestListener = object : LeRequestListener() {
        override fun onHttpRequestBegin(url: String) {
            super.onHttpRequestBegin(url)
            cartStatusCallback?.onRequestBegin()
        }

        override fun onHttpRequestComplete(url: String, context: HttpContext) {
            super.onHttpRequestComplete(url, context)
            cartStatusCallback?.onRequestComplete()
        }

        override fun onRequestSuccess(url: String, context: HttpContext) {
            val response = context.responseObject as ShoppingCartGetAllDataResponse
            // The returned cart_id is cached before the UI update so later requests for this shop
            // send it.
            saveCartIdInShopId(response.body.cart_id)
            updateUi(context.responseObject as ShoppingCartGetAllDataResponse)
        }

        // Failures are ignored here; the host still gets onRequestComplete.
        override fun onRequestFailed(url: String, context: HttpContext) {}
    }

    interface QrShoppingCartStatusCallback {
        fun onExpansion(expansion: Boolean)
        fun onRequestBegin()
        fun onRequestComplete()
    }

    fun updateUi(response: ShoppingCartGetAllDataResponse) {
        // Skips the update when the fragment is not attached to an activity, since a response can
        // arrive after it leaves.
        if (activity == null) return
        val iconComplimentary = findViewById<View>(R.id.iv_complimentary)
        var adapter = findViewById<ListView>(R.id.listview_main).adapter
        if (adapter == null) {
            // The adapter is created on the first response and reused after that, so its data is
            // replaced instead of building a new list.
            adapter = QrShoppingCartAdapter(activity!!)
            findViewById<ListView>(R.id.listview_main).adapter = adapter
        }
        ShoppingCartOperation.iteratorShoppingData(response.body.cart_product_type_list
        ) { type, list ->
            if (list == null || list.isEmpty()) {
                (adapter as QrShoppingCartAdapter).clearData()
            } else {
                (adapter as QrShoppingCartAdapter).resetData(list)
            }
        }

        // Read after the data update, so the count reflects the new response.
        val productsCount = (findViewById<ListView>(R.id.listview_main).adapter?.count) ?: 0

        //计算Listview应该展开的高度
        val contentHeight: Float
        var listviewMaxHeight = 0f
        // These branches compute the same values as getContentHeight: full height when expanded,
        // otherwise up to three rows capped by the collapsed maximum.
        if (isExpansion) {//计算返回收起的CountView开始展示的Height
            //最大Height=屏幕的Height- 顶部MarginTop
            contentHeight = (DeviceUtil.getWindowHeight(context) - DeviceUtil.getStateBarHeight(context)).toFloat() - ViewUtil.dip2px(context, 42.24f)/*窗口除去状态栏高度-头部距离顶部高度*/
        } else {
            val collapsedMaxHeight = DeviceUtil.getWindowHeight(context) - DeviceUtil.getStateBarHeight(context) - ViewUtil.dip2px(context, 439.66f)
            //计算Listview应该展开的高度
            if (productsCount > 3) {
                listviewMaxHeight = ViewUtil.dip2px(context, (LISTVIEW_ITEM_HEIGHT * 3).toFloat()).toFloat()
            } else {
                listviewMaxHeight = ViewUtil.dip2px(context, (LISTVIEW_ITEM_HEIGHT * productsCount).toFloat()).toFloat()
            }
            if (listviewMaxHeight > collapsedMaxHeight
            /*计算出的ListView展开高度 大于 折叠模式 ListView 最大的Height*/) {
                contentHeight = collapsedMaxHeight.toFloat()
            } else {
                contentHeight = listviewMaxHeight
            }
        }

        if (isExpansion) {
            findViewById<ListView>(R.id.listview_main).layoutParams = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, contentHeight.toInt(), 1f)
        } else {
            // In collapsed mode the list height also adds 42dp plus the status bar, the same
            // amount the header click uses as its collapse target, so the two stay in line.
            findViewById<ListView>(R.id.listview_main).layoutParams = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (contentHeight + ViewUtil.dip2px(context, 42f) + DeviceUtil.getStateBarHeight(context)).toInt(), 1f)
        }
        val countView = findViewById<TextView>(R.id.view_message)
        val cartCount = response.body.total_count
        // The badge text is capped, e.g. 120 items show as 99+, and the badge is hidden when the
        // total is 0 or below.
        countView.text = if (cartCount > 99) "99+" else cartCount.toString()
        countView.visibility = if (response.body.total_count > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.textview_shoppingcart_total_price).text = response.body.total_money
        findViewById<TextView>(R.id.textview_shoppingcart_coupon_price).text = String.format("已优惠：%s", response.body.coupon_money)
        // With no rows, submit is disabled, the content group and both prices are hidden, and
        // tv_message is shown in their place.
        if (productsCount == 0) {
            findViewById<Button>(R.id.btn_submit).isEnabled = false
            ViewUtil.setViewVisibility(View.GONE, findViewById<View>(R.id.group_content), findViewById<View>(R.id.textview_shoppingcart_total_price), findViewById<View>(R.id.textview_shoppingcart_coupon_price))
            ViewUtil.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.tv_message))
        } else {
            findViewById<Button>(R.id.btn_submit).isEnabled = true
            ViewUtil.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.group_content), findViewById<View>(R.id.textview_shoppingcart_total_price), findViewById<View>(R.id.textview_shoppingcart_coupon_price))
            ViewUtil.setViewVisibility(View.GONE, findViewById<View>(R.id.tv_message))
        }

        if (response.body.has_complimentary) {
            // Clears any earlier view animation before starting a new shake on each response that
            // still has a gift.
            iconComplimentary.clearAnimation()
            //有赠品且展现 做一个抖动动画效果

            val objectAnimator = ObjectAnimator.ofFloat(iconComplimentary, "translationY", 0f, 10f, 0f)
            objectAnimator.duration = 1400//设置时间
            // A repeat count of 4 means 5 runs, each moving 10px down and back over 1400ms.
            objectAnimator.repeatCount = 4 //设置抖动次数
            objectAnimator.start() //开始动画

            ViewUtil.setViewVisibility(View.VISIBLE, iconComplimentary)
        } else {
            ViewUtil.setViewVisibility(View.GONE, iconComplimentary)
        }
    }


    /**
     * Inner class so row buttons can use the fragment's shopId, cart id and listener directly.
     */
    inner class QrShoppingCartAdapter(context: Context) : com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter<ShoppingCartProductSingleVo>(context) {
        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_shopping_cart_qr_item, parent, false)
        }

        override fun onViewAttach(position: Int, item: ShoppingCartProductSingleVo, contentView: View?) {
            val iconView = contentView?.getImageView(R.id.imageview_icon)
            val titleView = contentView?.getTextView(R.id.textview_title)
            val priceView = contentView?.getTextView(R.id.textview_price)
            val countView = contentView?.getTextView(R.id.edit_count)
            val complimentaryName = contentView?.getTextView(R.id.tv_complimentary_name)
            // ViewHolder.get is used for plain Views and the getTextView/getImageView helpers for
            // typed views.
            val headerView = ViewHolder.get<View>(contentView, R.id.view_product_promotion)
            val headerTipView = contentView?.getTextView(R.id.textview_promotion_title)
            val headerTipDetailView = contentView?.getTextView(R.id.textview_promotion_info)
            val inView = contentView?.getTextView(R.id.button_minus)
            val inViewButton = contentView?.getTextView(R.id.button_plus)
            val productView = ViewHolder.get<View>(contentView, R.id.view_product)
            val complimentary = ViewHolder.get<View>(contentView, R.id.view_complimentary)
            //分组之间的间隔线
            val topLine = ViewHolder.get<View>(contentView, R.id.line_top)
            // is_promotion 0 hides the promotion header; the divider above the row is then hidden
            // only for native_promotion_group rows.
            if (item.is_promotion == 0) {
                ViewUtil.setViewVisibility(View.GONE, headerView)
                //如果有促销条目 则为营销条目
                if (item.native_promotion_group) {
                    //如果是营销分销时候 则隐藏
                    ViewUtil.setViewVisibility(View.GONE, topLine)
                } else {
                    //如果不是营销分组时候，显示
                    ViewUtil.setViewVisibility(View.VISIBLE, topLine)
                }
            } else {
                // Promotion rows show the header with the promotion title and content, and hide
                // the divider.
                ViewUtil.setViewVisibility(View.VISIBLE, headerView)
                ViewUtil.setViewVisibility(View.GONE, topLine)
                headerTipView?.text = item.promotionInfoVo.promotion_type_title
                headerTipDetailView?.text = item.promotionInfoVo.promotion_content
            }

            // Any nonzero product_type is treated as a gift row showing only marketing_title; 0 is
            // a normal product row.
            if (item.product_type != 0) {
                ViewUtil.swapView(productView, complimentary)//赠品
                complimentaryName?.text = item.marketing_title
            } else {
                ViewUtil.swapView(complimentary, productView)//普通产品
                val titleSource = item.marketing_title
                val productTitle = StringBuilder()
                // Each tag is wrapped in brackets and followed by a space, e.g. tags A and B give
                // "[A] [B] ", and this prefix is shown in color before the title.
                item.list_product_tag?.forEach {
                    productTitle.append("[${it}]" + " ")
                }
                if (titleView != null) {
                    titleView.setHtml(String.format("<font color = '#FAB400'>%s</font>%s", productTitle, titleSource))
                }

                priceView?.text = item.sale_price
                countView?.text = item.quantity.toString()
                if (iconView != null) {
                    // Loads the item image with a placeholder drawable.
                    iconView.loadFromUrl(context, R.drawable.seat_goods462x462, item.image)
                }
                SpecsUtils.setSpecs(item.attrs, contentView?.getTextView(R.id.textview_description))
                // Each listener switches on the clicked view's id, so the minus view sends -1 and
                // the plus view sends +1 for this row's sku; the response then rebuilds the list.
                inView?.setOnClickListener {
                    when (it.id) {
                        R.id.button_minus ->
                            ShoppingCartOperation.quickShopSyncData(
                                context, cartIdByShopId, shopId, item.sku, -1, dataRequestListener
                            )
                        R.id.button_plus ->
                            ShoppingCartOperation.quickShopSyncData(
                                context, cartIdByShopId, shopId, item.sku, 1, dataRequestListener
                            )
                    }
                }
                inViewButton?.setOnClickListener {
                    when (it.id) {
                        R.id.button_minus ->
                            ShoppingCartOperation.quickShopSyncData(
                                context, cartIdByShopId, shopId, item.sku, -1, dataRequestListener
                            )
                        R.id.button_plus ->
                            ShoppingCartOperation.quickShopSyncData(
                                context, cartIdByShopId, shopId, item.sku, 1, dataRequestListener
                            )
                    }
                }
            }
        }
    }

    /**
     * Must run after the view exists, since it looks up the submit button; a null shop_id becomes
     * 0, which startSync refuses.
     */
    fun init(shopVo: QrShopVo) {
        isStartScan = true
        shopId = shopVo.shop_id ?: 0
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // The submit button only runs the login check here.
            UserOperation.checkAndLogin(context)
        }
    }

    companion object {
        const val BUNDLE_SHOP = "BUNDLE_SHOP"
    }
}
