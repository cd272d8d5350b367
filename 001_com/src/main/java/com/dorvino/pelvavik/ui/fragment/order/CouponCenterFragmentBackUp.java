/*
 * Shows a coupon center screen with three tabs (unused, used, expired), each holding its own
 * OverwriteCouponsFragment in a ViewPager. Tab headers, the empty-state panel and refreshes are
 * driven by bus events. EVENT_COUPONS_COUNT rewrites the titles with counts, EVENT_CHOICE_COUPONS
 * toggles the empty panel, and EVENT_EXCHANGE_COUPONS reloads the unused tab. The fragment posts
 * EVENT_EXCHANGE_COUPONS itself after a coupon code is exchanged. It registers for the three
 * events on lazy creation and unregisters them in onDestroy.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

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
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.comm.view.ViewPagerRectIndicator;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class CouponCenterFragmentBackUp extends BaseFragment implements BusEventObserver {

    /**
     * The three TYPE values serve as tab positions, as indexes into fragments and the counts
     * array, and (as strings) as the tab tag in EVENT_CHOICE_COUPONS, so they must stay 0, 1 and 2
     * in page order.
     */
    public static final int TYPE_UNUSED = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRED = 2;

    private ViewPager mViewPager;
    private ViewPagerRectIndicator mIndicator;
    private EmptyLayout emptyLayout;
    /**
     * Indexed by TYPE_* so page-selection and bus handlers can reach a child fragment by position.
     */
    private BaseFragment[] fragments = new BaseFragment[3];

    /**
     * Current tab titles; initData sets plain labels and onBusEvent replaces them with
     * count-suffixed ones.
     */
    private String mUnusedCoupons;
    private String mUsedCoupons;
    private String mExpiredCoupons;

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_mycoupon_layout;
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        navigationController.hideNavigation(true);
        // initView must run first because initData uses mIndicator and mViewPager, which initView
        // looks up.
        initView();
        initData();
        // Registration happens here, after the tabs exist, because the handlers touch fragments
        // and mIndicator.
        BusManager.getDefault().register("EVENT_COUPONS_COUNT", this);
        BusManager.getDefault().register("EVENT_CHOICE_COUPONS", this);
        BusManager.getDefault().register("EVENT_EXCHANGE_COUPONS", this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        mUnusedCoupons = "未使用";
        mUsedCoupons = "已使用";
        mExpiredCoupons = "已过期";

        ViewPagerPublicAdapter adapter = new CouponPagerAdapter(getChildFragmentManager());
        // Title order must match the order fragments are added below, since the indicator pairs
        // titles with pages by position.
        List<String> titles = Arrays.asList(mUnusedCoupons, mUsedCoupons, mExpiredCoupons);

        OverwriteCouponsFragment unusedCouponsFragment = OverwriteCouponsFragment.newInstance(TYPE_UNUSED);
        unusedCouponsFragment.setNavigationController(navigationController);
        fragments[TYPE_UNUSED] = unusedCouponsFragment;
        adapter.addFragment(unusedCouponsFragment);//未使用的优惠券
        OverwriteCouponsFragment usedCouponsFragment = OverwriteCouponsFragment.newInstance(TYPE_USED);
        usedCouponsFragment.setNavigationController(navigationController);
        fragments[TYPE_USED] = usedCouponsFragment;
        adapter.addFragment(usedCouponsFragment);//已使用的优惠券
        OverwriteCouponsFragment expiredCouponsFragment = OverwriteCouponsFragment.newInstance(TYPE_EXPIRED);
        expiredCouponsFragment.setNavigationController(navigationController);
        fragments[TYPE_EXPIRED] = expiredCouponsFragment;
        adapter.addFragment(expiredCouponsFragment);//已过期的优惠券

        mIndicator.setTabItemTitles(titles);
        mViewPager.setAdapter(adapter);
        // Starts on page 0, the unused tab.
        mIndicator.setViewPager(mViewPager, 0, getActivity());
        mIndicator.setOnPageChangeListener(new ViewPagerRectIndicator.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((OverwriteCouponsFragment) fragments[position]).refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerRectIndicator) findViewById(R.id.coupon_indicator);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_coupon);
        final EditText couponCodeEditText = (EditText) findViewById(R.id.et_coupon_code);
        final Button exchangeBtn = (Button) findViewById(R.id.linearLayout_line_coupon);
        // ViewUtil.bindButton links the exchange button to the code field.
        ViewUtil.bindButton(couponCodeEditText, exchangeBtn);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    //兑换输入的优惠券码
                    case R.id.linearLayout_line_coupon: {
                        // Sends the typed code; the progress overlay shown at request begin is
                        // dismissed on both success and failure.
                        CouponOperation.exchangeCoupon(getActivity(), ViewUtil.getText(couponCodeEditText), new LeRequestListener() {
                            @Override
                            public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                getDialogHUB().dismiss();
                                // This fragment is registered for this event, so the post leads
                                // back to onBusEvent, which reloads the unused tab.
                                BusManager.getDefault().postEvent("EVENT_EXCHANGE_COUPONS", null);
                            }

                            @Override
                            public void onHttpRequestBegin(@NonNull String url) {
                                super.onHttpRequestBegin(url);
                                getDialogHUB().showTransparentProgress();
                            }

                            @Override
                            public void onRequestFailed(String url, HttpContext context) {
                                getDialogHUB().dismiss();
                            }
                        });
                        break;
                    }
