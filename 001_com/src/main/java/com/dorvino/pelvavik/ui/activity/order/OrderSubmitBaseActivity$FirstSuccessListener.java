/*
 * Called by OrderSubmitBaseActivity$2 with the reply's msg once first-load defaults are applied.
 */
package com.dorvino.pelvavik.ui.activity.order;

public interface OrderSubmitBaseActivity$FirstSuccessListener {
    void onSuccess(String msg);
}
