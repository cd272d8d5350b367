/*
 * Binds each feed post into a recycled list row: a nine-image grid or a single video thumbnail, a
 * round avatar, follow, praise and comment state, up to two comment previews and an optional
 * baby-age label. Row views come from ViewHolder.get, and most visible states are set in both
 * branches of their checks so a reused row does not keep the previous post's look. Praise,
 * comment, comment-preview and follow taps are not acted on here; they go to the host through the
 * AdapterFollow and AdapterRefresh callbacks with the row position. Avatar taps open a user-center
 * screen directly, and Constants.TEST_UID is the uid the code compares against the post author.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.ui.activity.product.evaluate.ImageBrowserActivity;
import com.dorvino.pelvavik.quanzi.model.response.AttentionDataResponse;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Paging adapter: the base class inflates rows through onViewCreate and fills them through
 * onViewAttach for each AttentionDataResponse item.
 */
public class TopicInfoAdapter extends BasePagingFrameAdapter<AttentionDataResponse> {

    private Context mContext;
    private ListView mListView;

    /**
     * Null after the one-argument constructor; the follow click overwrites it with
     * Constants.TEST_UID, and onViewAttach reads it in the "已关注" check.
     */
    private String uid;
    /**
     * Both callbacks may stay null; every click handler checks for null first, so without them
     * taps do nothing.
     */
    private AdapterFollow adapterFollow;   //回调
    private AdapterRefresh adapterRefresh;   //回调


    /**
     * One grid adapter is shared by all rows; NineGridImageView calls it back to show each URL and
     * to handle taps on a cell.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {

            // Copies the grid's URL list into a new ArrayList, which is then passed with the
            // tapped index to the image browser.
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                strings.add(list.get(i));
            }
            ImageBrowserActivity.startActivity(context, strings, index);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s, int index) {
            // Loads through the adapter's stored context rather than the callback's context,
            // caching on disk with DiskCacheStrategy.ALL and showing a placeholder until the image
            // arrives.
            Glide.with(mContext)
                    .load(s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.seat_goods231x231)
                    .into(imageView);
        }
    };

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated without a parent, so the row's layout params come from the list at attach time.
        return inflater.inflate(R.layout.item_attention_layout, null);
    }

    /**
     * With this constructor uid stays null, so until a follow tap the "已关注" check depends on
     * Constants.TEST_UID alone.
     */
    public TopicInfoAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setAdapterFollow(AdapterFollow adapterFollow) {
        this.adapterFollow = adapterFollow;
    }

    public void setAdapterRefresh(AdapterRefresh adapterRefresh) {
        this.adapterRefresh = adapterRefresh;
    }

    /**
     * Receives the row position, the author's uid and the row's current isFollow string, so the
     * host can tell which state the row was in when tapped.
     */
    public interface AdapterFollow {
        public void Follow(int position, String uid, String type);
    }

