/*
 * Searches for a place by typed text and returns the chosen one to the caller. invokeActivity
 * starts it for a result with a MapPointVo, and only that point's city is used, to limit queries.
 * Each non-empty edit of the search field starts an asynchronous input-tip query through the AMap
 * services library. Successful replies are filtered and shown in a list, and tapping a tip that
 * has coordinates finishes with RESULT_OK and a MapPoiInfoVo under RESULT_MAP_POI_BUNDLE.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.MapPoiInfoVo;
import com.dorvino.pelvavik.model.MapPointVo;
import com.dorvino.pelvavik.ui.adapter.PoiSearchAdapter;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.view.CleanableEditText;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.frame.BasePermissionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddressMapActivity extends BasePermissionActivity implements TextWatcher {
    /**
     * Intent extra carrying a parcelable MapPointVo; it may be absent, in which case the city is
     * empty.
     */
    public static String INTENT_MAP_POINT_BUNDLE = "INTENT_MAP_POINT_BUNDLE";
    /**
     * Result extra key under which setResult(Tip) returns the MapPoiInfoVo.
     */
    public static String RESULT_MAP_POI_BUNDLE = "RESULT_MAP_POI_BUNDLE";

    /**
     * Passed as the city of every query; dealCity keeps it non-null.
     */
    private String city = "";
    /**
     * The last non-empty search text, handed to the adapter with each new result list.
     */
    private String poiKey;

    private View searchContentLayout;

    private ListView searchListView;

    private PoiSearchAdapter mSearchAdapter;

    /**
     * Maps null to an empty string and shows the value in the city label.
     */
    private void dealCity(String cityStr) {
        city = cityStr == null ? "" : cityStr;
        ViewHelper.get(this).id(R.id.tv_city_name).text(city);
    }

    public static void invokeActivity(Context context, MapPointVo mapPointVo, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_MAP_POINT_BUNDLE, mapPointVo);
        NavigationUtil.navigationToForResult(context, AddressMapActivity.class, intent, requestCode);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_address_map_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        navigationController.setTitle("新建地址");

        searchContentLayout = findViewById(R.id.fl_search_content_layout);
        searchListView = findViewById(R.id.listview_search);

        CleanableEditText searchEdt = findViewById(R.id.et_search);
        searchEdt.setHorizontallyScrolling(true);
        searchEdt.addTextChangedListener(this);

        Intent intent = getIntent();
        MapPointVo mapPointVo = intent.getParcelableExtra(INTENT_MAP_POINT_BUNDLE);

        if (mapPointVo == null) {
            dealCity("");
        } else {
            dealCity(mapPointVo.city);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the results and sends no query. Each non-empty edit starts its own
        // asynchronous query, and whichever reply arrives last fills the list.
        if (s != null && s.length() != 0 && !"".equals(s.toString())) {
            poiKey = s.toString();
            onPoiSearch(city, poiKey);
        } else {
            searchContentLayout.setVisibility(View.GONE);
        }
    }

    private void onPoiSearch(String city, String key) {
        InputtipsQuery inputquery = new InputtipsQuery(key, city);
        Inputtips inputTips = new Inputtips(getContext(), inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {


                // Replies with any other rCode are ignored, so the list keeps its previous
                // contents and the user sees no message.
                if (rCode == 1000) {// 正确返回

                    List<String> list_poi_type_filter = LeSettingInfo.get().setting.gd_filter_list;

                    List<Tip> homeTips = new ArrayList<Tip>();
                    // With no filter list set, no type code is filtered;
                    // tips are kept only when their type code is not filtered and the address is
                    // not empty.
                    if (list != null) {
                        for (Tip tip : list) {
                            String poiType = tip.getTypeCode();
                            boolean filtered = list_poi_type_filter != null && list_poi_type_filter.contains(poiType);
                            if (!filtered && !TextUtils.isEmpty(tip.getAddress())) {
                                homeTips.add(tip);
                            }
                        }
                    }
                    // The results panel is shown even when filtering leaves no tips.
                    refreshSearchList(homeTips);
                    searchContentLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        inputTips.requestInputtipsAsyn();
    }

    private void refreshSearchList(List<Tip> poiList) {

        // The adapter and its item click listener are created once, on the first successful reply;
        // later replies only replace the data.
        if (mSearchAdapter == null) {
            mSearchAdapter = new PoiSearchAdapter(getContext());
            searchListView.setAdapter(mSearchAdapter);

            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onItemClick( AdapterView<?> parent, View view, int position, long id) {


					// The tip is read back from the adapter's current data at the tapped position.
					PoiSearchAdapter adapter = (PoiSearchAdapter) parent.getAdapter();
					List<Tip> data = adapter.getData();
					Tip tip = data.get( position );
					setResult( tip );
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);


				}
            });
        }
        mSearchAdapter.setPoiKey(poiKey);
        mSearchAdapter.resetData(poiList);


    }

    /**
     * A null tip, or a tip without a point, shows a toast and keeps the screen open. Otherwise the
     * coordinates are turned into strings by concatenation, so a latitude of 31.2 is stored as
     * "31.2".
     */
    private void setResult(Tip poiItem ) {

        if( poiItem == null){
            ToastUtils.showMessage(getContext(), "请重新选择");
            return;
        }

        LatLonPoint latLonPoint = poiItem.getPoint();
        if ( latLonPoint == null ) {
            ToastUtils.showMessage(getContext(), "请重新选择");
            return;
        }



        MapPoiInfoVo poiInfo = new MapPoiInfoVo();
        poiInfo.poi_name = poiItem.getName();
        poiInfo.poi_address = poiItem.getAddress();
        poiInfo.latitude = latLonPoint.getLatitude() + "";
        poiInfo.longitude = latLonPoint.getLongitude() + "";

        Intent intent = new Intent();
        intent.putExtra(RESULT_MAP_POI_BUNDLE, poiInfo);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void hasPermission( String permission ) {

    }

    @Override
    protected void onNeverAskAgain( String permission ) {

    }

    @Override
    protected void onPermissionDenied( String permission ) {

    }
}
