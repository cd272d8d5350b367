package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Confirm button of the receipt dialog; closes it and confirms the receipt of the order. Once
 * received, the operation bar keeps buy-again and the order lists are told.
 */
class ConfirmReceiptClickListener implements DialogInterface.OnClickListener{
    final OrderDetailActionListener listener;
    final AlertDialog dialog;
    ConfirmReceiptClickListener(OrderDetailActionListener listener, AlertDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
        OrderOperation.confirmReceipt(listener.activity, 0, String.valueOf(listener.activity.confirmOrder.order_id), response -> {
            if (response.header.res_code == 0) {
                listener.activity.onInitOperationLayout(listener.response);
                BusManager.getDefault().postEvent("EVENT_EVALUATION_CONFIRM_SUCCESS", null);
            }
        });
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
