/*
 * Drives the ship-method section of an order-submit screen. It binds the express, store-pickup and
 * flash rows of a parent view, decides which one starts selected, and records the choice in
 * clickRadio and in the SubmitOrderRequest's ship_method. initView must run before initData,
 * because it looks up every view and sets isFirstLoad. The first initData then picks the default
 * method, and later calls only re-check flash support. Address and shop changes arrive as bus
 * events, which are registered in initView and released in onDestroy; taps go through onClick to
 * the setClick methods, which post the selection events, and the chosen flash slot index is
 * written into the request's available_time.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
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

public class SubmitOrderChooseShipArea implements BusEventObserver, View.OnClickListener {
    /**
     * Codes used by clickRadio, ship_method and setRadioClick. Several methods write the literals
     * "j", "ms" and "mt" directly, so changing a constant here does not change those paths.
     */
    public static final String SHIP_METHODS_EXPRESS = "j";
    public static final String SHIP_METHODS_FLASH = "ms";
    public static final String SHIP_METHODS_STORE = "mt";

    /**
     * 门店自提具体信息提示文案
     */
    private TextView pickLimitTime;
    /**
     * Context used for dp conversion, for the bottom slot dialog and for launching the address
     * activities.
     */
    private Context mContext;
    private RelativeLayout expressLayout, storeLayout, flashLayout;
    private RadioButton expressRadioButton, storeRadioButton, flashRadioButton;
    /**
     * Display text built by initAddress(AddressVo): POI name plus POI address when the address has
     * no id, otherwise the detail line.
     */
    private String address;
    /**
     * Source page tag from setPagerFrom. initDefault compares it with "PAGER_FROM_STORE", and the
     * flash row click forwards it to the flash address page.
     */
    private String from;

    private TextView userNameTextView, userPhoneTextView, addressTextView;
    private TextView storeNameTextView, storePhoneTextView, storeAddressTextView;
    private TextView flashUserNameTextView, flashUserPhoneTextView, flashAddressTextView;
    /**
     * 大闪送描述信息
     */
    private TextView flashDescTextView;
    private TextView flashTimeTextView, flashDayTextView;
    private RelativeLayout flashTimeLayout;
    public TextView expressTip;
    private View rootView;
    private View orderFlashLineView;
    private View orderExpressLineView;
    /**
     * Selected ship method code returned by getShipMethods. It stays null if initDefault matches
     * no intent type and no click has happened yet.
     */
    private String clickRadio;
    private AddressVo addressInfo;
    //判断是否从扫码付进来
    private boolean isScanCode;
    //判断是否配置大闪送默认选中
    public boolean isHasFlash = false;
    private boolean isFlashLoad = false;
    /**
     * Set true by initView and cleared at the end of the first non-null initData, so only that
     * call runs the default selection and the cross-border visibility switch.
     */
    private boolean isFirstLoad;
    /**
     * Set when a new address arrives by bus. The next non-first initData with flash supported then
     * switches to flash and clears it.
     */
    public boolean isAddressClick = false;
    /**
     * Stays -1 until setIntentType is called. initDefault and setFlashLoad treat 1, 2 and 4
     * differently: 2 locks to store pickup, 4 locks to flash, and any other value chooses no
     * default.
     */
    private int intentType = -1;
    /**
     * Mirror the selected method so that tapping the current choice again does not repost events
     * or redo the layout. Every selection path sets exactly one of these true.
     */
    private boolean isClickExpress, isClickFlash, isClickStore;
    private RefreshOrderInfo refreshOrderInfo;
    private SubmitOrderRequest submitOrderRequest;

    /**
     * Index into the first day's available_time_list. It is shared by the slot dialog,
     * setFlashRadioButtonText and setFlashTime, and is public so callers can read or preset it.
     */
    public int flashSelectTimePosition = 0;

    /**
     * Keeps only the context; every view field stays null until initView runs.
     */
    public SubmitOrderChooseShipArea(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Leaves isHasFlash unchanged when pelvavik_flash is null, so an earlier true value carries over
     * into later checks.
     */
    private void isHasFlash() {
        if (refreshOrderInfo.pelvavik_flash != null) {
            isHasFlash = refreshOrderInfo.pelvavik_flash.support;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Gives the row 10dp side and bottom margins and a -9dp top margin, which pulls it 9dp up
     * under the row above. The params are LinearLayout ones, matching a LinearLayout parent.
     */
    private void initLayoutMargins(RelativeLayout linearLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ViewUtil.dip2px(mContext, 10), ViewUtil.dip2px(mContext, -9),
                ViewUtil.dip2px(mContext, 10), ViewUtil.dip2px(mContext, 10));
        linearLayout.setLayoutParams(layoutParams);
    }


    /**
     * Entry point for each order refresh. A null info is ignored completely, so the previous info
     * and request stay in use. The first call after initView chooses the default method (scan-code
     * forces store pickup, otherwise initDefault by intent type) and applies the cross-border
     * visibility. Later calls go through setFlashLoad. The address and store rows are rebound
     * every time.
     */
    public void initData(RefreshOrderInfo conpon, SubmitOrderRequest orderRequest, boolean isHaiTao) {
        if (conpon != null) {
            refreshOrderInfo = conpon;
            submitOrderRequest = orderRequest;
            if (isFirstLoad) {
                if (isScanCode) {
                    initScanCode(orderRequest);
                } else {
                    initDefault(orderRequest);
                }
                initHaiTao(isHaiTao);
            } else {
                setFlashLoad(orderRequest);
            }
            isFirstLoad = false;
            // Runs after the ship method is decided and reuses flashSelectTimePosition, so a slot
            // picked earlier stays selected across refreshes while it is still in the list.
            setFlashRadioButtonText();
            initAddress();
            initStoreData(conpon.shop_info);
        }
    }

    /**
     * Shows the flash label and slot whenever flash info exists. A saved index past the end of the
     * first day's slots is reset to 0; for example, index 3 with a two-slot list becomes 0. The
     * slot is then shown and written to the request.
     */
    private void setFlashRadioButtonText() {
        if (refreshOrderInfo.pelvavik_flash != null) {
            flashRadioButton.setText("乐友到家");
            List<FlashInfo.LightningTimeInfo> timeList = refreshOrderInfo.pelvavik_flash.lightning_reserve_time_list;
            if (timeList != null && timeList.size() != 0 && timeList.get(0).available_time_list != null
                    && flashSelectTimePosition >= timeList.get(0).available_time_list.size()) {
                flashSelectTimePosition = 0;
            }
            setFlashTime(refreshOrderInfo.pelvavik_flash.lightning_reserve_time_list, flashSelectTimePosition);
            flashDayTextView.setText("预计送达时间");
        }
    }

    public String getShipMethods() {
        return clickRadio;
    }

    /**
     * 跨境订单隐藏配送方式
     */
    private void initHaiTao(boolean isHaiTao) {
        if (isHaiTao) {
            getRootView().setVisibility(View.GONE);
        } else {
            getRootView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scan-code path: store pickup is the only option, and the express and flash rows and radios
     * are hidden. Unlike the intentType 2 path, storeLayout's visibility is not changed here.
     */
    private void initScanCode(SubmitOrderRequest orderRequest) {
        storeRadioButton.setChecked(true);
        storeRadioButton.setVisibility(View.VISIBLE);
        String string = "门店自提";
        if (!TextUtils.isEmpty(refreshOrderInfo.msg)) {
            // msg is spliced into the HTML as is, so Html.fromHtml renders it as small orange text
            // after the label.
            string += " <font color='#FF5000'><small>" + refreshOrderInfo.msg + "</small></font>";
        }
        storeRadioButton.setText(Html.fromHtml(string));
        expressRadioButton.setVisibility(View.GONE);
        expressLayout.setVisibility(View.GONE);
        flashRadioButton.setVisibility(View.GONE);
        flashLayout.setVisibility(View.GONE);
        orderRequest.ship_method = "mt";
        clickRadio = "mt";
        isClickExpress = false;
        isClickFlash = false;
        isClickStore = true;
    }

    /**
     * 根据进入类型初始化默认配送方式
     */
    private void initDefault(SubmitOrderRequest orderRequest) {
        // Intent 1 offers express or flash and hides store pickup. Coming from the store page
        // forces express and shows the tip. Otherwise flash is chosen when supported, which posts
        // EVENT_SELECT_SHIP_METHOD true. When flash is not supported, the server's flash desc is
        // shown unless err_code is 6002008, and express is selected.
        if (intentType == 1) {
            if ("PAGER_FROM_STORE".equals(from)) {
                expressTip.setVisibility(View.VISIBLE);
                orderRequest.ship_method = SHIP_METHODS_EXPRESS;
                setFlashGone();
            } else {
                expressTip.setVisibility(View.GONE);
                isHasFlash();
                orderRequest.ship_method = isHasFlash ? "ms" : "j";
                if (refreshOrderInfo.pelvavik_flash != null && isHasFlash) {
                    setFlashVisible();
                    BusManager.getDefault().postEvent("EVENT_SELECT_SHIP_METHOD", true);
                    flashDescTextView.setVisibility(View.GONE);
                } else {
                    if (refreshOrderInfo.pelvavik_flash != null && !TextUtils.isEmpty(refreshOrderInfo.pelvavik_flash.desc) && refreshOrderInfo.pelvavik_flash.err_code != 6002008) {
                        flashDescTextView.setText(refreshOrderInfo.pelvavik_flash.desc);
                        flashDescTextView.setVisibility(View.VISIBLE);
                    }
                    setFlashGone();
                }
            }
            storeRadioButton.setVisibility(View.GONE);
            expressRadioButton.setText("快递配送");
            initLayoutMargins(expressLayout);
        } else if (intentType == 2) {
            clickRadio = "mt";
            orderRequest.ship_method = "mt";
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
            String string = "门店自提";

            if (!TextUtils.isEmpty(refreshOrderInfo.msg)) {
                string += " <font color='#FF5000'><small>" + refreshOrderInfo.msg + "</small></font>";
            }
            storeRadioButton.setText(Html.fromHtml(string));
        } else if (intentType == 4) {
            initFlashView();
        }
    }

    /**
     * Always sets the request to "ms", but selects and shows the flash row only when flash info
     * exists, so without it clickRadio keeps its earlier value. The express and store options are
     * hidden, and the flash row gets the pulled-up margins.
     */
    private void initFlashView() {
        submitOrderRequest.ship_method = "ms";
        if (refreshOrderInfo.pelvavik_flash != null) {
            setFlashVisible();
        }
        flashDescTextView.setVisibility(View.GONE);
        expressRadioButton.setVisibility(View.GONE);
        expressLayout.setVisibility(View.GONE);
        storeRadioButton.setVisibility(View.GONE);
        initLayoutMargins(flashLayout);
    }

    /**
     * Selects flash: clickRadio becomes "ms", the flags move to flash, the flash row is shown and
     * the express and store details are hidden. It leaves ship_method to the caller and posts no
     * EVENT_CHOOSE_SHIP_METHOD.
     */
    private void setFlashVisible() {
        orderExpressLineView.setVisibility(View.VISIBLE);
        clickRadio = "ms";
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
     * Selects express and hides the flash radio as well as its row, so the user can no longer pick
     * flash. ship_method is again left to the caller.
     */
    private void setFlashGone() {
        orderFlashLineView.setVisibility(View.VISIBLE);
        clickRadio = "j";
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
     * Refresh path after the first load. Intent 4 rebuilds the flash-only layout. Scan-code mode
     * and intent 2 leave their store selection untouched. Otherwise, when flash is supported, the
     * selection moves to flash only after an address change, so a user's own express choice
     * survives plain refreshes. When flash is not supported, it falls back to express and may show
     * the flash desc.
     */
    private void setFlashLoad(SubmitOrderRequest orderRequest) {
        if (intentType == 4) {
            initFlashView();
        } else {
            if (!isScanCode) {
                if (intentType != 2) {
                    isHasFlash();
                    if (refreshOrderInfo.pelvavik_flash != null && isHasFlash) {
                        // Without an address change the current selection and ship_method stay as
                        // they are.
                        if (!isAddressClick) {
                        } else {
                                /*切换地址后*/
                            orderRequest.ship_method = "ms";
                            setFlashVisible();
                            flashDescTextView.setVisibility(View.GONE);
                            isAddressClick = false;
                        }
                    } else {
                        orderRequest.ship_method = "j";
                        setFlashGone();
                        if (refreshOrderInfo.pelvavik_flash != null && !TextUtils.isEmpty(refreshOrderInfo.pelvavik_flash.desc) && refreshOrderInfo.pelvavik_flash.err_code != 6002008) {
                            flashDescTextView.setText(refreshOrderInfo.pelvavik_flash.desc);
                            flashDescTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /*设置地址*/
    private void initAddress() {

        addressInfo = new AddressVo();
        addressInfo.address_id = refreshOrderInfo.lately_address_id;
        addressInfo.province = refreshOrderInfo.post_province;
        addressInfo.city = refreshOrderInfo.post_city;
        addressInfo.area = refreshOrderInfo.post_district;
        addressInfo.add_detail = null == refreshOrderInfo.post_address ? "" : refreshOrderInfo.post_address;

        addressInfo.consignee = refreshOrderInfo.consignee_name;
        addressInfo.mobile = refreshOrderInfo.consignee_mobile;
        addressInfo.province_id = refreshOrderInfo.post_province_id;
        addressInfo.city_id = refreshOrderInfo.post_city_id;
        addressInfo.area_id = refreshOrderInfo.post_district_id;
        addressInfo.poi_name = refreshOrderInfo.poi_name;
        addressInfo.poi_address = refreshOrderInfo.poi_address;
        addressInfo.latitude = refreshOrderInfo.latitude;
        addressInfo.longitude = refreshOrderInfo.longitude;

        initAddress(addressInfo);



    }

    /**
     * 门店自提信息
     */
    private void initStoreData(GetOrderShopsResponse.OrderStoreVo orderStoreVo) {
        if (!isScanCode) {
            if (orderStoreVo != null) {
                storeNameTextView.setText(orderStoreVo.shop_name);
                storePhoneTextView.setText(orderStoreVo.phone);
                storeAddressTextView.setText(orderStoreVo.shop_address);
                pickLimitTime.setText("可提货时间: " + orderStoreVo.work_time);
            } else {
                storeNameTextView.setText("请选择附近的门店");
                storeAddressTextView.setText("哪个乐友门店离您更近呢");
            }
        }
    }

    /**
     * Renders the same consignee, phone and address into both the express row and the flash row,
     * so both stay consistent whichever is visible. Empty fields fall back to placeholder texts or
     * "".
     */
    private void initAddress(AddressVo addressInfo) {
        String province = "", city = "", district = "", detail = "";
        if (!TextUtils.isEmpty(addressInfo.province)) {
            province = addressInfo.province;
        }
        if (!TextUtils.isEmpty(addressInfo.city)) {
            city = addressInfo.city;
        }
        if (!TextUtils.isEmpty(addressInfo.area)) {
            district = addressInfo.area;
        }
        if (!TextUtils.isEmpty(addressInfo.add_detail)) {
            detail = addressInfo.add_detail;
        }

        String poiName = "", poiAddress = "";
        if (!TextUtils.isEmpty(addressInfo.poi_name)) {
            poiName = addressInfo.poi_name;
        }
        if (!TextUtils.isEmpty(addressInfo.poi_address)) {
            poiAddress = addressInfo.poi_address;
        }

        // For example, with no address id, poi_name "A" and poi_address "B" give "AB". With an id
        // present, only add_detail is shown, and an empty result shows the placeholder.
        if (TextUtils.isEmpty(addressInfo.address_id)) {
            //地址信息为最近添加地址需要显示Poi信息
            address = poiName + poiAddress;
        } else {
            //地址信息为服务查询时只要显示详细地址信息
            address = detail;
        }

        /**送货信息*/
        String consignee = TextUtils.isEmpty(addressInfo.consignee) ? "请添加收货地址" : addressInfo.consignee;
        String mobile = TextUtils.isEmpty(addressInfo.mobile) ? "" : addressInfo.mobile;
        String desc = TextUtils.isEmpty(address) ? "不知道将您的宝贝送到哪里" : address;

        userNameTextView.setText(consignee);
        userPhoneTextView.setText(mobile);
        addressTextView.setText(desc);

        flashUserNameTextView.setText(!TextUtils.isEmpty(addressInfo.consignee) ? addressInfo.consignee : "请添加收货地址");
        flashUserPhoneTextView.setText(!TextUtils.isEmpty(addressInfo.mobile) ? addressInfo.mobile : "");
        flashAddressTextView.setText(TextUtils.isEmpty(address) ? "不知道将您的宝贝送到哪里" : address);
    }

    /**
     * Must run before initData, onClick and onBusEvent use any view. It stores the scan-code mode,
     * arms the first-load flag, registers for two bus events and sets this object as the click
     * listener for the radios, the rows and the slot row.
     */
    public void initView(View parentView, boolean isScanCode) {
        rootView = parentView;
        this.isScanCode = isScanCode;
        isFirstLoad = true;
        // onDestroy unregisters both of these events.
        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().register("EVENT_ORDER_SELECT_SHOP", this);
        expressRadioButton = (RadioButton) parentView.findViewById(R.id.radiobutton_express);
        expressLayout = (RelativeLayout) parentView.findViewById(R.id.relativeLayout_express_layout);
        userNameTextView = (TextView) parentView.findViewById(R.id.textview_address_user_name);
        userPhoneTextView = (TextView) parentView.findViewById(R.id.textview_address_phone);
        addressTextView = (TextView) parentView.findViewById(R.id.textview_address_area);

        expressLayout.setOnClickListener(this);
        expressRadioButton.setOnClickListener(this);

        storeRadioButton = (RadioButton) parentView.findViewById(R.id.radiobutton_store);
        storeLayout = (RelativeLayout) parentView.findViewById(R.id.relativeLayout_store_layout);
        storeNameTextView = (TextView) parentView.findViewById(R.id.textview_store_name);
        storePhoneTextView = (TextView) parentView.findViewById(R.id.textview_store_phone);
        storeAddressTextView = (TextView) parentView.findViewById(R.id.textview_store_address_info);
        pickLimitTime = (TextView) parentView.findViewById(R.id.pickLimitTime);

        View linearlayout_store_address = parentView.findViewById(R.id.linearlayout_store_address);
        linearlayout_store_address.setOnClickListener(this);

        storeRadioButton.setOnClickListener(this);
        flashRadioButton = (RadioButton) parentView.findViewById(R.id.radiobutton_flash);
        flashLayout = (RelativeLayout) parentView.findViewById(R.id.relativeLayout_flash_layout);
        flashUserNameTextView = (TextView) parentView.findViewById(R.id.textview_flash_user_name);
        flashUserPhoneTextView = (TextView) parentView.findViewById(R.id.textview_flash_user_phone);
        flashAddressTextView = (TextView) parentView.findViewById(R.id.textview_flash_receiver_info);
        flashLayout.setOnClickListener(this);
        flashRadioButton.setOnClickListener(this);
        orderFlashLineView = parentView.findViewById(R.id.view_order_flash_line);
        flashDescTextView = (TextView) parentView.findViewById(R.id.tv_flash_desc);
        flashDayTextView = (TextView) parentView.findViewById(R.id.flash_day);
        flashTimeTextView = (TextView) parentView.findViewById(R.id.flash_time);
        flashTimeLayout = (RelativeLayout) parentView.findViewById(R.id.ll_flash_delivery_time);
        flashTimeLayout.setOnClickListener(this);
        orderExpressLineView = parentView.findViewById(R.id.view_order_express_line);
        expressTip = (TextView) parentView.findViewById(R.id.tv_cang_pei);
    }

    @Override
    public void onBusEvent(String eventName, @Nullable Object data) {
        if (eventName.equals("EVENT_ADD_LATEST_ADDRESS")) {
            isAddressClick = true;
            addressInfo = (AddressVo) data;
            initAddress(addressInfo);
        } else if (eventName.equals("EVENT_ORDER_SELECT_SHOP")) {
            if (!isScanCode) {
                initStoreData((GetOrderShopsResponse.OrderStoreVo) data);
            }
        }
    }

    /**
     * Counterpart of the registrations made in initView.
     */
    public void onDestroy() {
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SELECT_SHOP", this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radiobutton_express:
                setClickExpress();
                break;
            case R.id.radiobutton_store:
                setClickStore();
                break;
            case R.id.radiobutton_flash:
                setClickFlash();
                break;
            case R.id.relativeLayout_express_layout:
                if (refreshOrderInfo.lately_address_id != null) {
                    AddressManageActivity.instance(mContext, true, refreshOrderInfo.lately_address_id);
                } else {
                    AddressNewActivity.instance(mContext, "order");
                }
                break;
            case R.id.ll_flash_delivery_time:
                if (refreshOrderInfo.pelvavik_flash != null) {
                    showFlashTimeDialog();
                }
                break;
            case R.id.relativeLayout_flash_layout:
                // String concatenation turns the request's shops value into text for the flash
                // address page.
                LightningOrderAddressActivity.Companion.jump(mContext, "" + submitOrderRequest.shops,
                        intentType, from);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击快递
     */
    private void setClickExpress() {
        if (!isClickExpress) {
            BusManager.getDefault().postEvent("EVENT_SELECT_SHIP_METHOD", false);
            clickRadio = "j";
            expressLayout.setVisibility(View.VISIBLE);
            storeLayout.setVisibility(View.GONE);
            if (!isScanCode) {
                flashLayout.setVisibility(View.GONE);
                orderFlashLineView.setVisibility(View.VISIBLE);
            }
            orderExpressLineView.setVisibility(isScanCode ? View.VISIBLE : View.GONE);
            BusManager.getDefault().postEvent("EVENT_CHOOSE_SHIP_METHOD", SHIP_METHODS_EXPRESS);
        }
        isClickExpress = true;
        isClickFlash = false;
        isClickStore = false;
    }

    /**
     * 点击大闪送
     */
    private void setClickFlash() {
        if (!isClickFlash) {
            BusManager.getDefault().postEvent("EVENT_SELECT_SHIP_METHOD", true);
            clickRadio = "ms";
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

    /****
     * 点击门店自提
     */
    private void setClickStore() {
        if (!isClickStore) {
            clickRadio = "mt";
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

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    public void setPagerFrom(String from) {
        this.from = from;
    }

    /**
     * @param clickRadio string  三种类型 ：
     *                   j 快递
     *                   ms 大闪送
     *                   mt 自提
     */
    public void setRadioClick(String clickRadio) {
        switch (clickRadio) {
            case SHIP_METHODS_EXPRESS:
                expressRadioButton.setChecked(true);
                setClickExpress();
                break;
            case SHIP_METHODS_STORE:
                storeRadioButton.setChecked(true);
                setClickStore();
                break;
            case SHIP_METHODS_FLASH:
                flashRadioButton.setChecked(true);
                setClickFlash();
                break;
            default:

                break;
        }
    }

    /**
     * Lists only the first day of the reserve list and highlights the saved index. Tapping a slot
     * saves the index, updates the text and the request, and closes the dialog; cancel closes it
     * without changes.
     */
    private void showFlashTimeDialog() {
        final List<FlashInfo.LightningTimeInfo> lightningTimeInfoList = refreshOrderInfo.pelvavik_flash.lightning_reserve_time_list;
        BottomDialog showDialogUtil = new BottomDialog(mContext);
        showDialogUtil.show(new BottomDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(
                        R.layout.dialog_order_flash_time_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                ListView listView = view.findViewById(R.id.lv_flash_time);
                TextView tvDayOfdate = view.findViewById(R.id.tv_flash_day);
                ImageView ivCancel = view.findViewById(R.id.iv_cancel);
                final OrderFlashTimeAdapter flashTimeAdapter = new OrderFlashTimeAdapter(mContext);
                listView.setAdapter(flashTimeAdapter);
                if (lightningTimeInfoList != null && lightningTimeInfoList.size() != 0) {
                    tvDayOfdate.setText(lightningTimeInfoList.get(0).day);
                    flashTimeAdapter.resetData(lightningTimeInfoList.get(0).available_time_list);
                    flashTimeAdapter.setSelectPosition(flashSelectTimePosition);
                    flashTimeAdapter.setIsToday(lightningTimeInfoList.get(0).is_today);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        flashSelectTimePosition = position;
                        flashTimeAdapter.setSelectPosition(position);
                        setFlashTime(lightningTimeInfoList, position);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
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
     * A null or empty list makes this a no-op, leaving available_time unchanged. Slot 0 on a day
     * whose is_today is 0 gets the fixed immediate label; any other slot shows the day plus
     * time_limit, for example is_today 1 at position 2 shows the day and that slot's limit.
     */
    private void setFlashTime(List<FlashInfo.LightningTimeInfo> lightningTimeInfoList, int position) {
        if (lightningTimeInfoList == null || lightningTimeInfoList.size() == 0) {
            return;
        }
        FlashInfo.LightningTimeDetail selectTimeDetail = lightningTimeInfoList.get(0).available_time_list.get(position);
        FlashInfo.LightningTimeInfo lightningTimeInfo = lightningTimeInfoList.get(0);
        if (lightningTimeInfo.is_today == 0 && position == 0) {
            flashTimeTextView.setText("立即送达" + " " + selectTimeDetail.time_limit);
        } else {
            flashTimeTextView.setText(lightningTimeInfo.day + " " + selectTimeDetail.time_limit);
        }
        // This is the only place the chosen slot reaches the request, so both the dialog and the
        // refresh must pass through here.
        submitOrderRequest.available_time = selectTimeDetail;
    }

}
