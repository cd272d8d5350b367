/*
 * Sends free-text feedback. The submit button is enabled and recoloured only while the text box is
 * non-empty, and a click shows a progress overlay, then calls setRequest. setRequest refuses text
 * that is blank after trimming. Otherwise it posts the text and, when the response header's
 * res_code is 0, shows a thank-you toast and closes the screen.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.FeedbackRequest;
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

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private Button mButton;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_feedback;
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.et_content);
        mButton = (Button) findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces count as content here; setRequest checks again on trimmed text, so input
                // made only of spaces is still refused.
                if (TextUtils.isEmpty(s)) {
                    mButton.setEnabled(false);
                    mButton.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
                } else {
                    mButton.setEnabled(true);
                    mButton.setTextColor(getResources().getColor(R.color.le_color_white));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("意见反馈");
        initView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The overlay is shown before validation, so each branch of setRequest dismisses it.
        getDialogHUB().showTransparentProgress();
        setRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setRequest() {
        if(TextUtils.isEmpty(mEditText.getText().toString().trim())){
            getDialogHUB().dismiss();
            ToastUtils.showMessage(this, "内容不能为空");
        }else {
            FeedbackRequest model = new FeedbackRequest();
            // The untrimmed text is sent; trimming is used only for the emptiness check.
            model.feedback = mEditText.getText().toString();
            RequestOptions options = new RequestOptions();
            options.setRequestType("post");
            LeHttpHelper httpHelper = new LeHttpHelper(this, options);
            String url = LeConstant.API.URL_BASE + "my/postFeedback/";
            httpHelper.doPost(url, model, BaseResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestComplete(String url, HttpContext httpContext) {
                    super.onHttpRequestComplete(url, httpContext);
                    // Dismissed before the result is checked; only res_code 0 shows the toast and
                    // finishes, and any other code leaves the screen open.
                    getDialogHUB().dismiss();
                    BaseResponse response = (BaseResponse) httpContext.getResponseObject();
                    if (response.header.res_code == 0) {
                        ToastUtils.showMessage(FeedbackActivity.this, "提交成功，感谢您的关注");
                        finish();
                    }
                }
            });
        }
    }
}
