/*
 * Shows an order confirmation page for one product at one shop, lets the user change the quantity,
 * and submits the order. Product and shop ids come from string intent extras. Each quantity change
 * re-posts anyOrderInfo so the server returns fresh prices, which updateUi renders. mProductCount
 * is the shared quantity: it starts at 1 in onCreate, onClick changes it before each request, and
 * updateUi reads it to set the minus and plus buttons. A successful submitOrderInfo hands the new
 * order on and closes the page.
 */
package com.dorvino.pelvavik.o2o.ui.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.busmodule.OrderBusManger;
import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.request.O2oOrderInfoRequest;
import com.dorvino.pelvavik.o2o.model.response.O2oOrderInfoResponse;
import com.dorvino.pelvavik.o2o.model.response.O2oOrderSubmitResponse;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dorvino.pelvavik.xiaoneng.model.SendOrderVo;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ParameterVo;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class O2oOrderSubmitActivity extends BaseActivity implements View.OnClickListener {

    private static final String INTENT_PRODUCT_ID_BUNDLE = "INTENT_PRODUCT_ID_BUNDLE";
    private static final String INTENT_SHOP_ID_BUNDLE = "INTENT_SHOP_ID_BUNDLE";

    /**
     * Current quantity, kept between 1 and 99 only by the button enabling in updateUi.
     */
    private int mProductCount;

    /**
     * Parses the product id extra and returns -1 when the intent or the extra is missing; a
     * non-numeric extra makes Integer.valueOf throw NumberFormatException.
     */
    private int getProductId() {
        if (getIntent() != null) {
            String productId = getIntent().getStringExtra(INTENT_PRODUCT_ID_BUNDLE);
            if (!ObjectUtils.isNull(productId)) {
                return Integer.valueOf(productId);
            }
        }
        return -1;
    }

    /**
     * Same parsing as getProductId, for the shop id extra, with -1 as the missing value.
     */
    private int getShopId() {
        if (getIntent() != null) {
            String shopId = getIntent().getStringExtra(INTENT_SHOP_ID_BUNDLE);
            if (!ObjectUtils.isNull(shopId)) {
                return Integer.valueOf(shopId);
            }
        }
        return -1;
    }

    /**
     * Does not start this class directly; it delegates to OrderBusManger.startOrderInfo with the
     * product, shop and staff ids.
     */
    public static void invoke(Context context, int productId, int shopId, String staffId) {
        OrderBusManger.startOrderInfo(context,productId,shopId,staffId);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_order_submit_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("提交订单");
        mProductCount = 1;
        getDialogHUB().showProgress();
        // The progress shown just before is dismissed inside the request callback.
        requestOrderInfo(mProductCount);
    }

    /**
     * Posts product id, shop id and quantity to order/anyOrderInfo/, sending a missing id as the
     * string -1. On a non-OK code the server message is shown with a retry that repeats the
     * request with the same quantity.
     */
    private void requestOrderInfo(final int productCount) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        O2oOrderInfoRequest request = new O2oOrderInfoRequest();
        request.product_id = "" + getProductId();
        request.shop_id = "" + getShopId();
        request.qty = productCount;
        httpHelper.post(LeConstant.API.URL_BASE_O2O + "order/anyOrderInfo/", request, O2oOrderInfoResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext context) {
                super.onHttpRequestComplete(result, context);
                getDialogHUB().dismiss();
                if (context.code == LeConstant.CODE.CODE_OK) {
                    O2oOrderInfoResponse response = (O2oOrderInfoResponse) context.getResponseObject();
                    updateUi(response);
                } else {
                    getDialogHUB().showMessageView(context.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOrderInfo(productCount);
                        }
                    });
                }
            }
        });
    }

    private void submitOrderInfo(final int productId, final int shopId, final int productCount) {
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        O2oOrderInfoRequest request = new O2oOrderInfoRequest();
        request.product_id = "" + productId;
        request.shop_id = "" + shopId;
        // staff_id is read straight from the intent with no fallback, so it is null when the extra
        // is absent.
        request.staff_id = getIntent().getStringExtra("staff_id");
        request.qty = productCount;
        httpHelper.post(LeConstant.API.URL_BASE_O2O + "order/submitOrderInfo/", request, O2oOrderSubmitResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext context) {
                super.onHttpRequestComplete(result, context);
                getDialogHUB().dismiss();
                // On success the new order's id, payable amount and url go to XNHelper, the id
                // goes to OrderBusManger.submitOrder, and the page finishes. On any other code the
                // progress is dismissed and the page stays as it is.
                if (context.code == LeConstant.CODE.CODE_OK) {
                    O2oOrderSubmitResponse response = (O2oOrderSubmitResponse) context.getResponseObject();
                    SendOrderVo vo = new SendOrderVo();
                    vo.title = "乐亲子提交订单成功"; //订单标题
                    vo.orderId = response.order_id+""; //订单号
                    vo.orderPrice = response.payable_amount; // 订单的总金额
                    vo.url = "https://m.store.example/user/order/order_id/" + response.order_id;  //订单页面的Url
                    XNHelper.getInstance().startAction_order(vo); //订单页面
                    OrderBusManger.submitOrder(getActivity(),response.order_id);
                    finish();
                }
            }
        });
    }

    private void updateUi(O2oOrderInfoResponse response) {
        TextView editCount = (TextView) findViewById(R.id.edit_count);
        TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        LinearLayout priceGroup = (LinearLayout) findViewById(R.id.ll_price_group);
        View phoneNumberLayout = findViewById(R.id.ll_phone_number_layout);
        TextView buttonMinus = (TextView) findViewById(R.id.button_minus);
        TextView buttonPlus = (TextView) findViewById(R.id.button_plus);
        ViewHelper.get(this).id(R.id.tv_product_name, R.id.tv_product_price).text(response.product_name, response.product_price);
        // The shown quantity comes from the response, not from mProductCount.
        editCount.setText("" + response.qty);
        ViewUtil.setViewVisibility(ObjectUtils.isNotNull(response.mobile) ? View.VISIBLE : View.GONE, phoneNumberLayout);
        ViewHelper.get(this).id(R.id.button_minus, R.id.button_plus, R.id.bt_submit).listener(this);
        // At 1 only plus works and at 99 only minus works; any other count enables both buttons.
        if (mProductCount == 1) {
            buttonMinus.setEnabled(false);
            buttonPlus.setEnabled(true);
        } else if (mProductCount == 99) {
            buttonMinus.setEnabled(true);
            buttonPlus.setEnabled(false);
        } else {
            buttonMinus.setEnabled(true);
            buttonPlus.setEnabled(true);
        }
        // The text is set even when mobile is null, but in that case the layout holding it was
        // hidden just above.
        tvPhoneNumber.setText("" + response.mobile);

        if (ObjectUtils.isNotNull(response.moneys)) {
            // Clearing first keeps repeated refreshes from stacking price rows; if moneys is
            // absent, the previous rows stay.
            priceGroup.removeAllViews();
            for (int i = 0; i < response.moneys.size(); i++) {
                LinearLayout priceLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.adapter_o2o_order_price_group_item, null);
                TextView tvInfo = (TextView) priceLayout.findViewById(R.id.tv_info);
                TextView tvPrice = (TextView) priceLayout.findViewById(R.id.tv_price);
                ParameterVo parameterVo = response.moneys.get(i);
                tvInfo.setText(parameterVo.name);
                tvPrice.setText(parameterVo.value);
                // Only the last price row is drawn in the accent color.
                if (i == response.moneys.size() - 1) {
                    tvPrice.setTextColor(getResources().getColor(R.color.le_color_text_accent));
                }
                priceGroup.addView(priceLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_minus) {
            getDialogHUB().showTransparentProgress();
            // Pre-decrement and pre-increment make the request carry the new quantity, so 3
            // becomes 2 on minus; the button states are refreshed only when the response arrives.
            requestOrderInfo(--mProductCount);
        } else if (v.getId() == R.id.button_plus) {
            getDialogHUB().showTransparentProgress();
            requestOrderInfo(++mProductCount);
        } else if (v.getId() == R.id.bt_submit) {
            // Submits with the current quantity and with ids freshly parsed from the intent.
            submitOrderInfo(getProductId(), getShopId(), mProductCount);
        }
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O提交订单";
    }
}
