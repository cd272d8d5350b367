/*
 * Region that shows the cycle-purchase order status. onCreateView, called from the BaseArea
 * constructor, finds the text_status TextView inside the root view, and setData writes text into
 * it.
 */
package com.dorvino.pelvavik.ui.activity.order.cycle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.R;

/**
 * 周期购订单状态区域
 */
public class OrderStatusArea extends BaseArea {

    private TextView orderStatus;

    OrderStatusArea(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onCreateView(View view) {
        orderStatus = (TextView) view.findViewById(R.id.text_status);
    }

    public void setData(String status) {
        orderStatus.setText(status);
    }

}
