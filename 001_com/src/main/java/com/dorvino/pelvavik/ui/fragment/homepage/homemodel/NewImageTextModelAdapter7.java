/*
 * Fills a four-panel layout (left1, left2, right1, right2) from the first four entries of
 * item.topic_modular_public_infos. Each panel shows its entry's title and image and opens the
 * entry's image link in WebViewActivity when tapped.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 四点布局
 */
public class NewImageTextModelAdapter7 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {


    @Override
    public int viewType() {
        // Parses to the int 14, the item type handled by this provider.
        return Integer.valueOf("14");
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, int position) {
        // Entry i goes to views[i]: left1 shows 0, left2 shows 1, right1 shows 2 and right2 shows
        // 3.
        View[] views = new View[]{helper.getView(R.id.left1),
                helper.getView(R.id.left2),
                helper.getView(R.id.right1),
                helper.getView(R.id.right2)};
        // At least four entries are required; with fewer, or with a null list, nothing is bound
        // and recycled content stays as it was.
        if (null == item.topic_modular_public_infos || item.topic_modular_public_infos.size() < 4) {
            return;
        }

        for (int i = 0; i < views.length; i++) {
            // The final copy lets each listener open the link of its own panel's entry.
            final int finalI = i;
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    WebViewActivity.pushBusUrl(mContext, item.topic_modular_public_infos.get(finalI).image.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView text_content = ViewHolder.get(views[i], R.id.text_content);
            ImageView image_view = ViewHolder.get(views[i], R.id.image);
            // This layout uses the single title field rather than m_title/s_title and sets no
            // colours; title must be non-null for trim().
            text_content.setText(item.topic_modular_public_infos.get(i).title.trim());
            // Loads the entry's image url into the panel, showing seat_goods231x231 until it
            // arrives.
            ImageHelper.with(mContext).load(item.topic_modular_public_infos.get(i).image.url, R.drawable.seat_goods231x231)
                    .into(image_view);
        }


    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_7;
    }
}
