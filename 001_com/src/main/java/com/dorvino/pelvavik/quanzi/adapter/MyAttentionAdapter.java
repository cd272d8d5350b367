/*
 * Binds each post in a followed-users feed to a row. Depending on the post type, the row shows a
 * nine-image grid or a video thumbnail, then the message, topic tag, praise and comment counts,
 * the time and up to two comment previews. Taps on the content, the comment count or a preview
 * open PictureDetailActivity with the post id and some extras. A praise tap does no work itself:
 * it reports the row position to the AdapterRefresh callback registered through setAdapterRefresh.
 * The mAdapter field supplies the grid's image loading and opens ImageBrowserActivity when a grid
 * image is tapped.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.ui.activity.product.evaluate.ImageBrowserActivity;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataPostListResponse;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyAttentionAdapter extends BasePagingFrameAdapter<PersonalDataPostListResponse.PostDataBean> {
    private Context mContext;
    /**
     * This stays null until setAdapterRefresh is called; while it is null, praise taps do nothing.
     */
    private AdapterRefresh adapterRefresh;

    public MyAttentionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.item_attention_layout, null);
    }

    public void setAdapterRefresh(AdapterRefresh adapterRefresh) {
        this.adapterRefresh = adapterRefresh;
    }


    /**
     * Receives the row position and an action code. This adapter sends 1 for a praise tap;
     * MyAttentionListAdapter sends 1 and 2 from its two follow controls.
     */
    public  interface AdapterRefresh {
        public  void  Refresh(int position,int method);
    }

    @Override
    public void onViewAttach(final int position, final PersonalDataPostListResponse.PostDataBean item, View view) {
        RelativeLayout hearLayout = ViewHolder.get(view, R.id.rl_hear);
        View viewsDivider = ViewHolder.get(view, R.id.views);
        LinearLayout contentLayout = ViewHolder.get(view, R.id.linearLayout_content);
        FrameLayout pictureLayout = ViewHolder.get(view, R.id.frameLayout_picture);
        NineGridImageView imageGrid = ViewHolder.get(view, R.id.ngl_images);
        ImageView starImage = ViewHolder.get(view, R.id.iv_star);
        ImageView vImage = ViewHolder.get(view, R.id.iv_v);
        TextView babyNameText = ViewHolder.get(view, R.id.tv_baby_name);
        TextView attentionText = ViewHolder.get(view, R.id.tv_attention);
        LinearLayout attentionLayout = ViewHolder.get(view, R.id.ll_attention);
        TextView bestText = ViewHolder.get(view, R.id.tv_is_best);
        TextView contentText = ViewHolder.get(view, R.id.tv_content);
        LinearLayout linearContentLayout = ViewHolder.get(view, R.id.linear_content);
        TextView tagText = ViewHolder.get(view, R.id.tv_tag);
        TextView praiseText = ViewHolder.get(view, R.id.tv_praise);
        TextView commentText = ViewHolder.get(view, R.id.tv_comment);
        TextView timeText = ViewHolder.get(view, R.id.tv_time);
        TextView comment1Text = ViewHolder.get(view, R.id.tv_comment_1);
        TextView comment2Text = ViewHolder.get(view, R.id.tv_comment_2);
        TextView babyAgeText = ViewHolder.get(view, R.id.tv_baby_age);
        LinearLayout commentContainer = ViewHolder.get(view, R.id.ll_comment);
        ImageView videoImage = ViewHolder.get(view, R.id.iv_video);
        ImageView playImage = ViewHolder.get(view, R.id.iv_play);
        // Every row in this feed hides the header block and shows the divider, whatever the post
        // contains.
        hearLayout.setVisibility(View.GONE);
        viewsDivider.setVisibility(View.VISIBLE);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(mContext, PictureDetailActivity.class);
                i.putExtra("post_id", item.getPost_id());
                // The extra "position" is the adapter position minus one, so a tap on row 0 sends
                // -1 and a tap on row 3 sends 2.
                i.putExtra("position", position -1);
                mContext.startActivity(i);
            }
        });
        // Type "1" is a picture post, so the video views are hidden. setImagesData runs in both
        // branches, which means a recycled grid is given this item's list even when it is hidden.
        // getPic() must not return null.
        if ("1".equals(item.getType())) {
            videoImage.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            if (item.getPic().isEmpty()) {
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                imageGrid.setShowStyle(1);
                imageGrid.setMaxSize(9);
                imageGrid.setAdapter(mAdapter);
            }
            imageGrid.setImagesData(item.getPic());
        } else if ("2".equals(item.getType())) {
            if (StringUtils.isEmpty(item.getAv_url())) {
                imageGrid.setVisibility(View.GONE);
                videoImage.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
            } else {
                imageGrid.setVisibility(View.GONE);
                videoImage.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getAv_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.seat_goods231x231)
                        .into(videoImage);
            }
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        String curDate = formatter.format(new Date(System.currentTimeMillis()));
        // An empty message hides the whole content block rather than leaving an empty text view in
        // it.
        if (StringUtils.isEmpty(item.getMessage())) {
            linearContentLayout.setVisibility(View.GONE);
        } else {
            linearContentLayout.setVisibility(View.VISIBLE);
            contentText.setText(item.getMessage());
        }
        praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 1);
                }
            }
        });
        // The title is shown wrapped in hashes, so the title "Baby" is shown as "#Baby#". With no
        // title the tag view is removed from the layout.
        if (!StringUtils.isEmpty(item.getTitle())) {
            tagText.setText("#" + item.getTitle() + "#");
            tagText.setVisibility(View.VISIBLE);
        } else {
            tagText.setVisibility(View.GONE);
        }
        // Appending "" turns isPraise into a string, so the comparison works whatever type the
        // getter returns. "0" means the post is not praised and gets the outline heart; any other
        // value gets the selected heart.
        if ("0".equals(item.getIsPraise() + "")) {

            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_heart_nor);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // the drawable's minimum size first; without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseText.setCompoundDrawables(drawable, null, null, null);
            praiseText.setText(item.getPraise_num());
        } else {

            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_heart_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseText.setCompoundDrawables(drawable, null, null, null);
            praiseText.setText(item.getPraise_num());
        }
        // This runs after the heart branch and overrides the text set there. A count of "0" is
        // shown as blank, leaving only the icon; for example "5" is shown as "5".
        if ("0".equals(item.getPraise_num())) {
            praiseText.setText("");
        } else {
            praiseText.setText(item.getPraise_num());
        }
        if ("0".equals(item.getComment_num())) {
            commentText.setText("");
        } else {
            commentText.setText(item.getComment_num());
        }
        // A tap on the comment count opens the detail screen with iscomment "1", but without the
        // topic extras that the preview taps send.
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, PictureDetailActivity.class);
                i.putExtra("post_id", item.getPost_id());
                i.putExtra("iscomment", "1");
                Log.i("http=","评论");
                mContext.startActivity(i);
            }
        });
        timeText.setText(item.getDateline());
        // Previews appear only for exactly one or two comments, each written as
        // "username:content". Any other size, including 0 or 3 and more, hides the container and
        // both lines. getComment() must not return null.
        if (item.getComment().size() == 1) {
            comment1Text.setText(item.getComment().get(0).getUsername() + ":" + item.getComment().get(0).getContent());
            commentContainer.setVisibility(View.VISIBLE);
            comment1Text.setVisibility(View.VISIBLE);
            comment2Text.setVisibility(View.GONE);
        } else if (item.getComment().size() == 2) {
            comment1Text.setText(item.getComment().get(0).getUsername() + ":" + item.getComment().get(0).getContent());
            comment2Text.setText(item.getComment().get(1).getUsername() + ":" + item.getComment().get(1).getContent());
            commentContainer.setVisibility(View.VISIBLE);
            comment1Text.setVisibility(View.VISIBLE);
            comment2Text.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
            comment1Text.setVisibility(View.GONE);
            comment2Text.setVisibility(View.GONE);
        }
        // Both preview lines open the same screen as the comment count, adding topic_id and title
        // to the extras.
        comment1Text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, PictureDetailActivity.class);
                i.putExtra("post_id", item.getPost_id());
                i.putExtra("iscomment", "1");
                i.putExtra("topic_id", item.getTopic_id());
                i.putExtra("title", item.getTitle());
                mContext.startActivity(i);
            }
        });
        comment2Text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, PictureDetailActivity.class);
                i.putExtra("post_id", item.getPost_id());
                i.putExtra("iscomment", "1");
                i.putExtra("topic_id", item.getTopic_id());
                i.putExtra("title", item.getTitle());
                mContext.startActivity(i);
            }
        });
    }

    /**
     * A single instance is shared by every grid row. It loads each image URL with Glide using the
     * adapter's mContext rather than the context argument, and caches the image on disk.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s, int position) {
            Glide.with(mContext).load(s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.seat_goods231x231).into(imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            // The tapped grid's URLs are copied into a new ArrayList and passed to
            // ImageBrowserActivity with the tapped index, so the browser opens at that image.
            ArrayList info = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                info.add(list.get(i));
            }
            ImageBrowserActivity.startActivity(context, info, index);
        }
    };
}
