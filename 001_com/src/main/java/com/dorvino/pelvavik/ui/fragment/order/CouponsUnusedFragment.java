/*
 * Shows a paged list of coupons from the coupons/getCouponsDetails/ endpoint, requested with
 * business_type 0. The list reloads from page 1 each time the fragment resumes. The adapter's
 * paging callback asks loadData only for pages after the first, so page 1 arrives through refresh,
 * which onResume calls. Each successful response posts a "couponCount" bus event with three
 * per-state counts and a "choiceCoupons" event with the type code, the total and an empty-list
 * flag. Rows always use the coupon_type1 block and keep the layout's own colors.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.CouponsRequest;
import com.dorvino.pelvavik.model.response.CouponsResponse;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 - 可用
 */
@Deprecated
public class CouponsUnusedFragment extends CouponsFragment {

    public static final String BUNDLE_TITLE = "title";
    private ListView mListViewCoupons;
    private CouponsUnusedAdapter couponsUnusedAdapter;

    /**
     * Page size for every request; whether another page exists comes from the server's is_end
     * flag.
     */
    private int limit = 20;
    /**
     * Holds not_user_count, user_count and time_out_count in that order; the same array instance
     * is posted on every success and overwritten by the next response.
     */
    private int[] count = new int[3];

    public static CouponsUnusedFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);

        CouponsUnusedFragment fragment = new CouponsUnusedFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public void initData() {
        mListViewCoupons = (ListView) findViewById(R.id.listview_coupons_available);
    }

    public void initView() {
        couponsUnusedAdapter = new CouponsUnusedAdapter(getActivity());
        mListViewCoupons.setAdapter(couponsUnusedAdapter);

        couponsUnusedAdapter.setStartPage(1);
        couponsUnusedAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<CouponsDetail>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<CouponsDetail> adapter, int pageIndex) {
                // Page 1 is excluded because refresh, called from onResume, already loads it;
                // later pages load only while the fragment is visible.
                if (lazyLoad() && pageIndex > 1) {
                    loadData(pageIndex);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Guards against onResume running before onLazyCreate has built the adapter; in that case
        // nothing loads.
        if (couponsUnusedAdapter != null) {
            couponsUnusedAdapter.setStartPage(1);
            loadData(couponsUnusedAdapter.getPage());
        }
    }

    @Override
    protected boolean lazyLoad() {
        return isVisible;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress overlay still showing if the fragment is destroyed while a request
        // is in flight.
        getDialogHUB().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the start page, and resetData then replaces the rows.
        refresh();
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        navigationController.hideNavigation(false);
        // The views exist only after super.onLazyCreate, so initData and then initView run after
        // it.
        initData();
        initView();
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
    }

    /**
     * 加载数据
     */
    private void loadData(final int pageIndex) {
        getDialogHUB().showTransparentProgress();

        CouponsRequest request = new CouponsRequest();
        // Type 0 selects this list on the server; it is echoed as "0" at the start of the
        // choiceCoupons payload.
        request.business_type = 0;
        request.page_index = pageIndex;
        request.page_size = limit;

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        String url = LeConstant.API.URL_BASE + "coupons/getCouponsDetails/";
        httpHelper.doPost(url, request, CouponsResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                // Dismissed first, so the overlay closes whatever the response holds.
                getDialogHUB().dismiss();
                CouponsResponse response = (CouponsResponse) httpContext.getResponseObject();
                if (response != null) {
                    int resCode = response.header.res_code;
                    switch (resCode) {
                        case 0:
                            // Counts are posted before the rows are handled, even when the page is
                            // empty. Example: not_user_count 3, user_count 5 and time_out_count 2
                            // post [3, 5, 2].
                            count[0] = response.body.not_user_count;
                            count[1] = response.body.user_count;
                            count[2] = response.body.time_out_count;
                            BusManager.getInstance().postEvent("couponCount", count);
                            List<CouponsDetail> couponsDetails = response.body.coupons_details;
                            // Payload: "0", the total count, plus "show" only when page 1 is
                            // empty. An empty first page with count 0 gives ["0", "0", "show"].
                            List<String> list = new ArrayList<>();
                            list.add("0");
                            list.add("" + response.body.count);
                            // An empty page stops paging; on page 1 the rows already shown are
                            // left in place.
                            if (couponsDetails == null || couponsDetails.size() == 0) {
                                couponsUnusedAdapter.noMorePage();
                                if (pageIndex == 1) {
                                    list.add("show");
                                }
                            } else {
                                // Page 1 replaces the rows, so the reload on each resume does not
                                // duplicate them; later pages append.
                                if (pageIndex == 1) {
                                    couponsUnusedAdapter.resetData(couponsDetails);
                                } else {
                                    couponsUnusedAdapter.addData(couponsDetails);
                                }

                                // is_end decides whether the adapter may request another page.
                                if (response.body.is_end) {
                                    couponsUnusedAdapter.noMorePage();
                                } else {
                                    couponsUnusedAdapter.mayHaveNextPage();
                                }
                            }
                            BusManager.getInstance().postEvent("choiceCoupons", list);
                            break;
                        // -1 and -2 show a retry view that repeats the same page; any other code
                        // only dismisses the overlay.
                        case -1:
                        case -2:
                            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    loadData(pageIndex);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                    }

                }
            }
        });
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.coupons_available_layout;
    }

    public class CouponsUnusedAdapter extends BasePagingFrameAdapter<CouponsDetail> {
        public CouponsUnusedAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            View mainView = inflater.inflate(R.layout.item_coupons_select_list_layout, parent, false);
            return mainView;
        }

        /**
         * Row views are reused by the ListView, so each text is cleared or overwritten on every
         * bind.
         */
        @Override
        public void onViewAttach(int position, @NonNull CouponsDetail couponsDetail, View contentView) {
            // 红色金额
            TextView priceIcon = ViewHolder.get(contentView, R.id.price_icon);
            // 价格（减价）
            TextView textViewAmount = ViewHolder.get(contentView, R.id.textView_amount);
            // 金额（折扣）
            TextView textViewAmount2 = ViewHolder.get(contentView, R.id.textView_amount2);
            // 描述
            TextView textViewDetail = ViewHolder.get(contentView, R.id.textView_detail);

            TextView textViewTime = ViewHolder.get(contentView, R.id.textView_time);
            // 优惠券条件
            TextView textviewCondition = ViewHolder.get(contentView, R.id.textview_condition);

            TextView choose_text = ViewHolder.get(contentView, R.id.choose_text);
            choose_text.setText("券");
            // 金额
            textViewAmount.setText("");
            // 优惠券条件
            textviewCondition.setText(couponsDetail.limited_amount);
            // coupon_type1 is always shown and coupon_type2 always hidden, whatever the coupon
            // type; type affects only the icon and text size below.
            ViewHolder.get(contentView, R.id.coupon_type1).setVisibility(View.VISIBLE);
            ViewHolder.get(contentView, R.id.coupon_type2).setVisibility(View.GONE);
            textViewAmount.setText(couponsDetail.amount);
            // Type 1 shows the price icon and uses the 66px size. Other types hide the icon as
            // INVISIBLE, which keeps its space, and use the pelvavik_text_size_0 dimension.
            if (couponsDetail.type == 1) {
                ViewUtil.setViewVisibility(View.VISIBLE, priceIcon);
                textViewAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pelvavik_size_66px));
            } else {
                ViewUtil.setViewVisibility(View.INVISIBLE, priceIcon);
                textViewAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pelvavik_text_size_0));
            }
            // 描述
            textViewDetail.setText("");
            // info is shown only when it is non-null and non-empty; otherwise the detail stays
            // blank.
            if (!"".equals(couponsDetail.info) && couponsDetail.info != null) {
                textViewDetail.setText(couponsDetail.info);
            }
            // 时间
            textViewTime.setText("");
            // Both dates must be present and non-empty. A start S and end E show as "S-E";
            // otherwise the time line stays blank.
            if (!"".equals(couponsDetail.start_date_time) && couponsDetail.start_date_time != null && !"".equals(couponsDetail.end_date_time) && couponsDetail.end_date_time != null) {
                textViewTime.setText(couponsDetail.start_date_time + "-" + couponsDetail.end_date_time);
            }
        }
    }
}
