/*
 * Binds a three-cell row (left, middle and right) to the first three entries of
 * content_obj.img_content_list, after giving the root a background chosen from the item's is_top
 * and is_bottom flags. Unlike adapters 1 to 3, it accepts null titles and images: missing text
 * shows as empty, a missing image loads an empty URL with the placeholder, and a click on a cell
 * whose entry has no image does nothing. A click on a cell with an image opens its link and
 * records a click event with the row and cell positions.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.AutoAbHelper;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;

/**
 * 多图组4Adapter
 *
 */
public class ImageTextModelAdapter4 implements GroupModelAdapter<HomePageGroupModel> {
    private Context mContext;

    @Override
    public void onModelCreate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getGroupModelID() {
        // Group ID; adapters 1 to 3 use "8", "9" and "10".
        return "11";
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup adapterView) {
        // attachToRoot false builds layout params for adapterView without adding the view to it.
        return inflater.inflate(R.layout.adapter_image_text_4, adapterView, false);
    }

    @Override
    public void onGroupViewAttach(final int rowPosition, final HomePageGroupModel item, View view) {

        LinearLayout linearLayoutTempRoot = view.findViewById(R.id.linearLayout_temp_root);
        // Set before the content check, so the background follows is_top and is_bottom even when
        // the cells stay unbound.
        linearLayoutTempRoot.setBackground(TemplateUtils.getTemplateBackground(mContext, item.is_top, item.is_bottom));

        View[] subParsers = new View[]{
                view.findViewById(R.id.left_layout),
                view.findViewById(R.id.middle_layout),
                view.findViewById(R.id.right_layout)
        };

        // A missing list, or fewer than three entries, returns with the cells untouched.
        if (item.content_obj == null || item.content_obj.img_content_list == null || item.content_obj.img_content_list.size() < subParsers.length) {
            return;
        }
        for (int i = 0; i < subParsers.length; i++) {
            // A null entry ends the whole method, so that cell and every later cell keep their
            // earlier contents and listeners.
            final ImageTextVo imageTextVo = item.content_obj.img_content_list.get(i);
            if (imageTextVo == null) {
                return;
            }
            final int itemPosition = i;

            // The listener captures imageTextVo itself rather than reading the list at click time.
            subParsers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, ImageTextModelAdapter4.class);

                    // image is read at click time from the captured entry; when it is null, the
                    // click neither navigates nor tracks.
                    ImageVo image = imageTextVo.image;
                    if (image == null) {
                        return;
                    }

                    WebViewActivity.pushBusUrl(mContext, image.link);

                    // Logged after the page is opened, with the row position, the cell index, and
                    // the titles and flag AutoAbHelper derives for that cell.
                    AppTrackUtils.trackHomeAutoClick(mContext, 11, rowPosition, itemPosition, image.link, AutoAbHelper.getMTitle(item, itemPosition), AutoAbHelper.getSTitle(item, itemPosition), AutoAbHelper.getAb(item, itemPosition));

                }
            });

            TextView textViewTitle = ViewHolder.get(subParsers[i], R.id.text_title);
            TextView textViewContent = ViewHolder.get(subParsers[i], R.id.text_content);
            ImageView imageView = ViewHolder.get(subParsers[i], R.id.image);

            // Null or empty titles show as empty text and others are trimmed, so "  Sale " shows
            // as "Sale".
            String m_title = "";
            if (!TextUtils.isEmpty(imageTextVo.m_title)) {
                m_title = imageTextVo.m_title.trim();
            }
            textViewTitle.setText(m_title);
            // A color failing checkColor leaves the TextView's current color.
            if (ColorUtils.checkColor(imageTextVo.m_color)) {
                textViewTitle.setTextColor(Color.parseColor(imageTextVo.m_color));
            }
            String s_title = "";
            if (!TextUtils.isEmpty(imageTextVo.s_title)) {
                s_title = imageTextVo.s_title.trim();
            }
            textViewContent.setText(s_title);
            if (ColorUtils.checkColor(imageTextVo.s_color)) {
                textViewContent.setTextColor(Color.parseColor(imageTextVo.s_color));
            }


            // An empty string rather than null is passed when the entry has no image or URL, and
            // the placeholder drawable is given in both cases.
            String imageUrl = "";
            if (imageTextVo.image != null && !TextUtils.isEmpty(imageTextVo.image.url)) {
                imageUrl = imageTextVo.image.url;
            }
            ImageHelper.with(mContext).load(imageUrl, R.drawable.seat_goods231x231).into(imageView);
        }
    }
}
