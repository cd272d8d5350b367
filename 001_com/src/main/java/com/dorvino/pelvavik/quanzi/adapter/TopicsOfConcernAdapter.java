/*
 * Binds each followed-topic entry into a list row showing its picture, title and post count, using
 * ViewHolder.get for view lookup and Glide for the image.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.model.response.PersonalAttentionDataPostListResponse;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

public class TopicsOfConcernAdapter extends BasePagingFrameAdapter<PersonalAttentionDataPostListResponse.PostDataBean> {

    private Context mContext;

    public TopicsOfConcernAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated without a parent; onViewAttach fills it afterwards.
        return inflater.inflate(R.layout.item_topics_of_concern, null);
    }

    @Override
    public void onViewAttach(int position, PersonalAttentionDataPostListResponse.PostDataBean personalAttentionDataPostDataResponse, View view) {
        ImageView imageView = (ImageView) ViewHolder.get(view, R.id.imageview);
        TextView tvName = (TextView) ViewHolder.get(view, R.id.tv_name);
        TextView tvNumber = (TextView) ViewHolder.get(view, R.id.tv_number);

        // With a null pic the placeholder is loaded, so a recycled row drops the previous row's image.
        if (personalAttentionDataPostDataResponse.getPic() != null) {
            Glide.with(mContext).load(personalAttentionDataPostDataResponse.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.seat_goods231x231)
                    .into(imageView);
        } else {
            // The null branch skips the disk cache setting, since there is no image to store.
            Glide.with(mContext).load(personalAttentionDataPostDataResponse.getPic())
                    .placeholder(R.mipmap.seat_goods231x231)
                    .into(imageView);
        }

        tvName.setText(personalAttentionDataPostDataResponse.getTitle());

        // The count is joined with "个帖" ("posts"), e.g. 12 shows as "12个帖".
        tvNumber.setText(personalAttentionDataPostDataResponse.getPicCount() + "个帖");
    }
}
