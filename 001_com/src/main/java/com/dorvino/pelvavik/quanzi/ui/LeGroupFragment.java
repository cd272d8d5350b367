/*
 * Hosts a two-tab pager (FindFragment and AttentionFragment) in a lazily created fragment, under a
 * top bar whose buttons open the release type picker or the user's own page, or send the user to
 * login first. On lazy creation and on every resume it copies the user id into the shared static
 * Constants.TEST_UID. The click handlers read that field to choose between login and navigation.
 * initView must run before initFragment, which wires the adapter and tab strip to the views
 * initView finds. A debounced scroll-to-top request is broadcast through BusManager with the
 * current page index.
 */
package com.dorvino.pelvavik.quanzi.ui;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.ui.index.AttentionFragment;
import com.dorvino.pelvavik.quanzi.ui.index.FindFragment;
import com.dorvino.pelvavik.quanzi.ui.release.SelectTypeActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dorvino.pelvavik.quanzi.view.PagerSlidingTabStrip;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.interfaces.ClickTopHandler;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LeGroupFragment extends BaseFragment implements View.OnClickListener,
        ClickTopHandler {

    private ViewPager viewPager;
    private PagerSlidingTabStrip title_tab;

    /**
     * Pages shown by FragmentAdapter, indexed in step with titles; both lists are filled only by
     * initFragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private PagerOnPageChangeListener pageChangeListener;

    TextView tv_count;

    /**
     * Event key posted by setClickToTop; the payload is the index of the visible page.
     */
    public static final String LE_GROUP_SCALL_TOP = "LE_GROUP_SCALL_TOP";

    /**
     * Last resolved user id, taken from the token store or from the activity intent; it is null
     * when neither supplies one.
     */
    private String uid;

    private void initActionBar() {
        View titleBar = findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) titleBar.findViewById(R.id.tv_title);
        ImageButton btn_back = (ImageButton) titleBar.findViewById(R.id.btn_back);

        ImageView iv_right = (ImageView) titleBar.findViewById(R.id.iv_right);
        ImageView iv_title_right = (ImageView) titleBar.findViewById(R.id.iv_title_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        tv_title.setText("乐妈圈");
        btn_back.setOnClickListener(this);
        // Requires the fragment to have arguments; the back button shows only when "need_back" is
        // true and is removed from the layout otherwise.
        if (getArguments().getBoolean("need_back", false)) {
            btn_back.setVisibility(View.VISIBLE);
        } else {
            btn_back.setVisibility(View.GONE);
        }
    }

    private List<String> titles = new ArrayList<String>();

    private void initFragment() {

        titles.add(getResources().getString(R.string.main_tab_find));
        titles.add(getResources().getString(R.string.main_tab_attention));
        fragments.add(new FindFragment());
        fragments.add(new AttentionFragment());

        // The adapter takes titles for tab labels but reads the outer fragments list for pages, so
        // the two lists must keep the same length and order.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(
                getChildFragmentManager(), titles);
        viewPager.setAdapter(fragmentAdapter);
        pageChangeListener = new PagerOnPageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The tab strip is bound after the adapter is set so it can read the page count and
        // titles; the same listener is registered on both.
        title_tab.setViewPager(viewPager);
        title_tab.setOnPageChangeListener(pageChangeListener);
    }

    private void initView() {
        navigationController.hideNavigation(true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title_tab = (PagerSlidingTabStrip) findViewById(R.id.main_tab);
        viewPager.setCurrentItem(0);
    }

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    /**
     * Returns true when the click is allowed, meaning at least 500 ms have passed since the
     * previous call. lastClickTime is updated on every call, even rejected ones, so taps at t,
     * t+400 and t+800 ms reject the last two because each gap is only 400 ms.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    @Override
    public void onClick(View v) {
        // Only the user-page branch uses this intent.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.btn_back) {
            getActivity().finish();
        } else if (id == R.id.iv_right) {
            // An empty TEST_UID means onLazyCreate and onResume resolved no user, so login is
            // started instead of the release type picker.
            if (StringUtils.isEmpty(Constants.TEST_UID)) {
                Util.login(getActivity());
            } else {
                pushActivity(SelectTypeActivity.class);
            }
        } else if (id == R.id.iv_title_right) {
            if (StringUtils.isEmpty(Constants.TEST_UID)) {
                // Passes the user page's class name along to the login call.
                Util.login(getActivity(), UserCenterMineActivity.class.getCanonicalName());
            } else {
                intent.setClass(getActivity(), UserCenterMineActivity.class);
                pushActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any toast still showing so it does not outlive this fragment.
        ToastUtils.cancelCurrentToast();
    }

    /**
     * Inner, non-static class, so getCount and getItem can read the enclosing fragment's pages
     * list.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private List<String> titleList;

        public FragmentAdapter(FragmentManager fm,
                               List<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * All callbacks are empty; one instance is attached to both the pager and the tab strip.
     */
    private class PagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void onLazyCreate(View v) {
        super.onLazyCreate(v);
        // The token-store id wins; otherwise the hosting activity's "uid" extra is used and
        // stored, even when it is null.
        uid = TokenOperation.getUserId(getActivity());
        if (!StringUtils.isEmpty(uid)) {
            Constants.TEST_UID = uid;
        } else {
            uid = getActivity().getIntent().getStringExtra("uid");
            Constants.TEST_UID = uid;
        }
        // Order matters: initView finds the pager and tab strip, initActionBar wires the top bar,
        // and initFragment then attaches the adapter to those views.
        initView();
        initActionBar();
        initFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        //模拟用户系统
        uid = TokenOperation.getUserId(getActivity());
        if (!StringUtils.isEmpty(uid)) {
            Constants.TEST_UID = uid;
        } else {
            uid = getActivity().getIntent().getStringExtra("uid");
            Constants.TEST_UID = uid;
        }
    }

    @Override
    public void setClickToTop() {
        if (!isFastClick()) {
            return;
        }

        // Skipped until initView has found the pager; the posted index is 0 for the first tab and
        // 1 for the second.
        if (viewPager != null)
            BusManager
                    .getDefault()
                    .postEvent(LE_GROUP_SCALL_TOP, viewPager.getCurrentItem());
    }
}
