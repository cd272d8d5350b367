/*
 * Registration step where a new user chooses an identity, using the phone, SMS code, token, source
 * and open/union ids that jump puts in the intent. The two grid items, baby and pregnant, build a
 * RegisterCompleteRequest and hand it to InputBabyInfoActivity without submitting. The two list
 * rows, preparing and no plan, submit it directly through submitCompleteRequest. A referral code
 * typed in showStaffDialog is kept in staffId and parsed into staff_id when either kind of request
 * is built. On success the user is logged in and sent home. On code 100711 an image-code dialog
 * retries the same request with the entered code.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.ImageCodeDialog;
import com.dorvino.pelvavik.model.request.RegisterCompleteRequest;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.impl.LeHtmlTagHandler;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.operation.PushOperation;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 新注册选择身份
 */
public class SelectIdentityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 孕期
	 */
	private static final int TYPE_GRAVIDA = 0;

	/**
	 * 已有宝宝
	 */
	private static final int TYPE_HAVE_BABY = 1;

	/**
	 * type_sel sent when the "prepare pregnant" row is clicked.
	 */
	private static final int TYPE_PREPARE_PREGNANT = 2;

	/**
	 * type_sel sent when the "no plan" row is clicked.
	 */
	private static final int TYPE_NO_PLAN = 3;
	/**
	 * Key for the union id extra.
	 */
	private static final String INTENT_UNION_ID = "INTENT_UNION_ID";

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_select_identity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationController.setTitle("选择身份");

		// Text size and colour are only applied if the right button is a TextView; setRightButton
		// then gives it its label and listener.
		if (navigationController.getRightButton() instanceof TextView) {
			TextView navTextView = (TextView) navigationController.getRightButton();
			navTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			navTextView.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
		}
		// The referral dialog only stores the code; it is used the next time a request is built.
		navigationController.setRightButton("推荐码", new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				showStaffDialog();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		GridView mGridView = ((GridView) findViewById(R.id.gridview_identity));
		SelectIdentityAdapter mAdapter = new SelectIdentityAdapter(this);
		mGridView.setAdapter(mAdapter);
		// Order matters. Position 0 is the baby drawable and position 1 the pregnant one, and both
		// getSel and the R.array.select_identity labels are indexed by the same position, so
		// reordering one means reordering the others.
		List<Integer> identityList = new ArrayList<>();
		identityList.add(R.drawable.identity_baby);
		identityList.add(R.drawable.identity_pregnant);
		mAdapter.addData(identityList);

		findViewById(R.id.ll_prepare_pregnant).setOnClickListener(this);
		findViewById(R.id.ll_no_plain).setOnClickListener(this);

		initProtocol();
	}

	private void initProtocol() {
		TextView protocolTextView = ((TextView) findViewById(R.id.textview_protocol));
		protocolTextView.setClickable(true);
		protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// The custom clk tag is passed to LeHtmlTagHandler, which is given the listener below that
		// opens the terms page.
		String protocolStr = "<font color='#999999'>我同意 </font><font color='#ff5000'><clk>《星禾网隐私权与服务条款》</clk></font>";
		protocolTextView.setText(Html.fromHtml(protocolStr, null, new LeHtmlTagHandler(getActivity(), new LeHtmlTagHandler.OnClickTextListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent(SelectIdentityActivity.this, WebViewActivity.class);
				// The terms URL comes from the app settings field reg_info_url.
				intent.putExtra("url", LeSettingInfo.get().setting.reg_info_url);
				pushActivity(intent);
			}
		})));
	}

	/**
	 * Grid adapter over drawable resource ids; each cell's label and submitted type are chosen by
	 * its position.
	 */
	class SelectIdentityAdapter extends BaseFrameAdapter<Integer> {

		SelectIdentityAdapter(@NonNull Context context) {
			super(context);
		}

		@Override
		public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
			return inflater.inflate(R.layout.item_identity, parent, false);
		}

		@Override
		public void onViewAttach(final int position, @NonNull Integer object, View convertView) {
			final ImageView imageView = ViewHolder.get(convertView, R.id.imageview_identity);
			final TextView identityName = ViewHolder.get(convertView, R.id.textview_identity_name);

			// The string array must have at least as many entries as grid items, or get throws
			// IndexOutOfBoundsException.
			final List<String> identityList = Arrays.asList(SelectIdentityActivity.this.getResources().getStringArray(R.array.select_identity));
			identityName.setText(identityList.get(position));
			Glide.with(getContext()).load(object).transform(new GlideCircleTransform(getContext())).into(imageView);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					String phone = getIntent().getStringExtra("registerPhone");
					String rigsterCode = getIntent().getStringExtra("verificationSms");
					String formToken = getIntent().getStringExtra("verificationSmsToken");
					String utm_source = getIntent().getStringExtra("UTM_SOURCE");

					RegisterCompleteRequest requestVo = new RegisterCompleteRequest();
					requestVo.nativeIdentityName = identityList.get(position);
					requestVo.mobile = phone;
					requestVo.validate_code = rigsterCode;
					requestVo.form_token = formToken;
					requestVo.utm_source = utm_source;
					// getSel maps position 0 to TYPE_HAVE_BABY (1) and position 1 to TYPE_GRAVIDA
					// (0); for example, tapping the first, baby, cell sends "1".
					requestVo.type_sel = getSel(position).toString();
					requestVo.src = AdOperation.getChannelSrc(SelectIdentityActivity.this);
					requestVo.push_id = PushOperation.getPushToken(SelectIdentityActivity.this);
					if (!TextUtils.isEmpty(staffId)) {
						// staffId comes from free text in the referral dialog. A code that is not
						// a number in the int range is left out.
						try {
							requestVo.staff_id = Integer.valueOf(staffId.trim());
						} catch (NumberFormatException ignored) {
						}
					}

					// The clicked image and label are passed under the keys "header" and
					// "identity" to InputBabyInfoActivity.jump.
					HashMap<String, View> sharedMap = new HashMap<>();
					sharedMap.put("header", imageView);
					sharedMap.put("identity", identityName);
					// The open and union ids are only copied when the extras are non-empty, so
					// blank ids leave the request fields untouched.
					if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_UNION_ID))) {
						requestVo.unionid = getIntent().getStringExtra(INTENT_UNION_ID);
					}
					if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_OPEN_ID))) {
						requestVo.openid = getIntent().getStringExtra(INTENT_OPEN_ID);
					}
					// The grid path stops here; the request is handed to the next screen instead
					// of being posted.
					InputBabyInfoActivity.jump(SelectIdentityActivity.this, requestVo, sharedMap);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	/**
	 * Any position other than 0 or 1 yields -1.
	 */
	private Integer getSel(int i) {

		switch (i) {
			case 0:
				return TYPE_HAVE_BABY;
			case 1:
				return TYPE_GRAVIDA;
			default:
				return -1;
		}
	}

	/**
	 * Declared below its first use, which is allowed for a static field referenced inside method
	 * bodies.
	 */
	private static final String INTENT_OPEN_ID = "INTENT_OPEN_ID";

	/**
	 * Entry point for this screen; each extra set here is read back under the same key in both
	 * click paths.
	 */
	public static void jump(Context context, String phone, String rigsterCode, String formToken, String utm_source, String openid, String unionid) {
		Intent intent = new Intent();
		intent.putExtra("registerPhone", phone);
		intent.putExtra("verificationSms", rigsterCode);
		intent.putExtra("verificationSmsToken", formToken);
		intent.putExtra("UTM_SOURCE", utm_source);
		intent.putExtra(INTENT_OPEN_ID, openid);
		intent.putExtra(INTENT_UNION_ID, unionid);
		NavigationUtil.navigationTo(context, SelectIdentityActivity.class, intent);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
			// Both rows share one path; only type_sel differs, set below.
			case R.id.ll_no_plain:
			case R.id.ll_prepare_pregnant:
				String phone = getIntent().getStringExtra("registerPhone");
				String rigsterCode = getIntent().getStringExtra("verificationSms");
				String formToken = getIntent().getStringExtra("verificationSmsToken");
				String utm_source = getIntent().getStringExtra("UTM_SOURCE");

				RegisterCompleteRequest requestVo = new RegisterCompleteRequest();
				requestVo.mobile = phone;
				requestVo.validate_code = rigsterCode;
				requestVo.form_token = formToken;
				requestVo.utm_source = utm_source;
				if (view.getId() == R.id.ll_prepare_pregnant) {
					requestVo.type_sel = String.valueOf(TYPE_PREPARE_PREGNANT);
				} else {
					requestVo.type_sel = String.valueOf(TYPE_NO_PLAN);
				}
				requestVo.src = AdOperation.getChannelSrc(this);
				requestVo.push_id = PushOperation.getPushToken(this);

				// Same parse as the grid path. " 123 " becomes 123; text such as "abc" or an
				// out-of-int-range number leaves staff_id unset.
				if (!TextUtils.isEmpty(staffId)) {
					try {
						requestVo.staff_id = Integer.valueOf(staffId.trim());
					} catch (NumberFormatException ignored) {
					}
				}

				// Progress is shown before the request and dismissed first thing in the callback.
				getDialogHUB().showTransparentProgress();
				submitCompleteRequest(requestVo, null);
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * verification_code is null on the first call and holds the image code on a retry. The open
	 * and union ids are copied here because the row path in onClick does not set them itself.
	 */
	private void submitCompleteRequest(final RegisterCompleteRequest requestVo, final String verification_code) {
		if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_UNION_ID))) {
			requestVo.unionid = getIntent().getStringExtra(INTENT_UNION_ID);
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_OPEN_ID))) {
			requestVo.openid = getIntent().getStringExtra(INTENT_OPEN_ID);
		}
		requestVo.verification_code = verification_code;
		UserOperation.postRegister(this, requestVo, new RequestListener() {
			@Override
			public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
				super.onHttpRequestComplete(url, httpContext);
				// Dismissed for every outcome. For codes other than success and 100711, nothing
				// else happens and the user stays on this screen.
				getDialogHUB().dismiss();
				LoginResponse response = ((LoginResponse) httpContext.getResponseObject());
				// A res_code of 0 is the success path; response.body becomes the logged-in user.
				if (response.header.res_code == 0) {

					getDialogHUB().showTransparentProgress();
					UserVo userVo = response.body;
					// isLogin is set to 1 before the user is passed to UserOperation.login.
					userVo.isLogin = 1;
					UserOperation.login(SelectIdentityActivity.this, userVo);

					//事件
					HashMap<String, String> params = new HashMap<>();
					// String concatenation turns staff_id into text for the "signUp" event
					// parameter.
					params.put("recommendCode", "" + requestVo.staff_id);
					AppTrackHelper.INSTANCE.onEvent(getContext(), "signUp", params);
					AppTrackHelper.INSTANCE.login(getContext());

					// Posts the finish event with LoginActivity's class name as the payload, then
					// moves to the home page with the REGISTER_SUCCESS flag.
					BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", LoginActivity.class.getName());

					((LeApplication) getApplication()).pushToHomePage(SelectIdentityActivity.this, 0, "REGISTER_SUCCESS");

				} else if (httpContext.code == 100711) {
					// A new form_token from the response replaces the old one so the retry sends
					// it; if it is empty, the previous token is kept.
					if (!TextUtils.isEmpty(response.body.form_token)) {
						requestVo.form_token = response.body.form_token;
					}
					new ImageCodeDialog.Companion.Builder(getActivity())
							.setRequestType("Registerto")
							.setSubmitClick((s, dialog) -> {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								getDialogHUB().showTransparentProgress();
								submitCompleteRequest(requestVo, s);
								return null;
							})
							.build()
							.show();
				}
			}
		});
	}

	/**
	 * Referral code text; it is "" until confirmed in the dialog and is kept across openings.
	 */
	private String staffId = "";

	private void showStaffDialog() {
		new LeDialog(this).show(new LeDialog.UiBuilder() {
			@Override
			public View onViewCreate(LayoutInflater inflater) {
				return inflater.inflate(R.layout.dialog_input_staff_id, null);
			}

			@Override
			public void onViewDraw(final Dialog dialog, View view) {
				dialog.setCanceledOnTouchOutside(true);
				Window dialogWindow = dialog.getWindow();
				if (dialogWindow != null) {
					WindowManager.LayoutParams settings = dialogWindow.getAttributes();
					settings.softInputMode = 5;
					settings.flags = 2;
					dialogWindow.setAttributes(settings);
				}
				final EditText editCode = view.findViewById(R.id.edit_code);
				// Pre-fills the code confirmed last time, so the dialog can be reopened to edit
				// it.
				editCode.setText(staffId);
				final TextView confirmButton = ((TextView) view.findViewById(R.id.textview_confirm));
				// The initial enabled state matches the pre-filled text; the watcher below keeps
				// it in step afterwards.
				if (TextUtils.isEmpty(editCode.getText().toString())) {
					confirmButton.setEnabled(false);
				} else {
					confirmButton.setEnabled(true);
				}
				editCode.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Confirm is enabled for any non-empty text, including spaces only. Those
						// trim to "", fail to parse and leave staff_id unset.
						if (s.length() > 0) {
							confirmButton.setEnabled(true);
						} else {
							confirmButton.setEnabled(false);
						}
					}
				});

				confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View view) {
						// Saved only on confirm; dismissing the dialog any other way keeps the
						// previous value.
						staffId = editCode.getText().toString();
						dialog.dismiss();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
					}
				});
			}
		});
	}
}
