/*
 * Shows a store filter built from the first item of the group. The store button is highlighted
 * when the item is checked, and a "selected" row with its codeValue appears when that value is not
 * empty. Tapping the button opens AddressNearStoreActivity with the extra fromFilter set to true.
 * The delete icon clears the item's code, codeValue and checked flag, then asks the handler
 * received through onAdapterHandlerCallback to redraw the list.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dorvino.pelvavik.ui.activity.address.AddressNearStoreActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ModuleFilterShopAdapter implements GroupModelAdapter<FilterModuleVo>, GroupModelHandler {

    private Context context;

    /**
     * Supplied by the grouped list through onAdapterHandlerCallback, and the delete click depends
     * on it being set before any tap.
     */
    private AdapterHandler handler;

    /**
     * Inflate the view for a position inside the group.
     */
    @Override
    public View getGroupViewCreate(int groupPosition, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.adapter_module_shop_range_layout, null);
    }

    @Override
    public void onAdapterHandlerCallback(AdapterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onGroupViewAttach(int groupPosition, FilterModuleVo item, View groupView) {
        TextView tvModuleTitle = (TextView) ViewHolder.get(groupView, R.id.tv_module_name);
        tvModuleTitle.setText(item.moduleTitle);
        final TextView textView_shop = (TextView) ViewHolder.get(groupView, R.id.textView_shop);
        TextView textView_selected = (TextView) ViewHolder.get(groupView, R.id.textView_selected);
        final RelativeLayout select_layout = (RelativeLayout) ViewHolder.get(groupView, R.id.select_layout);
        ImageView imageView_delete = (ImageView) ViewHolder.get(groupView, R.id.imageView_delete);

        // The group must hold at least one item, and only the first one is used.
        final CategoryListVo categoryListVo = item.items.get(0);
        textView_shop.setText(categoryListVo.name);
        // There are three display states: checked with a codeValue gives a yellow button and the
        // selected row; checked without a codeValue gives a yellow button with the row hidden;
        // unchecked gives a gray button with the row hidden.
        if (categoryListVo.isChecked) {
            textView_shop.setBackgroundResource(R.drawable.shape_circular_solid_yellow);
            textView_shop.setTextColor(context.getResources().getColor(R.color.le_color_text_accent));
            if (!TextUtils.isEmpty(categoryListVo.codeValue)) {
                select_layout.setVisibility(View.VISIBLE);
                textView_selected.setText("已选择：" + categoryListVo.codeValue);
            } else {
                select_layout.setVisibility(View.GONE);
            }
        } else {
            textView_shop.setBackgroundResource(R.drawable.shape_circular_solid_ligth_gray_2);
            textView_shop.setTextColor(context.getResources().getColor(R.color.le_color_text_primary));
            select_layout.setVisibility(View.GONE);
        }

        textView_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                // The only data passed to the store screen is this boolean extra.
                intent.putExtra("fromFilter", true);
                NavigationUtil.navigationTo(context, AddressNearStoreActivity.class, intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The row is hidden at once, and the model is cleared so the redraw rebuilds the
                // group in its gray, unchecked state.
                select_layout.setVisibility(View.GONE);
                categoryListVo.code = "";
                categoryListVo.codeValue = "";
                categoryListVo.isChecked = false;
                handler.adapterNotifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getGroupModelID() {
        // The ID "3" marks the store group type.
        return "3";
    }


}
