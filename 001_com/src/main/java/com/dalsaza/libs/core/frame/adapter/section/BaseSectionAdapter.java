package com.dalsaza.libs.core.frame.adapter.section;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list whose rows may carry a section header above them. Sections come from putData(section,
 * rows) (the rows of all sections, in section order, form the data; each section's first row gets
 * the header), or from onSectionBind(position) returning true for rows set with resetData/addData.
 * The header is made from the onSectionViewCreate layout and bound with onSectionViewAttach(the row,
 * position of the row, the row's item): the row holds the header above the item, as section binders look up
 * views of both. Pages load as in BasePagingFrameAdapter.
 */
public abstract class BaseSectionAdapter<T> extends BasePagingFrameAdapter<T> {
    private static final Object ROW_TAG = new Object();

    /** Rows of each section, by section number. */
    protected final SparseArray<List<T>> mDataCount = new SparseArray<>();
    protected final LayoutInflater mInflater;
    private final Set<Integer> sectionStarts = new HashSet<>();

    public BaseSectionAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    /** Layout of the section header. */
    public abstract int onSectionViewCreate();

    public void onSectionViewAttach(View sectionView, int position, T item) {
    }

    /** Whether the row at position starts a section (besides the sections of putData). */
    public boolean onSectionBind(int position) {
        return false;
    }

    /** Sets the rows of section (replacing its earlier rows); sections follow in number order. */
    public void putData(int section, List<T> rows) {
        mDataCount.put(section, rows == null ? new ArrayList<T>() : new ArrayList<>(rows));
        List<T> all = new ArrayList<>();
        sectionStarts.clear();
        for (int i = 0; i < mDataCount.size(); i++) {
            List<T> list = mDataCount.valueAt(i);
            if (!list.isEmpty()) sectionStarts.add(all.size());
            all.addAll(list);
        }
        getData().clear();
        getData().addAll(all);
        notifyDataSetChanged();
    }

    @Override
    public void resetData(List<T> list) {
        mDataCount.clear();
        sectionStarts.clear();
        super.resetData(list);
    }

    public boolean isSection(int position) {
        return sectionStarts.contains(position) || onSectionBind(position);
    }

    /** Position of the first row with a header, or -1. */
    public int getFirstSectionPosition() {
        for (int i = 0; i < getData().size(); i++) {
            if (isSection(i)) return i;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getData().size()) return super.getView(position, convertView, parent);
        LinearLayout row;
        View header;
        View item;
        if (convertView instanceof LinearLayout && convertView.getTag() == ROW_TAG) {
            row = (LinearLayout) convertView;
            header = row.getChildAt(0);
            item = row.getChildAt(1);
        } else {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(ROW_TAG);
            header = mInflater.inflate(onSectionViewCreate(), row, false);
            item = onViewCreate(position, mInflater, row);
            if (item == null) item = new View(getContext());
            row.addView(header);
            row.addView(item);
        }
        T data = getItem(position);
        if (isSection(position)) {
            header.setVisibility(View.VISIBLE);
            onSectionViewAttach(row, position, data);
        } else {
            header.setVisibility(View.GONE);
        }
        onViewAttach(position, data, item);
        return row;
    }
}
