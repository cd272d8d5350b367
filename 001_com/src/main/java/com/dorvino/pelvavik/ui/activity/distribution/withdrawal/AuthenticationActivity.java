package com.dorvino.pelvavik.ui.activity.distribution.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.AuthInfoVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 实名认证
 * <p>
 * Opened for a result by the withdrawal screen with the "authInfo" extra (never null). The real name
 * and the ID number are saved with the user's withdrawal identity on the server, then handed back as
 * the "name" and "cert_number" extras with RESULT_OK. The Alipay account already on file is sent
 * along unchanged, so authenticating does not unbind it.
 * </p>
 * The app has no layout for this screen; its two fields and the button are built here.
 */
public class AuthenticationActivity extends BaseActivity {

    private EditText editName;
    private EditText editCertNumber;
    private AuthInfoVo authInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("实名认证");
        authInfo = (AuthInfoVo) getIntent().getSerializableExtra("authInfo");
        if (authInfo == null) {
            authInfo = new AuthInfoVo();
        }
        setupUI();
    }

    private void setupUI() {
        int padding = ViewUtil.dip2px(this, 12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView desc = new TextView(this);
        desc.setText("分享赚佣金提现需实名认证，认证信息需与提现支付宝账号的实名信息一致");
        root.addView(desc);

        editName = new EditText(this);
        editName.setHint("请输入真实姓名");
        editName.setSingleLine(true);
        if (!TextUtils.isEmpty(authInfo.name)) {
            editName.setText(authInfo.name);
        }
        root.addView(editName);

        editCertNumber = new EditText(this);
        editCertNumber.setHint("请输入身份证号");
        editCertNumber.setSingleLine(true);
        editCertNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        if (!TextUtils.isEmpty(authInfo.cert_number)) {
            editCertNumber.setText(authInfo.cert_number);
        }
        root.addView(editCertNumber);

        final Button submit = new Button(this);
        submit.setText("提交认证");
        root.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.addView(root);

        // The button is enabled only while both fields hold text.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submit.setEnabled(!TextUtils.isEmpty(editName.getText().toString().trim()) && !TextUtils.isEmpty(editCertNumber.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editName.addTextChangedListener(watcher);
        editCertNumber.addTextChangedListener(watcher);
        submit.setEnabled(!TextUtils.isEmpty(editName.getText().toString().trim()) && !TextUtils.isEmpty(editCertNumber.getText().toString().trim()));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String certNumber = editCertNumber.getText().toString().trim();
                // 18 characters: 17 digits and a digit or X check character.
                if (!certNumber.matches("\\d{17}[\\dXx]")) {
                    ToastUtils.showMessage(getActivity(), "请输入正确的身份证号");
                } else {
                    getDialogHUB().showTransparentProgress();
                    requestAuthentication(editName.getText().toString().trim(), certNumber.toUpperCase());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 提交实名认证
     */
    private void requestAuthentication(final String name, final String certNumber) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);

        AuthInfoVo request = new AuthInfoVo();
        request.name = name;
        request.cert_number = certNumber;
        request.ali_pay_account = authInfo.ali_pay_account;

        httpHelper.post(UrlProvider.getB2cUrl("transfer/updateUserAuthentication"), request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                if (isFinishing()) {
                    return;
                }
                getDialogHUB().dismiss();
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // The withdrawal screen reads these extras in onActivityResult.
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("cert_number", certNumber);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showMessage(getActivity(), TextUtils.isEmpty(httpContext.message) ? "认证失败" : httpContext.message);
                }
            }
        });
    }
}
