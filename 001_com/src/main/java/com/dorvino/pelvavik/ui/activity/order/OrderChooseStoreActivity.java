/*
 * Lets the user pick a pickup store for a self-pickup order, region by region. On creation it
 * shows the passed-in province and city. It then either loads the stores of the passed region or
 * opens the region picker; later region choices arrive as "EVENT_CHOOSE_SHOP_AREA" bus events and
 * reload the list through requestShops. Loaded stores go to MyStoreListAdapter, which greys out
 * rows with stock status 2 or 3 and lets those rows open a dialog of the affected products.
 * Tapping an in-stock store posts it as "EVENT_ORDER_SELECT_SHOP" and closes the screen.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.GetOrderShopsRequest;
import com.dorvino.pelvavik.ui.activity.address.AddressBaseStoreActivity;
import com.dorvino.pelvavik.ui.fragment.order.OutOfStocksDialog;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自取订单的选择门店
 */
@Deprecated
@Instrumented
public class OrderChooseStoreActivity extends AddressBaseStoreActivity implements BusEventObserver {

	/**
	 * Stock status codes from the shop response; a row with either code is shown grey and cannot
	 * be chosen.
	 */
	public final int PRODUCT_IS_SOLD_OFF = 3;//此商品卖光了
	public final int PRODUCT_IS_NO_STOCK = 2;//无货
	/**
	 * True until the first requestShops call. That call shows the full progress view, and every
	 * later reload shows the transparent one, whether or not the first request succeeded.
	 */
	public boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		navigationController.setTitle("选择门店自提");
		initSelfView();
		initSelfData();
		// Region choices arrive as this event in onBusEvent; onDestroy undoes the registration.
		BusManager.getInstance().register("EVENT_CHOOSE_SHOP_AREA", this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 显示传入的省市，有区域则请求门店，否则弹出区域选择
	public void initSelfData() {
		isO2o = true;
		// A missing extra gives -1. Both -1 and 0 count as no region below, so the picker opens
		// instead of a request being sent.
		int regionId = getIntent().getIntExtra("region_id", -1);
		AddressVo addressVo = getIntent().getParcelableExtra("address_info");
		// The literal string "null" is treated like a missing value, so a province of "null" still
		// shows the placeholder text.
		if (addressVo != null && addressVo.province != null && addressVo.city != null && !addressVo.province.equals("null") && !addressVo.city.equals("null")) {
			myViewHolder.addressTextView.setText(addressVo.province + " " + addressVo.city);
		} else {
			myViewHolder.addressTextView.setText("请选择");
		}

		if (regionId != -1 && regionId != 0) {
			requestShops(regionId);
		} else {
			openZitiDialog();
		}
	}

	// 隐藏附近门店入口
	public void initSelfView() {
		myViewHolder.chooseNearStore.setVisibility(View.GONE);
	}

	/**
	 * Loads the stores of one area and rebuilds the list. Only a non-null response with res_code 0
	 * fills the list. A null response object shows a message view, and tapping it repeats the
	 * request with the same region id.
	 */
	public void requestShops(int region_id) {
		if (isFirst) {
			getDialogHUB().showProgress();
			isFirst = false;
		} else {
			getDialogHUB().showTransparentProgress();
		}
		GetOrderShopsRequest getOrderShopsRequest = new GetOrderShopsRequest();
		getOrderShopsRequest.shop_area_id = region_id;
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.setRequestType("get");
		new LeHttpHelper(this, requestOptions).doPost(LeConstant.API.URL_BASE + "oto/areaShopStock/", getOrderShopsRequest, GetOrderShopsResponse.class, new RequestListener() {
			@Override
			public void onHttpRequestComplete(@NonNull String responseString, @NonNull final HttpContext httpContext) {
				super.onHttpRequestComplete(responseString, httpContext);
				// The progress view is dismissed before the result is checked, so it closes on
				// every completed request.
				getDialogHUB().dismiss();
				final GetOrderShopsResponse response = (GetOrderShopsResponse) httpContext.getResponseObject();
				if (response != null) {
					if (response.header.res_code == 0) {
						// A new adapter is built for each response, so a reload replaces the
						// previous list rather than adding to it.
						MyStoreListAdapter storeListAdapter = new MyStoreListAdapter(OrderChooseStoreActivity.this);
						storeListAdapter.addData(response.body.shops);
						myViewHolder.mStoreListView.setAdapter(storeListAdapter);
						myViewHolder.mStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								CrashTrail.getInstance().onItemClickEnter(view, position, OrderChooseStoreActivity.class);
								GetOrderShopsResponse.OrderStoreVo orderStoreVo = (GetOrderShopsResponse.OrderStoreVo) myViewHolder.mStoreListView.getItemAtPosition(position);
								// Rows with status 3 or 2 ignore the tap: nothing is posted and
								// the screen stays open, though the tracking call below still
								// runs.
								if (orderStoreVo.sku_stock_status != PRODUCT_IS_SOLD_OFF && orderStoreVo.sku_stock_status != PRODUCT_IS_NO_STOCK) {
									// Posts the shop at the same index of the response list that
									// fed the adapter, which is the row just checked.
									BusManager.getInstance().postEvent("EVENT_ORDER_SELECT_SHOP", response.body.shops.get(position));
									finish();
								}
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
							}
						});
						// The page-view event fires on each successful load, so every reload
						// records it again.
						AppTrackHelper.INSTANCE.onAppPageViewEvent(OrderChooseStoreActivity.this, "选择门店");
					}
				} else {
					getDialogHUB().showMessageView("请求异常，点击重试", new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							CrashTrail.getInstance().onClickEventEnter(view, OrderChooseStoreActivity.class);
							requestShops(region_id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
				}
			}
		});
	}

