package com.pelvavik.library.le_library.comm.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表项 ViewHolder（BRVAH）
 */
public class LeBaseViewHolder extends BaseViewHolder {

    public LeBaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }
}
