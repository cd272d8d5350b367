/*
 * Handles the circle share action. The dialog is dismissed first, then a task that calls the
 * activity's share with type 2 runs 200 ms later on the UI thread.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

class DistributionShareWxCircleClickListener implements View.OnClickListener {
    final DistributionDialogBuilder builder;
    final Dialog dialog;

    DistributionShareWxCircleClickListener(DistributionDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ThreadUtils.runOnUiThreadDelayed(new DistributionShareWxCircleRunnable(this), 200);
    }
}
