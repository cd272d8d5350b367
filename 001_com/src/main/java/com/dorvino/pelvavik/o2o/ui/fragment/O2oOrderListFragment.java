/*
 * Shows one paged list for the status passed in the fragment arguments: status 1 fills
 * myBookingAdapter from getMyBookingList, and any other status fills adapter from getOrderList.
 * Pull-to-refresh and both adapters' next-page requests go through requestOrderList, which puts
 * the matching adapter on the ListView, fetches 20 items per page and passes the response to
 * updateBookingUI or updateUI. Those methods replace the data on page 1, append on later pages,
 * and show an empty-state view when the first page is empty. The progress dialog raised during
 * setup is dismissed by the first callback, whether it succeeds or fails.
 */
package com.dorvino.pelvavik.o2o.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.operation.O2oOrderOperation;
import com.dorvino.pelvavik.o2o.model.MyBookingVo;
import com.dorvino.pelvavik.o2o.model.OrderVo;
import com.dorvino.pelvavik.o2o.model.response.O2oMyBookingResponse;
import com.dorvino.pelvavik.o2o.model.response.O2oOrderListResponse;
import com.dorvino.pelvavik.o2o.ui.activity.StoresMainActivity;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oMyBookingAdapter;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oOrderListAdapter;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.ui.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * @className O2oOrderListFragment
 * @description 订单列表Fragment
 */
public class O2oOrderListFragment extends BaseFragment implements UserLoginStatusHandler{

    /**
     * Paging adapter for orders; it is also the adapter the ListView starts with, whatever the
     * status.
     */
    O2oOrderListAdapter adapter;
    O2oMyBookingAdapter myBookingAdapter;
    ListView mListView;
    /**
     * Read from the arguments: 1 selects bookings, 3 marks the review list, and the value is
     * passed unchanged to getOrderList.
     */
    int status;
    private boolean isReviewList;

    private PtrFrameLayout refreshView;

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_o2o_order_list;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        // Bundle.getInt returns 0 when the key is absent, which takes the order path, not the
        // booking path.
        status = getArguments().getInt("status");
        // Only status 3 switches the empty state to the review layout, which has no store button.
        isReviewList = status == 3 ;
        mListView = (ListView) view.findViewById(R.id.lv_order_list);
        // 11 dp gap between rows, converted to pixels for this screen.
        mListView.setDividerHeight(ViewUtil.dip2px(getActivity(), 11));

        // Stays up until the first request's onCallback or onFailed dismisses it.
        getDialogHUB().showProgress();

