/*
 * Shows a paged list of commission records, grouped under month headers. setupUI binds the adapter
 * to a PagingHelper whose load callback calls requestCommissionDetail with a page number. The
 * response to page 1 replaces the rows or shows an empty view, and the response to any later page
 * is appended. A failed request shows an error view whose retry reloads the same page. After each
 * successful response, PagingHelper is told whether more pages remain. Before any list reaches the
 * adapter, transDetailList stamps each record with its month title and whether it starts a new
 * month.
 */
package com.dorvino.pelvavik.ui.activity.distribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.widget.RecycleViewDivider;

import com.dorvino.pelvavik.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.OnLoadListener;
import com.pelvavik.library.le_library.comm.helper.PagingHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.CommissionRecordVo;
import com.pelvavik.library.le_library.model.request.BasePagingRequest;
import com.pelvavik.library.le_library.model.response.CommissionDetailResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommissionDetailActivity extends BaseActivity {

    /**
     * Created in setupUI and used by the request callback and by transDetailList, so setupUI must
     * run before any page is requested.
     */
    private CommissionDetailAdapter mAdapter;
    private PagingHelper pagingHelper;

    /**
     * 获取佣金列表
     **/
    private void requestCommissionDetail(final int page) {

        // The page number is captured by every callback below, so the empty view and the error
        // view both retry exactly the page that was asked for.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");

        LeHttpHelper httpHelper = new LeHttpHelper(this, requestOptions);
        BasePagingRequest mSignRequest = new BasePagingRequest();
        mSignRequest.page_index = page;
        // This size must agree with the fewer-than-10 end check after the response is handled.
        mSignRequest.page_size = 10;
        httpHelper.post(UrlProvider.getB2cUrl("transfer/selectOrderCommissionDetail"), mSignRequest, CommissionDetailResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseJsonString, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseJsonString, httpContext);

                // A response that arrives after the activity started finishing is ignored, so no
                // views are touched.
                if (isFinishing()) {
                    return;
                }

                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    CommissionDetailResponse mCommissionDetailResponse = (CommissionDetailResponse) httpContext.getResponseObject();

                    // Only page 1 decides between the empty view and real rows. A later empty page
                    // just ends paging.
                    if (page == 1) {
                        List<CommissionRecordVo> recordVos = mCommissionDetailResponse.commission_list;
                        if (recordVos == null || recordVos.isEmpty()) {
                            // The empty view is built by swapping the dialog HUB's message view
                            // builder, and its text is set only if the inflated root really is an
                            // EmptyLayout.
                            getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
                                @Override
                                public View onViewCreate(@NonNull LayoutInflater inflater) {
                                    return inflater.inflate(R.layout.view_recyclerview_empty, null, false);
                                }

                                @Override
                                public void onViewDraw(@NonNull View view, String message) {
                                    if (view instanceof EmptyLayout) {
                                        EmptyLayout mEmptyLayout = (EmptyLayout) view;
                                        mEmptyLayout.setEmptyContent("目前还没有佣金变动哦～");
                                    }
                                }
                            });
                            getDialogHUB().showMessageView("", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestCommissionDetail(page);
                                }
                            });
                        } else {
                            // setNewData replaces all rows, so reloading page 1 discards every
                            // page loaded before it.
                            mAdapter.setNewData(transDetailList(mCommissionDetailResponse.commission_list, page));
                        }

                    } else {
                        // A later page that comes back with a null list adds nothing and
                        // goes straight to the end check.
                        if (mCommissionDetailResponse.commission_list != null) {
                            mAdapter.addData(transDetailList(mCommissionDetailResponse.commission_list, page));
                        }
                    }

                    // Paging stops on is_end, a null list or a short page. For example, 7 records
                    // give loadEnd, while exactly 10 records with is_end false give loadComplete,
                    // and the helper may ask for another page. An empty page 1 also lands here and
                    // ends paging because its size is 0.
                    if (mCommissionDetailResponse.is_end || mCommissionDetailResponse.commission_list == null
                            || mCommissionDetailResponse.commission_list.size() < 10) {
                        pagingHelper.loadEnd();
                    } else {
                        pagingHelper.loadComplete();
                    }

                } else {
                    // In this branch PagingHelper is told neither loadEnd nor loadComplete, and
                    // only the retry click issues a new request.
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestCommissionDetail(page);
                        }
                    });
                }
            }
        });
    }

    private void setupUI() {

        RecyclerView mRecyclerView = findViewById(R.id.listView_root);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        RecycleViewDivider mRecycleViewDivider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.space_divider_with_padding_left);
        mRecyclerView.addItemDecoration(mRecycleViewDivider);
        mAdapter = new CommissionDetailAdapter();

        // The helper chooses which page number to load, and this listener only forwards that
        // number to the request method.
        pagingHelper = PagingHelper.Companion.bindAdapter(mRecyclerView, mAdapter, new OnLoadListener<CommissionRecordVo>() {
            @Override
            public void onLoad(@NotNull BaseQuickAdapter<CommissionRecordVo, ? extends BaseViewHolder> adapter, int page) {
                requestCommissionDetail(page);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 处理集合数据   判断日期（年月）内容是否需要展示
     */
    private List<CommissionRecordVo> transDetailList(List<CommissionRecordVo> detailVoList, int page) {
        // Long.valueOf turns commission_date into a Long, which DateFormat.format reads as epoch
        // milliseconds in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        CommissionRecordVo temp;

        for (int i = 0; i < detailVoList.size(); i++) {
            // The first record of page 1 always opens a header, since nothing comes before it.
            if (i == 0) {
                if (page == 1) {
                    detailVoList.get(0).native_title = sdf.format(Long.valueOf(detailVoList.get(i).commission_date));
                    detailVoList.get(0).native_show_header = true;
                } else {
                    // For a later page, the first record is compared with the last row already in
                    // the adapter. This requires the adapter to hold at least one row, which holds
                    // once a non-empty page 1 has been shown.
                    int lastIndex = mAdapter.getData().size() - 1;
                    String timeDesc = sdf.format(Long.valueOf(mAdapter.getData().get(lastIndex).commission_date));
                    temp = detailVoList.get(i);

                    // The title is set in both branches, and only the header flag depends on
                    // whether the month string matches the row before.
                    if (sdf.format(Long.valueOf(temp.commission_date)).equals(timeDesc)) {
                        detailVoList.get(i).native_show_header = false;
                        detailVoList.get(i).native_title = sdf.format(Long.valueOf(temp.commission_date));
                    } else {
                        detailVoList.get(i).native_show_header = true;
                        detailVoList.get(i).native_title = sdf.format(Long.valueOf(temp.commission_date));
                    }
                }
            } else {
                // Every other record is compared with the record just before it in the same
                // response, so a run of same-month rows shows a header only on its first row.
                String timeDesc = sdf.format(Long.valueOf(detailVoList.get(i - 1).commission_date));
                temp = detailVoList.get(i);

                if (sdf.format(Long.valueOf(temp.commission_date)).equals(timeDesc)) {
                    detailVoList.get(i).native_show_header = false;
                    detailVoList.get(i).native_title = sdf.format(Long.valueOf(temp.commission_date));
                } else {
                    detailVoList.get(i).native_show_header = true;
                    detailVoList.get(i).native_title = sdf.format(Long.valueOf(temp.commission_date));
                }
            }
        }

        // The records are changed in place, and the same list object is returned to the adapter.
        return detailVoList;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_commission_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No request is made directly here, and pages are fetched only through the PagingHelper
        // bound in setupUI.
        navigationController.setTitle("佣金明细");
        setupUI();
    }
}
