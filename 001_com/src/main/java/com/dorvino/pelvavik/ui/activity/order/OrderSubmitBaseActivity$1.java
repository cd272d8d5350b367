/*
 * Handles the reply to the order-submit POST that OrderSubmitBaseActivity.submitOrder sends. It
 * closes the progress view, keeps any new form token on the activity's submit request, then
 * branches on the result code. Code 0 opens the cashier or pay-success screen and finishes the
 * activity. Code 6001004 opens the invalid-products screen and finishes. Code 6001010 keeps the
 * page open and shows the ignore screen. Any other code only closes the progress view.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;

import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.model.response.ConfirmOrderResponse;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;

import java.io.Serializable;
import java.util.Arrays;

class OrderSubmitBaseActivity$1 extends RequestListener {

    /**
     * The owning activity: the handler reads its sku, isHaitao and productData, writes its
     * submitOrderRequest, and finishes it on the 0 and 6001004 paths.
     */
    final OrderSubmitBaseActivity activity;

    OrderSubmitBaseActivity$1(OrderSubmitBaseActivity orderSubmitBaseActivity) {
        super();
        this.activity = orderSubmitBaseActivity;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onHttpRequestComplete(String text, HttpContext context) {
        super.onHttpRequestComplete(text, context);
        this.activity.getDialogHUB().dismiss();
        final ConfirmOrderResponse confirmOrderResponse = (ConfirmOrderResponse) context.getResponseObject();
        // The token is copied before the result code is checked, so a failed submit still leaves
        // the next submit carrying the server's latest token.
        if (confirmOrderResponse.body != null && confirmOrderResponse.body.form_token != null && !TextUtils.isEmpty(confirmOrderResponse.body.form_token)) {
            this.activity.submitOrderRequest.form_token = confirmOrderResponse.body.form_token;
        }
        if (confirmOrderResponse.header.res_code == 0) {
            Intent intent = new Intent();
            confirmOrderResponse.body.sku = this.activity.sku;
            confirmOrderResponse.body.is_haitao = this.activity.isHaitao;
            // Only the first of several order ids becomes order_id; a missing or empty array
            // leaves order_id as the server sent it.
            if (confirmOrderResponse.body.order_ids != null && confirmOrderResponse.body.order_ids.length > 0) {
                confirmOrderResponse.body.order_id = confirmOrderResponse.body.order_ids[0];
            }
            intent.putExtra("confirm_order", confirmOrderResponse.body);
            CollectionHelper.get().setSku(this.activity.productData);
            CollectionHelper.get().setOrder(this.activity, confirmOrderResponse.body.serial_num, confirmOrderResponse.body.payable_amount);
            if (confirmOrderResponse.body.is_to_pay) {
                this.activity.pushActivity(OrderCashierActivity.class, intent);
                CollectionHelper.get().countClick(this.activity, "\u4e50\u53cb\u6536\u94f6\u53f0", "\u8ba2\u5355\u6210\u529f");
            } else {
                this.activity.pushActivity(OrderPaySuccessActivity.class, intent);
                CollectionHelper.get().countClick(this.activity, "\u8ba2\u5355\u652f\u4ed8\u5b8c\u6210", "\u652f\u4ed8\u6210\u529f");
            }
            // Finishing after the push removes the submit page, so going back from the cashier or
            // success screen does not return to it.
            this.activity.finish();
            return;
        }
        if (confirmOrderResponse.header.res_code == 6001004) {
            OrderInvalidResponse invalidReponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
            Intent intent = new Intent();
            intent.putExtra("invalid_products", (Serializable) Arrays.asList(invalidReponse.body.errorProducts));
            this.activity.pushActivity(OrderInvalidActivity.class, intent);
            this.activity.finish();
            return;
        }
        // The activity is not finished here; the ignore screen reports the user's choice back
        // through the EVENT_IGNORE_INVALID_ORDER bus event.
        if (confirmOrderResponse.header.res_code == 6001010) {
            this.activity.showIgnoreDialog("order", GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class).body.errorProducts);
        }
    }
}
