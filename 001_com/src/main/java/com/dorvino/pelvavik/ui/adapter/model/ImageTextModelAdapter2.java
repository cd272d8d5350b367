/*
 * Binds a three-cell group (left, top and bottom) to the first three entries of
 * content_obj.img_content_list, in that order. Each cell gets a trimmed title and subtitle, colors
 * when they pass ColorUtils.checkColor, an image, and a click that opens the entry's image link.
 * If the content object or list is missing, or the list has fewer than three entries, the method
 * returns without touching the cells, so they keep what they last showed.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.HomePageGroupModel;

/**
 * 多图组2Adapter(1个大图+2个小图+标题+描述)
 */
public class ImageTextModelAdapter2 implements GroupModelAdapter<HomePageGroupModel> {
    private Context mContext;

    @Override
    public void onModelCreate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getGroupModelID() {
        // Group ID; ImageTextModelAdapter1 uses "8" and adapters 3 and 4 use "10" and "11".
        return "9";
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup adapterView) {
        // attachToRoot false builds layout params for adapterView without adding the view to it.
        return inflater.inflate(R.layout.adapter_image_text_2, adapterView, false);
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View view) {
        // Array index i is the cell for list entry i, so this order fixes the entry-to-cell
        // mapping.
        View[] subParsers = new View[]{
                view.findViewById(R.id.left_layout),
                view.findViewById(R.id.top_layout),
                view.findViewById(R.id.bottom_layout)
        };

        if (item.content_obj == null || item.content_obj.img_content_list == null || item.content_obj.img_content_list.size() < subParsers.length) {
            return;
        }
        // Entries after the third are ignored.
        for (int i = 0; i < subParsers.length; i++) {
            final int finalI = i;
            // The listener reads the list through item at click time and opens the image link of
            // entry finalI.
            subParsers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, ImageTextModelAdapter2.class);
                    WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(finalI).image.link);
                }
            });
            TextView textViewTitle = ViewHolder.get(subParsers[i], R.id.text_title);
            TextView textViewContent = ViewHolder.get(subParsers[i], R.id.text_content);
            ImageView imageView = ViewHolder.get(subParsers[i], R.id.image);
            // m_title and s_title must be non-null, since trim is called directly; a color failing
            // checkColor leaves the previous color.
            textViewTitle.setText(item.content_obj.img_content_list.get(i).m_title.trim());
            if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).m_color)) {
                textViewTitle.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).m_color));
            }
            textViewContent.setText(item.content_obj.img_content_list.get(i).s_title.trim());
            if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).s_color)) {
                textViewContent.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).s_color));
            }
            // Loads with the placeholder only, without ImageTextModelAdapter1's centerCrop and
            // asBitmap options.
            ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);
        }
    }
}
