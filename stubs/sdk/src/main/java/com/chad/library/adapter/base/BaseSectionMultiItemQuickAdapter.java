// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): a section list whose item rows come in
// several view types (addItemType); header rows use the section-head layout and convertHead.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.util.List;

public abstract class BaseSectionMultiItemQuickAdapter<T extends SectionMultiEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    protected static final int SECTION_HEADER_VIEW = 0x444;
    protected int mSectionHeadResId;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseSectionMultiItemQuickAdapter(int sectionHeadResId, List<T> data) {
        super(data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item.isHeader ? SECTION_HEADER_VIEW : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) return createBaseViewHolder(parent, mSectionHeadResId);
        int layout = layouts.get(viewType, 0);
        if (layout == 0) throw new IllegalStateException("no layout registered with addItemType for type " + viewType);
        return createBaseViewHolder(parent, layout);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return type == SECTION_HEADER_VIEW || super.isFixedViewType(type);
    }

    @Override
    protected void bindItem(K holder, T item) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) convertHead(holder, item);
        else convert(holder, item);
    }
}
