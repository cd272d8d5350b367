/*
 * Renders a sectioned list of shops for a picker screen: header rows show the section name, and
 * each shop row shows its name, address and an optional distance. Tapping a shop hands it back to
 * the calling activity as a result and closes that activity.
 */
package com.dorvino.pelvavik.ui.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.capture.CaptureShoppingActivity
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.model.SectionQrShopVo

class CaptureShopListSectionAdapter : BaseSectionQuickAdapter<SectionQrShopVo, BaseViewHolder>(R.layout.adapter_capture_shop_item, R.layout.adapter_public_section_item, null) {

    override fun convert(helper: BaseViewHolder, itemVo: SectionQrShopVo) {
        val t = itemVo.t
        helper.getView<TextView>(R.id.tv_shop_name).text = t.shop_name
        helper.getView<TextView>(R.id.tv_shop_address).text = t.address
        helper.getView<TextView>(R.id.tv_shop_distance).run {
            text = t.distance_str
            // Shops with a null or empty distance_str get no distance line at all, instead of a
            // blank gap.
            visibility = if (TextUtils.isEmpty(t.distance_str)) View.GONE else View.VISIBLE
        }
        // Sets RESULT_OK with the shop under INTENT_SHOP_EXTRA and finishes; because of the safe
        // casts, the tap does nothing when the context is not an Activity.
        helper.itemView.setOnClickListener {
            val intent = Intent()
            intent.putExtra(CaptureShoppingActivity.INTENT_SHOP_EXTRA, t)
            (mContext as? Activity)?.setResult(Activity.RESULT_OK,intent)
            (mContext as? Activity)?.finish()
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: SectionQrShopVo) {
        helper.setText(R.id.tv_section_name,item.header)
    }
}
