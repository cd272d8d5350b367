/*
 * Builds the home page row of horizontally scrolling products and keeps each row's scroll position
 * across rebinds. onModelCreate must run first because it sets the context and creates the
 * position map. getGroupViewCreate inflates a horizontal RecyclerView and adds item spacing that
 * depends on where each item sits. onGroupViewAttach then wraps a new product adapter in a
 * header/footer adapter, adds a "more" footer when the row has a link, loads the products and
 * restores the saved scroll position. A scroll listener writes the first visible item and its left
 * offset into positionAndOffsetMap under the row position, and scrollToPosition reads that entry
 * back.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductHorizontalScrolledModelAdapter implements GroupModelAdapter<HomePageGroupModel> {
    private Context context;
    /**
     * Keyed by row position. Each value is {adapter position of the first visible child, left edge
     * of that child in px}. getPositionAndOffset writes it and scrollToPosition reads it.
     */
    private Map<Integer, int[]> positionAndOffsetMap;

    @Override
    public void onModelCreate(Context mContext) {
        this.context = mContext;
        positionAndOffsetMap = new HashMap<>();
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_PRODUCT_HORIZONTAL_SCROLLED;
    }

    @Override
    public View getGroupViewCreate(int rowPosition, LayoutInflater layoutInflater, ViewGroup parent) {
        View rootView = layoutInflater.inflate(R.layout.adapter_model_recycler_group, null);
        RecyclerView recyclerView = ViewHolder.get(rootView, R.id.rv_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 9.6dp on the left and 4.8dp on the right, and the last item
                // gets the reverse. Items in between get 4.8dp on each side, so neighbours end up
                // 9.6dp apart and both ends of the row have a 9.6dp margin. With a single item,
                // position 0 wins, so it takes the first-item spacing.
                int load_margin_left = ViewUtil.dip2px(context, 9.6f);
                int load_margin_right = ViewUtil.dip2px(context, 4.8f);
                int currentPosition = parent.getChildLayoutPosition(view);
                int count = parent.getAdapter().getItemCount();
                if (currentPosition == 0) {
                    outRect.set(load_margin_left, 0, load_margin_right, 0);
                } else if (currentPosition == (count - 1)) {
                    outRect.set(load_margin_right, 0, load_margin_left, 0);
                } else {
                    outRect.set(load_margin_right, 0, load_margin_right, 0);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onGroupViewAttach(final int rowPosition, final HomePageGroupModel item, View groupView) {
        List<HomePageModelProductVo> productList = item.content_obj.product_content_list;
        RecyclerView recyclerView = ViewHolder.get(groupView, R.id.rv_recycler_view);
        ProductHorizontalScrolledAdapter adapter = new ProductHorizontalScrolledAdapter(context, item.native_category_title, "商品-横向滑动");
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        // The footer is added only when the row has a link. It opens that link in WebViewActivity,
        // and onMeasureMoreView gives it a fixed width.
        if (!TextUtils.isEmpty(item.link)) {
            View footer_view = headerAndFooterRecyclerViewAdapter.getFooterView();
            if (footer_view == null) {
                View footView = LayoutInflater.from(context).inflate(R.layout.adapter_model_product_scrolled_foot_item, null);
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ProductHorizontalScrolledModelAdapter.class);
                        WebViewActivity.pushBusUrl(context, item.link);
                    }
                });
                onMeasureMoreView(footView);
                headerAndFooterRecyclerViewAdapter.addFooterView(footView);
            } else {
                footer_view.setVisibility(View.VISIBLE);
            }
        } else {
            View footer_view = headerAndFooterRecyclerViewAdapter.getFooterView();
            if (footer_view != null) {
                footer_view.setVisibility(View.GONE);
            }
        }
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        adapter.resetData(productList);
        // Listeners from earlier binds are dropped first, so a recycled view only saves its
        // offset under the row it is currently bound to.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView scrollRecyclerView, int newState) {
                super.onScrollStateChanged(scrollRecyclerView, newState);
                // The offset is saved on every scroll state change, so the call made when
                // scrolling comes to rest leaves the final position in the map.
                getPositionAndOffset(rowPosition, scrollRecyclerView);
            }
        });
        // This runs after the products are loaded. A row saved as {3, -40} lays out item 3 with
        // its left edge 40px before the start of the list.
        scrollToPosition(rowPosition, recyclerView);
    }

    private void getPositionAndOffset(int rowPosition, RecyclerView scrollRecyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) scrollRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            //获取可视的第一个view
            View topView = layoutManager.getChildAt(0);
            if (topView != null) {
                //获取与该view的左侧的偏移量
                int lastOffset = topView.getLeft();
                //得到该View的数组位置
                int lastPosition = layoutManager.getPosition(topView);
                int[] positionAndOffsets = new int[2];
                positionAndOffsets[0] = lastPosition;
                positionAndOffsets[1] = lastOffset;
                positionAndOffsetMap.put(rowPosition,positionAndOffsets);
            }
        }
    }

    private void scrollToPosition(int rowPosition, RecyclerView scrollRecyclerView) {
        int[] positionAndOffsets=positionAndOffsetMap.get(rowPosition);
        LinearLayoutManager layoutManager = (LinearLayoutManager) scrollRecyclerView.getLayoutManager();
        // On a row's first bind there is no entry yet, so no scroll is applied and the list starts
        // at its first item.
        if (layoutManager != null&&positionAndOffsets!=null) {
            layoutManager.scrollToPositionWithOffset(positionAndOffsets[0],positionAndOffsets[1]);
        }

    }

    private void onMeasureMoreView(View view) {
        // The footer is one eighth of the window width at full row height. A 1080px window gives a
        // 135px footer. RecyclerView.LayoutParams is used because the footer becomes a child of
        // the RecyclerView.
        int width = DeviceUtil.getWindowWidth(context) / 8;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
    }

}
