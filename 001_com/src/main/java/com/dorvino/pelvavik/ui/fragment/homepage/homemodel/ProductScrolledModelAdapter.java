/*
 * Shows a group's product list as a horizontally scrolling nested RecyclerView, with an optional
 * "more" footer when data.link is set. On each bind, convert adds the spacing decoration and
 * layout manager only once, builds a new product adapter wrapped in
 * HeaderAndFooterRecyclerViewAdapter, and loads data.cms_product_res_list. It then replaces the
 * scroll listener so getPositionAndOffset saves the nested list's position in
 * positionAndOffsetMap, keyed by the outer row position. Finally, scrollToPosition reads that
 * entry back, so a recycled row returns to where it was last scrolled.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.view.ModuleType;
import com.dorvino.pelvavik.comm.view.PriceGroupView;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider;
import com.dorvino.pelvavik.ui.adapter.model.HeaderAndFooterRecyclerViewAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品-横向滑动
 */
public class ProductScrolledModelAdapter extends BaseHomeItemProvider<LeBaseViewHolder> {

    /**
     * Maps the outer row position to {adapter position of the first laid-out child, that child's
     * left edge in px}; getPositionAndOffset writes it and scrollToPosition reads it.
     */
    private Map<Integer, int[]> positionAndOffsetMap = new HashMap<>();
    private boolean isInit = false;

