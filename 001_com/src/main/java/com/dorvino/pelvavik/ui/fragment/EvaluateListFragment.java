/*
 * Shows a paged list of product reviews for one sku and optional review type, loading pages from
 * the "product/getReviews/" endpoint as the adapter asks for them. The static factory stores sku
 * and type in the arguments, and onLazyCreate reads them back and wires the ListView, adapter and
 * paging listener. The adapter's paging callback drives requestCommentList, whose listener fills
 * or extends the adapter, sets its next-page state and passes the server's type levels to the
 * EvaluateTypeImpl host. Without a sku the fragment only shows the warning layout and never builds
 * the adapter.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.EvaluateTypeVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.request.EvaluateListRequest;
import com.dorvino.pelvavik.model.response.EvaluateListResponse;
import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.response.CommentListResponse;
import com.pelvavik.library.le_library.config.TestImage;
import com.dorvino.pelvavik.ui.adapter.EvaluateAdapter;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.comm.view.navigation.NavigationController;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * description： 商品评论列表
 */
public class EvaluateListFragment extends LazyLoadFragment {
    /**
     * Argument keys shared by newInstance (writer) and onLazyCreate (reader); they must stay equal
     * on both sides.
     */
    public static final String INTENT_SKU_BUNDLE = "intent_sku_bundle";
    public static final String INTENT_EVALUATE_TYPE_BUNDLE = "intent_evaluate_type_bundle";
    private EvaluateAdapter adapter;
    private EvaluateTypeImpl impl;
    private String type;
    private String sku;
    /**
     * Set on the first request's begin, so only the first request ever uses the full progress
     * dialog.
     */
    private boolean isFirstRequestSuccess;

