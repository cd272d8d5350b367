/*
 * Hosts the app's bottom tab bar of five tabs and lazily creates and caches one fragment per tab
 * (home, classify, activity, shopping cart, personal center). onCreate starts a cart count request
 * and handles the launch intent's extras. It then asks the server for a function list, and that
 * list decides whether tabs draw server images or local selector icons. The bar is built only
 * inside that callback, through initBottomTableHost. Each tab selection runs through a
 * TableHostItemUiCreator and then clickTab. A bus observer, registered in onCreate and
 * unregistered in onDestroy with the same keys, keeps the cart badge and the main topic name
 * current.
 */
package com.dorvino.pelvavik.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.AdHomeHelper;
import com.dorvino.pelvavik.comm.helper.LeUpdateHelper;
import com.dorvino.pelvavik.comm.helper.PrivacyAgreementHelper;
import com.dorvino.pelvavik.comm.operation.HomePageOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.utils.SopUtils;
import com.dorvino.pelvavik.model.PushMessageVo;
import com.dorvino.pelvavik.model.UserCenterBoxVo;
import com.dorvino.pelvavik.model.response.ShoppingCartGetCountResponse;
import com.dorvino.pelvavik.model.response.UserCenterBoxResponse;
import com.dorvino.pelvavik.module.ModuleManager;
import com.dorvino.pelvavik.ui.activity.debug.DebugActivity;
import com.dorvino.pelvavik.ui.activity.other.ActionCodeDialog;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.HomePageFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.LeActivityNativeFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.LeActivityWebViewFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.PersonalCenterFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.TabClassifyFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.route.Router;
import com.dalsaza.libs.core.comm.hotfix.HotFixProtecter;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.ChannelUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.helper.DebugHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.interfaces.ClickTopHandler;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.utils.HttpDownloader;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.config.Constant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.LeSetting;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.List;
import java.util.Random;

import kotlin.Unit;

/**
 * 主视图Activity
 */
@Router("homepage")
public class MainActivity extends BaseTableHostActivity {

    /**
     * Read once by activityExtArgs. When it is non-empty, a WebViewActivity opens with it and the
     * field is set back to null, so a later intent does not reopen the same ad. It is static, so
     * it must be set before the intent is handled.
     */
    public static String homepage_ad_url;

    /**
     * A single instance serves every bus key registered in onCreate. A key with no case in the
     * switch below is ignored.
     */
    private class MainActivityObserver implements BusEventObserver {

        @Override
        public void onBusEvent(String eventKey, Object object) {
            switch (eventKey) {
                case "EVENT_SHOPPINGCART_COUNT_CHANGED":
                    // Posters of this key must send an Integer, because any other payload type
                    // fails this cast.
                    Integer count = (Integer) object;
                    // Badge index 3 is the shopping cart tab, the same index
                    // getSelectFragmentInterface uses for RootShoppingCartFragment. The raw count
                    // is converted by getShoppingCartDisplayCount before it is shown.
                    setBottomMessage(3, ShoppingCartOperation.getShoppingCartDisplayCount(count));
                    break;
                case "EVEN_MAIN_TOPIC_NAME":
                    // A null payload keeps the previous topic name instead of clearing it.
                    if (object != null) {
                        mainTopic = (String) object;
                    }
                    break;
            }
        }

    }

    /**
     * Extra read by activityExtArgs. A value of 0 or more selects that tab, and the default of -1
     * leaves the selection unchanged.
     */
    public static final String BUNDLE_HOMEPAGE_INDEX = "native_bundle_homepage_index";
    //启动首页并打开相应的链接
    public static final String BUNDLE_HOMEPAGE_INTENT = "BUNDLE_HOMEPAGE_INTENT";
    /**
     * This constant is both the extra's key and the exact value the extra must hold for the
     * register-success steps to run.
     */
    public static final String BUNDLE_HOMEPAGE_REGISTER_SUCCESS = "REGISTER_SUCCESS";
    private MainActivityObserver observer;
    /**
     * Cache of tab fragments indexed by tab position. It is filled on demand, so switching back to
     * a tab reuses its existing instance and state.
     */
    private BaseFragment[] fragments;
    /**
     * Local selector drawables, one per tab. Its length is the tab count reported by
     * getTableHostCount, and each entry is the fallback image whenever a server icon is missing or
     * fails to load.
     */
    private int[] icons;
    /**
     * Last selected tab. It is written by clickTab and by an index extra in activityExtArgs.
     */
    private int currentSelectPosition = 0;
    /**
     * Position 0 for home and 4 for personal match cases 0 and 4 of getSelectFragmentInterface.
     */
    public static int HOME_ICON_POSITION = 0;
    private int PERSONAL_ICON_POSITION = 4;
    /**
     * Keyword picked at random by updateHotSearch. If the settings hold no keywords, it keeps
     * whatever value it had before.
     */
    public static LeSetting.HotSearch hotSearch;

