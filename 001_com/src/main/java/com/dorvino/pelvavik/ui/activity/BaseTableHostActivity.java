/*
 * Base for a bottom-tab host. Subclasses supply the tab count and a TableHostItemUiCreator, and
 * initBottomTableHost builds one bottom view and one fragment per tab, then clicks the current tab
 * to show its fragment. checkTableHost is the single switching path, reached from tab clicks and
 * from the event_changed_homepage_position bus event. It notifies the leaving and entering
 * fragments, calls the creator's select hook, updates selected states, sends tracking and swaps
 * the fragment into layout_homepage_main. mCurrentFragmentPosition and mLastSelectPosition are
 * shared by these paths, and the arrays must be built before any switch.
 */
package com.dorvino.pelvavik.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.interfaces.TabHostFragmentLifeCallback;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseTableHostActivity extends BaseActivity {

    /**
     * False during initBottomTableHost, so the first selection always replaces the fragment even
     * though the position has not changed.
     */
    private boolean isTabHostInit = false;
    /**
     * -1 means there is no previous tab; reset on every rebuild.
     */
    private int mLastSelectPosition = -1;
    /**
     * Starts at 0 and is kept across rebuilds, so a rebuild reselects the same tab.
     */
    private int mCurrentFragmentPosition;//当前选择的fragment
    public String mainTopic = "首页";
    /**
     * Indexed by tab position for tracking names, so positions that get tracked must be 0 to 4.
     */
    private String title[] = {"首页", "分类", "精选活动位置", "购物车", "我的"};

    /**
     * checkTableHost sends tracking only while this is true and then clears it. A tab click sets
     * it again after its own switch, so the selection after any click is tracked, while a second
     * bus-driven switch in a row is not.
     */
    private boolean mAppTrack = true;
    private BaseFragment mFragments[];
    private View mBottomViews[];
    private View mBottomNavigationView;
    private TableHostItemUiCreator mTableHostItemUiCreator;


    /**
     * onItemCreate builds the view for tab index itemModel; onItemSelectAndReplaceFragment is
     * called once per tab at build time to supply its fragment; onItemSelect runs on every switch
     * with the new and previous positions and views, and lastView is null when there is no
     * previous tab.
     */
    public interface TableHostItemUiCreator {
        View onItemCreate(LayoutInflater inflater, int itemModel);

        BaseFragment onItemSelectAndReplaceFragment(int position, int lastPosition, View currentView, View lastView);

        void onItemSelect(int position, int lastPosition, View currentView, View lastView);
    }

    public Fragment getCurrentFragment() {
        return mFragments[mCurrentFragmentPosition];
    }

    public int getPosition() {
        return mCurrentFragmentPosition;
    }

    protected abstract int getTableHostCount();

    protected abstract TableHostItemUiCreator onTabHostUICreator();

    private TableHostObserver observer = new TableHostObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 底部Tab的配置
        initBottomTableHost(onTabHostUICreator(), true);
        mBottomNavigationView = findViewById(R.id.layout_navigation_bottom);
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.main_layout;
    }


    public void initBottomTableHost(TableHostItemUiCreator creator, boolean isAppTrack) {
        mTableHostItemUiCreator = creator;
        mAppTrack = isAppTrack;
        mLastSelectPosition = -1;
        isTabHostInit = false;
        // Both arrays are reallocated on every call, so fragments and views from an earlier build
        // are dropped.
        final int tableHostCount = getTableHostCount();
        mFragments = new BaseFragment[tableHostCount];
        mBottomViews = new View[tableHostCount];
        LinearLayout tableHostLayout = (LinearLayout) findViewById(R.id.layout_navigation_bottom);
        LayoutInflater inflater = LayoutInflater.from(this);
        tableHostLayout.removeAllViews();
        ViewHelper viewHelper = ViewHelper.get(this);
        for (int i = 0; i < tableHostCount; i++) {
            final int finalI = i;

            View itemView = creator.onItemCreate(inflater, i);
            // Equal weights of 1 split the bar evenly among the tabs.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            tableHostLayout.addView(itemView);

            mBottomViews[i] = itemView;
            View home_tab_last = null;
            // mLastSelectPosition was just reset to -1 and is not changed in this loop, so the
            // creator always gets -1 and a null last view here.
            if (mLastSelectPosition != -1) {
                home_tab_last = mBottomViews[mLastSelectPosition];
            }
            mFragments[i] = creator.onItemSelectAndReplaceFragment(i, mLastSelectPosition, itemView, home_tab_last);

            viewHelper.view(itemView).listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    checkTableHost(finalI);
                    mAppTrack = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The click runs the full checkTableHost path while isTabHostInit is still false, so the
        // current tab's fragment is placed even though the old and new positions are equal.
        mBottomViews[mCurrentFragmentPosition].performClick();

        BusManager.getDefault().register("event_changed_homepage_position", observer);
        isTabHostInit = true;

    }

    public void checkTableHost(int position) {

        // The previous position is copied from the current one, so the -1 set during a build is
        // overwritten before this method reads it.
        mLastSelectPosition = mCurrentFragmentPosition;
        mCurrentFragmentPosition = position;

        // onTabHostLeft fires only on a real change, while onTabHostClicked fires on every
        // selection, including reselecting the same tab.
        if (mLastSelectPosition != mCurrentFragmentPosition) {
            BaseFragment baseFragemnt = mFragments[mLastSelectPosition];
            if (baseFragemnt instanceof TabHostFragmentLifeCallback) {
                ((TabHostFragmentLifeCallback) baseFragemnt).onTabHostLeft();
            }
        }
        if (mFragments[position] instanceof TabHostFragmentLifeCallback) {
            ((TabHostFragmentLifeCallback) mFragments[position]).onTabHostClicked();
        }

        //选中回调
        View home_tab_last = null;
        if (mLastSelectPosition != -1) {
            home_tab_last = mBottomViews[mLastSelectPosition];
        }

        mTableHostItemUiCreator.onItemSelect(position, mLastSelectPosition, mBottomViews[position], home_tab_last);

        // mFragments.length equals the number of bottom views because both arrays are sized from
        // the same count.
        for (int i = 0; i < mFragments.length; i++) {
            mBottomViews[i].setSelected(i == position);
        }

        if (mAppTrack) {
            mAppTrack = false;
            // 神策数据统计
            AppTrackUtils.trackHomeTabClick(getContext(), title[getPosition()]);

            AppTrackHelper.INSTANCE.onAppPageViewEvent(getContext(), title[getPosition()]);

        }

        // The fragment is replaced on the initial selection or on an actual switch; reselecting a
        // tab only runs the callbacks above.
        if (!isTabHostInit || (mLastSelectPosition != mCurrentFragmentPosition)) {//首次启动或者切换tab
            replaceFragment(R.id.layout_homepage_main, mFragments[position], true);
        }
    }


    protected class HomePageDataOption {
        public boolean isBottomHide;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("event_changed_homepage_position", observer);
    }

    private class TableHostObserver implements BusEventObserver {

        @Override
        public void onBusEvent(String key, Object msg) {
            if ("event_changed_homepage_position".equals(key)) {
                // The bus message must be an Integer tab position; it then takes the same path as
                // a click.
                final int position = (int) msg;
                checkTableHost(position);

            }
        }
    }

    public void setBottomMessage(int position, String message) {
        TextView mess = (TextView) mBottomViews[position].findViewById(com.dalsaza.core_library.R.id.view_message);
        // Tabs whose layout has no view_message view are left alone.
        if (!ObjectUtils.isNotNull(mess)) {
            return;
        }
        // The badge shows only for non-empty text other than "0": "3" shows, while "0", an empty
        // string or null hides it. The text is set in every case.
        boolean isShow = !TextUtils.isEmpty(message) && !"0".equals(message);
        ViewUtil.setViewVisibility(isShow ? View.VISIBLE : View.GONE, mess);
        mess.setText(message);
    }

    @Override
    public boolean isBasePagerTrack() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume on to the visible tab's fragment through onLazyOnResume when it is a
        // BaseFrameFragment.
        if (getCurrentFragment() instanceof BaseFrameFragment) {
            ((BaseFrameFragment) getCurrentFragment()).onLazyOnResume(this);
        }
        // Records the current tab's title with AppTrackUtils.saveFrom on every resume.
        AppTrackUtils.saveFrom(null, title[getPosition()], null);
    }


}
