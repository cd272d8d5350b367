/*
 * Calls the activity's share with the distribution staff id and type 2, its only difference from
 * the detail share task, which passes 1.
 */
package com.dorvino.pelvavik.ui.activity.product;

class DistributionShareWxCircleRunnable implements Runnable {
    final DistributionShareWxCircleClickListener listener;

    DistributionShareWxCircleRunnable(DistributionShareWxCircleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.builder.activity.share(listener.builder.distributionVo.getStaff_id(), 2);
    }
}
