/*
 * Shows the user's favourite store, or an empty state whose button leads to picking one. The user
 * info comes from the launching intent. initData turns its favorite_shop into a ShopVo through
 * shopVo, and setStoreInfo draws that shop or falls back to loadNoDataView. The shared shop field
 * is later replaced or cleared by two bus events, registered in initView and unregistered in
 * onDestroy. The select button opens the store picker. The store card opens the detail screen only
 * when the current shop has an id.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.model.response.UserShopInfoResponse;
import com.dorvino.pelvavik.ui.activity.address.AddressNearStoreActivity;
import com.dorvino.pelvavik.ui.activity.address.NearStoreDetailActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

public class OftenBuyStoreActivity extends BaseActivity implements View.OnClickListener, BusEventObserver {
	/**
	 * Bus key whose payload onBusEvent casts straight to GetShopAddressResponse.ShopVo, so any
	 * poster must send that type.
	 */
	public static final String GET_OFTEN_BUY_STORE_INFO = "GET_OFTEN_BUY_STORE_INFO";
	/**
	 * Bus key whose payload is ignored; receiving it clears the shown store and brings back the
	 * empty state.
	 */
	public static final String DELETE_OFTEN_BUY_STORE_INFO = "DELETE_OFTEN_BUY_STORE_INFO";
	private Button mBtnOftenBuyStore;
	private RelativeLayout mLayoutStoreInfo;
	private ImageView mImageStore;
	private TextView mTextStoreName;
	private TextView mTextStoreAddress;
	private TextView mTextStoreTel;
	/**
	 * Read from the intent extra under AppSettingActivity.BUNDLE_USERINFO; it may be null, and
	 * initData treats that like having no favourite store.
	 */
	private UserInfoResponse.UserInfoBody mUserInfo;
	/**
	 * Store currently on screen; null means the empty state is showing. initData, onBusEvent and
	 * onClick all read or replace it.
	 */
	private GetShopAddressResponse.ShopVo shop;

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_user_often_buy_store;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: initData reads mUserInfo and fills views that initView looks
		// up.
		initView();
		initData();
	}

	private void initView() {
		navigationController.setTitle("常购门店");
		mUserInfo = (UserInfoResponse.UserInfoBody) getIntent().getSerializableExtra(AppSettingActivity.BUNDLE_USERINFO);
		mBtnOftenBuyStore = ((Button) findViewById(R.id.btn_select_often_buy_store));
		mLayoutStoreInfo = findViewById(R.id.layout_store_info);
		mImageStore = findViewById(R.id.imageview_near_shop_item_shop_pic);
		mTextStoreName = findViewById(R.id.textview_near_shop_item_shop_name);
		mTextStoreAddress = findViewById(R.id.textview_near_shop_item_shop_address);
		mTextStoreTel = findViewById(R.id.textview_near_shop_item_shop_tel);
		mBtnOftenBuyStore.setOnClickListener(this);
		mLayoutStoreInfo.setOnClickListener(this);
		// Both keys are registered here and unregistered in onDestroy, so the registrations stay
		// paired for the activity's lifetime.
		BusManager.getDefault().register(GET_OFTEN_BUY_STORE_INFO, this);
		BusManager.getDefault().register(DELETE_OFTEN_BUY_STORE_INFO, this);
	}

	private void initData() {
		// If either the user info or its favorite_shop is missing, the empty view is shown and
		// shop stays null, so the card click does nothing.
		if (mUserInfo == null || mUserInfo.favorite_shop == null) {
			loadNoDataView();
			return;
		}
		shop = shopVo();
		setStoreInfo();
	}

	private void loadNoDataView() {
		// Replaces the HUB's message view with the no-data layout; the option click is only wired
		// when the inflated root is an EmptyLayout.
		getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
			@Override
			public View onViewCreate(@NonNull LayoutInflater inflater) {
				return inflater.inflate(R.layout.dialog_often_buy_store_no_data_layout, null);
			}

			@Override
			public void onViewDraw(@NonNull View view, String message) {
				if (view instanceof EmptyLayout) {
					((EmptyLayout) view).setOnOptionClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							Intent intent = new Intent();
							// Uses the same extra as the select button in onClick, so both entry
							// points open the picker the same way.
							intent.putExtra("isNeedFinish", true);
							pushActivity(AddressNearStoreActivity.class, intent);
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
				}
			}
		});
		// The message is empty because the inflated layout carries its own content.
		getDialogHUB().showMessageView("", null);
	}

	private void setStoreInfo() {
		if (shop != null) {
			ImageHelper.with(this).load(ImageUrlUtils.getImageUrl(shop.url, "https://www.mall.example/special/mall/"), R.drawable.seat_adv288x231).into(mImageStore);
			mTextStoreName.setText(shop.shop_name);
			mTextStoreAddress.setText(shop.address);
			mTextStoreTel.setText(shop.phone);
		} else {
			loadNoDataView();
		}
	}

	/**
	 * Copies favorite_shop into the ShopVo type that the bus event also delivers, renaming
	 * shop_address to address, shop_mobile to phone, shop_image to url and distance_str to
	 * distance. It needs mUserInfo and favorite_shop to be non-null, which initData checks first.
	 */
	private GetShopAddressResponse.ShopVo shopVo() {
		GetShopAddressResponse.ShopVo shop = new GetShopAddressResponse.ShopVo();
		UserShopInfoResponse.ShopInfo shopInfo = mUserInfo.favorite_shop;
		shop.shop_id = shopInfo.shop_id;
		shop.shop_name = shopInfo.shop_name;
		shop.address = shopInfo.shop_address;
		shop.phone = shopInfo.shop_mobile;
		shop.url = shopInfo.shop_image;
		shop.distance = shopInfo.distance_str;
		shop.xcoordinate = shopInfo.xcoordinate;
		shop.ycoordinate = shopInfo.ycoordinate;
		return shop;
	}

	@Override
	public void onBusEvent(String evtKey, Object evtResult) {
		switch (evtKey) {
			case GET_OFTEN_BUY_STORE_INFO:
				// A store chosen elsewhere replaces the current one; the dismiss afterwards hides
				// any empty-state view shown earlier.
				shop = (GetShopAddressResponse.ShopVo) evtResult;
				setStoreInfo();
				getDialogHUB().dismiss();
				break;
			case DELETE_OFTEN_BUY_STORE_INFO:
				shop = null;
				loadNoDataView();
				break;
			default:
				break;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_select_often_buy_store:
				intent.putExtra("isNeedFinish", true);
				pushActivity(AddressNearStoreActivity.class, intent);
				break;
			case R.id.layout_store_info:
				// Ignored without a shop or with an empty shop_id. is_default is set on the shared
				// shop object itself before it is passed on as Serializable.
				if (shop != null && !TextUtils.isEmpty(shop.shop_id)) {
					shop.is_default = true;
					intent.putExtra("isNeedFinish", true);
					intent.putExtra("shopInfo", (Serializable) shop);
					pushActivity(NearStoreDetailActivity.class, intent);
				}
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the two registrations made in initView.
		BusManager.getDefault().unRegister(GET_OFTEN_BUY_STORE_INFO, this);
		BusManager.getDefault().unRegister(DELETE_OFTEN_BUY_STORE_INFO, this);
	}
}
