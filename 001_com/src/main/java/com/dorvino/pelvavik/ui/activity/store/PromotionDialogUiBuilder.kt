/*
 * Shows a store's promotions in a dialog. The close button dismisses the dialog. A
 * BaseFrameAdapter fills the list from the StorePromotionVo items passed in. Tapping a row copies
 * that promotion into a PromotionInfoVo and opens SearchPromotionActivity with it.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.model.PromotionInfoVo

/**
 * mDialogList may be null and is handed to resetData unchanged, so the adapter decides how an
 * absent list is shown.
 */
internal class PromotionDialogUiBuilder(private val activity: StoreHomeActivity, private val mDialogList: List<StorePromotionVo>?) : LeDialog.UiBuilder {

    override fun onLayoutInflate(): Int {
        return R.layout.dialog_promotion_layout
    }

    override fun onViewCreated(dialog: Dialog, view: View) {
        view.findViewById<View>(R.id.iv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        val lvContent = view.findViewById<ListView>(R.id.lv_content)
        val adapter = object : BaseFrameAdapter<StorePromotionVo>(activity.context) {

            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
                return inflater.inflate(R.layout.item_product_promotion_layout, null)
            }

            override fun onViewAttach(position: Int, item: StorePromotionVo, convertView: View?) {
                val tvTitle = ViewHolder.get<TextView>(convertView, R.id.tv_title)
                val tvContent = ViewHolder.get<TextView>(convertView, R.id.tv_content)
                // The title view collapses when the title is empty, so such rows show only the
                // promotion name.
                tvTitle.visibility = if (StringUtils.isEmpty(item.promotion_title)) View.GONE else View.VISIBLE
                tvTitle.text = item.promotion_title
                tvContent.text = item.promotion_name

                // The listener is set again on every bind, so a reused row opens the item
                // currently bound to it rather than an earlier one.
                convertView?.setOnClickListener {
                    val promotionInfoVo = PromotionInfoVo()
                    promotionInfoVo.title = item.promotion_title
                    promotionInfoVo.content = item.promotion_name
                    // A missing promotion id is sent as 0 instead of being left unset.
                    promotionInfoVo.promotion_id = item.promotion_id ?: 0
                    promotionInfoVo.coupon_info = item.coupon_info
                    SearchPromotionActivity.invokeActivity(context, "促销活动", promotionInfoVo, 5, "购物车促销", "购物车促销")
                }
            }

        }
        lvContent.adapter = adapter
        // The data is loaded only after the adapter is attached to the list.
        adapter.resetData(mDialogList)

    }
}
