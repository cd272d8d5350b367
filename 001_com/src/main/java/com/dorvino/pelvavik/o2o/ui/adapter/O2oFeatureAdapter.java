package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.SpecialItemBean;
import com.dorvino.pelvavik.o2o.model.SpecialProductVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

/**
 * 商户精品：每行两列（FeatureOperation.list2grid 配好的左右两格），每格图片、名称、价格。
 * Used by the merchant detail (first products) and the feature list (all, paged).
 */
public class O2oFeatureAdapter extends BasePagingFrameAdapter<SpecialItemBean> {

    // 商户ID: the shop these products belong to
    private final int shopId;

    public O2oFeatureAdapter(Context context, int shopId) {
        super(context);
        this.shopId = shopId;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // The row holds two product cells of equal width side by side.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 2; i++) {
            View cell = inflater.inflate(R.layout.adapter_o2o_product_list_item, row, false);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    @Override
    public void onViewAttach(int position, SpecialItemBean item, View view) {
        ViewGroup row = (ViewGroup) view;
        bindCell(row.getChildAt(0), item.getLeftItem());
        bindCell(row.getChildAt(1), item.getRightItem());
    }

    /** An odd last product leaves the right cell of its row empty (invisible, keeping its width). */
    private void bindCell(View cell, SpecialProductVo product) {
        if (product == null) {
            cell.setVisibility(View.INVISIBLE);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        ImageView ivIcon = ViewHolder.get(cell, R.id.iv_icon);
        TextView tvTitle = ViewHolder.get(cell, R.id.tv_title);
        TextView tvPrice = ViewHolder.get(cell, R.id.tv_price);
        ViewHolder.get(cell, R.id.tv_sell_number).setVisibility(View.GONE);
        ViewHolder.get(cell, R.id.ll_promotions).setVisibility(View.GONE);

        String url = product.getList_image() == null ? null : product.getList_image().url;
        ImageHelper.with(getContext()).load(url, R.drawable.seat_goods231x231).into(ivIcon);
        tvTitle.setText(product.getProduct_name());
        tvPrice.setText(product.getProduct_price());
    }
}