    /**
     * Callback given to SopUtils after registration. The dialog opens only when the code address
     * is non-empty, and the code type is set to 3 before the dialog is built.
     */
    private Unit showActionCodeDialog(ActionCodeVo vo) {
        if (vo != null && !TextUtils.isEmpty(vo.getCode_address())) {
            vo.setCode_type(3);
            ActionCodeDialog.Companion.newInstance(vo).show(getSupportFragmentManager(), "DIALOG_ACTION_CODE_TAG");
        }
        return null;
    }

    /**
     * Passed as a Kotlin function to DebugHelper.tryOpen, which decides whether to invoke it.
     */
    private Unit openDebugActivity() {
        pushActivity(DebugActivity.class);
        return Unit.INSTANCE;
    }

    /**
     * Both creators call this as clickTab(newPosition, previousPosition), so inside this method
     * lastSelectPosition holds the newly selected tab. That tab is written to the in-memory cache
     * under CACHE_MAIN_POSITION_KEY and into currentSelectPosition before any tab-specific step
     * runs.
     */
    private void clickTab(int lastSelectPosition, int selectPosition) {
        CacheMemoryStaticUtils.put("CACHE_MAIN_POSITION_KEY", lastSelectPosition);
        currentSelectPosition = lastSelectPosition;
        for (int i = 0; i < this.fragments.length; i++) {
            // Both values match only when the same tab is tapped again, for example (3, 3) after
            // tapping the cart twice. Only then is a fragment that implements ClickTopHandler
            // asked to scroll to its top.
            if (lastSelectPosition == i && selectPosition == i) {
                //重复点击显示到顶部
                if (fragments[i] instanceof ClickTopHandler) {
                    ((ClickTopHandler) fragments[i]).setClickToTop();
                    // Only one index can equal both values, so the break just ends the loop early
                    // once the scroll request is sent.
                    break;
                }
            }
        }
        if (PERSONAL_ICON_POSITION == lastSelectPosition) {

            // A forced login happens only when the A/B flag "der_login" is on and TokenOperation
            // reports no login. The extra with the same name is passed to LoginActivity along with
            // the request.
            if (TestABUtil.getTestInBooleanFlag(getContext(), "der_login")) {
                //开关开启并且是未登录的状态
                if (!TokenOperation.isLogin(this)) {
                    //强制跳转到登录页
                    Intent intent = new Intent();
                    intent.putExtra("der_login", true);
                    NavigationUtil.navigationTo(this, LoginActivity.class, intent);
                }
            }

        }
        // 当点击首页时刷新下热搜关键字
        if (HOME_ICON_POSITION == lastSelectPosition) {
            // The keyword is re-picked on every selection of the home tab, repeat taps included.
            updateHotSearch();
        }

        // Selecting tab 2 gives developers, as judged by DebugHelper.isDeveloper, a path to
        // DebugActivity. Other users skip this step.
        if(lastSelectPosition ==2){
            DebugHelper debugHelper = DebugHelper.Companion.getInstance();
            if(debugHelper.isDeveloper()){
                debugHelper.tryOpen(this::openDebugActivity);
            }
        }
    }


