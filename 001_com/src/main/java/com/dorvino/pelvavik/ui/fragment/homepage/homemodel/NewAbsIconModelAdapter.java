/*
 * Base class for home-page icon-row item providers, where a subclass supplies the row layout and
 * an icon count. convert paints the row background, from module_bgimg, then background_color, then
 * white. It then fills the child views already present in ll_icons_layout with icon entries, in
 * order. Each shown child gets its title, text colour, image and a click handler that opens url1
 * in the web view, calls trackClick and sends a "home_icon_click" event. Children without a
 * matching entry are hidden.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;

import java.util.HashMap;
import java.util.List;

abstract class NewAbsIconModelAdapter extends BaseHomeItemProvider<LeBaseViewHolder> {

    protected abstract int inflaterLayout();

    protected abstract int getIconSize();

    @Override
    public int layout() {
        return inflaterLayout();
    }

    @Override
    public void convert(@NonNull LeBaseViewHolder holder, @NonNull final HomePageGroupModel data, int position) {
        super.convert(holder, data, position);
        final String type;
        switch (getIconSize()) {
            case 4:
                type = HomePageModelType.MODEL_ICON_4_GROUP;
                break;
            case 5:
                type = HomePageModelType.MODEL_ICON_5_GROUP;
                break;
        }
        List<ImageTextVo> iconList = data.topic_modular_public_infos;
        // With no entries the method returns before the background or the icons are bound.
        if (iconList == null || iconList.size() < 1)
            return;


        ImageView ivBackground = holder.getView(R.id.iv_icon_background);
        // Background image takes precedence; background_color is used only when no image URL is
        // set.
        if(!TextUtils.isEmpty(data.module_bgimg)){
            ImageHelper.with(mContext).fitCenter(true).load(data.module_bgimg, 0).into(ivBackground);
        }else if(!TextUtils.isEmpty(data.background_color)){
            ivBackground.setImageDrawable(new ColorDrawable(ColorUtils.parseCheckColor(data.background_color)));
        }else{
            ivBackground.setImageDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        }


        int iconsSize = iconList.size();

        LinearLayout llIcons = holder.getView(R.id.ll_icons_layout);
        // How many icons appear is bounded by the layout's children, not the list: with 5 children
        // and 3 entries, children 3 and 4 are hidden; with 7 entries only the first 5 show.
        int childCount = llIcons.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = llIcons.getChildAt(i);

            if (i >= iconsSize) {
                // INVISIBLE keeps the slot's space so the visible icons keep their positions, and
                // the listener is cleared so a reused child does not open an old link.
                childView.setVisibility(View.INVISIBLE);
                childView.setOnClickListener(null);
            } else {
                childView.setVisibility(View.VISIBLE);
                ImageView iconIv = ViewHolder.get(childView, R.id.iv_icon_img);

                // Final copies for the click listener, taken separately for each child.
                final int pitPosition = i;
                final ImageTextVo imageTextVo = iconList.get(i);

                TextView tvIconName = ViewHolder.get(childView, R.id.tv_icon_name);
                tvIconName.setText(imageTextVo.title);
                // A text colour from the entry overrides the default grey #666666.
                if(!TextUtils.isEmpty(imageTextVo.font_color)){
                    int colorCheckColor = ColorUtils.parseCheckColor(imageTextVo.font_color);
                    tvIconName.setTextColor(colorCheckColor);
                }else{
                    tvIconName.setTextColor(Color.parseColor("#666666"));
                }

                // The placeholder drawable is shown until the icon image loads.
                ImageHelper.with(mContext).load(imageTextVo.getImage_url(), R.drawable.seat_goods231x231).into(iconIv);

                final String link = imageTextVo.getUrl1();

                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.pushBusUrl(mContext, link);
                        trackClick(data, pitPosition, link);
                        HashMap<String, Object> sensors = new HashMap<>();
                        sensors.put("target", imageTextVo.title);
                        AppTrackHelper.INSTANCE.onEvent(mContext, "home_icon_click", sensors);
                    }

                });
            }
        }
    }
}
