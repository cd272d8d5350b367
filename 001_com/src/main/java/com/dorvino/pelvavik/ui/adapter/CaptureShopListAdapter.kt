/*
 * Lists shops in titled sections and returns the tapped shop to the calling activity. Each putData
 * call appends one section and records its title under the position where its rows start. The base
 * adapter then requests header and row views, which are filled from that map and from each
 * QrShopVo.
 */
package com.dorvino.pelvavik.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.capture.CaptureShoppingActivity
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter
import com.pelvavik.library.le_library.model.QrShopVo

class CaptureShopListAdapter(context: Context) : BaseSectionAdapter<QrShopVo>(context) {

    /**
     * Starts at -1 so the first putData call passes type 0, and each later call passes the next
     * number.
     */
    private var typeIndex = -1

    /**
     * Maps the first row position of each section to its title; both the headers and the row
     * dividers read this map.
     */
    private val sectionMap: MutableMap<Int, String> = mutableMapOf()

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.adapter_capture_shop_item, null)
    }

    override fun onSectionViewCreate(): Int {
        return R.layout.adapter_public_section_item
    }

    fun putData(sectionName: String, data: List<QrShopVo>?) {
        // The data size before the new rows are added is where this section starts. A first call
        // with 3 shops is keyed at 0, and the next call at 3.
        val sectionPosition = this.data.size
        sectionMap[sectionPosition] = sectionName
        super.putData(++typeIndex, data)
    }

    override fun onSectionViewAttach(sectionView: View?, sectionPosition: Int, item: QrShopVo?) {
        // A position with no recorded title gets no header text set.
        if (sectionMap[sectionPosition] != null) {
            val section: TextView = ViewHolder.get(sectionView, R.id.tv_section_name)
            section.text = sectionMap[sectionPosition]
        }
    }


    override fun onViewAttach(position: Int, item: QrShopVo, convertView: View?) {
        val tvShopName: TextView = ViewHolder.get(convertView, R.id.tv_shop_name)
        tvShopName.text = item.shop_name

        val tvAddress: TextView = ViewHolder.get(convertView, R.id.tv_shop_address)
        tvAddress.text = item.address

        val tvShopDistance: TextView = ViewHolder.get(convertView, R.id.tv_shop_distance)
        tvShopDistance.text = item.distance_str
        // The distance view is hidden when its text is null or empty.
        tvShopDistance.visibility = if (TextUtils.isEmpty(item.distance_str)) View.GONE else View.VISIBLE

        val viewLine: View = ViewHolder.get(convertView, R.id.view_line)
        // The divider turns invisible on the last row before a following section: with a section
        // starting at 3, the row at position 2 hides it. The final row of the last section keeps
        // its divider, since no key follows it.
        viewLine.visibility = if ((position + 1) in sectionMap.keys) View.INVISIBLE else View.VISIBLE

        convertView?.setOnClickListener {
            val bundle = Intent()
            bundle.putExtra(CaptureShoppingActivity.INTENT_SHOP_EXTRA, item)
            // If the context is not an Activity, the tap has no effect; otherwise the shop is sent
            // back with RESULT_OK and the screen closes.
            val activity: Activity? = context as? Activity
            activity?.setResult(Activity.RESULT_OK, bundle)
            activity?.finish()
        }
    }
}
