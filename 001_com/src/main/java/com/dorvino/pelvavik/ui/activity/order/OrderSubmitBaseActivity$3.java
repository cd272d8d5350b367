/*
 * Positive-button handler for the dialog built by improveAddress. It cancels that dialog and opens
 * AddressManageActivity with true and the id held in the activity's addressInfo.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity;
import com.dodola.rocoo.Hack;

class OrderSubmitBaseActivity$3 implements DialogInterface.OnClickListener {

    final OrderSubmitBaseActivity activity;
    final AlertDialog dialog;

    OrderSubmitBaseActivity$3(OrderSubmitBaseActivity orderSubmitBaseActivity, AlertDialog alertDialog) {
        super();
        this.activity = orderSubmitBaseActivity;
        this.dialog = alertDialog;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // The dialog from the constructor and the callback's argument refer to the same dialog, so
        // cancelling the stored one is enough.
        this.dialog.cancel();
        AddressManageActivity.instance(this.activity, true, this.activity.addressInfo.getAddressId());
    }
}
