/*
 * Binds a product group as a vertical list: the ListView gets a fresh ProductListAdapter built
 * with the group's category title, id and list position, which then receives
 * content_obj.product_content_list.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.adapter.model.ProductListAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.List;

public class NewProductListGroupModelAdapter extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {

    @Override
    public int viewType() {
        return Integer.valueOf(HomePageModelType.MODEL_PRODUCT_LIST);
    }

    @Override
    public void convert(LeBaseViewHolder holder, HomePageGroupModel item, int position) {
        List<HomePageModelProductVo> product_content_list = item.content_obj.product_content_list;
        ListView listView = (ListView) holder.getView(R.id.lv_fixed_list_view);

        // Creating the adapter on each bind gives a recycled holder a new adapter for this group;
        // the category data and position go to that adapter and are not used here.
        BaseFrameAdapter<HomePageModelProductVo> adapter = new ProductListAdapter(mContext, item.native_category_title, item.native_category_id, position);
        listView.setAdapter(adapter);
        adapter.resetData(product_content_list);
    }

    @Override
    public int layout() {
        return R.layout.adapter_model_list_group;
    }
}
