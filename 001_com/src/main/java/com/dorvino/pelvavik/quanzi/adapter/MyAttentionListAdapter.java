/*
 * Binds each followed user to a row showing a circular avatar, the name, fan and post counts, and
 * a follow control with two states. The adapter does not change follow state itself: the "follow"
 * text reports the row position with code 1 and the "followed" text reports it with code 2 to the
 * MyAttentionAdapter.AdapterRefresh callback set through setAdapterRefresh. The row whose uid
 * equals Constants.TEST_UID has its follow control hidden.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.MyAttentionResponse;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

public class MyAttentionListAdapter extends BasePagingFrameAdapter<MyAttentionResponse> {

    private Context mContext;
    /**
     * This stays null until setAdapterRefresh is called; while it is null, taps on either follow
     * state do nothing.
     */
    private MyAttentionAdapter.AdapterRefresh adapterRefresh;

    public MyAttentionListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.item_my_attention_list, null);
    }

    public void setAdapterRefresh(MyAttentionAdapter.AdapterRefresh adapterRefresh) {
        this.adapterRefresh = adapterRefresh;
    }

    @Override
    public void onViewAttach(final int position, MyAttentionResponse item, View view) {
        LinearLayout attentionLayout = ViewHolder.get(view, R.id.ll_attention);
        ImageView avatarImage = ViewHolder.get(view, R.id.roundImageView);
        TextView nameText = ViewHolder.get(view, R.id.tv_name);
        TextView fansText = ViewHolder.get(view, R.id.tv_Number_of_fans);
        TextView postsText = ViewHolder.get(view, R.id.tv_posts_Number);
        TextView attentionText = ViewHolder.get(view, R.id.tv_attention);
        TextView attentionedText = ViewHolder.get(view, R.id.tv_attenti);
        // With no avatar URL any pending load is cleared and the image emptied, so a recycled row
        // does not keep the previous user's avatar.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(mContext).load(item.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(avatarImage);
        } else {
            Glide.clear(avatarImage);
            avatarImage.setImageDrawable(null);
        }
        nameText.setText(item.getUsername());
        // "0" and null both blank the text, and the equals call is made on the literal so a null
        // value does not throw; for example "12" is shown as "12个粉丝".
        if (!"0".equals(item.getFollowsNum()) && item.getFollowsNum() != null) {
            fansText.setText(item.getFollowsNum() + "个粉丝");
        } else {
            fansText.setText("");
        }
        // Post counts follow the same rule, so "3" is shown as "3次发帖" and "0" or null leaves the
        // text empty.
        if (!"0".equals(item.getPost_num()) && item.getPost_num() != null) {
            postsText.setText(item.getPost_num() + "次发帖");
        } else {
            postsText.setText("");
        }

        // Only the value 1 counts as followed: the "followed" text and the selected background are
        // shown. Any other value shows the "follow" text and the normal background.
        if (item.getIsFollow() == 1) {
            attentionText.setVisibility(View.GONE);
            attentionedText.setVisibility(View.VISIBLE);
            attentionLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_sel));
        } else {
            attentionText.setVisibility(View.VISIBLE);
            attentionedText.setVisibility(View.GONE);
            attentionLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_nor));
        }
        // Code 1 is sent from the not-followed state and code 2 from the followed state, so the
        // callback can tell a follow request from an unfollow request.
        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 1);
                }
            }
        });
        attentionedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRefresh != null) {
                    adapterRefresh.Refresh(position, 2);
                }
            }
        });
        // getUid() must not return null. A match hides the whole follow control, background
        // included.
        if (item.getUid().equals(Constants.TEST_UID)) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            attentionLayout.setVisibility(View.VISIBLE);
        }
    }
}