    /**
     * The type is written only when non-empty, so an empty type reads back as null; the sku is
     * always written, even when null.
     */
    public static EvaluateListFragment newInstance(NavigationController navigationController, EvaluateTypeImpl impl, String type, String sku) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(type)) {
            bundle.putString(INTENT_EVALUATE_TYPE_BUNDLE, type);
        }
        bundle.putString(INTENT_SKU_BUNDLE, sku);
        EvaluateListFragment fragment = new EvaluateListFragment();
        fragment.setArguments(bundle);
        fragment.setEvaluateTypeImpl(impl);
        fragment.setNavigationController(navigationController);
        return fragment;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_evaluatet_list_layout;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        Bundle bundle = getArguments();
        // May be null, and is passed as is into EvaluateListRequest.
        type = bundle.getString(INTENT_EVALUATE_TYPE_BUNDLE);
        sku = bundle.getString(INTENT_SKU_BUNDLE);
        // With no sku the adapter stays null, so no paging listener is attached and no request is
        // made.
        if (TextUtils.isEmpty(sku)) {
            // sku 为空时只显示提示布局
            showWarnLayout();
        } else {
            ListView tenantCommentLV = (ListView) findViewById(R.id.lv_tenant_comment_list);
            adapter = new EvaluateAdapter(getActivity());
            // Pages start at 1, which matches the page_index == 1 check that replaces rather than
            // appends data.
            adapter.setStartPage(1);
            adapter.setOnPagingListener(new CommentListPagingListener());
            tenantCommentLV.setAdapter(adapter);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    private class CommentListPagingListener implements BasePagingFrameAdapter.PagingListener<ProductReviewVo> {

        @Override
        public void onNextPageRequest(BasePagingFrameAdapter<ProductReviewVo> adapter, int nextPage) {
            // Every page is requested with a fixed size of 10 reviews.
            requestCommentList(nextPage, 10);
        }
    }

    /**
     * Posts sku, type, page index and size, then updates the adapter from the response; the
     * adapter is assumed non-null here, which holds because paging is only wired when sku is set.
     */
    private void requestCommentList(int pageIndex, int pageSize) {
        //获取评论列表
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        EvaluateListRequest request = new EvaluateListRequest(sku, type);
        request.page_index = pageIndex;
        request.page_size = pageSize;
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity(), requestOptions);
        httpHelper.post(LeConstant.API.URL_BASE + "product/getReviews/", request, EvaluateListResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String requestTag) {
                super.onHttpRequestBegin(requestTag);
                // The first request shows the blocking progress view, and each later page shows
                // the transparent one.
                if (isFirstRequestSuccess) {
                    getDialogHUB().showTransparentProgress();
                } else {
                    getDialogHUB().showProgress();
                    isFirstRequestSuccess = true;
                }
            }

            @Override
            public void onHttpRequestComplete(@NonNull String requestTag, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(requestTag, httpContext);
                getDialogHUB().dismiss();
                // Any non-zero code is treated like a missing body: the response becomes null.
                EvaluateListResponse response = httpContext.code == 0 ? (EvaluateListResponse) httpContext.getResponseObject() : null;
                if (response != null) {
                    // Review levels are forwarded on every successful response, including later
                    // pages.
                    changeType(response.levels);
                }
                List<ProductReviewVo> productReviewVos = null;
                if (response != null) {
                    productReviewVos = response.review_list;
                }
                // A failed request or a missing review_list shows the error view only when the
                // list is still empty; otherwise the rows already loaded stay and the adapter's
                // paging state is left as it was.
                if (response == null || productReviewVos == null) {
                    if (adapter.getCount() < 1) {
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking the error view forwards null levels to the host.
                                changeType(null);
                            }
                        });
                    }
                } else {
                    //有数据
                    if (productReviewVos.size() == 0 && adapter.getCount() < 1) {
                        //0条数据 以 空数据布局显示
                        showWarnLayout();
                    } else {

                        //根据页码加载评论内容信息
                        if (response.page_index == 1) {
                            // Page 1 replaces the rows; after this branch, is_end decides between
                            // noMorePage and mayHaveNextPage.
                            adapter.resetData(productReviewVos);
                        } else {
                            // Later pages append; an empty later page appends nothing but still
                            // updates the next-page state.
                            adapter.addData(productReviewVos);
                        }
                    }
                    //根据 is_end 设置是否有下一页
                    if (response.is_end) {
                        //没有更多了
                        adapter.noMorePage();
                    } else {
                        //还有下一页
                        adapter.mayHaveNextPage();
                    }
                }
            }
        });
    }

    /**
     * Swaps the HUB's message view for the review-list placeholder layout; the text passed to
     * onViewDraw is ignored.
     */
    private void showWarnLayout() {
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.frame_dialog_order_list_review_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(View view, String text) {

            }
        });
        // The empty message is not drawn because onViewDraw does nothing.
        getDialogHUB().showMessageView("", null);
    }

    /**
     * Null-safe hand-off to the host; with no host set, levels are dropped.
     */
    private void changeType(List<EvaluateTypeVo> list) {
        if (impl != null) {
            impl.changeEvaluateType(list);
        }
    }

    public void setEvaluateTypeImpl(EvaluateTypeImpl impl) {
        this.impl = impl;
    }

    /**
     * Implemented by the host to receive the review type levels, or null from the error view.
     */
    public interface EvaluateTypeImpl {
        void changeEvaluateType(List<EvaluateTypeVo> list);
    }

    // 假数据
    private static class TestResponse {
        /**
         * Built eagerly when the class loads, so the 99 entries are created once and shared.
         */
        private static TestResponse mInstance = new TestResponse();

        private int totalDataCount = 99;
        private List<CommentVo> vos;

        private TestResponse() {
            createDataList();
        }

        public static TestResponse newInstance() {
            return mInstance;
        }

        /**
         * Builds 99 entries; avatars cycle through the first ten TestImage URLs, and odd and even
         * indices alternate is_consumer and is_better.
         */
        private void createDataList() {
            List<CommentVo> list = new ArrayList<>();
            for (int i = 0; i < totalDataCount; i++) {
                // 单个评论维度
                CommentVo commentVo = new CommentVo();
                commentVo.head_portrait = TestImage.mUrls[i % 10];
                commentVo.user_name = "80后妈妈" + i;
                commentVo.is_consumer = i % 2 == 1;
                commentVo.point = i;
                commentVo.add_time = "2016-12-1" + i;
                StringBuffer contentStr = new StringBuffer();
                // Each entry repeats the text block 1 to 10 times, picked at random.
                int contentCount = new Random().nextInt(10) + 1;
                for (int j = 0; j < contentCount; j++) {
                    contentStr.append("一直很想给宝宝拍照片");
                    contentStr.append("一直很想给宝宝拍照片");
                    contentStr.append("一直很想给宝宝拍");
                }
                commentVo.content = contentStr.toString();
                commentVo.praise_num = i + 100;
                commentVo.is_better = i % 2 == 0;
                List<ImageVo> imageVos = new ArrayList<>();
                int imageNum = new Random().nextInt(9) + 1;
                // 1 到 9 张图片
                for (int j = 0; j < imageNum; j++) {
                    ImageVo imageVo = new ImageVo();
                    // Every entry's image list starts from URL 0, so an entry with 3 images uses
                    // URLs 0, 1 and 2.
                    imageVo.url = TestImage.mUrls[j % 10];
                    imageVos.add(imageVo);
                }
                commentVo.images = imageVos;
                list.add(commentVo);
            }
            vos = list;
        }

        public CommentListResponse generateResponse(int pageIndex, int pageSize) {
            CommentListResponse bean = new CommentListResponse();
            bean.count = totalDataCount;
            // For example, page 10 with size 10 gives 100 >= 99, so is_end is true, and page 9
            // gives 90, so it is false.
            bean.is_end = pageIndex * pageSize >= totalDataCount;
            bean.page_index = pageIndex;
            bean.page_size = pageSize;
            bean.comments = loopData(pageIndex, pageSize);
            return bean;
        }

        /**
         * Takes the slice starting at (pageIndex - 1) * pageSize and stops at the end of the data;
         * page 10 of size 10 covers indices 90 to 99, but 99 is out of range, so it returns 9
         * entries.
         */
        private List<CommentVo> loopData(int pageIndex, int pageSize) {
            List<CommentVo> list = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                if (((pageIndex - 1) * pageSize + i) < totalDataCount) {
                    list.add(vos.get((pageIndex - 1) * pageSize + i));
                }
            }
            return list;
        }

    }
}
