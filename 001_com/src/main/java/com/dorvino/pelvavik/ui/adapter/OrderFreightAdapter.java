/*
 * Binds freight groups into list rows, each showing carrier, cost, weight text and a horizontal
 * strip of product images taken from the group's SKU list. onViewCreate inflates the row and adds
 * item spacing to its inner RecyclerView. onViewAttach gives that inner list a new horizontal
 * LinearLayoutManager and a new OrderFreightItemAdapter on every bind. Horizontal scroll state is
 * kept per adapter position in the maps field: MyOnScrollListener writes it when scrolling stops,
 * and the next bind at that position reads it to restore the strip.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CartInfoVo;
import com.dorvino.pelvavik.model.FreightVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFreightAdapter extends BaseRecyclerFrameAdapter<FreightVo> {

    /**
     * Scroll state keyed by adapter position, not by item. Entries are created lazily on the first
     * bind with a non-null SKU list and are never removed, so after the data changes, a new item
     * at an old position starts from that position's saved scroll.
     */
    private Map<Integer, Entity> maps = new HashMap<>();

    /**
     * Saved scroll of one inner strip: scrollPosition is the item index passed to
     * scrollToPositionWithOffset and scrollOffset the pixel offset from the start; an offset of 0
     * means there is nothing to restore.
     */
    private class Entity {
        private int scrollOffset;
        private int scrollPosition;
    }

    public OrderFreightAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // parent.
        View mContentView = inflater.inflate(R.layout.adapter_order_freight_item, null);
        RecyclerView mReContentView = (RecyclerView) ViewHolder.get(mContentView, R.id.rc_item_content);

        // Added once per created view rather than per bind, so a recycled row does not stack
        // another inset each time it is rebound.
        mReContentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Raw pixels, not dp: each image gets 6px on both sides, so neighbouring images
                // end up 12px apart.
                outRect.set(6, 0, 6, 0);
            }
        });

        return mContentView;
    }

    @Override
    public void onViewAttach(int position, @NonNull FreightVo item, @NonNull BaseRecyclerViewHolder holder) {
        TextView mTvCarrier = holder.findViewById(R.id.tv_carrier);
        TextView mTvCost = holder.findViewById(R.id.tv_cost);
        RecyclerView mContentView = holder.findViewById(R.id.rc_item_content);
        TextView mWeightView = holder.findViewById(R.id.tv_weight);


        // Null or empty fields show as blank text. For the cost, the fixed label prefix stays even
        // when money is empty.
        mTvCarrier.setText(TextUtils.isEmpty(item.carrier) ? "" : item.carrier);
        mTvCost.setText("运费：" + (TextUtils.isEmpty(item.money) ? "" : item.money));
        mWeightView.setText(!TextUtils.isEmpty(item.weight_info) ? item.weight_info : "");
        List<CartInfoVo> skuList = item.skulist;
        // Only a null list hides the strip; an empty but non-null list still shows it, with no
        // images.
        if (skuList != null) {
            mContentView.setVisibility(View.VISIBLE);
            //设置横向的layoutManager
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mContentView.setLayoutManager(manager);

            Entity entity = maps.get(position);
            if (entity == null) {
                entity = new Entity();
                maps.put(position, entity);
            }

            // The offset stays 0 until the listener has measured an item width and seen a positive
            // scrollX, so a strip that was never scrolled keeps its default start.
            if (entity.scrollOffset > 0) {
                manager.scrollToPositionWithOffset(entity.scrollPosition, entity.scrollOffset);
            }

            // Listeners from earlier binds of a recycled RecyclerView are cleared first, so only
            // this position's listener writes to its Entity.
            mContentView.clearOnScrollListeners();
            // Shares this position's Entity with the listener, which is how a scroll made now is
            // seen by a later bind.
            mContentView.addOnScrollListener(new MyOnScrollListener(entity, manager));

            // A fresh adapter per bind; the image URLs are copied out of each CartInfoVo in list
            // order.
            BaseRecyclerFrameAdapter<String> adapter = new OrderFreightItemAdapter(getContext());
            mContentView.setAdapter(adapter);
            List<String> datas = new ArrayList<>();
            for (CartInfoVo cartInfoVo : skuList) {
                datas.add(cartInfoVo.img);
            }
            adapter.resetData(datas);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Records scroll state into the Entity when a drag or fling settles, using the layout manager
     * to find the first visible item.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private LinearLayoutManager mLayoutManager;

        /**
         * Width and right margin of one image view, measured once from the first view found and
         * reused for every later computation.
         */
        private int mItemWidth;

        private int mItemMargin;

        private Entity mEntity;

        public MyOnScrollListener(Entity entity, LinearLayoutManager mLayoutManager) {
            this.mLayoutManager = mLayoutManager;
            this.mEntity = entity;
        }


        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state writes, so the positions passed through during a fling are not
            // stored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int scrollX = recyclerView.computeHorizontalScrollOffset();
                // findFirstVisibleItemPosition returns -1 when no item is laid out, and then the
                // old value is kept; otherwise the stored index is the first visible item plus
                // one, e.g. first visible 2 gives 3.
                mEntity.scrollPosition = mLayoutManager.findFirstVisibleItemPosition() < 0
                        ? mEntity.scrollPosition : mLayoutManager.findFirstVisibleItemPosition() + 1;
                if (mItemWidth <= 0) {
                    // If no view is laid out at the stored index, for example past the last item,
                    // the width stays 0 and the offset is left unchanged this time.
                    View firstView = mLayoutManager.findViewByPosition(mEntity.scrollPosition);
                    if (firstView != null) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstView.getLayoutParams();
                        mItemWidth = firstView.getWidth();
                        mItemMargin = layoutParams.rightMargin;
                    }
                }

                if (scrollX > 0 && mItemWidth > 0) {
                    // Example: width 100, margin 0, scrollX 250 and stored index 3 give 100 - 50 +
                    // 0 = 50, so a later restore places item 3 starting 50px in, with item 2 half
                    // scrolled off.
                    mEntity.scrollOffset = mItemWidth - (scrollX % mItemWidth) + (mEntity.scrollPosition * mItemMargin);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
