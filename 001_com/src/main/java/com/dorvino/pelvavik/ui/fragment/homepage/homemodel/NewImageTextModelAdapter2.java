/*
 * Binds a home-page group to a three-panel image-and-text layout, where the left, top and bottom
 * sub-views each show one entry of item.topic_modular_public_infos, chosen by index. For each
 * panel, convert sets a click that opens that entry's image link through WebViewActivity. It then
 * fills the title and subtitle, applies their colours only when ColorUtils accepts them, and loads
 * the entry's image with a placeholder.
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

public class NewImageTextModelAdapter2 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {


    @Override
    public int viewType() {
        // Parses the string to the int 9; rows whose item type is 9 are bound by this provider
        // with the layout from layout().
        return Integer.valueOf("9");
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, int position) {
        // Array order fixes the mapping from entry to panel: index 0 goes to left_layout, 1 to
        // top_layout and 2 to bottom_layout.
        View[] views = new View[]{
                helper.getView(R.id.left_layout),
                helper.getView(R.id.top_layout),
                helper.getView(R.id.bottom_layout)};
        // A null list or one with fewer than three entries returns before any binding, so a
        // recycled holder keeps whatever its panels showed before.
        if (null == item.topic_modular_public_infos || item.topic_modular_public_infos.size() < 3) {
            return;
        }
        ImageHelper imageHelper;
        for (int i = 0; i < views.length; i++) {
            // The index is copied into an effectively final local so the anonymous listener can
            // capture it.
            final int finalI = i;
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The entry is fetched from the list when the click happens, so the link
                    // reflects the list's contents at that moment.
                    WebViewActivity.pushBusUrl(mContext, item.topic_modular_public_infos.get(finalI).image.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The lookup runs inside this panel, so the children that share the same ids in all
            // three panels resolve to this panel's own views.
            TextView text_title = ViewHolder.get(views[i], R.id.text_title);
            TextView text_content = ViewHolder.get(views[i], R.id.text_content);
            // m_title and s_title must be non-null, because trim() is called on them directly.
            text_title.setText(item.topic_modular_public_infos.get(i).m_title.trim());
            // parseColor is reached only after checkColor passes; otherwise the TextView keeps the
            // colour it already has.
            if (ColorUtils.checkColor(item.topic_modular_public_infos.get(i).m_color)) {
                text_title.setTextColor(Color.parseColor(item.topic_modular_public_infos.get(i).m_color));
            }
            text_content.setText(item.topic_modular_public_infos.get(i).s_title.trim());
            if (ColorUtils.checkColor(item.topic_modular_public_infos.get(i).s_color)) {
                text_content.setTextColor(Color.parseColor(item.topic_modular_public_infos.get(i).s_color));
            }
            ImageView image_view = ViewHolder.get(views[i], R.id.image);
            imageHelper = ImageHelper.with(mContext);
            imageHelper.load(item.topic_modular_public_infos.get(i)
                    .image.url, R.drawable.seat_goods231x231)
                    .into(image_view);
        }


    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_2;
    }
}
