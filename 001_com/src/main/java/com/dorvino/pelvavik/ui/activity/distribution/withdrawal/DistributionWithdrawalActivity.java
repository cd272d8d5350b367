/*
 * Runs the commission withdrawal screen. onCreate shows a progress overlay, binds the views and
 * fetches the balance and the real-name and Alipay details. That reply caps the amount field at
 * the balance with two decimals and shows the verification and binding state. The fee for the
 * typed amount is fetched when the keyboard hides or when the "all" button fills in the balance.
 * Submitting first checks real-name, Alipay and amount. It then posts a transfer order, and on
 * success tracks the event and moves to WithdrawalSuccessActivity. The authentication and Alipay
 * screens are started for result, and onActivityResult updates the local authInfo without a new
 * fetch.
 */
package com.dorvino.pelvavik.ui.activity.distribution.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.filter.MoneyInputFilter;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.BigDecimalUtil;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.SoftKeyBoardListener;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.AuthInfoVo;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.request.DistributionWithdrawalRequest;
import com.pelvavik.library.le_library.model.request.ServiceTaxRateRequest;
import com.pelvavik.library.le_library.model.request.WithdrawalResultRequest;
import com.pelvavik.library.le_library.model.response.DistributionWithdrawalResponse;
import com.pelvavik.library.le_library.model.response.ServiceTaxRateResponse;
import com.pelvavik.library.le_library.model.response.WithdrawalResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Formatter;

/**
 * 分销提现
 */
