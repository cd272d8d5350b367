/*
 * Binds a product group as a fixed four-column grid. The GridView loses its background and gets
 * equal spacing, then a fresh ProductHorizontalFixedAdapter built with the group's category title,
 * id and list position, which is filled with content_obj.product_content_list.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.widget.GridView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.adapter.model.ProductHorizontalFixedAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.List;

public class NewProductHorizontalFixedModelAdapter extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {

    /**
     * Gap in pixels, applied both between rows and between columns.
     */
    private int spacing = 14;

    @Override
    public int viewType() {
        return Integer.valueOf(HomePageModelType.MODEL_PRODUCT_4_CELL);
    }

    @Override
    public void convert(LeBaseViewHolder holder, HomePageGroupModel item, int position) {
        List<HomePageModelProductVo> product_content_list = item.content_obj.product_content_list;
        GridView gridView = holder.getView(R.id.gv_fixed_grid_view);
        gridView.setBackgroundResource(0);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);

        gridView.setNumColumns(4);
        // A new adapter is created on every bind, so a reused holder starts from a fresh adapter;
        // the data is handed over only after setAdapter.
        BaseFrameAdapter<HomePageModelProductVo> adapter = new ProductHorizontalFixedAdapter(mContext, item.native_category_title, item.native_category_id, position);
        gridView.setAdapter(adapter);
        adapter.resetData(product_content_list);

    }

    @Override
    public int layout() {
        return R.layout.adapter_model_grid_group;
    }
}
