/*
 * Shows a panel for choosing a city and then a district, filled from one of two server lists: shop
 * addresses queried with the device location, or a two-level pickup address list when isO2o is
 * set. A click on the choose-store layout first checks location permission, through XXPermissions
 * or the system permission callback. Then openStoreDialog(true) or openZitiDialog fetches data,
 * reveals the panel through showWindow and binds a city ListView and a district GridView through
 * updateUi or updateZitiUi. Tapping a city re-renders with the new cityPosition, and tapping a
 * district sets the address text and posts EVENT_CHOOSE_SHOP_AREA on the BusManager bus. The
 * fields count, cityPosition and isShow are shared by these callbacks and decide whether a
 * response is shown and which city is highlighted.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.GetShopsRequest;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.model.response.GetZitiAddressResponse;
import com.dorvino.pelvavik.ui.activity.flash.LightningHomeActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

public class AddressBaseStoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the views looked up once in initView; every field is null until initView runs, so
     * showWindow, hideWindow and the grid click handlers depend on onCreate having finished.
     */
    public class MyViewHolder {
        public TextView addressTextView;
        public ListView mStoreListView;
        public LinearLayout chooseStoreLayout;
        public LinearLayout chooseStoreDialog;
        public LinearLayout bottomDialogLauout;
        public RelativeLayout chooseNearStore;
        public TextView expressTo;
        public RelativeLayout intoLightningBtn;
    }


    /**
     * Request code carried through checkPermission and the permission callbacks; after a grant,
     * BASE leads to openStoreDialog(true).
     */
    protected int PERMISSIONS_REQUEST_CODE_BASE = 0x1;
    /**
     * NEAR leads to the no-argument openStoreDialog, which does nothing in this class but can be
     * overridden.
     */
    protected int PERMISSIONS_REQUEST_CODE_NEAR = 0x2;
    public MyViewHolder myViewHolder;
    /**
     * Mirrors whether chooseStoreDialog is visible; it is written only by showWindow and
     * hideWindow and read by onClick to toggle the panel.
     */
    public boolean isShow = false;
    /**
     * Body of the latest shop response; it is stored even when the count check keeps the panel
     * from updating.
     */
    public GetShopAddressResponse.CityVo[] cityVos;
    public GetZitiAddressResponse.ZitiCityVo[] zitiCityVos;
    /**
     * Counts completed responses of both requests together. A response updates the UI only when
     * count is even before the increment: with count 0 the first response shows the panel, the
     * second (count 1) only stores data, and the third (count 2) shows it again.
     */
    public int count;
    /**
     * Index of the selected city; it starts at 0, is set by city taps and is passed to the next
     * fetch so the highlight survives reopening.
     */
    public int cityPosition = 0;
    /**
     * Selects the pickup-address request in onClick; this class never sets it to true.
     */
    public boolean isO2o = false;



    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_near_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("身边门店");
        // Fills myViewHolder and sizes the bottom panel, which every later click path relies on.
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Index into grantResults that keeps each result paired with its permission string.
        int i = 0;
        for (String permission : permissions) {
            int result = grantResults[i];
            if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                if (PermissionManager.isDenied(result)) {

                    // The system returns false here once asking again would not show a prompt, so
                    // the retry button is offered only while a new request can still reach the
                    // user.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");

                    if (showRequestPermission) {
                        builder.setMessage("定位失败，我们无法为您自动定位最近的门店，请允许我们获取定位权限");
                        builder.setPositiveButton("去允许", (dialog, which) -> {
                            // Requests the permission again; its result comes back into this
                            // method.
                            PermissionManager.requestPermission(getActivity(), new String[]{permission});
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            // checkPermission with false returns true without checking, so
                            // cancelling still loads the list, and fetchLbsRequestVo then sends no
                            // device coordinates.
                            if (checkPermission(false, requestCode)) {
                                if (requestCode == PERMISSIONS_REQUEST_CODE_BASE) {
                                    openStoreDialog(true);
                                } else if (requestCode == PERMISSIONS_REQUEST_CODE_NEAR) {
                                    openStoreDialog();
                                }
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.show();
                    } else {
                        builder.setMessage("定位失败，我们无法为您自动定位最近的门店，请允许我们获取定位权限");
                        // Without a rationale only an acknowledgement button is shown, and it
                        // loads the list the same way as cancel does.
                        builder.setNegativeButton("我知道了", (dialog, which) -> {
                            if (checkPermission(false, requestCode)) {
                                if (requestCode == PERMISSIONS_REQUEST_CODE_BASE) {
                                    openStoreDialog(true);
                                } else if (requestCode == PERMISSIONS_REQUEST_CODE_NEAR) {
                                    openStoreDialog();
                                }
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.show();
                    }
                } else {
                    // checkPermission(true) returns false and starts an XXPermissions request when
                    // the grant is not visible there, and in that case its callback opens the
                    // dialog instead.
                    if (checkPermission(true, requestCode)) {
                        if (requestCode == PERMISSIONS_REQUEST_CODE_BASE) {
                            openStoreDialog(true);
                        } else if (requestCode == PERMISSIONS_REQUEST_CODE_NEAR) {
                            openStoreDialog();
                        }
                    }
                }
            }
            i++;
        }

    }

    /**
     * With isByUser false it always returns true. With true it returns true when XXPermissions
     * reports fine location granted; otherwise it returns false at once and asynchronously
     * requests fine and coarse location, opening the dialog for requestCode from onGranted.
     * Callers open the dialog themselves only on a true return, so each path opens it once.
     */
    protected boolean checkPermission(boolean isByUser, final int requestCode) {
        boolean hasPermission = true;
        if (isByUser) {
            if (XXPermissions.isGranted(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                hasPermission = true;
            } else {
                hasPermission = false;
                XXPermissions.with(this)
                        .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Passing false skips the re-check, so a partial grant such as
                                // coarse only does not request the permission again.
                                if (checkPermission(false, requestCode)) {
                                    if (requestCode == PERMISSIONS_REQUEST_CODE_BASE) {
                                        openStoreDialog(true);
                                    } else if (requestCode == PERMISSIONS_REQUEST_CODE_NEAR) {
                                        openStoreDialog();
                                    }
                                }
                            }
                        });
            }
        }

        return hasPermission;
    }

    /**
     * Shows a transparent progress HUD and sends user/getAdderssShops/ with
     * fetchLbsRequestVo(true) through a SimpleCacheAdapter wrapped around LeHttpHelper. On
     * completion it dismisses the HUD, stores the body in cityVos and, when count allows, shows
     * the panel or a toast.
     */
    public void openStoreDialog(boolean isRequestDialog) {
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setRequestType("get"); // 如果是 GET 方法发起请求，需要加上此一行
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        SimpleCacheAdapter httpAdapter = new SimpleCacheAdapter(this, httpHelper);
        httpAdapter.doPost(LeConstant.API.URL_BASE + "user/getAdderssShops/", fetchLbsRequestVo(true), GetShopAddressResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String content, HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                getDialogHUB().dismiss();
                // A res_code of 0 leads to the panel; any other value shows header.message as a
                // toast instead.
                GetShopAddressResponse getShopAddressResponse = (GetShopAddressResponse) httpContext.getResponseObject();
                cityVos = getShopAddressResponse.body;
                if (count % 2 == 0) {
                    if (getShopAddressResponse.header.res_code == 0) {
                        showWindow();
                        // Passes the stored cityPosition, so the city picked before reopening
                        // stays highlighted.
                        updateUi(Arrays.asList(getShopAddressResponse.body), cityPosition);
                    } else {
                        ToastUtils.showMessage(AddressBaseStoreActivity.this, getShopAddressResponse.header.message);
                    }
                }
                count++;
            }
        });
    }

    public void openStoreDialog() {
    }

    /**
     * Builds the shop query with longitude in xcoordinate and latitude in ycoordinate, as strings.
     * Coordinates are filled only when fine location is granted; otherwise they stay as
     * GetShopsRequest initialises them. For example, longitude 121.5 and latitude 31.2 give
     * "121.5" and "31.2".
     */
    protected GetShopsRequest fetchLbsRequestVo(boolean isDefault) {
        //获取定位
        GetShopsRequest requestVo = new GetShopsRequest();
        //前提是有权限
        if (PermissionManager.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            LocationHelper.LocationVo location = LocationHelper.getInstance().locationObject;
            // A value of exactly 0 on either axis counts as no fix. isDefault then chooses between
            // fixed fallback coordinates and explicit nulls.
            if ((location.longitude != 0) && (location.latitude != 0)) {
                requestVo.xcoordinate = "" + (location.longitude);
                requestVo.ycoordinate = "" + (location.latitude);
            } else if (isDefault) {
                requestVo.xcoordinate = "116.499639";
                requestVo.ycoordinate = "39.921001";
            } else {
                requestVo.xcoordinate = null;
                requestVo.ycoordinate = null;
            }
        }
        return requestVo;
    }

    /**
     * Reuses the city adapter already on the ListView, so cityList is added only on the first
     * call; later calls from city taps or reopening only move the highlight. The grid gets a fresh
     * adapter on each call, holding the districts of the selected city. Both listeners are
     * reattached on each call so they capture the current list and position.
     */
    private void updateUi(final List<GetShopAddressResponse.CityVo> cityList, final int cityPosition) {
        final ListView listView = (ListView) findViewById(R.id.listview_store_city);
        final GridView gridView = (GridView) findViewById(R.id.gridview_store_area);

        //listview
        CityListAdapter cityListAdapter = (CityListAdapter) listView.getAdapter();
        if (cityListAdapter == null) {
            cityListAdapter = new CityListAdapter(this);
            listView.setAdapter(cityListAdapter);
            cityListAdapter.addData(cityList);
        }
        cityListAdapter.setSelectPosition(cityPosition);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scrolls two rows past the tapped city so the cities below it come into view,
                // clamped to the list size. For example, with 10 cities a tap on 3 scrolls to 5,
                // and a tap on 9 scrolls to 10 because 11 is not below 10.
                int scrollPosition = 0;
                int modeCount = 2;
                if (position + modeCount < cityList.size()) {
                    scrollPosition = position + modeCount;
                } else {
                    scrollPosition = cityList.size();
                }
                // Stored on the activity so the next fetch restores this city. The recursive
                // updateUi call then rebinds the grid to its districts.
                AddressBaseStoreActivity.this.cityPosition = position;
                int firstPosition = listView.getFirstVisiblePosition();
                // Tapping the top visible row scrolls two rows up instead, so earlier cities show;
                // with first visible 4 and a tap on 4, it scrolls to 2.
                if (firstPosition == position) {
                    scrollPosition = firstPosition - 2;
                }
                listView.setSmoothScrollbarEnabled(true);
                listView.smoothScrollToPosition(scrollPosition);
                updateUi(cityList, position);
                //Sensor LE_CLICK  EVENT
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        //gridView
        BaseFrameAdapter<GetShopAddressResponse.DistrictVo> adapter = new StoreRegionGridAdapter(this);
        gridView.setAdapter(adapter);

        // cityPosition must be a valid index into cityList, including one kept from an earlier
        // response, because get throws otherwise.
        adapter.addData(Arrays.asList(cityList.get(cityPosition).districts));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shows "city district" as the chosen address. The district's shops go out as a
                // list on the bus, and the panel stays open.
                myViewHolder.addressTextView.setText(cityList.get(cityPosition).city + " " + cityList.get(cityPosition).districts[position].district);

                List<?> shops = Arrays.asList(cityList.get(cityPosition).districts[position].shops);
                BusManager.getInstance().postEvent("EVENT_CHOOSE_SHOP_AREA", shops);
                //Sensor LE_CLICK  EVENT
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Renders each DistrictVo name into the typename text of list_area_item.
     */
    private class StoreRegionGridAdapter extends BaseFrameAdapter<GetShopAddressResponse.DistrictVo> {


        public StoreRegionGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_area_item, parent, false);
        }

        @Override
        public void onViewAttach(int position, GetShopAddressResponse.DistrictVo data, View convertView) {
            ImageView iconUrl = (ImageView) convertView.findViewById(R.id.typeicon);
            TextView textView = (TextView) convertView.findViewById(R.id.typename);
            textView.setText(data.district);
        }
    }

    /**
     * Highlights the row at selectPosition with the base background, accent text and a visible
     * marker view. All other rows get white backgrounds, primary text and a hidden marker.
     */
    private class CityListAdapter extends BaseFrameAdapter<GetShopAddressResponse.CityVo> {
        private int selectPosition;

        public CityListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_shop_city_item, parent, false);
        }

        /**
         * notifyDataSetChanged rebinds every visible row, so the old highlight is cleared as the
         * new one is drawn.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttach(int position, GetShopAddressResponse.CityVo data, View convertView) {
            RelativeLayout viewGroup = (RelativeLayout) ViewHolder.get(convertView, R.id.layout_city_item);
            TextView mTextView = (TextView) ViewHolder.get(convertView, R.id.textview_title);
            View shopView = ViewHolder.get(convertView, R.id.view_shop_selected_region);
            mTextView.setText(data.city);
            if (position == selectPosition) {
                viewGroup.setBackgroundColor(getResources().getColor(R.color.le_base_background));
                shopView.setVisibility(View.VISIBLE);
                mTextView.setBackgroundColor(getResources().getColor(R.color.le_base_background));
                mTextView.setTextColor(getResources().getColor(R.color.le_color_text_accent));
            } else {
                viewGroup.setBackgroundColor(getResources().getColor(R.color.le_color_white));
                shopView.setVisibility(View.GONE);
                mTextView.setBackgroundColor(getResources().getColor(android.R.color.white));
                mTextView.setTextColor(getResources().getColor(R.color.le_color_text_primary));
            }
        }
    }

    /**
     * Caches the panel views, registers this activity as click listener for the choose, dismiss
     * and lightning views, and sizes the bottom panel.
     */
    public void initView() {
        myViewHolder = new MyViewHolder();
        this.myViewHolder.expressTo = (TextView) findViewById(R.id.textView_express_to);
        this.myViewHolder.intoLightningBtn = (RelativeLayout) findViewById(R.id.relativeLayout_into_lightning);
        this.myViewHolder.mStoreListView= (ListView) findViewById(R.id.listview_near_store);
        this.myViewHolder.chooseStoreLayout = (LinearLayout) findViewById(R.id.layout_choose_store);
        this.myViewHolder.addressTextView = (TextView) findViewById(R.id.textview_choose_shop_address);
        this.myViewHolder.chooseStoreDialog = (LinearLayout) findViewById(R.id.layout_choose_store_window);
        this.myViewHolder.chooseNearStore = (RelativeLayout) findViewById(R.id.relative_layout_choose_near_shop);
        this.myViewHolder.bottomDialogLauout = (LinearLayout) findViewById(R.id.bottom_layout_dialog);

        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //设置底部对话框的高度 以屏幕高度为基准
        ViewGroup.LayoutParams params = this.myViewHolder.bottomDialogLauout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width and three fifths of the screen height. Multiplying before dividing keeps
        // integer precision: a 1920 px screen gives 1920*3/5 = 1152 px.
        params.height = screenHeight * 3 / 5;
        this.myViewHolder.bottomDialogLauout.setLayoutParams(params);


        ViewHelper.get(this)
                  .id(R.id.layout_choose_store, R.id.layout_dismiss_choose_store, R.id.relativeLayout_into_lightning)
                  .listener(this);
    }


    /**
     * Acts only when the panel is GONE, so an INVISIBLE panel is left as it is; a shown panel
     * makes isShow true.
     */
    public void showWindow() {
        if (myViewHolder.chooseStoreDialog.getVisibility() != View.GONE) {
            return;
        }
        myViewHolder.chooseStoreDialog.setVisibility(View.VISIBLE);
        isShow = true;
    }

    /**
     * Acts only when the panel is VISIBLE, keeping isShow in step with the view.
     */
    public void hideWindow() {
        if (myViewHolder.chooseStoreDialog.getVisibility() == View.VISIBLE) {
            myViewHolder.chooseStoreDialog.setVisibility(View.GONE);
            isShow = false;

        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_choose_store://按区选择门店
                if (!isShow) {
                    if (!isO2o) {
                        // A false return means the dialog opens from the permission callback
                        // instead, if at all.
                        if (checkPermission(true, PERMISSIONS_REQUEST_CODE_BASE)) {
                            openStoreDialog(true);
                        }
                    } else {
                        openZitiDialog();
                    }
                } else {
                    hideWindow();
                }
                break;
            case R.id.layout_dismiss_choose_store:
                //隐藏弹出window
                hideWindow();
                break;
            case R.id.relativeLayout_into_lightning:
                pushActivity(LightningHomeActivity.class);
                break;
        }
        //Sensor LE_CLICK  EVENT
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Follows the same pattern as openStoreDialog with user/getLevelAddressTwo/ and a new
     * BaseRequest carrying no location. It fills zitiCityVos and shares the count parity and
     * cityPosition with the shop request.
     */
    public void openZitiDialog() {
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setRequestType("get"); // 如果是 GET 方法发起请求，需要加上此一行
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        SimpleCacheAdapter httpAdapter = new SimpleCacheAdapter(this, httpHelper);
        BaseRequest baseRequest = new BaseRequest();
        httpAdapter.doPost(LeConstant.API.URL_BASE + "user/getLevelAddressTwo/", baseRequest, GetZitiAddressResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String content, HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                getDialogHUB().dismiss();
                GetZitiAddressResponse getShopAddressResponse = (GetZitiAddressResponse) httpContext.getResponseObject();
                zitiCityVos = getShopAddressResponse.body;
                if (count % 2 == 0) {
                    if (getShopAddressResponse.header.res_code == 0) {
                        showWindow();
                        updateZitiUi(Arrays.asList(getShopAddressResponse.body), cityPosition);
                    } else {
                        ToastUtils.showMessage(AddressBaseStoreActivity.this, getShopAddressResponse.header.message);
                    }
                }
                count++;
            }
        });

    }

    /**
     * Mirrors updateUi for ZitiCityVo lists: it keeps the city adapter after its first fill, moves
     * the highlight, and rebuilds the grid from the selected city's areas with listeners that
     * capture the current list.
     */
    private void updateZitiUi(final List<GetZitiAddressResponse.ZitiCityVo> cityList, final int cityPosition) {
        final ListView listView = (ListView) findViewById(R.id.listview_store_city);
        final GridView gridView = (GridView) findViewById(R.id.gridview_store_area);

        //listview
        ZitiCityListAdapter cityListAdapter = (ZitiCityListAdapter) listView.getAdapter();
        if (cityListAdapter == null) {
            cityListAdapter = new ZitiCityListAdapter(this);
            listView.setAdapter(cityListAdapter);
            cityListAdapter.addData(cityList);
        }
        cityListAdapter.setSelectPosition(cityPosition);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same scroll rule as the shop list: two rows past the tap, clamped to the size,
                // or two rows up when the tapped row is the first visible.
                int scrollPosition = 0;
                int modeCount = 2;
                if (position + modeCount < cityList.size()) {
                    scrollPosition = position + modeCount;
                } else {
                    scrollPosition = cityList.size();
                }
                // Saved so the next pickup fetch highlights this city; the recursive call rebinds
                // the grid to its areas.
                AddressBaseStoreActivity.this.cityPosition = position;
                int firstPosition = listView.getFirstVisiblePosition();
                if (firstPosition == position) {
                    scrollPosition = firstPosition - 2;
                }
                listView.setSmoothScrollbarEnabled(true);
                listView.smoothScrollToPosition(scrollPosition);
                updateZitiUi(cityList, position);
                //Sensor LE_CLICK  EVENT
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        //gridView
        BaseFrameAdapter<GetZitiAddressResponse.ZitiAreaVo> adapter = new ZitiRegionGridAdapter(this);
        gridView.setAdapter(adapter);


        // Like the shop grid, this needs cityPosition to be a valid index into the current
        // cityList.
        adapter.addData(Arrays.asList(cityList.get(cityPosition).areas));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sets the "city area" label, then posts only the area id, not a shop list, and
                // closes the panel.
                myViewHolder.addressTextView.setText(cityList.get(cityPosition).city + " " + cityList.get(cityPosition).areas[position].area);

                BusManager.getInstance().postEvent("EVENT_CHOOSE_SHOP_AREA", cityList.get(cityPosition).areas[position].areaid);
                hideWindow();
                //Sensor LE_CLICK  EVENT
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Uses the same row layout and highlight rules as CityListAdapter, bound to ZitiCityVo rows.
     */
    private class ZitiCityListAdapter extends BaseFrameAdapter<GetZitiAddressResponse.ZitiCityVo> {
        private int selectPosition;

        public ZitiCityListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_shop_city_item, parent, false);
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttach(int position, GetZitiAddressResponse.ZitiCityVo data, View convertView) {
            RelativeLayout viewGroup = (RelativeLayout) ViewHolder.get(convertView, R.id.layout_city_item);
            TextView mTextView = (TextView) ViewHolder.get(convertView, R.id.textview_title);
            View shopView = ViewHolder.get(convertView, R.id.view_shop_selected_region);
            mTextView.setText(data.city);
            if (position == selectPosition) {
                viewGroup.setBackgroundColor(getResources().getColor(R.color.le_base_background));
                shopView.setVisibility(View.VISIBLE);
                mTextView.setBackgroundColor(getResources().getColor(R.color.le_base_background));
                mTextView.setTextColor(getResources().getColor(R.color.le_color_text_accent));
            } else {
                viewGroup.setBackgroundColor(getResources().getColor(R.color.le_color_white));
                shopView.setVisibility(View.GONE);
                mTextView.setBackgroundColor(getResources().getColor(android.R.color.white));
                mTextView.setTextColor(getResources().getColor(R.color.le_color_text_primary));
            }
        }
    }

    /**
     * Renders each ZitiAreaVo name into the typename text of list_area_item.
     */
    private class ZitiRegionGridAdapter extends BaseFrameAdapter<GetZitiAddressResponse.ZitiAreaVo> {


        public ZitiRegionGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_area_item, parent, false);
        }

        @Override
        public void onViewAttach(int position, GetZitiAddressResponse.ZitiAreaVo data, View convertView) {
            ImageView iconUrl = (ImageView) convertView.findViewById(R.id.typeicon);
            TextView textView = (TextView) convertView.findViewById(R.id.typename);
            textView.setText(data.area);
        }
    }

}
