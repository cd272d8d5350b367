/*
 * Shows a read-only list of order products passed in the launching intent, with a button that
 * closes the screen. onCreate runs initView before initData, so the list view is found before the
 * adapter is set on it. Subclasses that override initView still get this order and the same list
 * data. MyProductsAdapter binds each product row: image with a placeholder, title, attribute text,
 * type label and quantity.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Deprecated
public class OrderInvalidActivity extends BaseActivity {
    /**
     * Public and not final so the gift subclass can assign it from its own initView; initData
     * reads it afterwards to set the adapter.
     */
    public ListView invalidProductListView;
    public Button closeButton;
    private int orderType;


    public void initData() {
        // The list comes from the "invalid_products" extra as a serializable list and is handed to
        // the adapter as is.
        List<OrderInvalidResponse.ErrorProduct> invalidProducts = (List<OrderInvalidResponse.ErrorProduct>) getIntent().getSerializableExtra("invalid_products");
        MyProductsAdapter adapter = new MyProductsAdapter(this);
        adapter.addData(invalidProducts);
        invalidProductListView.setAdapter(adapter);
    }


    public void initView() {
        navigationController.setTitle("失效商品");

        invalidProductListView = (ListView) findViewById(R.id.listview_order_invalid_product);
        Bundle extras = getIntent().getExtras();
        // getExtras is read without a null check, so the launching intent must carry extras; a
        // missing order_type key reads as 0, which leaves the button visible.
        orderType = extras.getInt("order_type");
        closeButton = (Button) findViewById(R.id.button_order_invalid_back_cart);
        // order type 4 hides the back-to-cart button
        closeButton.setVisibility(orderType == 4 ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only closes the screen; no result is set for the caller.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_invalid;
    }

    public class MyProductsAdapter extends BaseFrameAdapter<OrderInvalidResponse.ErrorProduct> {
        private Context context;

        /**
         * Keeps the context to load images in onViewAttach.
         */
        public MyProductsAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the ListView attaches the returned row itself; the
            // parent is passed only for layout params.
            return inflater.inflate(R.layout.adapter_order_invalid_product, parent, false);
        }

        @Override
        public void onViewAttach(int position, OrderInvalidResponse.ErrorProduct data, View convertView) {
            ImageView productImage = ViewHolder.get(convertView, R.id.imageview_order_invalid_product);
            TextView productTitle = ViewHolder.get(convertView, R.id.textview_order_invalid_product_title);
            TextView productFlag = ViewHolder.get(convertView, R.id.textview_order_invalid_product_flag);
            TextView productProductAttribute = ViewHolder.get(convertView, R.id.textview_order_invalid_product_attribute);
            TextView productQuantity = ViewHolder.get(convertView, R.id.textview_order_invalid_quantity);
            TextView productError = ViewHolder.get(convertView, R.id.textview_order_invalid_extra_info);


            // data.image is loaded into the row image, with seat_goods462x462 passed to
            // ImageHelper as the drawable resource.
            ImageHelper.with(context).load(data.image, R.drawable.seat_goods462x462).into(productImage);
            productTitle.setText(data.marketing_title);
            SpecsUtils.setSpecs(data.sku_attribute_str, productProductAttribute);
            productFlag.setText(data.type_desc);
            // Quantity shows with an x prefix, e.g. qty 3 becomes "x3".
            productQuantity.setText("x" + data.qty);
        }
    }

}
