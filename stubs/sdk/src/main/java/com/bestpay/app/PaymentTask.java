// Stand-in for the Bestpay (China Telecom) SDK's PaymentTask (payment SDK, not served here). The Bestpay
// client is never installed here, so pay() starts nothing and nothing is paid; a paid answer comes only from
// the cashier's activity result, which only a test can deliver.
package com.bestpay.app;

import android.app.Activity;

public class PaymentTask {
    public PaymentTask(Activity activity) {
    }

    public void pay(String orderInfo) {
    }
}
