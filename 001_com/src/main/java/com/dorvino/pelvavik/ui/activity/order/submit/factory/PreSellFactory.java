/*
 * Chooses the pre-sell mode from a store type: 1 gives balance payment and 2 gives full payment.
 */
package com.dorvino.pelvavik.ui.activity.order.submit.factory;

import android.content.Context;

public class PreSellFactory {

    public static PreSellOrderMethod getPreSellOrder(int storeType, Context mContext) {

        if (storeType == 1) {
            //尾款购买
            return new BalanceModeMethod(mContext);

        } else if (storeType == 2) {
            //全额购买
            return new FullModeMethod(mContext);
        } else {

            // Any other store type returns null, so callers must check before use.
            return null;
        }

    }
}
