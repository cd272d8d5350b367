/*
 * Binds a home-page row that shows one banner image above a grid of tappable cells, with the
 * column count supplied by the subclass. convert rounds the card's top and bottom corners from the
 * row flags, sizes the banner from the first info item's image size, then fills a GridView with
 * that item's first getNumColumns() link fields. onMeasureImageView must run before the grid
 * adapter is set, because it stores the banner height in itemHeight, which every grid cell then
 * takes as its own height. itemHeight is a field of the provider, so it holds the value from the
 * most recently bound row.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.model.HomePageGroupModel

abstract class NewAbsImageModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {
    /**
     * Computed on first use and then kept for the provider's lifetime, so every row uses the same
     * width.
     */
    private val windowWidth by lazy { DeviceUtil.getWindowWidth(mContext) }
    private var spacing = 0
    private var itemHeight = 0

    override fun layout(): Int {
        return R.layout.adapter_model_grid_group
    }

    protected abstract fun getNumColumns(): Int

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        val viewContent = helper.getView<RCRelativeLayout>(R.id.view_content)
        if (data.is_top) {
            viewContent.setTopRadius(ViewUtil.dip2px(mContext, 8.0f))
        } else {
            viewContent.setTopRadius(0)
        }
        if (data.is_bottom) {
            viewContent.setBottomRadius(ViewUtil.dip2px(mContext, 8.0f))
        } else {
            viewContent.setBottomRadius(0)
        }

        // A row without any info item stops here, after the corner radii are set, so the banner
        // and grid keep whatever they showed before.
        val firstItem = data.topic_modular_public_infos?.firstOrNull() ?: return
        val ivImage = helper.getView<ImageView>(R.id.iv_image)
        onMeasureImageView(ivImage, firstItem.image_width ?: 0, firstItem.image_height ?: 0)
        ImageHelper.with(mContext).centerCrop(false).load(firstItem.image_url, R.drawable.seat_adv1080x316)
                .into(ivImage)
        val gridView = helper.getView<GridView>(R.id.gv_fixed_grid_view)
        val params = gridView.layoutParams as RelativeLayout.LayoutParams
        params.run {
            // Only horizontal margins come from the row, and a null margin means none.
            setMargins(data.margin ?: 0, 0, data.margin ?: 0, 0)
        }
        gridView.layoutParams = params
        gridView.numColumns = getNumColumns()

        val imageGridAdapter = object : BaseFrameAdapter<String>(mContext) {
            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
                return inflater.inflate(R.layout.adapter_model_image_multiple_group, parent, false)
            }


            override fun onViewAttach(position: Int, item: String, convertView: View) {
                // Read when each cell is attached, not when the adapter is built, so the cell
                // takes whatever itemHeight holds at that moment.
                convertView.layoutParams.height = itemHeight
                convertView.setOnClickListener {
                    WebViewActivity.pushBusUrl(context, item)
                    trackClick(data, position, item)

                }
            }
        }

        // Missing link fields become empty strings, so the list always has four entries; the
        // subList then needs getNumColumns() between 0 and 4, or it throws.
        val items =
                arrayOf(firstItem.url1 ?: "", firstItem.url2 ?: "", firstItem.url3 ?: "", firstItem.url4 ?: "")
                        .asList().subList(0, getNumColumns())
        gridView.adapter = imageGridAdapter
        imageGridAdapter.resetData(items)


    }

    private fun onMeasureImageView(convertView: View, argWidth: Int, argHeight: Int) {
        var width = argWidth
        var height = argHeight
        // A missing or non-positive size falls back to a fixed ratio chosen by column count; for
        // any other count the given values stay, and a zero width then makes the division below
        // throw.
        if (width <= 0 || height <= 0) {
            when (getNumColumns()) {
                2 -> {
                    width = 1800
                    height = 1008
                }
                3 -> {
                    width = 1200
                    height = 1632
                }
                4 -> {
                    width = 8976
                    height = 12288
                }
            }
        }
        val allWidth = windowWidth - spacing //--间距
        // The height keeps the image's aspect ratio across the available width. For example, a
        // 1000x500 image on a 1080-pixel window with no spacing gets 500*1080/1000 = 540.
        // Multiplying before dividing keeps integer precision, and any fraction is dropped.
        val allHeight = height.times(allWidth).div(width)
        val params = RelativeLayout.LayoutParams(allWidth, allHeight)
        convertView.layoutParams = params
        itemHeight = allHeight
    }


}
