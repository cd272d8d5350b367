/*
 * Negative button of the confirm-receipt dialog: it closes the dialog without confirming and
 * reports the click to Sensors Data analytics.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DialogCancelClickListener implements DialogInterface.OnClickListener{
    final OrderDetailActionListener listener;
    final AlertDialog dialog;
    DialogCancelClickListener(OrderDetailActionListener listener, AlertDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The stored dialog is the one this listener was attached to, so cancelling it closes the
        // dialog that was clicked.
        this.dialog.cancel();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