    /**
     * Returns the cached fragment for a tab and creates it on first use. The array is allocated
     * with five slots, so an index outside 0 to 4 matches no case and throws at the final array
     * access.
     */
    private BaseFragment getSelectFragmentInterface(final int index) {
        if (this.fragments == null) {
            this.fragments = new BaseFragment[5];
        }

        switch (index) {
            case 0:
                if (fragments[index] == null) {
                    fragments[index] = new HomePageFragment();
                }
                break;
            case 1:
                if (fragments[index] == null) {
                    fragments[index] = new TabClassifyFragment();
                }
                break;
            case 2:
                if (fragments[index] == null) {
                    // The kind of fragment for tab 2 is fixed when it is first created. An
                    // activity_type of 1 gives the native fragment, and any other value gives a
                    // web view loading activity_url. A later settings change does not replace a
                    // fragment that already exists.
                    int activity_type = LeSettingInfo.get().setting.home_page_activity_info.activity_type;
                    if (activity_type == 1) {
                        fragments[index] = new LeActivityNativeFragment();
                        fragments[index].setUserVisibleHint(true);
                    } else {
                        fragments[index] = new LeActivityWebViewFragment();
                        String url = LeSettingInfo.get().setting.home_page_activity_info.activity_url;
                        ((LeActivityWebViewFragment) fragments[index]).setUrl(url);
                    }
                }
                break;
            case 3:
                if (fragments[index] == null) {
                    fragments[index] = new RootShoppingCartFragment();
                }
                break;
            case 4:
                if (fragments[index] == null) {
                    fragments[index] = new PersonalCenterFragment();
                }
                break;
        }

        return fragments[index];
    }

    private void resetBottomViewSize(int lastSelectPosition, int selectPosition, ImageView lastImageView, ImageView selectImageView) {
    }

