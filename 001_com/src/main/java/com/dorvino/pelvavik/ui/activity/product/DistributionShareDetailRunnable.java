/*
 * Calls the activity's share with the distribution staff id and type 1, which sets this path apart
 * from the circle share's 2.
 */
package com.dorvino.pelvavik.ui.activity.product;

class DistributionShareDetailRunnable implements Runnable {
    final DistributionShareDetailClickListener listener;

    DistributionShareDetailRunnable(DistributionShareDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.builder.activity.share(listener.builder.distributionVo.getStaff_id(), 1);
    }
}
