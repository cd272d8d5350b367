/*
 * Lets the user search guiders by keyword and follow them. The search button or a login bus event
 * calls getGuideList, which asks GuideOperation.searchStaff for one page with limit 5. The reply
 * is flattened through formatData into the shared shopAndStaffModels buffer as a shop row followed
 * by one row per staff. The paging adapter requests further pages through the same method. The
 * follow callback sends a follow for staff not yet followed and marks the row followed locally.
 * The bus registration made in onLazyCreate is removed in onDestroy.
 */
package com.dorvino.pelvavik.ui.activity.guide;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuideOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.SearchStaffVo;
import com.dorvino.pelvavik.model.ShopAndStaffModel;
import com.dorvino.pelvavik.model.ShopAndStaffVo;
import com.dorvino.pelvavik.model.response.SearchGuideResponse;
import com.pelvavik.im_library.operation.OperationCallback;
import com.dorvino.pelvavik.ui.adapter.SearchStaffListAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * if change modify @{@link SearchGuideActivity}
 *
 */
public class SearchGuideFragment extends BaseFragment implements SearchStaffListAdapter.OnFollowClickListener, BusEventObserver {

    private EditText mSearchEditText;

    private ListView mSearchListView;

    private SearchStaffListAdapter mAdapter;

    public static SearchGuideFragment newInstance() {
        return new SearchGuideFragment();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_search_guide_layout;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);

        mSearchEditText = (EditText) findViewById(R.id.search_edit);
        mSearchEditText.setHint("搜索顾问姓名/店名称/顾问工号");
        DeviceUtil.hidKeyBoard(getActivity(), mSearchEditText, true);
        // measure(0, 0) passes unspecified specs so the search bar has a height before layout;
        // that height plus 1 is given to the dialog HUB as its top margin.
        findViewById(R.id.search_layout).measure(0, 0);
        int searchViewHeight = findViewById(R.id.search_layout).getMeasuredHeight() + 1;
        getDialogHUB().setMarginTopAndBottom(searchViewHeight, 0);

        navigationController.setTitle("添加乐友顾问");
        mSearchListView = (ListView) findViewById(R.id.listView_guide_list);

        mAdapter = new SearchStaffListAdapter(getActivity());
        mAdapter.setStartPage(1);
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<ShopAndStaffModel>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<ShopAndStaffModel> pagingFrameAdapter, int toRequestPage) {
                getGuideList(toRequestPage);
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only key is refused with a toast; otherwise the search
                // restarts from page 1.
                if (TextUtils.isEmpty(getSearchKey())) {
                    ToastUtils.showMessage(getActivity(), "请输入关键词");
                } else {
                    getGuideList(1);
                    DeviceUtil.hidKeyBoard(getActivity(), mSearchEditText, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAdapter.setFollowListener(this);

        mSearchListView.setAdapter(mAdapter);
        BusManager.getInstance().register("event_login_receiver", this);
    }

    @Override
    public void onBusEvent(String busType, Object param) {
        // Only login events trigger a reload, which starts over at page 1 with whatever key is in
        // the box.
        if ("event_login_receiver".equals(busType)) {
            getGuideList(1);
        }
    }

    private String getSearchKey() {
        return mSearchEditText.getText().toString().trim();
    }

    /**
     * Searching and paging both use this overload, so the limit is always the string "5".
     */
    private void getGuideList(final int toRequestPage) {
        getGuideList(toRequestPage, "5");

    }

    /**
     * 操作
     */
    private void getGuideList(final int toRequestPage, String limit) {

        // Only the first page shows the transparent progress overlay.
        if (toRequestPage == 1) {
            getDialogHUB().showTransparentProgress();
        }
            GuideOperation.searchStaff(getActivity(), getSearchKey(), "" + toRequestPage, limit, new OperationHandler() {
                @Override
                public void onCallback(Object data) {
                    getDialogHUB().dismiss();
                    SearchGuideResponse response = (SearchGuideResponse) data;
                    //赋值model
                    List<ShopAndStaffVo> staffVoList = response.body.shops;

                    // The buffer is cleared only when shops arrive, then rebuilt from this page
                    // alone before it goes to the adapter.
                    if (staffVoList != null && staffVoList.size() > 0) {
                        shopAndStaffModels.clear();
                        //遍历填充到model中
                        for (ShopAndStaffVo shopAndStaffVo : response.body.shops) {
                            formatData(shopAndStaffVo);
                        }

                        if (toRequestPage == 1) {
                            mAdapter.resetData(shopAndStaffModels);
                        } else {
                            mAdapter.addData(shopAndStaffModels);
                        }
                        showEmptyView(false);
                    } else {
                        // No shops on page 1 means nothing matched, so the empty view shows; on
                        // later pages it stays hidden.
                        if (toRequestPage == 1) {
                            showEmptyView(true);
                        } else {
                            showEmptyView(false);
                        }
                    }
                    // Paging continues while the requested page is below total_page, even after an
                    // empty page. With total_page 2, paging goes on after page 1 and stops after
                    // page 2.
                    if (toRequestPage < response.body.total_page) {
                        mAdapter.mayHaveNextPage();
                    } else {
                        mAdapter.noMorePage();
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Retry asks for the adapter's current page and reads the search key
                            // again at click time.
                            getGuideList(mAdapter.getPage());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
    }

    /**
     * Scratch list reused for every response: formatData appends to it, and the adapter is then
     * given it.
     */
    List<ShopAndStaffModel> shopAndStaffModels = new ArrayList<>();
    /**
     * 放置格式化的数据
     */
    private void formatData(ShopAndStaffVo shopAndStaffVo) {
        ShopAndStaffModel shopModel = new ShopAndStaffModel();
        shopModel.shop_name = shopAndStaffVo.shop_name;
        shopAndStaffModels.add(shopModel);
        for (SearchStaffVo searchStaffVo : shopAndStaffVo.shop_staffs) {
            ShopAndStaffModel model = new ShopAndStaffModel();
            model.staffInfo = searchStaffVo;
            shopAndStaffModels.add(model);
        }

    }

    private void showEmptyView(boolean isShow) {
        if (isShow) {
            findViewById(R.id.empty_search).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_search).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final SearchStaffVo searchVo) {
        // Only staff with is_follow 0 can be followed, and checkAndLogin must return true before
        // the request is sent; the current flag goes out as the string "0".
        if (searchVo.is_follow == 0) {
            //未关注，才可以进行添加操作
            //被关注，不可操作
            if (UserOperation.checkAndLogin(getActivity())) {
                GuideOperation.followStaff(getActivity(), searchVo.staff_id, "" + searchVo.is_follow, new OperationCallback() {
                    @Override
                    public void onCallBack(boolean success, String message, Object param) {
                        if (success) {
                            // On success the row is marked followed and redrawn without running
                            // the search again.
                            searchVo.is_follow = 1;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onLazyCreate so the bus stops calling this fragment.
        BusManager.getInstance().unRegister("event_login_receiver", this);
    }
}
