/*
 * Shows each brand recommendation as a cell with its image and name, and turns a tap on the image
 * into navigation. BaseFrameAdapter drives both callbacks: onViewCreate inflates the cell, and
 * onViewAttach fills it and sets a click listener for the current item. An item with an empty link
 * opens a product search for its name; any other item opens its link in the web view.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.BrandRecommendVo;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CategoryAdAdapter extends BaseFrameAdapter<BrandRecommendVo> {

    public CategoryAdAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int row, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so this call applies no layout parameters from a parent
        // ViewGroup.
        return inflater.inflate(R.layout.adapter_homepage_category_foot_ad_item, null);
    }

    @Override
    public void onViewAttach(int outPosition, final BrandRecommendVo item, View contentView) {
        ImageView iv_icon = ViewHolder.get(contentView, R.id.iv_icon);
        TextView iv_content = ViewHolder.get(contentView, R.id.iv_content);
        // The seat_goods231x231 drawable is shown as a placeholder while item.url loads.
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(iv_icon);
        iv_content.setText(item.name);

        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // TextUtils.isEmpty counts both null and "" as empty, so either one sends the tap
                // to the search path instead of the web view.
                if (TextUtils.isEmpty(item.link)) {
                    // Records a fixed search-location label through AppTrackUtils before the
                    // search screen is opened.
                    AppTrackUtils.saveSearchLocation("分类搜索");
                    // The item name is passed as both of the first two search arguments.
                    ProductSearchActivity.jump(getContext(), item.name, item.name, "comblex");
                } else {
                    WebViewActivity.pushBusUrl(getContext(), item.link);
                }
                // The click is reported to Sensors Data only after navigation has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
