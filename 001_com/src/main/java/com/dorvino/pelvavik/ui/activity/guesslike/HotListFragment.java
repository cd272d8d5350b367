/*
 * A view-pager tab that shows a two-column recommendation grid for one category. onLazyCreate
 * reads the category from the arguments and the list type from the host activity's intent, then
 * picks the page name, scene type, endpoint and header background. The ViewPagerLazyHelper builds
 * the list and pull-to-refresh only when the tab is first shown, and logs a page view on each lazy
 * resume. requestData posts a paged request; its callback replaces or appends adapter data,
 * updates the paging state and records a recommendation show event. setUserVisibleHint passes
 * visibility on to the helper that drives these callbacks.
 */
package com.dorvino.pelvavik.ui.activity.guesslike;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.HotListCategoryVo;
import com.dorvino.pelvavik.model.response.HotRankingResponse;
import com.dalsaza.libs.core.comm.helper.ViewPagerLazyHelper;
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration;
import com.dalsaza.libs.core.frame.adapter.delegate.AdapterPagingDelegate;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.request.HotRankingRequest;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HotListFragment extends BaseFragment {

    /**
     * Arguments key under which newInstance stores the category Parcelable that onLazyCreate reads
     * back.
     */
    private static final String FRAGMENT_CATEGORY_BUNDLE = "FRAGMENT_CATEGORY_BUNDLE";
    private HotListAdapter mListAdapter;
    private String activityName;
    private String sceneType;
    private String requestUrl;
    private String categoryName;
    private String categoryId;
    /**
     * Assigned in lazyCreate, and every request callback calls refreshComplete on it, so
     * requestData depends on lazyCreate having run first.
     */
    private PtrFrameLayout refreshLayout;

    public static HotListFragment newInstance(HotListCategoryVo vo) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_CATEGORY_BUNDLE, vo);
        HotListFragment fragment = new HotListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created as a field initializer so it already exists whenever setUserVisibleHint forwards
     * visibility, even before onLazyCreate.
     */
    private ViewPagerLazyHelper mLazyHelper = new ViewPagerLazyHelper();

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_hot_list;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);

        Bundle arguments = getArguments();
        HotListCategoryVo categoryVo = arguments.getParcelable(FRAGMENT_CATEGORY_BUNDLE);
        // A missing category falls back to the all-products tab with an empty id. That empty id is
        // also what later allows products from the intent to be put first.
        if (categoryVo == null) {
            categoryVo = new HotListCategoryVo();
            categoryVo.category_id = "";
            categoryVo.class_name = "全部";
        }

        categoryId = categoryVo.category_id;
        categoryName = categoryVo.class_name;
        // The intent's type defaults to 1. Only 2 selects the hot ranking list; any other value
        // selects the exclusive-goods list.
        final int type = getActivity().getIntent().getIntExtra("type", 1);
        if (2 == type) {
            activityName = "首页热门榜单";
            sceneType = "android_hot_list";
            requestUrl = UrlProvider.getB2cUrl("hotlist/daGuanHotRecomment/");
            navigationController.setBackgroundResource(R.drawable.list_topbg_public);
            findViewById(R.id.view_title_bg).setBackgroundResource(R.drawable.list_topbg_public);
        } else {
            activityName = "首页专属好货";
            sceneType = "android_private_goods";
            requestUrl = UrlProvider.getB2cUrl("daGuanRecomment/daGuanLikeRecomment/");
            navigationController.setBackgroundResource(R.drawable.list_topbg_recom);
            findViewById(R.id.view_title_bg).setBackgroundResource(R.drawable.list_topbg_recom);
        }


        // Registers the lazy lifecycle here; lazyCreate and lazyResume run later, when the helper
        // sees the tab become visible.
        mLazyHelper.onCreate(this, new ViewPagerLazyHelper.ViewPagerFragmentLazyLife() {
            @Override
            public void lazyCreate() {
                getDialogHUB().showProgress();
                final RecyclerView listView = (RecyclerView) findViewById(R.id.listView_hot_list);
                GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration.Builder(getActivity())
                        .setHorizontalSpan(R.dimen.hot_list_horizontal)
                        .setVerticalSpan(R.dimen.hot_list_vertical)
                        .setShowLastLine(false)
                        .build();

                listView.addItemDecoration(itemDecoration);
                mListAdapter = new HotListAdapter(getActivity(), type, activityName, categoryName);
                // A two-column grid, with a span lookup so that footers fill a whole row.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);//一行显示2列
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions past the data belong to the footer and take both columns.
                        // Example: with 10 products, positions 0 to 9 take one column and position
                        // 10 spans the full row.
                        if (position >= mListAdapter.getData().size()) {
                            return 2;//footerView占一整行
                        }
                        return 1;//其余情况占一列
                    }});
                listView.setLayoutManager(layoutManager);
                // Paging starts at page 1, matching the page that pull-to-refresh and the retry
                // buttons request.
                mListAdapter.getPagingDelegate().setStartRequestPage(1);
                // The paging delegate asks for further pages through this listener, which passes
                // the page number straight to requestData.
                mListAdapter.setPagingListener(new AdapterPagingDelegate.PagingListener<ProductBaseVo>() {
                    @Override
                    public void onNextPageRequest(BaseRecyclerPagingAdapter<ProductBaseVo> listAdapter, int pageNo) {
                        requestData(pageNo);
                    }
                });

                listView.setAdapter(mListAdapter);


                refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_layout);
                PullViewHelper.bindView(getActivity(), refreshLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
                    @Override
                    public void onStartPull() {

                    }

                    @Override
                    public void onPull(PtrFrameLayout ptrFrameLayout) {
                        // Resets the delegate's paging state before fetching the first page again,
                        // so later next-page requests follow on from the refreshed data.
                        mListAdapter.getPagingDelegate().resetPage();
                        requestData(1);
                    }

                    @Override
                    public void onStopPull() {
                    }
                });
            }

            @Override
            public void lazyResume() {
                // Page view name is the activity name and category name joined by a hyphen, for
                // example "首页热门榜单-全部" for the fallback category.
                AppTrackHelper.INSTANCE.onAppPageViewEvent(getContext(), activityName + "-" + categoryName, "自动化频道");
            }
        });
    }

    /**
     * Posts one page of results for the current category and scene to the endpoint chosen in
     * onLazyCreate, with a fixed page size of 10 and the promotion flag set to 1.
     */
    public void requestData(final int pageNo) {
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity());
        HotRankingRequest requestData = new HotRankingRequest();
        requestData.page_index = pageNo;
        requestData.is_promotion = 1;
        requestData.scene_category_id = categoryId;
        requestData.page_size = 10;
        requestData.scene_type = sceneType;

        httpHelper.post(requestUrl, requestData, HotRankingResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String results, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(results, httpContext);
                // The refresh and progress indicators are ended before the activity check, so they
                // stop even when the result is dropped.
                refreshLayout.refreshComplete();
                getDialogHUB().dismiss();
                // Later steps use getActivity(), so the result is ignored once the activity is
                // gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                HotRankingResponse responseObject = (HotRankingResponse) httpContext.getResponseObject();
                // A null response or a non-OK code shows the error view, whose retry always
                // reloads page 1.
                if (responseObject == null || LeConstant.CODE.CODE_OK != httpContext.code) {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestData(1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // The first page replaces all data. Only in the all-products tab (empty
                    // category id) are products passed in the intent put before the fetched ones.
                    if (1 == pageNo) {
                        if (responseObject.product_list == null || responseObject.product_list.isEmpty()) {
                            getDialogHUB().showMessageView("暂无数据", new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    requestData(1);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            List<ProductBaseVo> products = new ArrayList<>();
                            ArrayList<ProductBaseVo> productVos = getActivity().getIntent().getParcelableArrayListExtra("product");
                            if ("".equals(categoryId) && null != productVos && !productVos.isEmpty()) {
                                products.addAll(productVos);
                            }
                            products.addAll(responseObject.product_list);
                            mListAdapter.resetData(products);
                        }
                    } else {
                        // Later pages are appended to the data already shown.
                        mListAdapter.addData(responseObject.product_list);
                    }

                    // An empty page or is_end ends paging; otherwise the delegate may request the
                    // next page.
                    if (responseObject.product_list == null || responseObject.product_list.isEmpty() || responseObject.is_end) {
                        //没有更多数据
                        mListAdapter.getPagingDelegate().noMorePage();
                    } else {
                        mListAdapter.getPagingDelegate().mayHaveNextPage();
                    }
                }

                // Show tracking depends only on a non-empty product list, not on the response
                // code, and sends every sku on the page.
                if (responseObject != null && responseObject.product_list != null && !responseObject.product_list.isEmpty()) {
                    List<ProductBaseVo> products = responseObject.product_list;
                    JSONArray skuArray = new JSONArray();
                    for (ProductBaseVo product : products) {
                        skuArray.put(product.sku);
                    }
                    AppTrackUtils.trackRecommend(getActivity(), "recShow", activityName, categoryName, skuArray, "达观");
                }
            }
        });
    }

    /**
     * Forwards visibility changes to the lazy helper, which decides when lazyCreate and lazyResume
     * run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mLazyHelper.setUserVisibleHint(isVisibleToUser);
    }

}
