/*
 * Lets the user change their email address and saves it to the server. The base edit screen
 * supplies the text field and submit button and calls init, title, buttonText and
 * onSubmitButtonClicked. The record from the intent prefills the field and supplies the nickname,
 * which must be sent along with the new email. After the server accepts the change, the screen
 * posts the new address on the bus under "EVENT_CHANGED_USER_EMAIL" and closes. That lets the
 * account screen refresh without reloading.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorvino.pelvavik.model.request.UserInfoMotifyRequest;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.ui.activity.other.BaseEditInfoActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;

public class UserEditEmailActivity extends BaseEditInfoActivity {

    private UserInfoResponse.UserInfoBody mUserInfo;

    @Override
    protected void init(Intent intent, EditText editText) {
        // Held for submit, which needs nick_name. A missing record leaves the field empty, and
        // submit is then refused.
        mUserInfo = (UserInfoResponse.UserInfoBody) intent.getSerializableExtra(AppSettingActivity.BUNDLE_USERINFO);
        if (mUserInfo == null) {
            editText.setText("");
        } else {
            editText.setText(mUserInfo.email);
        }
    }

    @Override
    protected String title() {
        return "修改Email";
    }

    @Override
    protected String buttonText() {
        return "确定";
    }

    @Override
    protected void onSubmitButtonClicked(final String content) {
        // The checks run in order. "a@b" passes, since it contains "@" and has length 3. "@b"
        // fails on length. An empty entry fails the first check.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showMessage(this, "email不能为空");
        } else if (!content.contains("@") || content.length() < 3) {
            ToastUtils.showMessage(this, "email格式不合法");
        } else if (mUserInfo == null) {
            ToastUtils.showMessage(this, "用户信息获取失败");
        } else {
            getDialogHUB().showTransparentProgress();
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.setRequestType("post");
            LeHttpHelper leHttpHelper = new LeHttpHelper(this,requestOptions);
            UserInfoMotifyRequest request = new UserInfoMotifyRequest();
            // The endpoint takes nickname and email together, so the current nickname is sent
            // unchanged to keep it as it is.
            request.nickname = mUserInfo.nick_name;
            request.email = content;
            leHttpHelper.doPost(LeConstant.API.URL_BASE + "user/putNicknameEmail/", request, BaseResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestComplete(String urlString, HttpContext context) {
                    super.onHttpRequestComplete(urlString, context);

                    getDialogHUB().dismiss();

                    BaseResponse baseResponse = (BaseResponse) context.getResponseObject();

                    // On a non-zero res_code the progress dialog is already gone, and the screen
                    // stays open with the user's entry intact.
                    if (baseResponse.header.res_code == 0) {
                        ToastUtils.showMessage(UserEditEmailActivity.this, "修改成功");
                        // Post only after the server confirms, so listeners never show an address
                        // that was not saved.
                        BusManager.getInstance().postEvent("EVENT_CHANGED_USER_EMAIL", content);
                        finish();
                    }
                }
            });
        }

    }

}
