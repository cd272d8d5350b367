/*
 * Negative-button handler for the dialog built by improveAddress. It only cancels the dialog: no
 * screen opens and no request or address field of the activity changes.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dodola.rocoo.Hack;

class OrderSubmitBaseActivity$4 implements DialogInterface.OnClickListener {

    final OrderSubmitBaseActivity activity;
    final AlertDialog dialog;

    OrderSubmitBaseActivity$4(OrderSubmitBaseActivity orderSubmitBaseActivity, AlertDialog alertDialog) {
        super();
        this.activity = orderSubmitBaseActivity;
        this.dialog = alertDialog;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
    }
}
