/*
 * Negative button of the cancel-order confirmation dialog: it closes the dialog without cancelling
 * anything and reports the click to Sensors Data analytics.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CancelDialogClickListener implements DialogInterface.OnClickListener{
    final OrderDetailActionListener listener;
    final AlertDialog dialog;
    CancelDialogClickListener(OrderDetailActionListener listener, AlertDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Closes the stored dialog; this is the same dialog that OrderDetailActionListener
        // attached this button to.
        this.dialog.cancel();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
