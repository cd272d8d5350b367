/*
 * Second registration screen: the user picks a baby birthday, sets a password and may enter an
 * advisor number, and the activity then submits the phone number, SMS code and form token passed
 * in by the calling screen. onCreate finds the views, attaches click and text listeners, and seeds
 * the birthday field. Text watchers on the birthday and password fields keep the submit button
 * enabled only while both are non-empty. On submit, the password is checked locally, timing and
 * A/B events are recorded, and a POST is sent. A successful response logs the user in and opens
 * the home page.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.DateTimePickDialogUtil;
import com.dorvino.pelvavik.model.request.RegisterCompleteRequest;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.operation.PushOperation;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 注册流程第二步
 */
@Deprecated
public class RegisterStepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Enabled and styled only through updateCleanable while both required fields have text; also
     * disabled while a request is in flight.
     */
    private Button buttonSubmitRegister;
    private ImageView imageViewEyesRegister;
    private EditText editTextSetPassword;
    private EditText editTextGuiderCode;
    private EditText textViewBabyBirthday;
    /**
     * True while the password is shown in plain text; judgePwd reads it before flipping it.
     */
    private boolean mbDisplayFlg = false;
    private String initStartDateTime = "";
    private String initEndDateTime = "";
    /**
     * Set in initData and read on submit to measure how long the user stayed on this screen.
     */
    private long startTime;
    private boolean isTestAB;// ab测试标记,true:顾问工号提示显示为选填

    /**
     * Both watchers pass the current lengths of the birthday and password fields to
     * updateCleanable, so editing either field re-evaluates the button.
     */
    public void EditTextChange() {
        textViewBabyBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCleanable(editable.length(), editTextSetPassword.getText().toString().length());
            }
        });


        editTextSetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCleanable(textViewBabyBirthday.getText().toString().length(), editable.length());
            }
        });

    }


    public void initData() {
        startTime = System.currentTimeMillis();
        // The A/B flag only changes the advisor-number hint, marking it optional when true.
        isTestAB = TestABUtil.getTestInBooleanFlag(getContext(),"hasOptionalTips");
        editTextSetPassword = (EditText) findViewById(R.id.editText_set_password);
        editTextGuiderCode = (EditText) findViewById(R.id.editText_guider_code);
        imageViewEyesRegister = (ImageView) findViewById(R.id.imageView_eyes_register);
        textViewBabyBirthday = (EditText) findViewById(R.id.editText_baby_birthday);
        buttonSubmitRegister = (Button) findViewById(R.id.button_submit_register);
        if(isTestAB){
            editTextGuiderCode.setHint("(选填)填写顾问工号，专享至尊服务");
        }else{
            editTextGuiderCode.setHint("填写顾问工号，专享至尊服务");
        }

    }

    public void initListener() {
        imageViewEyesRegister.setOnClickListener(this);
        textViewBabyBirthday.setOnClickListener(this);
        buttonSubmitRegister.setOnClickListener(this);
    }

    /**
     * Toggles password visibility: the first call (flag false) shows plain text with the "show"
     * icon and sets the flag to true; the next call masks it again.
     */
    public void judgePwd() {
        if (!mbDisplayFlg) {
            imageViewEyesRegister.setImageResource(R.drawable.login_pass_show);
            // 密码显示
            editTextSetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageViewEyesRegister.setImageResource(R.drawable.login_pass_hide_2x);
            //密码隐藏
            editTextSetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 切换后将EditText光标置于末尾
        if (!TextUtils.isEmpty(editTextSetPassword.getText())) {
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the existing text.
            editTextSetPassword.setSelection(editTextSetPassword.getText().length());
        }
        mbDisplayFlg = !mbDisplayFlg;
        editTextSetPassword.postInvalidate();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_eyes_register:
                judgePwd();
                break;
            case R.id.button_submit_register:
                String password = editTextSetPassword.getText().toString().trim();
                // Length is counted after trimming, so "  abc12  " counts as 5 characters and is
                // rejected.
                if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(this, "密码长度在6-20之间", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The lookahead rejects passwords made only of digits, only of letters, or only of
                // the listed symbols, so "123456" fails and "abc123" passes.
                if (!password.matches("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#_$%*-=+)(^><?.\\^&*?]+$")) {
                    Toast.makeText(this, "请至少选择字母、数字、符号任意两种进行组合", Toast.LENGTH_LONG).show();
                    // Early returns skip the tracking call at the end of onClick, so each return
                    // records the click itself.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                long endTime = System.currentTimeMillis();
                // The division is done on longs before widening, so the stay time is in whole
                // seconds: 4,700 ms gives 4.0.
                double dataTime = (endTime - startTime) / 1000;
                TestABUtil.setTestInTrack(getContext(), "SigninSubmitBtnClick");
                TestABUtil.setTestInTrack(getContext(), "SigninSecondStayNum", Double.valueOf(dataTime));

                Intent intent = getIntent();
                String registerPhone = intent.getStringExtra("registerPhone");
                String verificationSms = intent.getStringExtra("verificationSms");
                String verificationSmsToken = intent.getStringExtra("verificationSmsToken");
                getDialogHUB().showTransparentProgress();
                // The button stays disabled until the response arrives, which blocks duplicate
                // submissions.
                buttonSubmitRegister.setEnabled(false);
                submitCompleteRequest(registerPhone, verificationSmsToken, verificationSms, editTextGuiderCode.getText().toString().trim());
                break;
            case R.id.editText_baby_birthday:
                // This click does not open the picker itself; it replaces the activity as the
                // field's click listener with one that opens the date picker seeded from
                // initEndDateTime and writes the chosen date into the field.
                textViewBabyBirthday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(RegisterStepActivity.this, initEndDateTime);
                        dateTimePicKDialog.dateTimePicKDialog(textViewBabyBirthday);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up in initData, so it must run before initListener and
        // EditTextChange, which attach listeners to those views.
        super.onCreate(savedInstanceState);
        navigationController.setTitle("注册");
        initData();
        initListener();
        EditTextChange();
        DeviceUtil.hidKeyBoard(this, editTextSetPassword, false);
        // Set after the watchers are attached, so the watcher runs and the initial button state
        // follows the field contents.
        textViewBabyBirthday.setText(initStartDateTime);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_register_nextstep_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The password is trimmed and hashed with MD5 into lowercase hex before sending. The channel
     * source and push token are added to the request. The staff id is set only when the advisor
     * field is non-empty.
     */
    public void submitCompleteRequest(String mobile, String form_token, String validate_code, String staffId) {
        RegisterCompleteRequest registerRequest = new RegisterCompleteRequest();
        registerRequest.baby_birthday = textViewBabyBirthday.getText().toString();
        registerRequest.password = MD5.MD5Encode(editTextSetPassword.getText().toString().trim()).toLowerCase();
        registerRequest.form_token = form_token;
        registerRequest.mobile = mobile;
        registerRequest.validate_code = validate_code;
        registerRequest.src = AdOperation.getChannelSrc(this);
        String pushId = PushOperation.getPushToken(this);
        registerRequest.push_id = pushId;
        if (!TextUtils.isEmpty(staffId)) {
            registerRequest.staff_id = Integer.parseInt(staffId);
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(this, requestOptions);
        leHttpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/appRegister", registerRequest, LoginResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String responseStr, HttpContext context) {
                super.onHttpRequestComplete(responseStr, context);
                getDialogHUB().dismiss();
                LoginResponse loginResponse = (LoginResponse) context.getResponseObject();
                // The button is re-enabled before the result code is checked, so the user can
                // retry after an error message.
                buttonSubmitRegister.setEnabled(true);
                // A result code of 0 means success; any other code shows the server's message as a
                // toast.
                if (loginResponse.header.res_code == 0) {
                    //注册成功~
                    getDialogHUB().showTransparentProgress();
                    UserVo userVo = loginResponse.body;
                    // The returned user is marked as logged in before UserOperation.login stores
                    // it.
                    userVo.isLogin = 1;
                    UserOperation.login(RegisterStepActivity.this, userVo);
                    ((LeApplication) getApplication()).pushToHomePage(RegisterStepActivity.this, 0, "REGISTER_SUCCESS");//注册成功
                } else {
                    Toast.makeText(RegisterStepActivity.this, loginResponse.header.message, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Enables the button only when both lengths are positive. For example, birthday length 10 with
     * password length 0 gives the gray, disabled style.
     */
    public void updateCleanable(int s, int password) {
        if (s > 0 && password > 0) {
            buttonSubmitRegister.setTextColor(getResources().getColor(R.color.le_color_white));
            buttonSubmitRegister.setBackgroundResource(R.drawable.button01_default);
            buttonSubmitRegister.setEnabled(true);
        } else {
            buttonSubmitRegister.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
            buttonSubmitRegister.setBackgroundResource(R.drawable.button01_gray);
            buttonSubmitRegister.setEnabled(false);
        }
    }

    @Override
    public String getCustomPageTopic() {
        return "注册第二步";
    }


}
