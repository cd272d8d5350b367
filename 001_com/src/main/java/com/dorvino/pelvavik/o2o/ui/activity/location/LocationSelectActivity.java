/*
 * Lets the user pick a city and returns it to the caller. On create it builds the title bar with a
 * close button, adds a header above the main list, asks LocationHelper to refresh the location,
 * then posts a request for the city lists. When the request succeeds, updateUi fills the history
 * grid, the hot-city grid and the full city list. Tapping a city in any of them goes through
 * selectCity, which records it in a SharedPreferences history, returns it as the result and
 * finishes. EVENT_LOCATION_CHANGED bus events update the status text with the location progress or
 * result.
 */
package com.dorvino.pelvavik.o2o.ui.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.response.O2oLocationCitiesResponse;
import com.google.gson.reflect.TypeToken;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ScrollGridView;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LocationSelectActivity extends BaseActivity implements BusEventObserver {

    /**
     * Extra key under which selectCity puts the chosen LocationCityInfo in the result intent.
     */
    public static final String LOCATION_SELECT_CITY = "LOCATION_SELECT_CITY";

    /**
     * Posts an empty BaseRequest to the city-info endpoint behind a progress dialog. The dialog is
     * dismissed on every completion, but the lists are filled only when the code is CODE_OK; on
     * any other code the screen stays empty and no message is shown.
     */
    private void initData() {
        getDialogHUB().showProgress();
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        BaseRequest request = new BaseRequest();
        String url = LeConstant.API.URL_BASE_O2O + "sys/getCityInfo/";
        httpHelper.post(url, request, O2oLocationCitiesResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                getDialogHUB().dismiss();
                if (LeConstant.CODE.CODE_OK == httpContext.code) {
                    O2oLocationCitiesResponse responseObject = (O2oLocationCitiesResponse) httpContext.getResponseObject();
                    updateUi(responseObject.hot_city, responseObject.citys);
                }
            }
        });
    }

    private void initView() {
        navigationController.hideLeftButton();
        navigationController.setTitle("请选择城市");
        ImageView closeButton = new ImageView(this);
        closeButton.setBackgroundResource(R.drawable.toolbar_close);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, ViewUtil.dip2px(this, 6f), 0);
        closeButton.setLayoutParams(params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationController.setRightButton(closeButton);
        navigationController.mCenterLayout.setFocusable(true);
        navigationController.mCenterLayout.setFocusableInTouchMode(true);

        ListView listViewMain = (ListView) findViewById(R.id.listview_main);
        // The header is the list's first row (position 0), so every list position is one ahead of
        // its adapter index; the item click listener in updateUi depends on this.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_o2o_location_header_layout, null);
        listViewMain.addHeaderView(header);
        // Only requests a location refresh; the status text changes later, when onBusEvent
        // receives EVENT_LOCATION_CHANGED.
        LocationHelper.getInstance().updateLocation(this);
        initData();
    }

    /**
     * The history is saved before the result is set, so the city appears first in the history grid
     * the next time this screen opens.
     */
    private void selectCity(LocationCityInfo item) {
        CityHistoryProvider historyProvider = new CityHistoryProvider(getContext());
        historyProvider.saveHistory(item);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(LOCATION_SELECT_CITY, item);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 界面渲染
     *
     * @param hot_city 热门城市
     * @param citys    其它城市
     */
    private void updateUi(List<LocationCityInfo> hot_city, List<LocationCityInfo> citys) {
        ListView listViewMain = (ListView) findViewById(R.id.listview_main);
        GridView gridViewHistory = (ScrollGridView) findViewById(R.id.ll_history_city);

        // The history grid is filled whenever the request succeeds, even if the hot or full city
        // lists are null; it shows an empty grid when no history is stored.
        CityHistoryProvider historyProvider = new CityHistoryProvider(getContext());
        List<LocationCityInfo> cityInfos = historyProvider.getHistory();
        BaseFrameAdapter cityAdapter = new CityGridViewAdapter(this);
        gridViewHistory.setAdapter(cityAdapter);
        cityAdapter.addData(cityInfos);
        if (ObjectUtils.isNotNull(hot_city)) {
            //热门城市
            GridView gridView = (ScrollGridView) findViewById(R.id.ll_hot_city);
            BaseFrameAdapter hotAdapter = new CityGridViewAdapter(this);
            gridView.setAdapter(hotAdapter);
            hotAdapter.addData(hot_city);
        }

        if (ObjectUtils.isNotNull(citys)) {
            final CityListAdapter adapter = new CityListAdapter(this);
            listViewMain.setAdapter(adapter);
            listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the header, so it is ignored. For example, tapping the third
                    // city gives position 3, which maps to adapter item 2.
                    if (position < 1) {
                        return;
                    }
                    LocationCityInfo item = adapter.getItem(position - 1);
                    selectCity(item);
                }
            });
            adapter.addData(citys);
        }

    }

    @Override
    public void onBusEvent(String eventName, Object eventArgs) {
        // A null argument means location is still in progress. A LocationVo with a null city means
        // location failed. Otherwise the located city name is shown.
        if ("EVENT_LOCATION_CHANGED".equals(eventName)) {
            TextView textViewRetry = (TextView) findViewById(R.id.textview_retry);
            if (ObjectUtils.isNull(eventArgs)) {
                textViewRetry.setText("定位中...");
            } else {
                LocationHelper.LocationVo locationVo = (LocationHelper.LocationVo) eventArgs;
                if (ObjectUtils.isNull(locationVo.city)) {
                    textViewRetry.setText("定位失败，请选择城市");
                } else {
                    textViewRetry.setText("定位城市:" + locationVo.city);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        BusManager.getInstance().register("EVENT_LOCATION_CHANGED", this);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_location_layout;
    }


    @Override
    public String getCustomPageTopic() {
        return "O2O切换城市";
    }

    /**
     * Used for the history and hot-city grids. Clicks are handled on each item's text view and
     * call selectCity directly, without any item click listener.
     */
    private class CityGridViewAdapter extends BaseFrameAdapter<LocationCityInfo> {
        public CityGridViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(final int position, LayoutInflater _inflater, ViewGroup parent) {
            return _inflater.inflate(R.layout.adapter_o2o_location_item, null);
        }

        @Override
        public void onViewAttach(int position, final LocationCityInfo item, View view) {
            TextView textViewCityName = ViewHolder.get(view, R.id.textview_city);
            textViewCityName.setText(item.city_name);
            textViewCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(item);
                }
            });
        }
    }

    /**
     * Only binds the city name; clicks are handled by the OnItemClickListener that updateUi sets
     * on the list.
     */
    private class CityListAdapter extends BaseFrameAdapter<LocationCityInfo> {
        public CityListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(final int position, LayoutInflater _inflater, ViewGroup parent) {
            return _inflater.inflate(R.layout.adapter_o2o_location_city_item, null);
        }

        @Override
        public void onViewAttach(int position, LocationCityInfo item, View view) {
            TextView textViewCityName = ViewHolder.get(view, R.id.textview_city);
            textViewCityName.setText(item.city_name);
        }
    }

    /**
     * Stores recent cities as one JSON list under CACHE_CITY_HISTORY, most recent first, with
     * unique names and at most nine entries. Each call creates a new instance over the same
     * preference store.
     */
    public class CityHistoryProvider {
        private final String CACHE_CITY_HISTORY = "CACHE_CITY_HISTORY";

        BaseProvider.Provider provider;

        public CityHistoryProvider(Context context) {
            provider = new SharedPreferencesProvider().getProvider(context);
        }

        /**
         * Returns a new empty, modifiable list when nothing is cached, so saveHistory can always
         * insert into the result.
         */
        public List<LocationCityInfo> getHistory() {
            String cachedJson = provider.getCache(CACHE_CITY_HISTORY);
            if (ObjectUtils.isNull(cachedJson)) {
                return new ArrayList<>();
            } else {
                // A TypeToken is needed because a plain class literal cannot carry the element
                // type of List<LocationCityInfo>, so Gson would not know what type to build for
                // each item.
                Type type = new TypeToken<List<LocationCityInfo>>() {
                }.getType();
                return GsonHelper.build().fromJson(cachedJson, type);
            }
        }

        /**
         * Example: a full history A..I saving E removes E, giving 8 entries, then puts E first,
         * giving 9, so nothing is trimmed; saving a new J gives 10 entries and drops I.
         */
        public void saveHistory(LocationCityInfo info) {
            List<LocationCityInfo> list = getHistory();
            //删除重复记录
            for (LocationCityInfo vo : list) {
                if (vo.city_name.equals(info.city_name)) {
                    list.remove(vo);
                    // Only the first match with the same name is removed. Breaking out at once
                    // also avoids iterating on after changing the list, which for-each over an
                    // ArrayList does not allow.
                    break;
                }
            }
            list.add(0, info);
            //最多保存9条
            if (list.size() > 9) {
                list.remove(list.size() - 1);
            }
            provider.putCache(CACHE_CITY_HISTORY, list);
        }
    }
}
