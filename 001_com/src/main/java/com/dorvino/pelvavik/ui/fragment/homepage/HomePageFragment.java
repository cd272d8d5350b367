/*
 * Builds the home tab screen: a header with an address label, search, scan and message buttons, a
 * horizontal channel tab strip, and a content area that hosts one child fragment for the selected
 * channel. On lazy creation it asks the stock-address presenter for the nearest address, sending
 * location data when location permission is already granted, registers on the event bus and
 * prefetches the guess-you-like list into a cache. On a resume that passes the request guard it
 * fetches the channel list and navigation style, then styles the header, sets up the floating ads
 * and loads the first channel. Tab clicks, bus events and the address picker result feed back into
 * loadHomePageModuleFragment or loadAddressAndShop, which share the fields holding the current
 * subtitle, address and ad visibility flags.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.CityOperation;
import com.dorvino.pelvavik.comm.operation.HomePageOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.utils.GrayManager;
import com.dorvino.pelvavik.model.HomePageCategory;
import com.dorvino.pelvavik.model.NavigationStyleVo;
import com.dorvino.pelvavik.model.SuspensionVo;
import com.dorvino.pelvavik.model.response.HomePageModelResponse;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.capture.CaptureShoppingActivity;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.StockAddressActivity;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.StockAddressPresenter;
import com.dorvino.pelvavik.ui.activity.message.NewMessageCenterActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.Callback;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.ModelHomePageFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.OnExtraScrollListener;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.OnScrollListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.interfaces.ClickTopHandler;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.view.AttachButton;
import com.pelvavik.library.le_library.config.Constant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.model.StockAddressVo;
import com.pelvavik.library.le_library.model.response.GuessLikeListResponse;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends BaseFragment implements ClickTopHandler, BusEventObserver, IStockAddressView {
    /**
     * Minimum gap in milliseconds between two top-clicks for isFastClick to report the second
     * click as allowed.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Boolean intent extra read from the hosting activity; when true, the first resume skips the
     * channel request (see requestTitleCategoryWithShip).
     */
    public static final String INTENT_HOMEPAGE_SHIP = "INTENT_HOMEPAGE_SHIP";
    /**
     * Container of the channel tab strip; shown only when more than one category arrives, and slid
     * in or out by the child fragment's callback.
     */
    private View topTabLayout;//顶部tab
    /**
     * Created only when the response has more than one category, so it stays null for a
     * single-channel home page; loadHomePageModuleFragment checks for that.
     */
    private HomeChannelAdapter channelAdapter;
    /**
     * Set from the intent extra in onLazyCreate and cleared by the first pass through
     * requestTitleCategoryWithShip, so it suppresses exactly one request.
     */
    private boolean isHomepageRequestShip = false;
    /**
     * Once true, later resumes no longer refetch the channel list; the retry buttons call
     * requestTitleCategory directly and bypass this guard.
     */
    private boolean isHomepageRequested = false;

    private long lastClickTime;
    /**
     * Makes the first setClickToTop call a no-op so the initial tab selection is not counted as a
     * click.
     */
    private boolean isFirstLoadView = true;
    /**
     * These two flags record whether the server sent each floating ad and are cleared when the
     * user closes it; a tab switch back to position 0 re-shows an ad only while its flag is still
     * true.
     */
    private boolean needShowSuspensionCircleLayout;
    private boolean needShowSuspensionRectangleLayout;
    /**
     * A separate observer handles the push-message and hot-search keys, while the fragment itself
     * handles the refresh keys.
     */
    private HomePageFragmentObserver homePageFragmentObserver = new HomePageFragmentObserver();

    private boolean isCitySelectPush;
    private StockAddressPresenter presenter;
    /**
     * Request code passed to startActivityForResult for the address picker and matched again in
     * onActivityResult.
     */
    public static int RESULT_CITY_SELECT_CODE = 101;
    private TextView currentNearStore;
    private TextView leftText;
    /**
     * Holds the display name of the last loaded channel; onResume passes it to the source tracker,
     * or null when it is still empty.
     */
    private String subTitle = "";

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_homepage_layout;
    }

    /**
     * Timestamp taken in onLazyCreate; the idle handler in onResume logs the time elapsed since
     * then as the render cost.
     */
    long start;

    @Override
    protected void onLazyCreate(View content) {
        super.onLazyCreate(content);
        // A server setting value of 1 turns the whole content layer gray; any other value leaves
        // it in color.
        if (LeSettingInfo.get().setting.index_gray_flag == 1) {
            GrayManager.getInstance().setLayerGrayType(findViewById(R.id.sl_home_content));
        }

        // The presenter reports back through the IStockAddressView methods below, mainly
        // loadAddressAndShop.
        presenter = new StockAddressPresenter(requireActivity(), this);
        start = System.currentTimeMillis();
        // The home page draws its own header, so the shared navigation bar is hidden.
        navigationController.hideNavigation(true);

        leftText = findViewById(R.id.tv_left_button);
        currentNearStore = findViewById(R.id.tv_current_near_shop);

        // Both fine and coarse location must be granted; without them the presenter is asked for
        // the address list with no location data.
        String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        boolean hasPermission = XXPermissions.isGranted(requireContext(), permission);
        if (hasPermission) {
            // The request runs only when isGranted already returned true, so the callback normally
            // fires at once with all set; its job here is to start the city lookup.
            XXPermissions.with(requireActivity()).permission(permission).request(new OnPermissionCallback() {

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        // CityOperation is created lazily and kept in the field, so repeated
                        // grants reuse the same instance.
                        if (cityOperation == null && getContext() != null) {
                            cityOperation = new CityOperation(getContext());
                        }
                        // The city callback turns the selected city and the last known position
                        // into a LocalInfo for the presenter.
                        cityOperation.permission().setCallback(selectedCity -> {

                            requestStockAddress(selectedCity);
                        });


                    } else {
                        // Partial grant: fall back to an address list request without location.
                        presenter.requestStockAddressList(null, true);
                    }
                }

                // Builds the location payload: the city id is set only when a city was selected,
                // while latitude, longitude and place name always come from the shared
                // LocationHelper object, converted to strings with String.valueOf.
                private void requestStockAddress(@Nullable LocationCityInfo selectedCity) {
                    LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
                    LocalInfo localInfo = new LocalInfo();

                    if (selectedCity != null) {
                        localInfo.setCity_id(selectedCity.city_id);
                    }
                    localInfo.setLatitude(String.valueOf(locationVo.latitude));
                    localInfo.setLongitude(String.valueOf(locationVo.longitude));
                    localInfo.setAdd_detail(locationVo.poi_name);
                    presenter.requestStockAddressList(localInfo, true);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Persists that the user refused location so the choice can be read back from
                    // preferences.
                    SPUtils.getInstance().put("SP_LOCATION_MANUAL_REJECT_KEY", true);
                }
            });
        } else {
            presenter.requestStockAddressList(null, true);
        }

        // Both keys are removed again in onDestroy; onBusEvent dispatches on them.
        BusManager.getDefault().register("refresh_home", this);
        BusManager.getDefault().register("EVENT_REFRESH_HOME_ADDRESS", this);

        // Sizes the header and wires search and scan; it casts the activity to BaseActivity, so
        // the host must be one.
        bindHeader(getActivity(), content);
        topTabLayout = findViewById(R.id.fl_tab_layout);


        findViewById(R.id.button_message).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intentNotify = new Intent(getActivity(), NewMessageCenterActivity.class);
                UserOperation.checkLoginAndIntent(getActivity(), intentNotify);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Opens the address picker, passing the last applied address.
        leftText.setOnClickListener(v -> openStockAddressPage(v));

        ImageView signView = findViewById(R.id.iv_sign);

        signView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppTrackUtils.tracknewSignInButtonClick(getActivity(), "首页位");
                WebViewActivity.push(getActivity(), LeSettingInfo.get().setting.le_sign_url, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The sign-in GIF starts loading 300 ms later, after the first layout work.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ImageHelper.with(getContext()).loadGif(signView, R.drawable.sign_gif_index);

            }
        }, 300);

        BusManager.getDefault().register("EVENT_PUSH_MESSAGE_KEY", homePageFragmentObserver);
        // Read here before any resume-driven request, so requestTitleCategoryWithShip can honour
        // it.
        isHomepageRequestShip = getActivity().getIntent().getBooleanExtra(INTENT_HOMEPAGE_SHIP, false);
        BusManager.getDefault().register("EVENT_HOMEPAGE_HOT_SEARCH_CHAGNED", homePageFragmentObserver); //监听热词变化
        HomePageOperation.requestGuessLikeList(getContext(), new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String apiName, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(apiName, httpContext);
                // Only a response with code 0 is cached; failures leave the guess-you-like cache
                // as it was.
                if (httpContext.code == 0) {
                    GuessLikeListResponse response = (GuessLikeListResponse) httpContext.getResponseObject();
                    GuessLikeCache.INSTANCE.putData(response);
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void openStockAddressPage(View v) {

        Intent intent = new Intent(getActivity(), StockAddressActivity.class);
        intent.putExtra("INTENT_LOCAL_INFO", tempLocalInfo);

        startActivityForResult(intent, RESULT_CITY_SELECT_CODE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private CityOperation cityOperation;

    /**
     * Static so other screens can reuse the same header setup: it resizes the title bar and
     * attaches click handlers to the search and scan buttons found inside contentView.
     */
    public static void bindHeader(Context context, View contentView) {

        View navigationTitleView = contentView.findViewById(R.id.view_navigation_title);

        // The cast needs a BaseActivity context to get the status bar height; any other context
        // throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) context;

        ViewGroup.LayoutParams textTitleLayoutParams = navigationTitleView.getLayoutParams();
        textTitleLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 73 dp plus the status bar plus one pixel; at a density of 3 with a 72 px
        // status bar that gives 219 + 72 + 1 = 292 px.
        textTitleLayoutParams.height = (ViewUtil.dip2px(baseActivity.getContext(), 73) + baseActivity.getStateBarHeight() + 1);
        navigationTitleView.setLayoutParams(textTitleLayoutParams);


        TextView searchView = contentView.findViewById(R.id.tv_search_view);

        ViewHelper.get(context).view(searchView).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppTrackUtils.saveSearchLocation("首页搜索");
                // The search view is passed as a shared element under the key search_view so the
                // search screen can animate from it.
                HashMap<String, View> sharedViews = new HashMap<>();
                sharedViews.put("search_view", v);
                Intent intent = new Intent(context, SearchActivity.class);
                NavigationUtil.navigationTo(context, intent, sharedViews);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ViewHelper.get(context).view(contentView.findViewById(R.id.button_capture)).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The scanner opens only once camera permission is granted; a denial does nothing.
                XXPermissions.with(context).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        NavigationUtil.navigationTo(context, CaptureShoppingActivity.class);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The red dot reflects stored message state on every resume, then the unread listener
        // below can only turn it on, never off.
        findViewById(R.id.view_message).setVisibility(MessageOperation.hasNewMessage(getContext()) ? View.VISIBLE : View.GONE);

        AppTrackUtils.saveFrom(null, null, TextUtils.isEmpty(subTitle) ? null : subTitle);
        XNKFService.Companion.setOnUnReadmsgListener(new XNKFService.UnReadMessage() {
            @Override
            public void onMessageUnRead(String sessionId, int unReadCount) {
                // A count of zero leaves the dot as it is.
                if (unReadCount > 0) {
                    findViewById(R.id.view_message).setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs on each resume but the guard inside lets the network request through only once.
        requestTitleCategoryWithShip();

        // Returning false removes the idle handler after its first run, so the render cost is
        // logged once per resume.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtils.d("---------home", "onRender cost:" + (System.currentTimeMillis() - start));
                return false;
            }
        });
    }

    /**
     * Synchronized guard around the channel request. Trace: with the ship extra true, the first
     * pass clears it and returns; the next pass finds both flags false, sets isHomepageRequested
     * and requests; every later pass returns early.
     */
    private synchronized void requestTitleCategoryWithShip() {
        if (isHomepageRequested || isHomepageRequestShip) {
            isHomepageRequestShip = false;
            return;
        }
        isHomepageRequested = true;
        requestTitleCategory();

    }

    /**
     * Last address applied by loadAddressAndShop; it is also what openStockAddressPage sends to
     * the picker and may be null.
     */
    private LocalInfo tempLocalInfo; //置入当前的门店信息

    /**
     * Shows a progress HUD and fetches categories, navigation style and first-tab modules in one
     * call; success paints the header and loads tab 0, an empty list or a failure replaces the HUD
     * with a view whose click retries this method.
     */
    private void requestTitleCategory() {
        getDialogHUB().showProgress();
        HomePageOperation.requestHomePageCateAndData(getActivity(), new OperationHandler<HomePageModelResponse>() {

            @Override
            public void onCallback(final HomePageModelResponse dataInfo) {
                FragmentActivity activity = getActivity();
                // The response can arrive after the fragment is detached; without an activity no
                // view work is done.
                if (activity == null) {
                    return;
                }
                // No categories means nothing can be shown, so a retry message is shown instead of
                // the tabs.
                if (ObjectUtils.isNull(dataInfo.category_list)) {
                    getDialogHUB().showMessageView("数据为空", new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestTitleCategory();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    return;
                }

                NavigationStyleVo navigation = dataInfo.navigation;
                // A missing navigation block is replaced by a default object so later field reads
                // do not hit null.
                if (navigation == null) {
                    navigation = new NavigationStyleVo();
                }
                final NavigationStyleVo navigationStyleVo = navigation;

                // The category button hands off to the application, which switches the home page
                // to index 1.
                findViewById(R.id.iv_category_button).setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ((LeApplication) getActivity().getApplication()).pushToHomePage(getActivity(), 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // display_style 0 selects the dark-icon header, any other value the white one (see
                // setStyle).
                setStyle(navigationStyleVo.display_style);
                // The background color is applied only when the server string passes checkColor,
                // so a malformed value keeps the layout default.
                if (ColorUtils.checkColor(navigationStyleVo.content_background_color)) {
                    findViewById(R.id.sl_home_content).setBackgroundColor(ColorUtils.parseColor(navigationStyleVo.content_background_color));
                }
                ImageView view_navigation_background = findViewById(R.id.view_navigation_background);
                ImageHelper.with(getContext())
                        .load(navigation.content_background, R.color.le_transparent)
                        .autoInto(view_navigation_background);


                ImageView view_title_background = findViewById(R.id.iv_title_background);
                ImageHelper.with(getContext())
                        .load(navigation.background, R.color.le_transparent).centerCrop(false).into(view_title_background);

                ImageView iv_tab_background = findViewById(R.id.iv_tab_background);
                ImageHelper.with(activity)
                        .load(navigation.category_background, R.color.le_transparent)
                        .into(iv_tab_background);
                String navigationColor = navigation.navigation_color;
                String navigationColorSelect = navigation.navigation_color_select;
                SuspensionVo suspensionVo = dataInfo.suspension;
                // Sets up both floating ads; each accepts null and then shows nothing.
                doInitFloatDragLayout(suspensionVo);

                SuspensionVo suspensionRectangleVo = dataInfo.suspension_rectangle;
                doInitSuspensionRectangleLayout(suspensionRectangleVo);

                needShowSuspensionCircleLayout = suspensionVo != null;
                needShowSuspensionRectangleLayout = suspensionRectangleVo != null;

                final List<HomePageCategory> categoryList = dataInfo.category_list;
                // The tab strip appears only with two or more categories; with a single one it is
                // hidden and no adapter is created.
                if (categoryList.size() > 1) {
                    topTabLayout.setVisibility(View.VISIBLE);
                    RecyclerView tabRecyclerView = findViewById(R.id.rv_title_tab);
                    tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    channelAdapter = new HomeChannelAdapter();
                    channelAdapter.setStyle(navigationColor, navigationColorSelect);
                    tabRecyclerView.setAdapter(channelAdapter);
                    // The first category starts selected, matching the tab 0 load at the end of
                    // this callback.
                    HomePageCategory selectCategory = categoryList.get(0);
                    selectCategory.native_checked = true;
                    channelAdapter.setNewData(categoryList);
                    channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                            SensorsDataAPI.sharedInstance().trackViewAppClick(view);
                            String channel_id = null;
                            String channel_name = null;
                            // Marks only the clicked item as checked and picks its id and name;
                            // show_type 2 takes channel_name, any other type show_name, the same
                            // rule loadHomePageModuleFragment uses.
                            for (int i = 0; i < channelAdapter.getData().size(); i++) {
                                HomePageCategory channel = channelAdapter.getData().get(i);
                                channel.native_checked = (i == position);
                                if (i == position) {
                                    channel_id = channel.category_id;
                                    channel_name = channel.show_type == 2 ? channel.channel_name : channel.show_name;
                                }
                            }
                            AppTrackUtils.trackChannelPageClick(getContext(), channel_id, channel_name);
                            channelAdapter.notifyDataSetChanged();
                            // Tab 0 gets the configured background and the header image; other
                            // tabs get a fixed color literal, applied only when a valid configured
                            // color exists, and hide the header image.
                            if (position == 0) {
                                if (ColorUtils.checkColor(navigationStyleVo.content_background_color)) {
                                    findViewById(R.id.sl_home_content).setBackgroundColor(ColorUtils.parseColor(navigationStyleVo.content_background_color));
                                }
                                view_navigation_background.setVisibility(View.VISIBLE);
                            } else {
                                if (ColorUtils.checkColor(navigationStyleVo.content_background_color)) {
                                    findViewById(R.id.sl_home_content).setBackgroundColor(Color.parseColor("#f3f5f7"));
                                }
                                view_navigation_background.setVisibility(View.GONE);
                            }

                            // Tab switches pass no module list, so only the first load uses the
                            // module data from the response.
                            loadHomePageModuleFragment(categoryList, navigationStyleVo, position, null);
                            final HomeChannelAdapter _adapter = (HomeChannelAdapter) adapter;
                            _adapter.setCheckPosition(position);

                            View suspensionView = findViewById(R.id.rl_suspension_circle_layout);
                            View suspensionRectangleView = findViewById(R.id.rl_suspension_rectangle_layout);
                            // Floating ads belong to tab 0 only; returning there re-shows an ad
                            // only if it was sent and not closed.
                            if (position == 0) {
                                if (needShowSuspensionCircleLayout) {
                                    suspensionView.setVisibility(View.VISIBLE);
                                }
                                if (needShowSuspensionRectangleLayout) {
                                    suspensionRectangleView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (suspensionView.getVisibility() != View.GONE) {
                                    suspensionView.setVisibility(View.GONE);
                                }
                                if (suspensionRectangleView.getVisibility() != View.GONE) {
                                    suspensionRectangleView.setVisibility(View.GONE);
                                }
                            }

                        }
                    });
                } else {
                    topTabLayout.setVisibility(View.GONE);
                }
                // Loads tab 0 with the module list from the response, then dismisses the progress
                // HUD.
                loadHomePageModuleFragment(categoryList, navigationStyleVo, 0, dataInfo.module_list);
                getDialogHUB().dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                // Network failure: shows an error view whose click retries the whole request.
                getDialogHUB().showNotErrorView(new OnClickListener() { // 网络错误
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        requestTitleCategory();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    /**
     * Shows the full-width floating banner when the response has one, otherwise hides it; clicking
     * opens its link in the web view, the close button hides it for this session, and a show event
     * is tracked once on setup.
     */
    private void doInitSuspensionRectangleLayout(SuspensionVo suspensionVo) {
        View view = findViewById(R.id.rl_suspension_rectangle_layout);

        if (suspensionVo == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        ImageView suspensionRectangleImageView = findViewById(R.id.iv_suspension_rectangle);
        ImageHelper
                .with(getContext())
                .load(suspensionVo.getSuspension_img_url(), R.drawable.seat_adv1080x288)
                .fitCenter(true)
                .autoIntoImage(suspensionRectangleImageView);

        // The link is captured once here and reused by the click handler and both tracking calls.
        final String suspensionLink = suspensionVo.getSuspension_link();
        suspensionRectangleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(getContext(), suspensionLink);
                AppTrackUtils.trackAdClick(getContext(), "通栏悬浮", suspensionLink, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View suspensionRectangleCloseImageView = findViewById(R.id.iv_suspension_rectangle_close);
        suspensionRectangleCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the flag stops tab switches from showing the banner again.
                needShowSuspensionRectangleLayout = false;

                findViewById(R.id.rl_suspension_rectangle_layout).setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        AppTrackUtils.trackAdShow(getContext(), "通栏悬浮", suspensionLink, "");
    }

    /**
     * Sets up the draggable floating button: a null value returns at once and leaves the view
     * untouched, otherwise it places the button, wires its link and inflates the image and close
     * button into it.
     */
    private void doInitFloatDragLayout(SuspensionVo suspensionVo) {
        if (suspensionVo == null) {
            return;
        }
        AttachButton attachButton = findViewById(R.id.view_attach_button);
        ViewGroup.LayoutParams layoutParams = attachButton.getLayoutParams();
        // Alignment rules are added only when the button sits in a RelativeLayout; other parents
        // keep their own position.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutParams;
            Boolean isTop = suspensionVo.is_top();
            // A null is_top counts as top, so only an explicit false aligns the button to the
            // bottom.
            if (isTop == null || isTop) {
                relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            attachButton.setLayoutParams(relativeLayout);
        }

        final String suspensionLink = suspensionVo.getSuspension_link();
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(getContext(), suspensionLink);

                AppTrackUtils.trackAdClick(getContext(), "悬浮按钮", suspensionLink, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Inflated with no parent and added to the button at the end, so the image and close
        // button live inside the draggable view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_attach_button_layout, null);

        ImageView imageView = contentView.findViewById(R.id.iv_attach_view);
        ImageHelper
                .with(getContext())
                .load(suspensionVo.getSuspension_img_url(), R.drawable.seat_adv288x231)
                .autoIntoImage(imageView);

        View closeImageView = contentView.findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the flag keeps tab switches from showing the circle layout again after
                // the user closed it.
                needShowSuspensionCircleLayout = false;
                findViewById(R.id.view_attach_button).setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        attachButton.addView(contentView);

        AppTrackUtils.trackAdShow(getContext(), "悬浮按钮", suspensionLink, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address picker with data carries a chosen address.
        if (requestCode == RESULT_CITY_SELECT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            LocalInfo extra = data.getParcelableExtra("RESULT_SELECT_ADDRESS");
            loadAddressAndShop(extra);
        }
    }

    @Override
    public void onBusEvent(String key, @Nullable Object value) {
        // refresh_home reloads content at the response's native_position with no module list, so
        // the child fragment fetches its own data.
        if ("refresh_home".equals(key)) {
            if (value instanceof HomePageModelResponse) {
                HomePageModelResponse response = (HomePageModelResponse) value;
                loadHomePageModuleFragment(response.category_list, response.navigation, response.native_position, null);
            }

        } else if ("EVENT_REFRESH_HOME_ADDRESS".equals(key)) {
            // Values of other types are ignored for both keys.
            if (value instanceof LocalInfo) {
                LocalInfo localInfo = (LocalInfo) value;
                loadAddressAndShop(localInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These unregister the three observers added in onLazyCreate, so the bus no longer calls
        // into a destroyed fragment.
        BusManager.getDefault().unRegister("EVENT_REFRESH_HOME_ADDRESS", this);
        BusManager.getDefault().unRegister("refresh_home", this);
        BusManager.getDefault().unRegister("EVENT_PUSH_MESSAGE_KEY", homePageFragmentObserver);
    }

    //页面配置加载
    private void loadHomePageModuleFragment(List<HomePageCategory> categoryList, final NavigationStyleVo navigationStyleVo, int position, List<HomePageGroupModel> moduleList) {

        // Keeps the strip's highlight in step when the load comes from a bus event rather than a
        // tab click.
        if (channelAdapter != null) {
            channelAdapter.setCheckPosition(position);
        }

        HomePageCategory homePageCategory = categoryList.get(position);

        if (2 == homePageCategory.page_content && !TextUtils.isEmpty(homePageCategory.content_url)) {
            X5WebViewFragment x5WebViewFragment = new X5WebViewFragment();
            x5WebViewFragment.setUrl(homePageCategory.content_url);
            loadRootFragment(R.id.fl_content, x5WebViewFragment);
            return;
        }
        final ModelHomePageFragment modelHomePageFragment = new ModelHomePageFragment();
        modelHomePageFragment.setCallback(new Callback() {
            @Override
            public void callback(boolean isShow) {
                // The child fragment asks to hide (true) or show (false) the tab strip; each case
                // runs only from the opposite state, so repeated calls do nothing.
                View flTabLayout = findViewById(R.id.fl_tab_layout);
                View flContent = findViewById(R.id.fl_content);
                int topHeight = flTabLayout.getHeight();

                if (isShow && flTabLayout.getVisibility() == View.VISIBLE) {
                    // Slides the strip up by its own height over 300 ms, e.g. a 120 px strip ends
                    // at -120, and sets it GONE when the animation ends.
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -topHeight);
                    translateAnimation.setDuration(300);

                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            flTabLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    flTabLayout.startAnimation(translateAnimation);
                } else if (!isShow && (flTabLayout.getVisibility() == View.GONE)) {
                    // The strip is made visible first so the slide from -height down to 0 is
                    // drawn.
                    flTabLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                            Animation.ABSOLUTE, -topHeight, Animation.ABSOLUTE, 0f);
                    translateAnimation.setDuration(300);

                    flTabLayout.startAnimation(translateAnimation);
                }
            }
        });

        modelHomePageFragment.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolledY(int offset) {
                View viewBackground = findViewById(R.id.view_navigation_background);

                // Moves the header background opposite to the scroll: an offset of 120 places it
                // at -120.
                viewBackground.setTranslationY(-offset);
            }
        });

        modelHomePageFragment.setOnExtraScrollListener(new OnExtraScrollListener() {
            @Override
            public void onScrolledY(int offset) {

            }
        });
        String modelId = homePageCategory.category_id;

        modelHomePageFragment.setModelId(modelId);
        Bundle args = new Bundle();
        // The tab position goes to the child through its arguments bundle under FRAGMENT_POSITION.
        args.putInt("FRAGMENT_POSITION", position);
        modelHomePageFragment.setArguments(args);
        String showName = homePageCategory.show_name;

        if (homePageCategory.show_type == 2) {
            showName = homePageCategory.channel_name;
        }
        // Remembered so onResume can report the same channel name as the source.
        subTitle = showName;
        modelHomePageFragment.setTitle(showName);
        if (position == 0) {//是猜你喜欢
            modelHomePageFragment.setGuessYouLike(true);
            modelHomePageFragment.setInitDataList(moduleList);
        }
        modelHomePageFragment.setNavigationController(navigationController);


        // Header data goes to tab 0 only; other tabs get null and show no header.
        modelHomePageFragment.setAdapterHeaderData(position == 0 ? categoryList : null, navigationStyleVo); //直接设置首页的头部数据把配置美化数据可不给其他tab加入头部
        loadRootFragment(R.id.fl_content, modelHomePageFragment);

        AppTrackUtils.trackChannelPageView(getContext(), modelId, showName);
        AppTrackUtils.saveFrom(null, null, showName);

    }

    /**
     * Called when the home tab is tapped again; the first call only clears isFirstLoadView, later
     * calls update the click timestamp through isFastClick.
     */
    @Override
    public void setClickToTop() {
        if (isFirstLoadView) {
            isFirstLoadView = false;
            return;
        }
        isFastClick();
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms passed since the previous call and always
     * records the current time. Example: calls at 1000 and 1300 ms give a 300 ms gap, so false; a
     * third call at 1900 gives 600, so true.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        boolean isAllowClick = diffTime >= MIN_CLICK_DELAY_TIME;
        return isAllowClick;
    }

    /**
     * Picks one of two icon and color sets: style 0 uses index 0 of every array, any other value,
     * e.g. 2, uses index 1.
     */
    public void setStyle(int style) {
        TextView searchView = findViewById(R.id.tv_search_view);
        ImageView messageButton = findViewById(R.id.button_message);
        TextView messageView = findViewById(R.id.view_message);
        ImageView captureButton = findViewById(R.id.button_capture);
        ImageView categoryButton = findViewById(R.id.iv_category_button);

        // Each array is ordered as the style 0 resource, then the other style's resource; a new
        // header element needs both entries.
        int[] localTextColorIds = new int[]{R.color.le_color_text_primary, R.color.le_color_white};
        int[] localArrowDrawablesId = new int[]{R.drawable.n_shop_icon_arrow_r_bl, R.drawable.n_shop_icon_arrow_r_w};
        int[] localLeftDrawables = new int[]{R.drawable.index_icon_loc_bl, R.drawable.index_icon_loc};
        int[] searchViewBackgrounds = new int[]{R.drawable.shape_circular_solid_ligth_gray_3, R.drawable.shape_circular_solid_ligth_white};
        int[] messageButtonBackgrounds = new int[]{R.drawable.navbar_message, R.drawable.navbar_message01};
        int[] messageViewBackgrounds = new int[]{R.drawable.shape_round_red, R.drawable.shape_round_yellow};
        int[] captureButtonBackgrounds = new int[]{R.drawable.navbar_scan_b, R.drawable.navbar_scan_w};
        int[] categoryButtonBackgrounds = new int[]{R.drawable.index_tab_classify01, R.drawable.index_tab_classify};

        int styleIndex = style == 0 ? 0 : 1;

        leftText.setTextColor(getResources().getColor(localTextColorIds[styleIndex]));
        leftText.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(localLeftDrawables[styleIndex]),
                null,
                getResources().getDrawable(localArrowDrawablesId[styleIndex]),
                null);
        searchView.setBackgroundResource(searchViewBackgrounds[styleIndex]);
        messageButton.setImageResource(messageButtonBackgrounds[styleIndex]);
        messageView.setBackgroundResource(messageViewBackgrounds[styleIndex]);
        captureButton.setImageResource(captureButtonBackgrounds[styleIndex]);
        categoryButton.setImageResource(categoryButtonBackgrounds[styleIndex]);
    }

    /**
     * Bus observer for push messages and hot search changes; it reaches the fragment's views
     * through the outer instance.
     */
    private class HomePageFragmentObserver implements BusEventObserver {

        @Override
        public void onBusEvent(String key, Object value) {
            if ("EVENT_PUSH_MESSAGE_KEY".equals(key)) {
                // Only the string value 1 shows the dot; other values leave it unchanged.
                if ("1".equals(value)) {
                    findViewById(R.id.view_message).setVisibility(View.VISIBLE);
                }
            } else if ("EVENT_HOMEPAGE_HOT_SEARCH_CHAGNED".equals(key)) {
                // The search hint is updated only while the fragment still has a view.
                if (getView() != null) {
                    updateHotKeySearch(getView());
                }
            }
        }
    }

    /**
     * Static so any screen with the same search view can reuse it: sets the hint from the hot
     * search word held by MainActivity, or a fixed fallback when none is loaded.
     */
    public static void updateHotKeySearch(View contentView) {

        TextView searchView = contentView.findViewById(R.id.tv_search_view);
        if (MainActivity.hotSearch == null) {
            searchView.setHint("搜索星禾商品");
        } else {
            searchView.setHint(MainActivity.hotSearch.search_display);
        }
    }

    /**
     * The presenter's loading, search and list callbacks are left empty here; this screen acts
     * only on loadAddressAndShop.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void loadSearchAddressResult(@Nullable List<Tip> list) {

    }

    @Override

    public void loadAddressAndShop(@Nullable LocalInfo localInfo) {
        if (localInfo != null) {
            CitiesHelper.saveCurrentCity2CacheFromLocalAddress(requireActivity(), localInfo);


            // An empty address detail shows a prompt to choose an address instead of a blank
            // label.
            if (TextUtils.isEmpty(localInfo.getAdd_detail())) {
                leftText.setText("请选择地址");
            } else {
                leftText.setText(localInfo.getAdd_detail());
            }

            // The shop line is hidden when no shop name came back.
            if (TextUtils.isEmpty(localInfo.getShop_name())) {
                currentNearStore.setVisibility(View.GONE);
            } else {
                currentNearStore.setVisibility(View.VISIBLE);
                currentNearStore.setText(String.format("当前：%s", localInfo.getShop_name()));
            }


        }
        this.tempLocalInfo = localInfo;
        // Posted after tempLocalInfo is set so listeners refreshing on this event see the new
        // address.
        BusManager.getDefault().postEvent("EVENT_REFRESH_HOME", null);
    }

    @Override
    public void loadContentList(@Nullable List<StockAddressVo> storeList) {

    }

    /**
     * Compares the located city with the cached current city and offers to switch; it returns
     * early on no location, isCitySelectPush, no cached city or no server city list.
     */
    private void checkLocationChanged(LocationHelper.LocationVo locationVo) {
        if (!ObjectUtils.isNotNull(locationVo) || isCitySelectPush) {
            return;
        }
        LocationCityInfo currentCity = CitiesHelper.getCurrentCityFromCache(getActivity());
        if (ObjectUtils.isNull(currentCity)) {
            return;
        }

        List<LocationCityInfo> cityList = CitiesHelper.getSeverCityList(getActivity());
        if (ObjectUtils.isNull(cityList)) {
            return;
        }

        LocationCityInfo findCityInfo = null;
        // Matches by exact city name against the server list; the first match wins.
        for (LocationCityInfo info : cityList) {//找真实的对应的地址
            if (info.city_name.equals(locationVo.city)) {
                findCityInfo = info;
                break;
            }
        }

        // The prompt appears only when the located city is on the server list and differs by name
        // from the current one; No just closes the dialog.
        if (ObjectUtils.isNotNull(findCityInfo) && !findCityInfo.city_name.equals(currentCity.city_name)) {
            final LocationCityInfo finalFindCityInfo = findCityInfo;
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "当前城市与选择城市不一致，是否切换？", null);
            builder.setPositiveButton("是", new AlertDialog.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    setCurrentCity(finalFindCityInfo);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("否", null);
            builder.show();
        }

    }

    /**
     * Resolves and applies a city in order: the given city is saved, then the cache is reread; if
     * it is empty the located city name is looked up, and if that fails the default area id and
     * name are used.
     */
    private void setCity(LocationCityInfo city) {
        if (getContext() == null) {
            return;
        }
        if (city != null) {
            CitiesHelper.saveCurrentCity2Cache(getContext(), city);
        }

        city = CitiesHelper.getCurrentCityFromCache(getContext());
        LocationHelper.LocationVo tempLocationVo = LocationHelper.getInstance().locationObject;

        String shouldBeCityName = tempLocationVo.city; //定位的可能是
        if (city == null && !TextUtils.isEmpty(shouldBeCityName)) {
            city = CitiesHelper.Instance.getCityInfo(getContext(), shouldBeCityName);
        }

        if (city == null) {
            city = new LocationCityInfo(String.valueOf(Constant.Location.DEFAULT_AREA_ID), Constant.Location.DEFAULT_CITY_NAME);
        }
        CitiesHelper.saveCurrentCity2Cache(getContext(), city);
        setCurrentCity(city);

    }

    /**
     * Saves the city as current and shows its name in the address label, making the label visible
     * if it was hidden.
     */
    public void setCurrentCity(LocationCityInfo city) {

        CitiesHelper.saveCurrentCity2Cache(getContext(), city);
        String cityName = city.city_name;
        ViewUtil.setViewVisibility(View.VISIBLE, leftText);
        ViewHelper.get(getActivity()).view(leftText).text(cityName);
    }
}
