/*
 * Collects a gift card number and password, checks that both are filled, and queries the
 * gift/getGiftCart/ endpoint for the card's value. The click handler calls giftCardRequest, which
 * validates and hashes the input, then submitGiftCard, which shows a progress overlay and sends
 * the request. On a zero result code it forwards the number, the hashed password and the value
 * with a 元 suffix to OrderConfirmGiftCardNumActivity, then finishes itself.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.dorvino.pelvavik.model.request.GetGiftCardRequest;
import com.pelvavik.library.le_library.model.response.GetGiftCardResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderEditGiftCardActivity extends BaseActivity implements View.OnClickListener {
    private ViewHolder mView = new ViewHolder();


    /**
     * Holds the two input fields, which initView assigns before any click can reach them.
     */
    public class ViewHolder {
        private EditText cardNumEditText;
        private EditText cardPwdEditText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("使用礼金卡");

        initView();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_giftcard_edit;
    }

    public void initView(){
        mView.cardNumEditText = (EditText) findViewById(R.id.edittext_giftcard_num);
        mView.cardNumEditText.setHintTextColor(getResources().getColor(R.color.le_color_text_gray));
        mView.cardPwdEditText = (EditText) findViewById(R.id.edittext_giftcard_pwd);
        mView.cardPwdEditText.setHintTextColor(getResources().getColor(R.color.le_color_text_gray));

        ViewHelper.get(OrderEditGiftCardActivity.this).id(R.id.button_submit_giftcard).listener(OrderEditGiftCardActivity.this);
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the submit button is registered, so any other id falls through with no action.
        switch (v.getId()){
            case R.id.button_submit_giftcard:
                giftCardRequest();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 校验卡号和密码不为空，密码做 MD5 后提交查询
     */
    public void giftCardRequest() {
        GetGiftCardRequest params = new GetGiftCardRequest();

        String cardNum = mView.cardNumEditText.getText().toString();
        String cardpwd = mView.cardPwdEditText.getText().toString();
        // The number is checked first, so with both fields empty only the number message appears;
        // neither value is trimmed.
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.showMessage(this, "卡号不能为空");
        } else if (TextUtils.isEmpty(cardpwd)) {
            ToastUtils.showMessage(this, "密码不能为空");
        } else {

            params.card_num = cardNum;
            // From here on only the MD5 hash of the password is carried, both in the request and
            // in the extras passed on.
            params.card_password = MD5.MD5Encode(cardpwd);
            submitGiftCard(params);
        }
    }

    /**
     * 查询礼金卡面额，成功后进入确认页
     */
    public void submitGiftCard(final GetGiftCardRequest params) {
        // The overlay shown here is dismissed in the callback whatever the outcome.
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper http = new LeHttpHelper(this,options);
        http.doPost(LeConstant.API.URL_BASE+"gift/getGiftCart/",
                params, GetGiftCardResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String content, HttpContext httpContext) {
                        super.onHttpRequestComplete(content, httpContext);
                        getDialogHUB().dismiss();
                        GetGiftCardResponse response = (GetGiftCardResponse) httpContext.getResponseObject();

                        // A null response or a non-zero code leaves the user on this screen with
                        // no message.
                        if (response != null && response.header.res_code == 0) {
                            // This reuses the activity's own intent, so any extras it was started
                            // with travel to the confirm screen along with the three added here.
                            Intent intent = getIntent();
                            intent.putExtra("cardnum", params.card_num);
                            intent.putExtra("cardpwd", params.card_password);
                            // A price of 100 becomes the display string "100元", which the confirm
                            // screen shows as it is.
                            intent.putExtra("cardmoney", response.body.gift_cart_price + "元");

                            pushActivity(OrderConfirmGiftCardNumActivity.class, intent);
                            // Finishing removes this entry screen from the back stack once the
                            // confirm screen opens.
                            finish();
                        }

                    }
                });
    }

}
