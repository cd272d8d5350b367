/*
 * Horizontal scrolling row of text tabs built from a list of CategoryVo, each tab a title with a
 * bar beneath it; the selected title is coloured, and a listener receives the tapped category.
 * setData stores the list and flag, derives the tab width from the screen width and the
 * tabMaxCount attribute through setSomeParam, and then notifyDataSetChanged rebuilds one
 * RelativeLayout per item inside mTabLayout. setCurrentItem recolours tabs by their stored index
 * and posts a runnable that smooth-scrolls the chosen tab to the centre. onMeasure sets the shared
 * mMaxTabWidth that caps each TabView, and onScrollChanged shows or hides optional left and right
 * images from the scroll offset.
 */
package com.dorvino.pelvavik.o2o.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.CategoryVo;

import java.util.List;

/**
 * 定制版TabLayout
 *
 */
public class LeTabIndicator extends HorizontalScrollView {

    /**
     * Screen width in pixels, set by setSomeParam and used for tab widths and the arrow images.
     */
    private int windowWitdh = 0;
    /**
     * Applied to each bar as its tab is built, so setLineHeight must come before setData to take
     * effect.
     */
    private int lineHeight = 10;
    /**
     * When true, each bar is sized to its title plus 30 px; when false, onMeasure turns
     * fillViewport off.
     */
    private boolean flag;
    private int dataSize;
    private Activity mContext;
    private View view;
    private ImageView leftImage;
    private ImageView rightImage;
    private List<CategoryVo> data;
    private final LeLinearLayout mTabLayout;
    /**
     * From tabMaxCount; 0 makes each tab use its own measured width instead of a share of the
     * screen.
     */
    private int maxCount;
    private int itemWidth;
    /**
     * From tabMargin; added to a tab's width only when itemWidth is 0.
     */
    private int itemMargin;

    /**
     * Pending scroll-to-tab task, kept so it can be cancelled, posted again on attach, and cleared
     * once it runs.
     */
    private Runnable mTabSelector;
    private int mSelectedTabIndex;

    /**
     * Width cap for each TabView, set in onMeasure; -1 disables the cap.
     */
    private int mMaxTabWidth;

    /**
     * Click debounce timestamps in milliseconds.
     */
    private long startTime;
    private long endTime;

    public LeTabIndicator(Context context) {
        this(context, null);
    }