    @Override
    public int viewType() {
        return Integer.parseInt(HomePageModelType.MODEL_PRODUCT_HORIZONTAL_SCROLLED);
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel data, final int position) {
        super.convert(helper, data, position);
        final RecyclerView rv_recycler_view = helper.getView(R.id.rv_recycler_view);
        // The nested RecyclerView is reused across binds; without this count check, every bind
        // would stack another decoration and widen the gaps.
        if (rv_recycler_view.getItemDecorationCount() < 1) {
            rv_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int left;
                    int right;

                    // Worked example: the first card gets 5dp on both sides and later cards get 0
                    // left and 5 right. Every gap between cards is therefore 5dp, and the row has
                    // 5dp padding at both ends.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        left = ViewUtil.dip2px(mContext,5);
                        right = ViewUtil.dip2px(mContext,5);
                    } else {
                        left = ViewUtil.dip2px(mContext,0);
                        right = ViewUtil.dip2px(mContext,5);

                    }

                    //左，上，右，下，这里只有左右需要设置
                    outRect.set(left,0,right,0);
                }
            });
        }
        // The cast assumes any existing manager is a LinearLayoutManager; a new horizontal one is
        // created only when none is set yet.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_recycler_view.getLayoutManager();
        if (layoutManager ==null) {
            layoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
            layoutManager.setAutoMeasureEnabled(true);
            rv_recycler_view.setLayoutManager(layoutManager);
        }else {
            rv_recycler_view.setLayoutManager(layoutManager);
        }

        final List<HomePageModelProductVo> list = data.cms_product_res_list;

        // A fresh inner adapter is built on every bind and captures this bind's data and position,
        // so a click reports the group currently shown.
        BaseQuickAdapter<HomePageModelProductVo, BaseViewHolder> adapter = new BaseQuickAdapter<HomePageModelProductVo, BaseViewHolder>(R.layout.adapter_model_product_item) {

            // Card width is 105/375 of the screen width; on a 1080 px screen, 1080*105/375 = 302
            // px after integer division, so about 3.5 cards fit across.
            private int width = ScreenUtils.getScreenWidth()*105/375;

            @Override
            protected void convert(@NonNull BaseViewHolder helper, final HomePageModelProductVo item) {
                // The width is forced on every bind, overriding whatever width the item layout
                // declares.
                ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
                ((RecyclerView.LayoutParams)params).width = width;

                ImageView iv_product_image = helper.getView(R.id.iv_product_image);
                ImageView iv_promotion_image = helper.getView(R.id.iv_promotion_image);
                TextView tv_product_name = helper.getView(library.liuyh.com.lelibrary.R.id.tv_product_name);
                ImageHelper.with(mContext).load(item.url, R.drawable.seat_goods231x231).into(iv_product_image);

                ImageHelper.with(mContext).load(item.sale_image_url, 0).into(iv_promotion_image);

                // Worked example: for the name "Tea", the builder becomes "  Tea" and then " 海
                // Tea"; the span over index 1 to 2 replaces the 海 character with the overseas
                // icon.
                if (item.is_haitao == 1) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("  " + item.name);
                    builder.insert(0, " 海");
                    builder.setSpan(new CenterAlignImageSpan(mContext, R.drawable.search_list_overseas), 1, 2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_product_name.setText(builder);
                } else {
                    tv_product_name.setText(item.name);
                }

                PriceGroupView groupView = helper.getView(R.id.view_group_layout);
                groupView.setData(ModuleType.INSTANCE.getType_5(), item.price_template, item.price_type, item.price_for_estimate, item.price_type_cn);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The source is saved and the click is tracked before the detail screen is
                        // started with the sku and origin info.
                        AppTrackUtils.saveFrom("专题页", null,null);
                        trackClick(data,position,item.sku);
                        ProductDetailActivity.invokeActivity(mContext, item.sku, new SensorsOriginVo("首页", data.native_category_title,"商品-横向滑动"));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        // The footer branch inflates and attaches a footer only when the wrapper has none;
        // otherwise it just shows or hides the existing footer, depending on whether data.link is
        // empty.
        final HeaderAndFooterRecyclerViewAdapter hfAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        boolean hasLink = !TextUtils.isEmpty(data.link);
        View footView = hfAdapter.getFooterView();
        if (hasLink) {
            if (null == footView) {
                // It is inflated without a parent, so onMeasureMoreView must supply RecyclerView
                // layout params before the view is added.
                footView = LayoutInflater.from(mContext).inflate(R.layout.adapter_model_product_scrolled_foot_item, null);
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        WebViewActivity.pushBusUrl(mContext,data.link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                onMeasureMoreView(footView);
                hfAdapter.addFooterView(footView);
            }else {
                footView.setVisibility(View.VISIBLE);
            }
        }else{
            if (null != footView) {
                footView.setVisibility(View.GONE);
            }
        }

        rv_recycler_view.setAdapter(hfAdapter);
        // Data is pushed into the inner adapter after the wrapper is attached to the RecyclerView.
        adapter.setNewData(list);

        // Listeners from earlier binds are dropped first, so a reused view only saves under the
        // row position it is currently bound to.
        rv_recycler_view.clearOnScrollListeners();
        // Saving on every scroll-state change means the last write happens when scrolling settles
        // to idle, which captures the final resting place.
        rv_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                getPositionAndOffset(position,recyclerView);
            }
        });
        // The restore runs after the adapter and data are in place; if this row was never
        // scrolled, there is no map entry and nothing moves.
        scrollToPosition(position,rv_recycler_view);
    }

    @Override
    public int layout() {
        return R.layout.adapter_model_recycler_group;
    }

    /**
     * Reads child 0 of the layout manager, which is the first laid-out view and may be partly
     * off-screen, not necessarily item 0. Example: if card 3 is first with its left edge at -40
     * px, the map stores {3, -40} for this row; when no child is attached, nothing is saved.
     */
    private void getPositionAndOffset(int position,RecyclerView rv_recycler_view) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_recycler_view.getLayoutManager();
        if (layoutManager != null) {
            // 获取可视的第一个view
            int itemPosition = 0;
            View topView = layoutManager.getChildAt(itemPosition);
            if (topView != null) {
                // 获取该view的左边偏移量
                int left = topView.getLeft();
                int[] positionAndOffset = new int[2];
                positionAndOffset[0] = layoutManager.getPosition(topView);
                positionAndOffset[1] = left;
                positionAndOffsetMap.put(position, positionAndOffset);
            }
        }
    }

    /**
     * Sizes the footer to one eighth of the window width at full height; for example, a 1080 px
     * window gives a 135 px footer.
     */
    private void onMeasureMoreView(View view) {
        int width = DeviceUtil.getWindowWidth(mContext)/8;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

    }

    /**
     * Example: the stored pair {3, -40} scrolls card 3 back to about 40 px before the list's start
     * edge; a missing entry or a missing layout manager skips the scroll.
     */
    private void scrollToPosition(int position,RecyclerView rv_recycler_view) {
        // 获取该条目偏移量的信息
        int[] positionAndOffset = positionAndOffsetMap.get(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_recycler_view.getLayoutManager();
        // 将指定条目滑动到指定位置
        if (layoutManager != null && positionAndOffset != null) {
            layoutManager.scrollToPositionWithOffset(positionAndOffset[0], positionAndOffset[1]);
        }
    }
}
