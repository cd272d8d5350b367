/*
 * Screen for creating or editing a delivery address, opened for a result through one of the
 * instance helpers. initData reads the caller tag, the intent type and an optional AddressVo, and
 * pre-fills the form and the region map from that address. Picking a region fills addressMap and
 * clears any map point. The map row opens AddressMapActivity with request code 1, and
 * onActivityResult stores the chosen point and coordinates. Submit validates the form into an
 * AddAddressRequest, posts it, broadcasts the returned list on the bus and finishes; onDestroy may
 * post a finish event depending on isSubmitAddressFinish and intentType.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.comm.view.OrderSubmitAddressDialog;
import com.dorvino.pelvavik.comm.view.SelectAddressDialog;
import com.dorvino.pelvavik.model.MapPoiInfoVo;
import com.dorvino.pelvavik.model.MapPointVo;
import com.dorvino.pelvavik.model.SelectAddressVo;
import com.dorvino.pelvavik.model.request.AddAddressRequest;
import com.dorvino.pelvavik.model.response.GetAddressListResponse;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 新建地址的界面
 *
 */
public class AddressNewActivity extends BaseActivity implements View.OnClickListener, BusEventObserver {

    /**
     * Request code used by all three instance helpers, so callers can match this screen's result
     * in their own onActivityResult.
     */
    public static final int REQUEST_CODE = 11200;

