/*
 * Shows the user's avatar and nickname from intent extras and lets either be changed, passing the
 * latest values back on leaving. Tapping the avatar row opens TakePhotoActivity with request code
 * 10. The returned file path is uploaded through O2oUploadOperation, and the resulting URL goes to
 * updateImg, which saves it through UserSettingOperation and redraws the avatar. Tapping the name
 * row opens ModifyNicknameActivity with request code 101, and the name it returns replaces the
 * shown one. hearphoto and name always hold the latest values and are returned as "Avatar" and
 * "name" when leaving through the back button or the back key. getUploadFile and ModifyAvatar form
 * a separate OkHttp chain: a multipart upload, then a profile update carrying the returned pic.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.ModifyPersonalInformationResponse;
import com.dorvino.pelvavik.quanzi.model.response.UploadFileResponse;
import com.dorvino.pelvavik.quanzi.model.response.UserSettingResponse;
import com.dorvino.pelvavik.quanzi.operation.UserSettingOperation;
import com.dorvino.pelvavik.quanzi.ui.TakePhotoActivity;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.google.gson.Gson;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.O2oUploadOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PersonalEditorActivity extends BaseActivity implements View.OnClickListener {
    private ImageView roundImageView;
    private RelativeLayout rl_hear;
    private RelativeLayout rl_name;
    private TextView tv_name;
    /**
     * Every request from this screen identifies the user by the fixed Constants.TEST_UID.
     */
    private String user_id = Constants.TEST_UID;
    private Gson gson;
    /**
     * Current avatar URL and nickname. They are seeded from the launch intent, replaced after each
     * successful change, and returned to the caller on exit.
     */
    private String hearphoto, name;
    /**
     * Set to true after a successful avatar update or a returned nickname.
     */
    private boolean ishear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.activitys.put(getClass().getName(), this);
        initActionBar();
        initview();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_personal_editor;
    }

    /**
     * 修改头像和名称
     */
    private void ModifyAvatar(final String pic, final String name) {
        // The URL already contains "?mod=apiUpUserInfo", so the RequestParams query string is
        // appended after "&" and sent as a GET with no body.
        final String URL = Constants.QUAN_URL_BASE + "quan.php?mod=apiUpUserInfo";
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("uid", user_id);
            params.put("name", name);
            params.put("pic", pic);
            String token = TokenOperation.getToken(PersonalEditorActivity.this);
            // As in the nickname screen, the token is included only when one is stored and
            // non-empty.
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            LogUtils.e("dev_log", URL);

            Log.i("http=", "uid=" + user_id + "name=" + name + "pic=" + pic);

            okHttpClient.newCall(new Request.Builder()
                    .url(URL + "&" + params.toString())
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    getDialogHUB().dismiss();
                    ToastUtils.showMessage(PersonalEditorActivity.this, "请求失败");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        getDialogHUB().dismiss();
                        final String json = response.body().string();

                        LogUtils.e("dev_log", json);
                        // The response is parsed on the OkHttp callback thread. Only the view and
                        // state updates are posted to the UI thread below.
                        final ModifyPersonalInformationResponse modifyPersonalInformationResponse = gson.fromJson(json, ModifyPersonalInformationResponse.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only res_code 0 is handled. Any other code leaves the avatar
                                    // and hearphoto unchanged, with no message.
                                    if (modifyPersonalInformationResponse.getHeader().getRes_code() == 0) {
                                        ToastUtils.showMessage(PersonalEditorActivity.this, "修改成功");

                                        // The server's pic URL is drawn as a circle. hearphoto is
                                        // then set to the same URL so that leaving the screen
                                        // returns it.
                                        Glide.with(PersonalEditorActivity.this).load(modifyPersonalInformationResponse.getBody().getPic()).transform(new GlideCircleTransform(PersonalEditorActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(roundImageView);
                                        hearphoto = modifyPersonalInformationResponse.getBody().getPic();
                                        ishear = true;

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initActionBar() {
        navigationController.hideNavigation(true);
        View topBar = findViewById(R.id.il_topbar);
        TextView topContent = (TextView) topBar.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_title);
        ImageButton topBack = (ImageButton) topBar
                .findViewById(R.id.btn_back);
        ImageView rightImage = (ImageView) topBar.findViewById(R.id.iv_right);
        ImageView titleRightImage = (ImageView) topBar.findViewById(R.id.iv_title_right);
        rightImage.setVisibility(View.GONE);
        titleRightImage.setVisibility(View.GONE);

        topContent.setText("个人资料");
        topBack.setOnClickListener(this);
    }

    /**
     * 设置图像
     */
    private void updateImg(String dataPath) {
        // The icon path is passed with an empty nickname, requesting an avatar-only update.
        UserSettingOperation.setUserIconOrNickName(this, dataPath, "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String s, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                // The progress dialog is dismissed on every completion, whether or not a response
                // object was produced.
                getDialogHUB().dismiss();
                UserSettingResponse userSettingResponse = (UserSettingResponse) httpContext.getResponseObject();
                // A null response object means the update produced nothing usable, so the old
                // avatar stays.
                if (userSettingResponse != null) {
                    ToastUtils.showMessage(PersonalEditorActivity.this, "修改成功");
                    // head_img from the server, not the local file path, is both displayed and
                    // stored in hearphoto.
                    Glide.with(PersonalEditorActivity.this).load(userSettingResponse.head_img).transform(new GlideCircleTransform(PersonalEditorActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(roundImageView);
                    hearphoto = userSettingResponse.head_img;
                    ishear = true;
                }
            }
        });

    }

    /**
     * Uploads the file at dataPath as a multipart form: a "file" part plus "mod" and "type"
     * fields, posted to the uploadFile endpoint. On res_code 0, it passes the returned pic URL to
     * ModifyAvatar with a null name.
     */
    public void getUploadFile(String dataPath) {
        getDialogHUB().showTransparentProgress("loading...");
        File file = new File(dataPath);
        OkHttpClient okHttpClient = new OkHttpClient();
        // The content type is generic octet-stream whatever the file's extension.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("mod", "uploadFile")
                .addFormDataPart("type", "1")
                .build();

        Request request = new Request.Builder()
                .url(Constants.QUAN_URL_BASE + "quan.php?mod=uploadFile")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMessage(PersonalEditorActivity.this, "网络请求失败");
                getDialogHUB().dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                getDialogHUB().dismiss();
                String json = response.body().string();
                UploadFileResponse uploadFileResponse = GsonFactory.getInstanceByJson(UploadFileResponse.class, json);
                // On a non-zero res_code the progress dialog is already dismissed and nothing else
                // happens.
                if (uploadFileResponse.header.res_code == 0) {
                    String pic = uploadFileResponse.getBody().getPic();
                    ModifyAvatar(pic, null);
                }
            }
        });

    }


    public void initview() {
        rl_hear = (RelativeLayout) findViewById(R.id.rl_hear);
        roundImageView = (ImageView) findViewById(R.id.roundImageView);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        tv_name = (TextView) findViewById(R.id.tv_name);

        rl_name.setOnClickListener(this);
        rl_hear.setOnClickListener(this);

        gson = new Gson();
        if (getIntent() != null) {
            hearphoto = getIntent().getStringExtra("hearphoto");
            name = getIntent().getStringExtra("name");
            // Glide shows the index_baby_userpic_sq drawable when hearphoto is null or fails to
            // load.
            Glide.with(this).load(hearphoto)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.index_baby_userpic_sq)
                    .transform(new GlideCircleTransform(this)).into(roundImageView);
            tv_name.setText(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled photo pick or nickname edit leaves every value
        // as it was.
        if (resultCode == RESULT_OK) {
            // Code 10 matches the avatar-pick request started from the rl_hear click.
            if (requestCode == 10) {
                if (data != null) {
                    String dataPath = TakePhotoActivity.getDataPath(data);
                    Log.i("http=", "dataPath=" + dataPath);
                    if (dataPath != null) {
                        // The picked file is uploaded first. Its result string is then passed to
                        // updateImg as the new icon.
                        O2oUploadOperation.upload(PersonalEditorActivity.this, "leyouoss/a/o/", dataPath, new O2oUploadOperation.OnUploadListener() {
                            @Override
                            public void uploadFailure(String errMsg) {
                                // Both listener callbacks are moved to the UI thread before they
                                // touch the dialog or start updateImg.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDialogHUB().dismiss();
                                    }
                                });
                            }

                            @Override
                            public void uploadSuccess(final String result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateImg(result);
                                    }
                                });
                            }
                        });
                    }
                }
            } else if (requestCode == 101) {
                // Code 101 matches the nickname request. The field is set from the returned extra,
                // and name is read back from it so both stay equal.
                tv_name.setText(data.getStringExtra("name"));
                name = tv_name.getText().toString();
                ishear = true;
            }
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
        if (id == R.id.btn_back) {
            // Back always returns RESULT_OK with the current values, even when nothing changed, so
            // the caller can refresh without checking.
            Intent intent = new Intent();
            intent.putExtra("Avatar", hearphoto);
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.rl_hear) {//更换个人头像:跳转选图页
            Intent pickAvatarIntent = new Intent(PersonalEditorActivity.this, TakePhotoActivity.class);
            //标记需要裁剪
            pickAvatarIntent.putExtra("need_crop", true);
            //指定显示当前头像
            pickAvatarIntent.putExtra("icon", hearphoto);
            // The request code 10 must stay equal to the one checked in onActivityResult.
            startActivityForResult(pickAvatarIntent, 10);
        } else if (id == R.id.rl_name) {
            Intent intent_name = new Intent(PersonalEditorActivity.this, ModifyNicknameActivity.class);
            intent_name.putExtra("name", name);
            // Started with code 101, which onActivityResult uses to read the returned "name".
            NavigationUtil.navigationToForResult(PersonalEditorActivity.this, intent_name, 101);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check makes a held back key deliver the result only once.
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("Avatar", hearphoto);
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
