/*
 * Bottom-anchored dialog that hosts a ProductListFragment, lets the user pick a product, and posts
 * it to the shopping cart against a coupon. The dialog's own arguments, which must carry a
 * CouponsDetail under INTENT_COUPON_DETAIL, are handed unchanged to the child list. On confirm,
 * the first selected item's sku and the coupon_id go out in a cart request with cart_product_type
 * 1. On success the registered CouponCheckedCallback is notified and the dialog dismisses itself.
 * Every ISupportFragment method and most lifecycle calls are forwarded to a
 * SupportFragmentDelegate, so the dialog works with the Fragmentation library's navigation and
 * animations.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.CouponsDetail
import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

class ProductListDialogFragment : DialogFragment(), ISupportFragment {

    companion object {
        const val INTENT_COUPON_DETAIL = "INTENT_COUPON_DETAIL"
    }

    /**
     * Each ISupportFragment method forwards to this delegate. Lifecycle overrides call it after
     * super, except onDestroyView and onDestroy, which call it before super.
     */
    private val mDelegate = SupportFragmentDelegate(this)

    /**
     * Filled in onAttach from the delegate's activity.
     */
    private var _mActivity: FragmentActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout holds both fg_content and listview_main; onViewCreated shows the first and
        // hides the second.
        return inflater.inflate(R.layout.dialog_select_coupon_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDelegate.onActivityCreated(savedInstanceState)
        // The `!!` throws if the dialog or its window is missing. Gravity, full width and the
        // animation style are applied here, once the window exists.
        val window = dialog?.window!!
        val lp = window.attributes
        window.setWindowAnimations(R.style.anim_bottom)
        lp.gravity = Gravity.BOTTOM
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is created before the click listener, so the listener reads the adapter's
        // current selection at click time.
        val productListFragment = ProductListFragment()
        val tvConfirm = view.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_confirm)
        tvConfirm?.setOnClickListener {
            // The non-null cast throws when confirm is tapped if INTENT_COUPON_DETAIL is absent.
            val couponDetail = arguments?.getSerializable(INTENT_COUPON_DETAIL) as CouponsDetail
            // The adapter must be a ProductListFragment.ProductAdapter. When several items are
            // selected, only the first is sent.
            if ((productListFragment.listViewDataBinder.adapter as ProductListFragment.ProductAdapter).getSelectItem().isNotEmpty()) {
                val type = 1;
                val vo = (productListFragment.listViewDataBinder.adapter as ProductListFragment.ProductAdapter)
                    .getSelectItem()[0]

                val request = PostShoppingCartRequest(vo.sku, null, 1, 0)
                request.cart_product_type = type
                request.user_coupon_no = couponDetail.coupon_id

                ShoppingCartOperation(ShoppingCartUrlProvider()).postShoppingCart(
                    context,
                    request
                ) { response ->
                    if (context != null) {
                        // Only CODE_OK counts as success: it shows a toast, calls the callback,
                        // then dismisses. Any other code shows the server message, or an empty
                        // toast when the message is empty.
                        if (response.header.res_code == LeConstant.CODE.CODE_OK) {
                            ToastUtils.showMessage(activity, "成功更换商品")
                            if (callback != null && callback != null) {
                                callback!!.onUserChecked()
                            }
                            dismiss()
                        } else {
                            ToastUtils.showMessage(
                                context,
                                if (response.header.message.isNotEmpty()) response.header.message else ""
                            )
                        }
                    }
                }
            } else {
                // With nothing selected, no request is sent and the dialog stays open.
                ToastUtils.showMessage(context, "请选择一件商品")
            }
        }
        view.setBackgroundResource(R.color.le_base_background)
        val dialogClose: View? = view.findViewByIdExt(R.id.iv_dialog_close)
        dialogClose?.setOnClickListener { dismiss() }
        // requireView() is the same view passed in here.
        requireView().findViewById<LinearLayout>(R.id.fg_content).visibility = View.VISIBLE
        requireView().findViewById<ListView>(R.id.listview_main).visibility = View.GONE
        // The child list fills fg_content. commitAllowingStateLoss lets the transaction go through
        // even after state has been saved.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        productListFragment.arguments = arguments
        fragmentTransaction.replace(R.id.fg_content, productListFragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * The callback is a plain field, so a dialog the framework re-creates starts with it null
     * until setCouponCheckedCallback is called again.
     */
    var callback: CouponCheckedCallback? = null

    interface CouponCheckedCallback {
        fun onUserChecked()
    }

    fun setCouponCheckedCallback(callback: CouponCheckedCallback) {
        this@ProductListDialogFragment.callback = callback
    }

    /**
     * The delegate gets the activity here, before onCreate, because its later callbacks depend on
     * it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mDelegate.onAttach(activity)
        _mActivity = mDelegate.activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for R.style.dialog to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    /**
     * The delegate chooses the enter and exit animation, so transitions match the other support
     * fragments.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return mDelegate.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDelegate.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
    }

    override fun onDestroyView() {
        mDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.setUserVisibleHint(isVisibleToUser)
    }

    override fun getSupportDelegate(): SupportFragmentDelegate {
        return mDelegate
    }

    override fun extraTransaction(): ExtraTransaction {
        return mDelegate.extraTransaction()
    }

    @Deprecated("Use {@link #post(Runnable)} instead.")
    override fun enqueueAction(runnable: Runnable) {
        mDelegate.enqueueAction(runnable)
    }

    override fun post(runnable: Runnable) {
        mDelegate.post(runnable)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        mDelegate.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        mDelegate.onLazyInitView(savedInstanceState)
    }

    override fun onSupportVisible() {
        mDelegate.onSupportVisible()
    }

    override fun onSupportInvisible() {
        mDelegate.onSupportInvisible()
    }

    override fun isSupportVisible(): Boolean {
        return mDelegate.isSupportVisible
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return mDelegate.fragmentAnimator
    }

    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        mDelegate.fragmentAnimator = fragmentAnimator
    }

    override fun setFragmentResult(resultCode: Int, bundle: Bundle) {
        mDelegate.setFragmentResult(resultCode, bundle)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        mDelegate.onFragmentResult(requestCode, resultCode, data)
    }

    override fun onNewBundle(args: Bundle) {
        mDelegate.onNewBundle(args)
    }

    override fun putNewBundle(newBundle: Bundle) {
        mDelegate.putNewBundle(newBundle)
    }

    /**
     * Back presses are decided by the delegate; the returned Boolean tells the caller whether it
     * consumed the event.
     */
    override fun onBackPressedSupport(): Boolean {
        return mDelegate.onBackPressedSupport()
    }
}
