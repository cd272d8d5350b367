/*
 * Shows a paged list of used coupons in grey styling, fetched page by page from the
 * coupons-details endpoint. onLazyCreate runs initData and then initView, which gives the list
 * view a CouponsUsedAdapter whose paging listener calls loadData only while the fragment is
 * visible. loadData fills or extends the adapter and decides from the server whether more pages
 * exist. On a successful response it also posts a "choiceCoupons" bus event that carries the
 * coupon count. refresh restarts paging from the start page and uses the same loadData path.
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

@Deprecated
public class CouponsUsedFragment extends CouponsFragment {
    private ListView mListViewCoupons;
    /**
     * Argument key under which newInstance stores the title string.
     */
    public static final String BUNDLE_TITLE = "title";
    private CouponsUsedAdapter couponsUsedAdapter;
    /**
     * Page size sent as page_size with every request.
     */
    private int limit = 20;

    public static CouponsUsedFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        CouponsUsedFragment fragment = new CouponsUsedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {
        mListViewCoupons = (ListView) findViewById(R.id.listview_coupons_available);

    }

    public void initView() {
        couponsUsedAdapter = new CouponsUsedAdapter(getActivity());
        mListViewCoupons.setAdapter(couponsUsedAdapter);
        // Paging starts at page 1, so the first onNextPageRequest asks loadData for page 1, which
        // replaces the adapter data instead of appending to it.
        couponsUsedAdapter.setStartPage(1);
        couponsUsedAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<CouponsDetail>() {

            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<CouponsDetail> adapter, int page) {
                // Page requests are skipped while the fragment is not visible, because lazyLoad
                // returns isVisible.
                if(lazyLoad()) {
                    loadData(page);
                }
            }
        });
    }

    private void loadData(final int page) {
        // The progress overlay is dismissed as soon as the request completes, before the response
        // or its result code is looked at.
        getDialogHUB().showTransparentProgress();
        CouponsRequest couponsRequest = new CouponsRequest();
        couponsRequest.business_type = 1;
        couponsRequest.page_index = page;
        couponsRequest.page_size = limit;
        RequestOptions options = new RequestOptions();
        // The helper is called through doPost, but these options set the request type to get.
        options.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        httpHelper.doPost(LeConstant.API.URL_BASE +"coupons/getCouponsDetails/",couponsRequest, CouponsResponse.class, new RequestListener(){

            @Override
            public void onHttpRequestComplete(String url, HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();
                CouponsResponse response = (CouponsResponse) context.getResponseObject();
                // A null response object ends the callback with the dialog already dismissed and
                // the adapter unchanged.
                if (response == null) {
                    return;
                }
                int res_code = response.header.res_code;

                if (res_code == 0) {
                    List<CouponsDetail> coupons_details;
                    // Payload for the bus event: index 0 is always "1" and index 1 is the server
                    // count as text. Index 2 holds "show" only when page 1 returns no coupons; for
                    // example, an empty first page with count 0 posts ["1", "0", "show"].
                    List<String> num = new ArrayList<>();
                    num.add("1");
                    coupons_details = response.body.coupons_details;
                    num.add(response.body.count+"");
                    // A null or empty page stops further paging; an empty page after page 1 leaves
                    // the rows already shown in place.
                    if (coupons_details == null || coupons_details.size() == 0){
                        couponsUsedAdapter.noMorePage();
                        if (page == 1) {
                            num.add(2,"show");
                        }
                    } else {
                        // Page 1 replaces the list, so a refresh does not duplicate rows; later
                        // pages are appended.
                        if (page == 1) {
                            couponsUsedAdapter.resetData(coupons_details);
                        } else {
                            couponsUsedAdapter.addData(coupons_details);
                        }
                        // is_end from the server decides whether the adapter may ask for another
                        // page.
                        if (response.body.is_end) {
                            couponsUsedAdapter.noMorePage();
                        } else {
                            couponsUsedAdapter.mayHaveNextPage();
                        }
                    }
                    BusManager.getInstance().postEvent("choiceCoupons", num);
                } else if (res_code == -1 || res_code == -2) {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            loadData(page);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected boolean lazyLoad() {
        return isVisible;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        navigationController.hideNavigation(false);
        // initData must run before initView, because initView sets the adapter on the list view
        // that initData looks up.
        initData();
        initView();
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
    }

    @Override
    public void refresh() {
        // Does nothing until onLazyCreate has created the adapter. After that, paging is reset to
        // start page 1 and loadData fetches the page the adapter then reports.
        if (couponsUsedAdapter != null) {
            couponsUsedAdapter.setStartPage(1);
            loadData(couponsUsedAdapter.getPage());
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.coupons_available_layout;
    }

    /**
     * Binds each CouponsDetail into a row styled as a used coupon, with grey background, lines and
     * text colours.
     */
    public class CouponsUsedAdapter extends BasePagingFrameAdapter<CouponsDetail> {
        public CouponsUsedAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_coupons_select_list_layout, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull CouponsDetail item, View view) {
            TextView tv_price_icon = (TextView) ViewHolder.get(view, R.id.price_icon);
            TextView tv_amount = (TextView) ViewHolder.get(view, R.id.textView_amount);
            TextView tv_amount2 = (TextView) ViewHolder.get(view, R.id.textView_amount2);
            TextView tv_detail = (TextView) ViewHolder.get(view, R.id.textView_detail);
            TextView tv_time = (TextView) ViewHolder.get(view, R.id.textView_time);
            LinearLayout ll_choice_coupons = (LinearLayout) ViewHolder.get(view, R.id.ll_choice_coupons);
            TextView choose_text = (TextView) ViewHolder.get(view, R.id.choose_text);
            TextView textview_condition = (TextView) ViewHolder.get(view, R.id.textview_condition);
            choose_text.setText("券");
            choose_text.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
            textview_condition.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            View linearlayout_coupon_top = ViewHolder.get(view, R.id.linearlayout_coupon_top);
            linearlayout_coupon_top.setBackgroundResource(R.drawable.order_coupon_gray);
            ViewHolder.get(view, R.id.view_coupon_left_line).setBackgroundColor(getContext().getResources().getColor(R.color.gray));
            ViewHolder.get(view, R.id.view_coupon_right_line).setBackgroundColor(getContext().getResources().getColor(R.color.gray));
            ((TextView) ViewHolder.get(view, R.id.price_icon)).setTextColor(getResources().getColor(R.color.le_color_text_gray));
            tv_amount.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            tv_amount2.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            // Text fields are cleared before they are filled, because ListView hands back recycled
            // rows that still hold the previous item's values.
            tv_amount.setText("");
            textview_condition.setText(item.limited_amount);
            tv_amount.setText(item.amount);
            // Type 1 shows the price icon and uses the larger amount size. Any other type hides
            // the icon with INVISIBLE, which keeps its space, and uses the other size dimension.
            if (item.type == 1) {
                ViewUtil.setViewVisibility(View.VISIBLE, tv_price_icon);
                tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pelvavik_size_66px));
            } else {
                ViewUtil.setViewVisibility(View.INVISIBLE, tv_price_icon);
                tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pelvavik_text_size_0));
            }
            tv_detail.setText("");
            // info is shown only when it is neither empty nor null; otherwise the cleared field
            // stays blank.
            if (!"".equals(item.info)) {
                String info = item.info;
                if (info != null) {
                    tv_detail.setText(info);
                }
            }
            tv_time.setText("");
            // The validity range is shown only when both dates are non-null and non-empty, and it
            // is joined as start-end.
            if (!"".equals(item.start_date_time) && item.start_date_time != null && !"".equals(item.end_date_time) && item.end_date_time != null) {
                tv_time.setText(item.start_date_time + "-" + item.end_date_time);
            }
        }
    }
}
