/*
 * Shows an invoice screen with a fixed title over the activity_order_invoice_detail_layout layout;
 * it has no data loading or listeners of its own.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.ui.BaseActivity;

@Deprecated
public class OrderInvoiceDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("发票信息");
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_invoice_detail_layout;
    }
}
