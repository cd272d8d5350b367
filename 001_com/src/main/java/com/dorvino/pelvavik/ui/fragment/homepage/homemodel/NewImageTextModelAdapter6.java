/*
 * Binds a home-page group of view type 12 as four tiles, each with title, subtitle and image, that
 * open their entry's link in the web view when tapped. convert maps the first four entries of
 * content_obj.img_content_list, in order, onto left1, left2, right1 and right2. Every tile is
 * bound the same way, with no image-only slot. Each click handler looks up its entry by index when
 * the tile is tapped.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewImageTextModelAdapter6 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {
    @Override
    public int viewType() {
        // Returns 12, the key under which the multi-type adapter selects this provider among the
        // others registered with it.
        return Integer.valueOf("12");
    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_6;
    }

    @Override
    public void convert(final LeBaseViewHolder helper, final HomePageGroupModel item, final int position) {
        // The slot order decides placement: entry 0 goes to left1, 1 to left2, 2 to right1 and 3
        // to right2.
        View[] holderViews = new View[4];
        holderViews[0] = helper.getView(R.id.left1);
        holderViews[1] = helper.getView(R.id.left2);
        holderViews[2] = helper.getView(R.id.right1);
        holderViews[3] = helper.getView(R.id.right2);
        // No tile is bound unless the list exists and holds at least four entries. Entries after
        // the fourth are not shown.
        if (item.content_obj != null && item.content_obj.img_content_list != null && item.content_obj.img_content_list.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                final int index = i;
                // The listener captures index and reads the entry when tapped, so it follows the
                // list contents at click time.
                holderViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(index).image.link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                TextView textTitle = ViewHolder.get(holderViews[i], R.id.text_title);
                TextView textContent = ViewHolder.get(holderViews[i], R.id.text_content);
                // A missing m_title or s_title is shown as empty text.
                textTitle.setText(item.content_obj.img_content_list.get(i).m_title == null ? "" : item.content_obj.img_content_list.get(i).m_title.trim());
                // A color string that checkColor rejects leaves the view's current text color in
                // place, so Color.parseColor only receives accepted values.
                if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).m_color)) {
                    textTitle.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).m_color));
                }
                textContent.setText(item.content_obj.img_content_list.get(i).s_title == null ? "" : item.content_obj.img_content_list.get(i).s_title.trim());
                if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).s_color)) {
                    textContent.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).s_color));
                }
                ImageView imageView = ViewHolder.get(holderViews[i], R.id.image);
                ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);
            }
        }
    }

}
