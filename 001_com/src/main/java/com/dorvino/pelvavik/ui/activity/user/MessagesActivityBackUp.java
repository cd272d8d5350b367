/*
 * Deprecated promotion message screen that handles paging and pull-to-refresh by hand rather than
 * through a list binder. getMessageData is the single loader. Pull-to-refresh asks for page 1, the
 * adapter's paging callback asks for the next page, and login or the network-error retry reloads
 * the adapter's current page. Responses replace the list on page 1 and append otherwise, and the
 * server's count decides whether the adapter offers another page. isRefresh links the pull
 * callbacks to the completion handler so the refresh header closes only after a pull.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.adapter.MessageListAdapter;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.model.MessageVo;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.pelvavik.library.le_library.model.response.MessageResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;

@Deprecated
public class MessagesActivityBackUp extends BaseActivity implements AdapterView.OnItemClickListener, BasePagingFrameAdapter.PagingListener, UserLoginStatusHandler {

    private MessageListAdapter mAdapter;
    /**
     * True between onPull and onStopPull. onHttpRequestComplete reads it to decide whether
     * refreshComplete is needed.
     */
    private boolean isRefresh = false;
    private PtrFrameLayout mRefreshLayout;
    private ListView messageListView;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("优惠促销");
        mRefreshLayout = findViewById(R.id.refresh_views);
        messageListView = (ListView) findViewById(R.id.message_listview);
        messageListView.setOnItemClickListener(this);

        mAdapter = new MessageListAdapter(this);
        mAdapter.setOnPagingListener(this);
        // This progress dialog is dismissed in onHttpRequestComplete of a later request.
        getDialogHUB().showProgress();
        // Pages count from 1, matching the page == 1 test that replaces rather than appends data.
        mAdapter.setStartPage(1);
        messageListView.setAdapter(mAdapter);

        PullViewHelper.bindView(this, mRefreshLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {

            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout virtualView) {
                // Set before the request so its completion handler knows to end the pull
                // animation.
                isRefresh = true;
                getMessageData(1);
            }

            @Override
            public void onStopPull() {
                isRefresh = false;
            }
        });

    }

    private void getMessageData(final int page) {

        // page is final so the listener can compare it on success. Requests are neither cancelled
        // nor ordered, so overlapping calls each apply their own result.
        MessageOperation.pullMessageList(getContext(), MessageRequest.TYPE_PROMOTION, page, new LeRequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String key, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(key, httpContext);

                getDialogHUB().dismiss();
                if (isRefresh) {
                    // Without this call the pull header would stay open after a refresh completes.
                    mRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onNetError(@NonNull String key, @NonNull HttpContext httpContext) {
                super.onNetError(key, httpContext);
                // Network errors show the error view whatever the list holds. Its retry reloads
                // the adapter's current page rather than page 1.
                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        getMessageData(mAdapter.getPage());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void onRequestFailed(@NonNull String key, @NonNull HttpContext httpContext) {
                // Server failures show a message only when the list is empty, so existing items
                // stay visible after a failed next-page load. That message's retry starts again
                // from page 1.
                if (mAdapter.isEmpty()) {
                    getDialogHUB().showMessageView(httpContext.message, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            getMessageData(1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public void onRequestSuccess(@NonNull String key, @NonNull HttpContext httpContext) {
                MessageResponse response = (MessageResponse) httpContext.getResponseObject();
                MessageOperation.updateMessageStatus(getContext(), MessageRequest.TYPE_PROMOTION, "0");
                // A null body or an empty list leaves both the adapter data and its paging state
                // untouched.
                if (response.body != null && response.body.message_list.size() > 0) {
                    if (page == 1) {
                        mAdapter.resetData(response.body.message_list);

                    } else {
                        mAdapter.addData(response.body.message_list);
                    }

                    // count is compared as a page number. With count 3, page 2 allows another
                    // page, while page 3 ends paging.
                    if (page < response.body.count) {
                        mAdapter.mayHaveNextPage();
                    } else {
                        mAdapter.noMorePage();
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageVo vo = (MessageVo) parent.getAdapter().getItem(position);
        UrlParser.getInstance().parser(MessagesActivityBackUp.this, vo.action_char);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onNextPageRequest(BasePagingFrameAdapter adapter, int nextPage) {
        getMessageData(nextPage);
    }

    @Override
    public void onUserLogin() {
        // Reloads whatever page the adapter currently reports, refreshing the list in place after
        // login.
        getMessageData(mAdapter.getPage());
    }

}
