/*
 * Shows a two-tab shopping cart (shopType 0 for the shop tab, 1 for the store tab) as a
 * RecyclerView of cart sections, followed by paged guess-like items, with a bottom settlement bar
 * and an edit bar. The fragment implements IShoppingCartView: it asks ShoppingCartPresenter for
 * data, and the presenter answers through the load* callbacks, which fill the adapter and the
 * price, count and vip views. Cart actions such as submitting, selecting all, deleting and moving
 * items to favourites go to the IShoppingCartOptions web view object, which is also handed to the
 * adapter. onLazyInitView must create the presenter and the web view before initRecyclerView. Most
 * requests first show the dialogHUB progress, which loadShoppingCartData or
 * loadShoppingCartDataError then dismisses.
 */
package com.dorvino.pelvavik.ui.shoppingcartref

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.ShoppingCartSectionVo
import com.dorvino.pelvavik.model.response.ProductStandardResponse2
import com.dorvino.pelvavik.model.response.ShoppingCartResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.user.LoginActivity
import com.dorvino.pelvavik.ui.fragment.product.IProductStandardCallback
import com.dorvino.pelvavik.ui.fragment.product.ProductListDialogFragment
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardDialogFragment
import com.dorvino.pelvavik.ui.shoppingcartref.presenter.ShoppingCartPresenter
import com.dorvino.pelvavik.ui.shoppingcartref.shoppingcartjs.IShoppingCartOptions
import com.dorvino.pelvavik.ui.shoppingcartref.shoppingcartjs.ShoppingCartJsWebView
import com.dorvino.pelvavik.ui.shoppingcartref.view.IShoppingCartView
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.BaseFrameActivity
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.PullViewHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ClickUtils
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.countdown.CountdownCenter
import com.pelvavik.library.le_library.comm.utils.countdown.ICountDownCenter
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.PriceInfoVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.ui.BaseFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import `in`.srain.cube.views.ptr.PtrFrameLayout

class RootShoppingCartFragment : BaseFragment(), View.OnClickListener, IShoppingCartView {

    /**
     * Created in initRecyclerView, so it is null before onLazyInitView runs; every use goes
     * through ?. and does nothing until then.
     */
    private var mAdapter: BaseShoppingCartAdapter? = null
    /**
     * Built in onLazyInitView with this fragment as its view, so its results come back through the
     * IShoppingCartView overrides below.
     */
    private var mPresenter: ShoppingCartPresenter? = null
    /**
     * Holds the ShoppingCartJsWebView that onLazyInitView adds to ll_root; it is stored as the
     * interface and cast back only when it is added to the layout.
     */
    private var mWebView: IShoppingCartOptions? = null
    /**
     * True while the edit bar (ll_cart_edit) is shown. It is copied into mAdapter.isEdit on every
     * change, and switching tabs resets it to false.
     */
    private var isEdit = false
    /**
     * Ticks every 1000 ms for the rows of rcv_root; its observers are removed in onDestroy.
     */
    private var countDownCenter: ICountDownCenter? = null

    /**
     * Must be set through setShowLeftButton before onLazyInitView, which reads it only once to
     * decide whether iv_back is visible.
     */
    private var isShowLeftButton: Boolean = false
    /**
     * 0 is the shop tab and 1 is the store tab. It selects the web view cart type ("1" or "4") and
     * the operation type in onActivityResult (1 or 5), and the settlement and edit bars are
     * changed only while it is 0.
     */
    private var shopType: Int = 0
    /**
     * Placeholder header that replaces all other headers when the cart is empty; it is built in
     * onLazyInitView.
     */
    private var emptyHeader: EmptyLayout? = null


