/*
 * Handles the item share, keeping the share image resolved when the dialog was drawn for the
 * delayed task.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

class DistributionShareItemClickListener implements View.OnClickListener {
    final DistributionDialogBuilder builder;
    final String shareImage;
    final Dialog dialog;

    DistributionShareItemClickListener(DistributionDialogBuilder builder, String shareImage, Dialog dialog) {
        this.builder = builder;
        this.shareImage = shareImage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other share listeners, this one queues the 200 ms UI-thread task before
        // dismissing the dialog.
        ThreadUtils.runOnUiThreadDelayed(new DistributionShareItemRunnable(this), 200);
        dialog.dismiss();
    }
}
