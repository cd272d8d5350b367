/*
 * Binds a group model as a single banner from adapter_image_text_8. The banner shows the first
 * entry's two titles and its image, and a tap on the group view opens that entry's image link. The
 * Context saved in onModelCreate is read later by image loading and by the click listener.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.HomePageGroupModel;

/**
 * 图片文字
 */
public class ImageTextModelAdapter8 implements GroupModelAdapter<HomePageGroupModel> {
    private Context mContext;

    @Override
    public void onModelCreate(Context context) {
        mContext = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_image_text_8, parent, false);
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View groupView) {
        // One entry is enough, and any entries after the first are ignored. An empty or missing
        // list returns before the listener or any text is set.
        if (item.content_obj == null || item.content_obj.img_content_list == null || item.content_obj.img_content_list.size() <= 0) {
            return;
        }
        // The listener is set on the whole group view rather than on a child, so a tap anywhere in
        // the block navigates.
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, ImageTextModelAdapter8.class);
                WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(0).image.link);
            }
        });
        TextView leftText = ViewHolder.get(groupView, R.id.text_title);
        TextView centreText = ViewHolder.get(groupView, R.id.text_content);

        // l_title goes into text_title and r_title goes into text_content.
        leftText.setText(item.content_obj.img_content_list.get(0).l_title.trim());
        centreText.setText(item.content_obj.img_content_list.get(0).r_title.trim());

        ImageView imageView = ViewHolder.get(groupView, R.id.image);
        ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(0).image.url, R.drawable.seat_goods231x231).into(imageView);
    }

    @Override
    public String getGroupModelID() {
        // Fixed ID string this adapter reports for its group model type.
        return "15";
    }
}
