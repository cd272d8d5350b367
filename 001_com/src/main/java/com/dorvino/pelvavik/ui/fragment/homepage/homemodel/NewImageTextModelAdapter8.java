/*
 * Binds a single-entry layout: only the first item of topic_modular_public_infos is used. Its left
 * and right titles fill two text views and its image is loaded. A tap anywhere on the row opens
 * that entry's image link in WebViewActivity.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewImageTextModelAdapter8 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {

    @Override
    public int viewType() {
        // Parses to the int 15, the item type served by this provider.
        return Integer.valueOf("15");
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, int position) {
        // One entry is enough; any entries after index 0 are ignored, and a null or empty list
        // skips binding.
        if (null == item.topic_modular_public_infos || item.topic_modular_public_infos.size() < 1) {
            return;
        }
        // The listener is on itemView, so the whole row, not a sub-view, is the tap target.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(mContext, item.topic_modular_public_infos.get(0).image.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView text_title = helper.getView(R.id.text_title);
        TextView text_content = helper.getView(R.id.text_content);
        // l_title and r_title must be non-null, since they are trimmed directly.
        text_title.setText(item.topic_modular_public_infos.get(0).l_title.trim());
        text_content.setText(item.topic_modular_public_infos.get(0).r_title.trim());
        ImageView image_view = helper.getView(R.id.image);
        ImageHelper.with(mContext).load(item.topic_modular_public_infos.get(0).image.url, R.drawable.seat_goods231x231)
                .into(image_view);
    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_8;
    }
}
