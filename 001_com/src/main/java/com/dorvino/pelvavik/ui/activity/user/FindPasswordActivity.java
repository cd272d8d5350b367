/*
 * Runs the password-reset screen: the user types an account, requests an SMS code, then sets a new
 * password and is logged in with it. The SMS button first looks the account up with
 * userIsExistRequest, which stores the bound mobile, email and form token. getCodeRequest then
 * either sends the SMS at once or first shows an image-captcha dialog, and a successful send
 * starts the TimeCount countdown. The confirm button validates the inputs and calls
 * putChangePwdRequest, which on success chains into loginRequest. The email link reuses the same
 * lookup and opens FindPasswordCompleteActivity instead, so a lookup must complete before any code
 * or change request can use the stored mobile and token.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SignOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.MaterialCleanableEditText;
import com.dorvino.pelvavik.comm.view.VerifyCode;
import com.dorvino.pelvavik.model.request.LoginRequest;
import com.dorvino.pelvavik.model.request.PasswordChangeRequest;
import com.dorvino.pelvavik.model.request.SendVoiceCodeRequest;
import com.dorvino.pelvavik.model.request.UserExistRequest;
import com.dorvino.pelvavik.model.response.JudgePhoneResponse;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.model.response.PasswordChangeResponse;
import com.dorvino.pelvavik.model.response.SendVoiceCodeResponse;
import com.dorvino.pelvavik.model.response.UserExistResponse;
import com.dorvino.pelvavik.model.response.UserGetValidateCodeResponse;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.dalsaza.libs.core.comm.utils.NetWorkUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.impl.LeHtmlTagHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.filter.LeRequestPackingFilter;
import com.pelvavik.library.le_library.comm.operation.PushOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.ProtocolHeader;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置新密码界面
 */

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button buttonFindStep;
    /**
     * Mobile number returned by the account lookup, not the typed text; the SMS, voice and captcha
     * requests all send this value, so it stays null until userIsExistRequest succeeds.
     */
    private String userMobile;
    private TextView findByEmail;
    private ImageView imageViewEyes;
    /**
     * Title text taken from the launching intent; it is shown in the navigation bar and forwarded
     * unchanged to the email flow.
     */
    private String findPwd;
    private MaterialCleanableEditText inputCode;
    private MaterialCleanableEditText inputPassword;
    private MaterialCleanableEditText inputUserName;
    private TextView sendSmsCode;
    private TextView sendVoiceCode;
    /**
     * Form token from the account lookup, sent with the password change request, so that request
     * only carries a token after a successful lookup.
     */
    private String fromToken;
    /**
     * Countdown created once in initData and cleared in onDestroy; sendCodeRequest checks it for
     * null before starting it.
     */
    private TimeCount time;
    /**
     * False while the password is masked; judgePwd reads it to pick the next state and then flips
     * it.
     */
    private boolean mbDisplayFlg = false;
    /**
     * Set when the password field gains focus while it already holds text; the delete-key listener
     * then wipes the whole field instead of one character.
     */
    private boolean isCleanAll = false;
    /**
     * Email bound to the looked-up account; an empty value stops the email flow with a toast.
     */
    private String findEmail;

    /**
     * Tags telling getCodeRequest and the captcha dialog which send to run once a code may be
     * sent; only the values are compared, never shown.
     */
    private static final String TYPE_SEND_SMS_CODE = "send_sms_code";
    private static final String TYPE_SEND_VOICE_CODE = "send_void_code";

    /**
     * Tags telling userIsExistRequest whether the lookup came from the SMS button or the email
     * link.
     */
    private static final String FROM_ACCOUNT = "account";
    private static final String FROM_EMAIL = "email";

    /**
     * Asks the server whether a captcha is needed before sending a code. A null code means none is
     * needed, so the send for the given type runs at once; a non-null code becomes the captcha
     * text and opens the dialog. Either way the SMS button is made clickable again, since onClick
     * disabled it before the lookup.
     */
    private void getCodeRequest(final String type) {

        getDialogHUB().showTransparentProgress();

        // 获取验证码接口
        UserOperation.getValidateCode(this, userMobile, requestType, new OperationHandler() {
            @Override
            public void onCallback(Object responseObject) {
                getDialogHUB().dismiss();

                // The handler result is cast without a null check, so this relies on UserOperation
                // always delivering a UserGetValidateCodeResponse here.
                UserGetValidateCodeResponse response = (UserGetValidateCodeResponse) responseObject;
                sendSmsCode.setClickable(true);
                String code = response.code;
                if (code == null) {
                    // 直接显示短信验证码

                    if (type.equals(TYPE_SEND_SMS_CODE)) {
                        sendCodeRequest();
                    } else if (type.equals(TYPE_SEND_VOICE_CODE)) {
                        requestSendVoice();
                    }
                } else {
                    // 显示图片验证码
                    verifyCode = code;
                    showDialog(TYPE_SEND_SMS_CODE);

                }
            }

            @Override
            public void onFailed(int httpStatusCode, String errorMsg) {
                // Re-enables the SMS button so a failed request does not leave the user unable to
                // retry.
                sendSmsCode.setClickable(true);
                getDialogHUB().dismiss();
            }
        });
    }

    /**
     * Returns true only when the trimmed username is 11 characters and starts with "1", for
     * example "13800000000"; an empty field and any other text each show their own toast and
     * return false. Only the length and the first character are checked.
     */
    private boolean invalidatePhone() {
        if (inputUserName.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "请填写手机号", Toast.LENGTH_LONG).show();
            return false;
        }
        if (inputUserName.getText().toString().trim().length() == 11
                && "1".equals(inputUserName.getText().toString().trim().substring(0, 1))) {
            //手机号须为11位且以1开头
            return true;
        }
        ToastUtils.showMessage(getActivity(), "请正确填写手机号");
        return false;
    }

    // 切换密码的明文/密文显示
    private void judgePwd() {
        // When masked, switches to plain text and the open-eye icon; otherwise it masks again with
        // the closed-eye icon.
        if (!mbDisplayFlg) {
            imageViewEyes.setImageResource(R.drawable.login_passshow);
            inputPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            imageViewEyes.setImageResource(R.drawable.login_passhide);
            inputPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // Swapping the transformation method moves the cursor, so it is put back at the end of any
        // existing text.
        if (!TextUtils.isEmpty(inputPassword.getText()))
            inputPassword.setSelection(inputPassword.getText().length());
        mbDisplayFlg = !mbDisplayFlg;
        // Redraws the field so the new masking shows at once.
        inputPassword.postInvalidate();
    }

    /**
     * 获取语音验证码
     *
     */
    private void requestSendVoice() {
        // Asks the server to call the looked-up mobile with the code, using the same "rpwd_m"
        // scene as the SMS send in sendCodeRequest.
        SendVoiceCodeRequest sendVoiceCodeRequest = new SendVoiceCodeRequest();
        sendVoiceCodeRequest.mobile = userMobile;
        sendVoiceCodeRequest.type = "rpwd_m";
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(getActivity(), requestOptions);
        leHttpHelper.post(UrlProvider.Companion.getB2cUrl("user/putVoiceValidateCode/"), sendVoiceCodeRequest, SendVoiceCodeResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String requestUrl, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                SendVoiceCodeResponse sendVoiceCodeResponse = (SendVoiceCodeResponse) httpContext.getResponseObject();
                // The server prompt is shown only when the HTTP context reports code 0; any other
                // outcome is silent.
                if (httpContext.code == 0) {
                    ToastUtils.showMessage(getActivity(), sendVoiceCodeResponse.prompt);
                }
            }
        });
    }

    /**
     * Fills the hint text with HTML in which only the custom clk tag is clickable.
     * LeHtmlTagHandler turns that tag into a span that calls requestSendVoice, and
     * LinkMovementMethod is needed for the span to receive taps. Taps elsewhere on the view reach
     * onClick, which has no case for this id and only records the click.
     */
    private void setSendVoiceCodeText(TextView textView) {

        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence s = Html.fromHtml("<font color='#999999'>没收到验证码? 可以点击 </font><font color='#ff5000'><clk>获取语音验证码</clk></font>", null, new LeHtmlTagHandler(getActivity(), new LeHtmlTagHandler.OnClickTextListener() {
            @Override
            public void onClick() {
                requestSendVoice();
            }
        }));
        textView.setText(s);
    }

    /**
     * Scene name sent with every captcha fetch and captcha check, so both calls refer to the same
     * server-side code.
     */
    String requestType = "changepwd";

    /**
     * Current captcha text; each fetch that returns a code overwrites it and redraws imageCode.
     */
    String verifyCode = "";

    /**
     * Shows the image-captcha dialog. Tapping the image fetches a new captcha, and the confirm
     * button checks the typed answer with putValidateCode. A failed check that returns a new code
     * redraws the image and leaves the dialog open; a passed check runs the send for the given
     * type and closes the dialog. Cancel only dismisses.
     */
    private void showDialog(final String type) {

        new LeDialog(this).show(new LeDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_verifycode_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View contentView) {

                //弹窗显示时保持软键盘可见
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Keeps the keyboard up while the dialog is open so the user can type the code at
                // once; the flags assignment replaces all window flags with dimming only.
                params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(params);


                final EditText editCode = (EditText) contentView.findViewById(R.id.edittext_old_password);
                imageCode = (ImageView) contentView.findViewById(R.id.imageview_video_code);

                imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                imageCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UserOperation.getValidateCode(FindPasswordActivity.this, userMobile, requestType, new OperationHandler() {
                            @Override
                            public void onCallback(Object responseObject) {
                                UserGetValidateCodeResponse response = (UserGetValidateCodeResponse) responseObject;
                                String code = response.code;
                                // A refresh that returns no code keeps the old image and text.
                                if (code != null) {
                                    verifyCode = code;
                                    imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                                }
                            }

                            @Override
                            public void onFailed(int httpStatusCode, String errorMsg) {

                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                contentView.findViewById(R.id.imageview_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                contentView.findViewById(R.id.textview_save_password).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        // Each early return records the click itself, because the tracking call at
                        // the end of the handler would be skipped.
                        if (TextUtils.isEmpty(editCode.getText())) {
                            ToastUtils.showMessage(FindPasswordActivity.this, "验证码不能为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        DeviceUtil.hidKeyBoard(FindPasswordActivity.this, editCode, true);
                        UserOperation.putValidateCode(FindPasswordActivity.this, requestType, editCode.getText().toString(), new OperationHandler() {
                            @Override
                            public void onCallback(Object responseObject) {
                                HttpContext httpContext = (HttpContext) responseObject;

                                // A non-zero code means the answer was rejected; the server may
                                // send a fresh captcha with the rejection, and it is drawn only
                                // when present and non-empty.
                                if (httpContext.code != 0) {
                                    UserGetValidateCodeResponse response = (UserGetValidateCodeResponse) httpContext.getResponseObject();
                                    if (response != null && !TextUtils.isEmpty(response.code)) {
                                        verifyCode = response.code;
                                        imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                                    }
                                    return;
                                }

                                if (type.equals(TYPE_SEND_SMS_CODE)) {
                                    sendCodeRequest();
                                } else if (type.equals(TYPE_SEND_VOICE_CODE)) {
                                    requestSendVoice();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed(int httpStatusCode, String errorMsg) {

                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    ImageView imageCode;


    /**
     * Attaches a watcher to each of the three inputs. Each watcher passes its own new length plus
     * the current lengths of the other two to updateCleanable, so the confirm button tracks all
     * three fields whichever one changes.
     */
    public void editTextChange() {

        //验证码和新密码改变的回调
        inputCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCleanable(inputUserName.getText().length(),
                        s.length(),
                        inputPassword.getText().length());
            }
        });

        inputPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCleanable(inputUserName.getText().length(),
                        inputCode.getText().length(),
                        s.length());

            }
        });

        //编辑框改变的时候更新按钮可用否
        inputUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCleanable(s.length(),
                        inputCode.getText().length(),
                        inputPassword.getText().length());
            }
        });
    }

    /**
     * Binds the views and prefills the username from the intent. Must run before initListener and
     * editTextChange, which use the views bound here.
     */
    public void initData() {
        final String findAccount = getIntent().getStringExtra("username");
        findByEmail = (TextView) findViewById(R.id.textview_email_find);
        inputUserName = (MaterialCleanableEditText) findViewById(R.id.editText_find_username);
        // Only the username field shows a clear button; the code and password fields have it
        // turned off.
        inputUserName.setVisibleCleanButton(true);
        inputUserName.setText(findAccount);
        inputCode = (MaterialCleanableEditText) findViewById(R.id.edittext_ems_code);
        inputCode.setVisibleCleanButton(false);
        inputPassword = (MaterialCleanableEditText) findViewById(R.id.editText_login_password);
        inputPassword.setVisibleCleanButton(false);

        sendSmsCode = (TextView) findViewById(R.id.textview_send_sms_code);
        sendVoiceCode = (TextView) findViewById(R.id.textview_send_voice_code);
        buttonFindStep = (Button) findViewById(R.id.button_find_step);
        imageViewEyes = (ImageView) findViewById(R.id.imageView_eyes);

        // Transition names, set only on API 21 and later, let a shared-element transition match
        // this field and button with views of the same names on another screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputUserName.setTransitionName("findPwd");
            buttonFindStep.setTransitionName("confirmBtn");
        }
        setSendVoiceCodeText(sendVoiceCode);
        // A 60 000 ms countdown ticking every 1 000 ms, driving the SMS button text.
        time = new TimeCount(60000, 1000, sendSmsCode);
    }

    public void initListener() {
        findByEmail.setOnClickListener(this);
        imageViewEyes.setOnClickListener(this);
        sendSmsCode.setOnClickListener(this);
        sendVoiceCode.setOnClickListener(this);
        buttonFindStep.setOnClickListener(this);
        // With the password masked and isCleanAll set, delete clears the whole field. Returning
        // false lets the key event continue to the field as usual.
        inputPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!mbDisplayFlg && isCleanAll) {
                        inputPassword.setText("");
                    }
                }
                return false;
            }
        });

        // Whole-field clearing is armed only when focus arrives while the field already holds
        // text, and is disarmed on any other focus change.
        inputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(inputPassword.getText().toString()) && hasFocus) {
                    isCleanAll = true;
                } else {
                    isCleanAll = false;
                }
            }
        });
    }

    /**
     * Handles the confirm button, the eye icon, the email link and the SMS button; any other id
     * only records the click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_find_step:
                String pwd = inputPassword.getText().toString().trim();

                // The code length is checked on the untrimmed text and must be at least 4
                // characters.
                if (inputCode.getText().toString().length() < 4) {
                    ToastUtils.showMessage(this, "验证码必须4位及以上");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Length is checked on the trimmed password: "12345" and a 21-character value are
                // both rejected.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    Toast.makeText(FindPasswordActivity.this, "密码长度在6-20之间", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The negative lookahead rejects a password made only of digits, only of letters,
                // or only of the listed symbols, and the main class requires every character to be
                // allowed. "abc123" passes, while "123456" fails because \d+ covers the whole
                // string.
                Pattern regex = Pattern.compile("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#_$%*-=+)(^><?.\\^&*?]+$");
                Matcher matcher = regex.matcher(pwd);
                boolean isMatched = matcher.matches();
                if (isMatched == false) {
                    Toast.makeText(FindPasswordActivity.this, "请至少选择字母、数字、符号任意两种进行组合", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The progress shown here is dismissed in putChangePwdRequest's callback, or later
                // in loginRequest's.
                getDialogHUB().showTransparentProgress();
                putChangePwdRequest();
                break;
            case R.id.imageView_eyes:
                judgePwd();
                break;
            case R.id.textview_email_find:
                // The link stays disabled until the lookup callback enables it again; the error
                // branch keeps it disabled.
                findByEmail.setEnabled(false);
                userIsExistRequest(FROM_EMAIL);
                break;
            case R.id.textview_send_sms_code:

                if (TextUtils.isEmpty(inputUserName.getText().toString())) {
                    ToastUtils.showMessage(FindPasswordActivity.this, "请输入用户名或手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Disabled to stop repeat lookups; every failure path in the lookup and code flow
                // makes it clickable again.
                sendSmsCode.setClickable(false);
                userIsExistRequest(FROM_ACCOUNT);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title extra is also compared with a fixed literal below to switch the username hint
        // to a phone-number hint.
        findPwd = getIntent().getStringExtra("findPwd");
        navigationController.setTitle(findPwd);
        initData();
        if ("门店会员登录".equals(findPwd))
            inputUserName.setHint("手机号");
        initListener();
        editTextChange();

        // Hides the keyboard at start so it does not cover the form.
        DeviceUtil.hidKeyBoard(this, inputUserName, true);
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_find_password_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Sends the new password as a lowercase MD5 hex string, with the typed code, the typed
     * username as the mobile and the lookup's form token. On res_code 0 it logs in with the same
     * hash and passes the server message on for loginRequest to show if the login fails. Any other
     * result only dismisses the progress.
     */
    public void putChangePwdRequest() {

        PasswordChangeRequest request = new PasswordChangeRequest();
        request.password = MD5.MD5Encode(inputPassword.getText().toString()).toLowerCase();
        request.validate_code = inputCode.getText().toString();
        request.mobile = inputUserName.getText().toString();
        request.form_token = fromToken;

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        LeHttpHelper accountHttpHelper = new LeHttpHelper(this, requestOptions);

        accountHttpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/putChangePwd/", request, PasswordChangeResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                getDialogHUB().dismiss();
                PasswordChangeResponse response = (PasswordChangeResponse) httpContext.getResponseObject();
                if (response != null && response.header.res_code == 0) {

                    loginRequest(inputUserName.getText().toString(), MD5.MD5Encode(inputPassword.getText().toString()).toLowerCase()
                            , "", response.header.message);
                }

            }
        });
    }

    /**
     * Sends the SMS code to the looked-up mobile. res_code 0 starts the countdown; any other code
     * shows the server message when one is present, and a missing response shows a network-failure
     * toast. The progress is dismissed in every case.
     */
    public void sendCodeRequest() {
        getDialogHUB().showTransparentProgress();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");

        LeHttpHelper accountModuleHttpHelper = new LeHttpHelper(this, requestOptions);

        accountModuleHttpHelper.doOldPost(SignOperation.getSmsUrl(userMobile, "rpwd_m"), null, JudgePhoneResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                if (httpContext.getResponseObject() != null) {
                    ProtocolHeader protocolHeader = ((JudgePhoneResponse) httpContext.getResponseObject()).header;
                    if (protocolHeader.res_code == 0) {
                        if (time != null)
                            time.start();
                    } else if (protocolHeader.res_code == 202) {
                        ToastUtils.showMessage(FindPasswordActivity.this, protocolHeader.message);
                    } else {
                        if (protocolHeader.message != null)
                            ToastUtils.showMessage(FindPasswordActivity.this, protocolHeader.message);
                    }
                } else {
                    ToastUtils.showMessage(FindPasswordActivity.this, "网络请求失败");
                }

                getDialogHUB().dismiss();
            }
        });
    }

    /**
     * Logs in after a password change. staffId is parsed only when non-empty, and the callers here
     * pass "", so it stays unset. On success the account is saved, the session stored,
     * LoginActivity is told to finish, the next intent is pushed and this screen closes. Otherwise
     * the looked-up mobile is saved, the success message is shown and LoginActivity is opened.
     */
    public void loginRequest(String mobile, String pwd, String staffId, final String success) {

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.username = mobile;
        loginRequest.password = pwd;
        if (!TextUtils.isEmpty(staffId))
            loginRequest.staff_id = Integer.parseInt(staffId);
        loginRequest.push_id = PushOperation.getPushToken(this);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        LeHttpHelper loginModuleHttpHelper = new LeHttpHelper(this, requestOptions);

        loginModuleHttpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/login/", loginRequest, LoginResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);

                getDialogHUB().dismiss();
                LoginResponse response = (LoginResponse) httpContext.getResponseObject();

                if (response != null && response.header.res_code == 0) {
                    // Marks the body as logged in before it is handed to UserOperation.login.
                    response.body.isLogin = 1;
                    // The username is read back from the request as sent, unwrapped from the
                    // packing filter's request object, rather than from the input field.
                    LoginRequest loginRequest = (LoginRequest) ((LeRequestPackingFilter.LeRequest) httpContext.getRequestObject()).body;
                    //保存账号
                    UserOperation.saveLastLoginUserAccount(FindPasswordActivity.this, loginRequest.username);
                    UserOperation.login(FindPasswordActivity.this, response.body);

                    BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", LoginActivity.class.getName());
                    pushNextIntent();
                    finish();
                } else {

                    UserOperation.saveLastLoginUserAccount(FindPasswordActivity.this, userMobile);
                    if (success != null)
                        ToastUtils.showMessage(FindPasswordActivity.this, success);
                    pushActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Enables the confirm button only when all three lengths are positive; for example (11, 4, 0)
     * disables it.
     */
    public void updateCleanable(int phone, int code, int pwd) {
        if (phone > 0 && code > 0 && pwd > 0) {
            buttonFindStep.setEnabled(true);
        } else
            buttonFindStep.setEnabled(false);
    }

    /**
     * Looks up the typed username and stores its form token, email and mobile for the later steps.
     * A null response re-enables both controls. Success branches on fromWhere into the email or
     * SMS flow. Any other res_code opens LoginActivity and posts a login-mode event with
     * "login_quick".
     */
    public void userIsExistRequest(final String fromWhere) {
        UserExistRequest request = new UserExistRequest();

        request.username = inputUserName.getText().toString();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        LeHttpHelper userModuleHttpHelper = new LeHttpHelper(this, requestOptions);

        userModuleHttpHelper.doPost(LeConstant.API.URL_BASE + "user/getUserByUserName/", request, UserExistResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String requestUrl, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);

                getDialogHUB().dismiss();
                UserExistResponse response = (UserExistResponse) httpContext.getResponseObject();

                if (response == null) {
                    sendSmsCode.setClickable(true);
                    findByEmail.setEnabled(true);
                    return;
                }

                if (response.header.res_code == 0) {
                    findByEmail.setEnabled(true);
                    fromToken = response.body.form_token;
                    findEmail = response.body.email;
                    userMobile = response.body.mobile;

                    if (fromWhere.equals(FROM_EMAIL)) {
                        if (TextUtils.isEmpty(findEmail)) {
                            ToastUtils.showMessage(FindPasswordActivity.this, "该账号未绑定邮箱");
                        } else {
                            Intent toFindPwd = new Intent(FindPasswordActivity.this, FindPasswordCompleteActivity.class);
                            toFindPwd.putExtra("mobile", userMobile);
                            toFindPwd.putExtra("findPwd", findPwd);
                            toFindPwd.putExtra("findEmail", findEmail);
                            pushActivity(toFindPwd);

                        }
                    } else if (fromWhere.equals(FROM_ACCOUNT)) {

                        // Without a bound mobile no code can be sent, so the flow stops here and
                        // re-enables the button.
                        if ("".equals(userMobile) || userMobile == null) {
                            sendSmsCode.setClickable(true);
                            ToastUtils.showMessage(FindPasswordActivity.this, "没有绑定的手机号");
                            return;
                        }

                        // Connectivity is checked before the captcha request; when offline the
                        // button is re-enabled and a failure toast shown.
                        if (NetWorkUtils.isNetworkConnected(FindPasswordActivity.this)) {
                            getCodeRequest(TYPE_SEND_SMS_CODE);
                        } else {
                            sendSmsCode.setClickable(true);
                            ToastUtils.showMessage(FindPasswordActivity.this, "网络请求失败");
                        }

                    }
                } else {
                    sendSmsCode.setClickable(true);
                    findByEmail.setEnabled(false);
                    pushActivity(LoginActivity.class);
                    BusManager.getDefault().postEvent("EVENT_CHANGE_LOGIN", "login_quick");
                }
            }
        });
    }

    /**
     * Countdown driving the SMS button. It keeps the button unclickable and shows the voice-code
     * link while running, then restores the button and hides the link when it ends.
     */
    class TimeCount extends CountDownTimer {
        private TextView view;

        public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onFinish() {
            view.setClickable(true);
            view.setText("重新验证");
            sendVoiceCode.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are floor(millisUntilFinished / 1000), so 45 300 ms left shows 45.
            view.setClickable(false);
            sendVoiceCode.setVisibility(View.VISIBLE);
            view.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
