package com.dorvino.pelvavik.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.PoiHelper;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.model.PoiInfo;
import com.dorvino.pelvavik.ui.adapter.PoiSearchAdapter;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.List;

/**
 * 按关键字搜索选择收货地点。闪电送("FROM"为FROM_FLASH_ADDRESS)选中后直接校验该地点；
 * 其他入口把地点(INTENT_ADDRESS_DATE)和城市id(INTENT_CITY_ID)作为结果返回。
 */
public class AddressFlashSelectorActivity extends BaseActivity implements TextWatcher {
    public static final String INTENT_ADDRESS_DATE = "INTENT_ADDRESS_DATE";
    public static final String INTENT_CITY_ID = "INTENT_CITY_ID";

    private LocationCityInfo city;
    private PoiSearchAdapter adapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_address_map_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("选择收货地址");
        city = CitiesHelper.getCurrentCityFromCacheWithDefault(this);
        ViewHelper.get(this).id(R.id.tv_city_name).text(city.city_name);
        adapter = new PoiSearchAdapter(this);
        ListView listView = findViewById(R.id.listview_search);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTipSelected(adapter.getData().get(position));
            }
        });
        ((android.widget.EditText) findViewById(R.id.et_search)).addTextChangedListener(this);
    }

    private void onTipSelected(Tip tip) {
        if (tip.getPoint() == null) {
            ToastUtils.showMessage(this, "请重新选择");
            return;
        }
        PoiInfo poiInfo = PoiHelper.INSTANCE.tip2PoiInfo(tip);
        if ("FROM_FLASH_ADDRESS".equals(getIntent().getStringExtra("FROM"))) {
            FlashOperation.checkAddress(this, poiInfo);
            return;
        }
        Intent data = new Intent();
        data.putExtra(INTENT_ADDRESS_DATE, poiInfo);
        data.putExtra(INTENT_CITY_ID, city.city_id);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String key = s == null ? "" : s.toString().trim();
        if (TextUtils.isEmpty(key)) {
            findViewById(R.id.fl_search_content_layout).setVisibility(View.GONE);
            return;
        }
        Inputtips inputTips = new Inputtips(this, new InputtipsQuery(key, city.city_name));
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                // 1000: 搜索成功
                if (rCode != 1000) return;
                adapter.setPoiKey(key);
                adapter.resetData(list);
                findViewById(R.id.fl_search_content_layout).setVisibility(View.VISIBLE);
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
