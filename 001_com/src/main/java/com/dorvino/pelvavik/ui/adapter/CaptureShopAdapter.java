/*
 * Renders each nearby shop as one row: the shop name with an optional bracketed distance prefix,
 * plus a tag label that shows only when the shop has a target text.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.QrShopVo;

public class CaptureShopAdapter extends BaseFrameAdapter<QrShopVo> {
    public CaptureShopAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.adapter_capture_shop_item_layout, null);
    }

    @Override
    public void onViewAttach(int position, @NonNull QrShopVo item, View contentView) {
        TextView tvdistanceFlag = ViewHolder.get(contentView, R.id.tv_distance_flag);
        TextView tvShopname = ViewHolder.get(contentView, R.id.tv_shop_distance_name);
        String distance = item.getDistance_str();
        // For example, distance "1.2km" and name "Shop A" give "[1.2km]Shop A"; an empty distance
        // shows the name alone.
        tvShopname.setText((TextUtils.isEmpty(distance) ? "" : "[" + distance + "]") + item.getShop_name());

        String target = item.getShop_target();
        // Visibility is set in both branches because a recycled row may still show the previous
        // shop's tag.
        if (TextUtils.isEmpty(target)) {
            tvdistanceFlag.setVisibility(View.GONE);
        } else {
            tvdistanceFlag.setVisibility(View.VISIBLE);
            tvdistanceFlag.setText(target);
        }
    }
}
