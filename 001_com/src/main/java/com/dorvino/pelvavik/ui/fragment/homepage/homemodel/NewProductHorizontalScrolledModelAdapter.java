/*
 * Binds one home-page group of products as a horizontally scrolling list nested in a row of the
 * outer home list. On each bind, convert sets up the nested RecyclerView, builds a new product
 * adapter and wraps it to add an optional "more" footer. Item clicks open the product detail page
 * and footer clicks open the group's link, each with tracking calls. A scroll listener saves the
 * nested list's scroll state into positionAndOffsetMap under the outer row position, and
 * scrollToPosition applies the saved state at the end of each bind. That map is shared by every
 * row this provider binds.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider;
import com.dorvino.pelvavik.ui.adapter.model.HeaderAndFooterRecyclerViewAdapter;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductHorizontalScrolledModelAdapter extends BaseHomeItemProvider<LeBaseViewHolder> {

    // remembers the first visible item and its left offset per list position, to restore scrolling
    private Map<Integer, int[]> positionAndOffsetMap = new HashMap<>();

    /**
     * The string constant is parsed on every call, so a non-numeric value would throw
     * NumberFormatException.
     */
    @Override
    public int viewType() {
        return Integer.parseInt(HomePageModelType.MODEL_PRODUCT_HORIZONTAL_SCROLLED);
    }

    @Override
    public int layout() {
        return R.layout.adapter_model_recycler_group;
    }


    /**
     * Saves the adapter position and left edge of the layout manager's child at index 0 under the
     * outer row position. For example, item 3 sitting 40px off the left edge is saved as {3, -40}.
     * With no layout manager or no attached child, it returns without writing, so an earlier entry
     * stays.
     */
    private void getPositionAndOffset(int position, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        View firstVisibleChildView = layoutManager.getChildAt(0);
        if (firstVisibleChildView == null) {
            return;
        }

        int firstVisiblePosition = layoutManager.getPosition(firstVisibleChildView);
        int leftOffset = firstVisibleChildView.getLeft();
        int[] positionAndOffset = new int[2];
        positionAndOffset[0] = firstVisiblePosition;
        positionAndOffset[1] = leftOffset;
        positionAndOffsetMap.put(position, positionAndOffset);
    }

    /**
     * Sizes the footer to one eighth of the window width at full row height. A 1080px window gives
     * 135px, rounded down by integer division.
     */
    private void onMeasureMoreView(View moreView) {
        int width = DeviceUtil.getWindowWidth(mContext) / 8;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        moreView.setLayoutParams(params);
    }

    /**
     * Replays a saved {position, offset} pair through scrollToPositionWithOffset. A row that has
     * never scrolled has no entry and is left at its default start.
     */
    private void scrollToPosition(int position, RecyclerView view) {
        int[] positionAndOffset = positionAndOffsetMap.get(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        if (positionAndOffset == null) {
            return;
        }

        layoutManager.scrollToPositionWithOffset(positionAndOffset[0], positionAndOffset[1]);
    }

    /**
     * Builds and attaches all state for the nested list on each bind. It then restores the saved
     * scroll state, which must come after the adapter and data are set.
     */
    @Override
    public void convert(LeBaseViewHolder holder, HomePageGroupModel data, int position) {
        super.convert(holder, data, position);

        RecyclerView view = (RecyclerView) holder.getView(R.id.rv_recycler_view);
        // Guarded per RecyclerView because convert runs on every bind and each call would otherwise
        // stack another decoration, doubling the gaps.
        if (view.getItemDecorationCount() < 1) {
            view.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first item gets 5dp on both sides and every later item only on its
                    // right. Adjacent items are then 5dp apart, and the list has 5dp at both ends.
                    int itemPosition = parent.getChildLayoutPosition(view);
                    int paddingLeft = 0;
                    int paddingRight = 0;
                    if (itemPosition == 0) {
                        paddingLeft = ViewUtil.dip2px(mContext, 5f);
                        paddingRight = ViewUtil.dip2px(mContext, 5f);
                    } else {
                        paddingLeft = ViewUtil.dip2px(mContext, 0);
                        paddingRight = ViewUtil.dip2px(mContext, 5f);
                    }
                    outRect.set(paddingLeft, 0, paddingRight, 0);
                }
            });
        }
        // A recycled row reuses its existing layout manager. Only the first bind creates a
        // horizontal, non-reversed one.
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            view.setLayoutManager(layoutManager);
        } else {
            view.setLayoutManager(layoutManager);
        }
        final List<HomePageModelProductVo> cms_product_res_list = data.cms_product_res_list;
        // A new adapter is created per bind, so click handlers capture the group and items of the
        // current bind.
        final BaseRecyclerFrameAdapter<HomePageModelProductVo> vCardRecyclerAdapter = new BaseRecyclerFrameAdapter<HomePageModelProductVo>(mContext) {

            @Override
            public View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent) {
                // Inflating with a null parent means layout params on the item layout's root are
                // not applied here.
                return inflater.inflate(R.layout.adapter_model_product_item, null);
            }

            @Override
            public void onViewAttach(final int index, @NonNull final HomePageModelProductVo item, @NonNull BaseRecyclerViewHolder resultViewHolder) {
                ImageView iv_product_img = (ImageView) resultViewHolder.findViewById(R.id.iv_product_img);
                ImageView iv_promotion_image = (ImageView) resultViewHolder.findViewById(R.id.iv_promotion_image);
                TextView tv_product_name = (TextView) resultViewHolder.findViewById(library.liuyh.com.lelibrary.R.id.tv_product_name);
                TextView tv_product_price = (TextView) resultViewHolder.findViewById(R.id.tv_product_price);

                ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(iv_product_img);
                ImageHelper.with(getContext()).load(item.sale_image_url, 0).into(iv_promotion_image);
                // For items with is_haitao equal to 1, the name starts as two spaces plus the
                // name, and " 海" is then inserted at index 0. The image span covers index 1 to 2,
                // the single inserted character, and uses the search_list_overseas drawable.
                if (item.is_haitao==1){
                    SpannableStringBuilder itemName = new SpannableStringBuilder("  "+item.name);

                    itemName.insert(0," 海");
                    itemName.setSpan(new CenterAlignImageSpan(NewProductHorizontalScrolledModelAdapter.this.mContext, R.drawable.search_list_overseas), 1, 2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_product_name.setText(itemName);
                }else{
                    tv_product_name.setText(item.name);
                }
                tv_product_price.setText(PriceUtils.getPrice(item.price));

                // The order is: save the source, report the click with the group, the item's index
                // and sku, open the detail page with an origin record, then report the view click.
                resultViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AppTrackUtils.saveFrom("专题页",null,null);
                        trackClick(data, index, item.sku);
                        ProductDetailActivity.invokeActivity(getContext(), item.sku, new SensorsOriginVo("首页", data.native_category_title, "商品-横向滑动"));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        // The wrapper adds footer support around the product adapter.
        final HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(vCardRecyclerAdapter);
        // A "more" footer is shown only when the group has a non-empty link. An existing footer is
        // made visible again. Otherwise a new one is inflated, sized by onMeasureMoreView and
        // added.
        if (!TextUtils.isEmpty(data.link)) {
            View footerView = adapter.getFooterView();
            if (footerView == null) {
                View moreView = LayoutInflater.from(mContext).inflate(R.layout.adapter_model_product_scrolled_foot_item, null);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        WebViewActivity.pushBusUrl(mContext, data.link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                onMeasureMoreView(moreView);
                adapter.addFooterView(moreView);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a link, an existing footer is hidden with GONE so it takes no space.
            View footerView = adapter.getFooterView();
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        }
        view.setAdapter(adapter);
        // Gives this group's product list to the inner adapter, which the wrapper shows along with
        // any footer.
        vCardRecyclerAdapter.resetData(cms_product_res_list);
        // Listeners from earlier binds are dropped first, so a recycled view only records under
        // the position it is currently bound to.
        view.clearOnScrollListeners();
        // Saving on every scroll state change also covers the idle state after a fling, so the
        // final resting position is stored. The captured position is the outer row's bind
        // position.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                getPositionAndOffset(position, recyclerView);
            }
        });
        // Runs after the adapter and data are set so the saved item position exists in the new
        // adapter.
        scrollToPosition(position, view);
    }


}
