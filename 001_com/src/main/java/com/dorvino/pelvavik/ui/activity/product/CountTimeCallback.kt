/*
 * Formats each countdown tick into one TextView as hours:minutes:seconds.tenths, with a prefix
 * picked by type 1 (start) or 2 (end); any other type leaves the text unchanged.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.widget.TextView
import com.dorvino.pelvavik.comm.helper.CountDownHelper

internal class CountTimeCallback(private val type: Int, private val textView: TextView) : CountDownHelper.TimeCallBack {

    override fun onTick(day: Long, hour: Long, minute: Long, second: Long, millSecond: Long) {

        // Days fold into hours, so 1 day 3 hours shows "27"; millSecond / 100 gives tenths, so 450
        // ms shows "4".
        val timeString = unitFormat(day * 24 + hour) + ":" + unitFormat(minute) + ":" + unitFormat(second) + "." + millSecond / 100

        when (type) {
            1 -> textView.text = "距开始:  $timeString"
            2 -> textView.text = "距结束:  $timeString"
        }
    }

    override fun onFinish() {
        when (type) {
            1 -> textView.text = "距开始:  00:00:00.0"
            2 -> textView.text = "距结束:  00:00:00.0"
        }
    }


    private fun unitFormat(i: Long): String {
        return if (i < 10) "0$i" else "" + i
    }
}
