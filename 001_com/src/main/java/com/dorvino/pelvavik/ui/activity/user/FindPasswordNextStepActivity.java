/*
 * Runs the second step of password recovery for an account with a bound phone. It shows the phone
 * masked and, before any SMS is sent, asks for an image captcha in a dialog. An incoming SMS can
 * fill in a 4-digit code automatically. The new password is checked locally, the change is
 * submitted, and the app then logs in with the new password hash and closes the earlier recovery
 * and login screens. Control runs onClick → showDialog/getCodeRequest → putValidateCode →
 * sendCodeRequest → TimeCount for the code, and onClick → putChangePwdRequest → loginRequest for
 * completion. userMobile, fromToken, imageCode and verifyCode are shared across these steps.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dorvino.pelvavik.comm.operation.PushOperation;
import com.dorvino.pelvavik.comm.operation.SignOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.VerifyCode;
import com.dorvino.pelvavik.model.request.LoginRequest;
import com.dorvino.pelvavik.model.request.PasswordChangeRequest;
import com.dorvino.pelvavik.model.response.JudgePhoneResponse;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.model.response.PasswordChangeResponse;
import com.dorvino.pelvavik.model.response.UserGetValidateCodeResponse;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.dalsaza.libs.core.comm.utils.NetWorkUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.igexin.sdk.PushManager;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.filter.LeRequestPackingFilter;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ProtocolHeader;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class FindPasswordNextStepActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 绑定手机
	 */
	private TextView textViewBindPhone;
	/**
	 * 验证码
	 */
	private EditText editTextStepSmsCode;
	/**
	 * 发送验证码
	 */
	private TextView textViewSendCode;
	/**
	 * 设置密码
	 */
	private EditText editTextSetPasswordStep;
	/**
	 * 显示/隐藏密码
	 */
	private ImageView imageViewEyesStep;

	private Button buttonCompleteStep;
	/**
	 * 邮箱验证
	 */
	private TextView textViewEmailFind;
	/**
	 * 人工找回
	 */
	private TextView textViewPhoneFind;

	/**
	 * Title text read from the "findPwd" extra; it is also forwarded to the email recovery screen.
	 */
	private String findPwd;

	/**
	 * Created and registered by registerReceiver() from onCreate, and unregistered in onDestroy.
	 */
	private  BroadcastReceiver smsReceiver;

	/**
	 * False means the password is currently masked; judgePwd flips it after each toggle.
	 */
	private boolean mbDisplayFlg = false;

	/**
	 * Drives the send-code label. It is started only after the server accepts the SMS request, not
	 * when the button is tapped.
	 */
	private TimeCount time;

	private String userMobile;

	private String findEmail;

	/**
	 * Comes from the "findToken" extra and is sent unchanged as form_token in the password change
	 * request.
	 */
	private String fromToken;

	/**
	 * Assigned only when the captcha dialog draws its view; getCodeRequest and the submit callback
	 * write captcha bitmaps into it.
	 */
	ImageView imageCode;
	/**
	 * Captcha text last returned by the server; it is rendered to a bitmap by VerifyCode rather
	 * than shown as text.
	 */
	String verifyCode = "";

	/**
	 * Scene value passed to both the captcha fetch and the captcha check.
	 */
	String type = "changepwd";

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_find_password_nextstep_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		findPwd = intent.getStringExtra("findPwd");
		navigationController.setTitle(findPwd);
		initData();
		initListener();
		// Attaches the watchers that keep the complete button disabled until both the code field
		// and the password field are non-empty.
		EditTextChange();
		//隐藏
		DeviceUtil.hidKeyBoard(this, editTextStepSmsCode, false);
		// One minute in one-second ticks; while it runs, the send-code label is not clickable.
		time = new TimeCount(60000, 1000, textViewSendCode);
		registerReceiver();

		fromToken = intent.getStringExtra("findToken");
		userMobile = intent.getStringExtra("findMobile");
		findEmail = intent.getStringExtra("findeMail");

		// Masking keeps characters 0–2 and from index 7 on, e.g. 13812345678 becomes 138****5678.
		if(!"".equals(userMobile) && userMobile != null){
			textViewBindPhone.setText(userMobile.substring(0, 3) + "****" + userMobile.substring(7, userMobile.length()));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver() call in onCreate.
		unregisterReceiver(smsReceiver);
	}

	/**
	 * 发送短信验证码
	 */
	public void sendCodeRequest() {
		// The progress overlay is dismissed at the end of the callback whatever the outcome.
		getDialogHUB().showTransparentProgress();
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.setRequestType("get");
		LeHttpHelper helper = new LeHttpHelper(this, requestOptions);
		// Request type is "get" even though doOldPost is used; "rpwd_m" is passed through to
		// getSmsUrl as is.
		helper.doOldPost(SignOperation.getSmsUrl(userMobile, "rpwd_m"), null, JudgePhoneResponse.class, new RequestListener() {
			@Override
			public void onHttpRequestComplete(String responseString, HttpContext httpContext) {
				super.onHttpRequestComplete(responseString, httpContext);

				if (httpContext.getResponseObject() != null) {
					ProtocolHeader res = ((JudgePhoneResponse)httpContext.getResponseObject()).header;
					int resultCode = res.res_code;
					// Result 0 starts the countdown, 202 offers the support phone dialog, and any
					// other code shows the server message if there is one. A missing response
					// object shows a generic network failure toast.
					if (resultCode == 0) {
						time.start();
					} else if (resultCode == 202) {
						showCodeHelpDialog();
					} else if (res.message != null) {
						ToastUtils.showMessage(FindPasswordNextStepActivity.this, res.message);
					}
				} else {
					ToastUtils.showMessage(FindPasswordNextStepActivity.this, "网络请求失败");
				}

				getDialogHUB().dismiss();

			}
		});
	}

	public void showCodeHelpDialog() {
		// Support number taken from the global settings; the same value is used by the dial intent
		// below.
		final String phoneNumber = LeSettingInfo.get().setting.tel;
		final AlertDialog alertDialog = DialogBuilder.buildAlertDialog(FindPasswordNextStepActivity.this, "", "收不到验证码？ 您可以拔打客服电话 " + phoneNumber + " 来获取 ").create();
		alertDialog.setButton(Dialog.BUTTON_POSITIVE, "拨打", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				// The dialer is started with FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		});
		alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		});
		alertDialog.show();
	}

	public void putChangePwdRequest(){
		PasswordChangeRequest request = new PasswordChangeRequest();
		// The password travels as the lowercase hex MD5 of the field text; loginRequest later
		// recomputes the same hash the same way.
		request.password = MD5.MD5Encode(editTextSetPasswordStep.getText().toString()).toLowerCase();
		request.validate_code = editTextStepSmsCode.getText().toString();
		request.mobile = userMobile;
		request.form_token = fromToken;
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.setRequestType("get");
		LeHttpHelper httpHelper = new LeHttpHelper(this,requestOptions);
		httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/putChangePwd/",
				request, PasswordChangeResponse.class, new RequestListener() {
					@Override
					public void onHttpRequestComplete(String responseString, HttpContext httpContext) {
						super.onHttpRequestComplete(responseString, httpContext);
						// Dismisses the progress overlay that onClick showed before calling this
						// method.
						getDialogHUB().dismiss();
						PasswordChangeResponse response = (PasswordChangeResponse)httpContext.getResponseObject();
						// A non-zero result only dismisses the overlay. On success the app logs in
						// at once with the new hash and passes along the server message, which is
						// shown only if that login fails.
						if(response != null && response.header.res_code == 0){
							loginRequest(userMobile, MD5.MD5Encode(editTextSetPasswordStep.getText().toString()).toLowerCase(), "", response.header.message);
						}
					}
				});

	}


	/**
	 * 登录
	 */
	public void loginRequest(String username, String password, String staff_id, final String message){
		LoginRequest loginRequest = new LoginRequest(username, password, 1);
		loginRequest.username = username;
		loginRequest.password = password;
		// staff_id is parsed only when non-empty; this class always passes "", so it stays unset.
		if (!TextUtils.isEmpty(staff_id))
			loginRequest.staff_id = Integer.parseInt(staff_id);
		// Both push identifiers are attached so the server can bind push delivery to the logged-in
		// session.
		loginRequest.push_id = PushOperation.getPushToken(this);
		loginRequest.gt_push_id = PushManager.getInstance().getClientid(getContext());

		RequestOptions requestOptions = new RequestOptions();
		requestOptions.setRequestType("get");
		LeHttpHelper httpHelper = new LeHttpHelper(this,requestOptions);
		httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/login/", loginRequest,
				LoginResponse.class, new RequestListener() {
					@Override
					public void onHttpRequestComplete(String responseString, HttpContext httpContext) {
						super.onHttpRequestComplete(responseString, httpContext);
						getDialogHUB().dismiss();
						LoginResponse response = (LoginResponse)httpContext.getResponseObject();
						if(response != null && response.header.res_code == 0){
							// Marks the body as logged in before UserOperation.login stores it.
							response.body.isLogin = 1;
							// The username is read back from the packed request object carried by
							// httpContext, not from the method parameter.
							LoginRequest loginRequest = (LoginRequest) ((LeRequestPackingFilter.LeRequest)httpContext.getRequestObject()).body;
							// 保存最后一次登陆账号
							UserOperation.saveLastLoginUserAccount(FindPasswordNextStepActivity.this, loginRequest.username);
							UserOperation.login(FindPasswordNextStepActivity.this, response.body);
							pushNextIntent();
							// Asks the earlier recovery and login screens, identified by class
							// name, to finish via the bus before this one finishes.
							BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", FindPasswordActivity.class.getName());
							BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", LoginActivity.class.getName());
							finish();
						}
						else{
							// On login failure the mobile is still saved as the last account, the
							// password-change message is shown, and LoginActivity opens so the
							// user can sign in manually.
							UserOperation.saveLastLoginUserAccount(FindPasswordNextStepActivity.this, userMobile);
							if(message != null)
								ToastUtils.showMessage(FindPasswordNextStepActivity.this, message);
							pushActivity(LoginActivity.class);
						}
					}
				});
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registered at the highest priority, so this receiver sees SMS broadcasts early.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			// Returns null unless the body starts with the fixed bracketed prefix. Otherwise it
			// returns the first run of exactly four digits, e.g. "...code 4821, valid 5 min" gives
			// "4821"; the lookarounds reject a four-digit slice of a longer number such as 123456.
			private String patternCode(String msg) {
				if (TextUtils.isEmpty(msg)) {
					return null;
				}
				if(!msg.startsWith("【乐友】")){
					return null;
				}
				Pattern p = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
				Matcher matcher = p.matcher(msg);
				if (matcher.find()) {
					return matcher.group();
				}
				return null;
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each PDU in the extras is decoded separately, so a multi-part SMS is matched
				// part by part.
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");

				for (Object pdu : pdus) {
					SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
					String body = message.getMessageBody();
					String address = message.getOriginatingAddress();

					// Parts without an originating address are skipped.
					if (!TextUtils.isEmpty(address)) {
						String code = patternCode(body);
						if (!TextUtils.isEmpty(code)) {
							Message msg = new Message();
							msg.obj = code;
							// The code is passed through the handler, so the EditText is updated
							// in handleMessage rather than directly in onReceive.
							handler.sendMessage(msg);
						}
					}
				}
			}
		};
		this.registerReceiver(smsReceiver, filter);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String code = (String) msg.obj;
			editTextStepSmsCode.setText(code);
		}
	};

	/**
	 * Both watchers call updateCleanable with (password length, SMS code length), in that order.
	 */
	public void EditTextChange() {
		editTextSetPasswordStep.addTextChangedListener(new TextWatcher() {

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
						editTextStepSmsCode.getText().toString().length());
			}
		});
		editTextStepSmsCode.addTextChangedListener(new TextWatcher() {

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
				updateCleanable(editTextSetPasswordStep.getText().toString()
						.length(), s.length());
			}
		});
	}

	/**
	 * 控制按钮状态
	 */
	public void updateCleanable(int userUserLen, int userPasswordLen) {
		if (userUserLen > 0 && userPasswordLen > 0) {
			buttonCompleteStep.setTextColor(getResources().getColor(
					R.color.le_color_white));
			buttonCompleteStep
					.setBackgroundResource(R.drawable.button01_default);
			buttonCompleteStep.setEnabled(true);
		} else {
			buttonCompleteStep.setTextColor(getResources().getColor(
					R.color.le_color_text_tertiary));
			buttonCompleteStep.setBackgroundResource(R.drawable.button01_gray);
			buttonCompleteStep.setEnabled(false);
		}
	}

	public void initData() {
		textViewBindPhone = (TextView) findViewById(R.id.textView_bind_phone);
		editTextStepSmsCode = (EditText) findViewById(R.id.editText_step_sms_code);
		textViewSendCode = (TextView) findViewById(R.id.textView_send_code);
		editTextSetPasswordStep = (EditText) findViewById(R.id.editText_set_password_step);
		imageViewEyesStep = (ImageView) findViewById(R.id.imageView_eyes_step);
		buttonCompleteStep = (Button) findViewById(R.id.button_complete_step);
		textViewEmailFind = (TextView) findViewById(R.id.textView_email_find);
		textViewPhoneFind = (TextView) findViewById(R.id.textView_phone_find);

	}

	public void initListener() {
		textViewSendCode.setOnClickListener(this);
		imageViewEyesStep.setOnClickListener(this);
		buttonCompleteStep.setOnClickListener(this);
		textViewEmailFind.setOnClickListener(this);
		textViewPhoneFind.setOnClickListener(this);
	}

	public void judgePwd() {
		// While the flag is false the password is masked, so the tap reveals it; the flag is then
		// inverted for the next tap.
		if (!mbDisplayFlg) {
			imageViewEyesStep.setImageResource(R.drawable.login_pass_show);
			editTextSetPasswordStep.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			imageViewEyesStep.setImageResource(R.drawable.login_pass_hide_2x);
			editTextSetPasswordStep.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		mbDisplayFlg = !mbDisplayFlg;
		editTextSetPasswordStep.postInvalidate();
	}

	/**
	 * Counts down on the send-code label. Each tick shows the remaining seconds on a gray
	 * background and blocks clicks; onFinish restores the label, makes it clickable again and
	 * changes its text to "重新验证". The field white holds the primary text color (used after
	 * finishing), and black holds the white color (used while ticking).
	 */
	class TimeCount extends CountDownTimer {

		private TextView view;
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
			view.setClickable(true);
			view.setBackgroundColor(getResources().getColor(
					R.color.le_color_white));
			view.setTextColor(white);

			view.setText("重新验证");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			view.setClickable(false);
			view.setBackgroundColor(getResources().getColor(
					R.color.le_color_text_gray));
			view.setTextColor(black);
			// Whole seconds left, e.g. 45300 ms shows "45秒".
			view.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_send_code:
			// Tapping send does not request an SMS directly. With a mobile and a network
			// connection it opens the captcha dialog, and the SMS is sent only after the captcha
			// passes.
			if(!"".equals(userMobile) && userMobile != null){
				if (NetWorkUtils.isNetworkConnected(FindPasswordNextStepActivity.this)) {
					showDialog();
				} else {
					ToastUtils.showMessage(FindPasswordNextStepActivity.this, "网络请求失败");
				}
			}else{
				Toast.makeText(FindPasswordNextStepActivity.this,
						"没有绑定的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_eyes_step:
			judgePwd();
			break;
		case R.id.button_complete_step:
			final String userPwdStep = editTextSetPasswordStep.getText()
					.toString().trim();

			// The checks run in order and only the first failure is shown: the code must be at
			// least 4 characters, then the trimmed password must be 6–20 characters.
			if (editTextStepSmsCode.getText().toString().length() < 4) {
				ToastUtils.showMessage(this, "验证码必须4位及以上");
			} else if (userPwdStep.length() < 6 || userPwdStep.length() > 20) {
				Toast.makeText(FindPasswordNextStepActivity.this,
						"密码长度在6-20之间", Toast.LENGTH_LONG).show();
			} else if(!userPwdStep.matches("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#_$%*-=+)(^><?.\\^&*?]+$")){
				Toast.makeText(FindPasswordNextStepActivity.this,
						"请至少选择字母、数字、符号任意两种进行组合", Toast.LENGTH_LONG).show();
			} else {
				// The overlay shown here is dismissed in the putChangePwdRequest callback.
				getDialogHUB().showTransparentProgress();
				putChangePwdRequest();
			}
			break;
		case R.id.textView_email_find:
			// Email recovery needs a bound email; it forwards the mobile, title and email to the
			// next screen.
			if(TextUtils.isEmpty(findEmail)){
				ToastUtils.showMessage(this,"该账号未绑定邮箱");
			}else{
				Intent intent = new Intent(FindPasswordNextStepActivity.this, FindPasswordCompleteActivity.class);
				intent.putExtra("mobile", userMobile);
				intent.putExtra("findPwd", findPwd);
				intent.putExtra("findEmail", findEmail);
				pushActivity(intent);
			}
			break;
		case R.id.textView_phone_find://客服
			// Calls the same settings support number used by showCodeHelpDialog.
			DeviceUtil.call(FindPasswordNextStepActivity.this, LeSettingInfo.get().setting.tel);
			break;
		default:
			break;

		}
		// Every click, handled or not, is reported to the analytics helper after the switch.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 获取图形验证码
	 */
	private void getCodeRequest() {
		getDialogHUB().showTransparentProgress();
		// On success the server's captcha text is stored and drawn as a bitmap into imageCode. On
		// failure only the overlay is dismissed, so the previous image stays.
		UserOperation.getValidateCode(this, userMobile, type, new OperationHandler() {
			@Override
			public void onCallback(Object result) {
				getDialogHUB().dismiss();
				UserGetValidateCodeResponse userGetValidateCodeResponse = (UserGetValidateCodeResponse) result;
				verifyCode = userGetValidateCodeResponse.code;
				VerifyCode vCode = VerifyCode.instance();
				Bitmap codeBitmap = vCode.createBitmap(verifyCode);
				imageCode.setImageBitmap(codeBitmap);
			}

			@Override
			public void onFailed(int error_code, String error_message) {
				getDialogHUB().dismiss();
			}
		});
	}

	/**
	 * 显示验证码
	 */
	private void showDialog() {
		// The captcha fetch starts before the dialog builds its view; its callback draws into
		// imageCode, which onViewDraw assigns.
		getCodeRequest();
		LeDialog leDialog = new LeDialog(this);
		leDialog.show(new LeDialog.UiBuilder() {
			@Override
			public View onViewCreate(LayoutInflater inflater) {
				return inflater.inflate(R.layout.dialog_verifycode_layout, null);
			}

			@Override
			public void onViewDraw(final Dialog dialog, View view) {
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// Forces the soft keyboard to show and dims the activity behind the dialog.
				lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
				lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(lp);
				final EditText editCode = (EditText) view.findViewById(R.id.edit_code);
				imageCode = (ImageView) view.findViewById(R.id.image_code);
				//点击刷新验证码
				imageCode.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						getCodeRequest();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						dialog.dismiss();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				view.findViewById(R.id.text_submit).setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// An empty entry returns early with a toast but still records the
						// analytics click.
						if (TextUtils.isEmpty(editCode.getText())) {
							ToastUtils.showMessage(FindPasswordNextStepActivity.this, "验证码不能为空");
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
							return;
						}
						DeviceUtil.hidKeyBoard(FindPasswordNextStepActivity.this, editCode, true);
						UserOperation.putValidateCode(FindPasswordNextStepActivity.this, type, editCode.getText().toString(), new OperationHandler() {
							@Override
							public void onCallback(Object result) {
								HttpContext httpContext = (HttpContext) result;
								// A non-zero httpContext.code means the captcha was rejected; if
								// the response carries a new code, it is redrawn for another
								// attempt. Zero means it passed, so the SMS is requested and the
								// dialog closes. onFailed below does nothing.
								if (httpContext.code != 0) {
									UserGetValidateCodeResponse putValidateCodeResponse = (UserGetValidateCodeResponse) httpContext.getResponseObject();
									if (putValidateCodeResponse != null && !TextUtils.isEmpty(putValidateCodeResponse.code)) {
										verifyCode = putValidateCodeResponse.code;
										VerifyCode vCode = VerifyCode.instance();
										Bitmap codeBitmap = vCode.createBitmap(verifyCode);
										imageCode.setImageBitmap(codeBitmap);
									}
								} else {
									sendCodeRequest();
									dialog.dismiss();
								}
							}

							@Override
							public void onFailed(int error_code, String error_message) {

							}
						});
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		});
	}
}
