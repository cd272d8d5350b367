/*
 * Opens one of three coupon screens in fl_choice_coupon, picked by the "jump_coupon" extra.
 * "select" shows SelectCouponFragment with the usable and unusable lists, the selected id and the
 * selected money. "mine", also used when the extra is missing, shows CouponCenterFragment and adds
 * a 兑换 (exchange) title button. "free" shows SelectCouponFragment for free-shipping coupons
 * without the money value. The exchange button opens a dialog that sends the typed code through
 * CouponOperation.exchangeCoupon; on success it posts EVENT_EXCHANGE_COUPONS on the bus for
 * subscribers.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.CouponOperation;
import com.dorvino.pelvavik.ui.fragment.order.CouponCenterFragment;
import com.dorvino.pelvavik.ui.fragment.order.SelectCouponFragment;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description:选择优惠券
 */
public class SelectCouponActivity extends BaseActivity {

	/**
	 * Extra key holding select, mine or free; any other non-null value leaves the container
	 * without a new fragment.
	 */
	public static final String BUNDLE_COUPONS = "jump_coupon";//购物车/已兑换优惠券标识

	private static final String FRAGMENT_TAG_MINE = "fragment_mine_coupon";
	private static final String FRAGMENT_TAG_SELECT = "fragment_select_coupon";
	public static final String FRAGMENT_TAG_SELECT_FREE = "fragment_tag_select_free";//选择包邮劵

	/**
	 * Extra keys for the serialized usable and unusable coupon lists that are passed to
	 * SelectCouponFragment.
	 */
	private static final String BUNDLE_DETAIL = "coupon_detail";
	private static final String UNBUNDLE_DETAIL = "un_coupon_detail";


	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_select_coupon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		switchFragment();
	}

	private void buildExchangeDialog() {

		View parentView = View.inflate(this, R.layout.dialog_exchange_coupon_layout, null);

		final AlertDialog dialog = DialogUtil.getCenterDialog(this, parentView, DialogUtil.DialogGravity.CENTER);

		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard come up for the code EditText
		// inside the dialog. The window can be null, hence the check.
		if (dialog.getWindow() != null) {
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		parentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		final EditText couponCodeEditText = (EditText) parentView.findViewById(R.id.et_coupon_code);
		final Button submit = (Button) parentView.findViewById(R.id.button_submit_exchange);

		ViewUtil.bindButton(couponCodeEditText, submit);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The dialog closes before the request starts, and the transparent progress from
				// getDialogHUB covers the screen while the exchange runs.
				dialog.dismiss();
				CouponOperation.exchangeCoupon(getActivity(), ViewUtil.getText(couponCodeEditText), new LeRequestListener() {
					@Override
					public void onHttpRequestBegin(@NonNull String urlTag) {
						super.onHttpRequestBegin(urlTag);
						getDialogHUB().showTransparentProgress();
					}

					@Override
					public void onRequestFailed(@NonNull String urlTag, @NonNull HttpContext context) {
						getDialogHUB().dismiss();
					}

					@Override
					public void onRequestSuccess(@NonNull String urlTag, @NonNull HttpContext context) {
						// The progress is dismissed and the event posted only while the activity
						// is not finishing, because the response can arrive after the screen has
						// closed.
						if (getActivity() != null && !getActivity().isFinishing()) {
							getDialogHUB().dismiss();
							BusManager.getDefault().postEvent("EVENT_EXCHANGE_COUPONS", null);
                        }
					}
				});
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		dialog.show();

	}

	private void setExchangeButton() {
		navigationController.setRightButton("兑换", new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				buildExchangeDialog();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void switchFragment() {
		String bundleTag = getIntent().getStringExtra(BUNDLE_COUPONS);

		// When ObjectUtils.isNull reports the extra as null, the mine screen is used.
		bundleTag = ObjectUtils.isNull(bundleTag) ? "mine" : bundleTag;
		List couponsList = (List) getIntent().getSerializableExtra(BUNDLE_DETAIL);
		List unCouponsList = (List) getIntent().getSerializableExtra(UNBUNDLE_DETAIL);
		String selectCouponId = getIntent().getStringExtra("selected_coupon_id");
		String couponsMoney = getIntent().getStringExtra("selectedCouponMoney");

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		if ("select".equals(bundleTag)) {
			navigationController.setTitle("选择优惠券");

			SelectCouponFragment selectCouponFragment = new SelectCouponFragment();
			selectCouponFragment.setNavigationController(navigationController);
			// Both lists come from the intent as raw Lists and are passed on as they are, together
			// with the selected id and money strings.
			selectCouponFragment.setCouponsList(couponsList, unCouponsList);
			selectCouponFragment.setSelectedId(selectCouponId);
			selectCouponFragment.setCouponMoney(couponsMoney);
			transaction.replace(R.id.fl_choice_coupon, selectCouponFragment, FRAGMENT_TAG_SELECT);
		} else if ("mine".equals(bundleTag)) {
			setExchangeButton();
			navigationController.setTitle("我的优惠券");

			CouponCenterFragment mineCouponFragment = new CouponCenterFragment();
			mineCouponFragment.setNavigationController(navigationController);
			transaction.replace(R.id.fl_choice_coupon, mineCouponFragment, FRAGMENT_TAG_MINE);
		} else if ("free".equals(bundleTag)) {
			navigationController.setTitle("选择包邮券");

			SelectCouponFragment selectFreeCouponFragment = new SelectCouponFragment();
			selectFreeCouponFragment.setNavigationController(navigationController);
			selectFreeCouponFragment.setCouponsList(couponsList, unCouponsList);
			selectFreeCouponFragment.setSelectedId(selectCouponId);
			transaction.replace(R.id.fl_choice_coupon, selectFreeCouponFragment, FRAGMENT_TAG_SELECT_FREE);

		}

		// commitAllowingStateLoss commits even after the activity state has been saved, at the
		// cost of the change possibly being lost on restore. With an unmatched tag, the
		// transaction is committed with nothing in it.
		transaction.commitAllowingStateLoss();
	}
}
