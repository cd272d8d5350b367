/*
 * Shows a bottom-anchored dialog for picking a province, a city and a district, one
 * ChooseAreaFragment page per level in a ViewPager with tab titles. When its view is created it
 * shows an unclickable loading page and fetches the whole address tree once. initView then builds
 * the real pages, pre-selecting an earlier choice from newInstance when all three names match.
 * Each row tap comes back as an EVENT_CHOOSE_AREA_DIALOG bus event, which records the pick in
 * mResult and rebuilds the pages from that level on. A district pick posts mResult as
 * EVENT_CHOOSE_AREA_RESULT and dismisses the dialog.
 */
package com.dorvino.pelvavik.ui.fragment.user;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.net.cache.LeSimpleCacheAdapter;
import com.dorvino.pelvavik.comm.view.ViewPagerAddTabIndicator;
import com.dorvino.pelvavik.comm.view.WrapContentHeightViewPager;
import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.ChooseAddressInfo;
import com.dorvino.pelvavik.model.ChooseAreaInfo;
import com.dorvino.pelvavik.model.response.GetLevelAddressResponse;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.model.BaseRequest;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Is registered with the bus from onCreateView until onDestroy, and handles the row-tap events in
 * onBusEvent.
 */
public class ChooseAddressDialog extends DialogFragment implements BusEventObserver {
    private ViewPagerAddTabIndicator mIndicator;
    /**
     * Filled with every province from mLevelAddress once the tree loads; the province page built
     * in initView and onBusEvent shows this list.
     */
    List<ChooseAddressInfo> sheng = new ArrayList<>();//第一级
    /**
     * Filled by initResult when prefilling, and replaced in onBusEvent by the city list of the
     * tapped province.
     */
    private List<ChooseAddressInfo> shi = new ArrayList<>();//市
    /**
     * Filled by initResult when prefilling, and replaced in onBusEvent by the district list of the
     * tapped city.
     */
    private List<ChooseAddressInfo> qu = new ArrayList<>();//区

    /**
     * One page per level reached so far; its size, 1 to 3, is also the adapter's page count.
     */
    List<ChooseAreaFragment> mTabContents;
    private FragmentStatePagerAdapter adapter;
    private WrapContentHeightViewPager mViewPager;
    /**
     * Tab titles, one per page: the picked names followed by 请选择 for the level still open.
     */
    private List<String> mData;

    /**
     * Earlier selection read from the arguments; three matching entries make initView open on the
     * district page.
     */
    private List<ChooseAreaInfo> areaResult;

    /**
     * Whole province, city and district tree from the server; its list and array indexes are the
     * chooseIndex values used by requestNextArea and initResult.
     */
    List<GetLevelAddressResponse.AddressdeliveryProvinceVo> mLevelAddress;

    /**
     * Id given to the loading placeholder row; ChooseAreaFragment compares the first row's id with
     * -666 and leaves such a list unclickable.
     */
    public static final int CHOOSE_ADDRESS_DIALOG_NO_CLICK = -666;

    /**
     * The cast needs a Serializable list such as ArrayList, otherwise it throws
     * ClassCastException; initResult later writes match results into the entries read back from
     * these arguments.
     */
    public static ChooseAddressDialog newInstance(List<ChooseAreaInfo> result){
        Bundle bundle = new Bundle();
        bundle.putSerializable("area_result", (Serializable) result);
        ChooseAddressDialog chooseAddressDialog = new ChooseAddressDialog();
        chooseAddressDialog.setArguments(bundle);
        return chooseAddressDialog;
    }

    /**
     * Passes an empty list, so initView lists all provinces with nothing pre-selected.
     */
    public static ChooseAddressDialog newInstance(){
        List<ChooseAreaInfo> result = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("area_result", (Serializable) result);
        ChooseAddressDialog chooseAddressDialog = new ChooseAddressDialog();
        chooseAddressDialog.setArguments(bundle);
        return chooseAddressDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改fragment样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
    }

