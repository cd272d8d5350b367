/*
 * Lists the user's saved addresses, where the user can set or clear the default, edit, delete, or
 * pick one for an order. onResume reloads the list through getAddressListRequest on every visit,
 * and initAddressAdapter chooses between two row adapters from the from and addressId extras.
 * Picking an address posts it on the bus under "EVENT_ADD_LATEST_ADDRESS" and finishes; the
 * order-style adapter also sets an activity result. The screen listens for "SUBMIT_ORDER_ADDRESS"
 * bus events between onCreate and onDestroy. isEmpty and isFirstLoad are shared by the request
 * callbacks and the empty-state views.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.AddressOperation;
import com.dorvino.pelvavik.model.request.DeleteAddressRequest;
import com.dorvino.pelvavik.model.request.SetDefaultAddressRequest;
import com.dorvino.pelvavik.model.response.GetAddressListResponse;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener, BusEventObserver {

	/**
	 * Intent extra key; when it is true, tapping a row picks that address and closes the screen.
	 */
	public static final String CLICKABLE_FLAG = "isClickable";

	public ListView addressListView;
	public RelativeLayout addressListLayout;
	/**
	 * Id of the address currently chosen, read from the "address_id" extra. When it is non-null,
	 * rows use the order-style adapter and the matching row is marked.
	 */
	public String addressId;
	public EmptyLayout emptyAddressLayout;

	/**
	 * Read from the "INTENT_FROM_PAGE_BUNDLE" extra; the value "web" forces the order-style
	 * adapter whatever addressId is.
	 */
	private String from;
	private boolean isClickable = false;
	/**
	 * Set by initEmptyAddressUI and cleared by onBusEvent, so the empty-state views are swapped
	 * back only once.
	 */
	public boolean isEmpty = false;
	/**
	 * The first list request shows the full progress view and later ones show the transparent one.
	 * It is cleared as soon as any list reply arrives.
	 */
	private boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressListView = findViewById(R.id.listview_address);
		addressListLayout = findViewById(R.id.layout_address_list);
		emptyAddressLayout = findViewById(R.id.layout_empty_address);
		ViewHelper.get(this).id(R.id.tv_add_address).text("添加新地址").listener(this);
		Intent intent = getIntent();
		isClickable = intent.getBooleanExtra(CLICKABLE_FLAG, false);
		addressId = intent.getStringExtra("address_id");
		from = intent.getStringExtra("INTENT_FROM_PAGE_BUNDLE");

		// With no address_id this is the management screen. Otherwise a right-hand button pushes a
		// fresh AddressManageActivity with no extras, and that instance therefore opens with
		// isClickable false and addressId null, so it shows MyAddressAdapter rows.
		if(TextUtils.isEmpty(addressId)) {
			navigationController.setTitle("地址管理");
		}else{
			navigationController.setTitle("收货地址");
			navigationController.setRightButton(SpannableUtil.setTextColor(this, "编辑", R.color.le_color_text_tertiary), new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					pushActivity(AddressManageActivity.class);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		// Paired with the unRegister in onDestroy; without that call the bus would keep delivering
		// events to a destroyed activity.
		BusManager.getInstance().register( "SUBMIT_ORDER_ADDRESS", this);
	}
	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_address_manage;
	}

	/**
	 * Stores true under CLICKABLE_FLAG whatever isClickable is, so the screen opens in selection
	 * mode. The context is cast to BaseActivity, so a context of any other type throws
	 * ClassCastException.
	 */
	public static void instance(Context context, boolean isClickable) {
		Intent intent = new Intent();
		intent.putExtra(CLICKABLE_FLAG, true);
		((BaseActivity) context).pushActivity(AddressManageActivity.class, intent);
	}

	/**
	 * Same as the two-argument form, and also passes address_id. initAddressAdapter then uses
	 * MyAddressFromOrderAdapter and marks the row with that id.
	 */
	public static void instance(Context context, boolean isClickable, String address_id) {
		Intent intent = new Intent();
		intent.putExtra(CLICKABLE_FLAG, true);
		intent.putExtra("address_id", address_id);
		((BaseActivity) context).pushActivity(AddressManageActivity.class, intent);
	}

	/**
	 * Row adapter for management mode. Each row has a default toggle, a cancel-default button,
	 * edit and delete actions, and, when isClickable is set, a tap that picks the address.
	 */
	public class MyAddressAdapter extends BaseFrameAdapter<AddressVo> {

		private Context context;

		public MyAddressAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
			return inflater.inflate(R.layout.adapter_address_layout, parent, false);
		}

		@Override
		public void onViewAttach(int position, final AddressVo item, View view) {
			TextView addressName = ViewHolder.get(view, R.id.textview_address_name);
			TextView addresspPnoe = ViewHolder.get(view, R.id.textview_address_mobile);
			TextView defaultAddress = ViewHolder.get(view, R.id.default_address);
			TextView cancelDefault = ViewHolder.get(view, R.id.cancel_default);
			TextView textviewAddressDetail = ViewHolder.get(view, R.id.textview_address_detail);

			// Views are reused through ViewHolder, so the default state is reset before each bind.
			// Without the reset, a row recycled from the default address would keep its default
			// label, selected state and visible cancel button.
			cancelDefault.setVisibility(View.GONE);
			defaultAddress.setText("设为默认");
			defaultAddress.setSelected(false);
			if (item.is_default == 1) {
				defaultAddress.setText("默认地址");
				defaultAddress.setSelected(true);
				cancelDefault.setVisibility(View.VISIBLE);
			}

			defaultAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {

					// Only a non-default address sends a request, with is_default 1; tapping the
					// label of the current default does nothing. The cancel button below sends 0.
					if (item.is_default == 0) {
						setDefaultAddressRequest(item.address_id, 1);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			cancelDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					setDefaultAddressRequest(item.address_id, 0);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});


			addressName.setText(item.consignee);
			addresspPnoe.setText(item.mobile);


			String province = item.province;
			String city = item.city;
			String area = item.area;
			String add_detail = item.add_detail;
			if (add_detail == null)
				add_detail = "";
			String poi_address = item.poi_address;
			String poi_name = item.poi_name;
			String door_number = item.door_number;

			// Only add_detail goes into the detail line, with null replaced by an empty string.
			textviewAddressDetail.setText(add_detail);
			// The pick listener is attached only in selection mode. It hands the whole AddressVo
			// to bus subscribers and then closes this screen.
			if (isClickable) {
				ViewHolder.get(view, R.id.linerlayout_choose_address).setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						BusManager.getInstance().postEvent("EVENT_ADD_LATEST_ADDRESS", item);
						AddressManageActivity.this.finish();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}

			//编辑
			ViewHolder.get(view, R.id.edit_address).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Uses the same "addressInfo" key as AddressEditActivity.invokeActivity. When
					// the user returns, onResume reloads the list and shows the edits.
					Intent intent = new Intent();
					intent.putExtra("addressInfo", item);
					pushActivity(AddressEditActivity.class, intent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			//删除
			ViewHolder.get(view, R.id.delete_address).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Deletion runs only from the positive button of this confirmation dialog; the
					// negative button just closes it.
					final AlertDialog dialog = DialogBuilder.buildAlertDialog( context, "", "确认删除该地址吗？" ).create();
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							getDialogHUB().showProgress();

							DeleteAddressRequest requestVo = new DeleteAddressRequest();
							// An address_id that is not numeric throws NumberFormatException here,
							// before any request is sent.
							requestVo.address_id = Long.parseLong(item.address_id);

							RequestOptions requestOptions = new RequestOptions();
							requestOptions.setRequestType("get");
							final LeHttpHelper helper = new LeHttpHelper(AddressManageActivity.this, requestOptions);
							String url = LeConstant.API.URL_BASE + "user/deleteAddress/";
							// The reply is parsed as a full GetAddressListResponse. Its
							// address_list replaces the rows through a new MyAddressAdapter,
							// whichever adapter was showing before.
							helper.doPost(url, requestVo, GetAddressListResponse.class, new RequestListener() {
								@Override
								public void onHttpRequestComplete(String result, HttpContext context) {
									super.onHttpRequestComplete(result, context);
									getDialogHUB().dismiss();
									GetAddressListResponse responseData = (GetAddressListResponse) context.getResponseObject();
									// Code 0 with an empty list and code 1015001 both switch to
									// the empty state. For any other code the progress view is
									// dismissed and the rows stay unchanged.
									if (responseData.header.res_code == 0) {
										try {
											MyAddressAdapter adapter = new MyAddressAdapter(AddressManageActivity.this);
											AddressVo[] addressVo = responseData.body.address_list;
											if (addressVo != null && addressVo.length > 0) {
												adapter.resetData(Arrays.asList(addressVo));
												addressListView.setAdapter(adapter);
											} else {
												initEmptyAddressUI();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else if (responseData.header.res_code == 1015001) {
										initEmptyAddressUI();
									}
								}
							});
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					});
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					});
					dialog.show();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);

				}
			});
		}
	}

	/**
	 * 设置是否默认地址
	 *
	 * @param is_default 0  1
	 */
	private void setDefaultAddressRequest(String address_id, final int is_default) {

		// Sends is_default as 1 to make the address the default or 0 to clear it. On success the
		// whole list is fetched again instead of patching one row, so every row's default label is
		// redrawn from the server's data.
		getDialogHUB().showTransparentProgress();

		LeHttpHelper httpHelper = new LeHttpHelper(this);

		SetDefaultAddressRequest requestVo = new SetDefaultAddressRequest();
		requestVo.address_id = address_id;
		requestVo.is_default = is_default;
		String url = LeConstant.API.URL_BASE + "user/updateDefaultAddress/";
		httpHelper.post(url, requestVo, BaseResponse.class, new RequestListener() {
			@Override
			public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
				super.onHttpRequestComplete(result, context);
				getDialogHUB().dismiss();
				// Success is judged by HttpContext.code here, whereas the list handlers check the
				// response header's res_code.
				int code = context.code;
				if (code == 0) {
						getAddressListRequest();
				}
			}
		});
	}

	/**
	 * Called from onResume, after a successful default change, and from the error view's retry
	 * click.
	 */
	public void getAddressListRequest() {

		if (isFirstLoad) {
			getDialogHUB().showProgress();
		} else {
			getDialogHUB().showTransparentProgress();
		}
		AddressOperation.INSTANCE.requestAddressList(getContext(), new RequestListener() {
			@Override
			public void onHttpRequestComplete(String result, HttpContext context) {
				super.onHttpRequestComplete(result, context);
				// Cleared on any reply, including errors, so a retry after a failure uses the
				// transparent progress view.
				isFirstLoad = false;
				GetAddressListResponse responseData = (GetAddressListResponse) context.getResponseObject();
				int response_code = responseData.header.res_code;
				// Code 0 dismisses the progress view and shows the rows, or the empty state when
				// the list is null or empty. Codes -1 and -2 replace it with an error view whose
				// click retries. Any other code dismisses it, and only 1015001 also switches to
				// the empty state.
				if (response_code == 0) {
					getDialogHUB().dismiss();
					AddressVo[] addressVo = responseData.body.address_list;
					if (addressVo != null && addressVo.length > 0) {
						initAddressAdapter(Arrays.asList(addressVo));
					} else {
						initEmptyAddressUI();
					}
				} else if (response_code == -1 || response_code == -2) {
					getDialogHUB().showNotErrorView(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							getAddressListRequest();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				} else {
					getDialogHUB().dismiss();
					if (response_code == 1015001) {
						initEmptyAddressUI();
					}
				}


			}
		});

	}

	/**
	 * Chooses the adapter from the extras. For example, a screen opened by instance(ctx, true,
	 * "12") has from null and addressId "12", so it gets MyAddressFromOrderAdapter with row "12"
	 * marked. With no from and no addressId it gets MyAddressAdapter.
	 */
	public void initAddressAdapter(List<AddressVo> addressList) {

		if (from != null && from.equals("web")) {
			BaseFrameAdapter adapter = new MyAddressFromOrderAdapter(this);
			adapter.addData(addressList);
			addressListView.setAdapter(adapter);
		} else {
			if (addressId == null) {
				BaseFrameAdapter adapter = new MyAddressAdapter(this);
				adapter.addData(addressList);
				addressListView.setAdapter(adapter);
			} else {
				BaseFrameAdapter adapter = new MyAddressFromOrderAdapter(this);
				adapter.addData(addressList);
				addressListView.setAdapter(adapter);
			}
		}

	}

	/**
	 * Hides the list and the bottom add button and shows the empty layout, whose option button
	 * opens AddressNewActivity. Only onBusEvent restores these views once isEmpty is set.
	 */
	public void initEmptyAddressUI() {
		isEmpty = true;
		emptyAddressLayout.setVisibility(View.VISIBLE);
		addressListLayout.setVisibility(View.GONE);
		ViewHelper.get(this).id(R.id.tv_add_address).setVisibility(View.GONE);
		emptyAddressLayout.setOnOptionClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				pushActivity(AddressNewActivity.class);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Row adapter for picking an address for an order. It marks the row matching addressId and, in
	 * selection mode, returns the picked address as this activity's result.
	 */
	public class MyAddressFromOrderAdapter extends BaseFrameAdapter<AddressVo> {

		public MyAddressFromOrderAdapter(Context context) {
			super(context);
		}

		@Override
		public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
			return inflater.inflate(R.layout.adapter_order_address_manage, parent, false);
		}

		@Override
		public void onViewAttach(int position, final AddressVo item, View view) {

			TextView addressName = ViewHolder.get(view, R.id.textview_address_manage_title);
			final ImageView addressSelect = ViewHolder.get(view, R.id.imageview_address_manage_select_icon);
			TextView addressDetail = ViewHolder.get(view, R.id.textview_address_manage_detail);

			// Cleared first because rows are recycled; only the row whose address_id equals
			// addressId is then shown as selected.
			addressSelect.setSelected(false);
			addressName.setText(item.consignee + "      " + item.mobile);

			String province = item.province;
			String city = item.city;
			String area = item.area;
			String add_detail = item.add_detail;
			if (add_detail == null)
				add_detail = "";
			String poi_address = item.poi_address;
			String poi_name = item.poi_name;
			String door_number = item.door_number;
			// As in MyAddressAdapter, only add_detail is shown, with null replaced by an empty
			// string.
			addressDetail.setText(add_detail);

			if(addressId != null && addressId.equals(item.address_id)){
				addressSelect.setVisibility(View.VISIBLE);
				addressSelect.setSelected(true);
			}else{
				addressSelect.setSelected(false);
			}

			if (isClickable) {

				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {

						// Posts the pick on the bus, then returns its address_id and passes back
						// unchanged whatever INTENT_RESULT_ADDRESS_INFO extra this screen was
						// started with, with RESULT_OK.
						BusManager.getInstance().postEvent("EVENT_ADD_LATEST_ADDRESS", item);
						Intent intent = new Intent();
						intent.putExtra(X5WebViewFragment.INTENT_ADDRESS_ID_BUNDLE, item.address_id);
						intent.putExtra(X5WebViewFragment.INTENT_RESULT_ADDRESS_INFO, getIntent().getSerializableExtra(X5WebViewFragment.INTENT_RESULT_ADDRESS_INFO));
						setResult(Activity.RESULT_OK, intent);
						AddressManageActivity.this.finish();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				};

				addressSelect.setOnClickListener(listener);
				// The icon and the whole row share one listener, so either tap picks the address.
				ViewHolder.get( view, R.id.layout_address_manage_select ).setOnClickListener( listener );
			}
		}
	}

	@Override
	public void onBusEvent(String key, Object value) {
		if ("SUBMIT_ORDER_ADDRESS".equals(key)) {
			// The value is cast to AddressVo[], so anything that posts this key must send that
			// type or this cast throws. An empty array changes nothing.
			List<AddressVo> addressVos = ArrayUtil.asList((AddressVo[]) value);
			if (addressVos.size() > 0) {
				if (isEmpty) {
					emptyAddressLayout.setVisibility(View.GONE);
					addressListLayout.setVisibility(View.VISIBLE);
					ViewHelper.get(this).id(R.id.tv_add_address).setVisibility(View.VISIBLE);
					isEmpty = false;
				}
				initAddressAdapter(addressVos);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is reloaded on every resume, so addresses added, edited or deleted on other
		// screens appear on return.
		getAddressListRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		BusManager.getInstance().unRegister("SUBMIT_ORDER_ADDRESS", this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Bottom add button; the empty-state layout has its own button that opens the same screen.
		if (v.getId() == R.id.tv_add_address) {
			pushActivity(AddressNewActivity.class);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

}