public class DistributionWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private EditText editMoney;
    /**
     * Set from available_balance in the info reply, and 0.0 when that value is null.
     */
    private double totalWithdrawalCash;//可提现分销金额
    /**
     * Computed at submit as the balance minus the entered amount. It is used only for the tracking
     * event.
     */
    private double availableWithdrawalCash;//提现后剩余分销金额
    /**
     * Parsed from the amount text at submit, for tracking.
     */
    private double withdrawalCash;//提现分销金额
    /**
     * Parsed from the last successful fee reply. It keeps its old value when a later fee request
     * fails.
     */
    private double withdrawalFees;//提现手续费
    /**
     * Starts as an empty object but is replaced by the server's auth_info, which may be null. This
     * is why the later readers check it for null.
     */
    private AuthInfoVo authInfo = new AuthInfoVo();
    private TextView bindAliPayBtn, realNameTextView, verifyDesc;
    private TextView rateDesc, verifyBtn, availableBalance;
    /**
     * One request object is reused. type is set once in onCreate, while money, ali_pay_account and
     * serial_no are overwritten on every submit.
     */
    private DistributionWithdrawalRequest withdrawalRequest = new DistributionWithdrawalRequest();
    /**
     * These codes pair each launched screen with its case in onActivityResult.
     */
    private static final int REQUEST_CODE_AUTENTICATION = 100;
    private static final int REQUEST_CODE_BIND_ALIPAY = 101;
    /**
     * Holds the info reply. It supplies serial_no at submit and the amount for the "all" button,
     * and stays null until a CODE_OK reply arrives.
     */
    private DistributionWithdrawalResponse response;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_share_withdrawal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("提现");
        withdrawalRequest.type = 1;
        // The overlay is dismissed by the info request callback on either outcome. setupUI runs
        // first because that callback and the listeners use the views it assigns.
        getDialogHUB().showProgress();
        setupUI();
        requestWithdrawalInfo();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Fetching the fee on keyboard hide sends the trimmed amount. An empty field skips
                // the request, so the fee line keeps its previous state.
                if (!TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                    requestWithdrawalRate(editMoney.getText().toString().trim());//请求提现手续费率
                }
            }
        });
    }


    /**
     * 可否提现
     */
    private boolean checkCanWithdrawal() {
        // Checks in this order: name and cert_number, then ali_pay_account, then a non-blank
        // amount. Only the first failing check shows its toast. For example, a verified user with
        // no Alipay account sees only the bind prompt.
        if (authInfo != null && !TextUtils.isEmpty(authInfo.name) && !TextUtils.isEmpty(authInfo.cert_number)) {
            if (!TextUtils.isEmpty(authInfo.ali_pay_account)) {
                if (!TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                    return true;
                } else {
                    ToastUtils.showMessage(this, "请输入正确的金额");
                    return false;
                }
            } else {
                ToastUtils.showMessage(this, "请绑定支付宝");
                return false;
            }
        } else {
            ToastUtils.showMessage(this, "请进行实名认证");
            return false;
        }

    }

    /**
     * 获取请求配置
     */
    private RequestOptions getRequestOptions() {
        // A new options object is built for each request, and every request on this screen uses
        // POST.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        return options;
    }

    private void onEvent() {
        // Reports the amount, the remaining balance computed at submit and the last fetched fee.
        AppTrackUtils.INSTANCE.trackCashWithdrawals(getContext(), withdrawalCash, authInfo.ali_pay_account,  withdrawalFees,  availableWithdrawalCash);
    }

    /**
     * 发起提现
     */
    private void requestToWithdrawal() {
        LeHttpHelper httpHelper = new LeHttpHelper(this, getRequestOptions());
        // The raw amount text is sent. Trimming is applied only in the emptiness check.
        withdrawalRequest.money = editMoney.getText().toString();
        withdrawalRequest.ali_pay_account = authInfo.ali_pay_account;
        // serial_no comes from the info reply, or is an empty string when there is no reply or it
        // is blank.
        withdrawalRequest.serial_no = response != null && !TextUtils.isEmpty(response.serial_no) ? response.serial_no : "";
        withdrawalCash = NumberUtil.str2Double(editMoney.getText().toString());
        // For example, a balance of 100.0 and an entered 30.5 give 69.5. The value is computed
        // before the reply, whatever the outcome.
        availableWithdrawalCash = BigDecimalUtil.sub(totalWithdrawalCash, withdrawalCash);
        httpHelper.post(UrlProvider.getB2cUrl("transfer/submitTransferOrder"), withdrawalRequest, WithdrawalResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                // On success the screen moves to the success page and finishes, so Back does not
                // return here. On failure it shows the server message, or a generic failure text
                // when that message is blank.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    getDialogHUB().dismiss();
                    onEvent();
                    Intent intent = new Intent();
                    pushActivity(WithdrawalSuccessActivity.class, intent);
                    finish();

                } else {
                    getDialogHUB().dismiss();
                    ToastUtils.showMessage(getActivity(), TextUtils.isEmpty(httpContext.message) ? "提现失败" : httpContext.message);
                }
            }
        });
    }

    /**
     * 请求提现信息
     */
    private void requestWithdrawalInfo() {
        LeHttpHelper httpHelper = new LeHttpHelper(this, getRequestOptions());
        BaseRequest baseRequest = new BaseRequest();
        httpHelper.post(UrlProvider.getB2cUrl("transfer/selectUserAuthentication"), baseRequest, DistributionWithdrawalResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                // The overlay is dismissed first for both outcomes. A failure replaces the content
                // with an error view whose click reruns this request.
                getDialogHUB().dismiss();
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    response = (DistributionWithdrawalResponse) httpContext.getResponseObject();
                    // The label uses two decimals, so a balance of 12.5 shows as ￥12.50, and a
                    // missing balance shows 0.00.
                    String balance = response.available_balance != null ? new Formatter().format("可提现佣金￥%.2f", response.available_balance).toString() : new Formatter().format("可提现佣金￥%.2f", 0.0f).toString();
                    totalWithdrawalCash = response.available_balance == null ? 0.0 : response.available_balance.doubleValue();

                    // A new filter replaces any earlier one on each successful reply. It allows
                    // two decimal places, with the balance (or 0.0) as the max value.
                    MoneyInputFilter moneyInputFilter = new MoneyInputFilter(editMoney);
                    moneyInputFilter.setDecimalLength(2);
                    if (response.available_balance != null) {
                        moneyInputFilter.setMaxValue(response.available_balance);
                    } else {
                        moneyInputFilter.setMaxValue(0.0);
                    }
                    InputFilter[] filters = new InputFilter[]{moneyInputFilter};
                    editMoney.setFilters(filters);

                    availableBalance.setText(balance);
                    // The native flags are derived here. Verified requires both name and
                    // cert_number, and bound requires a non-blank ali_pay_account.
                    authInfo = response.auth_info;
                    if (authInfo != null) {
                        authInfo.native_is_auth = TextUtils.isEmpty(authInfo.name) || TextUtils.isEmpty(authInfo.cert_number) ? false : true;
                        setIsVerfication(authInfo.native_is_auth, authInfo.name);
                        authInfo.native_is_bind = TextUtils.isEmpty(authInfo.ali_pay_account) ? false : true;
                        setIsBindAliPay(authInfo.native_is_bind, authInfo.ali_pay_account);
                    } else {
                        // With no auth_info, both sections show their unverified and unbound
                        // prompts.
                        setIsVerfication(false, "");
                        setIsBindAliPay(false, "");
                    }
                } else {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestWithdrawalInfo();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据提现金额请求提现手续费率
     */
    private void requestWithdrawalRate(String amount) {
        LeHttpHelper httpHelper = new LeHttpHelper(this, getRequestOptions());
        ServiceTaxRateRequest request = new ServiceTaxRateRequest();
        request.amount = amount;
        httpHelper.post(UrlProvider.getB2cUrl("transfer/serviceTaxRate"), request, ServiceTaxRateResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // This local variable hides the info reply field, which stays unchanged.
                    ServiceTaxRateResponse response = (ServiceTaxRateResponse) httpContext.getResponseObject();
                    rateDesc.setVisibility(View.VISIBLE);
                    // A blank rate shows as 0.0% and a blank charge as 0.00. In the format, %1s
                    // and %2s are minimum widths, not argument indices, so the arguments fill in
                    // order.
                    String rate = TextUtils.isEmpty(response.rate) ? "0.0%" : response.rate;
                    String cost = TextUtils.isEmpty(response.service_charge) ? "0.00" : response.service_charge;
                    rateDesc.setText(new Formatter().format("额外扣除手续费￥%1s(费率%2s)", cost, rate).toString());
                    // The fee is parsed from the raw service_charge, not from the display default
                    // chosen above.
                    withdrawalFees = NumberUtil.str2Double(response.service_charge);
                } else {
                    // Any non-OK code hides the fee line.
                    rateDesc.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 验证提现结果
     */
    private void requestWithdrawalResult(String outTradeNo) {
        // Posts the trade number to the transfer result status endpoint. The listener only calls
        // the base handler and takes no action on the reply.
        LeHttpHelper httpHelper = new LeHttpHelper(this, getRequestOptions());
        WithdrawalResultRequest request = new WithdrawalResultRequest();
        request.outTradeNo = outTradeNo;
        httpHelper.post(UrlProvider.getB2cUrl("/orderStatus/transferResultStatus"), request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
            }
        });
    }

    /**
     * 显示支付宝绑定状态
     */
    private void setIsBindAliPay(boolean isBind, String aliPayAccount) {
        // A bound account appears inside the button text, while an unbound state shows a prompt to
        // link one.
        if (isBind) {
            bindAliPayBtn.setText(new Formatter().format("支付宝账号 (%s)", aliPayAccount).toString());
        } else {
            bindAliPayBtn.setText("您尚未关联支付宝，去关联");
        }
    }

    /**
     * 显示实名认证状态
     */
    private void setIsVerfication(boolean isPass, String name) {
        // Verified shows the real name and hides the verify button, and unverified does the
        // reverse. The description text changes with the state.
        if (isPass) {
            verifyBtn.setVisibility(View.GONE);
            realNameTextView.setVisibility(View.VISIBLE);
            realNameTextView.setText(name);
            verifyDesc.setText("分享赚佣金提现时认证信息和支付宝信息需保持一致");
        } else {
            verifyBtn.setVisibility(View.VISIBLE);
            realNameTextView.setVisibility(View.GONE);
            verifyDesc.setText("分享赚佣金提现需实名认证，您当前还未实名认证。");
        }
    }


    /**
     * 视图初始化
     */
    private void setupUI() {
        // All clickable views route to this activity's onClick and are told apart by view id.
        editMoney = (EditText) findViewById(R.id.edit_money);
        verifyBtn = findViewById(R.id.textView_verification);
        verifyBtn.setOnClickListener(this);
        verifyDesc = findViewById(R.id.textView_verify_title);
        realNameTextView = findViewById(R.id.textView_real_name);

        bindAliPayBtn = (TextView) findViewById(R.id.textView_bind_zhifu_pay);
        bindAliPayBtn.setOnClickListener(this);

        rateDesc = findViewById(R.id.textView_rate_desc);
        rateDesc.setVisibility(View.GONE);
        availableBalance = findViewById(R.id.textView_balance);


        final Button withdrawalBtn = findViewById(R.id.withdrawal_submit);
        // The withdraw button starts disabled. The watcher below enables it whenever the amount
        // text is non-empty.
        withdrawalBtn.setEnabled(false);
        withdrawalBtn.setOnClickListener(this);

        findViewById(R.id.all_withdrawal).setOnClickListener(this);
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    withdrawalBtn.setEnabled(true);
                } else {
                    withdrawalBtn.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. authInfo is created when it is null, so the returned details
        // are kept even if the server sent no auth_info.
        if (resultCode == RESULT_OK) {
            if (authInfo == null) {
                authInfo = new AuthInfoVo();
            }
            switch (requestCode) {
                case REQUEST_CODE_AUTENTICATION:
                    authInfo.native_is_auth = true;
                    // Blank extras are stored as empty strings.
                    authInfo.cert_number = TextUtils.isEmpty(data.getStringExtra("cert_number")) ? "" : data.getStringExtra("cert_number");
                    authInfo.name = TextUtils.isEmpty(data.getStringExtra("name")) ? "" : data.getStringExtra("name");
                    setIsVerfication(true, authInfo.name);
                    break;
                case REQUEST_CODE_BIND_ALIPAY:
                    // The account is stored as returned and shown in the same format
                    // setIsBindAliPay uses.
                    authInfo.native_is_bind = true;
                    String payAccount = data.getStringExtra("aliPayAccount");
                    authInfo.ali_pay_account = payAccount;
                    bindAliPayBtn.setText(new Formatter().format("支付宝账号 (%s)", payAccount).toString());
                    break;
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click builds this intent with the current authInfo, or an empty one. Only the
        // navigation cases pass it on.
        Intent intent = new Intent();
        if (authInfo == null) {
            intent.putExtra("authInfo", new AuthInfoVo());
        } else {
            intent.putExtra("authInfo", authInfo);
        }
        switch (v.getId()) {
            case R.id.textView_bind_zhifu_pay:
                // Tapping bind before verification opens authentication instead, because the
                // Alipay screen is reached only once native_is_auth is true.
                if (authInfo != null && authInfo.native_is_auth) {
                    NavigationUtil.navigationToForResult(this, BindAliPayActivity.class, intent, REQUEST_CODE_BIND_ALIPAY);
                } else {
                    NavigationUtil.navigationToForResult(this, AuthenticationActivity.class, intent, REQUEST_CODE_AUTENTICATION);
                }
                break;
            case R.id.withdrawal_submit:
                // The overlay shown here is dismissed in the submit callback. Nothing is shown or
                // sent when the check fails.
                boolean flag = checkCanWithdrawal();
                if (flag) {
                    getDialogHUB().showTransparentProgress();
                    requestToWithdrawal();
                }
                break;
            case R.id.textView_verification:
                NavigationUtil.navigationToForResult(this, AuthenticationActivity.class, intent, REQUEST_CODE_AUTENTICATION);
                break;
            case R.id.all_withdrawal:
                if (response != null && response.available_balance != null) {
                    // The field is filled with the balance at two decimals and the cursor moves to
                    // the end. The fee is then fetched right away rather than waiting for the
                    // keyboard to hide.
                    editMoney.setText(new Formatter().format("%.2f", response.available_balance).toString());
                    editMoney.setSelection(editMoney.length());
                    requestWithdrawalRate(editMoney.getText().toString().trim());//请求提现手续费率
                }
                break;
        }
        // The click is tracked after handling, for every view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
