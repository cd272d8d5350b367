/*
 * Drives a drop-down panel of category tags tied to a tab strip and a ViewPager. initPopupWindow
 * builds the popup and wires its triggers: the toggle view opens the panel, and a tag tap or a tap
 * on the dimmed background closes it. A tag tap also selects that position in both the tab strip
 * and the pager. Every other method reads fields that initPopupWindow sets, so it must run first.
 * Closing plays animations and dismisses the popup only when the background fade ends.
 */
package com.dorvino.pelvavik.comm.view;

import android.animation.Animator;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.AnimUtils;
import com.dorvino.pelvavik.model.HomePageCategory;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.view.viewpager.ViewPagerTableView;
import com.pelvavik.library.le_library.comm.view.LePopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CateGoryPopWindow {

    private LePopupWindow popupWindow;

    private ViewPagerTableView viewPagerTableView;

    private ViewPager viewPager;

    private TagFlowLayout flowLayout;

    private List<HomePageCategory> mCategoryList;

    private CategoryTagAdapter mCategoryTagAdapter;

    private ImageView tagBackground;

    private RelativeLayout categoryTagLayout;

    private View clickView;

    /**
     * Closing sequence: the toggle turns back to 0 degrees, the tag panel slides out, and the
     * background fades. The popup stays on screen until the fade finishes, so the animations
     * remain visible.
     */
    private void setAllCategoryGone() {
        clickView.animate().setDuration(200).rotation(0).start();
        Animation popout = AnimationUtils.loadAnimation(viewPagerTableView.getContext(), R.anim.push_top_out);
        flowLayout.startAnimation(popout);
        AnimUtils.transparentAnim(tagBackground, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding the background and panel after dismissal leaves both hidden, ready for
                // the next opening to make them visible again.
                popupWindow.dismiss();
                tagBackground.setVisibility(View.GONE);
                categoryTagLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * The popup is shown first, then the toggle turns to 180 degrees, the tag panel becomes
     * visible and slides in, and the background fades to translucent.
     */
    private void setAllCategoryVisible() {
        showPopupWindow(popupWindow, viewPagerTableView);
        clickView.animate().setDuration(200).rotation(180).start();
        categoryTagLayout.setVisibility(View.VISIBLE);
        Animation popin = AnimationUtils.loadAnimation(viewPagerTableView.getContext(), R.anim.push_top_in);
        flowLayout.startAnimation(popin);
        AnimUtils.translucentAnim(tagBackground);
    }

    public void initPopupWindow(ViewPagerTableView viewPagerTableView, final ViewPager viewPager, View clickView) {
        // 弹出的分类列表
        if (popupWindow != null) return;
        this.viewPagerTableView = viewPagerTableView;
        this.viewPager = viewPager;
        this.clickView = clickView;
        View contentView = LayoutInflater.from(viewPagerTableView.getContext())
                .inflate(R.layout.view_home_all_category, null, false);
        tagBackground = (ImageView) contentView.findViewById(R.id.imageView_tag_background);
        flowLayout = (TagFlowLayout) contentView.findViewById(R.id.tfl_header_tag);
        categoryTagLayout = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_category_tag);
        mCategoryList = new ArrayList<>();
        // The adapter is built on mCategoryList itself, so resetList changes its data in place.
        mCategoryTagAdapter = new CategoryTagAdapter(mCategoryList);
        flowLayout.setAdapter(mCategoryTagAdapter);
        popupWindow = new LePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Window animation is turned off because opening and closing are animated on the views
        // inside the popup.
        popupWindow.setAnimationStyle(0);
        // A background drawable together with outside touch lets a tap outside close the popup.
        // The dismiss listener then runs setAllCategoryGone, so this path plays the same closing
        // animations.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAllCategoryGone();
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true consumes the tap once the selection has been applied; without
                // both targets the tap is not handled.
                if (viewPagerTableView != null && viewPager != null) {
                    notifyCategoryList(position);
                    viewPagerTableView.selectPosition(position);
                    viewPager.setCurrentItem(position);
                    setAllCategoryGone();
                    return true;
                }
                return false;
            }
        });

        tagBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The background closes the panel only while the panel is visible, so taps during
                // or after closing do nothing.
                if (categoryTagLayout.getVisibility() == View.VISIBLE) {
                    setAllCategoryGone();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opening only while hidden stops repeated taps from showing the popup or
                // restarting the animations a second time.
                if (!popupWindow.isShowing()) {
                    setAllCategoryVisible();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public void notifyCategoryList(int position) {
        // Marks exactly one entry as checked. For a list of three and position 1 the flags become
        // false, true, false; a position outside the list leaves all unchecked. It does nothing
        // before initPopupWindow or while the list is empty.
        if (viewPager != null && mCategoryList != null && mCategoryList.size() != 0) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (position == i) {
                    mCategoryList.get(i).isChecked = true;
                } else {
                    mCategoryList.get(i).isChecked = false;
                }
            }
            mCategoryTagAdapter.notifyDataChanged();
        }
    }


    /**
     * 重置分类列表
     *
     * @param category
     */
    public void resetList(List<HomePageCategory> category) {
        // Clearing and refilling keeps the same list object the adapter holds. The new entries
        // keep their own isChecked values until notifyCategoryList sets them and redraws the tags.
        mCategoryList.clear();
        mCategoryList.addAll(category);
    }

    /**
     * 展开弹出窗口
     *
     * @param target
     */
    public void showPopupWindow(PopupWindow popupWindow, View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // Sizes the popup to fill the screen below the target. For example, a window height of
        // 1920 with a target 120 tall whose top is at 200 gives 1920 - 120 - 200 = 1600.
        popupWindow.setHeight(DeviceUtil.getWindowHeight(viewPagerTableView.getContext()) - target.getHeight() - location[1]);
        popupWindow.showAsDropDown(target);
    }

    /**
     * 分类列表的自定义适配器
     */
    private class CategoryTagAdapter extends TagAdapter<HomePageCategory> {

        private LayoutInflater mInflater;

        public CategoryTagAdapter(List<HomePageCategory> datas) {
            super(datas);
            // Reads viewPagerTableView, so the adapter can only be built after initPopupWindow has
            // stored it, which it does before creating the adapter.
            mInflater = LayoutInflater.from(viewPagerTableView.getContext());
        }

        @Override
        public View getView(FlowLayout parent, int position, final HomePageCategory homePageCategory) {
            // Each call inflates a fresh button whose checked state mirrors the entry's isChecked
            // flag.
            final RadioButton tag = (RadioButton) mInflater.inflate(R.layout.item_tag_button, parent, false);
            if (homePageCategory.isChecked) {
                tag.setChecked(true);
            } else {
                tag.setChecked(false);
            }
            // Entries with show_type 2 are drawn as images, picked by checked state. Every other
            // type shows show_name as text.
            if (homePageCategory.show_type == 2) {
                String url = "";
                if (tag.isChecked()) {
                    url = homePageCategory.show_image_checked;
                } else {
                    url = homePageCategory.show_image_unchecked;
                }
                // Glide loads the image asynchronously, so the tag has no background until
                // onResourceReady sets it.
                Glide.with(viewPagerTableView.getContext())
                        .load(url)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                tag.setBackgroundDrawable(resource);
                            }
                        });
            } else {
                tag.setText(homePageCategory.show_name);
            }
            return tag;
        }
    }

}
