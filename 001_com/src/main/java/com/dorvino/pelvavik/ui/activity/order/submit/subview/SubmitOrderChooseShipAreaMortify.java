/*
 * Runs the shipping-method section of an order submit screen. It lets the user choose express
 * delivery, store pickup or flash delivery, shows the receiver address, store and flash delivery
 * slot, and writes the choice into the shared RefreshOrderRequest. Callers construct it, may call
 * setIntentType, then call initView to bind views and register two bus events, then call initData
 * on every order refresh, and finally onDestroy. The first initData picks the initial method from
 * scan mode and intentType; later refreshes go through setFlashLoad, while clicks and
 * setRadioClick go through the setClick methods. clickRadio and the three isClick flags hold the
 * current selection that all these paths read and update.
 */
package com.dorvino.pelvavik.ui.activity.order.submit.subview;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.request.RefreshOrderRequest;
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity;
import com.dorvino.pelvavik.ui.activity.flash.LightningOrderAddressActivity;
import com.dorvino.pelvavik.ui.adapter.OrderFlashTimeAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.view.BottomDialog;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 已废弃
 */
@Deprecated
public class SubmitOrderChooseShipAreaMortify implements BusEventObserver, View.OnClickListener {
    private Context mContext;
    private View rootView;
    private RadioButton expressRadioButton;// 快递
    private RelativeLayout expressLayout;
    private TextView userNameTextView;
    private TextView userPhoneTextView;
    private TextView addressTextView;
    /**
     * These codes are the values written to submitOrderRequest.ship_method, posted with
     * EVENT_CHOOSE_SHIP_METHOD and matched by setRadioClick.
     */
    public static final String SHIP_METHODS_EXPRESS = "j";    // 快递
    public static final String SHIP_METHODS_FLASH = "ms";    // 闪电发货
    public static final String SHIP_METHODS_STORE = "mt";    // 门店自提
    /**
     * Refreshed from pelvavik_flash.support only when pelvavik_flash is non-null, so a refresh
     * without flash data keeps the earlier value.
     */
    public boolean isHasFlash = false;   //是否有闪电发货权限.

    private RadioButton storeRadioButton;// 店铺
    private RelativeLayout storeLayout;
    private TextView storeNameTextView;
    private TextView storePhoneTextView;
    private TextView storeAddressTextView;

    private RadioButton flashRadioButton;// 闪电发货
    private RelativeLayout flashLayout;
    private TextView flashUserNameTextView;
    private TextView flashUserPhoneTextView;
    private TextView flashAddressTextView;
    private TextView flashDescTextView;

    private TextView flashDayTextView;
    /**
     * Index into the first day's available_time_list. It survives refreshes and is reset to 0 by
     * setFlashTime when the new list is shorter.
     */
    public int flashSelectTimePosition = 0;//选中的配送时间段位置
    private TextView flashTimeTextView;
    private RelativeLayout flashTimeLayout;
    private boolean isFlashLoad = false;

    private View orderExpressLineView;
    private View orderFlashLineView;

    /**
     * Set true by initView and cleared after the first initData that receives non-null order info,
     * so only that call runs the initial-selection logic.
     */
    private boolean isFirstLoad;
    private boolean isScanCode;
    private RefreshOrderInfo refreshOrderInfo;

    private AddressVo addressInfo;
    private String address; // 收货地址信息
    private RefreshOrderRequest submitOrderRequest;

    /**
     * The three flags mirror clickRadio. Each setClick method skips its view changes and bus post
     * while its own flag is already set, so the flags must change together with clickRadio.
     */
    private boolean isClickExpress;
    private boolean isClickStore;
    private boolean isClickFlash;
    /**
     * Stays null until some path selects a method, so getShipMethods can return null.
     */
    private String clickRadio; // 记录最后点击的是那个.
    /**
     * With the default -1 none of the initDefault branches match, so the first load leaves the
     * selection alone and later refreshes fall into the express/flash logic of setFlashLoad.
     */
    private int intentType = -1; // 1 快递; 2 门店自提; 4 闪电发货
    /**
     * Set when an address arrives on the bus. setFlashLoad moves to flash only while it is true
     * and clears it once it does.
     */
    public boolean isAddressClick = false;

