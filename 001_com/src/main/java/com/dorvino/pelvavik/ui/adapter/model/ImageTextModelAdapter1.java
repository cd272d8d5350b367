/*
 * Binds a four-cell group (left, right-top, right-bottom-left and right-bottom-right) to the first
 * four entries of content_obj.img_content_list, in that order. Each cell gets a trimmed title and
 * subtitle, colors when they pass ColorUtils.checkColor, an image, and a click that opens the
 * entry's image link. If the content object or list is missing, or the list has fewer than four
 * entries, all four cells are reset instead. The context stored by onModelCreate is used for image
 * loading and for opening links.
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
 * 多图组1Adapter(有1个大图+3个小图+标题+描述)
 *
 */
public class ImageTextModelAdapter1 implements GroupModelAdapter<HomePageGroupModel> {
    Context mContext;

    @Override
    public void onModelCreate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getGroupModelID() {
        // Group ID this adapter answers to; ImageTextModelAdapter2 to 4 use "9", "10" and "11".
        return "8";
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup adapterView) {
        // Passing the parent with attachToRoot false builds the root's layout params for
        // adapterView without adding the view to it.
        return inflater.inflate(R.layout.adapter_image_text_1, adapterView, false);
    }

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View view) {
        // Array index i is the cell for list entry i, so this order fixes which entry lands in
        // which cell.
        View[] subParsers = new View[]{
                view.findViewById(R.id.left_layout),
                view.findViewById(R.id.right_top_layout),
                view.findViewById(R.id.right_bottom_left_layout),
                view.findViewById(R.id.right_bottom_right_layout)
        };

        // Fewer than four entries clears the cells, so a reused view keeps no earlier text, image
        // or click target.
        if (item.content_obj == null || item.content_obj.img_content_list == null || item.content_obj.img_content_list.size() < subParsers.length) {
            for (View subParser : subParsers) {
                subParser.setOnClickListener(null);
                TextView textViewTitle = ViewHolder.get(subParser, R.id.text_title);
                TextView textViewContent = ViewHolder.get(subParser, R.id.text_content);
                ImageView imageView = ViewHolder.get(subParser, R.id.image);
                textViewTitle.setText("");
                textViewContent.setText("");
                // The reset branch shows the same placeholder drawable that the image load below
                // uses.
                imageView.setImageResource(R.drawable.seat_goods231x231);
            }
            return;
        }
        // Entries after the fourth are ignored.
        for (int i = 0; i < subParsers.length; i++) {
            final int finalI = i;
            // The listener reads the list through item at click time and opens the image link of
            // entry finalI in whatever list item then holds.
            subParsers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, ImageTextModelAdapter1.class);
                    WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(finalI).image.link);
                }
            });
            TextView textViewTitle = ViewHolder.get(subParsers[i], R.id.text_title);
            TextView textViewContent = ViewHolder.get(subParsers[i], R.id.text_content);
            ImageView imageView = ViewHolder.get(subParsers[i], R.id.image);
            // m_title and s_title must be non-null, since trim is called on them directly.
            textViewTitle.setText(item.content_obj.img_content_list.get(i).m_title.trim());
            // A color that fails checkColor leaves the TextView with the color it already had.
            if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).m_color)) {
                textViewTitle.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).m_color));
            }
            textViewContent.setText(item.content_obj.img_content_list.get(i).s_title.trim());
            if (ColorUtils.checkColor(item.content_obj.img_content_list.get(i).s_color)) {
                textViewContent.setTextColor(Color.parseColor(item.content_obj.img_content_list.get(i).s_color));
            }
            // Unlike adapters 2 and 3, this load also passes centerCrop(false) and asBitmap(true)
            // along with the placeholder.
            ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).centerCrop(false).asBitmap(true).into(imageView);
        }
    }
}
