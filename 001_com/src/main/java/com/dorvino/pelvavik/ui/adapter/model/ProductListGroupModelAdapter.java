/*
 * Renders the home page product row that shows one product per line in a ListView. Each bind
 * creates a new ProductListAdapter with the row's category title and a fixed label, attaches it,
 * and then loads the row's products. The context set by onModelCreate must be in place before any
 * bind.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.List;

public class ProductListGroupModelAdapter implements GroupModelAdapter<HomePageGroupModel> {
    private Context context;

    @Override
    public void onModelCreate(Context mContext) {
        this.context = mContext;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_PRODUCT_LIST;
    }

    @Override
    public View getGroupViewCreate(int rowPosition, LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated without a parent. The ListView inside is looked up at bind time through
        // ViewHolder.get.
        View groupView = layoutInflater.inflate(R.layout.adapter_model_list_group, null);
        return groupView;
    }

    @Override
    public void onGroupViewAttach(int rowPosition, HomePageGroupModel item, View groupView) {
        List<HomePageModelProductVo> productList = item.content_obj.product_content_list;
        ListView listView = ViewHolder.get(groupView, R.id.lv_fixed_list_view);
        // A new adapter is made on every bind, so no product data carries over when a group view
        // is reused for another row.
        ProductListAdapter adapter=new ProductListAdapter(context,item.native_category_title,"商品-一行一列");
        listView.setAdapter(adapter);
        adapter.resetData(productList);
    }
}