    public SubmitOrderChooseShipAreaMortify(Context context) {
        this.mContext = context;
    }


    /**
     * Must run before initData, because every later method writes to the views cached here. The
     * two bus registrations stay active until onDestroy removes them.
     */
    public SubmitOrderChooseShipAreaMortify initView(View rootView, boolean isScanCode) {
        this.rootView = rootView;

        this.isScanCode = isScanCode;
        isFirstLoad = true;

        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().register("EVENT_ORDER_SELECT_SHOP", this);

        expressRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_express);
        expressLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_express_layout);
        userNameTextView = (TextView) rootView.findViewById(R.id.textview_express_user_name);
        userPhoneTextView = (TextView) rootView.findViewById(R.id.textview_express_user_phone);
        addressTextView = (TextView) rootView.findViewById(R.id.textview_express_receiver_info);

        expressLayout.setOnClickListener(this);
        expressRadioButton.setOnClickListener(SubmitOrderChooseShipAreaMortify.this);

        storeRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_store);
        storeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_store_layout);
        storeNameTextView = (TextView) rootView.findViewById(R.id.textview_store_name);
        storePhoneTextView = (TextView) rootView.findViewById(R.id.textview_store_phone);
        storeAddressTextView = (TextView) rootView.findViewById(R.id.textview_store_address_info);
        rootView.findViewById(R.id.linearlayout_store_address).setOnClickListener(this);

        storeRadioButton.setOnClickListener(SubmitOrderChooseShipAreaMortify.this);

        flashRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_flash);
        flashLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_flash_layout);
        flashUserNameTextView = (TextView) rootView.findViewById(R.id.textview_flash_user_name);
        flashUserPhoneTextView = (TextView) rootView.findViewById(R.id.textview_flash_user_phone);
        flashAddressTextView = (TextView) rootView.findViewById(R.id.textview_flash_receiver_info);
        flashLayout.setOnClickListener(this);

        flashRadioButton.setOnClickListener(SubmitOrderChooseShipAreaMortify.this);

        orderFlashLineView = rootView.findViewById(R.id.view_order_flash_line);

        flashDescTextView = (TextView) rootView.findViewById(R.id.tv_flash_desc);

        flashDayTextView = (TextView) rootView.findViewById(R.id.flash_day);
        flashTimeTextView = (TextView) rootView.findViewById(R.id.flash_time);
        flashTimeLayout = (RelativeLayout) rootView.findViewById(R.id.ll_flash_delivery_time);
        flashTimeLayout.setOnClickListener(this);

        orderExpressLineView = rootView.findViewById(R.id.view_order_express_line);

        return this;
    }


    /**
     * A null refreshOrderInfo changes nothing, and isFirstLoad stays true so the next non-null
     * call still does the initial setup.
     */
    public void initData(RefreshOrderInfo refreshOrderInfo, RefreshOrderRequest submitOrderRequest, boolean isHaiTao) {
        if (refreshOrderInfo != null) {
            this.refreshOrderInfo = refreshOrderInfo;
            this.submitOrderRequest = submitOrderRequest;

            // On the first call, scan mode always starts with store pickup; otherwise intentType
            // decides. Every later call re-evaluates flash support instead.
            if (isFirstLoad) {
                if (isScanCode) {
                    initScanCode(submitOrderRequest);
                } else {
                    initDefault(submitOrderRequest);
                }
                initHaiTao(isHaiTao);
            } else {
                setFlashLoad(submitOrderRequest);
            }
            isFirstLoad = false;
            // This runs on every refresh so the delivery-time label follows the latest pelvavik_flash
            // data and the stored slot position.
            setFlashRadioButtonText();

            // The address views are rebuilt from the refresh data on every call, which replaces
            // any address shown earlier from EVENT_ADD_LATEST_ADDRESS.
            initAddress();
            initStoreData(refreshOrderInfo.shop_info);
        }
    }

    /**
     * 当前选择的配送方式
     */
    public String getShipMethods() {
        return clickRadio;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Example for intentType 1: when support is true and pelvavik_flash is present, ship_method
     * becomes flash and the flash option is shown. Otherwise ship_method becomes express, the
     * flash option is hidden, and the express layout is selected.
     */
    private void initDefault(RefreshOrderRequest submitOrderRequest) {
        if (intentType == 1) {
            isHasFlash();
            // This reads isHasFlash only after isHasFlash() has refreshed it from the response.
            submitOrderRequest.ship_method = isHasFlash == true ? SHIP_METHODS_FLASH : SHIP_METHODS_EXPRESS;
            if (refreshOrderInfo.pelvavik_flash != null && isHasFlash) {
                setFlashVisible();
                flashDescTextView.setVisibility(View.GONE);
            } else {
                // The reason text is shown only when it is non-empty and err_code is not 6002008.
                // In every other case the description view keeps its previous visibility.
                if (refreshOrderInfo.pelvavik_flash != null && !TextUtils.isEmpty(refreshOrderInfo.pelvavik_flash.desc) && refreshOrderInfo.pelvavik_flash.err_code != 6002008) {
                    flashDescTextView.setText(refreshOrderInfo.pelvavik_flash.desc);
                    flashDescTextView.setVisibility(View.VISIBLE);
                }
                setFlashGone();
            }
            storeRadioButton.setVisibility(View.GONE);

            //快递配送
            expressRadioButton.setText("快递配送");
            // Express is the first visible block here, so it gets the shared margins from
            // initLayoutMargins.
            initLayoutMargins(expressLayout);
        } else if (intentType == 2) {
            // Store intent hides the express and flash options so that store pickup is the only
            // choice.
            clickRadio = SHIP_METHODS_STORE;
            submitOrderRequest.ship_method = SHIP_METHODS_STORE;
            storeRadioButton.setChecked(true);

            isClickExpress = false;
            isClickFlash = false;
            isClickStore = true;

            storeRadioButton.setVisibility(View.VISIBLE);
            storeLayout.setVisibility(View.VISIBLE);

            expressRadioButton.setVisibility(View.GONE);
            expressLayout.setVisibility(View.GONE);

            flashRadioButton.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);

            // When msg is non-empty it is appended to the label in a small orange font through
            // Html.fromHtml. When msg is empty the plain label is used.
            String text = TextUtils.isEmpty(refreshOrderInfo.msg) ? "门店自提" : "门店自提 <font color='#FF5000'><small>" + refreshOrderInfo.msg + "</small></font>";

            storeRadioButton.setText(Html.fromHtml(text));
        } else if (intentType == 4) {
            initFlashView();
        }
    }

    /**
     * Used for intentType 4 on the first load and on every later refresh, so flash is re-forced
     * each time data refreshes.
     */
    private void initFlashView() {
        // Flash is forced as the method even when pelvavik_flash is null. In that case the flash
        // views are not shown and clickRadio keeps its value.
        submitOrderRequest.ship_method = SHIP_METHODS_FLASH;

        if (refreshOrderInfo.pelvavik_flash != null) {
            setFlashVisible();
        }
        flashDescTextView.setVisibility(View.GONE);
        expressRadioButton.setVisibility(View.GONE);
        expressLayout.setVisibility(View.GONE);

        storeRadioButton.setVisibility(View.GONE);

        // Flash is the top visible block in this mode, so the flash layout gets the shared
        // margins.
        initLayoutMargins(flashLayout);
    }

    /**
     * 根据接口返回判断是否支持闪电发货
     */
    private void isHasFlash() {
        // When pelvavik_flash is null this leaves isHasFlash unchanged instead of resetting it to
        // false.
        if (refreshOrderInfo.pelvavik_flash != null) {
            isHasFlash = refreshOrderInfo.pelvavik_flash.support;
        }
    }

    /**
     * Selects express and removes the flash option entirely. The callers set ship_method
     * themselves.
     */
    private void setFlashGone() {
        orderFlashLineView.setVisibility(View.VISIBLE);
        clickRadio = SHIP_METHODS_EXPRESS;

        flashLayout.setVisibility(View.GONE);
        expressLayout.setVisibility(View.VISIBLE);
        storeLayout.setVisibility(View.GONE);

        isClickExpress = true;
        isClickFlash = false;
        isClickStore = false;

        expressRadioButton.setChecked(true);
        flashRadioButton.setVisibility(View.GONE);
        flashLayout.setVisibility(View.GONE);
    }

    /**
     * Selects flash and shows its option. It also hides the express and store detail layouts, but
     * their radio buttons keep their own visibility.
     */
    private void setFlashVisible() {

        orderExpressLineView.setVisibility(View.VISIBLE);
        clickRadio = SHIP_METHODS_FLASH;
        flashRadioButton.setChecked(true);
        isClickExpress = false;
        isClickFlash = true;
        isClickStore = false;
        flashRadioButton.setVisibility(View.VISIBLE);
        flashLayout.setVisibility(View.VISIBLE);

        expressLayout.setVisibility(View.GONE);
        storeLayout.setVisibility(View.GONE);

        isFlashLoad = true;
    }


    /**
     * Writes one address into both the express views and the flash views, using placeholder text
     * when the name or address is empty and a blank phone when the mobile is empty.
     */
    private void initAddress(AddressVo addressVo) {
        String province = "";
        String city = "";
        String area = "";
        if (!TextUtils.isEmpty(addressVo.province)) {
            province = addressVo.province;
        }
        if (!TextUtils.isEmpty(addressVo.city)) {
            city = addressVo.city;
        }
        if (!TextUtils.isEmpty(addressVo.area)) {
            area = addressVo.area;
        }

        String addDetail = TextUtils.isEmpty(addressVo.add_detail) ? "" : addressVo.add_detail;
        String poiName = TextUtils.isEmpty(addressVo.poi_name) ? "" : addressVo.poi_name;
        String poiAddress = TextUtils.isEmpty(addressVo.poi_address) ? "" : addressVo.poi_address;

        // An address without an id is shown as the POI name followed by the POI address. For
        // example, poi_name "A" and poi_address "B" give "AB". An address with an id shows only
        // add_detail.
        if (TextUtils.isEmpty(addressVo.address_id)) {
            address = poiName + poiAddress;
        } else {
            address = addDetail;
        }
        userNameTextView.setText(TextUtils.isEmpty(addressVo.consignee) ? "请添加收货地址" : addressVo.consignee);
        userPhoneTextView.setText(TextUtils.isEmpty(addressVo.mobile) ? "" : addressVo.mobile);
        addressTextView.setText(TextUtils.isEmpty(address) ? "不知道将您的宝贝送到哪里" : address);

        flashUserNameTextView.setText(!TextUtils.isEmpty(addressVo.consignee) ? addressVo.consignee : "请添加收货地址");
        flashUserPhoneTextView.setText(!TextUtils.isEmpty(addressVo.mobile) ? addressVo.mobile : "");
        flashAddressTextView.setText(!TextUtils.isEmpty(address) ? address : "不知道将您的宝贝送到哪里");
    }

    /**
     * Copies the refresh response's latest-address fields into a new AddressVo, stores it as
     * addressInfo, and renders it. A null post_address becomes an empty detail.
     */
    private void initAddress() {
        AddressVo addressVo = new AddressVo();
        this.addressInfo = addressVo;
        addressVo.address_id = refreshOrderInfo.lately_address_id;
        addressVo.province = refreshOrderInfo.post_province;
        addressVo.city = refreshOrderInfo.post_city;
        addressVo.area = refreshOrderInfo.post_district;
        addressVo.add_detail = refreshOrderInfo.post_address == null ? "" : refreshOrderInfo.post_address;
        addressVo.consignee = refreshOrderInfo.consignee_name;
        addressVo.mobile = refreshOrderInfo.consignee_mobile;
        addressVo.province_id = refreshOrderInfo.post_province_id;
        addressVo.city_id = refreshOrderInfo.post_city_id;
        addressVo.area_id = refreshOrderInfo.post_district_id;
        addressVo.poi_name = refreshOrderInfo.poi_name;
        addressVo.poi_address = refreshOrderInfo.poi_address;
        addressVo.latitude = refreshOrderInfo.latitude;
        addressVo.longitude = refreshOrderInfo.longitude;
        initAddress(addressVo);
    }

    /**
     * 初始化门店数据
     *
     * @param shopInfo
     */
    private void initStoreData(GetOrderShopsResponse.OrderStoreVo shopInfo) {
        if (!isScanCode) {
            if (shopInfo != null) {
                storeNameTextView.setText(shopInfo.shop_name);
                storePhoneTextView.setText(shopInfo.phone);
                storeAddressTextView.setText(shopInfo.shop_address);
            } else {
                storeNameTextView.setText("请选择附近的门店");
                storeAddressTextView.setText("哪个乐友门店离您更近呢");
            }
        }
    }

    /**
     * Forces store pickup as the only option and hides express and flash. storeLayout visibility
     * is not changed here.
     */
    private void initScanCode(RefreshOrderRequest submitOrderRequest) {
        storeRadioButton.setChecked(true);

        storeRadioButton.setVisibility(View.VISIBLE);

        String text = TextUtils.isEmpty(refreshOrderInfo.msg) ? "门店自提" : "门店自提 <font color='#FF5000'><small>" + refreshOrderInfo.msg + "</small></font>";
        storeRadioButton.setText(Html.fromHtml(text));

        expressRadioButton.setVisibility(View.GONE);
        expressLayout.setVisibility(View.GONE);

        flashRadioButton.setVisibility(View.GONE);
        flashLayout.setVisibility(View.GONE);

        submitOrderRequest.ship_method = SHIP_METHODS_STORE;
        clickRadio = SHIP_METHODS_STORE;

        isClickExpress = false;
        isClickFlash = false;
        isClickStore = true;
    }

    @Override
    public void onBusEvent(String eventName, @Nullable Object eventParams) {
        if (eventName.equals("EVENT_ADD_LATEST_ADDRESS")) {
            // Marking the address as user-picked lets the next refresh in setFlashLoad switch to
            // flash when that address supports it.
            isAddressClick = true;
            this.addressInfo = (AddressVo) eventParams;
            this.initAddress(addressInfo);
        } else if (eventName.equals("EVENT_ORDER_SELECT_SHOP") && !isScanCode) {
            initStoreData((GetOrderShopsResponse.OrderStoreVo) eventParams);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_express_layout: // 快递
                // 跳转选择或者新增收货地址页面
                if (refreshOrderInfo.lately_address_id != null) {
                    AddressManageActivity.instance(mContext, true, refreshOrderInfo.lately_address_id);
                } else {
                    AddressNewActivity.instance(mContext, "order");
                }
                break;
            case R.id.relativeLayout_flash_layout:
                // The shops value is turned into a String by concatenation before it is passed
                // with the current intentType.
                LightningOrderAddressActivity.Companion.jump(mContext, submitOrderRequest.shops + "", intentType);
                break;
            case R.id.radiobutton_express: // 快递
                setClickExpress();
                break;
            case R.id.radiobutton_store:// 门店自提
                setClickStore();
                break;
            case R.id.radiobutton_flash: // 闪电发货
                setClickFlash();
                break;
            case R.id.ll_flash_delivery_time:
                // The time picker reads pelvavik_flash directly, so it is opened only when that
                // object is present.
                if (refreshOrderInfo.pelvavik_flash != null) {
                    showFlashTimeDialog();
                }
                break;
        }
        // Click tracking runs for every view routed here, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The view changes and the bus post happen only when express was not already selected, so
     * repeated clicks post once. The flags are set in both cases.
     */
    private void setClickExpress() {
        if (!isClickExpress) {
            clickRadio = SHIP_METHODS_EXPRESS;
            expressLayout.setVisibility(View.VISIBLE);

            storeLayout.setVisibility(View.GONE);
            // In scan mode the flash views are left alone and the express divider stays visible.
            // Outside scan mode the flash divider is shown and the express divider is hidden.
            if (!isScanCode) {
                flashLayout.setVisibility(View.GONE);
                orderFlashLineView.setVisibility(View.VISIBLE);
            }
            orderExpressLineView.setVisibility(isScanCode?View.VISIBLE:View.GONE);
            BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD", SHIP_METHODS_EXPRESS);
        }
        isClickExpress = true;
        isClickFlash = false;
        isClickStore = false;
    }


    /**
     * In scan mode the store detail layout stays hidden even though store pickup is selected.
     */
    private void setClickStore() {

        if (!isClickStore) {
            clickRadio = SHIP_METHODS_STORE;
            expressLayout.setVisibility(View.GONE);

            flashLayout.setVisibility(View.GONE);
            orderFlashLineView.setVisibility(View.VISIBLE);
            storeLayout.setVisibility(isScanCode ? View.GONE : View.VISIBLE);
            orderExpressLineView.setVisibility(View.VISIBLE);
            BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD", SHIP_METHODS_STORE);
        }
        isClickExpress = false;
        isClickFlash = false;
        isClickStore = true;

    }


    /**
     * Shows the flash detail layout, hides the flash divider and the other layouts, and posts the
     * choice only on an actual change.
     */
    private void setClickFlash() {
        if (!isClickFlash) {
            clickRadio = SHIP_METHODS_FLASH;
            flashLayout.setVisibility(View.VISIBLE);
            orderFlashLineView.setVisibility(View.GONE);
            orderExpressLineView.setVisibility(View.VISIBLE);
            expressLayout.setVisibility(View.GONE);
            storeLayout.setVisibility(View.GONE);
            BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD", SHIP_METHODS_FLASH);
        }
        isClickExpress = false;
        isClickFlash = true;
        isClickStore = false;
    }

    /**
     * @param lightningTimeInfoList
     * @param selectTimePosition
     */
    private void setFlashTime(List<FlashInfo.LightningTimeInfo> lightningTimeInfoList, int selectTimePosition) {
        if (lightningTimeInfoList == null || lightningTimeInfoList.size() == 0) {
            return;
        }
        // Only the first day in the list is ever read. selectTimePosition indexes that day's
        // available_time_list; a stored position past the end of a shorter list falls back to 0.
        if (selectTimePosition >= lightningTimeInfoList.get(0).available_time_list.size()) {
            if (lightningTimeInfoList.get(0).available_time_list.isEmpty()) {
                return;
            }
            selectTimePosition = 0;
            flashSelectTimePosition = 0;
        }
        FlashInfo.LightningTimeDetail info = lightningTimeInfoList.get(0).available_time_list.get(selectTimePosition);
        FlashInfo.LightningTimeInfo lightningTimeInfo = lightningTimeInfoList.get(0);

        // The first slot of a day that is not today gets the immediate-delivery label. For
        // example, is_today 0, position 0 and time_limit "T" give "立即送达 T". Position 1 gives the
        // day, a space and "T".
        if (lightningTimeInfo.is_today == 0 && selectTimePosition==0){
            flashTimeTextView.setText("立即送达 " + info.time_limit);
        }else{
            flashTimeTextView.setText(lightningTimeInfo.day + " " + info.time_limit);
        }
        // The chosen slot object itself is what the order request carries as its delivery time.
        submitOrderRequest.available_time = info;
    }

    /**
     * Opens a bottom sheet listing the first day's slots with the current position highlighted.
     * Picking a row stores the position, updates the label and the request through setFlashTime,
     * and closes the sheet.
     */
    private void showFlashTimeDialog() {
        new BottomDialog(mContext).show(new BottomDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater layoutInflater) {
                return layoutInflater.inflate(R.layout.dialog_order_flash_time_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View rootView) {
                ListView mLvFlashTime = (ListView) rootView.findViewById(R.id.lv_flash_time);
                TextView mTvFlashDay = (TextView) rootView.findViewById(R.id.tv_flash_day);
                ImageView mIvFlashCancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
                final OrderFlashTimeAdapter orderFlashTimeAdapter = new OrderFlashTimeAdapter(mContext);
                mLvFlashTime.setAdapter(orderFlashTimeAdapter);
                // This dereferences pelvavik_flash without a null check and depends on the guard
                // in onClick.
                final List<FlashInfo.LightningTimeInfo> lightningTimeInfoList = refreshOrderInfo.pelvavik_flash.lightning_reserve_time_list;
                // With no days in the list the adapter gets no data and the day label keeps its
                // layout text.
                if (lightningTimeInfoList != null && lightningTimeInfoList.size() != 0) {
                    mTvFlashDay.setText(lightningTimeInfoList.get(0).day);
                    orderFlashTimeAdapter.resetData(lightningTimeInfoList.get(0).available_time_list);
                    orderFlashTimeAdapter.setSelectPosition(flashSelectTimePosition);
                    orderFlashTimeAdapter.setIsToday(lightningTimeInfoList.get(0).is_today);
                }

                mLvFlashTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is stored before setFlashTime so that later refreshes reuse
                        // the slot the user picked.
                        flashSelectTimePosition = position;
                        orderFlashTimeAdapter.setSelectPosition(position);
                        setFlashTime(lightningTimeInfoList, position);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });

                //取消
                mIvFlashCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        });

    }

    /**
     * Handles every refresh after the first. Flash intent re-forces flash, while scan mode and
     * store intent change nothing here.
     */
    private void setFlashLoad(RefreshOrderRequest submitOrderRequest) {

        if (intentType == 4) {
            initFlashView();
        } else {
            if (!isScanCode && intentType != 2) {
                isHasFlash();
                if (refreshOrderInfo.pelvavik_flash != null && isHasFlash) {
                    // When flash is supported but no address was just picked, the current
                    // selection is kept, so a user who switched to express is not moved back to
                    // flash.
                    if (!isAddressClick) {
                        return;
                    }
                    submitOrderRequest.ship_method = SHIP_METHODS_FLASH;
                    setFlashVisible();

                    flashDescTextView.setVisibility(View.GONE);
                    isAddressClick = false;
                } else {
                    // When flash is unsupported or flash data is missing, express is forced and
                    // the reason text is shown under the same err_code rule as initDefault.
                    submitOrderRequest.ship_method = SHIP_METHODS_EXPRESS;
                    setFlashGone();
                    if (refreshOrderInfo.pelvavik_flash != null && !TextUtils.isEmpty(refreshOrderInfo.pelvavik_flash.desc) && refreshOrderInfo.pelvavik_flash.err_code != 6002008) {
                        flashDescTextView.setText(refreshOrderInfo.pelvavik_flash.desc);
                        flashDescTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Removes the two registrations made by initView. Without this call the bus keeps this
     * instance and keeps delivering events to its views.
     */
    public void onDestroy() {
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SELECT_SHOP", this);
    }


    /**
     * 设置乐友到家选项的文字及预计送达时间
     */
    private void setFlashRadioButtonText() {
        if (refreshOrderInfo.pelvavik_flash != null) {
            flashRadioButton.setText("乐友到家");
            setFlashTime(refreshOrderInfo.pelvavik_flash.lightning_reserve_time_list, flashSelectTimePosition);
            flashDayTextView.setText("预计送达时间");
        }
    }

    /**
     * Sets 10dp margins on the sides and bottom and a negative 9dp top margin, which pulls the
     * block up toward the view above it. The parameters are LinearLayout ones, which matches a
     * LinearLayout parent.
     */
    private void initLayoutMargins(RelativeLayout layout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ViewUtil.dip2px(mContext, 10), ViewUtil.dip2px(mContext, -9), ViewUtil.dip2px(mContext, 10), ViewUtil.dip2px(mContext, 10));
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Only 1, 2 and 4 are acted on. This must be set before the first initData for initDefault to
     * use it.
     */
    public void setIntentType(int intentType){
        this.intentType = intentType;

    }

    /**
     * Checks the matching button and then runs the same handler a click would, including the bus
     * post unless that method is already selected. An unknown code does nothing, and a null code
     * throws NullPointerException in the String switch.
     */
    public void setRadioClick(String shipMethod) {

        switch (shipMethod) {
            case SubmitOrderChooseShipAreaMortify.SHIP_METHODS_FLASH:
                flashRadioButton.setChecked(true);
                setClickFlash();
                break;
            case SubmitOrderChooseShipAreaMortify.SHIP_METHODS_STORE:
                storeRadioButton.setChecked(true);
                setClickStore();
                break;
            case SubmitOrderChooseShipAreaMortify.SHIP_METHODS_EXPRESS:
                expressRadioButton.setChecked(true);
                setClickExpress();
                break;
        }

    }

    /**
     * Applied only on the first load. When true, the whole shipping section is hidden.
     */
    private void initHaiTao(boolean isHaiTao) {
        if (isHaiTao) {
            getRootView().setVisibility(View.GONE);
        } else {
            getRootView().setVisibility(View.VISIBLE);
        }
    }
}