    /**
     * Selection per level, indexed by choosePage 0 to 2; requestNextArea fills slots with set(),
     * so three entries must exist before any tap is handled.
     */
    private List<ChooseAreaInfo> mResult = new ArrayList<>();
    private LeSimpleCacheAdapter simpleCacheAdapter;
    private LeHttpHelper mHttp;
    /**
     * Must be set before the view is created, because getLevelAddress runs from onCreateView and
     * calls onStart only if a listener is already there.
     */
    RequestSuccessListener successListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.choose_area_layout, container);
        mViewPager = (WrapContentHeightViewPager) view.findViewById(R.id.my_view_pager_vp);
        mIndicator = (ViewPagerAddTabIndicator) view.findViewById(R.id.my_view_pager_indicator);
        // 初始化最终返回的数据，保持3个
        for (int i = 0; i < 3; i++) {
            mResult.add(new ChooseAreaInfo());
        }
        areaResult = (List<ChooseAreaInfo>) getArguments().getSerializable("area_result");

        //初始化一级地址数据
        mLevelAddress = new ArrayList<>();
        mData = Arrays.asList("请选择");
        //网络请求
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        // Both helpers are built before getLevelAddress, which sends its request through
        // simpleCacheAdapter.
        mHttp = new LeHttpHelper(getActivity(), requestOptions);
        simpleCacheAdapter = new LeSimpleCacheAdapter(getActivity(), mHttp);

        // initTab must run before getLevelAddress so the placeholder page exists; the load
        // callback only builds pages while mTabContents.size() == 1.
        initTab();
        getLevelAddress();

        // Anchors the dialog to the bottom of the screen at full width, with the
        // address_dialog_anim window animation.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setWindowAnimations(R.style.address_dialog_anim);
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        BusManager.getInstance().register("EVENT_CHOOSE_AREA_DIALOG", this);

        return view;
    }

    public void setSuccessListener(RequestSuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * 设置tab等组件数据
     */
    public void initTab() {
        // Starts with one page holding a single 正在加载 row whose id is the no-click marker, so a
        // loading text is shown that cannot be tapped.
        mTabContents = new ArrayList<>();
        List<ChooseAddressInfo> addressInfo = new ArrayList<>();
        ChooseAddressInfo info = new ChooseAddressInfo();
        info.name = "正在加载";
        info.id = CHOOSE_ADDRESS_DIALOG_NO_CLICK;
        addressInfo.add(info);
        //初始化第一级
        ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(addressInfo, 0);
        mTabContents.add(fragment);

        adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            // Returning POSITION_NONE makes notifyDataSetChanged drop every existing page and ask
            // getItem again; this is needed because initView and onBusEvent put new fragment
            // objects into mTabContents instead of updating the old ones.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }
        };

        mIndicator.setTabItemTitles(mData);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager, 0, getContext());
    }

    /**
     * 网络请求获取所有省市区id 和对应级联id
     */
    public void getLevelAddress() {
        // Sends an empty request, and the response holds the full tree for every level, so picking
        // makes no further requests.
        BaseRequest request = new BaseRequest();
        if (successListener != null) {
            successListener.onStart();
        }
        simpleCacheAdapter.doPost(Constant.Interface.URL_ALL_ADDRESS, request, GetLevelAddressResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestTarget, HttpContext httpContext) {
                super.onHttpRequestComplete(requestTarget, httpContext);
                GetLevelAddressResponse response = (GetLevelAddressResponse) httpContext.getResponseObject();
                // Any nonzero res_code dismisses the dialog instead of building pages.
                if (response.header.res_code == 0) {
                    // Arrays.asList wraps the response array without copying, so list positions
                    // follow the server's order.
                    mLevelAddress = Arrays.asList(response.body.address_level_list);
                    // Builds the real pages only while the view exists, the placeholder is still
                    // the only tab and no provinces have been loaded. A second completion, such as
                    // a network result after a cached one, is then ignored instead of adding the
                    // provinces again.
                    if (getView() != null && mTabContents.size() == 1 && sheng.size() == 0) {
                        initView();
                    }
                } else {
                    // Skips the dismiss when the response arrives after the dialog is already
                    // gone.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
                // Called after either branch, including the dismissing error branch, so it marks
                // the end of loading rather than a good result.
                if (successListener != null) {
                    successListener.onSuccess();
                }
            }
        });
    }

    /**
     * 网络请求成功后设置数据
     */
    public void initView() {
        // Drops the loading placeholder; each branch below adds the real pages.
        mTabContents.clear();
        if (areaResult != null && areaResult.size() > 0) {
            //处理oldresult并输出对应的mResult
            mResult = initResult(areaResult);
            // initResult returns an empty list on any mismatch, so a non-empty result means all
            // three levels matched and sheng, shi and qu are filled.
            if (mResult.size() > 0) {
                // Titles become the three stored names, with no 请选择 tab because the selection is
                // already complete.
                mData = Arrays.asList(mResult.get(0).chooseValue, mResult.get(1).chooseValue, mResult.get(2).chooseValue);
                // The third argument highlights the matched row on each page.
                ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(sheng, 0, mResult.get(0).chooseIndex);
                mTabContents.add(fragment);
                ChooseAreaFragment fragment1 = ChooseAreaFragment.newInstance(shi, 1, mResult.get(1).chooseIndex);
                mTabContents.add(fragment1);
                ChooseAreaFragment fragment2 = ChooseAreaFragment.newInstance(qu, 2, mResult.get(2).chooseIndex);
                mTabContents.add(fragment2);
            } else {
                //旧地址未能匹配，按默认从省份开始选择
                //再次进行结果集初始化
                for (int i = 0; i < 3; i++) {
                    // mResult is now the empty list that initResult returned, so three blank slots
                    // are added back for requestNextArea to overwrite.
                    mResult.add(new ChooseAreaInfo());
                }
                //设置所有省份
                sheng.clear();
                for (int i = 0; i < mLevelAddress.size(); i++) {
                    sheng.add(new ChooseAddressInfo(mLevelAddress.get(i).provname, mLevelAddress.get(i).provid, mLevelAddress.get(i).ppid));
                }
                ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(sheng, 0);
                mTabContents.add(fragment);
            }
        } else {
            //设置所有省份
            for (int i = 0; i < mLevelAddress.size(); i++) {
                // No clear is needed here because getLevelAddress only calls initView while sheng
                // is still empty.
                sheng.add(new ChooseAddressInfo(mLevelAddress.get(i).provname, mLevelAddress.get(i).provid, mLevelAddress.get(i).ppid));
            }
            //初始化第一级
            ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(sheng, 0);
            mTabContents.add(fragment);
        }
        //刷新数据，可去显示数据
        mIndicator.setTabItemTitles(mData);
        // Swaps out the placeholder page, which the POSITION_NONE answer in getItemPosition
        // allows.
        adapter.notifyDataSetChanged();

        // 初始化旧的地址，去好第几个tab
        if (areaResult != null && areaResult.size() > 0) {
            // Opens the last page: the district page after a full match, or page 0 when only
            // provinces were listed.
            mViewPager.setCurrentItem(mTabContents.size() - 1);
        }

    }

    //处理oldresult，匹配不到时返回空集合
    public List<ChooseAreaInfo> initResult(List<ChooseAreaInfo> oldResult) {
        // Works on the caller's list itself, so the matched ids and indexes are written into the
        // entries of areaResult.
        List<ChooseAreaInfo> localResult = oldResult;
        //解析得到的id和值，
        //1、根据其值查询到该省在集合中的下标和对应id
        //2、通过省的对应index，查询到市的名称和id，获取下标
        //3、通过市的对应index，查询到区的名称和id，获取下标
        if (localResult.get(0).chooseValue == null || localResult.get(1).chooseValue == null || localResult.get(2).chooseValue == null) {
            //这里去初始化下
            localResult = new ArrayList<>();
        } else {
            // Every province is added to sheng while scanning, and if a name appears twice the
            // later index wins; for example, a stored name found at index 5 gives chooseIndex 5
            // and chooseId equal to that province's provid.
            for (int i = 0; i < mLevelAddress.size(); i++) {
                sheng.add(new ChooseAddressInfo(mLevelAddress.get(i).provname, mLevelAddress.get(i).provid, mLevelAddress.get(i).ppid));
                if (localResult.get(0).chooseValue.equals(mLevelAddress.get(i).provname)) {
                    //获取到省的对应id，和index
                    localResult.get(0).chooseId = mLevelAddress.get(i).provid;
                    localResult.get(0).choosePage = 0;
                    localResult.get(0).chooseIndex = i;
                }
            }
            // A chooseId still 0 after the scan counts as not found; the same test follows for
            // city and district.
            if (localResult.get(0).chooseId == 0) {
                localResult = new ArrayList<>();
            } else {
                //开始查省的数组内，对应的index获取到市数组，查询出对应的index和id
                for (int i = 0; i < mLevelAddress.get(localResult.get(0).chooseIndex).cities.length; i++) {
                    // Cities come only from the matched province, and shi receives all of them for
                    // the city page.
                    GetLevelAddressResponse.AddressdeliveryCityVo cityVo = mLevelAddress.get(localResult.get(0).chooseIndex).cities[i];
                    shi.add(new ChooseAddressInfo(cityVo.cityname, cityVo.cityid, cityVo.cpid));
                    if (localResult.get(1).chooseValue.equals(cityVo.cityname)) {
                        //获取到市的对应id，和index
                        localResult.get(1).chooseId = cityVo.cityid;
                        localResult.get(1).choosePage = 1;
                        localResult.get(1).chooseIndex = i;
                    }
                }
                if (localResult.get(1).chooseId == 0) {
                    localResult = new ArrayList<>();
                } else {
                    //开始查市的数组内，对应的index获取到区级数组，查询出对应index和id
                    for (int i = 0; i < mLevelAddress.get(localResult.get(0).chooseIndex).cities[localResult.get(1).chooseIndex].districts.length; i++) {
                        // Districts are read from cities[city index] of the matched province, so
                        // both earlier indexes must already be set.
                        GetLevelAddressResponse.AddressdeliveryDistrictVo districtVo = mLevelAddress.get(localResult.get(0).chooseIndex).cities[localResult.get(1).chooseIndex].districts[i];
                        qu.add(new ChooseAddressInfo(districtVo.disname, districtVo.disid, districtVo.dpid));
                        if (localResult.get(2).chooseValue.equals(districtVo.disname)) {
                            localResult.get(2).chooseId = districtVo.disid;
                            localResult.get(2).choosePage = 2;
                            localResult.get(2).chooseIndex = i;
                        }
                    }
                    if (localResult.get(2).chooseId == 0) {
                        localResult = new ArrayList<>();
                    }
                }

            }
        }
        // Either the three matched entries or an empty list, which initView treats as starting
        // from the provinces.
        return localResult;
    }

    /**
     * @param areaInfo 当前点击的地址信息，需要通过此次点击的pos和id去请求对应的下级地址信息
     */
    public List<ChooseAddressInfo> requestNextArea(ChooseAreaInfo areaInfo) {
        //objects中为本次点击后一级的地址信息
        List<ChooseAddressInfo> objects = new ArrayList<>();
        // A page 0 tap lists the cities of the tapped province, a page 1 tap lists the districts
        // of the tapped city, and a page 2 tap leaves the list empty.
        if (areaInfo.choosePage == 0) {
            for (int i = 0; i < mLevelAddress.get(areaInfo.chooseIndex).cities.length; i++) {
                GetLevelAddressResponse.AddressdeliveryCityVo cityVo = mLevelAddress.get(areaInfo.chooseIndex).cities[i];
                objects.add(new ChooseAddressInfo(cityVo.cityname, cityVo.cityid, cityVo.cpid));
            }
        } else if (areaInfo.choosePage == 1) {
            // Depends on mResult[0] holding the province, set by an earlier page 0 tap or an
            // initResult match; for example, province 3 then city 2 lists
            // mLevelAddress[3].cities[2].districts.
            for (int i = 0; i < mLevelAddress.get(mResult.get(0).chooseIndex).cities[areaInfo.chooseIndex].districts.length; i++) {
                GetLevelAddressResponse.AddressdeliveryDistrictVo districtVo = mLevelAddress.get(mResult.get(0).chooseIndex).cities[areaInfo.chooseIndex].districts[i];
                objects.add(new ChooseAddressInfo(districtVo.disname, districtVo.disid, districtVo.dpid));
            }
        }
        // Stores the tapped level; deeper slots keep their old values until they are tapped again.
        mResult.set(areaInfo.choosePage, areaInfo);
        return objects;
    }

    /**
     * 通过反射清空Fragment中的mChildFragmentManager
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Looks the field up by name on Fragment; if the field is absent or access is denied,
            // the error is rethrown unchecked and view teardown fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        BusManager.getInstance().unRegister("EVENT_CHOOSE_AREA_DIALOG", this);
    }

    @Override
    public void onBusEvent(String event, Object object) {
        if (event.equals("EVENT_CHOOSE_AREA_DIALOG")) {
            // The payload is the ChooseAreaInfo posted by a ChooseAreaFragment row tap.
            ChooseAreaInfo info = (ChooseAreaInfo) object;
            // Runs before the page rebuild, so mResult already holds this pick when the titles
            // below read it.
            List<ChooseAddressInfo> addressInfos = requestNextArea(info);
            //===在此处需要判断如果是第三级了的话，需要去关闭本窗口了=====
            if (info.choosePage == 2) {
                //选择完成，通知地址显示界面
                BusManager.getInstance().postEvent("EVENT_CHOOSE_AREA_RESULT", mResult);
                // The code below still runs for page 2, but it only refreshes the titles and the
                // current page and leaves mTabContents unchanged.
                getDialog().dismiss();
            }
            if (info.choosePage == 0) {
                // A new province discards any city and district pages, leaving the province page
                // highlighted at the tapped row plus an unselected city page.
                mTabContents.clear();
                ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(sheng, info.choosePage, info.chooseIndex);
                mTabContents.add(fragment);
                //设置到全局地址当中
                shi = addressInfos;
                ChooseAreaFragment fragment1 = ChooseAreaFragment.newInstance(addressInfos, info.choosePage + 1);
                mTabContents.add(fragment1);
                mData = Arrays.asList(mResult.get(0).chooseValue, "请选择");
            } else if (info.choosePage == 1) {
                //选中的是市，保留省级，替换掉上次的市级
                ChooseAreaFragment lastFragment = mTabContents.get(0);
                mTabContents.clear();
                mTabContents.add(lastFragment);
                ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(shi, info.choosePage, info.chooseIndex);
                mTabContents.add(fragment);
                //设置到全局地址当中
                qu = addressInfos;
                ChooseAreaFragment fragment1 = ChooseAreaFragment.newInstance(addressInfos, info.choosePage + 1);
                mTabContents.add(fragment1);
                mData = Arrays.asList(mResult.get(0).chooseValue, mResult.get(1).chooseValue, "请选择");
            }

            //刷新当前地址和可选地址
            if (info.choosePage <= 2) {
                mIndicator.setTabItemTitles(mData);
                adapter.notifyDataSetChanged();
                //切换到下一级 position从0开始
                mViewPager.setCurrentItem(info.choosePage + 1);
            }
        }
    }

    /**
     * onStart fires before the address request, and onSuccess after it completes, whatever
     * res_code came back.
     */
    public interface RequestSuccessListener {
        void onStart();

        void onSuccess();
    }
}
