/*
 * Shows a paged list of coupons fetched from the coupons/getCouponsDetails/ endpoint with
 * business_type 2, with every row drawn in gray. onLazyCreate finds the ListView and builds the
 * adapter. The adapter's paging callback and refresh both pass page numbers into loadData.
 * loadData shows a progress overlay and sends the request. On success it replaces or appends rows,
 * tells the adapter whether more pages may follow, and posts a "choiceCoupons" bus event carrying
 * the type code, the total count and an empty-list flag. Codes -1 and -2 show a retry view that
 * reloads the same page.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * 优惠券 - 不可用
 */
@Deprecated
public class CouponsExpiredFragment extends CouponsFragment {

    /**
     * Argument key under which newInstance stores the title; nothing in this class reads it back.
     */
    public static final String BUNDLE_TITLE = "title";
    private ListView mListViewCoupons;
    private CouponsExpiredAdapter couponsExpiredAdapter;
    /**
     * Page size sent with every request; the decision to stop paging comes from the server's
     * is_end flag, not from comparing a page's length with this value.
     */
    private int limit = 20;

    public static CouponsExpiredFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);

        CouponsExpiredFragment fragment = new CouponsExpiredFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public void initData() {
        // Must run before initView, which attaches the adapter to this ListView; the id comes from
        // coupons_available_layout returned by onLayoutInflate.
        mListViewCoupons = (ListView) findViewById(R.id.listview_coupons_available);
    }

    public void initView() {
        couponsExpiredAdapter = new CouponsExpiredAdapter(getActivity());
        mListViewCoupons.setAdapter(couponsExpiredAdapter);

        // Page numbering starts at 1; loadData treats page 1 as a full reload through resetData
        // and any other page as an append.
        couponsExpiredAdapter.setStartPage(1);
        couponsExpiredAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<CouponsDetail>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<CouponsDetail> adapter, int pageIndex) {
                // Next-page requests are dropped while the fragment is not visible, so a hidden
                // fragment sends no request from scrolling.
                if (lazyLoad()) {
                    loadData(pageIndex);
                }
            }
        });
    }

    @Override
    protected boolean lazyLoad() {
        // Paging is gated on the inherited isVisible flag.
        return isVisible;
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        navigationController.hideNavigation(false);
        // The views are looked up only after super.onLazyCreate has run, so initData and then
        // initView must follow it in this order.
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
        // The overlay is dismissed at the start of the completion callback, before the response is
        // inspected, so it closes whatever the outcome inside the callback.
        getDialogHUB().showTransparentProgress();

        CouponsRequest request = new CouponsRequest();
        // Type 2 selects this list on the server; the same code is echoed as "2" in the first
        // element of the bus event below.
        request.business_type = 2;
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

                getDialogHUB().dismiss();
                // A null response object leaves the rows untouched, with only the overlay
                // dismissed.
                CouponsResponse response = (CouponsResponse) httpContext.getResponseObject();
                if (response != null) {
                    int resCode = response.header.res_code;
                    switch (resCode) {
                        case 0:
                            // Event payload: index 0 is the type code, index 1 the total count,
                            // and index 2 is "show" only when page 1 came back empty. Example: an
                            // empty first page with count 0 posts ["2", "0", "show"]; a non-empty
                            // page posts two entries.
                            List<String> list = new ArrayList<>();
                            list.add("2");
                            list.add("" + response.body.count);
                            List<CouponsDetail> couponsDetails = response.body.coupons_details;
                            // A null or empty page ends paging; on page 1 the rows already shown
                            // stay, because resetData is not called with an empty list.
                            if (couponsDetails == null || couponsDetails.size() == 0) {
                                couponsExpiredAdapter.noMorePage();
                                if (pageIndex == 1) {
                                    // The list holds exactly two elements here, so inserting at
                                    // index 2 appends at the end.
                                    list.add(2, "show");
                                }
                            } else {
                                // Page 1 replaces all rows, so a refresh does not duplicate
                                // earlier data; later pages append.
                                if (pageIndex == 1) {
                                    couponsExpiredAdapter.resetData(couponsDetails);
                                } else {
                                    couponsExpiredAdapter.addData(couponsDetails);
                                }

                                // is_end from the server decides whether the adapter may ask for
                                // another page.
                                if (response.body.is_end) {
                                    couponsExpiredAdapter.noMorePage();
                                } else {
                                    couponsExpiredAdapter.mayHaveNextPage();
                                }
                            }
                            BusManager.getInstance().postEvent("choiceCoupons", list);
                            break;
                        // Only -1 and -2 get a retry view; any other non-zero code ends with just
                        // the dismissed overlay.
                        case -1:
                        case -2:
                            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Retry repeats the same page index, so a failed page 1 load
                                    // still ends in resetData once it succeeds.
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
    public void refresh() {
        // The adapter exists only after onLazyCreate, so a refresh before that does nothing.
        if (couponsExpiredAdapter != null) {
            couponsExpiredAdapter.setStartPage(1);
            // Loads whatever page the adapter reports after its start page has been reset to 1.
            loadData(couponsExpiredAdapter.getPage());
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.coupons_available_layout;
    }

    /**
     * Row adapter for CouponsDetail items; each row is styled gray whatever its data.
     */
    public class CouponsExpiredAdapter extends BasePagingFrameAdapter<CouponsDetail> {
        public CouponsExpiredAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            View mainView = inflater.inflate(R.layout.item_coupons_select_list_layout, parent, false);
            return mainView;
        }

        /**
         * ListView reuses row views, so each text here is cleared or overwritten to keep an
         * earlier row's values from showing.
         */
        @Override
        public void onViewAttach(int position, @NonNull CouponsDetail couponsDetail, View contentView) {
            // 红色金额
            TextView priceIcon = ViewHolder.get(contentView, R.id.price_icon);
            // 价格
            TextView textViewAmount = ViewHolder.get(contentView, R.id.textView_amount);
            // 描述
            TextView textViewDetail = ViewHolder.get(contentView, R.id.textView_detail);
            // 金额
            TextView textViewAmount2 = ViewHolder.get(contentView, R.id.textView_amount2);
            // 时间
            TextView textViewTime = ViewHolder.get(contentView, R.id.textView_time);
            // 优惠券条件
            TextView textviewCondition = ViewHolder.get(contentView, R.id.textview_condition);
            LinearLayout linearlayoutCouponTop = ViewHolder.get(contentView, R.id.linearlayout_coupon_top);
            // The gray card background and gray text colors are applied on every bind.
            linearlayoutCouponTop.setBackgroundResource(R.drawable.order_coupon_gray);
            // 优惠券条件
            textviewCondition.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            // 描述
            textViewDetail.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            priceIcon.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            // 金额
            textViewAmount.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            textViewAmount2.setTextColor(getResources().getColor(R.color.le_color_text_gray));

            TextView choose_text = ViewHolder.get(contentView, R.id.choose_text);
            choose_text.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
            choose_text.setText("券");
            // 优惠券条件
            textviewCondition.setText(couponsDetail.limited_amount);
            // 金额
            textViewAmount.setText("");
            // amount is shown as sent; type then decides whether the price icon shows and which
            // text size the figure uses.
            textViewAmount.setText(couponsDetail.amount);
            // Type 1 shows the price icon and uses the 66px size. Any other type hides the icon
            // with INVISIBLE, which keeps its space in the layout, and uses the
            // pelvavik_text_size_0 dimension.
            if (couponsDetail.type == 1) {
                ViewUtil.setViewVisibility(View.VISIBLE, priceIcon);
                textViewAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pelvavik_size_66px));
            } else {
                ViewUtil.setViewVisibility(View.INVISIBLE, priceIcon);
                textViewAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pelvavik_text_size_0));
            }
            // 描述
            textViewDetail.setText("");
            // Detail is filled only when info is non-null and non-empty; otherwise it stays blank
            // from the clear above.
            if (!"".equals(couponsDetail.info) && couponsDetail.info != null) {
                textViewDetail.setText(couponsDetail.info);
            }
            // 时间
            textViewTime.setText("");
            // Both dates must be non-null and non-empty. A start S and end E show as "S-E"; if
            // either is missing, the time line stays blank.
            if (!"".equals(couponsDetail.start_date_time) && couponsDetail.start_date_time != null && !"".equals(couponsDetail.end_date_time) && couponsDetail.end_date_time != null) {
                textViewTime.setText(couponsDetail.start_date_time + "-" + couponsDetail.end_date_time);
            }
        }
    }
}
