/*
 * Shows a form for binding an Alipay account. The form is prefilled from the AuthInfoVo passed in
 * the "authInfo" extra. The submit button is enabled only while the account field has text.
 * Submitting posts the account to the server. On an OK reply, the screen returns that account in
 * the "aliPayAccount" result extra with RESULT_OK and finishes. DistributionWithdrawalActivity
 * starts this screen for result and reads that extra.
 */
package com.dorvino.pelvavik.ui.activity.distribution.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.TextExhibitionView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.AuthInfoVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.request.BindAliPayRequest;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 绑定支付宝
 */
public class BindAliPayActivity extends BaseActivity {

    /**
     * Kept as a field because the text watcher, the click listener and the request callback all
     * read it after onCreate returns.
     */
    private TextExhibitionView editAccount;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("绑定支付宝");

        // The withdrawal screen always puts a Serializable AuthInfoVo here, using an empty one
        // when it has none. Both fields below are therefore prefilled only when the matching value
        // is non-blank.
        AuthInfoVo authInfoVo = (AuthInfoVo) getIntent().getSerializableExtra("authInfo");
        TextExhibitionView view = (TextExhibitionView) findViewById(R.id.edit_name);
        if (!TextUtils.isEmpty(authInfoVo.name)) {
            view.setTextValue(authInfoVo.name);
        }
        editAccount = (TextExhibitionView) findViewById(R.id.edit_ali_pay_account);
        if (!TextUtils.isEmpty(authInfoVo.ali_pay_account)) {
            editAccount.setTextValue(authInfoVo.ali_pay_account);
        }
        final Button addSubmit = (Button) findViewById(R.id.add_submit);
        // The initial button state uses the trimmed prefilled text, so a prefilled account of only
        // spaces starts disabled. Later changes are judged by the watcher below on the raw text.
        if (!TextUtils.isEmpty(editAccount.getTextValue().trim())) {
            addSubmit.setEnabled(true);
        } else {
            addSubmit.setEnabled(false);
        }
        editAccount.addTextChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    addSubmit.setEnabled(true);
                } else {
                    addSubmit.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The progress overlay shown here stays up until the request callback dismisses
                // it.
                if (!TextUtils.isEmpty(editAccount.getTextValue())) {
                    getDialogHUB().showTransparentProgress();
                    requestBindAliPay();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts a BindAliPayRequest that carries only the account text to the updateUserAuthentication
     * endpoint, parsed as a plain BaseResponse.
     */
    private void requestBindAliPay() {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);

        BindAliPayRequest request = new BindAliPayRequest();
        request.ali_pay_account = editAccount.getTextValue();

        httpHelper.post(UrlProvider.getB2cUrl("transfer/updateUserAuthentication"), request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                // A finishing activity skips the reply, so neither the dialog nor the result is
                // touched while the screen closes.
                if (isFinishing()) {
                    return;
                }
                // The overlay is dismissed for any code, but only CODE_OK returns a result. Any
                // other code leaves the screen open with no message.
                getDialogHUB().dismiss();
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    Intent intent = new Intent();
                    // The field is read again at reply time, so the returned account is whatever
                    // the field holds now.
                    intent.putExtra("aliPayAccount", editAccount.getTextValue());
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });
    }


}
