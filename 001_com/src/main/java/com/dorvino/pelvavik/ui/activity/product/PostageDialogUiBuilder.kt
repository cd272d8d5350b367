/*
 * Builds the content of a BottomDialog that lists delivery notes. onViewCreate inflates the dialog
 * layout, then onViewDraw wires the cancel button and fills a ListView through the inner
 * PostageAdapter, using the list given at construction. Each row shows a freight name above its
 * description.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.pelvavik.library.le_library.comm.view.BottomDialog
import com.pelvavik.library.le_library.model.FlashPostageVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal class PostageDialogUiBuilder
/**
 * 送货说明信息
 */
(private val detailsActivity: ProductPreSellDetailsActivity, private val list: List<FlashPostageVo>) : BottomDialog.UiBuilder {

    override fun onViewCreate(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_product_postage_layout, null)
    }

    override fun onViewDraw(dialog: Dialog, view: View) {
        // Dismisses the dialog first, then reports the click with the clicked view to the Sensors
        // Data auto-track helper.
        view.findViewById<View>(R.id.iv_cancel).setOnClickListener { view ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val lvContent = view.findViewById<ListView>(R.id.lv_content)
        val adapter = PostageAdapter(detailsActivity.context)

        lvContent.adapter = adapter

        adapter.resetData(list)

    }

    internal inner class PostageAdapter(context: Context) : BaseFrameAdapter<FlashPostageVo>(context) {

        override fun onViewCreate(position: Int, inflater: LayoutInflater, root: ViewGroup): View {
            return inflater.inflate(R.layout.adapter_send_postage_item, null)
        }

        override fun onViewAttach(position: Int, vo: FlashPostageVo, convertView: View) {
            // The title id comes from the busmodule R class, while the description id comes from
            // this module's R.
            val tvTitle = ViewHolder.get<TextView>(convertView, com.dorvino.pelvavik.busmodule.R.id.tv_title)
            val tvDescribe = ViewHolder.get<TextView>(convertView, R.id.tv_describe)

            tvTitle.text = vo.freight_name

            // Turns literal backslash-n pairs into real line breaks, so "a\nb" shows on two lines;
            // a null freight_value shows as empty text.
            tvDescribe.text = (if (vo.freight_value != null) vo.freight_value!!.replace("\\n", "\n") else "")

        }
    }
}
