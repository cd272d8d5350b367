/*
 * Shows a product's reviews in a paged ListView, loading each page from the product/getReviews/
 * endpoint. The product id comes from the intent extra. The paging adapter calls the anonymous
 * listener for a page; the listener posts a request and, on reply, appends rows and tells the
 * adapter whether more pages exist. An empty result with nothing yet loaded shows a message
 * dialog. A failed result with nothing loaded shows an error view whose click retries the same
 * page.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.request.ProductReviewRequest;
import com.dorvino.pelvavik.model.response.ProductReviewResponse;
import com.dorvino.pelvavik.ui.adapter.ProductReviewAdapter;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 商品评论列表
 */
public class ProductReviewListActivity extends BaseActivity {

    /**
     * Intent extra key for the product id read in onCreate; callers must put an int under it.
     */
    public static final String INTENT_REVIEW_PRODUCT_ID_BUNDLE = "intent_review_product_id_bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("商品评价");

        // Falls back to -1 when the extra is absent, so each request then carries productId "-1".
        final int prodId = getIntent().getIntExtra(INTENT_REVIEW_PRODUCT_ID_BUNDLE, -1);

        RequestOptions option = new RequestOptions();
        option.setRequestType("get");
        // One helper is built here and shared by every page request made from the listener below.
        final LeHttpHelper mHttp = new LeHttpHelper(ProductReviewListActivity.this, option);

        ListView lv_product_review = (ListView) findViewById(R.id.lv_product_review);

        final BasePagingFrameAdapter<ProductReviewVo> adapter = new ProductReviewAdapter(ProductReviewListActivity.this);
        // Sets the first page number the adapter works from; page_index sent below is whatever
        // page the adapter passes to the listener.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<ProductReviewVo>() {

            // Builds one page request and handles its reply; the retry click also calls it, with
            // the same adapter and page.
            private void getProductReview(final BasePagingFrameAdapter<ProductReviewVo> adapter, final int page) {

                ProductReviewRequest request = new ProductReviewRequest();
                request.productId = prodId + "";
                request.page_index = page;
                // Fixed page size of 15 reviews; the server's is_end flag, not the row count,
                // decides whether paging continues.
                request.page_size = 15;

                String productReview = LeConstant.API.URL_BASE + "product/getReviews/";

                mHttp.doPost(productReview, request, ProductReviewResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String json, HttpContext httpContext) {
                        super.onHttpRequestComplete(json, httpContext);

                        ProductReviewResponse reviewResponse = (ProductReviewResponse) httpContext.getResponseObject();

                        // Only a zero res_code counts as success; any other code skips appending
                        // rows and updating the paging state.
                        if (reviewResponse.header.res_code == 0) {
                            if (reviewResponse.body.review_list == null || reviewResponse.body.review_list.length < 1) {

                                // The empty-state dialog appears only when no rows are loaded yet,
                                // so an empty later page just ends paging without a message.
                                if (adapter.getCount() == 0) {
                                    // Installs a custom layout for the message view before the
                                    // text is shown; onViewDraw puts the message into that
                                    // layout's TextView.
                                    getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
                                        @Override
                                        public View onViewCreate(LayoutInflater inflater) {
                                            final View view = inflater.inflate(R.layout.frame_dialog_order_review_layout, null);
                                            return view;
                                        }

                                        @Override
                                        public void onViewDraw(View v, String content) {
                                            TextView tv_dialog_comment_message = (TextView) v.findViewById(R.id.tv_dialog_comment_message);
                                            tv_dialog_comment_message.setText(content);
                                        }
                                    });
                                    getDialogHUB().showMessageView("暂无评价，购买后你来首评吧", null);
                                }
                            }

                            // A null list is passed through as null rather than as an empty list;
                            // a non-null array is wrapped with Arrays.asList.
                            adapter.addData(reviewResponse.body.review_list == null ? null : java.util.Arrays.asList(reviewResponse.body.review_list));

                            // Runs on every successful reply, including an empty one, so the
                            // adapter always learns whether another page may be requested.
                            if (!reviewResponse.body.is_end) {
                                adapter.mayHaveNextPage();
                            } else {
                                adapter.noMorePage();
                            }
                        }

                        // An error after at least one page has loaded shows nothing, so the rows
                        // already displayed stay visible.
                        if (reviewResponse.header.res_code != 0 && adapter.getCount() < 1) {
                            getDialogHUB().showNotErrorView(new View.OnClickListener() {

                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Retries the same page with the same adapter; the analytics
                                    // call then records the click.
                                    getProductReview(adapter, page);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }

                    }
                });
            }

            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<ProductReviewVo> adapter, int page) {
                getProductReview(adapter, page);
            }
        });

        lv_product_review.setAdapter(adapter);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_review;
    }
}