        adapter = new O2oOrderListAdapter(getActivity());
        // Pages count from 1, which matches the page == 1 checks in updateUI and updateBookingUI.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<OrderVo>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<OrderVo> pagingAdapter, int page) {
                // Both listeners forward the fragment's status, so the status decides which list
                // is fetched, not the adapter that asked.
                requestOrderList(page, status);
            }
        });

        myBookingAdapter = new O2oMyBookingAdapter(getActivity());
        myBookingAdapter.setStartPage(1);
        myBookingAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<MyBookingVo>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<MyBookingVo> pagingAdapter, int page) {
                requestOrderList(page, status);
            }
        });

        // requestOrderList swaps in myBookingAdapter on the first status-1 request.
        mListView.setAdapter(adapter);

        refreshView = (PtrFrameLayout) view.findViewById(R.id.view_refresh);
        PullViewHelper.bindView(getActivity(), refreshView, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onPull(PtrFrameLayout content) {
                // Resets the paging start of the adapter this status uses before page 1 is
                // requested.
                if (status == 1) {
                    myBookingAdapter.setStartPage(1);
                } else {
                    adapter.setStartPage(1);
                }
                requestOrderList(1, status);

            }

            @Override
            public void onStartPull() {

            }

            @Override
            public void onStopPull() {

            }
        });
    }

    private void requestOrderList(int page, final int status) {
        if(status==1){
            // setAdapter runs only when the shown adapter differs, so later pages do not replace
            // the adapter again.
            if (!mListView.getAdapter().equals(myBookingAdapter)) {
                mListView.setAdapter(myBookingAdapter);
            }
            // Page size is fixed at 20 for both endpoints.
            O2oOrderOperation.getMyBookingList(getActivity(), page, 20, new OperationHandler() {
                @Override
                public void onCallback(Object obj) {
                    // Stops the pull animation and clears the progress on both paths, so neither
                    // stays on screen.
                    refreshView.refreshComplete();
                    getDialogHUB().dismiss();
                    updateBookingUI((O2oMyBookingResponse) obj);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    refreshView.refreshComplete();
                    getDialogHUB().dismiss();
                    // Retry repeats the same page and status, so a failed later page is fetched
                    // again rather than restarting from page 1.
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOrderList(page, status);
                        }
                    });
                }
            });
        }else{
            if (!mListView.getAdapter().equals(adapter)) {
                mListView.setAdapter(adapter);
            }
            // Every status other than 1 uses this one call, with the status sent as a parameter.
            O2oOrderOperation.getOrderList(getActivity(), status, page, 20, new OperationHandler() {
                @Override
                public void onCallback(Object obj) {
                    refreshView.refreshComplete();
                    getDialogHUB().dismiss();
                    updateUI((O2oOrderListResponse) obj);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    refreshView.refreshComplete();
                    getDialogHUB().dismiss();
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOrderList(page, status);
                        }
                    });
                }
            });
        }

    }

    private void showWarnLayout() {
        // A callback can arrive after the fragment is detached; with no activity, the message view
        // is not built.
        if (getActivity() == null) {
            return;
        }
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                // The review list gets its own layout; every other status gets the default layout.
                return isReviewList ? inflater.inflate(R.layout.o2o_dialog_order_list_review_layout, null) :
                        inflater.inflate(R.layout.o2o_dialog_order_list_default_layout, null);
            }

            @Override
            public void onViewDraw(View view, String pattern) {
                // 给Button增加点击事件
                if (!isReviewList && view instanceof EmptyLayout) {
                    // Only the default layout, when it is an EmptyLayout, gets the option button
                    // handler.
                    EmptyLayout ll = (EmptyLayout) view;
                    ll.setOnOptionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens StoresMainActivity and finishes the current activity.
                            pushActivity(StoresMainActivity.class);
                            getActivity().finish();
                        }
                    });
                }
            }
        });
        getDialogHUB().showMessageView("", null);
    }

    private void updateBookingUI(O2oMyBookingResponse response) {
        List<MyBookingVo> list = response.bookings;
        // A null or empty list shows the empty state only on the first page; an empty later page
        // falls through, is appended, and is_end still decides the paging.
        if ((list == null || list.size() == 0) && myBookingAdapter.getPage() == 1) {
            showWarnLayout();
            return;
        }
        if (myBookingAdapter.getPage() == 1) {
            // Page 1 replaces the data; later pages append to it.
            myBookingAdapter.resetData(list);
        } else {
            myBookingAdapter.addData(list);
        }

        // is_end stops further next-page requests; otherwise the adapter is told another page may
        // exist.
        if (response.is_end) {
            myBookingAdapter.noMorePage();
        } else {
            myBookingAdapter.mayHaveNextPage();
        }
    }

    private void updateUI(O2oOrderListResponse response) {
        List<OrderVo> list = response.orders;
        // Same rule as updateBookingUI: an empty first page shows the empty state and leaves the
        // adapter's data unchanged.
        if ((list == null || list.size() == 0) && adapter.getPage() == 1) {
            showWarnLayout();
            return;
        }
        if (adapter.getPage() == 1) {
            adapter.resetData(list);
        } else {
            adapter.addData(list);
        }

        if (response.is_end) {
            adapter.noMorePage();
        } else {
            adapter.mayHaveNextPage();
        }
    }

    @Override
    public void onUserLogin() {
        // Starts the refresh view's auto-refresh so the list reloads once the user has signed in.
        refreshView.autoRefresh();
    }
}
