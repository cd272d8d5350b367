/*
 * Shows a four-cell image-and-text card: one left cell, a right-top cell and two right-bottom
 * cells. Each cell takes one entry of topic_modular_public_infos in order. A cell shows a trimmed
 * main title and subtitle, uses server colors when they pass ColorUtils.checkColor, and loads the
 * entry's image. A click on a cell opens that entry's image link. With fewer than four entries,
 * every cell is reset to blank text and a placeholder image with no click listener, so a recycled
 * row cannot keep content from an earlier item.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NewImageTextModelAdapter1 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {
    @Override
    public int viewType() {
        // The view type is the fixed string "8" parsed to an int rather than a HomePageModelType
        // constant.
        return Integer.valueOf("8");
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, int position) {

        // This order maps entries 0 to 3 onto the left, right-top, right-bottom-left and
        // right-bottom-right cells.
        int[] layoutId = {R.id.left_layout, R.id.right_top_layout, R.id.right_bottom_left_layout, R.id.right_bottom_right_layout};
        View[] layoutItem = {
                helper.getView(layoutId[0]),
                helper.getView(layoutId[1]),
                helper.getView(layoutId[2]),
                helper.getView(layoutId[3])};

        List<ImageTextVo> infos = item.topic_modular_public_infos;
        // The card needs at least four entries. With fewer, the cells are cleared.
        if (infos != null && infos.size() >= 4) {

            for (int i = 0; i < layoutItem.length; i++) {
                // A final copy of the index is needed so the anonymous listener can capture it.
                final int finalI = i;
                View view = layoutItem[finalI];
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The link is read from the item's list at click time, from the same index
                        // the cell was bound with.
                        WebViewActivity.pushBusUrl(mContext, item.topic_modular_public_infos.get(finalI).image.link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                TextView textTitle = ViewHolder.get(view,R.id.text_title);
                TextView textContent = ViewHolder.get(view,R.id.text_content);
                ImageView image = ViewHolder.get(view,R.id.image);
                // trim() requires m_title, and s_title below, to be non-null.
                textTitle.setText(item.topic_modular_public_infos.get(i).m_title.trim());
                // The color is applied only when checkColor accepts it. Otherwise the TextView
                // keeps the color it already had, which for a recycled view may be the last item's
                // color.
                if (ColorUtils.checkColor(item.topic_modular_public_infos.get(i).m_color)) {
                    textTitle.setTextColor(Color.parseColor(item.topic_modular_public_infos.get(i).m_color));
                }
                textContent.setText(item.topic_modular_public_infos.get(i).s_title.trim());
                if (ColorUtils.checkColor(item.topic_modular_public_infos.get(i).s_color)) {
                    textContent.setTextColor(Color.parseColor(item.topic_modular_public_infos.get(i).s_color));
                }
                // The same placeholder is used here and in the cleared state, and the image is
                // loaded as a bitmap without center cropping.
                ImageHelper.with(mContext).load(item.topic_modular_public_infos.get(i).image.url, R.drawable.seat_goods231x231).centerCrop(false).asBitmap(true).into(image);
            }
        } else {
            for (View view : layoutItem) {
                // Removing the listener stops a recycled cell from opening a link that belonged to
                // an earlier item.
                view.setOnClickListener(null);
                TextView textTitle = ViewHolder.get(view,R.id.text_title);
                TextView textContent = ViewHolder.get(view,R.id.text_content);
                ImageView image = ViewHolder.get(view,R.id.image);
                textTitle.setText("");
                textContent.setText("");
                image.setImageResource(R.drawable.seat_goods231x231);
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_1;
    }
}