    /**
     * Type codes sent by onViewAttach: 1 for the praise count, 2 for the comment count, 3 for the
     * first comment preview, 4 for the second.
     */
    public interface AdapterRefresh {
        public void Refresh(int position, int type);
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    /**
     * Fills one row from topicDataInfo and rebinds all its click listeners to this position and
     * item; getType, getUid and getComment are dereferenced directly and must be non-null.
     */
    @Override
    public void onViewAttach(final int position, final AttentionDataResponse topicDataInfo, View view) {
        final NineGridImageView mNglImages = (NineGridImageView) ViewHolder.get(view, R.id.ngl_images);

        ImageView ivStar = (ImageView) ViewHolder.get(view, R.id.iv_star);
        ImageView ivVideoImages = (ImageView) ViewHolder.get(view, R.id.iv_video);
        ImageView ivPlayIcon = (ImageView) ViewHolder.get(view, R.id.iv_play);


        ImageView ivV = (ImageView) ViewHolder.get(view, R.id.iv_v);
        LinearLayout mLLComment = (LinearLayout) ViewHolder.get(view, R.id.ll_comment);
        View line = ViewHolder.get(view, R.id.view);
        TextView mTvBabyName = (TextView) ViewHolder.get(view, R.id.tv_baby_name);
        final TextView mTvAttention = (TextView) ViewHolder.get(view, R.id.tv_attention);
        final LinearLayout mLLAttention = (LinearLayout) ViewHolder.get(view, R.id.ll_attention);
        final TextView mTvIsBest = (TextView) ViewHolder.get(view, R.id.tv_is_best);
        TextView mTvContent = (TextView) ViewHolder.get(view, R.id.tv_content);
        LinearLayout mLLContent = (LinearLayout) ViewHolder.get(view, R.id.linear_content);

        TextView mTvTag = (TextView) ViewHolder.get(view, R.id.tv_tag);
        final TextView mTvPraise = (TextView) ViewHolder.get(view, R.id.tv_praise);
        TextView mTvComment = (TextView) ViewHolder.get(view, R.id.tv_comment);
        TextView mTvTime = (TextView) ViewHolder.get(view, R.id.tv_time);
        TextView tv_comment_1 = (TextView) ViewHolder.get(view, R.id.tv_comment_1);
        TextView tv_comment_2 = (TextView) ViewHolder.get(view, R.id.tv_comment_2);
        TextView tv_baby_age = (TextView) ViewHolder.get(view, R.id.tv_baby_age);
        LinearLayout ll_baby_age = (LinearLayout) ViewHolder.get(view, R.id.ll_baby_age);


        // Read before the type check and only used for image posts, where it must be non-null.
        List<String> list = topicDataInfo.getPic();

        // Only type "1" counts as an image post; any other value is shown as a video with a
        // thumbnail and play icon.
        if (topicDataInfo.getType().equals("1")) {
            mNglImages.setVisibility(View.VISIBLE);
            ivVideoImages.setVisibility(View.GONE);
            ivPlayIcon.setVisibility(View.GONE);
            // An empty list hides the grid, so a text-only post shows no blank image area.
            if (!list.isEmpty() && !list.isEmpty()) {  //九宫格图片
                mNglImages.setVisibility(View.VISIBLE);
                mNglImages.setShowStyle(1);
                mNglImages.setMaxSize(9);
                mNglImages.setAdapter(mAdapter);
            } else {
                mNglImages.setVisibility(View.GONE);
            }
            // Called even for an empty list, so a recycled grid is given the new (possibly empty)
            // data.
            mNglImages.setImagesData(list);
        } else {
            //视频 (住Gone 其余显示)。
            mNglImages.setVisibility(View.GONE);
            // The video branch shows the frame loaded from av_url with a 1000 ms cross-fade.
            ivVideoImages.setVisibility(View.VISIBLE);
            ivPlayIcon.setVisibility(View.VISIBLE);
            //视频截取图片URL
            Glide.with(mContext).load(topicDataInfo.getAv_url())
                    .crossFade(1000)
                    .placeholder(R.mipmap.seat_goods231x231)
                    .into(ivVideoImages);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString = formatter.format(currentTime);
        // Avatar is cropped to a circle; until it loads the placeholder keeps the previous row's
        // avatar from showing.
        Glide.with(mContext)
                .load(topicDataInfo.getAvatar())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade(1000)
                .placeholder(R.mipmap.seat_goods231x231)
                .into(ivStar);


        ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Tapping one's own avatar opens the own-profile screen, any other opens the
                // other-user screen; both get the author uid as "user_id".
                if (topicDataInfo.getUid().equals(Constants.TEST_UID)) {//”自己uid“
                    intent.setClass(mContext, UserCenterMineActivity.class);
                } else {
                    intent.setClass(mContext, UserCenterOtherActivity.class);
                }
                intent.putExtra("user_id", topicDataInfo.getUid());
                mContext.startActivity(intent);
            }
        });

