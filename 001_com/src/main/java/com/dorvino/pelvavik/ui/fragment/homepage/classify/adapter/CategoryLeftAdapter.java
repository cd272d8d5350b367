/*
 * Renders the left-hand list of categories and highlights the row at the selected position. The
 * selection is stored only in this adapter: setSelectPosition records it and redraws the list.
 * onViewAttach then styles each row by comparing the row's position with it.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

public class CategoryLeftAdapter extends BaseFrameAdapter<CategoryVo> {


    public CategoryLeftAdapter(Context context) {
        super(context);
    }


    /**
     * Starts at 0, so the first row is highlighted until setSelectPosition is called; the value is
     * not range-checked.
     */
    private int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int outPosition) {
        this.selectPosition = outPosition;
        // Rows already on screen must be rebound so they gain or lose the highlight.
        notifyDataSetChanged();
    }

    @Override
    public View onViewCreate(int row, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_homepage_category_left_item, parent, false);
    }

    @Override
    public void onViewAttach(int outPosition, final CategoryVo item, View contentView) {
        View view_line = ViewHolder.get(contentView, R.id.line_left);
        TextView title = ViewHolder.get(contentView, R.id.textview_title);
        title.setText(item.c_name);
        // Both branches set the indicator, text colour and background, so a recycled row never
        // keeps styling from its earlier position.
        if (outPosition == selectPosition) {
            ViewUtil.setViewVisibility(View.VISIBLE, view_line);
            title.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
            title.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        } else {
            ViewUtil.setViewVisibility(View.GONE, view_line);
            title.setTextColor(getContext().getResources().getColor(R.color.le_color_text_151515));
            title.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }

    }
}
