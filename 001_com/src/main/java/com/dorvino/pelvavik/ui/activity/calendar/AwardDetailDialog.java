/*
 * Dialog that lists the user's award records page by page from a POST endpoint. initRecyclerView
 * builds the adapter and sets its first page to 1; the adapter's paging delegate then calls back
 * with the page it wants, and requestAwardDetail fetches ten records for that page. A successful
 * first page replaces the list and toggles the empty view, while later pages are appended. The
 * is_end flag or an empty list stops paging.
 */
package com.dorvino.pelvavik.ui.activity.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.delegate.AdapterPagingDelegate;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BalanceInfoVo;
import com.pelvavik.library.le_library.model.request.BasePagingRequest;
import com.pelvavik.library.le_library.model.response.AwardDetailResponse;

import java.util.Formatter;

public class AwardDetailDialog extends Dialog {

    /**
     * Kept for the adapter, its layout manager and each HTTP helper created per request.
     */
    private Context mContext;

    public AwardDetailDialog(Context context) {
        super(context, R.style.OrderSubmitFlash);
        mContext = context;
    }

    /**
     * Looks up views in the dialog layout, so it must run after setContentView.
     */
    private void initRecyclerView() {
        RecyclerView recyclerForGoods = findViewById(R.id.recyclerView_award_record);
        recyclerForGoods.setLayoutManager(new LinearLayoutManager(mContext));
        AwardRecordAdapter mAdapter = new AwardRecordAdapter(mContext);
        // Starting at 1 makes the first request take the page == 1 branch, which resets data and
        // updates the empty view.
        mAdapter.getPagingDelegate().setStartRequestPage(1);
        mAdapter.setPagingListener(new AdapterPagingDelegate.PagingListener<BalanceInfoVo>() {
            @Override
            public void onNextPageRequest(BaseRecyclerPagingAdapter adapter, int nextPage) {
                // The adapter is captured so each response is written back into the same list.
                requestAwardDetail(mAdapter, nextPage);
            }
        });
        recyclerForGoods.setAdapter(mAdapter);

    }

    class AwardRecordAdapter extends BaseRecyclerPagingAdapter<BalanceInfoVo> {
        AwardRecordAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_award_record, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull BalanceInfoVo item, @NonNull BaseRecyclerViewHolder holder) {
            TextView textViewContent = holder.findViewById(R.id.textView_content);
            textViewContent.setText(item.content);

            TextView textViewTime = holder.findViewById(R.id.textView_date);
            textViewTime.setText(item.time);

            TextView textViewPrice = holder.findViewById(R.id.textView_price);
            // Only amount_type 1 gets a plus sign; any other value is shown as a deduction: amount
            // "5.00" gives "+5.00" for type 1 and "-5.00" for type 2.
            if (item.amount_type == 1) {
                Formatter mFormatter = new Formatter();
                textViewPrice.setText(mFormatter.format("+%s", item.amount).toString());
            } else {
                Formatter mFormatter = new Formatter();
                textViewPrice.setText(mFormatter.format("-%s", item.amount).toString());
            }
        }
    }

    /**
     * 获取用户奖励信息详情
     */
    private void requestAwardDetail(AwardRecordAdapter mAdapter, int page) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpTool = new LeHttpHelper(mContext, options);
        BasePagingRequest request = new BasePagingRequest();
        request.page_index = page;
        // Fixed page size; page_index comes from the delegate's requested page.
        request.page_size = 10;

        String url = LeConstant.UrlConstant.PHP_URL_BASE + "sign/getCashInfo";
        httpTool.post(url, request, AwardDetailResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String jsonData, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonData, context);
                AwardDetailResponse response = (AwardDetailResponse) context.getResponseObject();
                // Code 0 is treated as success; any other code skips all data handling.
                if (context.code == 0) {
                    // The empty view reflects only the first page, so later empty pages never show
                    // it.
                    if (1 == page) {
                        if (response.detail_list.isEmpty()) {
                            findViewById(R.id.textView_empty_view).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.textView_empty_view).setVisibility(View.GONE);
                        }
                        mAdapter.resetData(response.detail_list);
                    } else {
                        mAdapter.addData(response.detail_list);
                    }
                    // An empty page also ends paging even when is_end is false, so an empty
                    // response cannot cause repeated requests.
                    if (response.is_end || response.detail_list.isEmpty()) {
                        mAdapter.getPagingDelegate().noMorePage();
                    } else {
                        mAdapter.getPagingDelegate().mayHaveNextPage();
                    }
                } else {
                    // On failure the list is left unchanged and the delegate's tapNextPage is
                    // called instead of setting an end state.
                    mAdapter.getPagingDelegate().tapNextPage();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_award_record);
        // Only the close button dismisses it, since touches outside the dialog are ignored.
        setCanceledOnTouchOutside(false);
        initRecyclerView();
        findViewById(R.id.imageView_close_btn).setOnClickListener(v -> {
            dismiss();
        });
    }

}
