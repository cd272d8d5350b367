/*
 * Shows one tab of the user's order list, chosen by the "status" argument, as a paged ListView
 * under a header. The header holds a product strip from OftenBuyOperation or an ad, a verification
 * tip and a pre-sale entrance. onLazyInitView reads the status, builds the header and the adapter
 * (the review adapter when status is 4), and wires pull-to-refresh and paging so both call
 * requestOrderList, which picks the endpoint and fills the adapter and header from the reply.
 * Becoming visible, logging in and bus events all call autoRefresh, which reloads page 1.
 * getHeaderView rebinds the header fields each time it runs.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation;
import com.dorvino.pelvavik.comm.operation.OftenBuyOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.model.OftenBuyProductVo;
import com.dorvino.pelvavik.model.request.OrderListRequest;
import com.dorvino.pelvavik.model.response.OrderListResponse;
import com.dorvino.pelvavik.model.response.ProductBuyFrequentlyResponse;
import com.dorvino.pelvavik.ui.activity.order.OrderPreListActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductBuyFrequentlyActivity;
import com.dorvino.pelvavik.ui.adapter.OrderListAdapter;
import com.dorvino.pelvavik.ui.adapter.OrderListReviewAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Objects;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment implements BusEventObserver, UserLoginStatusHandler {

    /**
     * Order status from the fragment arguments; 4 selects the review list and 99 the store
     * endpoint.
     */
    int status;
    RelativeLayout preSaleEntranceLayout;
    private TextView verificationTip;
    private RelativeLayout keepBuyLayout;
    private RelativeLayout oneProductLayout;
    private LinearLayout threeProductLayout;
    private RoundAngleImageView headerAdView;
    private RoundAngleImageView oneProductImg;
    private ImageView intoKeepBuyBtn;
    private PtrFrameLayout refreshView;

    private View getHeaderView() {
        return getHeaderView(null);
    }

    /**
     * The adapter calls onNextPageRequest with the page to load; the listener forwards it with the
     * http helper and status fixed at construction, so later pages use the same endpoint as page
     * 1.
     */
    private class OrderListPagingListener implements BasePagingFrameAdapter.PagingListener{
        private LeHttpHelper mHttp;
        private int status;
        public OrderListPagingListener(LeHttpHelper mHttp, int status) {
            this.mHttp = mHttp;
            this.status = status;
        }

        @Override
        public void onNextPageRequest(BasePagingFrameAdapter adapter, int pageNumber) {
            requestOrderList(mHttp, adapter, pageNumber, status);
        }
    }

    /**
     * Fills the header strip from OftenBuyOperation.getAlwaysBuy, called with 1 and 3. One product
     * shows a single image, two or more a row built by setThreeProductLayout, and none hides the
     * strip and loads the O2O_AD_TYPE_4 ad into headerAdView; a failure leaves the header as it
     * is.
     */
    private void requestKeepBuyList() {
        OftenBuyOperation.getAlwaysBuy(getActivity(), 1, 3, new OperationHandler() {
            @Override
            public void onCallback(Object result) {
                // The reply can arrive after the fragment is detached; without an activity, image
                // loading and view updates are skipped.
                if (getActivity() == null) {
                    return;
                }
                ProductBuyFrequentlyResponse object = (ProductBuyFrequentlyResponse) result;
                //内容区域
                List<OftenBuyProductVo> product_list = object.product_list;
                // A list of size 1 shows oneProductLayout with that product's image and hides the
                // ad view and the multi-image row.
                if (product_list != null && product_list.size() == 1) {
                    keepBuyLayout.setVisibility(View.VISIBLE);
                    headerAdView.setVisibility(View.GONE);
                    threeProductLayout.setVisibility(View.GONE);
                    oneProductLayout.setVisibility(View.VISIBLE);
                    ImageHelper.with(getActivity())
                            .load(object.product_list.get(0).url, R.drawable.seat_goods231x231)
                            .into(oneProductImg);
                } else if (product_list != null && product_list.size() > 1) {
                    keepBuyLayout.setVisibility(View.VISIBLE);
                    headerAdView.setVisibility(View.GONE);
                    threeProductLayout.setVisibility(View.VISIBLE);
                    oneProductLayout.setVisibility(View.GONE);
                    // Two products, for instance, yield two image views in threeProductLayout.
                    setThreeProductLayout(object.product_list);
                } else {
                    // A null or empty list hides the strip and loads the ad into headerAdView
                    // instead.
                    keepBuyLayout.setVisibility(View.GONE);
                    AdOperation.loadAdIntoImageView(getActivity(), O2OAdInfoVo.O2O_AD_TYPE_4, headerAdView);
                }
            }

            @Override
            public void onFailed(int statusCode, String msg) {

            }
        });
    }

    /**
     * Posts one request for a page of 10 orders for the given status and handles the reply: page 1
     * replaces the adapter data or shows the empty view, later pages append, and is_end decides
     * whether the adapter asks for more. The pull-to-refresh, paging and retry paths all come
     * through here.
     */
    private void requestOrderList(final LeHttpHelper mHttp, final BasePagingFrameAdapter adapter, final int pageNumber, final int status) {
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onHttpRequestComplete(String responseString, HttpContext httpContext) {
                super.onHttpRequestComplete(responseString, httpContext);

                // The pull header and the progress HUD are closed before the result is checked, so
                // both end on success and on a non-zero res_code alike.
                refreshView.refreshComplete();
                getDialogHUB().dismiss();
                OrderListResponse response = (OrderListResponse) httpContext.getResponseObject();
                // A res_code of 0 means success; anything else shows the error view, whose retry
                // repeats this same page and status.
                if (response.header.res_code == 0) {

                    List list = transferOrderList(response);
                    //数据处理
                    if (pageNumber == 1) {
                        if (list == null || list.size() == 0) {
                            showWarnLayout();
                        } else {
                            adapter.resetData(list);
                        }
                    } else {
                        adapter.addData(list);
                    }
                    // An empty or null status_desc hides the tip; any other text is shown as
                    // given.
                    if (TextUtils.isEmpty(response.body.status_desc)) {
                        verificationTip.setVisibility(View.GONE);
                    } else {
                        verificationTip.setText(response.body.status_desc);
                        verificationTip.setVisibility(View.VISIBLE);
                    }
                    // The pre-sale entrance appears only when pre_order_flag is set and the list
                    // is neither the review list nor status 99; status 1 with the flag shows it,
                    // while status 4 with the flag hides it.
                    if (!response.body.pre_order_flag || isReviewList || status == 99) {
                        preSaleEntranceLayout.setVisibility(View.GONE);
                    } else {
                        preSaleEntranceLayout.setVisibility(View.VISIBLE);
                        preSaleEntranceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                pushActivity(OrderPreListActivity.class);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    // is_end tells the adapter to stop paging; otherwise it may call
                    // onNextPageRequest again for the next page.
                    if (response.body.is_end) {
                        adapter.noMorePage();
                    } else {
                        adapter.mayHaveNextPage();
                    }
                } else {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestOrderList(mHttp, adapter, pageNumber, status);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };
        OrderListRequest request = new OrderListRequest();
        request.order_status = status;
        request.page_index = pageNumber;
        request.page_size = 10;
        // Status 99 uses the store endpoint; every other status except 5 uses the app endpoint
        // with the same request body.
        if (status == 99) {
            mHttp.doPost(LeConstant.API.URL_BASE + "myorder/getMySerialOrdersByStore/", request, OrderListResponse.class, requestListener);
        } else if (status != 5) {// status 5 sends no request
            mHttp.doPost(LeConstant.API.URL_BASE + "myorder/getMySerialOrdersByApp/", request, OrderListResponse.class, requestListener);
        }
    }

    /**
     * Rebuilds the row from scratch, one 42dp image with 8dp rounded corners per product;
     * removeAllViews keeps repeated calls from stacking old images.
     */
    private void setThreeProductLayout(List<OftenBuyProductVo> products) {
        threeProductLayout.removeAllViews();
        // One LayoutParams instance is shared by every image, so all of them get the same 42dp
        // square and 6dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(getActivity(), 42),
                ViewUtil.dip2px(getActivity(), 42));

        for (OftenBuyProductVo product : products) {
            RoundAngleImageView imgView = new RoundAngleImageView(getActivity());
            layoutParams.leftMargin = ViewUtil.dip2px(getActivity(), 6);
            imgView.setLayoutParams(layoutParams);
            imgView.rightBottomRadius = ViewUtil.dip2px(getActivity(), 8);
            imgView.rightTopRadius = ViewUtil.dip2px(getActivity(), 8);
            imgView.leftTopRadius = ViewUtil.dip2px(getActivity(), 8);
            imgView.leftBottomRadius = ViewUtil.dip2px(getActivity(), 8);
            imgView.setBackgroundResource(R.drawable.orderlist_keepbuy_goods01);
            ImageHelper.with(getActivity()).load(product.url, R.drawable.seat_goods231x231).into(imgView);

            threeProductLayout.addView(imgView);
        }

    }

    /**
     * Shows the empty-order view inside the dialog HUD: it inflates the review layout, binds a
     * header into its ll_header_layout and sets up a recommendation list in rv_product_list.
     */
    private void showWarnLayout() {
        if (getActivity() == null) {
            return;
        }

        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater layoutInflater) {
                View frameDialogView = layoutInflater.inflate(R.layout.frame_dialog_order_list_review_layout, null);
                return frameDialogView;
            }

            @Override
            public void onViewDraw(View view, String orientation) {
                // Binding this header re-points the fragment's header fields at the empty view's
                // copy and requests the product strip again for it.
                getHeaderView(view.findViewById(R.id.ll_header_layout));
                GuessLikeOperation operation = new GuessLikeOperation.Builder()
                        .setType(ProductRecommendProvider.TYPE_ORDER_LIST)
                        .build();
                Context context = getContext();
                // Throws a NullPointerException at once if the fragment has no context when the
                // view is drawn.
                Objects.requireNonNull(context);
                operation.initRecyclerView(context, (RecyclerView) view.findViewById(R.id.rv_product_list));
            }
        });

        // The message is empty and the listener null; the custom builder above supplies the
        // content.
        getDialogHUB().showMessageView("", null);
    }

    /**
     * Set in onLazyInitView from status 4 before any request, and read by requestOrderList,
     * transferOrderList and onBusEvent.
     */
    private boolean isReviewList;
    /**
     * Converts the reply to adapter rows with the converter that matches the adapter chosen in
     * onLazyInitView.
     */
    private List transferOrderList(OrderListResponse response) {
        return isReviewList ? response.transferReviewOrder() : response.transferDefaultOrder();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void onLazyCreate(View savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        // Shows progress as soon as the lazy view is created, ahead of the first request.
        getDialogHUB().showProgress();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Refresh events are observed for every status, but the two evaluation events only on the
        // review list; onDestroy unregisters all three.
        BusManager.getDefault().register("EVENT_REFRESH_ORDERDETAIL", this);
        Bundle bundle = getArguments();
        // getArguments must be non-null here; a missing "status" key reads as 0.
        status = bundle.getInt("status");
        getDialogHUB().showProgress();
        //请求订单数据
        final LeHttpHelper mHttp = new LeHttpHelper(getActivity());

        ListView listView = (ListView) getView().findViewById(R.id.lv_order_list);
        // On the review list an 11dp Space is added to a header and row dividers are removed;
        // other lists get 11dp dividers between rows.
        isReviewList = status == 4;
        final BasePagingFrameAdapter adapter;
        if (isReviewList) {
            Space space = new Space(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getActivity(), 11));
            space.setLayoutParams(layoutParams);
            ((LinearLayout) getHeaderView()).addView(space);
            listView.setDivider(null);
            listView.setDividerHeight(0);

            adapter = new OrderListReviewAdapter(getActivity());
            BusManager.getDefault().register("EVENT_EVALUATION_SUCCESS", this);
            BusManager.getDefault().register("EVENT_EVALUATION_CONFIRM_SUCCESS", this);
        } else {
            listView.setDivider(null);
            listView.setDividerHeight(ViewUtil.dip2px(getActivity(), 11));
            adapter = new OrderListAdapter(getActivity(), status);
        }

        // Older ListView versions require headers to be added before setAdapter, so this order is
        // kept.
        listView.addHeaderView(getHeaderView());
        listView.setHeaderDividersEnabled(false);//禁用头部分割线
        listView.setAdapter(adapter);
        //分页监听
        adapter.setStartPage(1);
        // Paging starts at page 1, the same page the pull path always requests.
        adapter.setOnPagingListener(new OrderListPagingListener(mHttp, status));

        refreshView = (PtrFrameLayout) getView().findViewById(R.id.swipe_refresh_layout);
        // A pull, including one started by autoRefresh, reloads page 1 with the same helper,
        // adapter and status.
        PullViewHelper.bindView(getActivity(), refreshView, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout object) {
                requestOrderList(mHttp, adapter, 1, status);
            }

            @Override
            public void onStopPull() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // refreshView is null until onLazyInitView runs, so a visibility change before then is
        // ignored; after that, each time the tab becomes visible page 1 is reloaded.
        if (isVisibleToUser && refreshView != null) {
            refreshView.autoRefresh(true);
        }
    }

    /**
     * Binds all header fields to headerView, inflating header_ad_header when it is null, and
     * requests the product strip for it; each call re-points the fields, so they follow the last
     * header bound.
     */
    private View getHeaderView(View headerView) {
        if (headerView == null) {
            headerView = View.inflate(getActivity(), R.layout.header_ad_header, null);
        }
        preSaleEntranceLayout = headerView.findViewById(R.id.pre_sale_entrance);
        verificationTip = headerView.findViewById(R.id.tv_desc);
        keepBuyLayout = (RelativeLayout) headerView.findViewById(R.id.relativeLayout_keep_buy);
        oneProductLayout = headerView.findViewById(R.id.linearLayout_one_product);
        threeProductLayout = headerView.findViewById(R.id.linearLayout_three_product);
        headerAdView = headerView.findViewById(R.id.imageView_ad);
        oneProductImg = headerView.findViewById(R.id.imageView_one_product);
        // Only the left corners of the single-product image are rounded, by 3dp.
        oneProductImg.leftBottomRadius = ViewUtil.dip2px(getActivity(),3);
        oneProductImg.leftTopRadius = ViewUtil.dip2px(getActivity(),3);
        intoKeepBuyBtn = headerView.findViewById(R.id.imageView_into_keep_buy);
        intoKeepBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pushActivity(ProductBuyFrequentlyActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        requestKeepBuyList();

        return headerView;
    }

    /**
     * Evaluation success refreshes after 500 ms, and only on the review list; confirm success
     * refreshes after 1000 ms; the refresh-order event refreshes at once. A delayed refresh is
     * skipped if the fragment has lost its activity by then.
     */
    @Override
    public void onBusEvent(String id, Object data) {
        if (id.equals("EVENT_EVALUATION_SUCCESS") && isReviewList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshView.autoRefresh();
                            }
                        });
                    }
                }
            }, 500);
        } else if ("EVENT_EVALUATION_CONFIRM_SUCCESS".equals(id)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshView.autoRefresh();
                            }
                        });
                    }
                }
            }, 1000);
        } else if ("EVENT_REFRESH_ORDERDETAIL".equals(id)) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three ids are unregistered, including the two that are registered only on the review
        // list.
        BusManager.getDefault().unRegister("EVENT_REFRESH_ORDERDETAIL", this);
        BusManager.getDefault().unRegister("EVENT_EVALUATION_SUCCESS", this);
        BusManager.getDefault().unRegister("EVENT_EVALUATION_CONFIRM_SUCCESS", this);
    }

    @Override
    public void onUserLogin() {
        // Login refreshes page 1 once the view exists; before onLazyInitView it does nothing.
        if (refreshView != null) {
            refreshView.autoRefresh();
        }
    }
}
