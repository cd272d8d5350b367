/*
 * Lets the user edit a nickname that arrives in the "name" intent extra and submit it through
 * UserSettingOperation. On success it hands the server's nick_name back to the caller as a
 * RESULT_OK result and closes. The top bar's right-hand text acts as the confirm button, the clear
 * button empties the field, and back closes with no result. The activity puts itself into
 * Util.activitys under its class name in onCreate and removes that entry in onDestroy.
 * ModifyAvatar is a separate OkHttp path that posts the nickname as a form to the apiUpUserInfo
 * endpoint.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.ModifyPersonalInformationResponse;
import com.dorvino.pelvavik.quanzi.model.response.UserSettingResponse;
import com.dorvino.pelvavik.quanzi.operation.UserSettingOperation;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.google.gson.Gson;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText;
    private TextView textView_clear;
    private Gson gson;
    /**
     * Nickname passed in by the caller. onClick compares it with the edited text so that
     * submitting the same value is refused.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by class name, so only one instance is held per class. onDestroy removes the same
        // key.
        Util.activitys.put(getClass().getName(), this);
        initActionBar();
        initview();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_modify_nickname;
    }

    private void initActionBar() {
        // The base navigation is hidden because the layout's own top bar (il_topbar) supplies the
        // title, back and confirm controls.
        navigationController.hideNavigation(true);
        View topBar = findViewById(R.id.il_topbar);
        TextView topContent = (TextView) topBar.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_title);
        ImageButton topBack = (ImageButton) topBar
                .findViewById(R.id.btn_back);
        ImageView rightImage = (ImageView) topBar.findViewById(R.id.iv_right);
        ImageView titleRightImage = (ImageView) topBar.findViewById(R.id.iv_title_right);
        TextView tv_content = (TextView) topBar.findViewById(R.id.tv_right);
        // The right-hand text is shown and routed to onClick, where its id tv_right starts the
        // validate-and-submit path.
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setOnClickListener(this);
        tv_content.setText("确认");
        rightImage.setVisibility(View.GONE);
        titleRightImage.setVisibility(View.GONE);

        topContent.setText("修改昵称");
        topBack.setOnClickListener(this);
    }

    private void initview() {
        editText = findViewById(R.id.editText);
        textView_clear = findViewById(R.id.textView_clear);
        textView_clear.setOnClickListener(this);

        gson = new Gson();
        if (getIntent() != null) {
            // If the extra is absent, name stays null and the "no change" check in onClick is
            // skipped.
            name = getIntent().getStringExtra("name");

            editText.setText(name);
        }
    }

    /**
     * 修改名称
     */
    private void ModifyAvatar(final String pic, final String name) {

        Log.i("http=", "name====" + name);

        // The uid sent is always Constants.TEST_UID. The pic argument is not put into the form;
        // only uid, name and, when present, token are sent.
        String uid = Constants.TEST_UID;
        final String URL = Constants.QUAN_URL_BASE + "quan.php?mod=apiUpUserInfo";

        OkHttpClient okHttpClient = new OkHttpClient();

        // The progress dialog is shown before the request, and both OkHttp callbacks dismiss it.
        getDialogHUB().showTransparentProgress();

        try {
            String token = TokenOperation.getToken(ModifyNicknameActivity.this);

            FormBody formBody;
            // The token field is added only when a non-empty token exists; otherwise the form
            // carries just uid and name.
            if (!StringUtils.isEmpty(token)) {
                formBody = new FormBody.Builder()
                        .add("uid", uid)
                        .add("name", name)
                        .add("token", token)
                        .build();
            } else {
                formBody = new FormBody.Builder()
                        .add("uid", uid)
                        .add("name", name)
                        .build();
            }
            final Request request = new Request.Builder()
                    .url(URL)
                    .post(formBody)
                    .build();


            // enqueue returns at once, and the callbacks run later on OkHttp's dispatcher thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    getDialogHUB().dismiss();
                    ToastUtils.showMessage(ModifyNicknameActivity.this, "请求失败");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    getDialogHUB().dismiss();
                    try {
                        String json = response.body().string();
                        Log.i("mylog", "返回结果：" + json);
                        ModifyPersonalInformationResponse modifyPersonalInformationResponse = gson.fromJson(json, ModifyPersonalInformationResponse.class);

                        // A res_code of 0 means success. The caller then gets back the name that
                        // was submitted rather than a server value.
                        if (modifyPersonalInformationResponse.getHeader().getRes_code() == 0) {
                            ToastUtils.showMessage(ModifyNicknameActivity.this, "修改成功");
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtils.showMessage(ModifyNicknameActivity.this, modifyPersonalInformationResponse.getHeader().getMessage());
                        }
                    } catch (Exception e) {
                        // Parse failures, such as a non-JSON body or a missing header, are only
                        // printed, and the screen stays open.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.activitys.remove(getClass().getName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clear button only empties the field; name keeps the original value for the
        // comparison below.
        if (id == R.id.textView_clear) {//清除按钮
            editText.setText("");
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_right) {
            //校验输入后提交新昵称
            if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.showMessage(this, "请输入要修改的昵称");
                return;
            }

            if (!StringUtils.isEmpty(name)) {
                // The comparison is exact and untrimmed, so "Tom " against "Tom" counts as a
                // change and is submitted.
                if (name.equals(editText.getText().toString())) {
                    ToastUtils.showMessage(this, "您没有做任何修改");
                    return;
                }
            }
            // An empty first argument with the new text as the nickname requests a nickname-only
            // update.
            UserSettingOperation.setUserIconOrNickName(this, "", editText.getText().toString(), new RequestListener() {
                @Override
                public void onHttpRequestComplete(@NonNull String s, @NonNull HttpContext httpContext) {
                    super.onHttpRequestComplete(s, httpContext);
                    UserSettingResponse userSettingResponse = (UserSettingResponse) httpContext.getResponseObject();
                    // If there is no parsed response object, nothing is shown and the screen stays
                    // open for another try.
                    if (userSettingResponse != null) {
                        ToastUtils.showMessage(ModifyNicknameActivity.this, "修改成功");
                        Intent intent = new Intent();
                        // The result carries the nick_name echoed by the server, not the typed
                        // text.
                        intent.putExtra("name", userSettingResponse.nick_name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }
}
