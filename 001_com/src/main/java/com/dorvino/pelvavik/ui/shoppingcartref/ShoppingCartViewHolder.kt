/*
 * Holds one shopping-cart row and redraws its seckill countdown text when a countdown notification
 * arrives. The ProductSkillVo set through setProductSkill is what update() passes, together with
 * the row's tv_sec_kill_countdown view, to bindCountView. bindCountView does the time math and
 * hides or shows the text, so setProductSkill must be called before any countdown can appear.
 */
package com.dorvino.pelvavik.ui.shoppingcartref

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.utils.GlobalUtil
import com.pelvavik.library.le_library.comm.utils.countdown.CountdownCenter
import com.pelvavik.library.le_library.model.ProductSkillVo
import java.util.Observable
import java.util.Observer

class ShoppingCartViewHolder(view: View) : BaseViewHolder(view), Observer {

    private var view: View? = view
    private var productSkill: ProductSkillVo? = null

    fun bindCountView(textView: TextView, timeBean: ProductSkillVo?) {
        if (timeBean != null && timeBean.skill_status == 1) {
            // Remaining time is end_time, parsed as yyyy-MM-dd HH:mm:ss, minus the server time, in
            // milliseconds. For example, 90000 ms left shows secPayToTime(90).
            val long = TimeUtils.string2Millis(timeBean.end_time, "yyyy-MM-dd HH:mm:ss") - GlobalUtil.getServiceTime(textView.context)
            if (long <= 0) {
                // Setting skill_status to 0 makes later notifications go straight to hiding the
                // text.
                timeBean.skill_status = 0
                textView.visibility = View.GONE
            } else {
                textView.text = "限时秒杀抢购，还剩 ${DateUtils.secPayToTime(long / 1000)}"
                textView.visibility = View.VISIBLE
            }
        } else {
            textView.visibility = View.GONE
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is CountdownCenter.PostionFL) {
            // Only rows whose layoutPosition lies in the inclusive range frist to last, and whose
            // view type is 1002, redraw.
            if (layoutPosition >= arg.frist && layoutPosition <= arg.last) {
                // 可见子项
                if (itemViewType == 1002) {
                    bindCountView(view?.findViewById<TextView>(R.id.tv_sec_kill_countdown) as TextView, productSkill)
                }
            }
        }
    }

    fun getProductSkill(): ProductSkillVo? {
        return productSkill
    }

    fun setProductSkill(productSkill: ProductSkillVo?) {
        this.productSkill = productSkill
    }
}
