/*
 * Shows a paged list of commission orders for one commission type, taken from the fragment's
 * "type" argument. Setup runs in the lazyCreate callback handed to ViewPagerLazyHelper, which also
 * receives every visibility hint. Page requests come from three places: the adapter's paging
 * delegate, pull-to-refresh (always START_PAGE) and the retry buttons in the message views. Each
 * response replaces or appends adapter data and tells the delegate whether another page may exist.
 */
package com.dorvino.pelvavik.ui.activity.distribution;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.helper.ViewPagerLazyHelper;
import com.dalsaza.libs.core.frame.adapter.delegate.AdapterPagingDelegate;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.CommissionOrderVo;
import com.pelvavik.library.le_library.model.request.CommissionOrderReqeust;
import com.pelvavik.library.le_library.model.response.MineCommissionOrderResponse;
import com.pelvavik.library.le_library.ui.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Description:佣金订单列表
 * <p>
 * Project: PelvaVikShop
 * </p>
 *
 */
public class CommissionOrderListFragment extends BaseFragment {

    /**
     * Commission type read from the "type" argument in lazyCreate (default 0); it is sent with
     * every request and given to the adapter.
     */
    private int type;
    /**
     * Bound in lazyCreate; the response handler calls refreshComplete on it, so requests must not
     * start before lazyCreate has run.
     */
    private PtrFrameLayout refreshView;
    private CommissionProductAdapter mAdapter;
    /**
     * First page index: it is passed to the paging delegate, and the response handler uses it to
     * choose between replacing and appending data.
     */
    private final int START_PAGE = 1;

    private ViewPagerLazyHelper mLazyHelper = new ViewPagerLazyHelper();

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_commission_product_list;
    }

    /**
     * 获取列表数据
     *
     * @param page_index 页码
     */
    private void requestCommissionOrderList(final int page_index) {
        // Every first-page load (pull, retry or paging) posts this bus event with an empty payload
        // before the request is sent.
        if (page_index == 1) {
            BusManager.getDefault().postEvent("EVENT_REFRESH_COMMISSION_FRAGMENT", "");
        }
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), options);
        CommissionOrderReqeust request = new CommissionOrderReqeust();
        request.type = type;
        request.page_index = page_index;
        // A page size of 10 matches the size < 10 end-of-list check in the response handler.
        request.page_size = 10;
        httpHelper.post(UrlProvider.getB2cUrl("transfer/selectOrderCommissionList"), request, MineCommissionOrderResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                // UI updates are skipped once the host activity is gone or finishing, so a late
                // response does not touch dead views.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Both success and error paths stop the pull indicator and dismiss the dialog
                    // first.
                    refreshView.refreshComplete();
                    getDialogHUB().dismiss();
                    if (httpContext.code == LeConstant.CODE.CODE_OK) {
                        MineCommissionOrderResponse response = httpContext.getResponseObject();
                        // The first page replaces the data. An empty or null first page instead
                        // shows a message whose click re-requests page 1. Later pages are
                        // appended.
                        if (page_index == START_PAGE) {
                            if (response.commission_order_list == null || response.commission_order_list.isEmpty()) {
                                getDialogHUB().showMessageView("您还没有订单呢，赶紧去分享吧~", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestCommissionOrderList(page_index);
                                    }
                                });
                            } else {
                                mAdapter.resetData(response.commission_order_list);
                            }
                        } else {
                            mAdapter.addData(response.commission_order_list);
                        }
                        // For example, is_end false with 10 items calls mayHaveNextPage; 7 items,
                        // a null list or is_end true calls noMorePage.
                        if (response.is_end || response.commission_order_list == null || response.commission_order_list.size() < 10) {
                            /// 通知没有更多页面
                            mAdapter.getPagingDelegate().noMorePage();
                        } else {
                            mAdapter.getPagingDelegate().mayHaveNextPage();
                        }
                    } else {
                        // Any non-OK code shows the error view, and its click retries the same
                        // page index.
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestCommissionOrderList(page_index);
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        mLazyHelper.onCreate(this, new ViewPagerLazyHelper.ViewPagerFragmentLazyLife() {
            @Override
            public void lazyCreate() {
                // The arguments must have been set by whoever creates this fragment, because
                // getArguments() is dereferenced directly.
                type = getArguments().getInt("type", 0);
                RecyclerView recyclerView = findViewById(R.id.recylcerView_content);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mAdapter = new CommissionProductAdapter(getActivity(), type);
                recyclerView.setAdapter(mAdapter);
                // This aligns the delegate's starting page with START_PAGE, which the response
                // handler treats as the reset page.
                mAdapter.getPagingDelegate().setStartRequestPage(START_PAGE);
                mAdapter.setPagingListener(new AdapterPagingDelegate.PagingListener<CommissionOrderVo>() {
                    @Override
                    public void onNextPageRequest(BaseRecyclerPagingAdapter<CommissionOrderVo> adapter, int nextPageIndex) {
                        // The delegate supplies the page index, so paging and refresh share one
                        // request path.
                        requestCommissionOrderList(nextPageIndex);
                    }
                });
                refreshView = findViewById(R.id.material_style_ptr_frame);
                // Pulling always reloads from START_PAGE; the start and stop hooks do nothing.
                PullViewHelper.bindView(getActivity(), refreshView, new PullViewHelper.PullListener<PtrFrameLayout>() {
                    @Override
                    public void onStartPull() {

                    }

                    @Override
                    public void onPull(PtrFrameLayout view) {
                        requestCommissionOrderList(START_PAGE);
                    }

                    @Override
                    public void onStopPull() {

                    }
                });
            }

            @Override
            public void lazyResume() {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The lazy helper needs every visibility change to decide when to run lazyCreate.
        mLazyHelper.setUserVisibleHint(isVisibleToUser);
    }
}