//跳转到领取优惠券
                    case R.id.linearLayout_collar_coupon:
                    case R.id.goto_get_coupon: {
                        // Both entry points open the receive screen with the same -1 argument.
                        ReceiveCouponActivity.pushActivity(getContext(), -1);
                        break;
                    }
//跳转到兑换优惠券
                    case R.id.line_coupon_layout:
                        pushActivity(ExchangeCouponActivity.class);
                        break;
                }
                // Runs after the switch, so every click on the four bound views is tracked,
                // whichever branch ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // One listener serves all four ids; the switch above tells them apart.
        ViewHelper.get(getActivity()).id(R.id.linearLayout_line_coupon,
                R.id.linearLayout_collar_coupon, R.id.line_coupon_layout, R.id.goto_get_coupon)
                .listener(onClickListener);
    }

    @Override
    public void onBusEvent(final String eventName, Object content) {
        if ("EVENT_COUPONS_COUNT".equals(eventName)) {
            // Reads indices 0 to 2, so the array needs three entries. For example {4, 1, 2} yields
            // titles ending in "(4)", "(1)" and "(2)".
            int[] couponsCount = (int[]) content;
            if (couponsCount != null && couponsCount.length > 0) {

                mUnusedCoupons = "未使用(" + couponsCount[TYPE_UNUSED] + ")";
                mUsedCoupons = "已使用(" + couponsCount[TYPE_USED] + ")";
                mExpiredCoupons = "已过期(" + couponsCount[TYPE_EXPIRED] + ")";
                List<String> titles1 = Arrays.asList(mUnusedCoupons, mUsedCoupons, mExpiredCoupons);
                mIndicator.resetTitlesName(titles1);

            }

        } else if ("EVENT_CHOICE_COUPONS".equals(eventName)) {
            // Element 0 is the tab type as a string and element 2 may be "show"; element 1 is not
            // read here.
            List list = (List) content;
            // Hidden first, so the panel stays hidden unless this event asks for it.
            emptyLayout.setVisibility(View.GONE);
            String msg = null;
            // If element 0 matches no TYPE value, msg stays null.
            if (String.valueOf(TYPE_UNUSED).equals(list.get(0))) {
                msg = "没有未使用的优惠券";
            } else if (String.valueOf(TYPE_USED).equals(list.get(0))) {
                msg = "没有已使用的优惠券";
            } else if (String.valueOf(TYPE_EXPIRED).equals(list.get(0))) {
                msg = "没有已过期的优惠券";
            }
            // The size check guards the get(2) call on shorter lists.
            if (list.size() > 2 && "show".equals(list.get(2))) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setEmptyContent(msg);
            }

        } else if ("EVENT_EXCHANGE_COUPONS".equals(eventName)) {
            ((OverwriteCouponsFragment) fragments[TYPE_UNUSED]).refreshData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the three registrations in onLazyCreate so the bus stops delivering to a
        // destroyed fragment.
        BusManager.getDefault().unRegister("EVENT_COUPONS_COUNT", this);
        BusManager.getDefault().unRegister("EVENT_CHOICE_COUPONS", this);
        BusManager.getDefault().unRegister("EVENT_EXCHANGE_COUPONS", this);
    }

    /**
     * Adds nothing to ViewPagerPublicAdapter; pages come from addFragment calls in initData.
     */
    private class CouponPagerAdapter extends ViewPagerPublicAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
