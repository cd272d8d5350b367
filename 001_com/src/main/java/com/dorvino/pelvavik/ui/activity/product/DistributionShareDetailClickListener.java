/*
 * Handles the detail share action. It dismisses the dialog first, then runs a task 200 ms later on
 * the UI thread that calls the activity's share with type 1.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

class DistributionShareDetailClickListener implements View.OnClickListener {
    final DistributionDialogBuilder builder;
    final Dialog dialog;

    DistributionShareDetailClickListener(DistributionDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ThreadUtils.runOnUiThreadDelayed(new DistributionShareDetailRunnable(this), 200);
    }
}
