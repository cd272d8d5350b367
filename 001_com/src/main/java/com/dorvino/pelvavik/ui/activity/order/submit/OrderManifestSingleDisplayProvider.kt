/*
 * Binds a single-line manifest row for show_type 1: status_desc and status_desc_ext on the title
 * line and desc in the accent text color below. When red_flag is set, desc is passed through
 * PriceUtils.getPrice and then PriceUtils.shoppingCartSizeSpan before display. Unlike the two-line
 * provider, it has no button, tap handling or hint.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.PriceManifestVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.PriceUtils

class OrderManifestSingleDisplayProvider: BaseItemProvider<PriceManifestVo, BaseViewHolder>() {
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun layout(): Int {
        return R.layout.adapter_order_manifest_single_item
    }

    override fun viewType(): Int {
        return TYPE_ORDER_MANIFEST_SINGLE
    }

    override fun convert(helper: BaseViewHolder, data: PriceManifestVo?, position: Int) {
        val itemLayout = helper.getView<View>(R.id.rl_item_layout)
        // A null item hides the row and returns, and a later non-null bind shows it again.
        if (data == null) {
            // 占位数据
            if (itemLayout.visibility == View.VISIBLE) {
                itemLayout.visibility = View.GONE
            }
            return
        }
        if (itemLayout.visibility == View.GONE) {
            itemLayout.visibility = View.VISIBLE
        }

        // 第一行标题
        val titleView = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        titleView.text = data.status_desc
        helper.getView<TextView>(R.id.tv_second).text = data.status_desc_ext

        // With empty desc the content view is cleared, so a recycled view does not keep the previous
        // row's text.
        if (!TextUtils.isEmpty(data.desc)) {
            // 第二行描述
            var desc: CharSequence = data.desc

            val contentView = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_content)
            // desc is declared as CharSequence so the result of shoppingCartSizeSpan can replace
            // the plain string; with red_flag false, the raw desc is shown.
            if (data.red_flag) {
                desc = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(data.desc))
            }
            contentView.setTextColor(mContext.resources.getColor(R.color.le_color_text_accent))
            contentView.text = desc

        } else {
            helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_content).text = ""
        }

    }


}
