/*
 * Closes the distribution bottom dialog when its cancel control is tapped; the builder is stored,
 * but onClick uses only the dialog.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Dialog;
import android.view.View;

class DistributionCancelClickListener implements View.OnClickListener {
    final DistributionDialogBuilder builder;
    final Dialog dialog;

    DistributionCancelClickListener(DistributionDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
