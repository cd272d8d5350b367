/*
 * Fills a BottomDialog with one row per promotion. onViewCreate stores the inflater that
 * onViewDraw later uses for each row, so onViewCreate must run first. Each row shows the title and
 * content, plus an optional gift list through the activity's PromotionGiftAdapter with a details
 * button. A row whose promotion has a positive id opens SearchPromotionActivity when clicked.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity
import com.pelvavik.library.le_library.comm.view.BottomDialog
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal class PromotionDialogUiBuilder
/**
 * 商详整个数据模型，赠品等构造依赖。
 */
(private val labels: List<PromotionInfoVo>, private val detailsActivity: ProductPreSellDetailsActivity) : BottomDialog.UiBuilder {

    // Set by onViewCreate and read by onViewDraw; while it is null, inflating a row yields null
    // and the !! on itemView throws.
    private var inflater: LayoutInflater? = null

    override fun onViewCreate(inflater: LayoutInflater): View {
        this.inflater = inflater
        return inflater.inflate(R.layout.dialog_product_promotion_layout, null)
    }

    override fun onViewDraw(dialog: Dialog, view: View) {
        view.findViewById<View>(R.id.iv_cancel).setOnClickListener { view ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val size = labels.size
        // Rows are appended to this container in list order; nothing removes earlier children, so
        // each onViewDraw call adds a fresh set.
        val itemLayout = view.findViewById<LinearLayout>(R.id.ll_item_layout)

        for (i in 0 until size) {
            /**促销*/
            val vo = labels[i]
            if (vo != null) {
                //赠品
                val itemView = inflater?.inflate(R.layout.item_product_promotion_layout, null)

                val giftLayout = itemView!!.findViewById<LinearLayout>(R.id.fl_gift_layout)
                val giftListView = itemView.findViewById<ListView>(R.id.flv_gift_list)
                val lookGiftButton = itemView.findViewById<TextView>(R.id.tv_look_detail_button)
                // The gift section shows only when gift_list has items. The button to
                // GiftListActivity also needs both gift_tag and gift_msg to be non-empty;
                // otherwise it is hidden and its listener cleared.
                if (vo.gift_list != null && vo.gift_list.isNotEmpty()) {
                    giftLayout.visibility = View.VISIBLE
                    val activity = detailsActivity.activity
                    val giftAdapter = detailsActivity.PromotionGiftAdapter(activity)
                    giftListView.adapter = giftAdapter

                    giftAdapter.resetData(vo.gift_list)
                    if (!TextUtils.isEmpty(vo.gift_tag) && !TextUtils.isEmpty(vo.gift_msg)) {
                        lookGiftButton.visibility = View.VISIBLE
                        lookGiftButton.setOnClickListener { view ->
                            GiftListActivity.jump(detailsActivity.context, vo)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    } else {
                        lookGiftButton.visibility = View.GONE
                        lookGiftButton.setOnClickListener(null)
                    }
                } else {
                    giftLayout.visibility = View.GONE
                }
                val promotionTypeTextView = itemView.findViewById<TextView>(R.id.tv_promotion_typename)
                val promotionDesTextView = itemView.findViewById<TextView>(R.id.tv_promotion_des)
                val arrowImageView = itemView.findViewById<View>(R.id.iv_arrow)
                promotionTypeTextView.text = vo.title
                promotionDesTextView.text = vo.content

                // from is 2 when launchHelper.isFlashPager(), 5 when isStorePager(), and otherwise
                // 1; the first check wins if both are true.
                if (vo.promotion_id > 0) {
                    itemView.setOnClickListener { view ->
                        var from = 1
                        if (detailsActivity.launchHelper.isFlashPager()) {
                            from = 2

                        } else if (detailsActivity.launchHelper.isStorePager()) {
                            from = 5
                        }
                        SearchPromotionActivity.invokeActivity(detailsActivity.context,
                                "促销活动", vo, from, "商详促销", "商详促销")

                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                    arrowImageView.visibility = View.VISIBLE
                } else {
                    // Without a positive promotion_id the row is not clickable and hides its
                    // arrow, so the arrow marks exactly the rows that open a page.
                    arrowImageView.visibility = View.GONE
                    itemView.setOnClickListener(null)
                }

                itemLayout.addView(itemView)
            }
        }
    }
}
