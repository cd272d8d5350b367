/*
 * Binds a home-page group of view type 11 as three side-by-side image-and-text tiles, each of
 * which opens its entry's link in the web view when tapped. The multi-type list adapter picks this
 * provider by viewType, inflates layout, and calls convert with the group model. convert first
 * rounds the card corners from the group's top and bottom flags. It then maps the first three
 * entries of content_obj.img_content_list, in order, onto the left, middle and right tiles.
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
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewImageTextModelAdapter4 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {
    @Override
    public int viewType() {
        // The value is parsed from a string literal and must differ from the other providers
        // registered on the same adapter.
        return Integer.valueOf("11");
    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_4;
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, final int position) {
        RCRelativeLayout item_layout = (RCRelativeLayout) helper.itemView;
        // Corner rounding runs before the content check, so it applies even when the group has too
        // few entries to fill the tiles.
        TemplateUtils.setRadius(item_layout,item.is_top,item.is_bottom);
        View[] holderViews = new View[3];

        holderViews[0] = helper.getView(R.id.left_layout);
        holderViews[1] = helper.getView(R.id.middle_layout);
        holderViews[2] = helper.getView(R.id.right_layout);
        // With a null content object, a null list, or fewer than three entries, no tile is bound.
        // Entries past the third are never shown.
        if (item.content_obj != null && item.content_obj.img_content_list != null && item.content_obj.img_content_list.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                final ImageTextVo indexContent = item.content_obj.img_content_list.get(i);
                final int index = i;
                holderViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The entry is read from the list again at click time instead of using
                        // indexContent. Only an entry with a non-null image has a link to open.
                        ImageTextVo clicked = item.content_obj.img_content_list.get(index);
                        if (clicked.image != null) {
                            WebViewActivity.pushBusUrl(mContext,clicked.image.link);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                TextView textTitle = ViewHolder.get(holderViews[i], R.id.text_title);
                TextView textContent = ViewHolder.get(holderViews[i], R.id.text_content);
                ImageView imageView = ViewHolder.get(holderViews[i], R.id.image);
                textTitle.setText(indexContent.m_title.trim());
                // A color is applied only when checkColor accepts the string, so Color.parseColor
                // never sees a rejected value. Otherwise the view keeps its current color.
                if (ColorUtils.checkColor(indexContent.m_color)){
                    textTitle.setTextColor(Color.parseColor(indexContent.m_color));
                }
                textContent.setText(indexContent.s_title.trim());
                if (ColorUtils.checkColor(indexContent.s_color)){
                    textContent.setTextColor(Color.parseColor(indexContent.s_color));
                }
                // When the entry has no image, the loader gets this fixed string instead of null.
                String url = "error";
                if (indexContent.image != null) {
                    url = indexContent.image.url;
                }
                ImageHelper.with(mContext).load(url, R.drawable.seat_goods231x231).centerCrop(false).into(imageView);
            }
        }


    }

}
