/*
 * Binds a group model into four slots from adapter_image_text_7. Each slot shows a trimmed title
 * and an image from one img_content_list entry, and a click on it opens that entry's image link in
 * the web view. onModelCreate must run first so that the saved Context is available to image
 * loading and to the click handlers.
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
public class ImageTextModelAdapter7 implements GroupModelAdapter<HomePageGroupModel> {
    /**
     * Null until onModelCreate stores the context.
     */
    private Context mContext;

    @Override
    public void onModelCreate(Context context) {
        mContext = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_image_text_7, parent, false);
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View groupView) {

        View[] ads = {
                groupView.findViewById(R.id.left1),
                groupView.findViewById(R.id.left2),
                groupView.findViewById(R.id.right1),
                groupView.findViewById(R.id.right2)
        };

        // Fewer than four entries, or missing content, leaves all slots unbound; entries after the
        // fourth are not shown.
        if (item.content_obj == null || item.content_obj.img_content_list == null || item.content_obj.img_content_list.size() < ads.length) {
            return;
        }

        for (int i = 0; i < ads.length; i++) {
            final int finalI = i;
            ads[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, ImageTextModelAdapter7.class);
                    // finalI ties each listener to its own slot's entry, and the lookup happens at
                    // click time.
                    WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(finalI).image.link);
                }
            });
            TextView content = ViewHolder.get(ads[i], R.id.text_content);
            ImageView imageView = ViewHolder.get(ads[i], R.id.image);

            // Only the entry's title field is used, and it is shown in the text_content view; no
            // separate heading view is bound in this layout.
            content.setText(item.content_obj.img_content_list.get(i).title.trim());
            ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);

        }
    }

    @Override
    public String getGroupModelID() {
        // Fixed ID string this adapter reports for its group model type.
        return "14";
    }
}
