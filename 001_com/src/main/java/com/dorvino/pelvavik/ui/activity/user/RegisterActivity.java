/*
 * Runs a phone-number registration screen: the user enters a number, passes an image-code check in
 * a dialog, gets an SMS code, and moves on to the next registration step. Tapping send-code checks
 * the number and opens the dialog (showDialog). A correct image code starts jugdeRequest, which
 * checks the number and then calls sendCodeRequest to request the SMS and start the 60-second
 * TimeCount. A receiver registered in onCreate pulls a four-digit code from incoming SMS and fills
 * the code field through handler. The two field lengths and mbDisplayFlg together enable the next
 * button, and VerificationRequest opens RegisterStepActivity when the server accepts.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SignOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.VerifyCode;
import com.dorvino.pelvavik.model.request.JudgePhoneRequest;
import com.dorvino.pelvavik.model.request.SmsVerificationRequest;
import com.dorvino.pelvavik.model.response.JudgePhoneResponse;
import com.dorvino.pelvavik.model.response.SmsVerificationResponse;
import com.dorvino.pelvavik.model.response.UserGetValidateCodeResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NetWorkUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.view.CleanableEditText;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ProtocolHeader;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the single click listener for its own views, so onClick dispatches every tap by view
 * id.
 */
@Deprecated
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private CleanableEditText editTextRegisterPhone;
    private EditText editTextSmsVerification;
    private TextView textViewSendCode;
    /**
     * * 同意协议协议的checkBox
     */
    private ImageView checkboxSelectAgree;
    /**
     * 同意协议协议的字体
     */
    private TextView protocol;
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerReceiver
     * registered.
     */
    private BroadcastReceiver smsReceiver;
    private Button buttonStepRegister;
    private TextView textViewHelpContent;
    /**
     * Agreement state, where true means checked; updateCleanable keeps the next button disabled
     * whenever it is false.
     */
    private boolean mbDisplayFlg = true;
    /**
     * Built during field initialisation, so the no-argument Handler binds to the looper of the
     * thread that constructs the activity; each message carries a code string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String verificationCode = (String) msg.obj;
            editTextSmsVerification.setText(verificationCode);

        }
    };

    /**
     * Bound each time the captcha dialog is drawn, and redrawn whenever a new image code arrives.
     */
    ImageView imageCode;
    /**
     * Latest image code from the server, kept so it can be rendered as a bitmap and replaced on
     * refresh.
     */
    String verifyCode = "";
    /**
     * Passed to both getValidateCode and putValidateCode, so the fetch and the check refer to the
     * same flow.
     */
    String type = "reg";

    /**
     * Fetches an image code for the entered phone and type, stores it in verifyCode and draws it
     * into imageCode. Failures are ignored, so the previous image stays.
     */
    private void getCodeRequest() {
        UserOperation.getValidateCode(this, editTextRegisterPhone.getText().toString(), type, new OperationHandler() {
            @Override
            public void onCallback(Object obj) {
                UserGetValidateCodeResponse response = (UserGetValidateCodeResponse) obj;
                verifyCode = response.code;
                imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Listens for incoming SMS at the highest priority so the code field fills automatically; it
     * pairs with the unregister call in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            // Returns the first four-digit code in a message that starts with the fixed bracketed
            // prefix, or null when the body is empty, lacks the prefix or has no match.
            private String patternCode(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    return null;
                }
                // Messages without the prefix are ignored even if they contain four digits.
                if (!msg.startsWith("【示例】")) {
                    return null;
                }
                // 模式匹配, 匹配长度为4的数字
                Pattern p = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
                // The lookarounds reject digits inside a longer run: in a body holding 12345 and
                // 6789, the first is skipped and 6789 is returned.
                Matcher m = p.matcher(msg);

                if (m.find()) {
                    return m.group();
                }
                return null;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                Bundle bundle = intent.getExtras();        //获得收到的短信内容集合
                // The pdus extra holds the raw message parts, and each one is decoded into its own
                // SmsMessage.
                Object[] box = (Object[]) bundle.get("pdus");//获取信息
                for (Object content : box) {
                    // 获取短信内容
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) content);
                    // 短信内容
                    String msg = message.getMessageBody();
                    // 短信来源号码
                    String from = message.getOriginatingAddress();

                    // Parts with an empty sender address are skipped without being scanned.
                    if (!TextUtils.isEmpty(from)) {
                        String vCode = patternCode(msg);
                        if (!TextUtils.isEmpty(vCode)) {
                            //验证码获验证码成功后填入
                            Message codeMessage = new Message();
                            codeMessage.obj = vCode;
                            // Each matching part posts its own message, so when several parts
                            // match, the last one handled sets the field.
                            handler.sendMessage(codeMessage);
                        }
                    }

                }
            }
        };
        registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * Requests a fresh image code, then shows the captcha dialog. On confirm, the typed code goes
     * to the server, and only a zero result moves on to the phone check.
     */
    private void showDialog() {
        getCodeRequest();
        new LeDialog(this).show(new LeDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_verifycode_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                // Makes the soft keyboard show as soon as the dialog appears.
                Window localWindow = dialog.getWindow();
                // 设置弹出键盘
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                localLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                localLayoutParams.flags = 2;
                localWindow.setAttributes(localLayoutParams);
                final EditText editCode = view.findViewById(R.id.dialog_et_verifycode);
                editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    // Returns true only for enter-key events, which consumes them so enter does
                    // not trigger any further editor action.
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // 输入法动作可能不带按键事件
                        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    }
                });

                // Rebound on every draw so code refreshes render into the image of the dialog now
                // showing.
                imageCode = view.findViewById(R.id.dialog_img_code);
                imageCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Tapping the image fetches and draws a new code.
                        getCodeRequest();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                View cancel = view.findViewById(R.id.tv_btn_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                View confirm = view.findViewById(R.id.tv_btn_confirm);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // An empty entry only shows a toast. The tracking call comes before the
                        // early return, so each click is tracked exactly once.
                        if (TextUtils.isEmpty(editCode.getText())) {
                            ToastUtils.showMessage(RegisterActivity.this, "验证码不能为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // Hides the keyboard before the check so it does not stay open over the
                        // result.
                        DeviceUtil.hidKeyBoard(RegisterActivity.this, editCode, true);
                        UserOperation.putValidateCode(RegisterActivity.this, type, editCode.getText().toString(), new OperationHandler() {
                            @Override
                            public void onCallback(Object obj) {
                                HttpContext context = (HttpContext) obj;
                                // A non-zero code leaves the dialog open; if the response carries
                                // a new code, the image is redrawn so the user can retry.
                                if (context.code != 0) {
                                    UserGetValidateCodeResponse response = (UserGetValidateCodeResponse) context.getResponseObject();
                                    if (response != null && !TextUtils.isEmpty(response.code)) {
                                        verifyCode = response.code;
                                        imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                                    }
                                } else {
                                    // jugdeRequest starts before the dialog closes; it shows its
                                    // own progress indicator to cover the wait.
                                    jugdeRequest();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {

                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }
        });
    }

    /**
     * Both watchers re-evaluate the next button after every edit, each reading the other field's
     * current length.
     */
    public void EditTextChange() {
        editTextSmsVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Argument order matters: the SMS code length comes first and the phone length
                // second, matching updateCleanable's parameters.
                updateCleanable(s.length(), editTextRegisterPhone.getText().toString().length());
            }
        });
        editTextRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                updateCleanable(editTextSmsVerification.getText().toString().length(), s.length());
            }

        });
    }

    /**
     * Sends the trimmed phone and the typed SMS code. When the response exists with res_code 0, it
     * opens RegisterStepActivity with the phone, the code and the returned form token.
     */
    public void VerificationRequest() {
        SmsVerificationRequest mobileVerificationRequest = new SmsVerificationRequest();
        mobileVerificationRequest.mobile = editTextRegisterPhone.getText().toString().trim();
        mobileVerificationRequest.validate_code = Integer.parseInt(editTextSmsVerification.getText().toString());
        mobileVerificationRequest.business_type = 1;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(this, requestOptions);
        String url = LeConstant.API.URL_BASE + "user/getVerifyCode/";
        httpHelper.doPost(url, mobileVerificationRequest,
                SmsVerificationResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String action,
                                                      HttpContext httpContext) {
                        super.onHttpRequestComplete(action, httpContext);
                        // Dismisses the progress indicator that onClick showed before calling this
                        // method, whatever the outcome.
                        getDialogHUB().dismiss();
                        SmsVerificationResponse response = (SmsVerificationResponse) httpContext
                                .getResponseObject();
                        // Any other result leaves the user on this screen with no message.
                        if (response != null && response.header.res_code == 0) {
                            Intent intent = new Intent(
                                    RegisterActivity.this,
                                    RegisterStepActivity.class);
                            intent.putExtra("registerPhone",
                                    editTextRegisterPhone.getText().toString());
                            intent.putExtra("verificationSms",
                                    editTextSmsVerification.getText().toString());
                            // The form token from this response goes to the next step along with
                            // the raw phone and code.
                            intent.putExtra("verificationSmsToken", response.body.form_token);
                            pushActivity(intent);
                        }

                    }
                });
    }


    /**
     * Must run before initListener and EditTextChange, which use the views found here.
     */
    public void initData() {
        protocol = (TextView) findViewById(R.id.protocol);

        textViewHelpContent = (TextView) findViewById(R.id.help_content);
        editTextRegisterPhone = (CleanableEditText) findViewById(R.id.editText_register_phone);
        editTextSmsVerification = (EditText) findViewById(R.id.editText_sms_verification);
        textViewSendCode = (TextView) findViewById(R.id.textView_send_code);
        checkboxSelectAgree = (ImageView) findViewById(R.id.imageView_select_agree);
        buttonStepRegister = (Button) findViewById(R.id.button_step_register);

    }

    /**
     * Wires clicks and then colours parts of two labels according to where a marker character sits
     * in their text.
     */
    public void initListener() {

        textViewSendCode.setOnClickListener(this);
        buttonStepRegister.setOnClickListener(this);
        checkboxSelectAgree.setOnClickListener(this);

        ViewHelper.get(this).id(R.id.protocol, R.id.help_content)
                .listener(this);

        CharSequence text = protocol.getText();
        // The range runs from the start to just past the first marker, so a marker at index 3
        // colours characters 0 to 3. If the marker is missing, indexOf gives -1 and the range is 0
        // to 0.
        int indexOfAgree = text.toString().indexOf("意");
        CharSequence applySpannableText = SpannableUtil.setTextColor(this,
                text, 0, indexOfAgree + "意".length(),
                R.color.le_color_text_tertiary);
        protocol.setText(applySpannableText);
        CharSequence contactPhoneText = textViewHelpContent.getText();
        // Colours from the first marker to the end of the help text.
        int indexOfContact = contactPhoneText.toString().indexOf("联");
        CharSequence phoneSpannableText = SpannableUtil.setTextColor(this,
                contactPhoneText, indexOfContact, contactPhoneText.length(),
                R.color.le_color_text_primary);
        textViewHelpContent.setText(phoneSpannableText);
    }

    /**
     * 切换同意协议的勾选状态
     */
    public void judgePwd() {
        // Re-running updateCleanable right away means unchecking disables the next button even
        // when both fields are filled.
        mbDisplayFlg = !mbDisplayFlg;
        if (mbDisplayFlg) {
            checkboxSelectAgree.setImageResource(R.drawable.public_square_check_on);
        } else {
            checkboxSelectAgree.setImageResource(R.drawable.public_square_check_off);
        }
        updateCleanable(editTextSmsVerification.getText().toString().length(),
                editTextRegisterPhone.getText().toString().length());

    }

    /**
     * Checks the phone with the server while a progress indicator shows. On res_code 0 and a live
     * connection, it hands off to sendCodeRequest, which dismisses the indicator.
     */
    public void jugdeRequest() {
        getDialogHUB().showTransparentProgress();
        JudgePhoneRequest mobileVerificationRequest = new JudgePhoneRequest();
        mobileVerificationRequest.mobile = editTextRegisterPhone.getText().toString().trim();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(this, requestOptions);
        String url = LeConstant.API.URL_BASE + "user/checkRegisterMobile/";
        httpHelper.doPost(url, mobileVerificationRequest,
                JudgePhoneResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String action,
                                                      HttpContext httpContext) {
                        super.onHttpRequestComplete(action, httpContext);
                        // Every branch except the hand-off dismisses the progress indicator here,
                        // so it never stays up.
                        if (null != httpContext.getResponseObject()) {
                            if (((JudgePhoneResponse) httpContext
                                    .getResponseObject()).header.res_code == 0) {
                                if (NetWorkUtils
                                        .isNetworkConnected(RegisterActivity.this)) {
                                    sendCodeRequest();
                                } else {
                                    getDialogHUB().dismiss();
                                    ToastUtils.showMessage(RegisterActivity.this, "网络请求失败");
                                }
                            } else {
                                getDialogHUB().dismiss();
                                // A non-zero result stores the trimmed phone as the last login
                                // account and closes this screen.
                                UserOperation.saveLastLoginUserAccount(RegisterActivity.this,
                                        editTextRegisterPhone.getText().toString().trim());
                                finish();
                            }

                        } else {
                            getDialogHUB().dismiss();
                        }
                    }
                });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // Each path calls trackViewOnClick exactly once: early returns track before leaving, and
        // the other paths reach the call at the end.
        switch (v.getId()) {
            case R.id.textView_send_code:
                // The number must trim to 11 characters starting with 1, so an entry such as 1
                // followed by ten digits opens the dialog, while 10 characters or a leading 2
                // shows an error toast.
                if (editTextRegisterPhone.getText().toString().trim().length() == 0) {
                    Toast.makeText(RegisterActivity.this, "请填写手机号", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (editTextRegisterPhone.getText().toString().trim()
                        .length() == 11 && "1".equals(editTextRegisterPhone.getText().toString().trim().substring(0, 1))) {

                    showDialog();

                } else {
                    Toast.makeText(RegisterActivity.this, "请正确填写手机号", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;

            case R.id.button_step_register:
                // The progress shown here is dismissed in VerificationRequest's response handler.
                getDialogHUB().showTransparentProgress();
                VerificationRequest();
                break;

            case R.id.protocol: // 协议
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url",
                        LeSettingInfo.get().setting.reg_info_url);
                pushActivity(intent);
                break;

            case R.id.imageView_select_agree:
                judgePwd();
                break;
            case R.id.help_content:
                // Dials the support number from the stored settings.
                DeviceUtil.call(this, LeSettingInfo.get().setting.tel);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound, listeners attached, the timer built and the receiver
        // registered before any click can need them.
        super.onCreate(savedInstanceState);
        navigationController.setTitle("注册");

        initData();
        initListener();
        EditTextChange();
        DeviceUtil.hidKeyBoard(this, editTextRegisterPhone, false);
        // Counts down 60 seconds in one-second ticks on the send-code label; it is created here so
        // sendCodeRequest and onDestroy always find it.
        time = new TimeCount(60 * 1000, 1000, textViewSendCode);
        registerReceiver();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and unregistering the receiver keeps callbacks from touching this
        // activity after it is destroyed.
        time.cancel();
        unregisterReceiver(smsReceiver);
    }


    /**
     * 发送手机验证码
     */
    public void sendCodeRequest() {
        // Requests an SMS code for the trimmed phone with type reg_m and dismisses the progress
        // left by jugdeRequest. A 202 result opens the help dialog, 0 starts the countdown, and
        // anything else shows the server message when there is one.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(this, requestOptions);
        String url = SignOperation.getSmsUrl(editTextRegisterPhone.getText()
                .toString().trim(), "reg_m");
        httpHelper.doOldPost(url, null,
                JudgePhoneResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String action,
                                                      HttpContext httpContext) {
                        super.onHttpRequestComplete(action, httpContext);
                        getDialogHUB().dismiss();
                        if (null != httpContext.getResponseObject()) {
                            ProtocolHeader header = ((JudgePhoneResponse) httpContext
                                    .getResponseObject()).header;
                            switch (header.res_code) {
                                case 202:
                                    showCodeHelpDialog();
                                    break;
                                case 0:
                                    time.start(); // 开始计时
                                    break;
                                default:
                                    if (null != header.message)
                                        ToastUtils.showMessage(RegisterActivity.this, header.message);
                                    break;
                            }
                        } else {
                            // A missing response object shows a generic network-failure toast.
                            ToastUtils.showMessage(RegisterActivity.this, "网络请求失败");
                        }
                    }
                });
    }

    /**
     * 收不到验证码时的帮助对话框
     */
    public void showCodeHelpDialog() {
        // Builds a dialog that shows the support number from settings and can open the dialer with
        // it.
        String cscell = LeSettingInfo.get().setting.tel;
        final AlertDialog confirmETCodeAlertDailog = DialogBuilder.buildAlertDialog(this, "", "收不到验证码？ 您可以拔打客服电话 " + cscell + " 来获取。 ").create();
        final String phoneNumber = cscell;
        confirmETCodeAlertDailog.setButton(DialogInterface.BUTTON_POSITIVE,
                "拨打",
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled before the dialer starts, so it is not left
                        // behind.
                        confirmETCodeAlertDailog.cancel();
                        // which 表示那个按钮被点击
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneNumber));
                        // The intent carries the new-task flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        confirmETCodeAlertDailog.setButton(DialogInterface.BUTTON_NEGATIVE,
                "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        confirmETCodeAlertDailog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        confirmETCodeAlertDailog.show();

    }

    TimeCount time;

    /**
     * Inner class, so it reads colours through the activity's resources. It disables the send-code
     * label while counting and restores it when finished.
     */
    class TimeCount extends CountDownTimer {

        private TextView view;
        /**
         * white holds the primary text colour and black holds the white colour; they are used as
         * text colours while idle and while counting.
         */
        private int white;
        private int black;

        public TimeCount(long millisInFuture, long countDownInterval,
                         TextView view) {
            super(millisInFuture, countDownInterval);
            this.view = view;
            white = getResources().getColor(R.color.le_color_text_primary);
            black = getResources().getColor(R.color.le_color_white);

        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            view.setClickable(true);
            // On finish, the label becomes clickable again on a white background with retry text.
            view.setBackgroundColor(getResources().getColor(R.color.le_color_white));
            view.setTextColor(white);
            view.setText("重新验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            view.setClickable(false);
            // Each tick keeps the label unclickable on a grey background.
            view.setBackgroundColor(getResources().getColor(R.color.le_color_text_gray));
            view.setTextColor(black);
            // Integer division truncates, so 59400 ms remaining shows as 59 seconds.
            view.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * The first argument is the SMS code length and the second the phone length. The button turns
     * white-on-default and enabled only when both are positive and the agreement is checked;
     * otherwise it is grey and disabled.
     */
    public void updateCleanable(int mbdisplayfeg, int editlength) {
        if (mbdisplayfeg > 0 && editlength > 0 && mbDisplayFlg) {
            buttonStepRegister.setTextColor(getResources().getColor(R.color.le_color_white));
            buttonStepRegister.setBackgroundResource(R.drawable.button01_default);
            buttonStepRegister.setEnabled(true);
        } else {
            buttonStepRegister.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
            buttonStepRegister.setBackgroundResource(R.drawable.button01_gray);
            buttonStepRegister.setEnabled(false);
        }
    }
}
