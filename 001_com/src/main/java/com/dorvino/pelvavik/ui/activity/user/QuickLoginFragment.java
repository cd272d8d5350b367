/*
 * Drives a phone-number login screen that uses an SMS code. The user enters an 11-digit number and
 * taps send. The app may first demand an image code in a dialog, then asks the server to send an
 * SMS (or voice) code and starts a 60-second countdown that locks the send button. Typing the code
 * into the code view stores it and enables login. Login posts the number, code, push ids and any
 * OpenID/UnionID arguments. Depending on the result code, it then finishes the activity, moves on
 * to identity selection, or asks for an image code and retries. Most callbacks check that the
 * activity is still alive before touching views, because network replies can arrive after the
 * screen is gone.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.ImageCodeDialog;
import com.dorvino.pelvavik.comm.view.MaterialCleanableEditText;
import com.dorvino.pelvavik.comm.view.VerificationCodeView;
import com.dorvino.pelvavik.comm.view.VerifyCode;
import com.dorvino.pelvavik.model.request.JudgePhoneRequest;
import com.dorvino.pelvavik.model.request.LoginRequest;
import com.dorvino.pelvavik.model.request.SendVoiceCodeRequest;
import com.dorvino.pelvavik.model.request.SmsVerificationRequest;
import com.dorvino.pelvavik.model.response.JudgePhoneResponse;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.model.response.SendVoiceCodeResponse;
import com.dorvino.pelvavik.model.response.SmsVerificationResponse;
import com.dorvino.pelvavik.model.response.UserGetValidateCodeResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.igexin.sdk.PushManager;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.impl.LeHtmlTagHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.filter.LeRequestPackingFilter;
import com.pelvavik.library.le_library.comm.operation.PushOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.HashMap;

/**
 * Listens for its own button clicks and for code-view events: onInput drives the label animation
 * and onComplete captures the finished code.
 */
public class QuickLoginFragment extends BaseFragment implements View.OnClickListener, VerificationCodeView.OnCodeInputListener {
    /**
     * Argument key for an OpenID. When it is non-empty, requestLogin sends it with wx_type 2 and
     * verificationRequest forwards it to identity selection.
     */
    public static final String INTENT_OPEN_ID = "INTENT_OPEN_ID";
    /**
     * Argument key read in onLazyCreate and passed to navigationController.hideNavigation. It
     * defaults to true when absent or when there are no arguments.
     */
    public static final String INTENT_SHOW_TITLE = "INTENT_SHOW_TITLE";
    /**
     * Argument key for a UnionID, handled the same way as INTENT_OPEN_ID.
     */
    public static final String INTENT_UNION_ID = "INTENT_UNION_ID";
    /**
     * Marker passed through the image-code flow so that, once it passes, the SMS path runs instead
     * of the voice path.
     */
    private static final String TYPE_SEND_SMS_CODE = "send_sms_code";
    private ImageView imageCode;
    private MaterialCleanableEditText inputUsername;
    private Button loginButton;
    private TextView mSendSmsCode;
    private TextView protocolText;

    private TextView sendVoiceCode;
    private TextView verificationLabel;
    private CheckBox selectAgree;
    private VerificationCodeView verificationCodeView;
    /**
     * 判断用户是不是第一次进入login页
     */
    private boolean isFirst = true;
    /**
     * 是否倒计时中
     */
    private boolean isCountdown;
    /**
     * Read only once, in onLazyCreate, to show or hide the bind tip, so setVisibleBindTip must be
     * called before the view is lazily created to have any effect.
     */
    private boolean isVisibility = false;
    /**
     * True while the label is in its hidden position. It stops repeated visible callbacks from
     * replaying the slide-up animation.
     */
    private boolean firstAnimator = true;
    /**
     * One AnimatorSet, created lazily and reused for both directions; each call adds a new pair of
     * animators to it before starting.
     */
    private AnimatorSet set;
    /**
     * Pending number handed in through setUsername. It is kept until the input view exists and is
     * cleared once applied.
     */
    private String username;
    /**
     * 短信倒计时
     */
    private TimeCount time;

