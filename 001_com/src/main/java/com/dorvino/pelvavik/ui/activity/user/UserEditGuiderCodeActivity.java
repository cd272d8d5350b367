/*
 * Lets the user bind a numeric referral code and shows any code already bound. On creation it
 * fetches the current binding from the server. It falls back to a copy cached in shared
 * preferences under a provider keyed by the login token. When the server reports the binding as
 * final, the field and button are locked. Submitting sends the trimmed code as an integer and
 * closes the screen once the server accepts it.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.UserGuiderRelationRequest;
import com.dorvino.pelvavik.model.response.UserGuiderRelationFetchResponse;
import com.dorvino.pelvavik.ui.activity.other.BaseEditInfoActivity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.BaseResponse;

public class UserEditGuiderCodeActivity extends BaseEditInfoActivity {
    /**
     * Set in init and used later by the fetch callback and changeStatus.
     */
    public EditText mEditText;


    @Override
    protected void init(Intent intent, EditText editText) {
        // Number-only input with at most nine characters. Nine digits (at most 999,999,999) stay
        // below Integer.MAX_VALUE (2,147,483,647), which keeps the later Integer.parseInt within
        // int range.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        mEditText = editText;
    }

    @Override
    protected String title() {
        return "推荐码";
    }

    @Override
    protected String buttonText() {
        return "保存";
    }

    @Override
    protected void onSubmitButtonClicked(String content) {
        // A whitespace-only entry counts as empty. Otherwise the trimmed value is what gets sent
        // and parsed.
        if (content.trim().equals("")) {
            ToastUtils.showMessage(this, "推荐码不能为空");
        } else {
            requestSendUserGuiderRelation(content.trim());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the existing binding as soon as the screen opens, so a bound code shows and a
        // final one locks before the user types.
        requestFetchUserGuiderRelation();
    }

    private void requestFetchUserGuiderRelation() {
        LeHttpHelper leHttpHelper = new LeHttpHelper(this);
        leHttpHelper.doPost(UrlProvider.getB2cUrl("user/getUserStaffRelation/"), new BaseRequest(), UserGuiderRelationFetchResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(String urlString) {
                super.onHttpRequestBegin(urlString);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(String urlString, HttpContext context) {
                super.onHttpRequestComplete(urlString, context);
                getDialogHUB().dismiss();

                UserGuiderRelationFetchResponse guiderRelationFetchResponse = (UserGuiderRelationFetchResponse) context.getResponseObject();

                BaseProvider baseProvider = new SharedPreferencesProvider();

                // The cache provider is scoped by the current token, so one login's cached code is
                // not read under another.
                BaseProvider.Provider provider = baseProvider.getProvider(UserEditGuiderCodeActivity.this, TokenOperation.getToken(UserEditGuiderCodeActivity.this));

                String bindGuiderCode = "";

                String status = "";
                // A staff_id of 0 means no binding. Only a real id replaces the cached value and
                // sets the status.
                if (guiderRelationFetchResponse.header.res_code == 0 && guiderRelationFetchResponse.body.staff_id != 0) {
                    bindGuiderCode = guiderRelationFetchResponse.body.staff_id + "";
                    status = guiderRelationFetchResponse.body.is_final;

                    provider.putCache("bind_guider_id", bindGuiderCode.trim());
                }

                // If the server gives no id (error or staff_id 0), the last cached id is shown
                // instead. In that case status stays empty, so the field remains editable.
                if (TextUtils.isEmpty(bindGuiderCode)) {
                    bindGuiderCode = provider.getCache("bind_guider_id");
                }

                if (!TextUtils.isEmpty(bindGuiderCode)) {
                    mEditText.setText(bindGuiderCode);
                }

                // Only is_final equal to "1" locks the screen. For example, res_code 0, staff_id
                // 12345 and is_final "1" shows "12345", caches it, and disables the button with
                // the text "已绑定". Any other status leaves both field and button enabled.
                changeStatus(TextUtils.isEmpty(status) || !status.equals("1"));

            }
        });
    }

    private void requestSendUserGuiderRelation(final String guiderCode) {
        LeHttpHelper leHttpHelper = new LeHttpHelper(this);
        // guiderCode is already trimmed and non-empty, and it is made of at most nine characters
        // from number-only input.
        leHttpHelper.doPost(UrlProvider.getB2cUrl("user/setUserStaffRelation/"), new UserGuiderRelationRequest(Integer.parseInt(guiderCode)), BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(String urlString) {
                super.onHttpRequestBegin(urlString);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(String urlString, HttpContext context) {
                super.onHttpRequestComplete(urlString, context);
                getDialogHUB().dismiss();

                BaseResponse baseResponse = (BaseResponse) context.getResponseObject();

                // On a non-zero res_code the screen stays open so the user can correct the code.
                if (baseResponse.header.res_code == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * 更改状态是否可编辑
     */
    private void changeStatus(boolean isEnable) {
        // Looked up by the base screen's submit button id. Enabled and disabled states swap both
        // the background and the label.
        TextView submitButton = findViewById(R.id.button_submit);
        if (isEnable) {
            mEditText.setEnabled(true);
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.button_bg_selector);
            submitButton.setText("保存");
        } else {
            mEditText.setEnabled(false);
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.color.le_button_pressed);
            submitButton.setText("已绑定");
        }

    }
}
