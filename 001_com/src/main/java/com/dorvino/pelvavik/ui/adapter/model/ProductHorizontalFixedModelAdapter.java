/*
 * Binds a group model's product list into a four-column GridView from the shared
 * adapter_model_grid_group layout. It uses a ProductHorizontalFixedAdapter built with the context
 * stored by onModelCreate, the item's native category title and a fixed label.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.List;

/**
 * 单品展示 横条排列
 */
public class ProductHorizontalFixedModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    private Context context;
    /**
     * Gap in pixels, used for both horizontal and vertical grid spacing.
     */
    private int spacing = 14;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_PRODUCT_4_CELL;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Same layout and parentless inflation as the two-column grid adapter; only the column
        // count and the nested adapter differ.
        return inflater.inflate(R.layout.adapter_model_grid_group, null);
    }

    @Override
    public void onGroupViewAttach(int position, HomePageGroupModel item, View groupView) {
        List<HomePageModelProductVo> productContentList = item.content_obj.product_content_list;
        GridView mProductGridView = ViewHolder.get(groupView, R.id.gv_fixed_grid_view);
        mProductGridView.setBackgroundResource(0);
        mProductGridView.setVerticalSpacing(spacing);
        mProductGridView.setHorizontalSpacing(spacing);
        // Set on each attach because the inflated layout is shared with the two-column adapter,
        // which sets 2.
        mProductGridView.setNumColumns(4);
        // A fresh nested adapter is built and attached on each bind and then filled with the
        // product list.
        ProductHorizontalFixedAdapter nestProductAdapter = new ProductHorizontalFixedAdapter(context, item.native_category_title, "商品-一行四列");
        mProductGridView.setAdapter(nestProductAdapter);
        nestProductAdapter.resetData(productContentList);  //商品
    }
}
