package com.dorvino.pelvavik.ui.activity.order.returngoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SaleOperation;
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterEditActivity;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.response.BulkReturnResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量退货 (order detail operation "0010"): the order's returnable products (refund/queryRefundSku
 * for the order), of which the user checks the ones to return; "下一步" opens the after-sale form
 * as a bulk return (SaleAfterEditActivity.TYPE_BULK_RETURN) for the checked products.
 * There is no layout of its own: it uses the list-and-bottom-bar layout of the exchange centre.
 */
public class BulkReturnActivity extends BaseActivity {
    private static final String BUNDLE_ORDER_ID = "BUNDLE_ORDER_ID";
    private static final String BUNDLE_ORDER_STATUS = "BUNDLE_ORDER_STATUS";

    private String orderId;
    private String orderStatus;
    private final List<OrderDetailProductVo> products = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();
    private ProductAdapter mAdapter;

    public static void pushActivity(Context context, Integer orderId, String orderStatus) {
        Intent intent = new Intent(context, BulkReturnActivity.class);
        intent.putExtra(BUNDLE_ORDER_ID, String.valueOf(orderId));
        intent.putExtra(BUNDLE_ORDER_STATUS, orderStatus);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_new_exchange_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("批量退货");
        orderId = getIntent().getStringExtra(BUNDLE_ORDER_ID);
        orderStatus = getIntent().getStringExtra(BUNDLE_ORDER_STATUS);
        mAdapter = new ProductAdapter();
        ((ListView) findViewById(R.id.lv_exchange_product)).setAdapter(mAdapter);
        ((TextView) findViewById(R.id.btn_exchange_submit)).setText("下一步");
        findViewById(R.id.btn_exchange_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ArrayList<OrderDetailProductVo> selected = selectedProducts();
                if (!selected.isEmpty()) {
                    SaleAfterEditActivity.push(BulkReturnActivity.this, orderStatus == null ? "" : orderStatus,
                            SaleAfterEditActivity.TYPE_BULK_RETURN, orderId, selected, true, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        showSelected();
        requestProducts();
    }

    private void requestProducts() {
        SaleOperation.INSTANCE.requestReturnProductList(this, orderId, null, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                if (isFinishing()) return;
                getDialogHUB().dismiss();
                BulkReturnResponse response = (BulkReturnResponse) httpContext.getResponseObject();
                if (httpContext.code != LeConstant.CODE.CODE_OK || response == null) {
                    // The error view's click asks for the products again.
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestProducts();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    return;
                }
                products.clear();
                checked.clear();
                if (response.product_list != null) {
                    products.addAll(response.product_list);
                }
                // Every returnable product starts checked: the whole order is the usual bulk return.
                for (int i = 0; i < products.size(); i++) checked.add(Boolean.TRUE);
                if (products.isEmpty()) {
                    getDialogHUB().showMessageView("没有可退货的商品", null);
                }
                mAdapter.notifyDataSetChanged();
                showSelected();
            }
        });
    }

    private ArrayList<OrderDetailProductVo> selectedProducts() {
        ArrayList<OrderDetailProductVo> selected = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if (checked.get(i)) selected.add(products.get(i));
        }
        return selected;
    }

    private void showSelected() {
        int count = selectedProducts().size();
        ((TextView) findViewById(R.id.tv_exchange_describe)).setText(count == 0 ? "请选择退货商品" : "已选" + count + "件商品");
        findViewById(R.id.btn_exchange_submit).setEnabled(count > 0);
    }

    /** The returnable products, each with its check box. */
    private class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public OrderDetailProductVo getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BulkReturnActivity.this).inflate(R.layout.adapter_exchange_product_list, parent, false);
            }
            OrderDetailProductVo vo = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(vo.marketing_title);
            ((TextView) convertView.findViewById(R.id.tv_spu_info)).setText(vo.sku_attribute_str != null ? vo.sku_attribute_str
                    : (vo.color == null ? "" : vo.color) + " " + (vo.specifications == null ? "" : vo.specifications));
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + vo.sale_price);
            // The audited return quantity, else the bought quantity.
            ((TextView) convertView.findViewById(R.id.tv_fixed_count)).setText("x" + (vo.check_quantity == 0 ? vo.quantity : vo.check_quantity));
            Glide.with(BulkReturnActivity.this).load(ImageUrlUtils.getImageUrl(vo.main_image != null ? vo.main_image : vo.le_image))
                    .into((ImageView) convertView.findViewById(R.id.riv_product_cover));
            CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_check_button);
            box.setOnCheckedChangeListener(null);
            box.setChecked(checked.get(position));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    checked.set(position, ((CheckBox) v).isChecked());
                    showSelected();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }
    }
}