    /**
     * Text of the current image code as returned by the server; it is drawn into a bitmap by
     * VerifyCode for the dialog.
     */
    private String verifyCode = "";
    /**
     * Business type sent with both getValidateCode and putValidateCode, so the image code fetched
     * and the one checked belong to the same flow.
     */
    private String type = "reg";
    /**
     * 提交UtmSource
     */
    public String utmSource;

    /**
     * 验证码
     */
    private String validateCode;

    /**
     * Supplies the layout that BaseFragment inflates; the views are looked up later in
     * onLazyCreate.
     */
    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_quick_login;
    }

    /**
     * 获取验证码
     */
    private void getImageCodeRequest(final String sendType) {
        // Asks the server whether an image code is needed for this number. Both callbacks make the
        // send button clickable again and dismiss the progress HUD shown by onClick.
        UserOperation.getValidateCode(getActivity(), inputUsername.getText().toString(), type, new OperationHandler() {
            @Override
            public void onCallback(Object object) {
                UserGetValidateCodeResponse responseObject = (UserGetValidateCodeResponse) object;
                mSendSmsCode.setClickable(true);
                getDialogHUB().dismiss();
                // A null code means no image check is required, so the SMS or voice code is
                // requested at once. Otherwise the code is stored and the dialog opens to collect
                // it.
                if (responseObject.code == null) {
                    if (TYPE_SEND_SMS_CODE.equals(sendType)) {
                        //直接发送验证码
                        requestSendCode();
                    } else {
                        requestSendVoice();
                    }
                } else {
                    verifyCode = responseObject.code;
                    showDialog(sendType);
                }
            }

            @Override
            public void onFailed(int requestType, String exception) {
                getDialogHUB().dismiss();
                mSendSmsCode.setClickable(true);
            }
        });
    }

    /**
     * 输入框的监听，屏幕是否显示点击发送验证码，还是其他的显示
     */
    private TextWatcher getInputUserNameWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 11 characters and no running countdown give the active style. During a
                // countdown the button stays gray and unclickable so typing cannot unlock it
                // early.
                if (!isCountdown && editable.length() == 11) {
                    mSendSmsCode.setClickable(true);
                    // 手机号码正确时
                    mSendSmsCode.setBackgroundResource(R.drawable.shape_circular_solid_default);
                    mSendSmsCode.setTextColor(getResources().getColor(R.color.le_color_white));
                } else {
                    // Outside a countdown the button stays clickable even with a short number; the
                    // phone check in onClick is what rejects it.
                    if (isCountdown) mSendSmsCode.setClickable(false);
                    else mSendSmsCode.setClickable(true);
                    // 手机号码不正确时
                    mSendSmsCode.setBackgroundResource(R.drawable.shape_circular_solid_light_gray);
                    mSendSmsCode.setTextColor(getResources().getColor(R.color.le_color_text_primary));
                }

            }
        };
    }

    /**
     * Only these two views use the fragment as click listener; the voice and protocol links get
     * their clicks from LeHtmlTagHandler spans instead.
     */
    private void initListener() {
        mSendSmsCode.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * The first argument is the SMS code and goes into validate_code. The second is an image code
     * typed after a 100711 reply and goes into verification_code; it is null on the first attempt.
     */
    private void requestLogin(String verificationCode, String verification_code, String utmSource) {
        final LoginRequest request = new LoginRequest(inputUsername.getText().toString(), PushOperation.getPushToken(getActivity()), 1);

        // Either id switches wx_type to 2. When both are present, both are sent.
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_OPEN_ID))) {
                request.openid = getArguments().getString(INTENT_OPEN_ID);
                request.wx_type = 2;
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_UNION_ID))) {
                request.unionid = getArguments().getString(INTENT_UNION_ID);
                request.wx_type = 2;
            }
        }
        request.verification_code = verification_code;
        // Sends the push client id alongside the push token from PushOperation, so the server gets
        // both push registrations.
        request.gt_push_id = PushManager.getInstance().getClientid(getContext());
        request.validate_code = verificationCode;
        request.utm_source = utmSource;
        RequestOptions options = new RequestOptions();
        // Toasting is turned off in the helper; the listener decides below which header messages
        // to show.
        options.toastDisplay(false);
        options.setRequestType("POST");
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        httpHelper.doPost(UrlProvider.getB2cUrl("user/fastLoginUser"), request, LoginResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseString, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseString, httpContext);
                // Stops here if the activity has gone, because everything below touches views or
                // calls getActivity().
                if (getActivity() == null || getActivity().isFinishing()) return;
                LoginResponse responseObject = (LoginResponse) httpContext.getResponseObject();
                // Any header message is toasted except for code 100701, which switches silently to
                // identity selection.
                if (httpContext.code != 100701 && responseObject != null && responseObject.header != null && !TextUtils.isEmpty(responseObject.header.message)) {
                    ToastUtils.showMessage(getActivity(), responseObject.header.message);
                }
                getDialogHUB().dismiss();
                int code = httpContext.code;
                if (code == LeConstant.CODE.CODE_OK) {
                    if (responseObject != null) {
                        // On success the user is flagged as logged in and the server's user flag
                        // is cached. The username is then read back from the packed request body
                        // rather than the input field, so later edits to the field do not change
                        // what is saved.
                        responseObject.body.isLogin = 1;
                        new SharedPreferencesProvider().getProvider(requireActivity()).putCache("pelvavik_user_flag", responseObject.body.pelvavik_user_flag);
                        LoginRequest loginRequest = (LoginRequest) ((LeRequestPackingFilter.LeRequest) httpContext.getRequestObject()).body;
                        UserOperation.saveLastLoginUserAccount(getActivity(), loginRequest.username);
                        UserOperation.login(getActivity(), responseObject.body);
                        BusManager.getDefault().postEvent("EVENT_CHANGE_LOGIN", "LOGIN_SUCCESS");
                        // The activity is finished before the code view is cleared and the login
                        // method is tracked; those lines still run while the activity is
                        // finishing.
                        getActivity().finish();
                    }
                    verificationCodeView.cleanResult();
                    LogUtils.d("loginMethod", "切换了Fragment");

                    AppTrackUtils.INSTANCE.trackLoginMethod(getContext(),"验证码登录");
                } else if (code == 100701) {
                    verificationRequest(verificationCode);
                    verificationCodeView.cleanResult();
                } else if (code == 100711) {
                    // Code 100711 opens an image-code dialog. Submitting it shows the HUD again
                    // and calls requestLogin again with the same SMS code plus the typed image
                    // code, so this can repeat as often as the server keeps returning 100711.
                    new ImageCodeDialog.Companion.Builder(_mActivity)
                            .setRequestType("loginto")
                            .setSubmitClick((typedImageCode, dialog) -> {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                getDialogHUB().showTransparentProgress();
                                requestLogin(verificationCode, typedImageCode, utmSource);
                                return null;
                            })
                            .build()
                            .show();
                } else {
                    verificationCodeView.cleanResult();
                }
            }
        });
    }

    /**
     * Asks the server to deliver the code by voice call for the typed number; only a result code
     * of 0 gives feedback, by showing the response prompt.
     */
    private void requestSendVoice() {
        SendVoiceCodeRequest request = new SendVoiceCodeRequest();
        request.mobile = inputUsername.getText().toString();
        request.type = "reg_m";
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        httpHelper.post(UrlProvider.Companion.getB2cUrl("user/putVoiceValidateCode/"), request, SendVoiceCodeResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseString, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseString, httpContext);
                if (getActivity() == null || getActivity().isFinishing()) return;
                SendVoiceCodeResponse responseObject = (SendVoiceCodeResponse) httpContext.getResponseObject();
                switch (httpContext.code) {
                    case 0:
                        ToastUtils.showMessage(getActivity(), responseObject.prompt);
                        break;
                }
            }
        });
    }

    /**
     * LeHtmlTagHandler turns the custom clk tag into a clickable span. LinkMovementMethod is what
     * lets that span receive touches.
     */
    private void setProtocolText() {
        protocolText.setClickable(true);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(Html.fromHtml("<font color='#999999'>我已阅读并同意</font>"
                + "<font color='#ff5000'>" + "<clk>《乐友网隐私权与服务条款》</clk>" + "</font>", null, new LeHtmlTagHandler(getActivity(), new LeHtmlTagHandler.OnClickTextListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The agreement page address comes from LeSettingInfo at click time, not when the
                // text is built.
                intent.putExtra("url", LeSettingInfo.get().setting.reg_info_url);
                pushActivity(intent);
            }
        })));
    }

    /**
     * Builds the voice-code hint with a clickable clk span. A tap requests a voice code only when
     * UserOperation.invalidatePhone accepts the current input; this skips the image-code step used
     * by the SMS button.
     */
    private void setSendVoiceCodeText(TextView textView) {
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml("<font color='#999999'>没收到验证码? 可以点击 </font>"
                + "<font color='#ff5000'>" + "<clk>获取语音验证码</clk>" + "</font>", null, new LeHtmlTagHandler(getActivity(), new LeHtmlTagHandler.OnClickTextListener() {
            @Override
            public void onClick() {
                if (UserOperation.invalidatePhone(getActivity(), inputUsername.getText().toString())) {
                    requestSendVoice();
                }
            }
        })));
    }

    /**
     * Image-code dialog. It shows the bitmap for verifyCode, refreshes it on tap and, once the
     * server accepts the typed code, sends the SMS or voice code chosen by sendType.
     */
    private void showDialog(final String sendType) {
        new LeDialog(getActivity()).show(new LeDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_verifycode_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                    // Assigning the flags field replaces every flag already on the window, leaving
                    // only the background dim.
                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(params);
                }
                final EditText editCode = view.findViewById(R.id.edit_code);
                // Keeps the Enter key from acting on the field; see editorListener.
                editCode.setOnEditorActionListener(editorListener);
                imageCode = view.findViewById(R.id.imageView_code);
                imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                imageCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the picture fetches a new code for the same number and type. The
                        // picture is redrawn only when the server returns a non-null code, and
                        // failures are ignored.
                        UserOperation.getValidateCode(getActivity(), inputUsername.getText().toString(), type, new OperationHandler() {
                            @Override
                            public void onCallback(Object object) {
                                UserGetValidateCodeResponse responseObject = (UserGetValidateCodeResponse) object;
                                if (responseObject.code != null) {
                                    verifyCode = responseObject.code;
                                    imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                                }
                            }

                            @Override
                            public void onFailed(int requestType, String exception) {

                            }
                        });
                    }
                });

                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field only gets a toast. Nothing is sent and the dialog stays
                        // open.
                        if (TextUtils.isEmpty(editCode.getText())) {
                            ToastUtils.showMessage(getActivity(), "验证码不能为空");
                        } else {
                            DeviceUtil.hidKeyBoard(getActivity(), editCode, true);
                            UserOperation.putValidateCode(getActivity(), type, editCode.getText().toString(), new OperationHandler() {
                                @Override
                                public void onCallback(Object object) {
                                    HttpContext httpContext = (HttpContext) object;
                                    // A non-zero reply means the typed code was rejected. If the
                                    // server sends a fresh code with it, the picture is redrawn
                                    // and the dialog stays open for another try.
                                    if (httpContext.code != 0) {
                                        UserGetValidateCodeResponse responseObject = (UserGetValidateCodeResponse) httpContext.getResponseObject();
                                        if (responseObject != null && !TextUtils.isEmpty(responseObject.code)) {
                                            verifyCode = responseObject.code;
                                            imageCode.setImageBitmap(VerifyCode.instance().createBitmap(verifyCode));
                                        }
                                    } else {
                                        // Result 0 means the image code passed. The pending send
                                        // runs and only then is the dialog dismissed.
                                        if (sendType.equals(TYPE_SEND_SMS_CODE)) {
                                            //直接发送验证码
                                            requestSendCode();
                                        } else {
                                            requestSendVoice();
                                        }
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailed(int requestType, String exception) {

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Fades the label in while moving it up by its own height, or reverses that. For example, a
     * 48-pixel-high label moves from translationY 0 to -48 over 300 ms.
     */
    private void startAnimator(boolean visible) {
        if (set == null) set = new AnimatorSet();
        set.setDuration(300);
        // The slide-up plays only on the first visible call after a hide. A hide always plays and
        // re-arms it, so two hides in a row animate twice.
        if (visible && firstAnimator) {
            firstAnimator = false;
            ObjectAnimator alpha = ObjectAnimator.ofFloat(verificationLabel, "alpha", 0f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(verificationLabel, "translationY", 0, -verificationLabel.getHeight());
            set.playTogether(animator, alpha);
            set.start();
        } else if (!visible) {
            firstAnimator = true;
            ObjectAnimator alpha = ObjectAnimator.ofFloat(verificationLabel, "alpha", 1f, 0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(verificationLabel, "translationY", -verificationLabel.getHeight(), 0);
            set.playTogether(animator, alpha);
            set.start();
        }

    }

    /**
     * Reports the agreement checkbox, so it must be called after onLazyCreate has bound
     * selectAgree.
     */
    public boolean getAgreeProtocol(){
        return selectAgree.isChecked();
    }

    /**
     * Before the view exists, returns the last saved login account instead of the live field text.
     */
    public String getUsername() {
        if (inputUsername != null) {
            return inputUsername.getText().toString();
        }
        return UserOperation.getLashLoginUserAccount(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login needs the agreement box ticked, a phone number accepted by
        // UserOperation.invalidatePhone, and a stored code of exactly 4 characters. If the code is
        // not 4 long, the tap does nothing.
        if (id == R.id.button_login) {
            AppTrackUtils.trackLoginClick(getContext(),"快捷登录");
            if (!selectAgree.isChecked()) {
                ToastUtils.showMessage(getActivity(), getResources().getString(R.string.service_provision_toast));
            } else if (UserOperation.invalidatePhone(getActivity(), inputUsername.getText().toString())) {
                if (validateCode != null && validateCode.length() == 4) {
                    getDialogHUB().showTransparentProgress();
                    requestLogin(validateCode, null, utmSource);
                }
            }
        } else if (id == R.id.textview_send_sms_code) {
            // 点击发送验证码
            String mobile = inputUsername.getText().toString();
            if (UserOperation.invalidatePhone(getActivity(), mobile)) {
                // The image-code and SMS flow runs only when requestDeveloperCode returns false.
                // The button stays unclickable until getImageCodeRequest gets an answer.
                if (!UserOperation.requestDeveloperCode(getActivity(), mobile)) {
                    mSendSmsCode.setClickable(false);
                    getDialogHUB().showTransparentProgress();
                    getImageCodeRequest(TYPE_SEND_SMS_CODE);
                    AppTrackUtils.trackGetVerificationCode(getContext());
                }
            }
        }
    }

    /**
     * 拦截回车键
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true, consuming the action, only for a real Enter key event. Soft-keyboard
            // actions that arrive with a null event return false and keep their default handling.
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    };

    /**
     * Stops the countdown so its ticks cannot run after the fragment is destroyed. The isAdded
     * checks in TimeCount cover ticks that arrive while the fragment is detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) time.cancel();
        time = null;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);

        boolean isShowTitle = true;
        if (getArguments() != null) {
            isShowTitle = getArguments().getBoolean(INTENT_SHOW_TITLE, true);
        }

        // The title flag is passed straight through; INTENT_SHOW_TITLE defaults to true when no
        // argument is given.
        navigationController.hideNavigation(isShowTitle);

        verificationCodeView = (VerificationCodeView) findViewById(R.id.view_verification);
        verificationCodeView.setOnCodeInputListener(this);

        inputUsername = (MaterialCleanableEditText) findViewById(R.id.edittext_username);
        // 设置显示清除按钮
        inputUsername.setVisibleCleanButton(true);
        inputUsername.addTextChangedListener(getInputUserNameWatcher());

        sendVoiceCode = (TextView) findViewById(R.id.textview_send_voice_code);
        // The voice link is wired before mSendSmsCode is bound. Its click only reads
        // inputUsername, which is already set here.
        setSendVoiceCodeText(sendVoiceCode);

        mSendSmsCode = (TextView) findViewById(R.id.textview_send_sms_code);
        // The 60-second countdown with 1-second ticks is created here but started only after a
        // successful SMS request in requestSendCode.
        time = new TimeCount(60000, 1000, mSendSmsCode);
        findViewById(R.id.tv_bind_tip).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        verificationLabel = (TextView) findViewById(R.id.textView_verification_label);
        loginButton = (Button) findViewById(R.id.button_login);
        protocolText = (TextView) findViewById(R.id.textview_protocol);
        setProtocolText();
        selectAgree = (CheckBox) findViewById(R.id.imageView_select_agree);
        // Listeners are attached last, because onClick reads selectAgree and loginButton, which
        // are only bound just above.
        initListener();
    }

    /**
     * Countdown tied to the send button. Ticks set isCountdown, which the username watcher reads
     * to keep the button locked, and show the seconds left.
     */
    class TimeCount extends CountDownTimer {
        private TextView view;

        TimeCount(long millisInFuture, long countDownInterval, TextView view) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onFinish() {
            // Returns early when the fragment is no longer added, because getResources would fail
            // without a host.
            if (!isAdded()) return;
            isCountdown = false;
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.shape_circular_solid_default);
            view.setTextColor(getResources().getColor(R.color.le_color_white));
            // Resets isCountdown and restores the active look and label, so the user can ask for a
            // new code.
            view.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isAdded()) return;
            isCountdown = true;
            mSendSmsCode.setBackgroundResource(R.drawable.shape_circular_solid_light_gray);
            mSendSmsCode.setTextColor(getResources().getColor(R.color.le_color_text_primary));
            view.setClickable(false);
            // Integer division drops the remainder: 59400 ms left shows as 59.
            view.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * The code view reports whether its label should show; this only animates verificationLabel.
     */
    @Override
    public void onInput(boolean visible) {
        startAnimator(visible);
    }

    @Override
    public void onComplete(String content) {
        // The code is kept only if the phone number is still accepted when the last digit is
        // typed. Otherwise the stored code is blanked and the entered digits are cleared.
        if (UserOperation.invalidatePhone(getActivity(), inputUsername.getText().toString())) {
            validateCode = content;
            loginButton.setEnabled(true);
            DeviceUtil.hidKeyBoard(getContext(), verificationCodeView, true);
        } else {
            validateCode = "";
            verificationCodeView.cleanResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies any number passed through setUsername before the view existed, or on first entry
        // fills in the last used account.
        setUsername(username);
    }

    /**
     * Requests the SMS code after any image-code check. A reply with no response object is treated
     * as a network failure, both in the toast and in tracking.
     */
    public void requestSendCode() {
        final RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelpers = new LeHttpHelper(getActivity(), options);
        String mobile = inputUsername.getText().toString().trim();
        JudgePhoneRequest request = new JudgePhoneRequest();
        request.mobile = mobile;
        request.transtype = "reg_m";
        httpHelpers.post(UrlProvider.getB2cUrl("user/putValidateCode"), request, JudgePhoneResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseString, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseString, httpContext);
                if (getActivity() == null || getActivity().isFinishing()) return;
                getDialogHUB().dismiss();
                if (httpContext.getResponseObject() != null) {
                    switch (httpContext.code) {
                        // Only a 0 result starts the countdown; every other outcome leaves the
                        // send button free to tap again.
                        case 0:// 发送验证码成功
                            if (time != null) time.start();

                            HashMap<String, Object> properties = new HashMap<>();
                            properties.put("isSuccess", "成功");
                            AppTrackHelper.INSTANCE.onEvent(getContext(), "sendAuthCode", properties);
                            break;
                        // Result 202 shows the help dialog with the service phone number instead
                        // of a toast.
                        case 202:
                            showCodeHelpDialog();
                            break;
                        default:
                            if (!TextUtils.isEmpty(httpContext.message)) {
                                ToastUtils.showMessage(getActivity(), httpContext.message);
                            }
                            HashMap<String, Object> failProperties = new HashMap<>();
                            failProperties.put("isSuccess", "失败");
                            AppTrackHelper.INSTANCE.onEvent(getContext(), "sendAuthCode", failProperties);

                            break;
                    }
                } else {
                    ToastUtils.showMessage(getActivity(), "网络请求失败");
                    HashMap<String, Object> failProperties = new HashMap<>();
                    failProperties.put("isSuccess", "失败");
                    AppTrackHelper.INSTANCE.onEvent(getContext(), "sendAuthCode", failProperties);
                }
            }
        });
    }

    /**
     * Can be called before the view exists, in which case the number is held until onResume calls
     * back here.
     */
    public void setUsername(String username) {
        this.username = username;
        // 判断用户是不是第一次进入login页
        if (isFirst && TextUtils.isEmpty(username)) {
            isFirst = false;
            if (inputUsername != null) {
                inputUsername.setText(UserOperation.getLashLoginUserAccount(getActivity()));
            }
        } else {
            // A non-empty number is written into the field and then cleared, so the next onResume
            // does not overwrite what the user has typed since.
            if (inputUsername != null && !TextUtils.isEmpty(username)) {
                isFirst = false;
                inputUsername.setText(username);
                this.username = "";
            }
        }
    }

    /**
     * Only stores the value; it must be called before onLazyCreate for the bind tip to follow it.
     */
    public void setVisibleBindTip(boolean visibility) {
        this.isVisibility = visibility;
    }

    /**
     * The phone number comes from LeSettingInfo when the dialog is built. Dialing uses
     * ACTION_DIAL, which opens the dialer with the number filled in rather than calling directly.
     */
    public void showCodeHelpDialog() {
        final String phoneNumber = LeSettingInfo.get().setting.tel;
        final AlertDialog alertDialog = DialogBuilder.buildAlertDialog(getActivity(), "", "收不到验证码？ 您可以拔打客服电话 " + phoneNumber + " 来获取。 ").create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
    /**
     * Checks the SMS code after a 100701 login reply. When the header res_code is 0, it saves the
     * number and opens SelectIdentityActivity with the number, code, returned form token,
     * utmSource and any OpenID/UnionID arguments.
     */
    public void verificationRequest(final String verificationCode) {
        SmsVerificationRequest request = new SmsVerificationRequest();
        request.mobile = inputUsername.getText().toString().trim();
        // The code must be all digits, because it is parsed into an int for the request.
        request.validate_code = Integer.parseInt(verificationCode);
        request.business_type = 1;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        httpHelper.doPost(LeConstant.API.URL_BASE + "user/getVerifyCode/", request, SmsVerificationResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseString, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseString, httpContext);
                getDialogHUB().dismiss();
                SmsVerificationResponse responseObject = (SmsVerificationResponse) httpContext.getResponseObject();
                // Only a header res_code of 0 moves on; any other reply just dismisses the HUD
                // with no message.
                if (responseObject != null && responseObject.header.res_code == 0) {
                    if (getActivity() == null) return;
                    final String phoneNumber = inputUsername.getText().toString();
                    final String token = responseObject.body.form_token;
                    UserOperation.saveLastLoginUserAccount(getActivity(), phoneNumber);
                    String openid = null;
                    String unionid = null;
                    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(INTENT_OPEN_ID)))
                        openid = getArguments().getString(INTENT_OPEN_ID);
                    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(INTENT_UNION_ID)))
                        unionid = getArguments().getString(INTENT_UNION_ID);

                    SelectIdentityActivity.jump(getActivity(), phoneNumber, verificationCode, token,utmSource, openid, unionid);
                }
            }
        });
    }

    @Override
    public String getCustomPageTopic() {
        return "快速登录";
    }
}
