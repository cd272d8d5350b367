package com.dorvino.pelvavik.ui.activity.calendar

import android.view.View
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.model.Coupon

/**
 * 签到成功弹框的回调：领到的红包以弹出动画显示，开启提醒后勾选提醒开关。
 */
class SignInCallback(private val activity: CalendarActivity) : CalendarActivity.DialogCallback {

    override fun onCouponCallback(coupon: Coupon?) {
        activity.doInitRedWallet(coupon, true)
    }

    override fun onRemindCallback(open: Boolean) {
        activity.findViewById<View>(R.id.cb_sign_remind).isSelected = open
    }
}
