/*
 * Fills the ship-method section of the order submit page from the refreshed order info and writes
 * the chosen method code into the submit request. Build it with the root view, call isHt if
 * needed, then call initData each time the order info refreshes. initData picks one of three
 * cases: forced express, a fixed label with no choices, or a switchable layout built from
 * delivery_method_list. Taps on the method row or the option views open OrderShipDialogFragment or
 * post EVENT_CHOOSE_SHIP_METHOD on the bus. The page that receives that event then refreshes and
 * calls initData again.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.RefreshOrderInfo
import com.dorvino.pelvavik.model.request.SubmitOrderRequest
import com.dorvino.pelvavik.ui.fragment.order.OrderShipDialogFragment
import com.dorvino.pelvavik.ui.fragment.order.OrderUtils
import com.dalsaza.libs.core.comm.bus.BusManager
import com.pelvavik.library.le_library.model.FlashInfo

/**
 * 刷新结算页面的配送方式修改UI
 */
class SubmitOrderShipOption(val mContext: Context, val rootView: View) {

    /**
     * All views are looked up once, at construction. rootView must contain every one of these ids,
     * or assigning the missing view to these non-null properties throws.
     */
    private var shipLayout: View = rootView.findViewById(R.id.include_ship_layout)
    private var optionLayout: View = rootView.findViewById(R.id.cv_option_layout)
    private var nameView: TextView = rootView.findViewById(R.id.tv_ship_name)
    private var flagView: View = rootView.findViewById(R.id.iv_ship_flag)
    private var shipSwitchLayout: View = rootView.findViewById(R.id.ll_ship_switch_layout)
    private var titleView: TextView = rootView.findViewById(R.id.tv_ship_title)
    private var desLayout: View = rootView.findViewById(R.id.ll_ship_des_layout)
    private var desView: TextView = rootView.findViewById(R.id.tv_ship_des)
    private var optionView: TextView = rootView.findViewById(R.id.tv_ship_option)
    private var optionCheckView: CheckBox = rootView.findViewById(R.id.cb_ship_option)
    private var extraView: TextView = rootView.findViewById(R.id.tv_ship_extra)

    /**
     * When true, initData skips the server data and always shows express ("j") with no choices.
     */
    private var isHt = false

    fun registerEventObserver(): SubmitOrderShipOption {

        return this
    }

    fun unRegisterEventObserver(): SubmitOrderShipOption {

        return this
    }

    fun isHt(isHt: Boolean): SubmitOrderShipOption {
        this.isHt = isHt
        return this
    }

    /**
     * If time_limit is null or empty, the text is not changed, so it keeps whatever an earlier
     * call set.
     */
    private fun doInitDescView(info: FlashInfo.LightningTimeDetail?) {
        if (info?.time_limit.isNullOrEmpty()) return
        desView.text = String.format("预计%s送达", info?.time_limit)
    }

    /**
     * Any method other than "mt", "ms" or "j", including null, is written to the request as "j".
     * The flag and option layout are hidden. The row gets a no-op listener, which replaces any
     * dialog-opening listener set by an earlier initData call.
     */
    private fun doInitFixedView(shipMethod: String?, refreshOrderInfo: RefreshOrderInfo?, submitOrderRequest: SubmitOrderRequest?) {
        when (shipMethod) {
            "mt" -> {
                submitOrderRequest?.ship_method = shipMethod
                nameView.text = "门店自提"
            }
            "ms" -> {
                submitOrderRequest?.ship_method = shipMethod
                nameView.text = "乐友到家"
            }
            "j" -> {
                submitOrderRequest?.ship_method = shipMethod
                nameView.text = "普通快递"
            }
            else -> {
                submitOrderRequest?.ship_method = "j"
                nameView.text = "普通快递"
            }
        }
        flagView.visibility = View.GONE
        optionLayout.visibility = View.GONE
        shipSwitchLayout.setOnClickListener {  }
    }

