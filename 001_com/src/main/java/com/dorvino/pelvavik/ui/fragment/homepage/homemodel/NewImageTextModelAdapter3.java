/*
 * Binds a home-page group to a three-panel image-and-text layout whose top, bottom and right
 * sub-views show entries 0, 1 and 2 of item.topic_modular_public_infos. Each panel gets a click
 * that opens its entry's image link in WebViewActivity, a title and subtitle whose colours are
 * applied only when ColorUtils validates them, and an image loaded with a placeholder.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewImageTextModelAdapter3 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {


    @Override
    public int viewType() {
        // Parses to the int 10, the item type that routes rows to this provider.
        return Integer.valueOf("10");
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, int position) {
        // Order matters: top_layout shows entry 0, bottom_layout shows entry 1 and right_layout
        // shows entry 2.
        View[] views = new View[]{
                helper.getView(R.id.top_layout),
                helper.getView(R.id.bottom_layout),
                helper.getView(R.id.right_layout)};
        // Binding needs at least three entries; a null or shorter list leaves the recycled views
        // untouched.
        if (null == item.topic_modular_public_infos || item.topic_modular_public_infos.size() < 3) {
            return;
        }
        ImageHelper imageHelper;
        for (int i = 0; i < views.length; i++) {
            // This final copy of i is what the click listener captures, because the loop variable
            // itself cannot be captured.
            final int finalI = i;
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    WebViewActivity.pushBusUrl(mContext, item.topic_modular_public_infos.get(finalI).image.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView text_title = ViewHolder.get(views[i], R.id.text_title);
            TextView text_content = ViewHolder.get(views[i], R.id.text_content);
            ImageView image_view = ViewHolder.get(views[i], R.id.image);
            // trim() is called directly on m_title and s_title, so both must be present for every
            // entry that is shown.
            text_title.setText(item.topic_modular_public_infos.get(i).m_title.trim());
            // A colour string that fails checkColor is skipped, so the text keeps its existing
            // colour instead of reaching Color.parseColor.
            if (ColorUtils.checkColor(item.topic_modular_public_infos.get(i).m_color)) {
                text_title.setTextColor(Color.parseColor(item.topic_modular_public_infos.get(i).m_color));
            }
            text_content.setText(item.topic_modular_public_infos.get(i).s_title.trim());
            if (ColorUtils.checkColor(item.topic_modular_public_infos.get(i).s_color)) {
                text_content.setTextColor(Color.parseColor(item.topic_modular_public_infos.get(i).s_color));
            }
            // Each panel's image is loaded from the entry's url, with seat_goods231x231 as the
            // placeholder.
            imageHelper = ImageHelper.with(mContext);
            imageHelper.load(item.topic_modular_public_infos.get(i).image.url, R.drawable.seat_goods231x231)
                    .into(image_view);
        }



    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_3;
    }
}
