/*
 * Shows a two-pane category screen: a left list of top-level categories and a right detail list
 * with a banner header of cached ads and a footer grid of brand recommendations. onLazyCreate
 * attaches the header and footer to the detail list, then cateGoryRequest posts to one of two
 * endpoints depending on the fragment title. The matching listener either hands the list to
 * updateUi with position 0 or shows a retry error view. updateUi runs again on each left-list tap
 * and rebuilds the right pane, the banner and the brand footer for the chosen category. The left
 * adapter's selected position is shared state: it stops repeat selections and is read by the
 * right-grid click handler when it opens a search. A bus event for pushed messages can reveal a
 * message view while the fragment is registered.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.HomePageOperation;
import com.dorvino.pelvavik.comm.view.CategoryBannerHolderView;
import com.dorvino.pelvavik.comm.view.SpaceTopItemDecoration;
import com.dorvino.pelvavik.model.BrandRecommendVo;
import com.dorvino.pelvavik.model.CategoryVo;
import com.dorvino.pelvavik.model.SubCategoryVo;
import com.dorvino.pelvavik.model.response.AgeCatResponse;
import com.dorvino.pelvavik.model.response.CateGoryBrandRecommendResponse;
import com.dorvino.pelvavik.model.response.CateGoryResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.SearchOriginVo;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CateGoryFragment extends BaseFragment implements BusEventObserver, FrameUiHelper.IUiErrorHandler {

    /**
     * Header and footer are inflated once in onLazyCreate and reused by every updateUi call, so
     * updateUi must not run before onLazyCreate.
     */
    private View mHeaderAdView, mFootAdView;
    private ConvenientBanner mBanner;
    /**
     * Left-pane adapter, kept as a field because the request listeners check it before showing the
     * error view and the right-grid click handler reads its selected category.
     */
    private CateGoryListAdapter mListAdapter;

    /**
     * Handles the age_detail response: it succeeds only when the context code is 0 and age_detail
     * is non-empty, and it then shows the first category.
     */
    private RequestListener ageListener = new RequestListener() {
        @Override
        public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
            super.onHttpRequestComplete(url, context);
            getDialogHUB().dismiss();
            AgeCatResponse response = (AgeCatResponse) context.getResponseObject();
            if (0 == context.code) {
                if (response.age_detail != null && !response.age_detail.isEmpty()) {
                    updateUi(response.age_detail, 0);
                    return;
                }
            }
            // The error view appears only when nothing is shown yet, so a failed reload leaves the
            // earlier list visible; its retry button sends the same request again.
            if (mListAdapter == null || mListAdapter.getCount() == 0)
                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        CateGoryFragment.this.cateGoryRequest();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        }
    };
    /**
     * Handles the categoryFacet response: it succeeds only with a non-null response, a header
     * res_code of 0 and a non-empty categorys list.
     */
    private RequestListener classifyListener = new RequestListener() {
        @Override
        public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
            super.onHttpRequestComplete(url, context);
            getDialogHUB().dismiss();
            CateGoryResponse response = (CateGoryResponse) context.getResponseObject();
            if (response != null && 0 == response.header.res_code && !response.body.categorys.isEmpty()) {
                updateUi(response.body.categorys, 0);
            } else {
                if (mListAdapter == null || mListAdapter.getCount() == 0)
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            CateGoryFragment.this.cateGoryRequest();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            }
        }
    };

    /**
     * Icon used by the error view that the frame UI helper draws for this fragment.
     */
    @Override
    public int onSetErrorViewImageRes() {
        return R.drawable.no_wifi_icon;
    }

    /**
     * 更新左侧分类列表及右侧详情显示
     *
     * @param categoryList
     * @param position
     */
    private void updateUi(final List<CategoryVo> categoryList, final int position) {
        // Network callbacks can arrive after the fragment is detached; without an activity the
        // adapters and size calculations below have no context, so the call stops here.
        if (getActivity() == null) {
            return;
        }
        ListView listView = (ListView) findViewById(R.id.listview_category);
        final ListView detaillistView = (ListView) findViewById(R.id.gridview_category_detail);
        // On the first call the adapter is created and attached. Later, a call for the position
        // that is already selected returns at once, so tapping the highlighted category does not
        // rebuild the right pane or request brands again. This also applies to a later load that
        // delivers position 0 while 0 is selected.
        mListAdapter = (CateGoryListAdapter) listView.getAdapter();
        if (mListAdapter == null) {
            mListAdapter = new CateGoryListAdapter(getActivity());
            listView.setAdapter(mListAdapter);
        } else {
            if (position == mListAdapter.getSelectPosition()) {
                return;
            }
        }
        mListAdapter.resetData(categoryList);
        mListAdapter.setSelectPosition(position);
        // The listener is replaced on every call so that it captures the current categoryList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Scrolls so that the tapped row sits about two rows from the top, clamped to the
                // list size. Example: with 10 items, tapping i=5 while row 3 is first visible
                // scrolls to 7. Tapping the first visible row i=3 aims at 1 instead, which pulls
                // the list back down.
                int num = i + 2;
                if (num >= categoryList.size())
                    num = categoryList.size();
                int firstNum = listView.getFirstVisiblePosition();
                if (firstNum == i) {
                    num = firstNum - 2;
                }
                listView.setSmoothScrollbarEnabled(true);
                listView.smoothScrollToPosition(num);
                // Rebuilds the panes only when ArrayUtil.checkSafe accepts i for this list;
                // updateUi then handles the new selection itself.
                if (ArrayUtil.checkSafe(categoryList, i))
                    updateUi(categoryList, i);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        // Under the "分类" title the right pane has a single row built from the selected category,
        // and the grid adapter gives it a fixed heading. Under any other title there is one row
        // per entry in the selected category's catelist.
        if (getTitle() != null && getTitle().equals("分类")) {
            final CateGoryList2GridAdapter adapter = new CateGoryList2GridAdapter(getActivity());
            adapter.setType("分类");
            List<CategoryVo> categoryVoList = new ArrayList<CategoryVo>();
            categoryVoList.add(categoryList.get(position));
            adapter.resetData(categoryVoList);
            detaillistView.setAdapter(adapter);
        } else {
            final CateGoryList2GridAdapter adapter = new CateGoryList2GridAdapter(getActivity());
            adapter.resetData(categoryList.get(position).catelist);
            detaillistView.setAdapter(adapter);
        }
        // Stays empty when the selected category or its id is null; the brand request below is
        // still sent with it.
        String categoryId = "";

        final List<O2OAdInfoVo> urls = new ArrayList<>();
        if (categoryList.get(position) != null && categoryList.get(position).category_id != null) {
            categoryId = String.valueOf(categoryList.get(position).category_id);
            // Banner ads come from the cached type-5 O2O ad map, keyed by the category id as a
            // string.
            HashMap<String, List<O2OAdInfoVo>> o2oAdListCache = AdOperation.getO2oAdListCache(getActivity(), O2OAdInfoVo.O2O_AD_TYPE_5);
            if (!ObjectUtils.isNull(o2oAdListCache.get(categoryId))) {
                urls.addAll(o2oAdListCache.get(categoryId));
            }
        }

        // With no cached ads for this category, the header and banner are hidden.
        if (urls.size() == 0) {
            ViewUtil.setViewVisibility(View.GONE, mHeaderAdView, mBanner);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, mHeaderAdView, mBanner);
            // The banner is as wide as the window minus 20dp and 91dp, and its height follows the
            // first ad's aspect ratio. Example: width 600px with a 750x150 ad gives 150 *
            // (600/750) = 120px.
            int width = DeviceUtil.getWindowWidth(getContext()) - ViewUtil.dip2px(getContext(), 20) - ViewUtil.dip2px(getContext(), 91);
            float height = urls.get(0).high * ((float) width / urls.get(0).width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) height;
            layoutParams.rightMargin = ViewUtil.dip2px(getContext(), 10);
            layoutParams.topMargin = ViewUtil.dip2px(getContext(), 10);
            layoutParams.leftMargin = ViewUtil.dip2px(getContext(), 10);
            mBanner.setLayoutParams(layoutParams);
            // A single ad neither loops nor shows page dots; two or more do both.
            if (urls.size() == 1) {
                mBanner.setCanLoop(false);
                mBanner.setPointViewVisible(false);
            } else {
                mBanner.setPointViewVisible(true);
                mBanner.setCanLoop(true);
            }
            mBanner.setPageIndicator(new int[]{R.drawable.classify_pic_slideoff, R.drawable.classify_pic_slideon});
            mBanner.setPages(new CBViewHolderCreator() {
                @Override
                public CategoryBannerHolderView createHolder() {
                    return new CategoryBannerHolderView(R.drawable.seat_adv750x150);
                }
            }, urls);
            mBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The index refers to this call's urls list, which the listener captures, so a
                    // click always uses the ads shown for this category.
                    String link = urls.get(position).link;
                    WebViewActivity.pushBusUrl(getActivity(), link);
                }
            });
        }

        // Spacing is half of what remains after 91, 20, 26 and 201 dp are taken from the window
        // width. Example: 1080px at density 3 gives (1080 - 273 - 60 - 78 - 603) / 2 = 33px. The
        // division is on ints, so any odd remainder is dropped before the float.
        GridView adGridView = (GridView) mFootAdView.findViewById(R.id.gv_ad);
        float space = (DeviceUtil.getWindowWidth(getActivity()) - ViewUtil.dip2px(getActivity(), 91)
                - ViewUtil.dip2px(getActivity(), 20) - ViewUtil.dip2px(getActivity(), 26) - ViewUtil.dip2px(getActivity(), 201)) / 2;
        adGridView.setHorizontalSpacing((int) space);
        TextView adTitleView = (TextView) mFootAdView.findViewById(R.id.tv_ad_title);
        // The footer stays hidden until the brand response arrives, so the previous category's
        // brands are not shown in the meantime.
        ViewUtil.setViewVisibility(View.GONE, adTitleView, adGridView);
        HomePageOperation.requestBrandRecommend(getActivity(), categoryId, new OperationHandler<CateGoryBrandRecommendResponse>() {
            @Override
            public void onCallback(CateGoryBrandRecommendResponse response) {
                // The footer adapter is created lazily on the first callback. If the fragment has
                // no context by then, the adapter stays null and the footer remains hidden.
                FootAdViewAdapter adapter = (FootAdViewAdapter) adGridView.getAdapter();
                if (adapter == null && getContext() != null) {
                    adapter = new FootAdViewAdapter(getContext());
                    adGridView.setAdapter(adapter);
                }
                CategoryVo vo = categoryList.get(position);
                if (vo != null && vo.category_id != null) {
                    // brand_list is keyed by the category id as a string; a category with no entry
                    // hides the footer.
                    List<BrandRecommendVo> recommendVos = response.brand_list.get(vo.category_id + "");
                    if (recommendVos == null || adapter == null) {
                        ViewUtil.setViewVisibility(View.GONE, adTitleView, adGridView);
                    } else {
                        adapter.resetData(recommendVos);
                        ViewUtil.setViewVisibility(View.VISIBLE, adTitleView, adGridView);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // A failed brand request simply leaves the footer hidden.
                ViewUtil.setViewVisibility(View.GONE, adTitleView, adGridView);
            }
        });


    }

    /**
     * category request
     */
    public void cateGoryRequest() {
        // Each of the two listeners dismisses this progress indicator when its request completes.
        getDialogHUB().showProgress();
        LeHttpHelper leHttpHelper = new LeHttpHelper(getActivity());
        RequestCacheAdapter requestCacheAdapter = new SimpleCacheAdapter(getActivity(),
                leHttpHelper);
        // The title picks the endpoint and response type, matching the title branch in updateUi.
        if (getTitle() != null && "分类".equals(getTitle())) {
            requestCacheAdapter.doPost(LeConstant.API.URL_BASE + "solr/product/categoryFacet/", null, CateGoryResponse.class, classifyListener);
        }
        else {
            requestCacheAdapter.post(LeConstant.API.URL_BASE + "solr/product/age_detail/", null, AgeCatResponse.class, ageListener);
        }
    }

    @Override
    public void onBusEvent(String key, Object value) {
        // Only the value "1" reveals the message view; any other value leaves it unchanged.
        if ("EVENT_PUSH_MESSAGE_KEY".equals(key) && "1".equals(value)) {
            View view = findViewById(com.dalsaza.core_library.R.id.view_message);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's bus subscription once it is destroyed.
        BusManager.getInstance().unRegister("EVENT_PUSH_MESSAGE_KEY", this);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_homepage_category_layout;
    }

    @Override
    protected void onLazyCreate(View parent) {
        super.onLazyCreate(parent);
        // Hides the navigation bar for this screen.
        navigationController.hideNavigation(true);
        ListView detaillistView = (ListView) findViewById(R.id.gridview_category_detail);
        // The header and footer counts guard against adding a second header or footer if
        // onLazyCreate runs again on the same list. In that case the ad fields are not reassigned.
        if (detaillistView.getHeaderViewsCount() == 0) {
            mHeaderAdView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_homepage_category_ad_head_item, null);
            mBanner = (ConvenientBanner) mHeaderAdView.findViewById(R.id.view_cb_banner);
            // The banner turns its pages automatically every 4000 ms.
            mBanner.startTurning(4000);
            detaillistView.addHeaderView(mHeaderAdView);
        }
        if (detaillistView.getFooterViewsCount() == 0) {
            mFootAdView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_homepage_category_ad_foot_item, null);
            detaillistView.addFooterView(mFootAdView);
        }
        // The request is sent only after the header and footer exist, because updateUi writes into
        // mBanner and mFootAdView.
        cateGoryRequest();
        BusManager.getDefault().register("EVENT_PUSH_MESSAGE_KEY", this);

    }

    /**
     * Left-pane adapter that draws category names and highlights the selected row; selectPosition
     * starts at 0.
     */
    private class CateGoryListAdapter extends BaseFrameAdapter<CategoryVo> {

        private int selectPosition;

        public CateGoryListAdapter(Context context) {
            super(context);
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public View onViewCreate(int index, @NonNull LayoutInflater inflater, ViewGroup viewGroup) {
            return inflater.inflate(R.layout.adapter_homepage_category_left_item, viewGroup, false);
        }

        /**
         * Redraws the list at once so the highlight moves to the new row.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttach(int index, @NonNull CategoryVo item, View view) {
            TextView textView = ViewHolder.get(view, R.id.textview_title);
            textView.setText(item.c_name);
            // The selected row has white text on a circular shape; every other row has dark text
            // on white.
            if (index == selectPosition) {
                textView.setTextColor(getContext().getResources().getColor(R.color.le_color_text_white));
                textView.setBackgroundResource(R.drawable.shape_circular_solid_default);

            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.le_color_text_151515));
                textView.setBackgroundResource(R.color.le_color_white);
            }
        }
    }


    /**
     * Right-pane adapter: each row has a title and a nested three-column grid of subcategories.
     */
    private class CateGoryList2GridAdapter extends BaseFrameAdapter<CategoryVo> {

        private String type;

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup viewGroup) {
            // The layout manager and spacing decoration are set when the view is created rather
            // than on bind, since addItemDecoration stacks a new decoration on each call.
            View view = inflater.inflate(R.layout.adapter_homepage_category_grid_item, null);
            RecyclerView categoryRecyclerView = ViewHolder.get(view, R.id.ngv_category_right);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            categoryRecyclerView.addItemDecoration(new SpaceTopItemDecoration(ViewUtil.dip2px(getActivity(), 13)));
            categoryRecyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off so the inner grid does not compete with the enclosing
            // ListView for scroll gestures.
            categoryRecyclerView.setNestedScrollingEnabled(false);
            return view;
        }

        public void setType(String type) {
            this.type = type;
        }

        private CateGoryList2GridAdapter(Context context) {
            super(context);
        }

        @Override
        public void onViewAttach(int position, @NonNull CategoryVo item, View view) {
            TextView textView_title = (TextView) ViewHolder.get(view, R.id.textView_title);
            // Rows of type "分类" get the fixed heading "热门品类"; other rows show the category's own
            // name.
            if ("分类".equals(type)) {
                textView_title.setText("热门品类");
            } else {
                textView_title.setText(item.c_name);
            }
            RecyclerView recyclerView = (RecyclerView) ViewHolder.get(view, R.id.ngv_category_right);
            // Each bind creates a fresh grid adapter loaded with that category's sub_list.
            CategoryRightGridAdapter adapter = new CategoryRightGridAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.resetData(item.sub_list);
        }
    }

    /**
     * Adapter for the subcategory cells: each cell shows an icon and a name, and a tap opens a
     * search for that subcategory.
     */
    private class CategoryRightGridAdapter extends BaseRecyclerFrameAdapter<SubCategoryVo> {

        public CategoryRightGridAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup viewGroup) {
            return inflater.inflate(R.layout.list_pro_type_item, null);
        }

        @Override
        public void onViewAttach(int position, @NonNull final SubCategoryVo item, @NonNull BaseRecyclerViewHolder holder) {
            ImageView imageView = (ImageView) holder.findViewById(R.id.typeicon);
            TextView textView = (TextView) holder.findViewById(R.id.typename);
            textView.setText(item.c_name);
            ImageHelper.with(getContext()).load(item.sub_category_image, R.drawable.seat_goods231x231).into(imageView);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The age tag is set only under the "年龄" title, from the selected left
                    // category's range. Example: start_time 0 and end_time 3 give "0-3".
                    String ageTag = "";
                    if (!TextUtils.isEmpty(getTitle())) {
                        if ("年龄".equals(getTitle())) {
                            CategoryVo categoryVo = mListAdapter.getItem(mListAdapter.getSelectPosition());
                            if (categoryVo != null) {
                                ageTag = categoryVo.start_time + "-" + categoryVo.end_time;
                            }
                        }
                    }

                    // Gathers search origin details: the module, the selected left category's name
                    // as the tag, and this subcategory as the sub-tag and keyword.
                    SearchOriginVo vo = new SearchOriginVo();
                    vo.fromModule = "分类";
                    if (mListAdapter != null) {
                        int cateGoryIndex = mListAdapter.getSelectPosition();
                        CategoryVo cateGoryName = mListAdapter.getItem(cateGoryIndex);
                        if (cateGoryName != null) {
                            vo.fromTag = cateGoryName.c_name;
                        }
                    }
                    vo.fromSubTag = item.c_name;
                    vo.searchType = "分类";
                    vo.keyword = item.c_name;
                    AppTrackUtils.saveSearchLocation("分类搜索");
                    // Opens the search screen with the subcategory's name and id as a string, plus
                    // the age tag, which is empty outside the "年龄" title.
                    SearchActivity.invokeActivity(getContext(), item.c_name, item.sub_category_id + "", ageTag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Footer grid adapter: each brand shows an icon and a name, and a tap on the icon follows the
     * brand.
     */
    private class FootAdViewAdapter extends BaseFrameAdapter<BrandRecommendVo> {

        public FootAdViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup viewGroup) {
            return inflater.inflate(R.layout.adapter_homepage_category_foot_ad_item, null);
        }

        @Override
        public void onViewAttach(int position, @NonNull final BrandRecommendVo item, View view) {
            ImageView iconView = ViewHolder.get(view, R.id.iv_icon);
            TextView contentView = ViewHolder.get(view, R.id.iv_content);
            ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(iconView);
            contentView.setText(item.name);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A brand without a link opens a product search by brand name; a brand with a
                    // link opens it in the web view.
                    if (TextUtils.isEmpty(item.link)) {
                        //品牌列表
                        AppTrackUtils.saveSearchLocation("分类搜索");
                        ProductSearchActivity.jump(getContext(), item.name, item.name, "comblex");
                    } else {
                        WebViewActivity.pushBusUrl(getContext(), item.link);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
