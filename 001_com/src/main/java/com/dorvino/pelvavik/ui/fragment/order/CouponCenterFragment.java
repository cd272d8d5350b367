/*
 * Shows the user's coupons as a three-page ViewPager, one OverwriteCouponsFragment per coupon
 * state (unused, used, expired), paired with a rectangular tab indicator. onLazyCreate finds the
 * views, builds the pages and only then registers three bus events, which onDestroy unregisters.
 * Bus events put coupon counts into the tab titles, show or hide an empty-state panel, and reload
 * the unused page after a coupon code is exchanged. A page reloads its data when its tab is
 * selected, and the current page reloads whenever the fragment resumes.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.CouponOperation;
import com.dorvino.pelvavik.ui.activity.order.ExchangeCouponActivity;
import com.dorvino.pelvavik.ui.activity.user.coupon.ReceiveCouponActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.view.ViewPagerRectIndicator;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 描述:我的优惠券
 */
public class CouponCenterFragment extends BaseFragment implements BusEventObserver {
    /**
     * These values are used as page positions, as indexes into the fragment array and, in string
     * form, as the page key in EVENT_CHOICE_COUPONS, so their values must stay 0, 1 and 2 in tab
     * order.
     */
    public static final int TYPE_UNUSED = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRED = 2;
    /**
     * Pages in tab order, so a ViewPager position can index it directly; all three slots stay null
     * until initData has run.
     */
    private BaseFragment[] fragment = {null, null, null};
    /**
     * Tab titles; onBusEvent rewrites them with counts appended, so the plain forms set in
     * initData are only the starting text.
     */
    private String mUnusedCoupons;
    private String mUsedCoupons;
    private String mExpiredCoupons;
    private ViewPagerRectIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Empty-state panel, shown or hidden only by EVENT_CHOICE_COUPONS.
     */
    private RelativeLayout emptyLayout;


    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_mycoupon_layout;
    }


    @Override
    protected void onLazyCreate(View parentView) {
        super.onLazyCreate(parentView);
        navigationController.hideNavigation(true);
        // initView must come first because initData uses mViewPager and mIndicator.
        initView();
        initData();

        // Registering after the views exist means onBusEvent can always reach mIndicator,
        // emptyLayout and the filled fragment array.
        BusManager.getDefault().register("EVENT_COUPONS_COUNT", this);
        BusManager.getDefault().register("EVENT_CHOICE_COUPONS", this);
        BusManager.getDefault().register("EVENT_EXCHANGE_COUPONS", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_COUPONS_COUNT", this);
        BusManager.getDefault().unRegister("EVENT_CHOICE_COUPONS", this);
        BusManager.getDefault().unRegister("EVENT_EXCHANGE_COUPONS", this);
    }

    /**
     * The order of addFragment calls sets the page order, and it must match both the titles list
     * and the fragment array slots so that a tab, its title and fragment[position] refer to the
     * same page.
     */
    private void initData() {
        mUnusedCoupons = "未使用";
        mUsedCoupons = "已使用";
        mExpiredCoupons = "已过期";

        CouponPagerAdapter adapter = new CouponPagerAdapter(getChildFragmentManager());
        List<String> titles = Arrays.asList(mUnusedCoupons, mUsedCoupons, mExpiredCoupons);

        OverwriteCouponsFragment fragmentUnused = OverwriteCouponsFragment.newInstance(TYPE_UNUSED);
        fragmentUnused.setNavigationController(navigationController);
        fragment[0] = fragmentUnused;

        adapter.addFragment(fragmentUnused);
        OverwriteCouponsFragment fragmentUsed = OverwriteCouponsFragment.newInstance(TYPE_USED);
        fragmentUsed.setNavigationController(navigationController);
        fragment[1] = fragmentUsed;

        adapter.addFragment(fragmentUsed);
        OverwriteCouponsFragment fragmentExpired = OverwriteCouponsFragment.newInstance(TYPE_EXPIRED);
        fragmentExpired.setNavigationController(navigationController);
        fragment[2] = fragmentExpired;

        adapter.addFragment(fragmentExpired);
        mIndicator.setTabItemTitles(titles);

        mViewPager.setAdapter(adapter);
        // Starts the indicator on position 0, the unused page.
        mIndicator.setViewPager(mViewPager, 0, getActivity());

        mIndicator.setOnPageChangeListener(new ViewPagerRectIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast holds because every slot holds an OverwriteCouponsFragment; the page is
                // refreshed each time its tab becomes selected.
                OverwriteCouponsFragment ch = (OverwriteCouponsFragment) fragment[position];
                ch.refreshData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Reloads the visible page each time the fragment resumes, for example after returning from
     * one of the activities opened below, so its list is current.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((OverwriteCouponsFragment) fragment[mViewPager.getCurrentItem()]).refreshData();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager_coupon);
        mIndicator = (ViewPagerRectIndicator) findViewById(R.id.coupon_indicator);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_coupon);
        EditText et_coupon_code = (EditText) findViewById(R.id.et_coupon_code);
        Button btn_line_coupon = (Button) findViewById(R.id.linearLayout_line_coupon);
        ViewUtil.bindButton(et_coupon_code,btn_line_coupon);

        // One listener serves four views and branches on the clicked id; goto_get_coupon and
        // linearLayout_collar_coupon both open ReceiveCouponActivity with -1.
        ViewHelper.get(getActivity()).id(R.id.linearLayout_line_coupon,R.id.linearLayout_collar_coupon,R.id.line_coupon_layout,R.id.goto_get_coupon).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CouponCenterFragment.class);
                switch (v.getId()){
                    case R.id.goto_get_coupon:
                        ReceiveCouponActivity.pushActivity(getContext(), -1);
                        break;
                    case R.id.linearLayout_line_coupon:
                        // Sends the typed code; the progress overlay shown at request start is
                        // dismissed on both success and failure. On success this fragment posts
                        // EVENT_EXCHANGE_COUPONS, which it also receives itself, so the unused
                        // page reloads.
                        CouponOperation.exchangeCoupon(getActivity(), ViewUtil.getText(et_coupon_code), new LeRequestListener() {

                            @Override
                            public void onHttpRequestBegin(@NonNull String url) {
                                super.onHttpRequestBegin(url);
                                getDialogHUB().showTransparentProgress();
                            }

                            @Override
                            public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                getDialogHUB().dismiss();
                                BusManager.getDefault().postEvent("EVENT_EXCHANGE_COUPONS",null);
                            }

                            @Override
                            public void onRequestFailed(String url, HttpContext context) {
                                getDialogHUB().dismiss();
                            }
                        });
                        break;
                    case R.id.linearLayout_collar_coupon:
                        ReceiveCouponActivity.pushActivity(getContext(), -1);
                        break;
                    case R.id.line_coupon_layout:
                        pushActivity(ExchangeCouponActivity.class);
                        break;

                }
            }
        });
    }

    /**
     * Handles the three registered keys; any other key is ignored.
     */
    @Override
    public void onBusEvent(String key, Object value) {
        if ("EVENT_COUPONS_COUNT".equals(key)) {
            // Expects counts in tab order; for example {3, 1, 0} yields titles ending in (3), (1)
            // and (0), which resetTitlesName pushes to the indicator without rebuilding the pages.
            int[] count = (int[]) value;
            if (count != null && count.length > 0) {
                mUnusedCoupons = "未使用(" + count[0] + ")";
                mUsedCoupons = "已使用(" + count[1] + ")";
                mExpiredCoupons = "已过期(" + count[2] + ")";

                List<String> titles = Arrays.asList(mUnusedCoupons, mUsedCoupons, mExpiredCoupons);
                mIndicator.resetTitlesName(titles);
            }
        } else if ("EVENT_CHOICE_COUPONS".equals(key)) {
            // Expects the page type as a string at index 0 and, optionally, "show" at index 2. The
            // panel is hidden first, so every event starts from hidden: ["1", x, "show"] shows it
            // with the used-coupon text, while ["1"] leaves it hidden.
            List<String> ids = (List<String>) value;
            emptyLayout.setVisibility(View.GONE);
            String text = null;
            if (String.valueOf(TYPE_UNUSED).equals(ids.get(0))) {
                text = "没有未使用的优惠券";
            } else if (String.valueOf(TYPE_USED).equals(ids.get(0))) {
                text = "没有已使用的优惠券";
            } else if (String.valueOf(TYPE_EXPIRED).equals(ids.get(0))) {
                text = "没有已过期的优惠券";
            }

            if (ids.size() > 2 && "show".equals(ids.get(2))) {
                emptyLayout.setVisibility(View.VISIBLE);
                ((TextView) emptyLayout.findViewById(R.id.empty_text)).setText(text);
            }
        }else if ("EVENT_EXCHANGE_COUPONS".equals(key)){
            ((OverwriteCouponsFragment)fragment[0]).refreshData();
        }
    }

    /**
     * Adds no behaviour of its own; page storage and lookup come from ViewPagerPublicAdapter.
     */
    private class CouponPagerAdapter extends ViewPagerPublicAdapter {


        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }


}
