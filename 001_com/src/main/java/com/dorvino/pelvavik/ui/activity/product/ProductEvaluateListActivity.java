/*
 * Shows the reviews for one product, with a header row of review-level labels that filter the
 * list. onCreate reads the product id and wires an EvaluateAdapter. Both the adapter's paging
 * listener and the label clicks lead to requestCommentList, which fetches ten reviews per page.
 * Each reply with a body rebuilds the labels from response.levels, then replaces or appends rows
 * according to the page number the server returns. The type and selectLabelId fields hold the
 * current filter, shared by label clicks, paging and label highlighting.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

public class ProductEvaluateListActivity extends BaseActivity {

    /**
     * Intent extra key under which newInstance stores the product id and onCreate reads it back.
     */
    public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";

    private EvaluateAdapter adapter;
    //商品Id
    private String productId;
    //评论类型标识
    private String type;

    /**
     * Level id of the highlighted label; "0" marks the label highlighted before any tap, and a tap
     * overwrites it before the list reloads.
     */
    private String selectLabelId = "0";

    //是否第一次进入加载
    private boolean isFirstLoad = true;

    /**
     * Opens this screen for a product, passing the id as an Intent extra; onCreate shows an error
     * view instead of the list when that extra is empty.
     */
    public static void newInstance(Context context, String productId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_PRODUCT_ID_BUNDLE, productId);
        NavigationUtil.navigationTo(context, ProductEvaluateListActivity.class, intent);
    }

    /**
     * Header view inflated in onCreate; the label adapter renders into it, so onIntiLabelsLayout
     * depends on onCreate having set it.
     */
    private View tagsHeaderLayout;

    /**
     * Renders one chip per EvaluateTypeVo into the header's view_tags_layout container. It runs on
     * every successful reply, so the chips are rebuilt each time and their colors follow the
     * current selectLabelId.
     */
    private void onIntiLabelsLayout(List<EvaluateTypeVo> evaluateTypeVoList) {
        new MultipleItemViewGroupAdapter<EvaluateTypeVo>(this) {

            @Override
            public View inflateRootLayout() {
                return tagsHeaderLayout;
            }

            @Override
            public int inflateItem() {
                return R.layout.view_corner_yellow_tag_layout;
            }

            @Override
            public int inflateLayout() {
                return R.id.view_tags_layout;
            }

            @Override
            public void fillData(View childRenderView, final EvaluateTypeVo itemData) {
                final TextView labelTextView = (TextView) childRenderView;
                // Label text is name, two spaces, count; e.g. level_name "A" with level_num 12
                // shows "A  12".
                labelTextView.setText(itemData.level_name + "  " + itemData.level_num);
                final String levelId = itemData.level_id;
                labelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The selection is stored before the reload, so the chips rebuilt from the
                        // next reply highlight the tapped one.
                        selectLabelId = levelId;
                        resetListView(levelId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Selected chip gets white text on the default solid shape; others get dark text,
                // with level "3" on light gray and every other level on yellow.
                if (selectLabelId.equals(levelId)) {
                    labelTextView.setTextColor(Color.parseColor("#ffffff"));
                    labelTextView.setBackgroundResource(R.drawable.shape_circular_solid_default);
                } else {
                    labelTextView.setTextColor(Color.parseColor("#333333"));
                    if ("3".equals(levelId)) {
                        labelTextView.setBackgroundResource(R.drawable.shape_circular_solid_light_gray);
                    } else {
                        labelTextView.setBackgroundResource(R.drawable.shape_circular_solid_yellow);
                    }
                }
            }
        }.buildLayout(evaluateTypeVoList);
    }

    /**
     * Fetches one page of reviews for the product filtered by type, where index is the 1-based
     * page. The reply fills the list or shows the empty layout. When nothing usable came back and
     * the list is empty, an error view appears whose retry repeats this request.
     */
    private void requestCommentList(final String type, final int index, int pageSize) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");

        EvaluateListRequest request = new EvaluateListRequest(productId, type);
        request.page_index = index;
        request.page_size = pageSize;

        LeHttpHelper leHttpHelper = new LeHttpHelper(getActivity(), options);
        leHttpHelper.post(LeConstant.API.URL_BASE + "product/getReviews/", request, EvaluateListResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String taskTAG) {
                super.onHttpRequestBegin(taskTAG);
                // Only a first-page load blocks the screen: a full progress dialog on the first
                // load of the activity, then a transparent overlay on each label switch.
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
            public void onHttpRequestComplete(@NonNull String taskTAG, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(taskTAG, httpContext);
                // Dismissed before any branch so neither a good nor a failed reply leaves the
                // dialog up; the empty layout is hidden here and shown again below only if still
                // needed.
                getDialogHUB().dismiss();
                showWarnLayout(false);

                EvaluateListResponse response = null;
                // Only code 0 counts as success; any other code leaves response null and takes the
                // failure path.
                if (httpContext.code == 0) {
                    response = (EvaluateListResponse) httpContext.getResponseObject();
                }

                List<ProductReviewVo> datas = null;
                if (response != null) {
                    datas = response.review_list;
                    // Labels come back with every page, so they are rebuilt even when this page
                    // has no reviews.
                    onIntiLabelsLayout(response.levels);
                }

                // On failure with rows already listed, the method returns and keeps them as they
                // are.
                if (response == null) {
                    if (adapter.isEmpty()) {
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Retry reuses the captured type and index with a fixed page size
                                // of 10.
                                requestCommentList(type, index, 10);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    return;
                }
                // An empty page shows the empty layout only when nothing is listed yet.
                if (datas == null || datas.isEmpty()) {
                    if (adapter.isEmpty()) {
                        showWarnLayout(true);
                    }
                } else {
                    // The server's page_index, not the requested index, decides whether rows
                    // replace the list or are appended.
                    if (response.page_index == 1) {
                        adapter.resetData(datas);
                    } else {
                        adapter.addData(datas);
                    }
                }
                // is_end tells the adapter there are no more pages; otherwise it may request the
                // next page through the paging listener.
                if (response.is_end) {
                    adapter.noMorePage();
                } else {
                    adapter.mayHaveNextPage();
                }
            }
        });
    }

    /**
     * Switches the filter. The type field is set first so later page requests use it, then the
     * page counter goes back to 1 and the rows are cleared before page 1 is requested. With the
     * rows cleared, a failed reload shows the error view, since adapter.isEmpty() is then true.
     */
    private void resetListView(String type) {
        this.type = type;
        adapter.setStartPage(1);
        adapter.clearData();
        requestCommentList(type, 1, 10);
    }

    /**
     * Toggles the lv_empty view that stands in for the list when there are no reviews.
     */
    private void showWarnLayout(boolean isShow) {
        findViewById(R.id.lv_empty).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("小伙伴们说");
        productId = getStringExtra(INTENT_PRODUCT_ID_BUNDLE);
        // Without a product id no request is made and the adapter is never created; the error
        // view's button just closes the screen.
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
        ListView evaluateListView = (ListView) findViewById(R.id.lv_evaluate);
        adapter = new EvaluateAdapter(getActivity());

        adapter.setStartPage(1);
        adapter.setOnPagingListener(new ListPagingListener());

        // Inflated without a parent and added as a header before setAdapter, since older ListView
        // versions accept header views only before an adapter is set.
        tagsHeaderLayout = LayoutInflater.from(this).inflate(R.layout.view_head_evaluate_tag_layout, null);
        evaluateListView.addHeaderView(tagsHeaderLayout);
        evaluateListView.setAdapter(adapter);
    }

    /**
     * Bridges adapter paging to requestCommentList, passing the requested page, the current type
     * field and a page size of 10.
     */
    private class ListPagingListener implements BasePagingFrameAdapter.PagingListener<ProductReviewVo> {

        @Override
        public void onNextPageRequest(BasePagingFrameAdapter<ProductReviewVo> adapter, int requestPage) {
            requestCommentList(type, requestPage, 10);
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_evaluate_list_layout;
    }
}
