package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvino.pelvavik.o2o.model.request.MerchantReportRequet;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 举报商户：用户写下举报内容提交（MerchantReportRequet: shop_id, content），成功后关闭。
 * The merchant detail opens it for a logged-in user; the content extra fills the text in advance.
 */
public class MerchantReportActivity extends BaseActivity {

    public static final String INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle";
    public static final String INTENT_REPORT_CONTENT_BUNDLE = "intent_report_content_bundle";

    private int shopId;
    private EditText contentEdit;

    public static void invokeActivity(Context context, int shopId, String content) {
        Intent intent = new Intent(context, MerchantReportActivity.class);
        intent.putExtra(INTENT_TENANT_ID_BUNDLE, shopId);
        intent.putExtra(INTENT_REPORT_CONTENT_BUNDLE, content);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O商户举报";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("举报商户");
        shopId = getIntent().getIntExtra(INTENT_TENANT_ID_BUNDLE, 0);

        // A text box for the report and the submit button under it.
        int padding = ViewUtil.dip2px(this, 15);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        contentEdit = new EditText(this);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(5);
        contentEdit.setHint("请描述您要举报的问题");
        String content = getIntent().getStringExtra(INTENT_REPORT_CONTENT_BUNDLE);
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }
        layout.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        layout.addView(submit, params);

        getContentView().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void submitReport() {
        String content = ViewUtil.getText(contentEdit);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showMessage(this, "请填写举报内容");
            return;
        }
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(this, options).post(LeConstant.API.URL_BASE_O2O + "merchant/putReport",
                new MerchantReportRequet(shopId, content), BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(result, httpContext);
                        getDialogHUB().dismiss();
                        // The screen closes only when the report is taken; otherwise the text
                        // stays for another try.
                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                            ToastUtils.showMessage(MerchantReportActivity.this, "举报已提交，感谢您的反馈");
                            finish();
                        } else {
                            ToastUtils.showMessage(MerchantReportActivity.this, httpContext.message);
                        }
                    }
                });
    }
}