    /**
     * Sets up the two-column grid, the per-column margins, load-more paging and pull-to-refresh.
     * It relies on mWebView already existing, because the adapter is given that instance when it
     * is constructed.
     */
    private fun initRecyclerView() {
        countDownCenter = CountdownCenter(1000, false)
        countDownCenter?.bindRecyclerView(requireView().findViewById(R.id.rcv_root))
        mAdapter = BaseShoppingCartAdapter(countDownCenter, mWebView)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_root)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, items are not moved between spans after layout, so the margins
        // chosen from spanIndex below stay matched to the column each item sits in.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Pixel sizes are computed once, on first use by the decoration.
            val space10 by lazy { SizeUtils.dp2px(10f) }
            val space4 by lazy { SizeUtils.dp2px(4f) }

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val lp = view.layoutParams
                // Only staggered-grid params expose spanIndex; other params are left unchanged.
                if (lp is StaggeredGridLayoutManager.LayoutParams) {
                    val position = parent.getChildLayoutPosition(view)
                    // 1003: item view type of the two-column guess-like items
                    when (parent.adapter?.getItemViewType(position)) {
                        1003 -> {
                            // Margins are written into the item's layout params instead of
                            // outRect. With 10dp and 4dp, the left column gets 10dp outside and
                            // 2dp inside, and the right column gets 2dp inside and 10dp outside,
                            // so the columns are 4dp apart with equal outer edges.
                            if (lp.spanIndex == 0) {
                                lp.setMargins(space10, space4, space4 / 2, 0)
                            } else {
                                lp.setMargins(space4 / 2, space4, space10, 0)
                            }
                            view.layoutParams = lp
                        }
                        else -> {}
                    }
                }
            }
        })
        // Removes item animations, so replacing data or toggling rows redraws without animating.
        recyclerView.itemAnimator = null
        recyclerView.adapter = mAdapter
        // Reaching the end of the list asks for the next guess-like page; the presenter answers
        // through loadGuessLike or loadGuessLikeError.
        mAdapter?.setOnLoadMoreListener(
            { mPresenter?.requestGuessLike() },
            requireView().findViewById(R.id.rcv_root)
        )
        // A pull reloads the whole cart; loadShoppingCartData and loadShoppingCartDataError call
        // refreshComplete to end the pull state.
        PullViewHelper.bindView(
            activity,
            requireView().findViewById<PtrFrameLayout>(R.id.view_refresh),
            object : PullViewHelper.LePullListener<PtrFrameLayout> {
                override fun onPull(refreshLayout: PtrFrameLayout) {
                    mPresenter?.requestAllCartData()
                }
            })
    }


    /**
     * A selected tab is bold at 17dp and an unselected one is normal at 13dp. A null flag counts
     * as unselected, and views that are not TextViews are ignored.
     */
    private fun setTabTextStyle(selected: Boolean?, view: View?) {
        if (view is TextView) {
            if (selected == true) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            } else {
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
        }
    }


    /**
     * A new header is inflated on every call, but it is added only when the adapter has no header
     * at all. A header already present, including emptyHeader, blocks it. When the vip header is
     * not visible, every header is removed, emptyHeader included.
     */
    override fun loadBusinessVip(
        isVisibleVip: Boolean?,
        isUseVip: Boolean?,
        companySaleMessage: String?,
    ) {
        val headerView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.view_shopping_cart_business_vip, requireView().findViewById(R.id.rcv_root), false)
        // An empty or null message gives the generic label; otherwise the message is formatted
        // into the label as the balance.
        headerView.findViewById<TextView>(R.id.tv_company_message).text =
            if (TextUtils.isEmpty(companySaleMessage)) "企业尊享价(点击开关选择更优惠价格)" else String.format(
                "企业尊享价(本月内购余额%s元)", companySaleMessage
            )
        headerView.findViewById<CheckBox>(R.id.cb_vip)?.apply {
            isChecked = isUseVip ?: false
            // The click handler runs after the box has toggled, so the cart is reloaded with the
            // new checked state while the transparent progress is shown.
            setOnClickListener { view ->
                dialogHUB.showTransparentProgress()
                mPresenter?.requestAllCartData(this.isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        if (isVisibleVip == true) {
            if ((mAdapter?.headerLayoutCount ?: 0) == 0) {
                mAdapter?.addHeaderView(headerView)
            }
        } else {
            mAdapter?.removeAllHeaderView()
        }
    }

    /**
     * Each count is parsed as an Int, and null or non-numeric text becomes 0 before
     * getShoppingCartDisplayCount formats it into the tab label.
     */
    override fun loadCartNum(mallNum: String?, shopNum: String?) {
        val tv_shop_button = requireView().findViewById<TextView>(R.id.tv_shop_button)
        tv_shop_button.text = String.format("商城(%s)", ShoppingCartOperation.getShoppingCartDisplayCount(mallNum?.toIntOrNull() ?: 0))
        val tv_store_button = requireView().findViewById<TextView>(R.id.tv_store_button)
        tv_store_button.text = String.format("门店(%s)", ShoppingCartOperation.getShoppingCartDisplayCount(shopNum?.toIntOrNull() ?: 0))
    }


    /**
     * Appends a page of guess-like sections. Even when the list is null, the load-more state is
     * still closed: isEnd true stops paging, and anything else allows the next request.
     */
    override fun loadGuessLike(isEnd: Boolean?, guessLikeList: MutableList<ShoppingCartSectionVo>?) {
        guessLikeList?.let {
            mAdapter?.addData(it)
        }
        if (isEnd == true) {
            mAdapter?.loadMoreEnd()
        } else {
            mAdapter?.loadMoreComplete()
        }
    }

    override fun loadGuessLikeError() {
        mAdapter?.loadMoreFail()
    }

    /**
     * There are three cases. A vip who can renew sees the button with the renew text, a vip who
     * cannot renew has the button hidden, and a non-vip sees it with the open text. Click
     * listeners are attached again on every call.
     */
    override fun loadLeVip(isLeVip: Boolean?, isRenewals: Boolean?, leVipMessage: String?) {
        //是否是超级会员
        if (isLeVip == true) {
            if (isRenewals == true) {
                requireView().findViewById<TextView>(R.id.tv_buy_vip).text = "立即续费"
                requireView().findViewById<TextView>(R.id.tv_buy_vip).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_buy_vip).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_buy_vip).text = "立即开通"
            requireView().findViewById<TextView>(R.id.tv_buy_vip).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_buy_vip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_top_le_vip_desc).setOnClickListener(this)
        // An empty message leaves the previous text of tv_top_le_vip_desc in place; otherwise the
        // text is rendered as HTML.
        if (!TextUtils.isEmpty(leVipMessage)) {
            requireView().findViewById<TextView>(R.id.tv_top_le_vip_desc).text = ViewUtil.getHtml(leVipMessage)
        }
    }

    /**
     * When show_price_detail is true, the coupon line gets a tip icon and a click that opens the
     * presenter's discount dialog. Otherwise both are cleared, so no listener from an earlier
     * response is left behind.
     */
    override fun loadPriceInfo(priceInfo: PriceInfoVo?, couponMoney: String?, totalMoney: String?) {
        if (priceInfo?.show_price_detail == true) {
            requireView().findViewById<TextView>(R.id.tv_coupon_money).setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(R.drawable.public_tip_black), null
            )
            requireView().findViewById<TextView>(R.id.tv_coupon_money).setOnClickListener {
                mPresenter?.showDiscountDialog(priceInfo)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_coupon_money).setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null
            )
            requireView().findViewById<TextView>(R.id.tv_coupon_money).setOnClickListener(null)
        }
        // Both amounts go through PriceUtils.getPrice; the total is also turned into a span with
        // mixed text sizes.
        requireView().findViewById<TextView>(R.id.tv_total_money).text =
            PriceUtils.trans2Span(PriceUtils.getPrice(totalMoney), 12, 17, 12)
        requireView().findViewById<TextView>(R.id.tv_coupon_money).text = String.format("已优惠：%s", PriceUtils.getPrice(couponMoney))
    }

    /**
     * Ends any progress and pull refresh first. A null list, or one with exactly one section,
     * counts as empty: all headers are removed and only emptyHeader is shown. Otherwise only
     * emptyHeader is removed, so a vip header stays. Afterwards the select-all box and the
     * settlement count are read back from the adapter. For example, three checked items give a
     * button label with 3.
     */
    override fun loadShoppingCartData(transShoppingCartData: MutableList<ShoppingCartSectionVo>?) {
        dialogHUB?.dismiss()
        requireView().findViewById<PtrFrameLayout>(R.id.view_refresh).refreshComplete()
        if (transShoppingCartData == null || transShoppingCartData?.size == 1) {
            // The bars are changed only on the shop tab; switching to the store tab has already
            // hidden them.
            if (shopType == 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_cart_edit)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_settlement).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            }
            mAdapter?.removeAllHeaderView()
            mAdapter?.addHeaderView(emptyHeader)
            // The empty case still passes the list to the adapter, so a single remaining section
            // is still shown below emptyHeader.
            mAdapter?.setNewData(transShoppingCartData)
        } else {
            if (shopType == 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_settlement).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            }
            mAdapter?.removeHeaderView(emptyHeader)
            mAdapter?.setNewData(transShoppingCartData)
        }
        requireView().findViewById<CheckBox>(R.id.cb_select_all).isChecked = mAdapter?.isAllSelect() == true
        val btn_settlement = requireView().findViewById<Button>(R.id.button_settlement)
        btn_settlement?.let {
            it.text = String.format("去结算(%s)", ShoppingCartOperation.getShoppingCartDisplayCount(mAdapter?.getCheckedCount() ?: 0))
        }
    }

    /**
     * Stops the pull and the progress but leaves the current list unchanged.
     */
    override fun loadShoppingCartDataError() {
        requireView().findViewById<PtrFrameLayout>(R.id.view_refresh).refreshComplete()
        dialogHUB.dismiss()
    }

    /**
     * Opens the spec picker with the product's current sku and quantity. On submit, the presenter
     * is asked to swap the product's old sku for the chosen one with the new quantity, group type
     * and pop shop id. The dialog is shown only when fragmentManager is not null.
     */
    override fun loadSpuDialog(product: ShoppingCartProductSingleVo?, response: ProductStandardResponse2) {
        dialogHUB?.dismiss()
        val standardDialogFragment =
            ProductStandardDialogFragment.newInstance(product?.sku, response, product?.quantity, "完成")
        standardDialogFragment.setProductStandardCallback(object :
            IProductStandardCallback {
            override fun submitCart(sku: String?, quantity: Int) {
                mPresenter?.requestChangeSpu(
                    "0", product?.nativeGroupType, quantity, product?.sku, sku, "1",
                    product?.nativePopShopId
                )
                standardDialogFragment.dismiss()
            }
        })
        fragmentManager?.let {
            standardDialogFragment.show(
                it,
                "fragment_standard_select_layout"
            )
        }
    }

    /**
     * The progress stays until loadShoppingCartData or loadShoppingCartDataError dismisses it.
     */
    override fun loadTransDialog() {
        dialogHUB.showTransparentProgress()
    }

    /**
     * The check box is synced 100 ms later, on a Handler bound to the calling thread's looper. It
     * reflects mAdapter.isAllSelect() at that moment, not at the time of the call.
     */
    override fun notifyEditCheckedAllStatus() {

        Handler().postDelayed({
            val edit_select_all = requireView().findViewById<CheckBox>(R.id.cb_edit_select_all)
            edit_select_all?.isChecked = mAdapter?.isAllSelect() == true
        }, 100)
    }

    /**
     * Handles only request code 0 with RESULT_OK. It reads the ext count (default 0), the selected
     * products and the shop id (default -1000), then sends them to the cart operation for type 1
     * on the shop tab or type 5 otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            dialogHUB.showTransparentProgress()
            val extNum = data!!.getIntExtra("RESULT_DATA_EXT", 0)
            val selectList: ArrayList<ShoppingCartProductSingleVo> =
                data.getParcelableArrayListExtra<ShoppingCartProductSingleVo>("RESULT_DATA_SELECT_PRODUCT")
            val shopId = data.getIntExtra("SHOP_ID", -1000)
            ShoppingCartOperation.getShoppingCartOperation(
                activity, if (getShopType() == 0) 1 else 5
            ).updatePromotionExtProduct(
                activity, extNum, selectList, shopId, object : LeRequestListener() {

                    override fun onRequestSuccess(url: String, context: HttpContext) {
                        mPresenter?.requestAllCartData()
                    }

                    // The progress is dismissed on completion, which runs for both success and
                    // failure. Success re-pulls the cart; failure does nothing.
                    override fun onHttpRequestComplete(url: String, context: HttpContext) {
                        super.onHttpRequestComplete(url, context)
                        dialogHUB.dismiss()
                    }

                    override fun onRequestFailed(url: String, context: HttpContext) {
                    }
                })
        }
    }

    /**
     * One dispatcher for every view whose listener is this fragment. Tracking runs once at the end
     * for each branch, except the not-logged-in favourite path, which tracks before it returns
     * early.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                pushActivity(LoginActivity::class.java)
            }
            R.id.iv_close_tips -> {
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }
            R.id.tv_top_le_vip_desc -> {
                if (!ClickUtils.isFastClick()) {
                    mPresenter?.requestVipCashBack()
                }
            }
            // Switching to the store tab leaves edit mode and points the presenter at the store
            // URL provider. It reloads the web view as cart type "4" and hides the edit and
            // settlement bars. shopType becomes 1 before requestAllCartData, so getShopType()
            // already returns 1 when the request starts.
            R.id.tv_store_button -> {
                isEdit = false
                requireView().findViewById<LinearLayout>(R.id.ll_cart_edit).visibility = View.GONE
                mAdapter?.isEdit = isEdit
                mPresenter?.loadUrlProvider(WebStoreCartUrlProvider())
                mWebView?.reload(
                    "4", ShoppingCartOperation.ShoppingCartProvider.getCartId(
                        context, 1
                    ).toString()
                )
                requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_settlement).visibility = View.GONE

                setTabTextStyle(true, v)
                setTabTextStyle(false, requireView().findViewById<TextView>(R.id.tv_shop_button))
                dialogHUB.showTransparentProgress()
                shopType = 1
                mPresenter?.requestAllCartData()
                AppTrackUtils.saveFrom(null, null, "门店购物车")
            }
            // This mirrors the store branch for the shop tab: the common URL provider, web cart
            // type "1", edit and settlement bars shown, and shopType 0 before the reload.
            R.id.tv_shop_button -> {
                isEdit = false
                requireView().findViewById<LinearLayout>(R.id.ll_cart_edit).visibility = View.GONE
                mAdapter?.isEdit = isEdit
                mPresenter?.loadUrlProvider(CommonCartUrlProvider())
                mWebView?.reload(
                    "1", ShoppingCartOperation.ShoppingCartProvider.getCartId(
                        context, 1
                    ).toString()
                )
                requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_settlement).visibility = View.VISIBLE

                setTabTextStyle(true, v)
                setTabTextStyle(false, requireView().findViewById<TextView>(R.id.tv_store_button))
                dialogHUB.showTransparentProgress()
                shopType = 0
                mPresenter?.requestAllCartData()
                AppTrackUtils.saveFrom(null, null, "商城购物车")
            }
            // The edit-mode select-all changes only the adapter's selection. The normal select-all
            // below also pushes the state to the web view as "true" or "false".
            R.id.cb_edit_select_all -> {
                val mCheckBox = v as CheckBox
                mAdapter?.checkedAllSelect(mCheckBox.isChecked)
            }
            // Submitting needs a logged-in user; otherwise the login screen opens instead.
            R.id.button_settlement -> {
                if (TokenOperation.isLogin(activity)) {
                    mWebView?.goSubmitOrder()
                } else {
                    pushActivity(LoginActivity::class.java)
                }
            }
            R.id.cb_select_all -> {
                val mCheckBox = v as CheckBox
                mAdapter?.checkedAllSelect(mCheckBox.isChecked)
                mWebView?.updateAllProductCheckStatus(mCheckBox.isChecked.toString())
            }
            // Entering edit mode resets nativeEditCheck to 0 on every row's product, so the edit
            // selection starts empty. In both directions the flag is flipped and the whole list is
            // redrawn.
            R.id.tv_edit -> {
                if (isEdit) {
                    requireView().findViewById<LinearLayout>(R.id.ll_cart_edit).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_cart_edit).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_edit).text = "完成"
                    mAdapter?.data?.forEach {
                        it.product?.nativeEditCheck = 0
                    }
                }
                isEdit = !isEdit
                mAdapter?.isEdit = isEdit
                mAdapter?.notifyDataSetChanged()
            }
            // Needs login and at least one checked root product, which are copied into a new list.
            // The confirm action uses the dialog's "no" slot, since setNoBtn carries the confirm
            // label and setOkBtn the cancel label.
            R.id.btn_add_favorite -> {
                if (!TokenOperation.isLogin(activity)) {
                    pushActivity(LoginActivity::class.java)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val productList = arrayListOf<ShoppingCartProductSingleVo>()
                mAdapter?.getCheckedRootProductList()?.forEach {
                    productList.add(it)
                }
                if (productList.isEmpty()) {
                    ToastUtils.showMessage(context, "亲，选择商品后才能移入收藏夹哦")
                } else {
                    val builder = DialogViewHelper.DialogViewBuilder()
                    builder.setTitle("温馨提示")
                    builder.setNoBtn("确定")
                    builder.setOkBtn("取消")
                    // The web view first deletes the products from the cart and then moves the
                    // same list to favourites.
                    builder.setNoListener { view ->
                        mWebView?.deleteAllSelectProduct(productList)
                        mWebView?.moveAllSelectProToLikeList(productList)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                    builder.setHideCloseBtn(true)
                    builder.setMarginLeft(ViewUtil.dip2px(activity, 40F))
                    builder.setMarginRight(ViewUtil.dip2px(activity, 40F))
                    builder.setAnimation(0)
                    builder.setMessage("是否将商品移到收藏夹？")
                    activity?.run {
                        DialogViewHelper.buildLeDialog(this, builder).show()
                    }
                }
            }
            // Unlike moving to favourites, deleting does not check login. The confirmation message
            // includes the number of selected products.
            R.id.btn_delete_product -> {
                val productList = arrayListOf<ShoppingCartProductSingleVo>()
                mAdapter?.getCheckedRootProductList()?.forEach {
                    productList.add(it)
                }
                if (productList.isEmpty()) {
                    ToastUtils.showMessage(activity, "没有选中任何商品")
                } else {
                    val builder = DialogViewHelper.DialogViewBuilder()
                    builder.setTitle("温馨提示")
                    builder.setNoBtn("确定")
                    builder.setOkBtn("取消")
                    builder.setNoListener { view ->
                        mWebView?.deleteAllSelectProduct(productList)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                    builder.setHideCloseBtn(true)
                    builder.setMarginLeft(ViewUtil.dip2px(activity, 40F))
                    builder.setMarginRight(ViewUtil.dip2px(activity, 40F))
                    builder.setAnimation(0)
                    builder.setMessage("是否确认删除这 ${productList.size} 件商品？")
                    activity?.run {
                        DialogViewHelper.buildLeDialog(this, builder).show()
                    }
                }
            }
            // Opens the vip info page configured in LeSettingInfo in a WebViewActivity.
            R.id.tv_buy_vip -> {
                WebViewActivity.pushBusUrl(activity, LeSettingInfo.get().setting.le_vip_info_url)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Detaches the countdown observers so the ticker stops updating rows of a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownCenter?.deleteObservers()
    }

    /**
     * On every resume, login state decides whether the login tip or the vip bar is shown, and then
     * the whole cart is reloaded behind the transparent progress.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (TokenOperation.isLogin(activity)) {
                requireView().findViewById<LinearLayout>(R.id.view_login_tips).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_le_vip).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.view_login_tips).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_le_vip).visibility = View.GONE
            }

            dialogHUB.showTransparentProgress()
            mPresenter?.requestAllCartData()
        }
    }

    /**
     * Gives the web view the raw cart response so it works from the same data the list was built
     * from.
     */
    override fun originData(response: ShoppingCartResponse?) {
        mWebView?.setOriginCartJson(response)
    }

    override fun resetLogList() {
        mAdapter?.resetLogList()
    }


    /**
     * Has effect only if called before onLazyInitView; later calls change the field without
     * switching tabs or reloading.
     */
    fun setShopType(shopType: Int) {
        this.shopType = shopType
    }

    /**
     * Returns the same value as getShopType, as a non-null Int.
     */
    fun getShopType_2(): Int {
        return shopType
    }

    fun setShowLeftButton(isShowLeftButton: Boolean) {
        this.isShowLeftButton = isShowLeftButton
    }

    fun isShowLeftButton(): Boolean {
        return isShowLeftButton
    }

    /**
     * Opens the exchange product list with the coupon, the selected sku and the candidates as
     * arguments. When the user checks an item there, the whole cart is reloaded. The dialog is
     * shown only when fragmentManager is not null.
     */
    override fun showCouponExchangeDialog(couponSkuVo: CouponsDetail?, sku: String?, productList: ArrayList<ProductBaseVo>?) {
        val fragmentCallback = ProductListDialogFragment()
        fragmentCallback.setCouponCheckedCallback(object : ProductListDialogFragment.CouponCheckedCallback {
            override fun onUserChecked() {
                mPresenter?.requestAllCartData()
            }
        })
        val data = Bundle()
        data.run {
            putSerializable("INTENT_COUPON_DETAIL", couponSkuVo)
            putSerializable("INTENT_SELECTED_SKU", sku)
            putParcelableArrayList("INTENT_PRODUCT_LIST", productList)
        }
        fragmentCallback.setArguments(data)
        fragmentManager?.run {
            fragmentCallback.show(this, "exchange_list")
        }
    }

    override fun getShopType(): Int? {
        return shopType
    }

    /**
     * Runs the one-time setup in order: presenter, web view on the shop cart, header chrome, empty
     * header, status bar spacer, logistics tip, click listeners and the list. It then optionally
     * switches to the store tab and finishes with the first cart load.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The presenter and web view are created, initialised and added to ll_root here, once.
        mPresenter = ShoppingCartPresenter(activity, this@RootShoppingCartFragment)
        mPresenter?.loadUrlProvider(CommonCartUrlProvider())
        mWebView = ShoppingCartJsWebView(activity, mPresenter)
        mWebView?.init(
            "1", ShoppingCartOperation.ShoppingCartProvider.getCartId(
                context, 1
            ).toString()
        )
        requireView().findViewById<LinearLayout>(R.id.ll_root).addView(mWebView as ShoppingCartJsWebView)
        // Hides the base navigation bar and its line, since this layout has its own header with
        // iv_back.
        navigationController.hideNavigationLine(true)
        navigationController.hideNavigation(true)
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = if (isShowLeftButton) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        AppTrackUtils.saveFrom(null, null, "商城购物车")
        // Sets 20dp of padding on the left of the settlement bar and 10dp on the right.
        requireView().findViewById<LinearLayout>(R.id.ll_settlement)?.setPadding(
            ViewUtil.dip2px(
                activity, 20f
            ), 0, ViewUtil.dip2px(activity, 10f), 0
        )
        emptyHeader = EmptyLayout(activity)
        // The empty header is 246dp tall.
        emptyHeader?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(activity, 246f))
        emptyHeader?.setEmptyContent("还没有商品，快为宝宝买起来吧~\n")
        emptyHeader?.setEmptyIconId(R.drawable.public_empty02)
        // Only for activities that fit the system bar, the spacer view is sized to the status bar
        // height so the content starts below it.
        if ((activity as? BaseFrameActivity)?.isFitSystemBar == true) {
            val view: View = findViewById(R.id.view_system_bar)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0
            )
            params.height = DeviceUtil.getStatusHeight(activity)
            view.layoutParams = params
        }
        if (!TextUtils.isEmpty(LeSettingInfo.get().setting.logistics_reminder)) {
            // The tip is shown only when the reminder text is non-empty and its position string
            // contains "1". For example, "1,3" shows it and "2" hides it; this is a substring
            // test, so "12" also matches.
            if (LeSettingInfo.get().setting.logistics_reminder_position != null && LeSettingInfo.get().setting.logistics_reminder_position.contains("1")) {
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip_content).text =
                    LeSettingInfo.get().setting.logistics_reminder
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_shop_button).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_store_button).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close_tips).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.button_settlement).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cb_edit_select_all).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cb_select_all).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_add_favorite).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_delete_product).setOnClickListener(this)
        // This must follow the web view creation, because the adapter captures the mWebView
        // in place at that moment.
        initRecyclerView()
        // When opened with shopType 1, a click on the store tab is simulated, so store mode goes
        // through the same path as a user tap. This runs after the listeners are attached.
        if (shopType == 1) {

            // performClick runs the tv_store_button branch of onClick, including its own progress
            // and data request.
            requireView().findViewById<TextView>(R.id.tv_store_button).performClick()
        }
        // The first load uses the full progress rather than the transparent one used by later
        // reloads.
        dialogHUB.showProgress()
        mPresenter?.requestAllCartData()
    }


    /**
     * The layout that supplies every view id looked up in this fragment.
     */
    override fun onLayoutInflate(): Int {
        return R.layout.fragment_root_shopping_cart
    }

    override fun onLazyOnResume(context: Context?) {

    }

}
