// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): a section list whose item rows come in
// several view types (addItemType); header rows use the section-head layout and convertHead.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.util.List;

public abstract class BaseSectionMultiItemQuickAdapter<T extends SectionMultiEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    protected int mSectionHeadResId;

    public BaseSectionMultiItemQuickAdapter(int sectionHeadResId, List<T> data) {
        super(data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).isHeader ? BaseSectionQuickAdapter.SECTION_HEADER_VIEW : super.getDefItemViewType(position);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return viewType == BaseSectionQuickAdapter.SECTION_HEADER_VIEW ? createBaseViewHolder(parent, mSectionHeadResId) : super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return type == BaseSectionQuickAdapter.SECTION_HEADER_VIEW || super.isFixedViewType(type);
    }

    @Override
    protected void bindItem(K holder, T item) {
        if (holder.getItemViewType() == BaseSectionQuickAdapter.SECTION_HEADER_VIEW) convertHead(holder, item);
        else convert(holder, item);
    }
}