    /**
     * Values for the "from" extra. FROM_LIGHTING makes submit attach the flash shop id, and these
     * two, like "order", make a successful submit post the newest address.
     */
    public static final String FROM_HOME = "FROM_HOME";
    public static final String FROM_LIGHTING = "FROM_LIGHTING";
    private static final int CODE_LIGHTING_OVERSTEP = 202009;
    protected TextView addressAreaTextView;
    protected EditText addressDetailEditText;
    /**
     * Parsed from the passed address. 0 means a new address; any nonzero value is sent as
     * address_id on submit.
     */
    public long addressId;
    /**
     * Caller tag from the "from" extra. "order" leaves the door-number field empty on prefill and
     * sets alone = "1" in the request.
     */
    public String mFromPage;
    protected EditText addressMobileEditText;
    protected EditText addressNameEditText;
    protected Button submitButton;
    /**
     * Kept as strings. They are set from the edited address, replaced by a map pick, and emptied
     * when the region changes.
     */
    protected String latitude, longitude;
    protected TextView poiNameView;
    protected TextView poiAddressView;
    protected View poiLayout;
    /**
     * city and keyword are filled by setMapInfo right before the map screen is opened.
     */
    protected String city;
    protected String keyword;
    /**
     * Defaults to 1 when the extra is missing; a value of 4 suppresses the EVENT_FINISH_ADDRESS
     * post in onDestroy.
     */
    private int intentType;
    /**
     * Keys of addressMap for the three region levels: province, city and area.
     */
    protected static final String INDEX_ADDRESS_PROVINCE_FLAG = "INDEX_ADDRESS_PROVINCE_FLAG";
    protected static final String INDEX_ADDRESS_CITY_FLAG = "INDEX_ADDRESS_CITY_FLAG";
    protected static final String INDEX_ADDRESS_AREA_FLAG = "INDEX_ADDRESS_AREA_FLAG";
    /**
     * Set only when a successful submit posts EVENT_ADD_LATEST_ADDRESS; onDestroy reads it.
     */
    private boolean isSubmitAddressFinish = false;
    private OrderSubmitAddressDialog changeAddressDialog;
    /**
     * Point returned by the map screen. When it is non-null, its name and address win over the
     * view text when the request is built.
     */
    private MapPoiInfoVo poiInfo;
    /**
     * Holds the three region levels under the INDEX_ADDRESS_* keys, and values may be null. It is
     * created in onCreate before initData uses it, and cleared and nulled in onDestroy.
     */
    protected Map<String, SelectAddressVo> addressMap;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_new_address;
    }

    /**
     * Opens the screen for a new address, passing only the caller tag.
     */
    public static void instance(Context context, String fromWhere) {
        Intent intent = new Intent();
        intent.putExtra("from", fromWhere);
        NavigationUtil.navigationToForResult(context, AddressNewActivity.class, intent, REQUEST_CODE);
    }

    /**
     * Opens the screen to edit addressInfo; initData copies its fields into the form and its id
     * into addressId.
     */
    public static void instance(Context context, String fromWhere, AddressVo addressInfo) {
        Intent intent = new Intent();
        intent.putExtra("from", fromWhere);
        intent.putExtra("addressInfo", addressInfo);
        NavigationUtil.navigationToForResult(context, AddressNewActivity.class, intent, REQUEST_CODE);
    }

    /**
     * Opens the screen for a new address and also passes an intent type, which initData reads.
     */
    public static void instance(Context context, String fromWhere, int intentType) {
        Intent intent = new Intent();
        intent.putExtra("from", fromWhere);
        intent.putExtra("intentType", intentType);
        NavigationUtil.navigationToForResult(context, AddressNewActivity.class, intent, REQUEST_CODE);
    }

    /**
     * 提交地址信息（AddAddressRequest），校验不通过时返回 null
     */
    protected AddAddressRequest getRequestParams(String shopId) {
        String userName = addressNameEditText.getText().toString().trim();
        String userPhone = addressMobileEditText.getText().toString().trim();
        String area = addressAreaTextView.getText().toString();
        String detail = addressDetailEditText.getText().toString().trim();

        String poiName = poiNameView.getText().toString().trim();
        String poiAddress = poiAddressView.getText().toString().trim();

        // A map point picked in this session overrides the text shown in the views. Picking a new
        // region clears it together with the views.
        if (poiInfo != null) {
            poiName = poiInfo.poi_name;
            poiAddress = poiInfo.poi_address;
        }
        // add_detail joins POI address, POI name and door number with no separator; e.g. "Road 5",
        // "Tower A" and "Room 3" give "Road 5Tower ARoom 3".
        String addressDetail = poiAddress + poiName + detail;

        // All five values must be non-empty. An empty poiName means no point was prefilled or
        // picked, so the user has to choose one on the map before submitting.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(area) || TextUtils.isEmpty(detail)
                || TextUtils.isEmpty(poiName)) {
            ToastUtils.showMessage(this, "请填写完整信息");

            return null;
        }

        // Length is counted in chars after trimming; e.g. a one-character name is rejected, while
        // two to fifteen characters pass.
        if (userName.length() < 2 || userName.length() > 15) {
            ToastUtils.showMessage(this, "收货人长度为2到15位");
            return null;
        }

        // Only the length and the first character are checked; e.g. "13800000000" passes, while
        // "23800000000" or a 10-digit number fails.
        if (!(userPhone.length() == 11 && userPhone.startsWith("1"))) {
            ToastUtils.showMessage(this, "手机号格式不正确");
            return null;
        }

        AddAddressRequest requestParams = new AddAddressRequest();
        requestParams.consignee = userName;
        requestParams.mobile = userPhone;
        requestParams.poi_name = poiName;
        requestParams.poi_address = poiAddress;
        requestParams.door_number = detail;
        requestParams.add_detail = addressDetail;
        requestParams.shop_id = shopId;
        requestParams.latitude = latitude;
        requestParams.longitude = longitude;


        // Region names and ids come from addressMap; a level that is missing or null leaves that
        // name/id pair unset on the request.
        SelectAddressVo p = addressMap.get(INDEX_ADDRESS_PROVINCE_FLAG);
        if (p != null) {
            requestParams.province = p.name;
            requestParams.province_id = p.id;
        }
        SelectAddressVo c = addressMap.get(INDEX_ADDRESS_CITY_FLAG);
        if (c != null) {
            requestParams.city = c.name;
            requestParams.city_id = c.id;
        }
        SelectAddressVo d = addressMap.get(INDEX_ADDRESS_AREA_FLAG);
        if (d != null) {
            requestParams.area = d.name;
            requestParams.area_id = d.id;
        }
        requestParams.post_code = "";

        // With addressId still 0 no id is sent, and the request goes out as a new address.
        if (0 != addressId) { // 编辑地址的情况才会进入
            requestParams.address_id = addressId;
        }

        if (null != mFromPage && mFromPage.equals("order")) {
            requestParams.alone = "1";
        }
        return requestParams;
    }

    public void initData() {
        // initData runs after initView in onCreate, so the views it fills already exist.
        mFromPage = getIntent().getStringExtra("from");
        intentType = getIntent().getIntExtra("intentType", 1);

        AddressVo address = getIntent().getParcelableExtra("addressInfo");
        // With no address passed there is nothing to prefill: the fields stay empty and addressId
        // stays 0.
        if (address == null) {
            return;
        }

        // The map has to be filled before getAddressAreaInfo builds the region text from it.
        initAddressMap(address);
        String name = address.consignee;
        String mobile = address.mobile;
        String area = getAddressAreaInfo();

        String door_number = address.door_number;
        String add_detail = address.add_detail;
        String poiName = address.poi_name;
        String poiAddress = address.poi_address;

        addressNameEditText.setText(name);
        addressMobileEditText.setText(mobile);
        addressAreaTextView.setText(area);
        // For an order caller the door-number field starts empty. Otherwise it shows door_number,
        // falling back to the whole add_detail when no door number was stored.
        if ("order".equals(mFromPage)) {
            addressDetailEditText.setText("");
        } else {
            addressDetailEditText.setText(TextUtils.isEmpty(door_number) ? add_detail : door_number);
        }

        poiNameView.setText(poiName);
        poiAddressView.setText(poiAddress);

        // Each POI line is hidden when its text is empty, and the whole row is hidden when both
        // are empty; onActivityResult and resetPoiInfo apply the same rule.
        if (TextUtils.isEmpty(poiName)) {
            poiNameView.setVisibility(View.GONE);
        } else {
            poiNameView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(poiAddress)) {
            poiAddressView.setVisibility(View.GONE);
        } else {
            poiAddressView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(poiName) && TextUtils.isEmpty(poiAddress)) {
            poiLayout.setVisibility(View.GONE);
        } else {
            poiLayout.setVisibility(View.VISIBLE);
        }

        // A missing or non-numeric id falls back to 0, so submitting then creates a new address
        // instead of editing one.
        try {
            addressId = Long.parseLong(address.address_id);
        } catch (Exception e) {
            addressId = 0;
        }

        latitude = address.latitude;
        longitude = address.longitude;
    }

    public void initView() {
        addressNameEditText = (EditText) findViewById(R.id.edittext_new_address_name);
        addressMobileEditText = (EditText) findViewById(R.id.edittext_new_address_mobile);
        addressAreaTextView = (TextView) findViewById(R.id.textview_new_address_area);
        addressDetailEditText = (EditText) findViewById(R.id.edittext_new_address_detail);
        submitButton = (Button) findViewById(R.id.button_new_address_submit);
        poiLayout = findViewById(R.id.ll_poi_layout);
        poiNameView = findViewById(R.id.tv_poi_name);
        poiAddressView = findViewById(R.id.tv_poi_address);
        // With horizontal scrolling off and no line limit, the detail text wraps over as many
        // lines as it needs.
        addressDetailEditText.setHorizontallyScrolling(false);
        addressDetailEditText.setMaxLines(Integer.MAX_VALUE); // editText 多行显示

        // Only these three views send their clicks to onClick.
        ViewHelper.get(this).id(R.id.layout_new_address_area, R.id.button_new_address_submit, R.id.rl_map_layout).listener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick passes to AddressMapActivity.invokeActivity; any other
        // result is passed to super only.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String poiName = "";
            String poiAddress = "";
            String latitude = "";
            String longitude = "";

            /*
             * Poi的名称、地址、经纬度
             */
            poiInfo = data.getParcelableExtra(AddressMapActivity.RESULT_MAP_POI_BUNDLE);
            // If the extra is missing, all four values stay empty. The POI row is then hidden and
            // the stored coordinates are cleared.
            if (poiInfo != null) {
                poiName = poiInfo.poi_name;
                poiAddress = poiInfo.poi_address;
                latitude = poiInfo.latitude;
                longitude = poiInfo.longitude;
            }

            if (TextUtils.isEmpty(poiName)) {
                poiNameView.setVisibility(View.GONE);
            } else {
                poiNameView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(poiAddress)) {
                poiAddressView.setVisibility(View.GONE);
            } else {
                poiAddressView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(poiName) && TextUtils.isEmpty(poiAddress)) {
                poiLayout.setVisibility(View.GONE);
            } else {
                poiLayout.setVisibility(View.VISIBLE);
            }
            poiNameView.setText(poiName);
            poiAddressView.setText(poiAddress);
            // The fields are overwritten even with empty strings, which replaces any coordinates
            // prefilled from the edited address.
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_new_address_area:
                final SelectAddressDialog addressDialog = new SelectAddressDialog();
                addressDialog.setCallback(new SelectAddressDialog.Callback() {

                    @Override
                    public void callback(LinkedList<SelectAddressVo> list) {
                        // A two-level pick is padded by repeating its first entry at the front, so
                        // [A, B] becomes [A, A, B] and the levels line up as province A, city A,
                        // area B. A one-item list [A] becomes [A, A] and leaves the area null.
                        if (list.size() < 3) {
                            SelectAddressVo lastData = list.getFirst();
                            list.addFirst(lastData);
                        }
                        initAddressMap(list);
                        String area = getAddressAreaInfo();
                        addressAreaTextView.setText(area);

                        // A new region makes the old map point stale, so the POI and coordinates
                        // are cleared and must be picked again.
                        resetPoiInfo();

                        addressDialog.dismiss();
                    }
                });
                addressDialog.show(getSupportFragmentManager(), "address");
                break;
            case R.id.button_new_address_submit:
                AddAddressRequest requestParams;

                // The shop id is sent only for the lighting caller with a non-empty stored id; in
                // every other case an empty string is sent.
                String shopId = FlashOperation.getFlashShopId(this);
                if (FROM_LIGHTING.equals(mFromPage) && !TextUtils.isEmpty(shopId)) {
                    requestParams = getRequestParams(shopId);
                } else {
                    requestParams = getRequestParams("");
                }
                // A null result means validation failed and a toast has already been shown.
                if (requestParams != null) {
                    submitAddress(requestParams);
                }
                break;

            case R.id.rl_map_layout:
                String area = addressAreaTextView.getText().toString();
                // The map screen is opened only after a region is chosen, since setMapInfo takes
                // its city and keyword from that region.
                if (TextUtils.isEmpty(area)) {
                    ToastUtils.showMessage(this, "请先选择所在地区");
                    // This early return skips the tracking call at the end of the method, so the
                    // click is tracked here instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setMapInfo();
                MapPointVo mapInfo = new MapPointVo();
                mapInfo.city = city;
                mapInfo.keyword = keyword;
                // Empty or unparsable coordinates fall back to 0.0, which is the case after a
                // region change has reset them to "".
                double lat = 0;
                double lng = 0;
                try {
                    lat = Double.parseDouble(latitude);
                } catch (Exception e) {
                }
                try {
                    lng = Double.parseDouble(longitude);
                } catch (Exception e) {
                }
                mapInfo.latitude = lat;
                mapInfo.longitude = lng;
                AddressMapActivity.invokeActivity(this, mapInfo, 1);
                break;

            default:
                break;
        }
        // Reached by every click that does not take the early return above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusManager.getDefault().register("EVENT_CHOOSE_AREA_RESULT", this);
        navigationController.setTitle("新建地址");

        // The map must exist before initData, which may fill it from the passed address.
        addressMap = new HashMap<>();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != addressMap) {
            addressMap.clear();
            addressMap = null;
        }
        // Skipped when a confirmed address was posted or intentType is 4. A successful submit
        // whose caller is not order, lighting or home, or that returns an empty list, leaves the
        // flag false, so the event is still posted.
        if (!isSubmitAddressFinish && intentType != 4) {
            BusManager.getInstance().postEvent("EVENT_FINISH_ADDRESS", "");
        }
        BusManager.getInstance().unRegister("EVENT_CHOOSE_AREA_RESULT", this);
    }

    /**
     * 提交地址，成功后发送地址事件并关闭界面
     *
     */
    protected void submitAddress(BaseRequest requestParams) {
        RequestOptions mRequestOptions = new RequestOptions();
        // The helper's own toasts are turned off; on failure the listener shows the server message
        // itself.
        mRequestOptions.toastDisplay(false);
        mRequestOptions.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, mRequestOptions);
        // The progress overlay stays up until the completion callback dismisses it.
        getDialogHUB().showTransparentProgress();
        httpHelper.doPost(LeConstant.API.URL_BASE + "user/postAddress/", requestParams, GetAddressListResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String info, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(info, httpContext);
                getDialogHUB().dismiss();
                GetAddressListResponse mCallBackResponse = (GetAddressListResponse) httpContext.getResponseObject();
                // res_code 0 means success. Any other code shows header.message and keeps the
                // screen open so the user can correct the input.
                if (mCallBackResponse.header.res_code == 0) {
                    if ("order".equals(mFromPage) || FROM_LIGHTING.equals(mFromPage) || FROM_HOME.equals(mFromPage)) {
                        AddressVo[] addressList = mCallBackResponse.body.address_list;

                        // The first entry of the returned list is treated as the newest address.
                        if (addressList.length != 0) {
                            AddressVo lastAddress = addressList[0];
                            isSubmitAddressFinish = true;
                            BusManager.getDefault().postEvent("EVENT_ADD_LATEST_ADDRESS", lastAddress);
                        }
                    }
                    // The full list is posted for every caller on success, and then the screen
                    // finishes.
                    BusManager.getDefault().postEvent("SUBMIT_ORDER_ADDRESS", mCallBackResponse.body.address_list);
                    finish();
                } else {
                    ToastUtils.showMessage(getActivity(), mCallBackResponse.header.message);
                }
            }
        });
    }


    /**
     * 初始化 addressMap，用于传值,key应该是 INDEX_ADDRESS_PROVINCE_FLAG,INDEX_ADDRESS_CITY_FLAG,INDEX_ADDRESS_AREA_FLAG
     *
     */
    private void initAddressMap(List<SelectAddressVo> sourceList) {
        if (sourceList == null) {
            return;
        }

        // Always writes exactly three slots, and positions past the end of the list store null;
        // e.g. a two-item list leaves the area key mapped to null.
        int len = sourceList.size();
        for (int index = 0; index < 3; index++) {
            SelectAddressVo vo = null;
            if (index < len) {
                vo = sourceList.get(index);
            }
            if (index == 0) {
                addressMap.put(INDEX_ADDRESS_PROVINCE_FLAG, vo);
            } else if (index == 1) {
                addressMap.put(INDEX_ADDRESS_CITY_FLAG, vo);
            } else if (index == 2) {
                addressMap.put(INDEX_ADDRESS_AREA_FLAG, vo);
            }
        }
    }

    /**
     * Builds all three levels from the saved address, so each key gets a non-null entry even when
     * some address fields are empty.
     */
    private void initAddressMap(AddressVo addressVo) {
        if (addressVo == null) {
            return;
        }

        SelectAddressVo provinceSelectVo = new SelectAddressVo();
        provinceSelectVo.name = addressVo.province;
        provinceSelectVo.id = addressVo.province_id;
        addressMap.put(INDEX_ADDRESS_PROVINCE_FLAG, provinceSelectVo);

        SelectAddressVo citySelectVo = new SelectAddressVo();
        citySelectVo.name = addressVo.city;
        citySelectVo.id = addressVo.city_id;
        addressMap.put(INDEX_ADDRESS_CITY_FLAG, citySelectVo);

        SelectAddressVo areaSelectVo = new SelectAddressVo();
        areaSelectVo.name = addressVo.area;
        areaSelectVo.id = addressVo.area_id;
        addressMap.put(INDEX_ADDRESS_AREA_FLAG, areaSelectVo);
    }

    /**
     * Joins the region names with single spaces, and the trailing space is trimmed. The province
     * is left out when CitiesHelper.isMunicipality matches its name; e.g. a non-municipality
     * province P with levels P, C, D gives "P C D".
     */
    private String getAddressAreaInfo() {
        StringBuilder areaBuilder = new StringBuilder("");
        if (addressMap != null) {
            // 省
            SelectAddressVo provinceVo = addressMap.get(INDEX_ADDRESS_PROVINCE_FLAG);
            if (!CitiesHelper.isMunicipality(provinceVo.name) && provinceVo != null) {
                areaBuilder.append(provinceVo.name).append(" ");
            }
            // 市
            SelectAddressVo cityVo = addressMap.get(INDEX_ADDRESS_CITY_FLAG);
            if (cityVo != null) {
                areaBuilder.append(cityVo.name).append(" ");
            }
            // 区县
            SelectAddressVo districtVo = addressMap.get(INDEX_ADDRESS_AREA_FLAG);
            if (districtVo != null) {
                areaBuilder.append(districtVo.name).append(" ");
            }
        }
        return areaBuilder.toString().trim();
    }

    @Override
    public void onBusEvent(String paramString, Object paramObject) {

    }

    /**
     * Clears the map point: it hides both POI lines and the row, empties their text, and drops
     * poiInfo and the coordinates. getRequestParams then rejects submission until a new point is
     * picked.
     */
    private void resetPoiInfo() {
        String poiName = "";
        String poiAddress = "";

        if (TextUtils.isEmpty(poiName)) {
            poiNameView.setVisibility(View.GONE);
        } else {
            poiNameView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(poiAddress)) {
            poiAddressView.setVisibility(View.GONE);
        } else {
            poiAddressView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(poiName) && TextUtils.isEmpty(poiAddress)) {
            poiLayout.setVisibility(View.GONE);
        } else {
            poiLayout.setVisibility(View.VISIBLE);
        }
        poiNameView.setText("");
        poiAddressView.setText("");
        poiInfo = null;
        latitude = "";
        longitude = "";
    }

    /**
     * Works out the map search scope. For a municipality, the province name becomes city and the
     * city-level name becomes keyword; otherwise the city-level name is city and the area-level
     * name is keyword. E.g. non-municipality [P, C, D] gives city C and keyword D, while a padded
     * municipality pick [M, M, D] gives city M and keyword M.
     */
    private void setMapInfo() {
        String cityName = "";
        String areaName = "";

        // Reset first, so a null map leaves empty strings instead of the values from the previous
        // call.
        city = "";
        keyword = "";
        if (addressMap == null) {
            return;
        }
        SelectAddressVo cityVo = addressMap.get(INDEX_ADDRESS_PROVINCE_FLAG);
        if (cityVo != null) {
            if (CitiesHelper.isMunicipality(cityVo.name)) {
                cityName = cityVo.name;
            }
        }
        cityVo = addressMap.get(INDEX_ADDRESS_CITY_FLAG);
        if (cityVo != null) {
            String cityVoName = cityVo.name;
            if (TextUtils.isEmpty(cityName)) {
                cityName = cityVoName;
            } else {
                areaName = cityVoName;
            }
        }

        cityVo = addressMap.get(INDEX_ADDRESS_AREA_FLAG);
        if (cityVo != null) {
            String cityVoName = cityVo.name;
            if (TextUtils.isEmpty(areaName)) {
                areaName = cityVoName;
            }
        }
        city = cityName;
        keyword = areaName;
    }
}
