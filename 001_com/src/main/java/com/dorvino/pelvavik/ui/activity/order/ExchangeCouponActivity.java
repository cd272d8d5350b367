/*
 * Lets the user type a coupon code and redeem it through the coupons/putCouponsByCodeNum/
 * endpoint. A text watcher keeps the submit button enabled only while the input holds at least one
 * character. A click disables the button and sends the code. A zero result code posts an
 * EVENT_EXCHANGE_COUPONS bus event, shows any server message and closes the screen, while any
 * other code re-enables the button for another try.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.ExchangeRequest;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExchangeCouponActivity extends BaseActivity {

    /**
     * The coupon code entry: its content drives the submit button state and is sent as code_num.
     */
    private EditText coupon_input;
    private Button coupon_submit;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_exchange_coupon_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("激活优惠券");

        // initView must run before initListener, because the listeners are attached to the views
        // it looks up; in the other order both fields would still be null.
        initView();
        initListener();
    }

    private void initListener() {
        coupon_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a single space, enables the button with white text and
                // the default background; clearing the field greys it out and disables it, so an
                // empty code cannot be sent from the button.
                if (s.length() > 0) {
                    coupon_submit.setTextColor(getResources().getColor(R.color.le_color_white));
                    coupon_submit.setBackgroundResource(R.drawable.button01_default);
                    coupon_submit.setEnabled(true);
                } else {
                    coupon_submit.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
                    coupon_submit.setBackgroundResource(R.drawable.button01_gray);
                    coupon_submit.setEnabled(false);
                }
            }
        });

        coupon_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The button is disabled before the request so repeated taps cannot send the same
                // code again while the call is pending; only a non-zero result code turns it back
                // on.
                coupon_submit.setEnabled(false);
                ExchangeRequest request = new ExchangeRequest();
                // The code is sent exactly as typed, without trimming.
                request.code_num = coupon_input.getText().toString();
                RequestOptions options = new RequestOptions();
                options.setRequestType("get");
                LeHttpHelper http = new LeHttpHelper(ExchangeCouponActivity.this,options);
                http.doPost(LeConstant.API.URL_BASE + "coupons/putCouponsByCodeNum/", request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String content, HttpContext httpContext) {
                        super.onHttpRequestComplete(content, httpContext);
                        getDialogHUB().dismiss();
                        BaseResponse response = (BaseResponse) httpContext.getResponseObject();

                        // Zero is the success code; the event carries a null payload, so listeners
                        // only learn that a coupon was redeemed, not which one.
                        if (response.header.res_code == 0) {
                            BusManager.getDefault().postEvent("EVENT_EXCHANGE_COUPONS",null);
                            // The toast is skipped when the server sends no message, but the
                            // screen still closes.
                            if (!TextUtils.isEmpty(response.header.message)) {
                                ToastUtils.showMessage(ExchangeCouponActivity.this,response.header.message);
                            }
                            finish();
                        } else {
                            coupon_submit.setEnabled(true);
                        }

                    }
                });
                // Reports the click to the Sensors analytics SDK after the request has been handed
                // to the helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        coupon_input = findViewById(R.id.coupon_input);
        coupon_submit = findViewById(R.id.coupon_submit);
    }

}
