/*
 * Shows filter options as tappable labels and stores their selection on the SearchFilterCodeVo
 * items' isChecked flags, so the selection lives in the data list. onViewAttach draws each label
 * from its flag and attaches a click handler that toggles it. The handler counts checked items
 * across the whole list to enforce maxSelectCount, and a limit of one turns the grid into a single
 * choice. Each accepted click ends with notifyDataSetChanged, so every row is redrawn from the
 * flags.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.search.SearchFilterCodeVo;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FilterModuleItemAdapter extends BaseFrameAdapter<SearchFilterCodeVo> {


    /**
     * 默认的最大选中个数
     */
    private int defaultSelectCount = 5;

    /**
     * 最大选中个数
     */
    private int maxSelectCount = 5;

    public FilterModuleItemAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Walks the whole data list on every call, so a tap costs time in proportion to the number of
     * options; an empty list gives 0.
     */
    private int getSelectCount() {
        int result = 0;
        for (SearchFilterCodeVo codeVo : getData()) {
            result += codeVo.isChecked ? 1 : 0;
        }
        return result;
    }

    /**
     * Used only in single-choice mode, to clear every item before the tapped one is toggled.
     */
    private void resetSelectStatus() {
        for (SearchFilterCodeVo codeVo : getData()) {
            codeVo.isChecked = false;
        }
    }


    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.filter_gridview_item_layout, parent, false);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // A zero or negative limit falls back to defaultSelectCount: setMaxSelectCount(0) leaves
        // the limit at 5, while setMaxSelectCount(3) sets it to 3.
        this.maxSelectCount = maxSelectCount <= 0 ? defaultSelectCount : maxSelectCount;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final SearchFilterCodeVo item, final View convertView) {
        final TextView mName = (TextView) ViewHolder.get(convertView, R.id.textView_filter_grid_item);
        mName.setText(item.name);
        // Both background and text colour are set on every bind, so a recycled view never keeps
        // another option's look.
        if (item.isChecked) {
            mName.setBackgroundResource(R.drawable.shape_circular_solid_yellow);
            mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
        } else {
            mName.setBackgroundResource(R.drawable.shape_circular_solid_ligth_gray_2);
            mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
        }
        mName.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Only a new selection can hit the limit, so unchecking always goes through. With
                // a limit of 3 and three items checked, tapping a fourth shows the toast and
                // changes nothing. A limit of one skips this check and uses the reset below
                // instead.
                if (!item.isChecked && getSelectCount() >= maxSelectCount && maxSelectCount != 1) {
                    ToastUtils.showMessage(getContext(), "最多只能选择" + maxSelectCount + "个");
                    // The click is still reported to the analytics helper before the early return,
                    // just as on the normal path.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Single choice: with a limit of 1, tapping an unchecked B while A is checked
                // clears A, then the toggle checks B. Tapping the item that is already checked
                // clears it here, and the toggle checks it again, so it stays selected.
                if (maxSelectCount == 1) {
                    resetSelectStatus();
                }
                // The assignment flips isChecked, and the if tests the new value. The text colour
                // changes at once, while the background waits for the redraw below.
                if (item.isChecked = !item.isChecked) {
                    mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                } else {
                    mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                }
                // Redraws every row, because the reset may have unchecked other items and their
                // views must follow.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
