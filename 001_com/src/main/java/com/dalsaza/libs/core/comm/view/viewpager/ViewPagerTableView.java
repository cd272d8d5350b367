package com.dalsaza.libs.core.comm.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable tab strip for a ViewPager: one tab per page (made by the item UI creator from the
 * page title), tapping a tab shows its page, and a page change lets the creator restyle the tabs.
 */
public class ViewPagerTableView extends HorizontalScrollView {

    public interface ViewPagerTableItemUiCreator {
        View onTableItemCreate(LayoutInflater inflater, int position, String data);

        /** Colour resource of the indicator under the selected tab; 0 for none. */
        int onTableIndicatorViewColorRes();

        /** Restyles the tabs for the newly selected position; returns the tab views. */
        View[] onTableItemChanged(View[] views, int position, int lastPosition);
    }

    private final LinearLayout container;
    private final View indicator;
    private final LinearLayout tabs;
    private ViewPagerTableItemUiCreator creator;
    private ViewPager viewPager;
    private View[] views = new View[0];
    private int current;

    public ViewPagerTableView(Context context) {
        this(context, null);
    }

    public ViewPagerTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        indicator = new View(context);
        container.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        container.addView(indicator, new LinearLayout.LayoutParams(0, (int) (2 * context.getResources().getDisplayMetrics().density)));
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorViewGravity(int gravity) {
        ((LinearLayout.LayoutParams) indicator.getLayoutParams()).gravity = gravity;
        tabs.setGravity(gravity == Gravity.CENTER ? Gravity.CENTER_VERTICAL : gravity);
    }

    public void setItemUiCreator(ViewPagerTableItemUiCreator creator) {
        this.creator = creator;
    }

    public void setUpWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        buildTabs();
        select(pager.getCurrentItem());
    }

    /** Shows page position (and selects its tab). */
    public void selectPosition(int position) {
        if (viewPager != null && viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
        else select(position);
    }

    private void buildTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        views = new View[count];
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            final int position = i;
            View view = creator.onTableItemCreate(inflater, i, title == null ? "" : title.toString());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition(position);
                }
            });
            tabs.addView(view);
            views[i] = view;
        }
        int colorRes = creator.onTableIndicatorViewColorRes();
        if (colorRes != 0) indicator.setBackgroundColor(getResources().getColor(colorRes));
        indicator.setVisibility(colorRes != 0 ? VISIBLE : GONE);
    }

    private void select(int position) {
        if (position < 0 || position >= views.length) return;
        int last = current < views.length ? current : 0;
        current = position;
        views = creator.onTableItemChanged(views, position, last);
        final View tab = views[position];
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                lp.width = tab.getWidth();
                lp.leftMargin = tab.getLeft();
                indicator.setLayoutParams(lp);
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
    }
}
