package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Confirm button of the receipt dialog; here it only closes the dialog and tracks the click,
 * sending no request.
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
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