    /**
     * The order of checks matters: isHt overrides everything, and an empty or missing method list
     * falls back to the fixed view before the lookup map is built.
     */
    fun initData(refreshOrderInfo: RefreshOrderInfo?, submitOrderRequest: SubmitOrderRequest?) {

        if (isHt) {
            doInitFixedView("j", refreshOrderInfo, submitOrderRequest)
            return
        }
        val shipMethod = refreshOrderInfo?.delivery_method?.ship_method
        if (refreshOrderInfo?.delivery_method?.delivery_method_list.isNullOrEmpty()) {
            doInitFixedView(shipMethod, refreshOrderInfo, submitOrderRequest)
            return
        }
        // Keys the options by type; if two entries share a type, associateBy keeps the last.
        val map = refreshOrderInfo?.delivery_method?.delivery_method_list?.associateBy { it.type }
        // The dialog opens only when the context is a FragmentActivity; otherwise the tap does
        // nothing. It receives the current method so it can mark it.
        shipSwitchLayout.setOnClickListener {
            if (mContext is FragmentActivity) {
                val shipDialogFragment = OrderShipDialogFragment.newInstance(shipMethod)
                shipDialogFragment.show(mContext.supportFragmentManager, "tag_order_ship_dialog_fragment")
            }
        }
        when (shipMethod) {
            "mt" -> {
                submitOrderRequest?.ship_method = shipMethod
                nameView.text = "门店自提"
                val info = map?.get(shipMethod)
                // Only the first shop is shown. With support true but an empty shop list, the
                // option card stays hidden.
                val shop = info?.shop_info_list?.firstOrNull()
                if (info?.support == true && shop != null) {
                    optionLayout.visibility = View.VISIBLE
                    extraView.visibility = View.VISIBLE
                    titleView.text = shop.shop_name
                    desView.text = shop?.distance_str
                    extraView.text = "地址:  ${shop?.shop_address}"
                    optionView.visibility = View.GONE
                    // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
                    optionCheckView.visibility = View.INVISIBLE
                    optionCheckView.isEnabled = false
                } else {
                    optionLayout.visibility = View.GONE
                }
            }
            "ms" -> {
                submitOrderRequest?.ship_method = shipMethod
                nameView.text = "乐友到家"
                val info = map?.get(shipMethod)
                if (info?.support == true) {
                    optionLayout.visibility = View.VISIBLE
                    titleView.text = "乐友到家"
                    doInitDescView(OrderUtils.getSelectFlashTimeInfo(refreshOrderInfo))
                    optionView.text = "修改"
                    optionView.visibility = View.VISIBLE
                    optionView.setOnClickListener {
                        if (mContext is FragmentActivity) {
                            val shipDialogFragment = OrderShipDialogFragment.newInstance(shipMethod)
                            shipDialogFragment.show(mContext.supportFragmentManager, "tag_order_ship_dialog_fragment")
                        }
                    }
                    optionCheckView.visibility = View.VISIBLE
                    optionCheckView.isEnabled = true
                    // Checked means the current method is "ms"; clicking the box asks to move away
                    // from it.
                    optionCheckView.isChecked = true
                    optionCheckView.setOnClickListener {
                        // A tap has already unchecked the box. If another method exists, its type
                        // is posted for the page to switch to. If none exists, a toast is shown
                        // and the box is re-checked so it still matches the current method.
                        OrderUtils.getAutoNextShipMethod(refreshOrderInfo, "ms")?.let { shipInfo ->
                            // 响应订单提交页的[配送方式]的「选择事件」
                            BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD", shipInfo.type)
                        } ?: run {
                            ToastUtils.showShort("没有其他配送方式了")
                            optionCheckView.isChecked = true
                        }
                    }
                    extraView.visibility = View.GONE
                } else {
                    optionLayout.visibility = View.GONE
                }
            }
            "j" -> {
                submitOrderRequest?.ship_method = shipMethod
                nameView.text = "普通快递"
                // While express is selected, this card offers the "ms" option, shown only when
                // "ms" is supported.
                val info = map?.get("ms")
                if (info?.support == true) {
                    optionLayout.visibility = View.VISIBLE
                    titleView.text = "乐友到家"
                    desView.text = refreshOrderInfo.pelvavik_flash.desc
                    optionView.visibility = View.GONE
                    optionCheckView.visibility = View.VISIBLE
                    optionCheckView.isEnabled = true
                    // Unchecked because "ms" is not the current method. Checking it posts "ms" as
                    // the new choice.
                    optionCheckView.isChecked = false
                    optionCheckView.setOnClickListener {
                        BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD", "ms")
                    }
                    extraView.visibility = View.GONE
                } else {
                    optionLayout.visibility = View.GONE
                }
            }
            else -> doInitFixedView("j", refreshOrderInfo, submitOrderRequest)
        }
    }


}
