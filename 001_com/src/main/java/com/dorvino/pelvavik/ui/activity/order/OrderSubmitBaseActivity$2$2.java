/*
 * Retry click on the view OrderSubmitBaseActivity$2 shows when the reply parses to null; it
 * repeats the refresh with the same first-load listener.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.view.View;

import com.dodola.rocoo.Hack;

class OrderSubmitBaseActivity$2$2 implements View.OnClickListener {

    final OrderSubmitBaseActivity$2 requestListener;

    OrderSubmitBaseActivity$2$2(OrderSubmitBaseActivity$2 requestListener) {
        super();
        this.requestListener = requestListener;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting firstLoad makes the retry send a fresh default request unless isCouponCancle
        // is set.
        if (this.requestListener.successListener != null) {
            this.requestListener.activity.firstLoad = true;
        }
        this.requestListener.activity.RefreshOrderRequest(this.requestListener.successListener);
    }
}
