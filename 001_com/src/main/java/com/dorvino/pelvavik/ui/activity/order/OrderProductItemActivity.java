/*
 * Lists the products of an order from a serialized RefreshCartsInfo list passed in the "products"
 * extra, and shows the "total" extra as the item count in the right title button. In onCreate,
 * initView must run before initData, because initData binds the adapter to the ListView that
 * initView looks up. MyProductsAdapter inflates one row per item and fills in its image, title,
 * specs, price, quantity and an optional prompt line.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.List;

@Deprecated
public class OrderProductItemActivity extends BaseActivity {

    private ListView productsListView;

    @Override
    protected int onLayoutInflate() {
        return R.layout.ordsub_products;
    }

    public void initData() {

        Intent intent = getIntent();
        List<RefreshCartsInfo> myProductsInfo = (List<RefreshCartsInfo>) intent.getSerializableExtra("products");

        MyProductsAdapter adapter = new MyProductsAdapter(this);
        adapter.addData(myProductsInfo);
        productsListView.setAdapter(adapter);

        // The total arrives as a String and is wrapped as 共N件, so "3" gives 共3件; no click listener
        // is passed for this button.
        navigationController.setRightButton("共" + intent.getStringExtra("total") + "件", null);
    }

    public void initView() {
        productsListView = (ListView) findViewById(R.id.listview_ordsub_products);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("商品清单");
        initView();
        initData();
    }

    /**
     * Inner adapter that keeps the activity's context for image loading; each row is filled from
     * one RefreshCartsInfo in onViewAttach.
     */
    public class MyProductsAdapter extends BaseFrameAdapter<RefreshCartsInfo> {

        private Context context;

        public MyProductsAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.activity_ord_sub_product_item, viewGroup, false);
        }

        @Override
        public void onViewAttach(int i, RefreshCartsInfo myProductsInfo, View view) {
            ImageView imageIcon = ViewHolder.get(view, R.id.imageview_icon);
            TextView titleView = ViewHolder.get(view, R.id.textview_title);
            TextView descriptionView = ViewHolder.get(view, R.id.textview_description);
            TextView priceView = ViewHolder.get(view, R.id.textview_price);
            TextView numView = ViewHolder.get(view,R.id.textview_num);
            TextView promptView = ViewHolder.get(view,R.id.tv_prompt_info);

            // The image URL is loaded with the seat_goods462x462 drawable passed alongside it.
            ImageHelper.with(context)
                    .load(myProductsInfo.img, R.drawable.seat_goods462x462)
                    .into(imageIcon);
            titleView.setText(myProductsInfo.marketing_title);
            SpecsUtils.setSpecs(myProductsInfo.sku_attribute_str, descriptionView);
            // Price and quantity are built by string concatenation, so sale_price 59.9 and qty 2
            // show as ￥59.9 and x2.
            priceView.setText("￥" + myProductsInfo.sale_price);
            numView.setText("x"+ myProductsInfo.qty );
            // The prompt view is hidden and blanked when prompt_info is empty, and shown with its
            // text otherwise. Both cases are set on every bind because ListView reuses row views,
            // and a reused row must not keep an earlier prompt.
            ViewHelper.get(getContext()).view(promptView)
                    .setVisibility(TextUtils.isEmpty(myProductsInfo.prompt_info) ? View.GONE : View.VISIBLE)
                    .text(TextUtils.isEmpty(myProductsInfo.prompt_info) ? "" : myProductsInfo.prompt_info);
        }


    }


}