    /**
     * 服务器控制底部backgroud
     */
    private void setCustomBottomUi(final List<UserCenterBoxVo> functions, int position_selected, int lastSelectPosition, View child, View lastChild) {
        // Used only by the server-driven creator. Entry 0 of each function's url list is the
        // selected image and entry 1 is the unselected one. The tab being left goes back to its
        // entry 1 image, and then the new tab gets its entry 0 image or the baby image.
        final ImageView selectImageView = child.findViewById(R.id.iv_icon);
        final ImageView lastImageView = lastChild == null ? null : lastChild.findViewById(R.id.iv_icon);
        String bg_path = BabyHelper.getBabyImg(getContext());
        // The baby image applies only when its dress status is on and a stored image path exists.
        // It then replaces the personal tab's icon with a circular crop.
        boolean showBabyDress = BabyHelper.getBabyDressStatus(getContext()) && ObjectUtils.isNotNull(bg_path);
        resetBottomViewSize(lastSelectPosition, position_selected, lastImageView, selectImageView);

        // The reset is skipped when there is no previous tab or the same tab was tapped again, so
        // a repeat tap keeps the selected image.
        if (lastChild != null && lastChild != child) {
            final ImageView lastTab = lastChild.findViewById(R.id.iv_icon);
            // checkSafe with index 1 guards get(1). A url list with fewer than two entries falls
            // to the else branch, which shows the tab's local icon through ImageHelper.
            if (ArrayUtil.checkSafe(functions.get(lastSelectPosition).url, 1)) {
                Glide.with(getContext()).load(functions.get(lastSelectPosition).url.get(1)).asBitmap().placeholder(icons[lastSelectPosition]).error(icons[lastSelectPosition]).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ViewGroup.LayoutParams params = lastTab.getLayoutParams();
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int dp2px38 = SizeUtils.dp2px(38);
                        int dp2px58 = SizeUtils.dp2px(58);
                        // Only the bitmap height picks the square size: taller than 38dp gives
                        // 58dp, otherwise 38dp. At a density of 3, 38dp is 114px, so a 150px-high
                        // image is shown at 174px square and a 100px one at 114px.
                        int target = height > dp2px38 ? dp2px58 : dp2px38;
                        params.width = target;
                        params.height = target;
                        lastTab.setLayoutParams(params);
                        // SimpleTarget does not bind to a view, so the bitmap and the new size are
                        // applied to the ImageView here by hand.
                        lastTab.setImageBitmap(resource);
                    }
                });
            } else {
                ImageHelper.with(getActivity()).load("error", icons[lastSelectPosition]).into(lastTab);
            }
        }

        // The baby image takes priority over the server image for the personal tab. Without it,
        // the checkSafe for index 0 decides between the server image and the local icon.
        if (showBabyDress && position_selected == PERSONAL_ICON_POSITION) {
            ImageHelper.with(getActivity()).load(bg_path, R.drawable.bg_transparent_place_holder).transform(new GlideCircleTransform(getContext())).into(selectImageView);
        } else if (ArrayUtil.checkSafe(functions.get(position_selected).url, 0)) {
            Glide.with(getContext()).load(functions.get(position_selected).url.get(0)).asBitmap().placeholder(icons[position_selected]).error(icons[position_selected]).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ViewGroup.LayoutParams params = selectImageView.getLayoutParams();
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int dp2px38 = SizeUtils.dp2px(38);
                    int dp2px58 = SizeUtils.dp2px(58);
                    // Same height rule as for the previous tab: above 38dp gives a 58dp square,
                    // otherwise a 38dp square.
                    int target = height > dp2px38 ? dp2px58 : dp2px38;
                    params.width = target;
                    params.height = target;
                    selectImageView.setLayoutParams(params);
                    selectImageView.setImageBitmap(resource);
                }
            });
        } else {
            ImageHelper.with(getActivity()).load("error", icons[position_selected]).into(selectImageView);
        }
    }

    /**
     * 这里刷新下热搜关键字
     */
    private void updateHotSearch() {
        // Picks a uniform random keyword from the settings. With four keywords, nextInt(4) returns
        // an index from 0 to 3.
        LeSetting.HotSearch[] hotSearches = LeSettingInfo.get().setting.hot_search;
        if (hotSearches != null && hotSearches.length > 0) {
            Random random = new Random();
            int i = random.nextInt(hotSearches.length);
            hotSearch = hotSearches[i];
        }
        // The event is posted even when no keyword was picked, so listeners may read an unchanged
        // hotSearch.
        BusManager.getDefault().postEvent("EVENT_HOMEPAGE_HOT_SEARCH_CHAGNED", Boolean.TRUE);
    }

    /**
     * Called from onCreate with the launch intent and from onNewIntent. The blocks below are
     * independent, so one intent can carry a push message, a link, a tab index and the register
     * flag together.
     */
    public void activityExtArgs(Intent intent) {
        if (intent == null) {
            return;
        }
        PushMessageVo message = (PushMessageVo) intent.getSerializableExtra(Constant.BUNDLE_PUSH_KEY);
        if (message != null) {
            //清楚消息状态
            MessageOperation.getInstance().setUserMsgStatus(this, message.msg_kind);
            MessageOperation.updateMessageStatus(this, message.msg_kind, "0");
            //推送点击跟踪
            AppTrackUtils.trackPushClicked(getContext(), message.title, message.content, message.action_char, null);
            // The push action string goes through the same UrlParser routing as deep links.
            UrlParser.getInstance().parser(this, message.action_char);
        }

        String url = intent.getStringExtra(BUNDLE_HOMEPAGE_INTENT);

        if (!TextUtils.isEmpty(url)) {
            // Before routing, the link gets a parameter under INTENT_PRODUCT_FROM_MODULE_BUNDLE
            // that marks where it came from.
            url = UrlUtil.appendParams(url, "INTENT_PRODUCT_FROM_MODULE_BUNDLE", "下载app");
            UrlParser.getInstance().parser(MainActivity.this, url);
        }

        int index = intent.getIntExtra(BUNDLE_HOMEPAGE_INDEX, -1);
        if (index >= 0) {
            currentSelectPosition = index;
            // Selecting through checkTableHost runs the same creator callbacks as a tap, so
            // clickTab also runs for this index.
            checkTableHost(index);
            //拿到数据额外的值时，在销毁之前，如果再次重复返回的话就保持前一个index 状态
            getIntent().removeExtra(BUNDLE_HOMEPAGE_INDEX);
        }

        String registerSuccess = intent.getStringExtra(BUNDLE_HOMEPAGE_REGISTER_SUCCESS);
        // On register success, three steps run in this order: the staff dialog lookup, the
        // register ad, and any scheme URL cached earlier under CACHE_REGISTER_SCHEME_URL.
        if (!TextUtils.isEmpty(registerSuccess) && BUNDLE_HOMEPAGE_REGISTER_SUCCESS.equals(registerSuccess)) {
            SopUtils.getDialogInfoByStaffId(this, (vo) -> {
                return showActionCodeDialog(vo);
            }, 1, null, null);

            AdHomeHelper.get().showRegisterAd(this);

            String schemeUrl = (String)CacheMemoryStaticUtils.get("CACHE_REGISTER_SCHEME_URL");
            if(ObjectUtils.isNotNull(schemeUrl)){
                UrlParser.getInstance().parser(getContext(), schemeUrl);
            }
        }

        // Runs after the other extras on every call. The ad opens with title and share enabled,
        // and the field is then cleared so it shows once.
        if(!TextUtils.isEmpty(homepage_ad_url)){
            Intent data = new Intent();
            data.putExtra("url", homepage_ad_url);
            data.putExtra("quickOpen", "true");
            data.putExtra("title", true);
            data.putExtra("share", true);
            NavigationUtil.navigationTo(getContext(), WebViewActivity.class, data);
            homepage_ad_url = null;
        }
    }

    @Override
    public void finishWebView() {
        // The base class finishes its own web view first, and then the current tab fragment gets
        // the same call if it is a BaseFragment.
        super.finishWebView();
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).finishWebView();
        }
    }

    /**
     * 底部Tab Table
     */
    @Override
    protected int getTableHostCount() {
        // Depends on icons, which onCreate assigns before super.onCreate, so it is set before the
        // base class can ask for the count.
        return this.icons.length;
    }

    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Time of the back press that showed the exit toast. It starts at 0, which means no press has
     * happened yet.
     */
    private long lastTime = 0;

    @Override
    protected boolean onPressBackMenu() {
        // The current fragment may consume back first. If it does not, a press with no earlier
        // press, or more than 1000ms after the last one, shows the toast and is consumed. Presses
        // at 0ms and 800ms reach the else branch, while presses at 0ms and 1500ms show the toast
        // twice.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFrameFragment) {
            boolean isTouch = ((BaseFrameFragment) fragment).onPressBackMenu();
            LogUtils.i("frame", "currentFragment: " + fragment.getClass().getName());
            if (isTouch) {
                return true;
            }

            if (lastTime == 0 || (System.currentTimeMillis() - lastTime) > 1000) {
                lastTime = System.currentTimeMillis();
                ToastUtils.showMessage(this, "再按一次退出应用");
                return true;
            } else {
                // On the second press, location updates stop, and the fragment's false result is
                // returned so this method does not consume the press. A fragment that is not a
                // BaseFrameFragment goes straight to the base handling.
                LocationHelper.getInstance().stop();
                return isTouch;
            }
        }

        return super.onPressBackMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFitSystemBar(true);
        // Assigned before super.onCreate because getTableHostCount reads icons.length.
        this.icons = new int[]{R.drawable.homepage_table1_selector, R.drawable.homepage_table2_selector, R.drawable.homepage_table3_selector, R.drawable.homepage_table4_selector, R.drawable.homepage_table5_selector};

        super.onCreate(savedInstanceState);
        AdHomeHelper.get().showAd(this);
        PrivacyAgreementHelper.INSTANCE.requestPrivacyAgreement(this);
        HttpDownloader.isDownLoadVideo(this);
        navigationController.hideLeftButton();

        observer = new MainActivityObserver();

        // This instance reports the count in both callbacks. The request itself is sent through a
        // separate ShoppingCartOperation. A failed request reports 0, so the badge is reset.
        final ShoppingCartOperation operation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
        new ShoppingCartOperation(new ShoppingCartUrlProvider()).notifyShoppingCartCount(this, new LeRequestListener() {
            @Override
            public void onRequestFailed(@NonNull String sourceTag, @NonNull HttpContext httpContext) {
                operation.notifyCartNumberChanged(MainActivity.this.getContext(), 0);
            }

            @Override
            public void onRequestSuccess(@NonNull String sourceTag, @NonNull HttpContext httpContext) {
                ShoppingCartGetCountResponse response = (ShoppingCartGetCountResponse) httpContext.getResponseObject();
                // A cart_id of 0 clears the stored cart id, and any other value saves it.
                // Afterwards, num is passed to notifyCartNumberChanged.
                if (response.body.cart_id == 0) {
                    ShoppingCartOperation.ShoppingCartProvider.clearCartId(MainActivity.this.getActivity(), 1);
                } else {
                    ShoppingCartOperation.ShoppingCartProvider.saveCartId(MainActivity.this.getActivity(), response.body.cart_id, 1);
                }
                int shoppringCartCount = response.body.num;
                operation.notifyCartNumberChanged(MainActivity.this.getContext(), shoppringCartCount);
            }
        });

        // The launch intent's extras are handled after the cart request has started and before the
        // bottom bar exists.
        activityExtArgs(getIntent());

        HotFixProtecter.setHotfixStep(this, 3);

        // No tab bar exists until this callback runs. If the list under key "1004" passes
        // ObjectUtils.isNotNull, server-driven tabs are used; otherwise the default creator from
        // onTabHostUICreator is used.
        HomePageOperation.requestFunctionalList(getActivity(), new BaseRequestOperation.OperationListener<UserCenterBoxResponse>() {
            @Override
            public void onCallBack(UserCenterBoxResponse response) {
                // setCustomBottomUi and the creator call functions.get(position) for each tab, so
                // the list needs at least as many entries as there are tabs.
                final List<UserCenterBoxVo> functions = response.functional_list.get("1004");
                BaseTableHostActivity.TableHostItemUiCreator creator;
                if (ObjectUtils.isNotNull(functions)) {
                    //自定义逻辑
                    creator = new TableHostItemUiCreator() {
                        @Override
                        public View onItemCreate(LayoutInflater layoutInflater, int position) {
                            return layoutInflater.inflate(R.layout.activity_homepage_nativation_bottom_image_button, null);
                        }

                        @Override
                        public void onItemSelect(int position_selected, int lastSelectPosition, View child, View lastChild) {
                            setCustomBottomUi(functions, position_selected, lastSelectPosition, child, lastChild);
                            // The new tab is passed first, which is the order clickTab expects.
                            clickTab(position_selected, lastSelectPosition);
                        }

                        @Override
                        public BaseFragment onItemSelectAndReplaceFragment(int position_selected, int lastSelectPosition, View child, View lastChild) {
                            ImageView imageView = child.findViewById(R.id.iv_icon);
                            // When a tab's fragment is shown, its entry 1 image is loaded if
                            // present; otherwise its local icon is loaded.
                            if (ArrayUtil.checkSafe(functions.get(position_selected).url, 1)) {
                                ImageHelper.with(getActivity()).load(functions.get(position_selected).url.get(1), icons[position_selected]).into(imageView);
                            } else {
                                ImageHelper.with(getActivity()).load("error", icons[position_selected]).into(imageView);
                            }

                            return getSelectFragmentInterface(position_selected);

                        }
                    };
                    // The bar background comes only from the first function's bgimg, with
                    // nav_linebg as the placeholder.
                    String bgimg = functions.get(0).bgimg;
                    ImageView iv_bottom_bg = (ImageView) findViewById(R.id.iv_bottom_bg);
                    View iv_bottom_line = findViewById(R.id.iv_bottom_line);
                    // The divider line is shown only when there is no server background image,
                    // and hidden when one is given.
                    ViewUtil.setViewVisibility(TextUtils.isEmpty(bgimg)?View.VISIBLE:View.GONE,iv_bottom_line);
                    ImageHelper.with(getActivity()).load(bgimg, R.drawable.nav_linebg).centerCrop(false).into(iv_bottom_bg);
                } else {
                    creator = onTabHostUICreator();
                }
                initBottomTableHost(creator, false);
                // The cart badge is seeded from the locally stored count as soon as the bar
                // exists, before any bus update arrives.
                setBottomMessage(3, ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(getActivity()));
            }
        });
        // Registration comes after the network requests are started. onDestroy unregisters these
        // same three keys with the same observer.
        BusManager.getDefault().register("EVENT_SHOPPINGCART_COUNT_CHANGED", observer);
        BusManager.getDefault().register("EVENT_LOCATION_CHANGED", observer);
        BusManager.getDefault().register("EVEN_MAIN_TOPIC_NAME", observer);

        //加入宝宝专区
        if (TestABUtil.getTestInBooleanFlag(getContext(), "isBabyZone" ,false)) {
            // Opens the baby zone web page at startup only when the A/B flag isBabyZone, which
            // defaults to false, is on.
            WebViewActivity.pushBusUrl(this, "https://m.mall.example/scyh/index");
        }
        new ModuleManager().moduleInstall(this);

        LeUpdateHelper.update(this);

        //第三方渠道下载
        if (!TextUtils.isEmpty(ChannelUtil.getChannel(this)) && SPUtils.getInstance().getBoolean("isFirstLaunch", true)) {
            // The download is tracked only when a channel is set and SPUtils still holds
            // isFirstLaunch as true (its default). The flag is then stored as false, so this runs
            // once.
            AppTrackUtils.trackAppDownload(this, ChannelUtil.getChannel(this), AppUtils.getAppVersion(this));
            SPUtils.getInstance().put("isFirstLaunch", false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_SHOPPINGCART_COUNT_CHANGED", observer);
        BusManager.getDefault().unRegister("EVENT_LOCATION_CHANGED", observer);
        BusManager.getDefault().unRegister("EVEN_MAIN_TOPIC_NAME", observer);
        // Dismisses the home ad opened by showAd in onCreate.
        AdHomeHelper.get().dismiss();
    }


    @Override
    protected TableHostItemUiCreator onTabHostUICreator() {
        // Default creator used when the server sends no function list. It shows the local selector
        // icons and hides the text titles.
        return new TableHostItemUiCreator() {
            @Override
            public View onItemCreate(LayoutInflater layoutInflater, int position) {
                return layoutInflater.inflate(R.layout.activity_homepage_navigation_bottom_button, null);
            }

            @Override
            public void onItemSelect(int position_selected, int lastSelectPosition, View child, View lastChild) {
                final ImageView selectImageView = child.findViewById(R.id.imageview_icon);
                String bg_path = BabyHelper.getBabyImg(getContext());
                boolean showBabyDress = BabyHelper.getBabyDressStatus(getContext()) && ObjectUtils.isNotNull(bg_path);
                resetBottomViewSize(lastSelectPosition, position_selected,
                        lastChild == null ? null : (ImageView) lastChild.findViewById(R.id.imageview_icon)
                        , selectImageView);

                // The previous tab goes back to its local icon in a 38dp-high row. This also runs
                // on a repeat tap of the same tab.
                if (lastChild != null) {
                    final ImageView image = lastChild.findViewById(R.id.imageview_icon);
                    int dp38 = ViewUtil.dip2px(getActivity(), 38);
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    image.setImageResource(icons[lastSelectPosition]);
                    lastChild.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp38, 1f));

                }

                // Only the personal tab with the baby image active grows to a 58dp row and shows
                // the circular baby picture, with index_baby_userpic as the placeholder.
                if (showBabyDress && position_selected == PERSONAL_ICON_POSITION) {
                    int dp58 = ViewUtil.dip2px(getActivity(), 58);
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) selectImageView.getLayoutParams();
                    rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp58, 1f));
                    ImageHelper.with(getActivity()).load(bg_path, R.drawable.index_baby_userpic).transform(new GlideCircleTransform(getContext())).into(selectImageView);
                }
                // The new tab is passed first, matching the server-driven creator.
                clickTab(position_selected, lastSelectPosition);
            }

            @Override
            public BaseFragment onItemSelectAndReplaceFragment(int position_selected, int lastSelectPosition, View child, View lastChild) {
                TextView textTitleView = child.findViewById(R.id.textview_title);
                // The title text is hidden, so each tab shows only its icon.
                textTitleView.setVisibility(View.GONE);
                ImageView imageView = child.findViewById(R.id.imageview_icon);
                imageView.setImageResource(icons[position_selected]);
                return getSelectFragmentInterface(position_selected);
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the extras again when an existing instance receives a new intent.
        activityExtArgs(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume picks a new keyword and posts the hot search event.
        updateHotSearch();
    }

    /** 购物车 tab 的选赠品/换购（ExchangeProductActivity 由本页启动）的结果交给购物车 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches the cart fragment only while the cart tab is current; other tabs get
        // only the base handling.
        if (getCurrentFragment() instanceof RootShoppingCartFragment) getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isBasePagerTrack() {
        return false;
    }
}
