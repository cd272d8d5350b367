/*
 * Binds SignVo items to single progress icons for the sign-in reminder grid. Each row inflates
 * item_sign_in_progress and loads its icon through Glide.
 */
package com.dorvino.pelvavik.ui.activity.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SignVo;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;

/**
 * 签到提醒
 */
class SignInProgressAdapter extends BaseRecyclerFrameAdapter<SignVo> {

    public SignInProgressAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_sign_in_progress, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull SignVo item, @NonNull BaseRecyclerViewHolder holder) {
        ImageView imageView = (ImageView) holder.findViewById(R.id.imageView_progress);
        // Any status other than "0", including null, shows the on icon, because "0".equals(null)
        // is false.
        Integer res = R.drawable.sign_pop_icon_on;
        if ("0".equals(item.status)) {
            res = R.drawable.sign_pop_icon_off;
        }

        // The drawable id is loaded through Glide.
        Glide.with(getContext()).load(res).into(imageView);
    }
}