        mTvBabyName.setText(topicDataInfo.getUsername());
        // Shows "已关注" only when the row says "1" and either this adapter's uid or
        // Constants.TEST_UID is non-empty.
        if ("1".equals(topicDataInfo.getIsFollow()) && (!StringUtils.isEmpty(uid) || !StringUtils.isEmpty(Constants.TEST_UID))) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
            // setCompoundDrawables draws with the drawable's existing bounds, so bounds are set to
            // its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The followed state clears the leading icon and switches to the selected background
            // and a light gray text color.
            mTvAttention.setCompoundDrawables(null, null, null, null);
            mTvAttention.setText("已关注");
            mTvAttention.setTextColor(mContext.getResources().getColor(R.color.main_item_gray_light));
            mLLAttention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_sel));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The not-followed state puts the yellow icon left of "关注" ("follow") on the normal
            // background.
            mTvAttention.setCompoundDrawables(drawable, null, null, null);
            mTvAttention.setText("关注");
            mTvAttention.setTextColor(mContext.getResources().getColor(R.color.main_choice_button));
            mLLAttention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_nor));
        }

        // The follow button is hidden for the user's own posts and shown for everyone else's.
        if (topicDataInfo.getUid().equals(Constants.TEST_UID)) {
            mLLAttention.setVisibility(View.GONE);
        } else {
            mLLAttention.setVisibility(View.VISIBLE);
        }

        // Only is_best "1" shows the badge; null or any other value hides it.
        if ("1".equals(topicDataInfo.getIs_best())) {
            mTvIsBest.setVisibility(View.VISIBLE);
        } else {
            mTvIsBest.setVisibility(View.GONE);
        }
        // An empty or null message hides the text view so it takes no space.
        if (TextUtils.isEmpty(topicDataInfo.getMessage())) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
        }
        mTvContent.setText(topicDataInfo.getMessage());

        LogUtils.e("qizfeng", "tag:" + topicDataInfo.getSubtitle());
        //增加长度判断
        if (!StringUtils.isEmpty(topicDataInfo.getSubtitle())){
            mTvTag.setText("#" + topicDataInfo.getSubtitle() + "#");
            mTvTag.setVisibility(View.VISIBLE);
        }else {
            mTvTag.setVisibility(View.GONE);
        }

        LogUtils.e("ispraise", topicDataInfo.getIsPraise());
        //  "0"=>"还没有点赞"
        if (!"0".equals(topicDataInfo.getIsPraise()) && !StringUtils.isEmpty(Constants.TEST_UID)) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_heart_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPraise.setCompoundDrawables(drawable, null, null, null);
            mTvPraise.setText(topicDataInfo.getPraise_num());
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_heart_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPraise.setCompoundDrawables(drawable, null, null, null);
            mTvPraise.setText(topicDataInfo.getPraise_num());
        }
        // Runs after the icon branch and overrides its text: a count of "0" shows only the heart
        // with no number.
        if ("0".equals(topicDataInfo.getPraise_num())) {
            mTvPraise.setText("");
        } else {
            mTvPraise.setText(topicDataInfo.getPraise_num());
        }
        // Same rule for comments: "0" leaves the label blank, any other string is shown as is.
        if ("0".equals(topicDataInfo.getComment_num())) {
            mTvComment.setText("");
        } else {
            mTvComment.setText(topicDataInfo.getComment_num());
        }

        // The server's dateline string is shown unformatted.
        mTvTime.setText(topicDataInfo.getDateline());

        if (null != topicDataInfo) {
            //有评论
            if (topicDataInfo.getComment().size() == 1) {
                mLLComment.setVisibility(View.VISIBLE);
                tv_comment_1.setText(topicDataInfo.getComment().get(0).getUsername() + ":" + topicDataInfo.getComment().get(0).getContent());
                tv_comment_1.setVisibility(View.VISIBLE);
                tv_comment_2.setVisibility(View.GONE);
            } else if (topicDataInfo.getComment().size() == 2) {
                mLLComment.setVisibility(View.VISIBLE);
                tv_comment_1.setText(topicDataInfo.getComment().get(0).getUsername() + ":" + topicDataInfo.getComment().get(0).getContent());
                tv_comment_2.setText(topicDataInfo.getComment().get(1).getUsername() + ":" + topicDataInfo.getComment().get(1).getContent());
                tv_comment_1.setVisibility(View.VISIBLE);
                tv_comment_2.setVisibility(View.VISIBLE);
            } else {
                mLLComment.setVisibility(View.GONE);
                tv_comment_1.setVisibility(View.GONE);
                tv_comment_2.setVisibility(View.GONE);
            }
            // Null or "" hides the age row; the text is still set so a hidden row holds the
            // current value.
            if (topicDataInfo.getBaby_age() != null && !topicDataInfo.getBaby_age().equals("")) {
                ll_baby_age.setVisibility(View.VISIBLE);
            } else {
                ll_baby_age.setVisibility(View.GONE);
            }
            tv_baby_age.setText(topicDataInfo.getBaby_age());

            // Preview taps are reported with codes 3 and 4 so the host can tell which comment was
            // tapped.
            tv_comment_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRefresh != null) {
                        adapterRefresh.Refresh(position, 3);
                    }
                }
            });
            tv_comment_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRefresh != null) {
                        adapterRefresh.Refresh(position, 4);
                    }
                }
            });
        } else {
            mLLComment.setVisibility(View.GONE);
        }

        //点赞
        mTvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 1);
                }
            }
        });

        //评论
        mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 2);
                }
            }
        });

        //关注
        mLLAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes Constants.TEST_UID into the shared uid field, which every later bind
                // reads in the "已关注" check.
                uid = Constants.TEST_UID;
                // Following one's own post shows the "不能关注自己" ("cannot follow yourself") toast;
                // any other author goes to the follow callback.
                if (!StringUtils.isEmpty(uid) && uid.equals(topicDataInfo.getUid())) {
                    Toast.makeText(mContext, "不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    if (adapterFollow != null) {
                        adapterFollow.Follow(position, topicDataInfo.getUid(), topicDataInfo.getIsFollow());
                    }
                }
            }
        });
    }

    /**
     * Stores the given uid so the "已关注" check can pass on it even when Constants.TEST_UID is
     * empty.
     */
    public TopicInfoAdapter(Context mContext, String uid) {
        super(mContext);
        this.mContext = mContext;
        this.uid = uid;
    }
}
