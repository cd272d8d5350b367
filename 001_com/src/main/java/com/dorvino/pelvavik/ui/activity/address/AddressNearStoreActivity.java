/*
 * Shows the stores near the user's position in a list and lets the user open a store or mark one
 * as the usual shop. onCreate creates the list binder and starts location: with a cached position
 * it sends a reverse-geocode query and binds the list when the result arrives; without one it
 * binds the list at once. Every data request from the binder goes through openStoreDialog, which
 * posts the location request, fills the shared shops list and switches the lightning entry and
 * delivery text. Marking a usual shop calls the server, posts a bus event and clears the flag on
 * every other loaded shop. Bus events from other screens can replace the list or sync that flag.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.PoiHelper;
import com.dorvino.pelvavik.model.PoiInfo;
import com.dorvino.pelvavik.model.request.GetShopsRequest;
import com.dorvino.pelvavik.model.request.NearStoreSettingDefaultRequest;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.core.inter.ListViewDataBinder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;

/**
 * 门店列表，包含门店信息
 */
public class AddressNearStoreActivity extends AddressBaseStoreActivity implements View.OnClickListener, BusEventObserver {
    /**
     * Set from the first POI of the reverse-geocode result, or to an empty PoiInfo when the result
     * is null; it stays null when there is no cached location or the POI list is empty, and
     * openStoreDialog adds street and building names only when it is non-null.
     */
    private PoiInfo poiInfo;
    private boolean isFirst = true;
    /**
     * Backs item clicks by position; replaced by each successful store request and by the
     * EVENT_CHOOSE_SHOP_AREA bus event, and given to the binder as the same list so positions
     * match the rows.
     */
    private List<GetShopAddressResponse.ShopVo> shops;

    // 门店列表
    private ListViewDataBinder<GetShopAddressResponse.ShopVo> listViewDataBinder;

    private GeocodeSearch geoCoder; // 逆地理编码
    /**
     * Read from the intent; when true, a successful usual-shop update or a tap on the badge of the
     * current usual shop closes the screen.
     */
    private boolean isNeedFinish = false;
    /**
     * fromSearch and fromFilter decide whether an item click posts a bus event and closes, or
     * opens the store home page.
     */
    private boolean fromSearch;
    private boolean fromFilter;

    /**
     * Endpoint used by openStoreDialog; being protected, a subclass can point the same flow at
     * another path.
     */
    protected String getUrl() {
        return LeConstant.API.URL_BASE + "user/getLocationShops/";
    }

    /**
     * Hook called for each row after the distance is set and before the usual-shop badge is drawn;
     * it does nothing here.
     */
    protected void onAdapterViewAttach(int position, GetShopAddressResponse.ShopVo item, View container) {
    }

    /**
     * 附近门店列表
     */
    public class MyStoreListAdapter extends BasePagingFrameAdapter<GetShopAddressResponse.ShopVo> {

