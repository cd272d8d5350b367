/*
 * Paging list adapter that draws one talent card per TalentResponse: a circular avatar, name, tag,
 * fan and like counts, up to three square media thumbnails and a follow button. Tapping the avatar
 * opens a user center. Tapping a thumbnail opens the detail screen for that post. Tapping the
 * follow button passes the row position to an AdapterRefresh callback. The adapter never changes
 * the follow state itself; the host handles the callback and rebinds the row, which then redraws
 * from isFollow.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.TalentResponse;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

public class TalentAdapter extends BasePagingFrameAdapter<TalentResponse> {
    /**
     * Context used for Glide loads, resource lookups and starting activities. Starting an activity
     * from it works without extra intent flags only when it is an Activity context.
     */
    private Context mContext;

    public TalentAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup root) {
        // Inflated without a parent, so the root's own layout attributes are not applied; the
        // thumbnail sizes are set in code on every bind.
        return inflater.inflate(R.layout.item_suggest_talent_layout, null);
    }

    /**
     * Optional receiver for follow taps; while it is unset, the follow button does nothing.
     */
    private AdapterRefresh adapterRefresh;

    public void setAdapterRefresh(AdapterRefresh adapterRefresh){
        this.adapterRefresh = adapterRefresh;
    }

    @Override
    public void onViewAttach(final int position, final TalentResponse data, View convertview) {
        TextView tv_star_name = ViewHolder.get(convertview, R.id.tv_star_name);
        TextView tv_star_tag = ViewHolder.get(convertview, R.id.tv_star_tag);
        TextView tv_fans = ViewHolder.get(convertview, R.id.tv_fans);
        TextView tv_zan = ViewHolder.get(convertview, R.id.tv_zan);
        TextView tv_attention = ViewHolder.get(convertview, R.id.tv_attention);
        LinearLayout ll_attention = ViewHolder.get(convertview, R.id.ll_attention);

        // Image views, play overlays and containers pair by suffix: pic index 0 goes to _1, index
        // 1 to _2 and index 2 to _3.
        ImageView iv_1 = ViewHolder.get(convertview, R.id.iv_talent_item_image_1);
        ImageView iv_2 = ViewHolder.get(convertview, R.id.iv_talent_item_image_2);
        ImageView iv_3 = ViewHolder.get(convertview, R.id.iv_talent_item_image_3);

        ImageView iv_play_1 = ViewHolder.get(convertview, R.id.iv_talent_item_play_1);
        ImageView iv_play_2 = ViewHolder.get(convertview, R.id.iv_talent_item_play_2);
        ImageView iv_play_3 = ViewHolder.get(convertview, R.id.iv_talent_item_play_3);

        ImageView iv_star = ViewHolder.get(convertview, R.id.iv_star);
        RelativeLayout layout_talent_item_1 = ViewHolder.get(convertview, R.id.layout_talent_item_1);
        RelativeLayout layout_talent_item_2 = ViewHolder.get(convertview, R.id.layout_talent_item_2);
        RelativeLayout layout_talent_item_3 = ViewHolder.get(convertview, R.id.layout_talent_item_3);

        // Each thumbnail cell is a square one third of the window width after 30 pixels are taken
        // off for gaps: a 1080-pixel window gives (1080 - 30) / 3 = 350 pixels per side.
        layout_talent_item_1.getLayoutParams().width = (DeviceUtil.getWindowWidth(mContext) - 30)/3;
        layout_talent_item_1.getLayoutParams().height = (DeviceUtil.getWindowWidth(mContext) - 30)/3;
        layout_talent_item_2.getLayoutParams().width = (DeviceUtil.getWindowWidth(mContext) - 30)/3;
        layout_talent_item_2.getLayoutParams().height = (DeviceUtil.getWindowWidth(mContext) - 30)/3;
        layout_talent_item_3.getLayoutParams().width = (DeviceUtil.getWindowWidth(mContext) - 30)/3;
        layout_talent_item_3.getLayoutParams().height = (DeviceUtil.getWindowWidth(mContext) - 30)/3;

        tv_star_tag.setText(data.getFashonlable());
        tv_star_name.setText(data.getUsername());
        // GlideCircleTransform crops the avatar to a circle, and the goods placeholder shows while
        // it loads.
        Glide.with(mContext).load(data.getAvatar()).transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.seat_goods231x231).into(iv_star);
        iv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A uid equal to Constants.TEST_UID opens the own user center, and any other uid
                // opens the other-user center. Both screens receive the uid as the user_id extra.
                if(data.getUid().equals(Constants.TEST_UID)){
                    intent.setClass(mContext, UserCenterMineActivity.class);
                }else {
                    intent.setClass(mContext, UserCenterOtherActivity.class);
                }
                intent.putExtra("user_id",data.getUid());
                mContext.startActivity(intent);
            }
        });
        // The fan count is written before its label, and the like count after its label.
        tv_fans.setText(data.getCountNumber()+"粉丝");
        tv_zan.setText("被赞" + data.getPraise_num());


        // Only 0 to 3 pics are shown. With more than three, the first three are shown and the
        // rest are ignored.
        if (data.getPic().size() == 0){
            layout_talent_item_1.setVisibility(View.GONE);
            layout_talent_item_2.setVisibility(View.GONE);
            layout_talent_item_3.setVisibility(View.GONE);
        }else if (data.getPic().size() == 1){
            // With one pic, only the first cell is visible, and only that cell gets a click
            // listener here.
            layout_talent_item_1.setVisibility(View.VISIBLE);
            layout_talent_item_2.setVisibility(View.GONE);
            layout_talent_item_3.setVisibility(View.GONE);
            // Type "1" loads the thumbnail and hides the play overlay; type "2" loads the same URL
            // and shows the overlay.
            if ("1".equals(data.getPic().get(0).getType())){
                Glide.with(mContext).load(data.getPic().get(0).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_1);
                iv_play_1.setVisibility(View.GONE);
            }else if ("2".equals(data.getPic().get(0).getType())){
                Glide.with(mContext).load(data.getPic().get(0).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_1);
                iv_play_1.setVisibility(View.VISIBLE);
            }
            // The listener reads the post id when tapped, not when bound, and sends it as post_id
            // to the picture detail screen.
            layout_talent_item_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureDetailActivity.class);
                    intent.putExtra("post_id",data.getPic().get(0).getPost_id());
                    mContext.startActivity(intent);
                }
            });
        }else if (data.getPic().size() == 2){
            // With two pics, the first two cells are shown and filled in list order, and each
            // opens its own post on click.
            layout_talent_item_1.setVisibility(View.VISIBLE);
            layout_talent_item_2.setVisibility(View.VISIBLE);
            layout_talent_item_3.setVisibility(View.GONE);
            if ("1".equals(data.getPic().get(0).getType())){
                Glide.with(mContext).load(data.getPic().get(0).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_1);
                iv_play_1.setVisibility(View.GONE);
            }else if ("2".equals(data.getPic().get(0).getType())){
                Glide.with(mContext).load(data.getPic().get(0).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_1);
                iv_play_1.setVisibility(View.VISIBLE);
            }

            if ("1".equals(data.getPic().get(1).getType())){
                Glide.with(mContext).load(data.getPic().get(1).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_2);
                iv_play_2.setVisibility(View.GONE);
            }else if ("2".equals(data.getPic().get(1).getType())){
                Glide.with(mContext).load(data.getPic().get(1).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_2);
                iv_play_2.setVisibility(View.VISIBLE);
            }
            layout_talent_item_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureDetailActivity.class);
                    intent.putExtra("post_id",data.getPic().get(0).getPost_id());
                    mContext.startActivity(intent);
                }
            });
            layout_talent_item_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureDetailActivity.class);
                    intent.putExtra("post_id",data.getPic().get(1).getPost_id());
                    mContext.startActivity(intent);
                }
            });
        }else if (data.getPic().size() >= 3){
            // With three or more pics, all cells are shown and filled from list indexes 0 to 2.
            layout_talent_item_1.setVisibility(View.VISIBLE);
            layout_talent_item_2.setVisibility(View.VISIBLE);
            layout_talent_item_3.setVisibility(View.VISIBLE);
            if ("1".equals(data.getPic().get(0).getType())){
                Glide.with(mContext).load(data.getPic().get(0).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_1);
                iv_play_1.setVisibility(View.GONE);
            }else if ("2".equals(data.getPic().get(0).getType())){
                Glide.with(mContext).load(data.getPic().get(0).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_1);
                iv_play_1.setVisibility(View.VISIBLE);
            }

            if ("1".equals(data.getPic().get(1).getType())){
                Glide.with(mContext).load(data.getPic().get(1).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_2);
                iv_play_2.setVisibility(View.GONE);
            }else if ("2".equals(data.getPic().get(1).getType())){
                Glide.with(mContext).load(data.getPic().get(1).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_2);
                iv_play_2.setVisibility(View.VISIBLE);
            }

            if ("1".equals(data.getPic().get(2).getType())){
                Glide.with(mContext).load(data.getPic().get(2).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_3);
                iv_play_3.setVisibility(View.GONE);
            }else if ("2".equals(data.getPic().get(2).getType())){
                Glide.with(mContext).load(data.getPic().get(2).getAv_url())
                        .placeholder(R.mipmap.seat_goods231x231).into(iv_3);
                iv_play_3.setVisibility(View.VISIBLE);
            }
            // Each listener captures data, so a tap reads the pic list of the item most recently
            // bound to this row.
            layout_talent_item_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureDetailActivity.class);
                    intent.putExtra("post_id",data.getPic().get(0).getPost_id());
                    mContext.startActivity(intent);
                }
            });
            layout_talent_item_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureDetailActivity.class);
                    intent.putExtra("post_id",data.getPic().get(1).getPost_id());
                    mContext.startActivity(intent);
                }
            });
            layout_talent_item_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureDetailActivity.class);
                    intent.putExtra("post_id",data.getPic().get(2).getPost_id());
                    mContext.startActivity(intent);
                }
            });

        }

        // An isFollow of "1" draws the followed state: no left icon, a grey followed label and the
        // selected background. Any other value, null included, draws the follow label with the
        // yellow icon on its left.
        if ("1".equals(data.getIsFollow())){
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
            tv_attention.setCompoundDrawables(null, null, null, null);
            tv_attention.setText("已关注");
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.main_item_gray_light));
            ll_attention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_sel));
        }else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
            // setCompoundDrawables draws a drawable with its current bounds, so they are set to
            // its minimum size first; without them the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
            tv_attention.setCompoundDrawables(drawable, null, null, null);
            tv_attention.setText("关注");
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.main_choice_button));
            ll_attention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_nor));
        }
        // The tap only reports the position and operation 2 to adapterRefresh. The label and
        // background change after the host updates the item and the row is bound again.
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapterRefresh != null){
                    adapterRefresh.Refresh(position,2);
                }
            }
        });


    }

    /**
     * Callback for row actions. Refresh receives the row position and an operation code, and this
     * adapter only ever sends 2.
     */
    public interface AdapterRefresh {
        /**
         * @param operation 2关注
         */
        public void Refresh(int postion,int operation);
    }
}
