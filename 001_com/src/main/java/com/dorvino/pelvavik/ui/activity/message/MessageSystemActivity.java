package com.dorvino.pelvavik.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.model.MessageVo;
import com.pelvavik.library.le_library.model.MessagesVo;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.pelvavik.library.le_library.model.response.MessageResponse;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class MessageSystemActivity extends BaseListViewActivity {

    /**
     * Pages are numbered from 1; pull to refresh always reloads this page and replaces the list.
     */
    private static final int PAGE_START = 1;

    @Override
    protected boolean hideDivider() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("系统消息");
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(@NonNull LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_no_message, null);
            }

            @Override
            public void onViewDraw(@NonNull View contentView, String message) {
                if (contentView instanceof EmptyLayout) {
                    if (!TextUtils.isEmpty(message)) {
                        ((EmptyLayout) contentView).setEmptyContent(message);
                    }
                }
            }
        });
        getDialogHUB().showProgress();
        initData();
    }

    private void initData() {
        // One adapter instance is shared by the pull listener and the paging listener, so refresh
        // and next page both update the same list.
        final BaseGroupPagingAdapter mAdapter = initGroupAdapter();
        setAdapter(mAdapter);
        mAdapter.setStartPage(PAGE_START);
        setListViewPull(new ListViewPullListener() {
            @Override
            public void onPull() {
                requestSystemMessage(PAGE_START, mAdapter);
            }
        });

        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener() {
            @Override
            public void onNextPageRequest(final BasePagingFrameAdapter nextPage, final int page) {
                requestSystemMessage(page, nextPage);
            }
        });
    }

    private BaseGroupPagingAdapter<MessageVo> initGroupAdapter() {
        List<GroupModelAdapter<MessageVo>> adapters = new ArrayList<GroupModelAdapter<MessageVo>>();
        adapters.add(new MessageTxtAdapter());
        adapters.add(new MessageLogisticAdapter());
        adapters.add(new MessageSignAdapter());
        BaseGroupPagingAdapter<MessageVo> mAdapter = new BaseGroupPagingAdapter<MessageVo>(this, adapters) {
            @Override
            public String getTypeByPosition(List<MessageVo> mData, int position) {
                // Messages without a type are shown as plain text, so every item has a matching
                // renderer.
                if (mData.get(position).type == null) {
                    return String.valueOf(MessageVo.MESSAGE_TYPE_TXT);
                }
                return String.valueOf(mData.get(position).type);
            }
        };
        return mAdapter;
    }


    private void requestSystemMessage(final int page, final BasePagingFrameAdapter adapter) {
        MessageOperation.pullNewMessageList(getContext(), MessageRequest.TYPE_SYSTEM_MESSAGE, page, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String tag, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(tag, httpContext);
                // The pull indicator and progress dialog are closed before the response is
                // checked, so failures don't leave them spinning.
                getPullView().refreshComplete();
                MessageResponse messageResponse = (MessageResponse) httpContext.getResponseObject();
                getDialogHUB().dismiss();
                // A missing response object is not checked here and would throw on reading header.
                if (messageResponse.header.res_code == 0) {
                    //将系统消息的未读数量清空
                    MessageOperation.updateMessageStatus(getContext(), MessageRequest.TYPE_SYSTEM_MESSAGE, "0");
                    // Clears the unread count for message type 2 as well as for system messages,
                    // on every successful page load.
                    MessageOperation.updateMessageStatus(getContext(), 2, "0");
                    MessagesVo messages = messageResponse.body;
                    if (messages != null) {
                        // A page with items leaves paging open even if it is short; only an empty
                        // page stops it, which costs one extra request at the end.
                        if (messages.message_list.size() > 0) {
                            // Page 1 replaces the data so a refresh does not duplicate items;
                            // later pages append.
                            if (page == PAGE_START) {
                                adapter.resetData(messageResponse.body.message_list);
                            } else {
                                adapter.addData(messageResponse.body.message_list);
                            }
                            adapter.mayHaveNextPage();
                        } else {
                            adapter.noMorePage();
                            // The empty message appears only when nothing has been loaded at all,
                            // not when a later page comes back empty.
                            if (adapter.isEmpty()) {
                                // 无数据
                                getDialogHUB().showMessageView("暂无系统消息", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        requestSystemMessage(page, adapter);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Errors on later pages are ignored so the already loaded list stays on
                    // screen.
                    if (page == PAGE_START) {
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                requestSystemMessage(page, adapter);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }
        });
    }
}
