/*
 * Binds each post (DialogResponse) into a row inflated from item_attention_layout, showing either
 * a nine-image grid or a single video cover, plus the author's avatar, follow state, praise and
 * comment counts and up to two comment previews. Follow and praise taps are not handled here: they
 * call back the AdapterRefresh listener set through setAdapterRefresh with the row position and a
 * type code, so an owner must register one before those taps do anything. Avatar taps open the
 * user-center screen for either the logged-in user or another user, and topic-tag taps open
 * DialogDetailActivity. The shared mAdapter draws the grid images and opens ImageBrowserActivity
 * for a tapped picture.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.ui.activity.product.evaluate.ImageBrowserActivity;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class DialogAdapter extends BasePagingFrameAdapter<DialogResponse> {
    /**
     * Kept for Glide loads, resource lookups and starting activities from the click listeners
     * created in onViewAttach.
     */
    private Context mContext;
    /**
     * Null until setAdapterRefresh is called; both follow and praise click handlers check for null
     * and then do nothing.
     */
    private AdapterRefresh adapterRefresh;
    public interface AdapterRefresh {
        void Refresh(int position, int wichType);/*wichType：1 点击关注，2 点击点赞*/
    }
    /**
     * A single grid adapter shared by every row; it keeps no per-row data, because each row hands
     * its own picture list to the grid through setImagesData.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected ImageView generateImageView(Context context) {
            // Keeps the library's default ImageView for each grid cell.
            return super.generateImageView(context);

        }


        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            // The list is copied into an ArrayList because ImageBrowserActivity.startActivity takes
            // that type; index is the tapped image within it.
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                imageUrls.add(list.get(i));
            }
            ImageBrowserActivity.startActivity(context, imageUrls, index);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s, int position) {
            // Loads the picture URL s into the cell, caching all loaded data on disk and showing
            // the placeholder while loading or if the load fails.
            Glide.with(context)
                    .load(s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//策略（硬盘缓存全部数据）
                    .placeholder(R.mipmap.seat_goods231x231)//占位图
                    .into(imageView);
        }
    };

    public DialogAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent, so the row's layout params come from the list when it is
        // attached.
        return inflater.inflate(R.layout.item_attention_layout, null);
    }

    public void setAdapterRefresh(AdapterRefresh adapterRefresh) {
        this.adapterRefresh = adapterRefresh;
    }

    @Override
    public void onViewAttach(final int position, final DialogResponse item, View view) {
        // All child views are fetched through ViewHolder.get on the row view passed in; the
        // branches below set both the shown and the hidden state of each view they touch.
        final NineGridImageView ngl_images = (NineGridImageView) ViewHolder.get(view, R.id.ngl_images);
        ImageView iv_star = (ImageView) ViewHolder.get(view, R.id.iv_star);
        ImageView iv_v = (ImageView) ViewHolder.get(view, R.id.iv_v);
        TextView tv_baby_name = (TextView) ViewHolder.get(view, R.id.tv_baby_name);
        final TextView tv_attention = (TextView) ViewHolder.get(view, R.id.tv_attention);
        final LinearLayout ll_attention = (LinearLayout) ViewHolder.get(view, R.id.ll_attention);
        TextView tv_is_best = (TextView) ViewHolder.get(view, R.id.tv_is_best);
        final TextView tv_content = (TextView) ViewHolder.get(view, R.id.tv_content);
        final TextView tv_tag = (TextView) ViewHolder.get(view, R.id.tv_tag);
        final TextView tv_praise = (TextView) ViewHolder.get(view, R.id.tv_praise);
        TextView tv_comment = (TextView) ViewHolder.get(view, R.id.tv_comment);
        TextView tv_time = (TextView) ViewHolder.get(view, R.id.tv_time);
        TextView tv_comment_1 = (TextView) ViewHolder.get(view, R.id.tv_comment_1);
        TextView tv_comment_2 = (TextView) ViewHolder.get(view, R.id.tv_comment_2);
        TextView tv_baby_age = (TextView) ViewHolder.get(view, R.id.tv_baby_age);
        ImageView iv_video = (ImageView) ViewHolder.get(view, R.id.iv_video);
        ImageView iv_play = (ImageView) ViewHolder.get(view, R.id.iv_play);



        //显示图片类型
        if ("1".equals(item.getType())) {
            // For type "1" the grid is hidden when there are no pictures; otherwise it shows up to
            // 9 pictures in style 1 through mAdapter, and the video views are hidden either way.
            if (item.getPic().isEmpty()){
                ngl_images.setVisibility(View.GONE);
            }else {
                ngl_images.setVisibility(View.VISIBLE);
                ngl_images.setMaxSize(9);  // 最大显示的图片数量
                ngl_images.setShowStyle(1);
                ngl_images.setAdapter(mAdapter);
            }
            iv_video.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            ngl_images.setImagesData(item.getPic());

        }
        //显示视频类型,将pic的值放到imageview里面
        else if ("2".equals(item.getType())) {
            // For type "2" only the first picture is used, as the video cover under a play
            // overlay; with no pictures both are hidden. Items of any other type change neither
            // the grid nor the video views.
            ngl_images.setVisibility(View.GONE);
            if (item.getPic().isEmpty()) {
                iv_video.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
            } else {
                iv_video.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getPic().get(0)).placeholder(R.mipmap.seat_goods462x462).into(iv_video);
                iv_play.setVisibility(View.VISIBLE);
            }
        }
        // The avatar is cropped to a circle and fades in over 1000 ms.
        Glide.with(mContext).load(item.getAvatar()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.mipmap.seat_goods231x231).crossFade(1000).into(iv_star);



        //根据用户id，判断跳转的页面
        iv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // When the post's uid equals the logged-in user id, the user's own center opens
                // with no extras; otherwise the other-user center opens with the uid under
                // "user_id".
                if (item.getUid().equals(TokenOperation.getUserId(mContext))) {
                    intent.setClass(mContext, UserCenterMineActivity.class);

                } else {
                    intent.setClass(mContext, UserCenterOtherActivity.class);
                    intent.putExtra("user_id", item.getUid());
                }
                mContext.startActivity(intent);
            }
        });

        //暂定为用户名
        tv_baby_name.setText(item.getUsername());
        // isFollow "1" shows the followed style with no icon and gray text; any other value,
        // including null, shows the yellow follow icon.
        if ("1".equals(item.getIsFollow())) {
            Drawable followIcon = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
            followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
            tv_attention.setCompoundDrawables(null, null, null, null);
            tv_attention.setText("已关注");
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.main_item_gray_light));
            ll_attention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_sel));
        } else {
            Drawable followIcon = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
            followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to the icon's minimum size first or the icon would not show.
            tv_attention.setCompoundDrawables(followIcon, null, null, null);
            tv_attention.setText("关注");
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.main_choice_button));
            ll_attention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_nor));

        }
        //该账号不显示关注按钮
        if (item.getUid().equals(Constants.TEST_UID)) {
            ll_attention.setVisibility(View.GONE);
        } else {

            ll_attention.setVisibility(View.VISIBLE);
        }
        // A tap reports type 1 for this position and leaves the button unchanged; the button only
        // changes when the row is bound again with updated item data.
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 1);
                }
            }
        });

        //精华
        if ("1".equals(item.getIs_best())) {
            tv_is_best.setVisibility(View.VISIBLE);
        } else {
            tv_is_best.setVisibility(View.GONE);
        }
        tv_content.setText(item.getMessage());

        //如果话题不为空则显示话题标签，否则隐藏
        if (!StringUtils.isEmpty(item.getSubtitle())) {
            // The subtitle is wrapped in hash marks, e.g. "Summer" becomes "#Summer#"; the tap
            // opens the detail with the item's topic_id and title, not the subtitle.
            tv_tag.setText("#" + item.getSubtitle() + "#");
            tv_tag.setVisibility(View.VISIBLE);
            /*点击话题标签进入相应话题*/
            tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DialogDetailActivity.class);
                    intent.putExtra("topic_id", item.getTopic_id());
                    intent.putExtra("title", item.getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        //根据用户是否赞过显示不同的图标
        if ("0".equals(item.getIsPraise())) {
            Drawable praiseIcon = mContext.getResources().getDrawable(R.mipmap.btn_heart_nor);
            praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
            tv_praise.setCompoundDrawables(praiseIcon, null, null, null);
            tv_praise.setText(item.getPraise_num());
        } else {
            Drawable praisedIcon = mContext.getResources().getDrawable(R.mipmap.btn_heart_sel);
            praisedIcon.setBounds(0, 0, praisedIcon.getMinimumWidth(), praisedIcon.getMinimumHeight());
            tv_praise.setCompoundDrawables(praisedIcon, null, null, null);
            tv_praise.setText(item.getPraise_num());
        }
        // A tap reports type 2 for this position; the heart and count change only on the next
        // bind.
        tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 2);

                }

            }
        });
        // A count of "0" shows as empty text so only the icon appears, while "12" shows as "12";
        // the same rule applies to the comment count below.
        if ("0".equals(item.getPraise_num())) {
            tv_praise.setText("");
        } else {
            tv_praise.setText(item.getPraise_num());
        }
        if ("0".equals(item.getComment_num())) {
            tv_comment.setText("");
        } else {
            tv_comment.setText(item.getComment_num());
        }
        tv_time.setText(item.getDateline());
        // Previews appear only for exactly one or two comments, each as "username:content"; an
        // empty list or three or more comments hides both lines.
        if (item.getComment().size() == 1) {
            tv_comment_1.setText(item.getComment().get(0).getUsername() + ":" + item.getComment().get(0).getContent());
            tv_comment_1.setVisibility(View.VISIBLE);
            tv_comment_2.setVisibility(View.GONE);
        } else if (item.getComment().size() == 2) {
            tv_comment_1.setText(item.getComment().get(0).getUsername() + ":" + item.getComment().get(0).getContent());
            tv_comment_2.setText(item.getComment().get(1).getUsername() + ":" + item.getComment().get(1).getContent());
            tv_comment_1.setVisibility(View.VISIBLE);
            tv_comment_2.setVisibility(View.VISIBLE);
        } else {
            tv_comment_1.setVisibility(View.GONE);
            tv_comment_2.setVisibility(View.GONE);
        }
        tv_baby_age.setText(item.getBaby_age());

    }

}
