/*
 * Shows the detail screen for one store passed in through the intent: a header with name, address,
 * banner, call and map actions, then a two-page pager of a staff list and an activity list under
 * tabs that stick to the top once the header scrolls away. onCreate reads the store, wires the
 * header, builds the pager and registers for three bus events. Each page fragment reports its
 * content height back through the bus, and onBusEvent resizes the pager to it and dismisses the
 * progress shown in setupViewPager. The favourite-store button sends a toggle request and, on
 * success, flips the local flag and broadcasts the change.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.NearStoreOperation;
import com.dorvino.pelvavik.comm.view.MyScrollview;
import com.dorvino.pelvavik.model.request.NearStoreSettingDefaultRequest;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.model.response.NearStoreBannerResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.fragment.nearstore.ActivityFragment;
import com.dorvino.pelvavik.ui.fragment.nearstore.NearStoreFragment;
import com.google.android.material.tabs.TabLayout;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkImageBannerHolderView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class NearStoreDetailActivity extends BaseActivity implements BusEventObserver {

    ViewPagerPublicAdapter viewPagerAdapter;
    ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Index of the currently selected pager page, used to ignore no-more-page events from the
     * other page.
     */
    private int mPosition;
    private LinearLayout layout;
    private MyScrollview scroll;
    private LinearLayout headLayout;
    private RelativeLayout rl_layout;
    /**
     * Local copy of the store's favourite flag; settingDefaultStore reads it to choose the
     * requested state and flips it only after a successful response.
     */
    private boolean is_default;
    private TextView defaultShop;
    public String shopId;
    /**
     * Stays true until the activity page (index 1) has been selected once, so onResume does not
     * reload that page before it was ever opened.
     */
    public boolean isFirstLoad = true;
    ConvenientBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tabs);
        layout = findViewById(R.id.layout);
        scroll = findViewById(R.id.scroll);
        headLayout = findViewById(R.id.head_layout);
        rl_layout = findViewById(R.id.rl_layout);

        // Keeps one page on each side alive; with only two pages both fragments stay created.
        mViewPager.setOffscreenPageLimit(1);

        final GetShopAddressResponse.ShopVo shop = (GetShopAddressResponse.ShopVo) getIntent().getSerializableExtra("shopInfo");
        // Without a store extra the method stops here, so no pager, bus registration or header
        // listeners are set up.
        if(shop == null) return;
        shopId = shop.shop_id;
        is_default = shop.is_default;
        navigationController.setTitle(shop.shop_name);

        // Measuring with zero specs (UNSPECIFIED) gives the tab bar its natural size before any
        // layout pass, so the placeholder below can copy it.
        mTabLayout.measure(0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = mTabLayout.getMeasuredWidth();
        layoutParams.height = mTabLayout.getMeasuredHeight();
        // Stands in for the tab bar inside the scrolling layout while the bar is moved out, so the
        // content under it does not jump up by the bar's height.
        final View placeHolderView = new View(getContext());
        placeHolderView.setLayoutParams(layoutParams);

        scroll.setScrollViewListener(new MyScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
                // Once the scroll passes the header height the bar moves from the scrolling layout
                // into rl_layout and the placeholder takes its slot; scrolling back above the
                // header reverses this. The parent checks keep each move from repeating on every
                // scroll event, and at exactly the header height neither branch runs, so the bar
                // stays where it is.
                if (y > headLayout.getHeight() && mTabLayout.getParent() == layout) {
                    layout.removeView(mTabLayout);
                    layout.addView(placeHolderView);
                    rl_layout.addView(mTabLayout);
                } else if (y < headLayout.getHeight() && mTabLayout.getParent() == rl_layout) {
                    rl_layout.removeView(mTabLayout);
                    layout.removeView(placeHolderView);
                    layout.addView(mTabLayout);
                }
            }
        });

        setupViewPager();

        // These three tags must match the unRegister calls in onDestroy.
        BusManager.getDefault().register("EVENT_NEAR_STORE_HEIGHT", this);
        BusManager.getDefault().register("EVENT_NEAR_STORE_STAFF_NO_MORE_PAGE", this);
        BusManager.getDefault().register("EVENT_NEAR_STORE_FAILED", this);

        getBannerData();
        TextView tvStoreLocation = headLayout.findViewById(R.id.store_location);
        TextView tvAddress = headLayout.findViewById(R.id.store_address);
        banner = headLayout.findViewById(R.id.view_cb_banner);
        defaultShop = headLayout.findViewById(R.id.default_shop);
        //设置常购门店的文案
        if(is_default) {
            defaultShop.setSelected(true);
            defaultShop.setText("常购门店");
        }else {
            defaultShop.setSelected(false);
            defaultShop.setText("设为常购");
        }

        defaultShop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                settingDefaultStore(shop);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvStoreLocation.setText(shop.shop_name);
        if (!TextUtils.isEmpty(shop.address)) {
            tvAddress.setText(shop.address);
        }

        RelativeLayout locationLayout = headLayout.findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NearStoreLocationActivity.jump(NearStoreDetailActivity.this, shop);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView phoneImg = headLayout.findViewById(R.id.phone_img);
        phoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A number without a separator is dialled directly; otherwise the string is split
                // on the first separator found, checking the enumeration comma before the slash.
                // For example "123/456" becomes two entries and a dialog lists both, while
                // "123、456/789" splits only on the comma, giving "123" and "456/789".
                List<String> phones = null;
                if (!TextUtils.isEmpty(shop.phone)) {
                    if (!shop.phone.contains("、") && !shop.phone.contains("/")) {
                        DeviceUtil.call(NearStoreDetailActivity.this, shop.phone);
                    } else {
                        if (shop.phone.contains("、")) {
                            phones = Arrays.asList(shop.phone.split("、"));
                        } else if (shop.phone.contains("/")) {
                            phones = Arrays.asList(shop.phone.split("/"));
                        }
                        // phones is null here only if neither separator matched, which the outer
                        // check already rules out.
                        if (phones != null) {
                            View mDialogView = View.inflate(NearStoreDetailActivity.this, R.layout.dialog_phone_select_layout, null);
                            LinearLayout phoneLayout = mDialogView.findViewById(R.id.phone_select_layout);
                            final AlertDialog dialog = DialogUtil.getDialog(getContext(), mDialogView);

                            for(int i = 0; i < phones.size(); i ++) {
                                View view = View.inflate(NearStoreDetailActivity.this, R.layout.item_phone_select_layout, null);
                                TextView phoneTxt = view.findViewById(R.id.phone_text);
                                phoneTxt.setText(phones.get(i));
                                // Final copies let the anonymous listener capture the list and
                                // this row's index; tapping a row dials that entry and closes the
                                // dialog.
                                final List<String> finalPhones = phones;
                                final int finalI = i;
                                phoneTxt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        DeviceUtil.call(NearStoreDetailActivity.this, finalPhones.get(finalI));
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                phoneLayout.addView(view);
                            }
                            dialog.show();
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loads the store's ads; an empty or missing list hides the banner, otherwise the banner shows
     * them with a two-drawable indicator and turns pages every 3000 ms.
     */
    private void getBannerData() {
        NearStoreOperation.getStoreBanner(NearStoreDetailActivity.this, shopId, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
                super.onHttpRequestComplete(result, context);
                final NearStoreBannerResponse response = (NearStoreBannerResponse) context.getResponseObject();

                if (response == null || response.ads == null || response.ads.size() <= 0) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                banner.setPageIndicator(new int[]{R.drawable.product_pic_slideoff, R.drawable.product_pic_slideon}).startTurning(3000);
                banner.setPages(new CBViewHolderCreator<NetworkImageBannerHolderView>() {
                    @Override
                    public NetworkImageBannerHolderView createHolder() {
                        // Each page holder gets a placeholder drawable, a view tag id and a fixed
                        // label string.
                        return new NetworkImageBannerHolderView(R.drawable.seat_adv1080x316, R.id.tag_99, "O2O首页");
                    }
                }, response.ads);

                banner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A tap opens the link of the ad at the tapped position, read from the
                        // same list the pages were built from.
                        WebViewActivity.pushBusUrl(getContext(), response.ads.get(position).link);
                    }
                });
            }
        });
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_new_near_store_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in return reloads the activity page, but only after it has been opened once; a
        // logged-out return switches to page 0, the staff list.
        if (TokenOperation.isLogin(getContext()) && !isFirstLoad) {
            // Index 1 is the activity fragment because of the add order in setupViewPager.
            ActivityFragment fragment = (ActivityFragment) viewPagerAdapter.getItem(1);
            fragment.getData();
        } else if(!TokenOperation.isLogin(getContext())) {
            //未登录时，切换到顾问页面
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_NEAR_STORE_HEIGHT", this);
        BusManager.getDefault().unRegister("EVENT_NEAR_STORE_STAFF_NO_MORE_PAGE", this);
        BusManager.getDefault().unRegister("EVENT_NEAR_STORE_FAILED", this);
    }

    /**
     * Builds both page fragments for this store and the tab bar, and shows a progress dialog that
     * onBusEvent dismisses on a height, no-more-page or failure event.
     */
    private void setupViewPager() {
        getDialogHUB().showProgress();
        ActivityFragment activityFragment = new ActivityFragment();
        activityFragment.setTitle("活动");
        activityFragment.setNavigationController(navigationController);
        activityFragment.setShopId(shopId);
        NearStoreFragment nearStoreFragment = new NearStoreFragment();
        nearStoreFragment.setTitle("顾问");
        nearStoreFragment.setShopId(shopId);
        nearStoreFragment.setNavigationController(navigationController);

        viewPagerAdapter = new ViewPagerPublicAdapter(getSupportFragmentManager());
        // Add order fixes the indices: staff list at 0, activity list at 1; onResume and
        // onPageSelected cast by these positions.
        viewPagerAdapter.addFragment(nearStoreFragment);

        viewPagerAdapter.addFragment(activityFragment);
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                getItemHeight(mPosition);
                // Selecting the activity page loads its data each time and clears isFirstLoad so
                // later resumes refresh it.
                if (position == 1) {
                    ActivityFragment fragment = (ActivityFragment) viewPagerAdapter.getItem(position);
                    fragment.getData();
                    isFirstLoad = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Posted so it runs after the tab bar is laid out and tab text widths are known.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    int dp73=ViewUtil.dip2px(mTabLayout.getContext(), 73);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Sizing the tab view to the text width with 73 dp margins on each side
                        // makes the indicator line, which follows the tab view's width, match the
                        // text.
                        params.width=width;
                        params.leftMargin = dp73;
                        params.rightMargin = dp73;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBusEvent(String tag, Object data) {
        if ("EVENT_NEAR_STORE_HEIGHT".equals(tag)) {
            ViewGroup.LayoutParams viewPagerLayoutParams = mViewPager.getLayoutParams();
            // The event data is an int height from the current page fragment.
            int viewPagerHeight = (int) data;
            // A height of zero or less makes the pager fill the rest of the window: window height
            // minus tab bar, header, title view and 9 dp, plus the banner's height when it is
            // visible. For example 1920 − 120 − 600 − 150 − 27 (9 dp at density 3) = 1023, and a
            // visible 300 px banner gives 1323.
            if (viewPagerHeight <= 0) {
                viewPagerHeight = DeviceUtil.getWindowHeight(getContext()) - mTabLayout.getHeight() - headLayout.getHeight() - navigationController.getCenterView().getHeight() - ViewUtil.dip2px(getContext(), 9);
                if (banner.getVisibility() == View.VISIBLE) {
                    viewPagerHeight += banner.getMeasuredHeight();
                }
            } else {
                // A positive height is the page content alone, so the tab bar's height is added
                // because the pager area includes the bar.
                viewPagerHeight += mTabLayout.getHeight();
            }

            viewPagerLayoutParams.height = viewPagerHeight;
            mViewPager.setLayoutParams(viewPagerLayoutParams);
            getDialogHUB().dismiss();
        } else if ("EVENT_NEAR_STORE_STAFF_NO_MORE_PAGE".equals(tag)) {
            getDialogHUB().dismiss();
            // The data is the position of the page that ran out of items; the height is recomputed
            // only when that page is the one on screen.
            if (mPosition == (int) data) {
                getItemHeight(mPosition);
            }
        } else if ("EVENT_NEAR_STORE_FAILED".equals(tag)) {
            getDialogHUB().dismiss();
        }
    }

    /**
     * Calls getHeight on whichever fragment type sits at the position, relying on the adapter
     * holding only these two types; the return value is not used here.
     */
    private void getItemHeight(int position) {
        if (viewPagerAdapter.getItem(position) instanceof ActivityFragment) {
            ActivityFragment fragment = (ActivityFragment) viewPagerAdapter.getItem(position);
            fragment.getHeight();
        } else {
            NearStoreFragment fragment = (NearStoreFragment) viewPagerAdapter.getItem(position);
            fragment.getHeight();
        }
    }

    /**
     * Asks the server to flip the favourite state of this store and updates the button and bus
     * listeners once it succeeds.
     */
    private void settingDefaultStore(final GetShopAddressResponse.ShopVo shopVo) {
        getDialogHUB().showTransparentProgress();
        String url = LeConstant.API.URL_BASE + "user/updateOftenShop/";
        NearStoreSettingDefaultRequest nearStoreSettingDefaultRequest = new NearStoreSettingDefaultRequest();
        // Requests the opposite of the current state: a favourite store sends 0 to remove it, any
        // other store sends 1 to add it.
        nearStoreSettingDefaultRequest.is_default = is_default ? 0: 1;
        nearStoreSettingDefaultRequest.shop_id = shopVo.shop_id;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");

        LeHttpHelper helper = new LeHttpHelper(this, options);
        helper.post(url, nearStoreSettingDefaultRequest, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
                super.onHttpRequestComplete(result, context);
                // Only code 0 changes anything; any other code leaves the flag and the button as
                // they were.
                if (context.code == 0) {
                    // Removal posts the store on the delete event and switches the button to the
                    // unselected text; adding posts it on the get event and switches to the
                    // selected text.
                    if (is_default) {
                        BusManager.getDefault().postEvent("DELETE_OFTEN_BUY_STORE_INFO", shopVo);
                        defaultShop.setText("设为常购");
                        defaultShop.setSelected(false);
                        is_default = false;
                    } else {
                        BusManager.getDefault().postEvent("GET_OFTEN_BUY_STORE_INFO", shopVo);
                        defaultShop.setText("常购门店");
                        defaultShop.setSelected(true);
                        is_default = true;
                    }

                    // Writes the new flag back onto the shared store object before broadcasting
                    // it, so listeners of the general change event see the updated value.
                    shopVo.is_default = is_default;
                    BusManager.getDefault().postEvent("EVENT_NEAR_STORE_OFTEN_STORE", shopVo);
                }
                // Runs whatever the response code, so the transparent progress never stays on
                // screen after a reply.
                getDialogHUB().dismiss();
            }
        });
    }
}
