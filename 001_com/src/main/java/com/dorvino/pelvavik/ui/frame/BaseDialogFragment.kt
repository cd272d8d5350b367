/*
 * Hosts a subclass's layout inside a shared dialog frame pinned full-width to the bottom of the
 * screen, and forwards Fragmentation's ISupportFragment calls and lifecycle events to a
 * SupportFragmentDelegate. Most lifecycle callbacks call super and then the delegate, but
 * onDestroy and onDestroyView tear down the delegate first. Hidden, pause, resume, visible-hint
 * and view-created events are also reported to FragmentTrackHelper. The order of setup matters:
 * onCreate sets the dialog style, onActivityCreated adjusts the window once the dialog exists, and
 * onViewCreated adds onContentLayoutId() into ll_content_layout and wires the close icon.
 */
package com.dorvino.pelvavik.ui.frame

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dorvino.pelvavik.R
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseDialogFragment : DialogFragment(), ISupportFragment {

    /**
     * Every ISupportFragment method forwards to this delegate, so it must exist before any
     * callback runs; creating it when the field is initialized ensures that.
     */
    private val mDelegate = SupportFragmentDelegate(this)
    /**
     * Holds the delegate's activity from onAttach onward; it is null until then.
     */
    private var _mActivity: FragmentActivity? = null

    /**
     * Public holder for a listener, settable directly or through setCouponCheckedCallback; both
     * write this same field, so the last one set wins.
     */
    var callback: CouponCheckedCallback? = null

    interface CouponCheckedCallback {
        fun onUserChecked()
    }

    @Deprecated("Use {@link #post(Runnable)} instead.")
    override fun enqueueAction(runnable: Runnable) {
        mDelegate.enqueueAction(runnable)
    }

    override fun extraTransaction(): ExtraTransaction = mDelegate.extraTransaction()

    override fun getFragmentAnimator(): FragmentAnimator = mDelegate.fragmentAnimator

    override fun getSupportDelegate(): SupportFragmentDelegate = mDelegate

    override fun isSupportVisible() = mDelegate.isSupportVisible

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDelegate.onActivityCreated(savedInstanceState)
        // The window exists only after the dialog is created, so this runs here rather than in
        // onCreate; with no dialog, each safe call makes the step a no-op.
        val window = dialog?.window
        val params = window?.attributes
        window?.setWindowAnimations(R.style.anim_bottom)
        // Bottom gravity with MATCH_PARENT width turns the dialog into a full-width sheet;
        // assigning attributes back at the end is what applies the changed params.
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mDelegate.onAttach(activity)
        _mActivity = mDelegate.activity
    }

    override fun onBackPressedSupport() = mDelegate.onBackPressedSupport()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is built, which onCreate
        // satisfies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation =
        mDelegate.onCreateAnimation(transit, enter, nextAnim)

    override fun onCreateFragmentAnimator(): FragmentAnimator = mDelegate.onCreateFragmentAnimator()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only the shared frame; the subclass layout is added into it later, in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_base_dialog_layout, container)
    }

    @LayoutRes
    abstract fun onContentLayoutId(): Int

    /**
     * The delegate is torn down before super, the reverse of the creation order.
     */
    override fun onDestroy() {
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        mDelegate.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        mDelegate.onFragmentResult(requestCode, resultCode, data)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        mDelegate.onLazyInitView(savedInstanceState)
    }

    override fun onNewBundle(args: Bundle) {
        mDelegate.onNewBundle(args)
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDelegate.onSaveInstanceState(outState)
    }

    override fun onSupportInvisible() {
        mDelegate.onSupportInvisible()
    }

    override fun onSupportVisible() = mDelegate.onSupportVisible()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is inflated with no parent, so its root's own layout_width and layout_height
        // are not applied; addView gives it the LinearLayout's default params instead.
        val mRootView = LayoutInflater.from(context).inflate(onContentLayoutId(), null, false)
        view.findViewById<LinearLayout>(R.id.ll_content_layout).addView(
            mRootView
        )
        // If the frame has no view with this id, findViewById returns null and this call throws.
        view.findViewById<View>(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener {
            dismiss()
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun post(runnable: Runnable) {
        mDelegate.post(runnable)
    }

    override fun putNewBundle(newBundle: Bundle) {
        mDelegate.putNewBundle(newBundle)
    }

    fun setCouponCheckedCallback(callback: CouponCheckedCallback) {
        this.callback = callback
    }

    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        mDelegate.fragmentAnimator = fragmentAnimator
    }

    override fun setFragmentResult(resultCode: Int, bundle: Bundle) {
        mDelegate.setFragmentResult(resultCode, bundle)
    }

    fun setTitle(title: String?) {
        // view is null before onCreateView and after onDestroyView, so in those windows, or if the
        // id is absent, the title is silently not set.
        val titleV = view?.findViewById<TextView>(library.liuyh.com.lelibrary.R.id.tv_product_name)
        titleV?.text = title
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