	/**
	 * 自取列表
	 */
	public class MyStoreListAdapter extends BasePagingFrameAdapter<GetOrderShopsResponse.OrderStoreVo> {

		public MyStoreListAdapter(Context context) {
			super(context);
		}

		@Override
		public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
			return inflater.inflate(R.layout.adapter_order_submit_store_item, parent, false);
		}

		/**
		 * Both branches set every icon, visibility and text color, so a row's look depends only on
		 * its item's stock status.
		 */
		@Override
		public void onViewAttach(int position, final GetOrderShopsResponse.OrderStoreVo item, View itemView) {
			TextView storeNameTextView = ViewHolder.get(itemView, R.id.textview_store_item_name);
			TextView storePhoneTextView = ViewHolder.get(itemView, R.id.textview_store_item_mobile);
			TextView storeAddressTextView = ViewHolder.get(itemView, R.id.textview_store_item_address);
			TextView storeTimeTextView = ViewHolder.get(itemView, R.id.textview_store_item_time);
			ImageView addressIcon = ViewHolder.get(itemView, R.id.imageview_store_item_location);
			ImageView timeIcon = ViewHolder.get(itemView, R.id.imageview_store_item_time);
			ImageView outofstockIcon = ViewHolder.get(itemView, R.id.imageview_out_of_stock);
			RelativeLayout outOfStockLayout = ViewHolder.get(itemView, R.id.layout_out_of_stock);

			if (item.sku_stock_status == PRODUCT_IS_SOLD_OFF || item.sku_stock_status == PRODUCT_IS_NO_STOCK) {
				addressIcon.setImageResource(R.drawable.store_address);
				timeIcon.setImageResource(R.drawable.store_time);
				outofstockIcon.setVisibility(View.VISIBLE);
				outOfStockLayout.setVisibility(View.VISIBLE);
				ViewHolder.get(itemView, R.id.view_store_item_line).setVisibility(View.VISIBLE);
				outOfStockLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, OrderChooseStoreActivity.class);
						// Opens the out-of-stock dialog with this item's product_list, using an
						// empty fragment tag.
						OutOfStocksDialog.newInstance(item.product_list).show(getSupportFragmentManager(), "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				storeNameTextView.setTextColor(getResources().getColor(R.color.le_color_text_gray));
				storePhoneTextView.setTextColor(getResources().getColor(R.color.le_color_text_gray));
				storeAddressTextView.setTextColor(getResources().getColor(R.color.le_color_text_gray));
				storeTimeTextView.setTextColor(getResources().getColor(R.color.le_color_text_gray));
			} else {
				addressIcon.setImageResource(R.drawable.public_address);
				timeIcon.setImageResource(R.drawable.order_time_icon);
				outofstockIcon.setVisibility(View.GONE);
				outOfStockLayout.setVisibility(View.GONE);
				ViewHolder.get(itemView, R.id.view_store_item_line).setVisibility(View.GONE);
				storeNameTextView.setTextColor(getResources().getColor(R.color.le_color_text_primary));
				storePhoneTextView.setTextColor(getResources().getColor(R.color.le_color_text_primary));
				storeAddressTextView.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
				storeTimeTextView.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
			}
			storeNameTextView.setText(item.shop_name);
			storePhoneTextView.setText(item.phone);
			storeAddressTextView.setText(item.shop_address);
			storeTimeTextView.setText("可送货时间：" + item.work_time);
		}
	}

	/**
	 * For this event, data must be an Integer region id, because any other type fails the cast.
	 * Other event codes are ignored.
	 */
	@Override
	public void onBusEvent(String eventCode, Object data) {
		if (eventCode.equals("EVENT_CHOOSE_SHOP_AREA")) {
			requestShops((Integer) data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusManager.getInstance().unRegister("EVENT_CHOOSE_SHOP_AREA", this);
	}

	@Override public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override public void onResume() {
		// Class names are passed here as string literals, unlike the getClass() calls elsewhere,
		// so they must be edited by hand if this class or its base is renamed or moved.
		ActivityInfo.resumeActivity("com.dorvino.pelvavik.ui.activity.order.OrderChooseStoreActivity","com.dorvino.pelvavik.ui.activity.address.AddressBaseStoreActivity");
		super.onResume();
		ActivityInfo.endResumeTrace("com.dorvino.pelvavik.ui.activity.order.OrderChooseStoreActivity");
	}

	@Override public void onStart() {
		// The start and resume traces open before the super call and close after it, so the trace
		// covers only the framework's own work.
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
