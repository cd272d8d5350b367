/*
 * Binds one filter group made of a title and a grid of options, with the option grid folded to the
 * first unfoldCount entries or unfolded to all of them. Each attach builds a fresh
 * OldFilterModuleItemAdapter from the FilterModuleVo and stores it in itemAdapter, then applies
 * the group's isUnfold flag as the grid's item limit. When the group has more than unfoldCount
 * options, tapping the title flips isUnfold on the model and rotates the arrow. When the animation
 * ends, the group adapter given through setGroupAdapter is asked to redraw, and that re-attaches
 * the group with the new limit. unfoldCount is static and also sets the folded limit inside
 * OldFilterModuleItemAdapter.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ModuleFilterCommonAdapter implements GroupModelAdapter<FilterModuleVo> {

    private Context context;

    private Animation clockwiserRotate;// 顺时针旋转
    private Animation anticlockwiseRotate;// 逆时针旋转

    /**
     * Switches the current grid adapter between showing every option and showing only unfoldCount
     * of them; itemAdapter must already be created for the group being bound.
     */
    private void unfoldGridView(boolean isUnFold) {
        if (isUnFold) {
            itemAdapter.setMaxCount();
        } else {
            itemAdapter.setMinCount();
        }
    }

    /**
     * Holds the grid adapter of the group attached most recently, and each attach replaces it.
     */
    private OldFilterModuleItemAdapter itemAdapter;
    private BaseGroupPagingAdapter groupAdapter;

    /**
     * Does nothing until setGroupAdapter has been called, so without it the fold toggle changes
     * the model but the list is never redrawn.
     */
    private void notifyDataSetChanged() {
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onModelCreate(Context context) {
        // The context is kept for building each group's item adapter and for loading the arrow
        // animations in the click handler.
        this.context = context;
        clockwiserRotate = AnimationUtils.loadAnimation(context, R.anim.anim_arrow_clockwise_rotate);
        clockwiserRotate.setInterpolator(new LinearInterpolator());
        anticlockwiseRotate = AnimationUtils.loadAnimation(context, R.anim.anim_arrow_anticlockwise_rotate);
        anticlockwiseRotate.setInterpolator(new LinearInterpolator());
    }

    /**
     * Must be set by the owner of the grouped list so the end of the arrow animation can trigger a
     * redraw.
     */
    public void setGroupAdapter(BaseGroupPagingAdapter groupAdapter) {
        this.groupAdapter = groupAdapter;
    }

    /**
     * 默认折叠显示count个
     */
    public static int unfoldCount = 6;

    /**
     * Inflate the view for a position inside the group.
     *
     * @param groupPosition
     */
    @Override
    public View getGroupViewCreate(int groupPosition, LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated with a null parent, so the layout parameters on the XML root are not applied
        // against the list.
        return layoutInflater.inflate(R.layout.adapter_module_filter_common_layout, null);
    }

    @Override
    public void onGroupViewAttach(int groupPosition, FilterModuleVo item, View groupView) {
        TextView tvModuleTitle = (TextView) ViewHolder.get(groupView, R.id.tv_module_name);
        tvModuleTitle.setText(item.moduleTitle);

        GridView gridView = (GridView) ViewHolder.get(groupView, R.id.view_fixed_grid);

        // A new adapter is built on every attach, so fold and selection state come only from the
        // fields of the FilterModuleVo and its items.
        itemAdapter = new OldFilterModuleItemAdapter(context);
        final ImageView arrowView = (ImageView) ViewHolder.get(groupView, R.id.iv_arrow_icon);

        // The limit is set right after the adapter is created and before the grid gets its data,
        // so the first layout already uses the folded or unfolded count.
        unfoldGridView(item.isUnfold);
        gridView.setAdapter(itemAdapter);
        itemAdapter.resetData(item.items);
        // A value of zero or less falls back to the item adapter's default of 5.
        itemAdapter.setMaxSelectCount(item.maxSelectCount);

        final FilterModuleVo filterItemsVo = item;
        final int total = filterItemsVo.items.size();
        // With unfoldCount 6, a group of 6 options hides the arrow and disables the title, while 7
        // options show the arrow. Clearing the click listener here means a listener set by an
        // earlier bind of this view is not left in place.
        if (total <= unfoldCount) {
            arrowView.setVisibility(View.GONE);
            tvModuleTitle.setOnClickListener(null);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            // An up arrow marks an unfolded group and a down arrow marks a folded one.
            if (filterItemsVo.isUnfold) {
                arrowView.setImageResource(R.drawable.nav_index_arrow_up);
            } else {
                arrowView.setImageResource(R.drawable.nav_index_arrow_down);
            }

            tvModuleTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The flag is written to the model, so the state survives the redraw that
                    // re-attaches this group.
                    filterItemsVo.isUnfold = !filterItemsVo.isUnfold;
                    // Unfolding plays the anticlockwise rotation and folding plays the clockwise
                    // one.
                    int resId = filterItemsVo.isUnfold ? R.anim.anim_arrow_anticlockwise_rotate : R.anim.anim_arrow_clockwise_rotate;
                    Animation anim = AnimationUtils.loadAnimation(context, resId);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The animation is cleared before the redraw, and the re-attach then
                            // sets the arrow image that matches the new state.
                            arrowView.clearAnimation();
                            notifyDataSetChanged();
                        }
                    });
                    arrowView.startAnimation(anim);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public String getGroupModelID() {
        // The ID "1" tells this group type apart from the price range ("2") and shop ("3") groups.
        return "1";
    }


}
