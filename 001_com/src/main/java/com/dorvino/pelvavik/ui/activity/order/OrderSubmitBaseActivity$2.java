/*
 * Handles the reply to the order-refresh POST made by getOrderInfo. The raw text is parsed once as
 * BaseResponse to read the result code. For accepted codes it is parsed again as
 * RefreshOrderResponse and shown through initData. When a first-load listener is present,
 * shipping, address and o2o fields are copied into the activity first and the listener is called.
 * Other codes close the page or open the invalid-products screen, and failures show a view whose
 * retry calls RefreshOrderRequest again.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;

import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dorvino.pelvavik.model.response.RefreshOrderResponse;
import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;
import java.util.Arrays;

class OrderSubmitBaseActivity$2 extends RequestListener {

    final OrderSubmitBaseActivity activity;
    /**
     * When null, the defaults block below is skipped and only initData runs; the three retry click
     * handlers pass this same value back in.
     */
    final OrderSubmitBaseActivity$FirstSuccessListener successListener;

    OrderSubmitBaseActivity$2(OrderSubmitBaseActivity orderSubmitBaseActivity, OrderSubmitBaseActivity$FirstSuccessListener firstSuccessListener) {
        super();
        this.activity = orderSubmitBaseActivity;
        this.successListener = firstSuccessListener;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onHttpRequestComplete(String content, HttpContext context) {
        super.onHttpRequestComplete(content, context);
        try {
            // The reply is read as BaseResponse only to get the header; Gson returns null for
            // empty input, which leads to the not-error view below.
            BaseResponse response = GsonHelper.build().fromJson(context.getResponse(), BaseResponse.class);
            if (response != null) {
                int code = response.header.res_code;
                String msg = response.header.message;
                // Accepted set: 0, 6001000, 6001001, 6001005, 6001006, 6001008, 6001009 and
                // 6001010 all render the page; only 6001005 and 6001010 add extra steps.
                if (code == 0 || code == 6001001 || code == 6001005 || code == 6001006 || code == 6001000 || code == 6001008 || code == 6001009 || code == 6001010) {
                    this.activity.getDialogHUB().dismiss();
                    RefreshOrderResponse refreshOrderResponse = GsonHelper.build().fromJson(context.getResponse(), RefreshOrderResponse.class);
                    RefreshOrderInfo body = refreshOrderResponse.body;
                    // The address prompt is shown, but processing continues, so the page still
                    // renders behind the dialog.
                    if (code == 6001005 && body.lately_address_id != null) {
                        this.activity.improveAddress();
                    }
                    if (code == 6001010) {
                        this.activity.showIgnoreDialog("cart", refreshOrderResponse.body.error_product_list);
                    }
                    if (this.successListener != null) {
                        if (body.ship_method != null && body.ship_method.length > 0) {
                            this.activity.mShipMethods = Arrays.asList(body.ship_method);
                            // The first shipping method and first shipping time become the submit
                            // defaults. Time values must be integer strings: parseInt throws
                            // otherwise, and the outer catch turns that into the retry view.
                            this.activity.submitOrderRequest.ship_method = this.activity.mShipMethods.get(0).value;
                        }
                        if (body.ship_time != null && body.ship_time.length > 0) {
                            this.activity.mShipTime = Arrays.asList(body.ship_time);
                            this.activity.submitOrderRequest.ship_time_id = Integer.parseInt(this.activity.mShipTime.get(0).value);
                        }
                        // An empty id or the literal text "null" leaves the address unchanged. A
                        // non-numeric id fails on the first parseInt, so neither request's
                        // address_id changes and only a toast appears.
                        if (!(TextUtils.isEmpty(body.lately_address_id) || body.lately_address_id.equals("null"))) {
                            try {
                                this.activity.submitOrderRequest.address_id = Integer.parseInt(body.lately_address_id);
                                this.activity.refreshOrderTrueRequest.address_id = Integer.parseInt(body.lately_address_id);
                                this.activity.initUserAddress(body);
                            } catch (Exception e) {
                                ToastUtils.showMessage(this.activity, "\u5730\u5740\u7f16\u53f7\u5f02\u5e38");
                            }
                        }
                        this.activity.o2o_area_id = body.o2o_area_id;
                        this.activity.isSupportO2o = body.is_support_o2o;
                        // The listener runs after the shipping, address and o2o fields are set, so
                        // it sees them.
                        this.successListener.onSuccess(body.msg);
                    }
                    // Runs for every accepted code, after the first-load fields, so initData works
                    // from the updated request state.
                    this.activity.initData(body);
                } else if (code == 6001002 || code == 6001003 || code == 6001007) {
                    this.activity.finish();
                } else if (code == 6001004) {
                    OrderInvalidResponse invalidResponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
                    Intent intent = new Intent();
                    intent.putExtra("invalid_products", (Serializable) Arrays.asList(invalidResponse.body.errorProducts));
                    this.activity.pushActivity(OrderInvalidActivity.class, intent);
                    this.activity.finish();
                } else {
                    this.activity.getDialogHUB().showMessageView(msg, new OrderSubmitBaseActivity$2$1(this));
                }
            } else {
                this.activity.getDialogHUB().showNotErrorView(new OrderSubmitBaseActivity$2$2(this));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.activity.getDialogHUB().showMessageView("\u8bf7\u6c42\u5f02\u5e38\uff0c\u70b9\u51fb\u91cd\u8bd5", new OrderSubmitBaseActivity$2$3(this));
        }
    }
}
