/*
 * Drives a password login screen. It binds the username, password and guide-code fields, and keeps
 * the login button enabled only while the inputs look usable. On a tap it checks the agreement box
 * and the password length, then posts the username, an MD5 hash of the password and push
 * identifiers to the login endpoint. onLazyCreate must run first, because it finds the views that
 * the listeners, watchers and click handling all use. A successful reply stores the account, logs
 * the user in and announces the change on the event bus, while one specific error code asks
 * through the same bus event for a switch to quick login.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.MaterialCleanableEditText;
import com.dorvino.pelvavik.model.request.LoginRequest;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.igexin.sdk.PushManager;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.impl.LeHtmlTagHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.filter.LeRequestPackingFilter;
import com.pelvavik.library.le_library.comm.operation.PushOperation;
import com.pelvavik.library.le_library.comm.view.CleanableEditText;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

    private MaterialCleanableEditText editTextUserName;
    private MaterialCleanableEditText editTextPassWord;
    private CleanableEditText editTextGuiderCode;
    private ImageView imageViewEyes;
    private Button buttonLogin;
    private TextView textViewFind;
    private ImageView imageViewOther;
    private TextView protocolText;
    private CheckBox selectAgree;

    /**
     * True while the password is shown as plain text; judgePwd flips it, and the delete-key
     * handler clears the field only while it is false.
     */
    private boolean mbDisplayFlg = false;
    /**
     * Username waiting to be put into the field; setUsername keeps it until the view exists and
     * blanks it once applied, so onResume does not apply it twice.
     */
    private String username;
    /**
     * Stays true until the first prefill, so the last logged-in account is loaded into the field
     * at most once.
     */
    private boolean isFirst = true;

    /**
     * Both watchers call enableLogin with the password length first and the username length
     * second, each reading the other field, so typing in either field re-evaluates the button. The
     * field being edited is counted untrimmed while the other one is trimmed.
     */
    private void editTextChange() {

        editTextPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = editTextUserName.getText().toString().trim();
                enableLogin(s.length(), name.length());
            }
        });

        editTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ps = editTextPassWord.getText().toString().trim();
                enableLogin(ps.length(), s.length());
            }
        });
    }

    private void initData() {
        editTextUserName = (MaterialCleanableEditText) findViewById(R.id.editText_login_username);
        editTextUserName.setVisibleCleanButton(true);
        editTextPassWord = (MaterialCleanableEditText) findViewById(R.id.editText_login_password);
        editTextPassWord.setVisibleCleanButton(false);
        editTextGuiderCode = (CleanableEditText) findViewById(R.id.editText_guider_code);
        imageViewEyes = (ImageView) findViewById(R.id.imageView_eyes);
        buttonLogin = (Button) findViewById(R.id.button_login);
        textViewFind = (TextView) findViewById(R.id.textView_find_pwd);
        imageViewOther = (ImageView) findViewById(R.id.imageView_other_login);
        protocolText = (TextView) findViewById(R.id.textview_protocol);
        setProtocolText();
        selectAgree = (CheckBox) findViewById(R.id.imageView_select_agree);

    }

    private void initListener() {
        imageViewEyes.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        textViewFind.setOnClickListener(this);
        imageViewOther.setOnClickListener(this);
        // The delete key wipes the whole masked password instead of one character when isCleanAll
        // is set; returning false lets the key event still reach the field afterwards.
        editTextPassWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && !mbDisplayFlg && isCleanAll) {
                    editTextPassWord.setText("");
                }
                return false;
            }
        });
        // isCleanAll becomes true only when the field gains focus while it already holds text, and
        // it is recomputed only on focus changes, not on edits.
        editTextPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isCleanAll = !TextUtils.isEmpty(editTextPassWord.getText().toString()) && hasFocus;
            }
        });
    }


    private boolean isCleanAll;//判断是否是全选

    /**
     * 设置协议文字
     */
    private void setProtocolText() {
        protocolText.setClickable(true);
        // LinkMovementMethod lets the clickable span built for the custom clk tag receive taps;
        // without it the text renders but does not react.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // The clk tag is not standard HTML, so LeHtmlTagHandler handles it; its click callback
        // opens WebViewActivity with reg_info_url from the loaded settings.
        protocolText.setText(Html.fromHtml("<font color='#999999'>我已阅读并同意</font><font color='#ff5000'><clk>《乐友网隐私权与服务条款》</clk></font>", null,
                new LeHtmlTagHandler(getActivity(), new LeHtmlTagHandler.OnClickTextListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", LeSettingInfo.get().setting.reg_info_url);
                        pushActivity(intent);
                    }
                })));
    }

    /**
     * mms is the password length and len the username length, as both watchers pass them. Six or
     * more password characters plus any username enable the button: lengths 6 and 1 enable it,
     * while 5 and 10 disable it.
     */
    public void enableLogin(int mms, int len) {
        if (mms > 5 && len > 0) {
            buttonLogin.setEnabled(true);
        } else {
            buttonLogin.setEnabled(false);
        }
    }

    public boolean getAgreeProtocol() {
        return selectAgree.isChecked();
    }

    /**
     * Before onLazyCreate has found the field, the last account stored by UserOperation is
     * returned instead of the field's text.
     */
    public String getUsername() {
        if (editTextUserName != null) {
            return editTextUserName.getText().toString();
        } else {
            return UserOperation.getLashLoginUserAccount(getActivity());
        }
    }

    /**
     * Shows the password when it is masked and masks it when it is shown, swapping the eye icon to
     * match, then flips mbDisplayFlg so the flag describes the new state.
     */
    public void judgePwd() {
        if (!mbDisplayFlg) {
            imageViewEyes.setImageResource(R.drawable.login_passshow);
            editTextPassWord
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            imageViewEyes.setImageResource(R.drawable.login_passhide);
            editTextPassWord
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // any existing text; an empty field is skipped.
        if (!TextUtils.isEmpty(editTextPassWord.getText())) {
            editTextPassWord.setSelection(editTextPassWord.getText().length());
        }
        mbDisplayFlg = !mbDisplayFlg;
        editTextPassWord.postInvalidate();

    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param staffId
     */
    public void loginRequest(String username, String password, String staffId) {
        // The password arrives already hashed by onClick. The constructor gets the username, the
        // push token and the literal 2, and the push client id from PushManager is added
        // afterwards.
        final LoginRequest loginRequest = new LoginRequest(username, PushOperation.getPushToken(getContext()), 2);
        loginRequest.username = username;
        loginRequest.password = password;
        loginRequest.gt_push_id = PushManager.getInstance().getClientid(getContext());
        // A non-empty guide code must be a decimal integer string; otherwise Integer.parseInt
        // throws NumberFormatException and no request is sent.
        if (!TextUtils.isEmpty(staffId)) {
            loginRequest.staff_id = Integer.parseInt(staffId);
        }
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(getActivity(), options).doPost(UrlProvider.getB2cUrl("user/fastLoginUser"), loginRequest, LoginResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
                super.onHttpRequestComplete(result, context);
                // The progress shown by onClick is dismissed for every reply, before the result
                // code is looked at.
                getDialogHUB().dismiss();
                LoginResponse loginResponse = (LoginResponse) context.getResponseObject();
                int resCode = loginResponse.header.res_code;
                // Only codes 0 and 100710 are handled; with any other code the screen simply stays
                // as it was once the dialog closes.
                if (resCode == 0) {
                    // If the fragment is no longer attached, a successful login is dropped here
                    // without being saved or announced.
                    if (null == getActivity()) {
                        return;
                    }
                    loginResponse.body.isLogin = 1;
                    // The username is read back from the request body, which
                    // LeRequestPackingFilter wraps as a LeRequest, so edits made while waiting do
                    // not change what is saved.
                    LoginRequest body = (LoginRequest) ((LeRequestPackingFilter.LeRequest) context.getRequestObject()).body;
                    UserOperation.saveLastLoginUserAccount(getActivity(), body.username);
                    UserOperation.login(getActivity(), loginResponse.body);
                    //埋点
                    HashMap<String, Object> positionProperties = new HashMap<>();
                    positionProperties.put("loginMethod", "密码登录");
                    AppTrackHelper trackHelper = AppTrackHelper.INSTANCE;
                    trackHelper.onEvent(getContext(), "login", positionProperties);
                    trackHelper.login(getContext());
                    // Listeners of EVENT_CHANGE_LOGIN receive LOGIN_SUCCESS only after the account
                    // has been saved and logged in.
                    BusManager.getDefault().postEvent("EVENT_CHANGE_LOGIN", "LOGIN_SUCCESS");
                } else if (resCode == 100710) {
                    // 切换到快捷登录
                    BusManager.getDefault().postEvent("EVENT_CHANGE_LOGIN", "login_quick");
                }
            }
        });
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        navigationController.hideNavigation(true);
        // initData has to come first, because it finds the views that initListener and
        // editTextChange attach to.
        initData();
        initListener();
        editTextChange();
        DeviceUtil.hidKeyBoard(getActivity(), editTextUserName, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // The click is tracked before any check, so a login attempt is counted even when it is
            // rejected.
            case R.id.button_login:
                AppTrackUtils.trackLoginClick(getContext(), "密码登录");
                // An unchecked agreement stops here; return skips the shared trackViewOnClick at
                // the end of onClick, so it is called before returning.
                if (!selectAgree.isChecked()) {
                    ToastUtils.showMessage(getActivity(), getResources().getString(R.string.service_provision_toast));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                DeviceUtil.hidKeyBoard(getActivity(), editTextUserName, true);
                // The trimmed password must be 6 to 20 characters. The button can still be enabled
                // for a shorter trimmed value because the watcher counts untrimmed text: "abc"
                // plus three spaces has 6 characters and enables it, but trims to 3 and is
                // rejected here.
                if (editTextPassWord.getText().toString().trim().length() < 6 || editTextPassWord.getText().toString().trim().length() > 20) {
                    ToastUtils.showMessage(getActivity(), "密码错误,6位以上哦");
                    break;
                }
                getDialogHUB().showTransparentProgress();
                // The trimmed password is sent as a lowercase MD5 hex digest; the guide code is
                // passed trimmed and may be empty.
                loginRequest(editTextUserName.getText().toString().trim(), MD5.MD5Encode(editTextPassWord.getText().toString().trim()).toLowerCase(), editTextGuiderCode.getText().toString().trim());
                break;
            case R.id.imageView_eyes:
                judgePwd();
                break;
            case R.id.imageView_other_login:
                // Opens FindPasswordActivity with a findPwd label that differs from the one used
                // by the password-recovery case below.
                Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                intent.putExtra("findPwd", "门店会员登录");
                pushActivity(intent);
                break;
            case R.id.textView_find_pwd:
                // The username field and the login button are handed to
                // NavigationUtil.navigationTo keyed by name, together with an intent carrying the
                // current username text.
                HashMap<String, View> attachedMap = new HashMap<>();
                attachedMap.put("findPwd", editTextUserName);
                attachedMap.put("confirmBtn", buttonLogin);

                Intent it = new Intent(getActivity(), FindPasswordActivity.class);
                it.putExtra("findPwd", "找回密码");
                it.putExtra("username", editTextUserName.getText().toString());
                NavigationUtil.navigationTo(getActivity(), it, attachedMap);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a username that was set while the view did not exist yet, or performs the first
        // prefill.
        setUsername(username);
    }

    /**
     * With nothing pending on the first call, the field gets the last account that logged in, and
     * isFirst is cleared even if the view is not there yet. A non-empty username is written into
     * the field once the view exists and then cleared, so a later onResume leaves the user's edits
     * alone.
     */
    public void setUsername(String username) {
        this.username = username;
        if (isFirst && TextUtils.isEmpty(username)) {
            isFirst = false;
            if (editTextUserName != null) {
                editTextUserName.setText(UserOperation.getLashLoginUserAccount(getActivity()));
            }
        } else {
            if (editTextUserName != null) {
                if (!TextUtils.isEmpty(username)) {
                    isFirst = false;
                    editTextUserName.setText(username);
                    this.username = "";
                }
            }
        }


    }

    @Override
    public String getCustomPageTopic() {
        return "密码登录";
    }


}
