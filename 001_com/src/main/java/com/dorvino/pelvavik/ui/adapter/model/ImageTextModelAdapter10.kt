/*
 * Extends the template 9 binding for the MODEL_IMAGE_TEXT_10 group. After the parent class binds
 * the row, it insets the root by 10dp on each side and applies a top/bottom-aware background. It
 * then fills a left and a right column from the group's img_content_list, each with a coloured
 * title, a subtitle and a set of product images. Tapping an image opens its link in
 * WebViewActivity and reports a home click. Colours fall back to defaults when missing or
 * unreadable, and clicks do nothing when no link exists.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bonree.agent.android.harvest.crash.CrashTrail
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.AutoAbHelper
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.TemplateUtils
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class ImageTextModelAdapter10 : ImageTextModelAdapter9() {
    override fun getGroupModelID(): String {
        return HomePageModelType.MODEL_IMAGE_TEXT_10
    }

    override fun onGroupViewAttach(rowPosition: Int, item: HomePageGroupModel, parent: View?) {
        super.onGroupViewAttach(rowPosition, item, parent)
        // The non-null cast on the next line means parent must contain linearLayout_temp_root with
        // LinearLayout params; otherwise binding throws.
        val ll_temp_root = parent?.findViewById(R.id.linearLayout_temp_root) as LinearLayout?
        val params = ll_temp_root?.layoutParams as LinearLayout.LayoutParams
        val dip2px = ViewUtil.dip2px(context, 10f)
        params.setMargins(dip2px, 0, dip2px, 0)
        ll_temp_root?.layoutParams = params
        ll_temp_root?.background = TemplateUtils.getTemplateBackground(context, item.is_top, item.is_bottom)

        val leftRightTitleIds = intArrayOf(R.id.tv_left_title, R.id.tv_right_title)
        val leftRightContentIds = intArrayOf(R.id.tv_left_content, R.id.tv_right_content)

        // subRow 0 fills the left column and any other value fills the right one. Entries beyond
        // the list size are skipped, so a one-entry list leaves the right-column views untouched
        // by this loop.
        for (subRow in 0 until MAX_PRODUCT_COUNT) {
            val tempContentObj = item.content_obj!!.img_content_list
            if (subRow < tempContentObj.size) {
                val subContent = tempContentObj[subRow]
                val tv_left_title = ViewHolder.get<TextView>(parent, leftRightTitleIds[subRow])
                tv_left_title.text = subContent.m_title
                // Fallback colours apply when the item gives none or gives a string that
                // Color.parseColor cannot read.
                var m_color = "#333333"
                if (!subContent.m_color.isNullOrEmpty())
                    m_color = subContent.m_color!!
                tv_left_title.setTextColor(try { Color.parseColor(m_color) } catch (e: IllegalArgumentException) { Color.parseColor("#333333") })

                val tv_left_content = ViewHolder.get<TextView>(parent, leftRightContentIds[subRow])
                tv_left_content.text = subContent.s_title

                var s_color = "#999999"
                if (!subContent.s_color.isNullOrEmpty())
                    s_color = subContent.s_color!!
                tv_left_content.setTextColor(try { Color.parseColor(s_color) } catch (e: IllegalArgumentException) { Color.parseColor("#999999") })

                // Slots past the end of image_list, or all slots when it is null, load
                // defaultImageUrl with the seat_goods231x231 placeholder instead of an entry's
                // url.
                for (subImagePosition in 0 until MAX_PRODUCT_COUNT) {
                    val simageview: ImageView = ViewHolder.get(parent, if (subRow == 0) leftProductImageIds[subImagePosition] else rightProductImageIds[subImagePosition])
                    val defaultImageUrl = ""
                    var tempImageUrl = defaultImageUrl
                    if (subContent.image_list != null && subImagePosition < subContent.image_list!!.size) {
                        tempImageUrl = subContent.image_list!![subImagePosition].url
                    }

                    ImageHelper.with(context).load(tempImageUrl, R.drawable.seat_goods231x231).into(simageview)
                    simageview.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            CrashTrail.getInstance().onClickEventEnter(v, ImageTextModelAdapter10::class.java)
                            // The link is looked up when tapped. A slot with no entry or a null
                            // link returns here, so it neither navigates nor tracks.
                            val link = subContent.image_list?.getOrNull(subImagePosition)?.link ?: return
                            WebViewActivity.pushBusUrl(context, link)

                            // Tracking passes the group's row position and the column index, with
                            // titles and the AB value taken from AutoAbHelper for that same
                            // column.
                            AppTrackUtils.trackHomeAutoClick(context,
                                    29, rowPosition, subRow, link,
                                    AutoAbHelper.getMTitle(item, subRow),
                                    AutoAbHelper.getSTitle(item, subRow),
                                    AutoAbHelper.getAb(item, subRow))
                        }
                    })
                }
            }
        }

    }
}
