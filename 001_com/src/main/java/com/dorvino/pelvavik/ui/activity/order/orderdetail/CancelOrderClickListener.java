/*
 * Positive button of the cancel-order confirmation dialog. It closes the dialog, sends a cancel
 * request, and hands the reply to CancelOrderCallback, which updates the screen.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActionListener listener;
    final AlertDialog dialog;

    CancelOrderClickListener(OrderDetailActionListener listener, AlertDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
        OrderOperation orderOperation = new OrderOperation();
        // The request is keyed by the order's serial_num. The callback gets this listener so it
        // can reach the activity through listener.activity.
        orderOperation.cancelOrder(listener.activity, listener.activity.confirmOrder.serial_num, new CancelOrderCallback(this));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
