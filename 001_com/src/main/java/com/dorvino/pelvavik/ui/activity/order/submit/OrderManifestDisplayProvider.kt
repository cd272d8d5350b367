/*
 * Binds one two-line price manifest row from a PriceManifestVo: a title line of status_desc and
 * status_desc_ext, a description line with an optional color, left drawable and hint, and an
 * optional button. OrderManifestMultipleAdapter registers it for show_type 0 and hands it a
 * Callback through setCallback, so button and row taps are reported as CLICK_TYPE_BUTTON or
 * CLICK_TYPE_ITEM.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.PriceManifestVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil

class OrderManifestDisplayProvider: BaseItemProvider<PriceManifestVo, BaseViewHolder>() {
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun layout(): Int {
        return R.layout.adapter_order_manifest_item
    }

    override fun viewType(): Int {
        return TYPE_ORDER_MANIFEST
    }

    /**
     * A null item hides the whole row and returns before any field is read, and a later non-null
     * bind on the same recycled holder makes it visible again. Visibility is only written when it
     * differs from the wanted state.
     */
    override fun convert(helper: BaseViewHolder, data: PriceManifestVo?, position: Int) {
        val itemLayout = helper.getView<View>(R.id.rl_item_layout)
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
        // The button's visibility is set in both branches, so a recycled holder does not keep the
        // button state of the previous row.
        if (data.showButton) {
            // 按钮
            val buttonView = helper.getView<TextView>(R.id.button)
            buttonView.visibility = View.VISIBLE
            buttonView.setOnClickListener {
                callback?.onItemClickListener(CLICK_TYPE_BUTTON)
            }
        } else {
            // 按钮
            helper.getView<TextView>(R.id.button).visibility  = View.GONE
        }
        // The listener is cleared when itemClickable is false, so a recycled view keeps no
        // click handler from an earlier clickable row.
        if (data.itemClickable) {
            itemLayout.setOnClickListener {
                callback?.onItemClickListener(CLICK_TYPE_ITEM)
            }
        } else {
            itemLayout.setOnClickListener(null)
        }

        // 第一行标题
        val titleView = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        titleView.text = data.status_desc
        helper.getView<TextView>(R.id.tv_second).text = data.status_desc_ext

        // 第二行描述
        val contentView = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_content)
        contentView.text = data.desc
        // A descColor or descLeftDrawable of 0 means the setting is skipped; a nonzero value is
        // used as a color resource or a drawable resource id.
        if (data.descColor != 0) {
            contentView.setTextColor(mContext.resources.getColor(data.descColor))
        }
        if (data.descLeftDrawable != 0) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(data.descLeftDrawable, 0, 0, 0)
            contentView.compoundDrawablePadding = ViewUtil.dip2px(mContext, 5f)
        }
        val descHintView = helper.getView<TextView>(R.id.tv_hint)
        // TextUtils.isEmpty treats null and an empty string alike, so the hint shows only for real
        // text.
        if (!TextUtils.isEmpty(data.desc_hint)) {
            descHintView.visibility = View.VISIBLE
            descHintView.text = data.desc_hint
        } else {
            descHintView.visibility = View.GONE
        }

    }


}

/**
 * Passed to Callback.onItemClickListener by OrderManifestDisplayProvider to tell a button tap from
 * a whole-row tap.
 */
const val CLICK_TYPE_BUTTON = 0 //点击了按钮
const val CLICK_TYPE_ITEM = 1 //点击了一整行
