/*
 * Shows a bottom dialog where the user picks a shipping method for an order, with one tab for each
 * method in the hosting activity's order response. onViewCreated builds a PositionStatus for each
 * method and a page fragment for each known type. It then wires MagicIndicator tabs whose clicks
 * call switchPages, which shows the chosen page, hides the others and updates the submit button
 * from that method's status. switchPages also records currentMethodType, which the submit button
 * posts on the event bus before closing the dialog. The first tab shown is the method whose type
 * matches the string passed to newInstance.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.bus.BusManager
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class OrderShipDialogFragment : DialogFragment() {

    companion object {
        /**
         * newInstance stores the preselected method type under this key, and onViewCreated reads
         * it back.
         */
        const val ARGS_SHIP_METHOD = "ARGS_SHIP_METHOD"
        const val ARGS_SHIP_ITEM_POSITION = "ARGS_SHIP_ITEM_POSITION"
        /**
         * type may be null, in which case no method matches and the first tab is selected.
         */
        fun newInstance(type: String?): OrderShipDialogFragment {
            val args = Bundle()
            args.putString(ARGS_SHIP_METHOD, type)
            val fragment = OrderShipDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Page fragments built in onViewCreated; switchPages indexes into this list by tab position.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * One entry per delivery method, in list order; switchPages reads the entry at the selected
     * page.
     */
    private val submitStatusList: MutableList<PositionStatus> = mutableListOf()
    /**
     * Status of the page last shown by switchPages; it stays null until the first switchPages
     * call.
     */
    private var currentMethodType :PositionStatus? = null

    /**
     * Runs after the dialog exists, so its window can be anchored to the bottom edge at full width
     * with a slide animation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window!!.run {
            val params = attributes
            setWindowAnimations(R.style.anim_bottom)
            params.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning attributes is what applies the changed gravity and width to the
                // window.
                attributes = params
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_ship_pager_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val close = view.findViewById<View>(R.id.iv_close)
        close?.setOnClickListener {
            dismiss()
        }
        val submit = view.findViewById<View>(R.id.tv_submit)
        submit?.setOnClickListener {
            // Posts the status of the method currently shown, or null if no page was ever shown,
            // then closes the dialog.
            BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD",currentMethodType)
            dismiss()
        }
        val method = arguments?.getString(ARGS_SHIP_METHOD)
        // The host activity supplies the order data; if it is not an OrderDataHandler or has no
        // method list, the method returns here and builds no tabs or pages.
        val activity = activity as? OrderDataHandler
        val handler = activity?.handleOrderResponse()
        val methodVoList = handler?.delivery_method?.delivery_method_list ?: return
        // Defaults to the first tab; when several methods share the requested type, the last one's
        // index wins.
        var position = 0
        val helper = FragmentContainerHelper()
        methodVoList.forEachIndexed { index, methodVo ->
            if (methodVo.type == method) {
                position = index
            }
            // status comes from support and desc from nonsupport_desc, so an unsupported method
            // labels the submit button with its reason.
            submitStatusList.add(index,PositionStatus(methodVo.type,methodVo.support,methodVo.ignore_gift_stock, methodVo.nonsupport_desc))
            // 自主专递
            when (methodVo.type) {
                "j" -> {
                    // Only types j, mt and ms produce a page, and for mt and ms the support flag
                    // picks the support or nonsupport variant.
                    fragments.add(ShipExpressFragment.newInstance(index))
                }
                "mt" -> {
                    if (methodVo.support == true) {
                        val mtSupport = ShipStoreSupportFragment.newInstance(index)
                        // Both store-delivery pages get a callback that closes this dialog.
                        mtSupport.setCallback(object : Callback {
                            override fun callback() {
                                dismiss()
                            }
                        })
                        fragments.add(mtSupport)
                    } else {
                        val mtSupport = ShipStoreNonsupportFragment.newInstance(index)
                        mtSupport.setCallback(object : Callback {
                            override fun callback() {
                                dismiss()
                            }
                        })
                        fragments.add(mtSupport)
                    }
                }
                "ms" -> {
                    if (methodVo.support == true) {
                        fragments.add(ShipFlashSupportFragment.newInstance(index))
                    } else {
                        fragments.add(ShipFlashNonsupportFragment.newInstance(index))
                    }
                }
            }
        }
        // 获取MagicIndicator并初始化导航
        val magicIndicator: MagicIndicator = view.findViewById(R.id.view_indicator)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // One tab per method, the same count as submitStatusList.
            override fun getCount(): Int = methodVoList.size

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = object : SimplePagerTitleView(context) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTextColor(Color.parseColor("#ffffff"))
                        setBackgroundResource(R.drawable.shape_gradient_ff9100_ff5600)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTextColor(Color.parseColor("#ff5000"))
                        setBackgroundResource(R.drawable.bg_transparent_place_holder)
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
                colorTransitionPagerTitleView.text = methodVoList[pos].name
                colorTransitionPagerTitleView.textSize = 14f
                val headPadding = UIUtil.dip2px(context, 13.0)
                colorTransitionPagerTitleView.setPadding(headPadding, 0, headPadding, 0)
                colorTransitionPagerTitleView.setOnClickListener {
                    // Moves the tab highlight first, then swaps the visible page and the submit
                    // state.
                    helper.handlePageSelected(pos)
                    switchPages(pos)
                }
                return colorTransitionPagerTitleView
            }

            // Returning null draws no indicator line, so the selection shows only through the
            // title styling set in onSelected.
            override fun getIndicator(context: Context?): Nothing? {
                return null
            }
        }
        magicIndicator.navigator = commonNavigator

        //加图片间隔
        val titleContainer: LinearLayout = commonNavigator.titleContainer
        // Places the divider drawable between tabs only, not before the first tab or after the
        // last.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable = resources.getDrawable(R.drawable.space_default_w_divider)

        helper.attachMagicIndicator(magicIndicator)
        // Selects the initial tab without animation before showing its page.
        helper.handlePageSelected(position, false)
        switchPages(position)
    }

    /**
     * Each fragment is added the first time its page is selected and is afterwards only shown or
     * hidden, so a page keeps its state while the dialog stays open.
     */
    fun switchPages(page: Int) {
        // Does nothing when the fragment has no activity or the activity is finishing.
        val activity = this.activity ?: return
        if (activity.isFinishing) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (index == page) {
                if (fragment.isAdded) {
                    transaction.show(fragment)
                } else {
                    transaction.add(R.id.fragment_recommend_container, fragment)
                }
            } else {
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        // commitAllowingStateLoss lets the switch go ahead even after state was saved, though the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss()
        val positionStatus = submitStatusList[page]
        val submit = requireView().findViewById<TextView>(R.id.tv_submit)
        // A method can be submitted when it is supported or when gift stock is ignored; for
        // example, support false with ignore_gift_stock true still enables the button.
        submit.isEnabled = positionStatus.status == true || positionStatus.ignoreGiftStock == true
        // Uses the default label when the method gives no nonsupport description.
        submit.text = positionStatus.desc ?: "确定"
        currentMethodType = positionStatus
    }

    /**
     * Holds one delivery method's fields, and is also the event payload sent on submit.
     */
    data class PositionStatus(
        val type:String?,
        val status:Boolean?,
        val ignoreGiftStock:Boolean?,
        var desc: String?,
    )

    /**
     * Lets the store-delivery pages ask this dialog to dismiss itself.
     */
    interface Callback {
        fun callback()
    }
}
