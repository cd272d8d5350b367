/*
 * Bottom dialog for choosing an address level by level, where each tab shows a chosen level and a
 * list shows the choices under the current parent. When its view is created it asks for the full
 * address tree, and the first successful reply is flattened by dealData into a map from parent key
 * to child entries. initData then builds the tab strip and shows the list under the key "999999".
 * Tapping a list entry shows that entry's children and updates the tabs; if the entry has no
 * children, the tab list is handed to the callback as the finished selection. Tapping a tab goes
 * back to that level, shows its sibling list and highlights the entry chosen there.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorvino.pelvavik.comm.net.cache.LeSimpleCacheAdapter;
import com.dorvino.pelvavik.model.SelectAddressVo;
import com.dorvino.pelvavik.model.response.GetLevelAddressResponse;
import com.dalsaza.core_library.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SelectAddressDialog extends DialogFragment {

    private View rootView;

    /**
     * Keeps the selected tab of the MagicIndicator in step with the code; onInitIndicator and the
     * tab click handler both call handlePageSelected.
     */
    private FragmentContainerHelper helper = new FragmentContainerHelper();
    private AreaAdapter mAdapter;
    private ListView mListView;

    /**
     * Maps a parent key to its children; filled once from the first successful reply, and a
     * missing key means the entry has no children.
     */
    private Map<String, List<SelectAddressVo>> addressMap = new HashMap<>();
    /**
     * Tabs from the top level down; the navigator adapter reads it live, so each change must be
     * followed by commonNavigator.notifyDataSetChanged.
     */
    private LinkedList<SelectAddressVo> indicatorList = new LinkedList<>();
    private CommonNavigator commonNavigator;
    /**
     * Set to true by onInitListView when the tapped id has no children, and read by
     * onInitIndicator straight after to choose between adding a placeholder tab and reporting the
     * result.
     */
    private boolean isComplete;
    private Callback callback;
    /**
     * Id to highlight and scroll to in the list; only a tab click sets it.
     */
    private String selectId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(com.dorvino.pelvavik.R.style.anim_bottom); // 添加动画
        params.gravity = Gravity.BOTTOM; // 紧贴底部
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度持平
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = com.dorvino.pelvavik.R.style.dialog;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.dorvino.pelvavik.R.layout.dialog_select_address_layout, container);
    }


    @SensorsDataInstrumented
    @Override
    public void onViewCreated(final View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        requestLevelAddress();
        rootView.findViewById(com.dorvino.pelvavik.R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, rootView, savedInstanceState);
    }

    /**
     * Each province is filed under its ppid, each city under its cpid and each district under its
     * dpid, so a lookup by an entry's id returns its children when the data uses those ids as
     * parent keys.
     */
    private void dealData(List<GetLevelAddressResponse.AddressdeliveryProvinceVo> list) {
        for (GetLevelAddressResponse.AddressdeliveryProvinceVo provinceVo : list) {
            boolean isMunicipality = CitiesHelper.isMunicipality(provinceVo.provname);
            List<SelectAddressVo> tmp = addressMap.get("" + provinceVo.ppid);
            if (tmp == null) tmp = new ArrayList<>();
            tmp.add(new SelectAddressVo("" + provinceVo.ppid, "" + provinceVo.provid, provinceVo.provname));
            addressMap.put("" + provinceVo.ppid, tmp);

            List<GetLevelAddressResponse.AddressdeliveryCityVo> cities = Arrays.asList(provinceVo.cities);
            for (GetLevelAddressResponse.AddressdeliveryCityVo cityVo : cities) {
                tmp = addressMap.get("" + cityVo.cpid);
                if (tmp == null) tmp = new ArrayList<>();
                tmp.add(new SelectAddressVo("" + cityVo.cpid, "" + cityVo.cityid, cityVo.cityname));
                addressMap.put("" + cityVo.cpid, tmp);
                // Cities of a municipality get no districts in the map, so picking such a city
                // finds no children and ends the selection at two levels.
                if (isMunicipality) continue;// 如果是直辖市 不用再装载第三级数据
                List<GetLevelAddressResponse.AddressdeliveryDistrictVo> districts = Arrays.asList(cityVo.districts);
                for (GetLevelAddressResponse.AddressdeliveryDistrictVo districtVo : districts) {
                    tmp = addressMap.get("" + districtVo.dpid);
                    if (tmp == null) tmp = new ArrayList<>();
                    tmp.add(new SelectAddressVo("" + districtVo.dpid, "" + districtVo.disid, districtVo.disname));
                    addressMap.put("" + districtVo.dpid, tmp);
                }
            }
        }
    }

    /**
     * 初始化指示器
     */
    private void doInitIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.view_indicator);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return indicatorList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(Color.parseColor("#ff5000"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SelectAddressVo selectAddressVo = indicatorList.get(index);
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(selectAddressVo.name);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff5000"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Clears isComplete because the user is choosing again, then lists the
                        // entries that share this tab's pid and moves the indicator to this tab.
                        isComplete = false;
                        SelectAddressVo selectAddressVo = indicatorList.get(index);
                        selectId = selectAddressVo.id;
                        onInitListView(selectAddressVo.pid);
                        helper.handlePageSelected(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        helper.attachMagicIndicator(magicIndicator);
    }

    /**
     * The reply can arrive after the fragment leaves its activity, so without an activity nothing
     * is built.
     */
    private void initData() {
        if (getActivity() == null) {
            return;
        }
        doInitIndicator();
        // On this first call indicatorList is empty, so the loop adds nothing and only the
        // placeholder tab keyed by "999999" is appended.
        onInitIndicator(new SelectAddressVo("0", "999999", "\u8bf7\u9009\u62e9"));
        onInitListView("999999");
    }

    /**
     * 初始化指示器内容
     *
     * @param currAdressVo 当前选中的地址
     */
    private void onInitIndicator(SelectAddressVo currAdressVo) {

        for (int i = indicatorList.size() - 1; i >= 0; i--) {
            SelectAddressVo vo = indicatorList.get(i);
            if (currAdressVo.pid.equals(vo.pid)) {
                indicatorList.remove(i);
                indicatorList.add(currAdressVo);
                break;
            } else {
                indicatorList.remove(i);
            }
        }
        // When the pick has children a new placeholder tab is added with the picked id as its pid,
        // and it is selected so its list is the one in view.
        if (!isComplete) {
            indicatorList.add(new SelectAddressVo("" + currAdressVo.id, "0", "\u8bf7\u9009\u62e9"));
            commonNavigator.notifyDataSetChanged();
            helper.handlePageSelected(indicatorList.size() - 1);
        } else {
            // When the pick has no children the tabs are redrawn and the callback receives
            // indicatorList itself, with no placeholder at the end.
            commonNavigator.notifyDataSetChanged();
            if (callback != null) {
                callback.callback(indicatorList);
            }
        }
    }

    /**
     * 初始化内容区域内容
     *
     * @param parentId 上级地址id
     */
    private void onInitListView(String parentId) {
        // Nothing to show before dealData has filled the map.
        if (addressMap.size() < 1) {
            return;
        }
        List<SelectAddressVo> content = addressMap.get(parentId);
        int selectPos = 0;
        // The list and adapter are created lazily on the first call, which needs rootView to be
        // set.
        if (mAdapter == null) {
            mListView = (ListView) rootView.findViewById(com.dorvino.pelvavik.R.id.lv_content);
            mAdapter = new AreaAdapter(getActivity());
            mListView.setAdapter(mAdapter);
        }
        // No children means the picked entry is the final level; the list keeps showing its
        // previous contents.
        if (content == null) {
            isComplete = true;
        } else {
            mAdapter.resetData(content);
            for (int i = 0; i < content.size(); i++) {
                SelectAddressVo currentVo = content.get(i);
                // Scrolls to the entry matching selectId, or to position 0 when none matches, e.g.
                // on first load.
                if (currentVo.id.equals(selectId)) {
                    selectPos = i;
                    break;
                }
            }

            final int position = selectPos;
            // Posted so the selection is applied after the list has handled the new data from
            // resetData.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(position);
                }
            });
        }
    }

    /**
     * Fetches the full address tree once per dialog view through the cache adapter.
     */
    private void requestLevelAddress() {
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        // The request is cancelled if the activity finishes first.
        options.setCancelIfActivityFinish(true);// 绑定当前的周期
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        LeSimpleCacheAdapter httpCache = new LeSimpleCacheAdapter(getActivity(), httpHelper);
        String url = LeConstant.API.URL_BASE + "user/getLevelAddress/";
        BaseRequest request = new BaseRequest();
        httpCache.doPost(url, request, GetLevelAddressResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String stringUrl) {
                super.onHttpRequestBegin(stringUrl);
            }

            @Override
            public void onHttpRequestComplete(String stringUrl, HttpContext mHttpContext) {
                super.onHttpRequestComplete(stringUrl, mHttpContext);
                GetLevelAddressResponse response = (GetLevelAddressResponse) mHttpContext.getResponseObject();

                // A res_code of 0 marks success; any other code leaves the dialog with no tabs and
                // no list.
                if (response.header.res_code == 0) {
                    List<GetLevelAddressResponse.AddressdeliveryProvinceVo> provinceVos = Arrays.asList(response.body.address_level_list);
                    // The size check means only the first successful reply fills the map and
                    // builds the UI; any later one is ignored.
                    if (addressMap.size() < 1) {
                        dealData(provinceVos);
                        initData();
                    }
                }
            }
        });
    }

    /**
     * Lists the entries of one level; a tap on a row moves down one level, and the row matching
     * selectId is drawn in orange.
     */
    private class AreaAdapter extends BaseFrameAdapter<SelectAddressVo> {

        public AreaAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(com.dorvino.pelvavik.R.layout.adapter_choose_area, parent, false);
        }

        /**
         * 就是adapter的getView方法中的获取holder，以及holder中的view的赋值等方法的整合
         *
         * @param position 当前getView方法所对应的position
         * @param item     当前position所对应的数据源
         * @param view     当前条目的view
         */
        @Override
        public void onViewAttach(int position, final SelectAddressVo item, View view) {
            TextView mChooseArea = (TextView) ViewHolder.get(view, com.dorvino.pelvavik.R.id.textview_choose_area);

            mChooseArea.setText(item.name);
            // onInitListView must run before onInitIndicator, because it is what sets isComplete
            // for a leaf entry.
            view.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    onInitListView(item.id);
                    onInitIndicator(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Orange marks the entry chosen at this level when it was reached from a tab; all
            // others are dark grey.
            if (item.id.equals(selectId)) {
                mChooseArea.setTextColor(Color.parseColor("#ff5000"));
            } else {
                mChooseArea.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Receives the tab list once a leaf is picked, with one entry per chosen level in order from
     * the top down.
     */
    public interface Callback {
        void callback(LinkedList<SelectAddressVo> linkedList);
    }

    /**
     * Must be set before the user picks a leaf, or the finished selection is not reported.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override below calls the super method first and then reports the event to
        // the Sensors Data fragment tracker.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
