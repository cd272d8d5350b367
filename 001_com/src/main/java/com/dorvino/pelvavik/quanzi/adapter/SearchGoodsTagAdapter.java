/*
 * Paging list adapter that fills each goods row from a GoodsResponse with its main photo, title
 * and manufacturer name.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.model.response.GoodsResponse;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

public class SearchGoodsTagAdapter extends BasePagingFrameAdapter<GoodsResponse> {


    Context mContext;

    public SearchGoodsTagAdapter(Context context) {
        super(context);
        mContext=context;

    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.item_goods_tag_list, null);
    }

    @Override
    public void onViewAttach(int position, GoodsResponse data, View convertview) {
        ImageView iv = ViewHolder.get(convertview, R.id.imageView_icon);
        TextView tvTitle = ViewHolder.get(convertview, R.id.textView_title);
        TextView tvDesc = ViewHolder.get(convertview, R.id.textView_desc);
        // The main photo value is appended to a fixed image host path, and the goods placeholder
        // shows until the image loads.
        Glide.with(mContext).load("http://images.shop.example/images_db/" + data.getMainphoto()).placeholder(R.mipmap.seat_goods231x231).into(iv);
        tvTitle.setText(data.getTitle());
        // Uses mfctname when it is non-empty, else mfct_name, else an empty string, so a reused
        // row never keeps the previous item's maker.
        tvDesc.setText(!StringUtils.isEmpty(data.getMfctname()) ? data.getMfctname() : !StringUtils.isEmpty(data.getMfct_name()) ? data.getMfct_name() : "");

    }
}
