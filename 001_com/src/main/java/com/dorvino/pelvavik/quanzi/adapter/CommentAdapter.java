/*
 * Binds one comment per row: a round avatar, name, time and content text. Content that starts with
 * "回复" and has a replied-to user id gets that user's name highlighted and clickable, which opens
 * their profile. A tap on the avatar opens the commenter's profile. A tap on the comment text is
 * passed to the AdapterRefresh listener set on it, with type 1 and the row position. The base
 * class's loading view is replaced by view_comment_no_data_bottom.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.CommentListResponse;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.view.MyTextview;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentAdapter extends BasePagingFrameAdapter<CommentListResponse> {
    /**
     * Reuses AttentionAdapter's callback type; it stays null until setAdapterRefresh is called,
     * and while null, comment taps do nothing.
     */
    private AttentionAdapter.AdapterRefresh adapterRefresh;
    private Context context;

    public CommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Replaces the base adapter's loading view with the view_comment_no_data_bottom layout.
     */
    @Override
    protected View onLoadingViewCrate(int position) {
        return getInflater().inflate(R.layout.view_comment_no_data_bottom,null);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_picture_detail_comment_layout, null);
    }


    public void setAdapterRefresh(AttentionAdapter.AdapterRefresh adapterRefresh){
        this.adapterRefresh = adapterRefresh;
    }


    @Override
    public void onViewAttach(int position, final CommentListResponse item, View convertView) {
        ImageView iv_photo = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
        TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_comment = (MyTextview) ViewHolder.get(convertView, R.id.tv_comment);
        TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);


        Glide.with(context)
                .load(item.getAvatar())
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade(1000)
				.placeholder(R.mipmap.seat_goods231x231)
                .into(iv_photo);

        // getContent() must not be null, because its length and substrings are read below.
        SpannableString spannableString = new SpannableString(item.getContent());
        // Only content longer than two characters is checked for the "回复" prefix. Exactly "回复"
        // gives an empty prefix and is not treated as a reply.
        String prefix = item.getContent().length()>2?item.getContent().substring(0,2):"";

        // 回复内容中被回复人的名字可点击并高亮. Only a reply has the replied-to user (chilid); a
        // comment typed to begin with "回复" has none and stays plain text.
        if (prefix.equals("回复") && item.getChilid() != null){
            // The text before the first ":" is "回复" plus the name. For "回复xy:hi", parts[0] is
            // "回复xy" (length 4), so name is "xy" and both spans cover indexes 2 to 4. Without a
            // colon, the name is everything after "回复".
            String[] parts = item.getContent().split(":");
            if (parts.length>0){
                String name = item.getContent().substring(2,parts[0].length());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.yancy_ambera200));
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Intent intentuser= new Intent(context, UserCenterOtherActivity.class);
                        // Replying to the TEST_UID user opens the own-profile screen; any other id
                        // opens the other-user screen, with the id as user_id.
                        if (item.getChilid().equals(Constants.TEST_UID)) {
                            intentuser.setClass(context, UserCenterMineActivity.class);
                        }else{
                            intentuser.setClass(context, UserCenterOtherActivity.class);
                        }
                        intentuser.putExtra("user_id",item.getChilid());
                        context.startActivity(intentuser);

                    }
                }, 2, name.length()+2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(colorSpan,2,name.length()+2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        }
        // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod. It is set on
        // every row, including rows without a span.
        tv_comment.setMovementMethod(LinkMovementMethod.getInstance());
        tv_comment.setText(spannableString);
        // Reports a tap on the comment text with type 1 and this row's bind-time position.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRefresh!=null){
                    adapterRefresh.Refresh(position,1);
                }
            }
        });

        tv_name.setText(item.getUsername());

        tv_time.setText(item.getDateline());


        // Chooses the profile screen by the commenter's uid, which must not be null: the TEST_UID
        // user goes to the own profile and anyone else to the other-user profile.
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentuser= new Intent(context, UserCenterOtherActivity.class);
                if (item.getUid().equals(Constants.TEST_UID)) {
                    intentuser.setClass(context, UserCenterMineActivity.class);
                }else{
                    intentuser.setClass(context, UserCenterOtherActivity.class);
                }
                intentuser.putExtra("user_id",item.getUid());
                context.startActivity(intentuser);
            }
        });

    }
}
