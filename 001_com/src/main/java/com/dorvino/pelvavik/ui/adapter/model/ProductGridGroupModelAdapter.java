/*
 * Binds a group model's product list into a two-column GridView from adapter_model_grid_group. The
 * products go to a ProductGridAdapter built with the context from onModelCreate, the item's native
 * category title and a fixed label. The class is marked deprecated.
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
 * 单品展示 - 2×n 表格排列
 */
@Deprecated
public class ProductGridGroupModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    private Context context;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_PRODUCT_GRID;
    }

    /**
     * 商品模块 - 表格 2*n
     */
    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so the layout parameters on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.adapter_model_grid_group, null);
    }

    @Override
    public void onGroupViewAttach(int position, HomePageGroupModel item, View groupView) {
        List<HomePageModelProductVo> productModels = item.content_obj.product_content_list;
        GridView mProductGridView = ViewHolder.get(groupView, R.id.gv_fixed_grid_view);
        // Background, pixel spacing and column count are set on every attach because
        // ProductHorizontalFixedModelAdapter inflates the same layout with four columns.
        mProductGridView.setBackgroundResource(0);
        mProductGridView.setHorizontalSpacing(14);
        mProductGridView.setVerticalSpacing(14);
        mProductGridView.setNumColumns(2);
        // A new adapter is created and set on each attach and then given the products, so the grid
        // keeps no adapter from an earlier bind.
        ProductGridAdapter nestProductAdapter = new ProductGridAdapter(context, item.native_category_title, "商品-一行两列");
        mProductGridView.setAdapter(nestProductAdapter);
        nestProductAdapter.resetData(productModels);  //商品
    }
}
