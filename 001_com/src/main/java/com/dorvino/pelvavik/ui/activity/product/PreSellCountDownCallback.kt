/*
 * Spreads each countdown tick across separate day, hour, minute and second TextViews. When the
 * countdown ends, it zeroes them and asks the activity to reload all data.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.widget.TextView
import com.dorvino.pelvavik.comm.helper.CountDownHelper

internal class PreSellCountDownCallback(private val dayView: TextView, private val hourView: TextView, private val minuteView: TextView, private val secView: TextView, private val activity: ProductPreSellDetailsActivity) : CountDownHelper.TimeCallBack {

    override fun onTick(day: Long, hour: Long, minute: Long, second: Long, millSecond: Long) {
        // The day text is empty at zero days and otherwise the count with a suffix; days are not
        // added into the hour field.
        val dayString = if (day == 0L) "" else "${day}天"
        val hourString = unitFormat(hour)
        val minuteString = unitFormat(minute)
        val secondString = unitFormat(second)
        val millSecondString = "${millSecond / 100}"
        dayView.text = dayString
        hourView.text = hourString
        minuteView.text = minuteString
        secView.text = "$secondString.$millSecondString"
    }

    /**
     * dayView is not reset here and keeps whatever the last tick wrote until the refresh redraws
     * the page.
     */
    override fun onFinish() {
        hourView.text = "00"
        minuteView.text = "00"
        secView.text = "00.0"
        activity.requestRefreshAllData()
    }

    private fun unitFormat(i: Long): String {
        return if (i < 10) "0$i" else "" + i
    }
}
