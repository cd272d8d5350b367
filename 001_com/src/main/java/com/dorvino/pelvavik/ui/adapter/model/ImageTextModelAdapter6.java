/*
 * Binds a group model into four slots inflated from adapter_image_text_6. Each slot shows the
 * title, subtitle and image of one img_content_list entry, and a click on the slot opens that
 * entry's image link in the web view. The Context saved by onModelCreate is used both by image
 * loading and by the click listeners, so onModelCreate must come before any attach. Unlike the
 * image-only tiles of adapter 5, every slot here has all three views bound.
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
 * 图片文字
 */
public class ImageTextModelAdapter6 implements GroupModelAdapter<HomePageGroupModel> {
    /**
     * Null until onModelCreate runs.
     */
    private Context mContext;

    @Override
    public void onModelCreate(Context context) {
        mContext = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_image_text_6, parent, false);
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View groupView) {

        View[] ads = {
                groupView.findViewById(R.id.left1),
                groupView.findViewById(R.id.left2),
                groupView.findViewById(R.id.right1),
                groupView.findViewById(R.id.right2)
        };

        // At least four entries are required; with fewer, nothing is bound and no listener is set.
        // Entry i goes to slot i in the order left1, left2, right1, right2.
        if (item.content_obj == null || item.content_obj.img_content_list == null || item.content_obj.img_content_list.size() < ads.length) {
            return;
        }

        for (int i = 0; i < ads.length; i++) {
            final int finalI = i;
            ads[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, ImageTextModelAdapter6.class);
                    // The entry is looked up when the click happens, from the list that item holds
                    // at that moment.
                    WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(finalI).image.link);
                }
            });
            TextView title = ViewHolder.get(ads[i], R.id.text_title);
            TextView content = ViewHolder.get(ads[i], R.id.text_content);

            // A missing m_title or s_title is shown as empty text.
            title.setText(item.content_obj.img_content_list.get(i).m_title == null ? "" : item.content_obj.img_content_list.get(i).m_title.trim());
            // The colour is applied only when checkColor accepts it; otherwise the text colour is
            // left unchanged. The same rule applies to s_color below.
            if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).m_color)) {
                title.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).m_color));
            }
            content.setText(item.content_obj.img_content_list.get(i).s_title == null ? "" : item.content_obj.img_content_list.get(i).s_title.trim());
            if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).s_color)) {
                content.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).s_color));
            }

            ImageView imageView = ViewHolder.get(ads[i], R.id.image);
            // The placeholder drawable is handed to the loader together with the entry's image
            // URL.
            ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);

        }
    }

    @Override
    public String getGroupModelID() {
        // Fixed ID string this adapter reports for its group model type.
        return "12";
    }
}
