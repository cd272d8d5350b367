/*
 * Builds the pre-sale rules dialog. It has a fixed title, a close icon that dismisses it, and a
 * WebView that loads the URL in the presale_rule setting.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.app.Dialog
import android.view.View
import android.widget.TextView

import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.tencent.smtt.sdk.WebView
import com.vector.update_app_kotlin.R

/**
 * 预售规则
 */
internal class PreSellRuleDialogBuilder : LeDialog.UiBuilder {

    override fun onLayoutInflate(): Int {
        return com.dorvino.pelvavik.R.layout.dialog_web_layout
    }

    override fun onViewCreated(dialog: Dialog, view: View) {
        // The back key will not close the dialog, so the close icon is the way out.
        dialog.setCancelable(false)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { v ->
            dialog.dismiss()
        }
        val tv_title = view.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        // The cast needs wv_content in the layout to be a Tencent WebView; any other view type
        // throws ClassCastException.
        val wv_content = view.findViewById<View>(com.dorvino.pelvavik.R.id.wv_content) as WebView
        tv_title.text = "预售规则"

        wv_content.isVerticalScrollBarEnabled = false
        wv_content.isHorizontalScrollBarEnabled = false

        // The URL is read from the settings each time the view is created.
        val presale_rule = LeSettingInfo.setting.presale_rule
        wv_content.loadUrl(presale_rule)
    }
}