        public MyStoreListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_near_shop_item, parent, false);
        }

        @Override
        public void onViewAttach(int position, final GetShopAddressResponse.ShopVo item, View container) {
            TextView tvShowTitle = ViewHolder.get(container, R.id.textview_near_shop_item_shop_name);
            TextView tvShowSubTitle = ViewHolder.get(container, R.id.textview_near_shop_item_shop_tel);
            TextView tvShopAddress = ViewHolder.get(container, R.id.textview_near_shop_item_shop_address);
            TextView tvShopDistance = ViewHolder.get(container, R.id.textview_near_shop_item_shop_length);
            ImageView iconView = ViewHolder.get(container, R.id.imageview_near_shop_item_shop_pic);

            ImageView exactView = ViewHolder.get(container, R.id.imageview_near_shop_location);
            LinearLayout layoutSettingDefault = ViewHolder.get(container, R.id.layout_setting_default);
            ImageView imageSettingDefaut = ViewHolder.get(container, R.id.image_setting_default);
            TextView tvSettingDefaut = ViewHolder.get(container, R.id.textview_near_shop_item_shop_setting_default);

            tvShowTitle.setText(item.shop_name);
            tvShopAddress.setText(item.address);

            ImageHelper.with(AddressNearStoreActivity.this).load(ImageUrlUtils.getImageUrl(item.url, "https://www.shop.example/special/mall/"),
                    R.drawable.seat_adv288x231).into(iconView);
            tvShowSubTitle.setText(item.phone);

            // The distance string is only parsed when coordinates are present.
            if (!TextUtils.isEmpty(item.xcoordinate) && !TextUtils.isEmpty(item.ycoordinate)) {
                // Parsed only in this branch, so a shop without coordinates never has its distance
                // string read.
                Double distanceValue = Double.parseDouble(item.distance);
                DecimalFormat df = new DecimalFormat("#0.00");

                // Values up to 10 keep two decimals and larger ones are rounded to whole numbers:
                // "3.456" gives "3.46KM", "12.7" gives "13KM".
                if (distanceValue > 10) {
                    df = new DecimalFormat("#");
                }
                String distance = df.format(distanceValue);
                tvShopDistance.setText(distance + "KM");
                exactView.setVisibility(View.VISIBLE);
            } else {
                tvShopDistance.setText("");
                exactView.setVisibility(View.GONE);
            }

            onAdapterViewAttach(position, item, container);

            // Both branches set icon and text because row views are reused.
            if (item.is_default) {
                imageSettingDefaut.setBackgroundResource(R.drawable.public_check_on);
                tvSettingDefaut.setText("常购门店");
            } else {
                imageSettingDefaut.setBackgroundResource(R.drawable.public_check_un);
                tvSettingDefaut.setText("设为常购");
            }

            // 设置常逛门店
            layoutSettingDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the badge of the current usual shop only closes the screen when
                    // isNeedFinish is set; in every other case the update request is sent, even
                    // for a shop that is already the usual one.
                    if (item.is_default && isNeedFinish) {
                        finish();
                    } else {
                        settingDefaultStore(item);
                    }
                }
            });

        }
    }

    /**
     * Connects the binder to the content view; every page request ignores the page index and calls
     * openStoreDialog, so each load fetches the whole list again.
     */
    private void initListViewDataBinder() {
        listViewDataBinder.bind(
                this.mContentView,
                this,
                false,
                new ListViewDataBinder.IDataBinder<GetShopAddressResponse.ShopVo>() {
                    @NonNull
                    @Override
                    public BaseFrameAdapter<GetShopAddressResponse.ShopVo> initAdapter() {
                        return new MyStoreListAdapter(AddressNearStoreActivity.this.getContext());
                    }

                    @NonNull
                    @Override
                    public ListViewDataBinder.IDataProvider initDataProvider() {
                        return new ListViewDataBinder.IDataProvider() {

                            @Override
                            public void onDataRequest(int nextPageIndex) {
                                openStoreDialog();
                            }
                        };
                    }

                    @Override
                    public void onListViewSetter(@NonNull ListView listView) {

                        // White list background with a one-pixel divider taken from the padded
                        // divider drawable.
                        listView.setBackgroundColor(getResources().getColor(R.color.le_color_white));

                        listView.setDivider(getResources().getDrawable(R.drawable.space_divider_with_padding_left));
                        listView.setDividerHeight(1);
                    }
                }
        );
    }

    /**
     * 定位，获取当前位置附近的POI
     */
    private void initLocation() {

        // The listener must be set before startLocation, because the query result only arrives
        // through it.
        geoCoder = new GeocodeSearch(getContext());
        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A null result gives an empty PoiInfo, so the request later sends empty street
                // and building names; a result with no POIs leaves poiInfo as it was.
                if (regeocodeResult != null) {
                    List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();

                    if (poiItems != null && !poiItems.isEmpty()) {
                        PoiItem poiItem = poiItems.get(0);
                        poiInfo = PoiHelper.INSTANCE.poiItem2PoiInfo(poiItem);
                    }
                } else {
                    poiInfo = new PoiInfo();
                }

                // The list is bound here, after geocoding, only when checkPermission returns true;
                // otherwise no request is made from this path.
                if (checkPermission(true, PERMISSIONS_REQUEST_CODE_NEAR))
                    initListViewDataBinder();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        startLocation();
    }

    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 设置成常购门店
     */
    private void settingDefaultStore(final GetShopAddressResponse.ShopVo shopVo) {
        // Always sends is_default = 1 for the chosen shop, as a get request through the options.
        getDialogHUB().showTransparentProgress();
        String url = LeConstant.API.URL_BASE + "user/updateOftenShop/";

        NearStoreSettingDefaultRequest request = new NearStoreSettingDefaultRequest();
        request.is_default = 1;
        request.shop_id = shopVo.shop_id;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(AddressNearStoreActivity.this, options).post(url, request, BaseResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String responseText, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseText, httpContext);
                // Only code 0 counts as success; the progress view is dismissed below whether or
                // not it succeeded.
                if (httpContext.code == 0) {
                    BusManager.getDefault().postEvent("GET_OFTEN_BUY_STORE_INFO", shopVo);
                    if (isNeedFinish) {
                        // finish() does not return, so the local flags below are still updated
                        // before the screen closes.
                        finish();
                    }

                    shopVo.is_default = true; // 是否是常购

                    // 对自己以外的常购分店都修改为false
                    if (listViewDataBinder.getDataSetterImpl().getData() != null) {
                        for (GetShopAddressResponse.ShopVo loadedShop : listViewDataBinder.getDataSetterImpl().getData()) {
                            // Shops are matched by their string id, so only the chosen shop keeps
                            // its flag and every other loaded shop is cleared.
                            if (!loadedShop.shop_id.equals(shopVo.shop_id)) {
                                loadedShop.is_default = false;
                            }
                        }

                        listViewDataBinder.adapter.notifyDataSetChanged();
                    }


                }
                getDialogHUB().dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void startLocation() {
        // Without a cached location no geocode query is sent, so the list binder is bound here
        // directly and the request is made without street or building names.
        LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
        // No cached location: skip geocoding and bind straight away, subject to the same
        // permission check as the geocode callback.
        if(locationVo == null){
            if (checkPermission(true, PERMISSIONS_REQUEST_CODE_NEAR))
                initListViewDataBinder();
            return;
        }
        // Reverse geocode with a 200-metre radius in AMap coordinates; the answer comes back in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(locationVo.latitude, locationVo.longitude), 200, GeocodeSearch.AMAP);
        geoCoder.getFromLocationAsyn(query);
    }


    @Override
    public void onBusEvent(String type, Object obj) {
        // A chosen area replaces the list with a fresh copy, or with an empty list when obj is
        // null, and hides the lightning entry and the window.
        if (type.equals("EVENT_CHOOSE_SHOP_AREA")) {
            myViewHolder.intoLightningBtn.setVisibility(View.GONE);
            shops = new ArrayList<>();
            if (obj != null) {
                shops.addAll((List<GetShopAddressResponse.ShopVo>) obj);
            }
            listViewDataBinder.getDataSetterImpl().setData(shops, false);
            hideWindow();

        } else if ("EVENT_NEAR_STORE_OFTEN_STORE".equals(type)) {
            // Copies the usual-shop flag of the shop from the event onto the matching loaded shop
            // and clears it on all others, then redraws the rows.
            GetShopAddressResponse.ShopVo shopDetailVo = (GetShopAddressResponse.ShopVo) obj;
            // 对自己的常购分店设置true，其他都为false
            if (listViewDataBinder.getDataSetterImpl().getData() != null) {
                for (GetShopAddressResponse.ShopVo loadedShop : listViewDataBinder.getDataSetterImpl().getData()) {
                    if (shopDetailVo.shop_id.equals(loadedShop.shop_id)) {
                        loadedShop.is_default = shopDetailVo.is_default;
                    } else {
                        loadedShop.is_default = false;
                    }
                }

                listViewDataBinder.adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This progress view is dismissed in openStoreDialog when the first request succeeds.
        getDialogHUB().showProgress();

        listViewDataBinder = new ListViewDataBinder<>();
        initLocation();

        myViewHolder.chooseNearStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the list through the binder, which ends in openStoreDialog, only when
                // the permission check passes.
                if (checkPermission(true, PERMISSIONS_REQUEST_CODE_NEAR)) {
                    listViewDataBinder.requestData();
                }
            }
        });

        isNeedFinish = getIntent().getBooleanExtra("isNeedFinish", false);
        fromSearch = getIntent().getBooleanExtra("fromSearch", false);
        fromFilter = getIntent().getBooleanExtra("fromFilter", false);


        // 点击进门店主页
        myViewHolder.mStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetShopAddressResponse.ShopVo shopVO = shops.get(position);
                // From search or filter the chosen shop is posted to the caller's bus event and
                // the screen closes; otherwise the store home opens with the numeric id and the
                // source label.
                if (fromSearch || fromFilter) {
                    if (fromSearch) {
                        BusManager.getDefault().postEvent("EVENT_SHOP_FROM_SEARCH", shopVO);
                    } else if (fromFilter) {
                        BusManager.getDefault().postEvent("EVENT_SHOP_FROM_FILTER", shopVO);
                    }
                    finish();
                } else {
                    StoreHomeActivity.Companion.invokeActivity(getContext(), NumberUtil.str2Int(shopVO.shop_id), "其他");
                }
            }
        });

        // Each event is registered with a different bus accessor and unregistered in onDestroy
        // with the same one, so registration and removal pair up.
        BusManager.getInstance().register("EVENT_CHOOSE_SHOP_AREA", this);
        BusManager.getDefault().register("EVENT_NEAR_STORE_OFTEN_STORE", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("EVENT_CHOOSE_SHOP_AREA", this);
        BusManager.getDefault().unRegister("EVENT_NEAR_STORE_OFTEN_STORE", this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void openStoreDialog() {

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper helper = new LeHttpHelper(AddressNearStoreActivity.this, options);

        // Base location request from the parent class; the encoded street and building names below
        // are added to it.
        GetShopsRequest requestVo = fetchLbsRequestVo(false);

        if (poiInfo != null) {
            // Names are percent-encoded with Uri.encode, and an empty name is sent as an empty
            // string.
            requestVo.streetName = TextUtils.isEmpty(poiInfo.address) ? "" : Uri.encode(poiInfo.address);
            requestVo.buildingName = TextUtils.isEmpty(poiInfo.name) ? "" : Uri.encode(poiInfo.name);
        }

        helper.doPost(getUrl(), requestVo, GetShopAddressResponse.class,
                new ListViewDataBinder.SmartRequestListener(listViewDataBinder) {
                    @Override
                    public void onRequestSuccess(@NonNull String responseText, @NonNull HttpContext httpContext) {
                        // A response that arrives after the screen started closing is dropped, so
                        // no views are touched.
                        if (isFinishing()) {
                            return;
                        }
                        getDialogHUB().dismiss();
                        GetShopAddressResponse response = (GetShopAddressResponse) httpContext.getResponseObject();

                        // Only the first city and its first district are read; every other entry
                        // in the body is ignored.
                        GetShopAddressResponse.CityVo[] cityVos = response.body;
                        if (cityVos.length > 0) {
                            myViewHolder.addressTextView.setText("附近门店");
                            shops = Arrays.asList(cityVos[0].districts[0].shops);
                            if (!shops.isEmpty()) {
                                // Whether the lightning entry shows depends only on the first shop
                                // in the list.
                                if (shops.get(0).meet_shop_tag) { // 可直通闪电
                                    ViewUtil.setViewVisibility(View.VISIBLE, myViewHolder.intoLightningBtn);
                                    if (!TextUtils.isEmpty(cityVos[0].user_address)) {
                                        StringBuilder builder = new StringBuilder();
                                        Formatter formatter = new Formatter(builder);
                                        // The %1s width is one, so the user address is printed in
                                        // full after the prefix.
                                        formatter.format("可配送至-%1s", cityVos[0].user_address);
                                        myViewHolder.expressTo.setText(builder.toString());
                                    }
                                } else { // 不可直通闪电
                                    ViewUtil.setViewVisibility(View.GONE, myViewHolder.intoLightningBtn);
                                }
                            }

                            // The data is handed to the binder only when the binder, the list and
                            // its data setter all exist.
                            if (listViewDataBinder != null && shops != null && listViewDataBinder.getDataSetterImpl() != null) {
                                listViewDataBinder.getDataSetterImpl().setData(shops, false);
                            }

                            hideWindow();

                        } else {
                            // An empty body keeps the old list, shows a toast and opens the window
                            // so the user can pick another place.
                            ToastUtils.showMessage(AddressNearStoreActivity.this, "附近没有门店，请选择");
                            showWindow();
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