    public LeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both attributes are read with getInt, so their values are used as plain pixel counts.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LeTabIndicator);
        maxCount = ta.getInt(R.styleable.LeTabIndicator_tabMaxCount, 0);
        itemMargin = ta.getInt(R.styleable.LeTabIndicator_tabMargin, 0);
        ta.recycle();

        setHorizontalScrollBarEnabled(false);
        // The tab strip is the single child of this scroll view; its width wraps its content, so
        // it can grow past the screen and scroll.
        mTabLayout = new LeLinearLayout(context, R.attr.TabPageIndicatorStyle);
        mTabLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    public LeTabIndicator setIndicatorResId(int normalResId, int selectedResId) {
        return this;
    }

    /**
     * @param flag 设置字体和背景是否同一长度,这样方便选择性选择(有些地方不需要设置,对有些地方超过了总长也要兼容)
     */
    public void setData(Activity context, List<CategoryVo> data, int currentItem, boolean flag) {
        // Selects after the rebuild so the index applies to the new tabs.
        setData(context, data, flag);
        setCurrentItem(currentItem);
    }

    public void setData(Activity context, List<CategoryVo> data, boolean flag) {
        // Identity check: passing the same list object again, even with changed contents, rebuilds
        // nothing and keeps the old flag; call notifyDataSetChanged for in-place changes.
        if (this.data == data) {
            return;
        }
        this.data = data;
        this.flag = flag;
        // Passes this view as the container and no images, so onScrollChanged leaves the arrows
        // alone unless setSomeParam is called again with them.
        setSomeParam(this, null, null, context, data.size());
        notifyDataSetChanged();
    }

    /**
     * 接受传递过来的param,用来进行动态调整
     *
     * @param view       Tab容器
     * @param leftImage  左边图片
     * @param rightImage 右边图片
     * @param context    当时传递来的Activity
     */
    public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context, int size) {
        this.mContext = context;
        this.view = view;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width comes from the Activity's window manager, which is why an Activity is
        // required.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWitdh = dm.widthPixels;
        this.dataSize = size;
        // Example: a 1080 px screen with maxCount 4 gives 270 px tabs when there are 4 or more
        // items, and 360 px tabs for 3 items. An empty list uses the maxCount width.
        if (maxCount != 0) {
            if (dataSize > 0 && dataSize < maxCount) {
                this.itemWidth = windowWitdh / dataSize;
            } else {
                this.itemWidth = windowWitdh / maxCount;
            }
        } else {
            this.itemWidth = 0;
        }
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps less than 500 ms after the last accepted tap are ignored; startTime moves only
            // when a tap is accepted.
            endTime = System.currentTimeMillis();
            if(endTime - startTime > 500){
                startTime = endTime;
                // The tag is the index set in addTab, which is also the item's position in data.
                int index = (Integer) ((RelativeLayout) view).getTag();
                setCurrentItem(index);
                if (onClickItemDataListener != null) {
                    onClickItemDataListener.onClickItemData(data.get(index));
                }
            }
        }
    };


    public interface OnClickItemDataListener {
        void onClickItemData(CategoryVo vo);
    }

    public OnClickItemDataListener onClickItemDataListener;

    public void setOnClick(OnClickItemDataListener onClickItemDataListener) {
        this.onClickItemDataListener = onClickItemDataListener;
    }

    public int getPostion() {
        return mSelectedTabIndex;
    }


    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        if (data == null) {
            return;
        }
        int count = data.size();
        for (int i = 0; i < count; i++) {
            Log.i("Title:", data.get(i).category_name);
            // The icon id is always 0, so addTab never adds a top drawable from here.
            final int resId = 0;
            addTab(i, data.get(i).category_name, resId);
        }
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        // Applies the saved selection to the new tabs, which also scrolls it into view.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(int index, CharSequence text, int iconResId) {
        RelativeLayout tabLayout = new RelativeLayout(getContext());
        // Holds the index read by mTabClickListener.
        tabLayout.setTag(index);
        tabLayout.setOnClickListener(mTabClickListener);

        // 添加文本
        TabView tabText = new TabView(getContext());
        // Both TabViews in a tab carry the same index so setCurrentItem can match them.
        tabText.mIndex = index;

        tabText.setFocusable(true);
        tabText.setText(text);
        tabText.setTextSize(14);
        tabText.setGravity(Gravity.CENTER);
        tabText.setTag(index);

        if (iconResId != 0) {
            tabText.setCompoundDrawablesWithIntrinsicBounds(
                    0, iconResId, 0, 0);
        }

        //getPreferredWidth
        tabText.measure(0, 0);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tabLayout.addView(tabText, textParam);

        // 添加底部背景
        TabView tabBack = new TabView(getContext());
        tabBack.mIndex = index;
        tabBack.setFocusable(true);
        // measure(0, 0) above uses UNSPECIFIED specs and gives the title's natural width; a 60 px
        // title gets a 90 px bar.
        if (flag) {
            // 为了适配字体和背景条长度
            tabBack.setWidth(tabText.getMeasuredWidth() + 30);
        }
        tabBack.setBackgroundResource(R.drawable.drawable_black);
        // The bar's height is lineHeight at the moment the tab is built.
        tabBack.setHeight(lineHeight);
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar sits at the bottom of the tab, centred under the title.
        backParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tabLayout.addView(tabBack, backParam);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(layoutParam);

        // Measures the whole tab unconstrained, for the fallback width below.
        tabLayout.measure(0, 0);
        // Example: itemWidth 270 is used as is; with itemWidth 0, a tab measuring 90 px with
        // itemMargin 20 gets 110 px.
        int realWidth = itemWidth;
        if (itemWidth == 0) {
            realWidth = tabLayout.getMeasuredWidth();
            if(itemMargin != 0){
                realWidth+=itemMargin;
            }
        }

        // Weight 1 lets tabs share any spare width when the strip is stretched to fill the
        // viewport.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        mTabLayout.addView(tabLayout, param);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Resumes a scroll that was posted before the view was attached.
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            // Drops a pending scroll so it does not run after the view is detached.
            removeCallbacks(mTabSelector);
        }
    }

    private void animateToTab(final View tabView) {
        // setCurrentItem calls this for each matching TabView, so cancelling here keeps only the
        // latest request.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab: a 270 px tab at left 810 in a 1080 px scroller gives 810 - 405
                // = 405.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared so a later attach does not repeat a finished scroll.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int MeasureSpecmode = MeasureSpec.getMode(widthMeasureSpec);
        // The viewport is filled only when the width is exact, and the flag check below can still
        // turn filling off.
        final boolean lockedExpanded = MeasureSpecmode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        if (!flag) {
            setFillViewport(flag);
        }

        final int childCount = mTabLayout.getChildCount();
        if (childCount > 1
                && (MeasureSpecmode == MeasureSpec.EXACTLY || MeasureSpecmode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                // Example: at 1080 px, three or more tabs are capped at 432 px and two tabs at 540
                // px; one tab or an unspecified width removes the cap.
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.40f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        // Comparing widths across the measure pass detects a resize.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    public void setCurrentItem(int index) {
        // With no data the index is not stored, so a selection made before setData is lost.
        if (data == null) {
            return;
        }
        mSelectedTabIndex = index;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout vg = (RelativeLayout) child;
                for (int j = 0; j < vg.getChildCount(); j++) {
                    if (vg.getChildAt(j) instanceof TabView) {
                        TabView tb = (TabView) vg.getChildAt(j);
                        // Matches both the title and the bar of the chosen tab; each gets the
                        // selected state and colour.
                        final boolean isSelected = tb.getIndex() == index;
                        tb.setSelected(isSelected);
                        if (isSelected) {
                            // Selected text is #00b38e; every other tab gets #333333 below.
                            tb.setTextColor(Color.parseColor("#00b38e"));
                            animateToTab(child);
                        } else {
                            tb.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // mContext comes from setSomeParam, so this relies on setData or setSomeParam having run
        // before any scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        // Activity 已结束时不再更新左右指示图
        if(mContext.isFinishing()){
            return;
        }
        // Arrow images are managed only when a container and both images were given to
        // setSomeParam.
        if (view != null && rightImage != null && leftImage != null) {
            // A container narrower than the screen cannot scroll, so both arrows are hidden.
            if (view.getWidth() < windowWitdh) {
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            } else {
                // Within 10 px of the start only the right arrow shows; within 20 px of the end,
                // measured as container width minus offset, only the left; otherwise both.
                if (l <= 10) {
                    leftImage.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                } else if ((view.getWidth() - l) <= 20) {
                    leftImage.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                } else {
                    leftImage.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class TabRelativeLayout extends RelativeLayout {
        public TabRelativeLayout(Context context) {
            super(context, null, R.attr.TabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    /**
     * TextView used for both the title and the bar, and it keeps its tab index.
     */
    private class TabView extends TextView {
        private int mIndex;

        public TabView(Context context) {
            super(context, null, R.attr.TabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeacureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeacureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }
    }
}
