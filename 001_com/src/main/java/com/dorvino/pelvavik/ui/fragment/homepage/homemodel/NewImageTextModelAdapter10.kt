/*
 * Binds one two-column image-and-text home block on top of the parent's binding, with text colours
 * and clickable image slots added for each column. After the parent's convert, each column index
 * below MAX_PRODUCT_COUNT that has an entry in img_content_list gets its title and subtitle text
 * and colours. Every image slot in that column is then loaded from the entry's image_list, or with
 * an empty link and the placeholder drawable when there is no image for it. A click on a slot that
 * has image data opens its link in WebViewActivity and sends two tracking events.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.AutoAbHelper
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

/**
 * 边距
 */
class NewImageTextModelAdapter10 : NewImageTextModelAdapter9() {

    /**
     * The type constant is parsed with Integer.valueOf, so it must hold a decimal number, or a
     * NumberFormatException is thrown.
     */
    override fun viewType(): Int {
        return Integer.valueOf(HomePageModelType.MODEL_IMAGE_TEXT_10)
    }

    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel, position: Int) {
        // The parent binding runs first, and this method then sets the text and images of each
        // column.
        super.convert(helper, item, position)
        //标题的TextView id
        val titleTextViewArr = intArrayOf(R.id.tv_left_title, R.id.tv_right_title)
        //子段的TextView id
        val subheadTextViewArr = intArrayOf(R.id.tv_left_content, R.id.tv_right_content)

        for (i in 0..MAX_PRODUCT_COUNT - 1) {
            // Columns with no entry in img_content_list keep whatever the parent bound;
            // content_obj must be non-null here, or the !! throws.
            if (i >= item.content_obj!!.img_content_list.size) {
                continue
            }
            val imageTextVo = item.content_obj!!.img_content_list[i]

            //设置主标题内容、颜色
            val titleTextView = helper.getView<TextView>(titleTextViewArr[i])
            titleTextView.text = imageTextVo.m_title
            // A blank colour or one parseColor cannot read falls back to dark grey.
            titleTextView.setTextColor(try { Color.parseColor(if (imageTextVo.m_color.isNullOrEmpty()) "#333333" else imageTextVo.m_color) } catch (e: IllegalArgumentException) { Color.parseColor("#333333") })
            //设置子段内容、颜色
            val subheadTextView = helper.getView<TextView>(subheadTextViewArr[i])
            subheadTextView.text = imageTextVo.s_title
            // The subtitle colour uses the same fallback as the title, but with light grey
            // #999999.
            subheadTextView.setTextColor(try { Color.parseColor(if (imageTextVo.s_color.isNullOrEmpty()) "#999999" else imageTextVo.s_color) } catch (e: IllegalArgumentException) { Color.parseColor("#999999") })
            for (j in 0..MAX_PRODUCT_COUNT - 1) {
                // Column 0 takes the left image ids and every other column takes the right ones; j
                // indexes into that array.
                val imageIds = if (i == 0) leftProductImageIds else rightProductImageIds
                val imageView = helper.getView<ImageView>(imageIds[j])
                // A null image_list, or a slot index past its end, gives an empty link, so only
                // the seat_goods placeholder is supplied for that view.
                val imgLink = if (imageTextVo.image_list != null && j < imageTextVo.image_list!!.size) imageTextVo.image_list!![j].url else ""
                ImageHelper.with(mContext).load(imgLink, R.drawable.seat_goods231x231).into(imageView)

                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //占位图没有对应的图片数据，不响应点击
                        val imageList = imageTextVo.image_list
                        if (imageList == null || j >= imageList.size) {
                            return
                        }
                        val urlTo = imageList[j].link
                        WebViewActivity.pushBusUrl(mContext, urlTo)
                        // The tracking call gets the adapter position and the column index i, not
                        // the image index j, plus that column's titles and ab value from
                        // AutoAbHelper.
                        AppTrackUtils.trackHomeAutoClick(mContext, 29, position, i, urlTo, AutoAbHelper.getMTitle(item, i), AutoAbHelper.getSTitle(item, i), AutoAbHelper.getAb(item, i))
                        AppTrackUtils.trackMainClick(mContext, item.native_category_title, item.native_category_id, HomePageModelType.MODEL_IMAGE_TEXT_10, "自动化运营秒杀(边距)", position, urlTo, null, null)


                    }
                })

            }

        }

    }

}
