/*
 * Shows a product's reviews in a paged list, with a header row of label filters. onCreate reads
 * the product id and wires the adapter. Requests come from the paging listener, label taps and the
 * retry view. Each successful response rebuilds the label header and then either resets or appends
 * reviews based on the page index the server returns. A label tap stores the label, clears the
 * adapter and asks for page 1 again. The type field starts null, so page requests made before any
 * tap pass a null type.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.EvaluateTypeVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.request.EvaluateListRequest;
import com.dorvino.pelvavik.model.response.EvaluateListResponse;
import com.dorvino.pelvavik.ui.adapter.EvaluateAdapter;
import com.dorvino.pelvavik.ui.adapter.MultipleItemViewGroupAdapter;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OldProductEvaluateListActivity extends BaseActivity {

    public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";

    /**
     * 商品ID
     */
    private String productId;
    private EvaluateAdapter adapter;
    /**
     * "0" is the label shown as selected before any tap.
     */
    private String selectLabelId = "0";
    private View tagsHeaderLayout;
    private String type;
    /**
     * Only the very first page-1 request shows the full progress view. Later reloads show a
     * transparent one.
     */
    private boolean isFirstLoad = true;

    /**
     * This starts ProductEvaluateListActivity, not this class, although it passes the same product id
     * extra.
     */
    public static void newInstance(Context context, String productId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_PRODUCT_ID_BUNDLE, productId);
        NavigationUtil.navigationTo(context, ProductEvaluateListActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_evaluate_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("小伙伴们说");
        productId = getStringExtra(INTENT_PRODUCT_ID_BUNDLE);
        // With no product id, an error view is shown whose click closes the screen. The early
        // return leaves the list and adapter unset.
        if (TextUtils.isEmpty(productId)) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        ListView listView = (ListView) findViewById(R.id.lv_evaluate);
        adapter = new EvaluateAdapter(getActivity());
        // Pages are 1-based, matching the index == 1 checks in requestCommentList.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new ListPagingListener());

        // Kept in a field so onIntiLabelsLayout can refill the tags inside this same header on
        // every response.
        tagsHeaderLayout = LayoutInflater.from(this).inflate(R.layout.view_head_evaluate_tag_layout, null);

        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(tagsHeaderLayout);

        listView.setAdapter(adapter);
    }


    private void onIntiLabelsLayout(List<EvaluateTypeVo> labels) {
        // Builds one tag view per label inside the view with id view_tags_layout in the header.
        // The tags are rebuilt from each successful response.
        new MultipleItemViewGroupAdapter<EvaluateTypeVo>(this) {

            @Override
            public int inflateLayout() {
                return R.id.view_tags_layout;
            }

            @Override
            public int inflateItem() {
                return R.layout.view_corner_yellow_tag_layout;
            }

            @Override
            public View inflateRootLayout() {
                return tagsHeaderLayout;
            }

            @Override
            public void fillData(View itemView, final EvaluateTypeVo label) {
                TextView tv = (TextView) itemView;
                // For example, name "Good" with count 12 reads "Good  12", with two spaces
                // between.
                tv.setText(label.level_name + "  " + label.level_num);
                final String labelId = label.level_id;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The highlight moves only when the next response rebuilds the tags,
                        // because fillData reads selectLabelId at build time.
                        selectLabelId = labelId;
                        resetListView(labelId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The selected label gets white text on the default circle. Other labels get dark
                // text, gray for label id "3" and yellow for the rest.
                if (selectLabelId.equals(labelId)) {
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackgroundResource(R.drawable.shape_circular_solid_default);
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                    if ("3".equals(labelId)) {
                        tv.setBackgroundResource(R.drawable.shape_circular_solid_light_gray);
                    } else {
                        tv.setBackgroundResource(R.drawable.shape_circular_solid_yellow);
                    }
                }
            }
        }.buildLayout(labels);
    }


    /**
     * 请求数据
     */
    private void requestCommentList(final String type, final int index, int pageSize) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        EvaluateListRequest request = new EvaluateListRequest(productId, type);
        request.page_index = index;
        request.page_size = pageSize;
        LeHttpHelper helper = new LeHttpHelper(getActivity(), options);
        helper.post(LeConstant.API.URL_BASE + "product/getReviews/", request, EvaluateListResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                // The overlay appears only for page 1, so later pages load without blocking the
                // list.
                if (index == 1) {
                    if (isFirstLoad) {
                        getDialogHUB().showProgress();
                        isFirstLoad = false;
                    } else {
                        getDialogHUB().showTransparentProgress();
                    }
                }
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                // Progress and the empty warning are cleared on every completion, before the
                // result is inspected.
                getDialogHUB().dismiss();
                showWarnLayout(false);
                // Only code 0 counts as success. Any other code is handled like a missing
                // response.
                EvaluateListResponse response = httpContext.code == 0 ? (EvaluateListResponse) httpContext.getResponseObject() : null;

                List<ProductReviewVo> list = null;
                if (response != null) {
                    list = response.review_list;
                    // The labels are rebuilt even for later pages, not just page 1.
                    onIntiLabelsLayout(response.levels);
                }
                if (response == null) {
                    // The error view appears only when no rows are shown. If rows are already
                    // present, the failure returns silently and leaves the paging state unchanged.
                    if (adapter.isEmpty()) {
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The retry repeats the same filter and page with a page size of
                                // 10.
                                requestCommentList(type, index, 10);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    return;
                }

                if (list != null && !list.isEmpty()) {
                    // The choice between reset and append follows the server's page_index, not the
                    // index that was requested.
                    if (response.page_index == 1) {
                        adapter.resetData(list);// 重置数据
                    } else {
                        adapter.addData(list);// 添加评论数据
                    }
                } else if (adapter.isEmpty()) {
                    showWarnLayout(true);
                }
                // is_end tells the adapter whether to ask for further pages.
                if (response.is_end) {
                    adapter.noMorePage();
                } else {
                    adapter.mayHaveNextPage();
                }
            }

        });
    }

    /**
     * The filter is stored so that ListPagingListener's later pages use it. Clearing first makes
     * adapter.isEmpty() true, so a failed page-1 reload shows the error view.
     */
    private void resetListView(String type) {
        this.type = type;
        adapter.setStartPage(1);
        adapter.clearData();
        requestCommentList(type, 1, 10);
    }

    private void showWarnLayout(boolean isShow) {
        findViewById(R.id.lv_empty).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * 分页监听
     */
    private class ListPagingListener implements BasePagingFrameAdapter.PagingListener<ProductReviewVo> {
        @Override
        public void onNextPageRequest(BasePagingFrameAdapter<ProductReviewVo> adapter, int index) {
            // Uses whatever filter was last stored by resetListView.
            requestCommentList(type, index, 10);
        }
    }

}
