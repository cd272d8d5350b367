/*
 * Grid adapter for filter options that shows at most limitCount entries and toggles each option's
 * isChecked flag on tap. A selection cap, maxSelectCount, shows a toast instead of selecting once
 * the cap is reached. When the cap is 1 the adapter becomes single-select, clearing all flags
 * before the toggle. The fold limit is switched by setMaxCount and setMinCount, and getCount
 * applies it.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OldFilterModuleItemAdapter extends BaseFrameAdapter<CategoryListVo> {

    /**
     * Starts folded, using the shared unfoldCount value read when the adapter is constructed.
     */
    private int limitCount = ModuleFilterCommonAdapter.unfoldCount;
    private int defaultSelectCount = 5;
    private int maxSelectCount = defaultSelectCount;

    public void setMaxSelectCount(int maxSelectCount) {
        // For example, 0 or -3 gives the default of 5, while 2 is kept as is.
        this.maxSelectCount = maxSelectCount > 0 ? maxSelectCount : defaultSelectCount;
    }

    public void setMinCount() {
        limitCount = ModuleFilterCommonAdapter.unfoldCount;
    }

    public void setMaxCount() {
        // With the limit at Integer.MAX_VALUE, getCount always returns the real data size.
        limitCount = Integer.MAX_VALUE;
    }

    public OldFilterModuleItemAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 已选中过滤项数目
     */
    private int getSelectCount() {
        // Counts checked options across all the data, including options hidden while folded.
        int count = 0;
        for (CategoryListVo vo : getData()) {
            count += vo.isChecked ? 1 : 0;
        }
        return count;
    }

    private void resetSelectStatus() {//重置选中状态
        for (CategoryListVo vo : getData()) {
            vo.isChecked = false;
        }
    }

    @Override
    public int getCount() {
        // With unfoldCount 6, ten options show 6 when folded and 10 when unfolded, and four
        // options show 4 either way.
        return limitCount < super.getCount() ? limitCount : super.getCount();
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater layoutInflater, ViewGroup parentView) {
        // Inflated with the grid as parent but not attached, so the grid's layout parameters apply
        // to the cell.
        return layoutInflater.inflate(R.layout.filter_gridview_item_layout, parentView, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull final CategoryListVo item, View view) {
        final TextView mName = (TextView) ViewHolder.get(view, R.id.textView_filter_grid_item);
        mName.setText(item.name);
        if (item.isChecked) {
            mName.setBackgroundResource(R.drawable.shape_circular_solid_yellow);
            mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
        } else {
            mName.setBackgroundResource(R.drawable.shape_circular_solid_ligth_gray_2);
            mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
        }
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View mV) {
                // A tap is refused only when it would check a new option while the count is
                // already at the cap, in multi-select mode. For example, with a cap of 3 and three
                // options checked, tapping a fourth shows the toast and changes nothing, while
                // tapping a checked one still unchecks it.
                if (!item.isChecked && getSelectCount() >= maxSelectCount && maxSelectCount != 1) {
                    ToastUtils.showMessage(getContext(), "最多只能选择" + maxSelectCount + "个");
                    SensorsDataAutoTrackHelper.trackViewOnClick(mV);
                    return;
                }
                // 最多只能选择一个时 不考虑  && getSelectCount() >= maxSelectCount
                if(maxSelectCount == 1){
                    // In single-select mode every flag is cleared first, so tapping another option
                    // moves the selection. Tapping the option that is already checked clears it
                    // and then toggles it back to checked.
                    resetSelectStatus();
                }

                // The text color is updated at once, and the background follows on the redraw
                // requested below.
                item.isChecked = !item.isChecked;
                if (item.isChecked) {
                    mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                } else {
                    mName.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(mV);
            }
        });
    }

}
