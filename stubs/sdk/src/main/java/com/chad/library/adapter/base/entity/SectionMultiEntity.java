// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): a section-list row whose item rows come in
// several view types (the subclass gives getItemType).
package com.chad.library.adapter.base.entity;

public abstract class SectionMultiEntity<T> extends SectionEntity<T> implements MultiItemEntity {
    public SectionMultiEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionMultiEntity(T t) {
        super(t);
    }
}
