/*
 * Runs the product search screen: it reads the query and context flags (store, brand house,
 * lightning, share rebate, near store) from intent extras, puts a custom search field in the
 * navigation bar, and swaps fragments inside R.id.view_main. An empty field shows the hot-key
 * fragment, typing shows the auto-word fragment, and running a search shows a result fragment, or
 * PopHomeChildFragment when a store is given. The text watcher, Enter key, right button and
 * fragment listener callbacks all lead into doSearch, which can divert to execHotSearch for
 * configured hot searches. searchKey is shared state: while it is non-empty, text changes do not
 * reopen suggestions, and doSearch clears it. searchOriginVo is filled in on each search and
 * handed to the result fragment.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.popshop.PopHomeChildFragment;
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity;
import com.dorvino.pelvavik.ui.fragment.search.ISearchListener;
import com.dorvino.pelvavik.ui.fragment.search.SearchAutoWordFragment;
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeyFragment;
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.BrandHouseVo;
import com.pelvavik.library.le_library.model.LeSetting;
import com.pelvavik.library.le_library.model.PopStoreInfoVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.SearchOriginVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends BaseActivity {

    private EditText mSearchEditText;
    /**
     * Read from INTENT_IS_LIGHTNING in onCreate; it changes the origin module label and sets the
     * result fragment's search type point to 2.
     */
    public boolean isLightning = false; //闪送专用

    /**
     * jumpForResult writes the literal 1 under BUNDLE_PRODUCT_STATUS, which equals
     * BUNDLE_STATUS_SELECT.
     */
    public static int BUNDLE_STATUS_SELECT = 1;
    public static int BUNDLE_STATUS_SEARCH = 0;

    /**
     * 默认页面
     */
    public static final String FRAGMENT_TAG_HOT_WORD = "fragment_hot_word";
    /**
     * 自动提示词
     */
    public static final String FRAGMENT_TAG_AUTO_WORD = "fragment_auto_word";
    /**
     * 结果
     */
    public static final String FRAGMENT_TAG_RESULT = "fragment_result";

    /**
     * jump overloads put their `value` argument under BUNDLE_SEARCH (read into searchKey) and
     * their `word` argument under BUNDLE_SEARCH_VALUE (read as the second keyword).
     */
    public static String BUNDLE_SEARCH = "intent_search_key";//搜索key值
    public static String BUNDLE_PRODUCT_STATUS = "BUNDLE_PRODUCT_STATUS";
    public static String BUNDLE_PRODUCT_LIST = "BUNDLE_PRODUCT_LIST";
    public static String BUNDLE_SEARCH_VALUE = "intent_search_value";//二次加载搜索值
    public static String BUNDLE_DISTING = "intent_distinguish";//根据二次加载筛选值
    public static String BUNDLE_AGE_GROUP = "intent_age_group";
    public static String BUNDLE_HOT_SEARCH = "BUNDLE_HOT_SEARCH";
    public static String RESULT_SELECT_PRODUCT = "RESULT_SELECT_PRODUCT";
    public static String INTENT_BRAND_HOUSE_VO = "INTENT_BRAND_HOUSE_VO";

    public static String INTENT_IS_SHARE_REBATE = "INTENT_IS_SHARE_REBATE";//是否是分享赚
    public static String INTENT_IS_LIGHTNING = "intent_is_lightning";//是否是闪送
    public static String INTENT_IS_NEAR_STORE = "INTENT_IS_NEAR_STORE";//是否是附近有货
    /**
     * Search type passed to doSearch from onCreate; it falls back to "comblex" when the extra is
     * missing or empty.
     */
    private String distinguish;
    /**
     * Starts as the intent key and is set to null by doSearch; while it is non-empty, the text
     * watcher skips autoSearch, so filling the field programmatically does not open suggestions.
     */
    private String searchKey;
    /**
     * Set only by searchWithOrigin and forwarded to the result fragment, so it keeps its last
     * value for searches started from the Enter key or the right button.
     */
    private boolean isSearchHt;//是否是热词

    public static final String INTENT_POP_STORE_INFO = "INTENT_POP_STORE_INFO";
    public static String INTENT_IS_POP_STORE = "INTENT_IS_POP_STORE";

    /**
     * Describes where the search came from; doSearch overwrites its module, type, tag and keyword
     * on every search before passing it to the fragment.
     */
    private SearchOriginVo searchOriginVo;
    private boolean isShareRebate;
    private boolean isPopStore;
    private boolean isNearStore;

    public static int REQUEST_CODE_SELECT_PRODUCT = 10011;
    private static String INTENT_SEARCH_ORIGIN_BUNDLE = "intent_search_origin_bundle";

    @Override
    public String getCustomPageTopic() {
        return "搜索页";
    }

    /**
     * Passes null for ageGroup and origin, so it ends in the overload that opens
     * OldSearchActivity.
     */
    public static void jump(final Context context, String word, String value, String distin) {
        jump(context, word, value, distin, null, null);
    }

    /**
     * Opens OldSearchActivity rather than this activity; the age group and origin extras are added
     * only when non-null.
     */
    public static void jump(Context context, String word, String value, String distin, String ageGroup, SearchOriginVo originVo) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_SEARCH_VALUE, word);
        intent.putExtra(BUNDLE_SEARCH, value);
        intent.putExtra(BUNDLE_DISTING, distin);
        if (ageGroup != null) {
            intent.putExtra(BUNDLE_AGE_GROUP, ageGroup);
        }

        if (originVo != null) intent.putExtra(INTENT_SEARCH_ORIGIN_BUNDLE, originVo);

        NavigationUtil.navigationTo(context, OldSearchActivity.class, intent);
    }

    /**
     * Store-scoped search: INTENT_IS_POP_STORE true changes the hint, stops empty queries from
     * falling back to the hot search, and sends results to PopHomeChildFragment.
     */
    public static void jump(Context context, String word, String value, String distin, PopStoreInfoVo popStoreInfoVo) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_SEARCH_VALUE, word);
        intent.putExtra(BUNDLE_SEARCH, value);
        intent.putExtra(BUNDLE_DISTING, distin);
        intent.putExtra(INTENT_POP_STORE_INFO, popStoreInfoVo);
        intent.putExtra(INTENT_IS_POP_STORE, true);
        NavigationUtil.navigationTo(context, ProductSearchActivity.class, intent);
    }

    /**
     * The brand house extra is turned by doSearch into an "mfctcode" argument built from its brand
     * codes.
     */
    public static void jump(Context context, String word, String value, String distin, BrandHouseVo brandHouseVo) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_SEARCH_VALUE, word);
        intent.putExtra(BUNDLE_SEARCH, value);
        intent.putExtra(BUNDLE_DISTING, distin);
        intent.putExtra(INTENT_BRAND_HOUSE_VO, brandHouseVo);

        NavigationUtil.navigationTo(context, ProductSearchActivity.class, intent);
    }

    /**
     * Same as the store jump plus BUNDLE_PRODUCT_STATUS 1; it opens the screen with navigationTo
     * like the other jumps.
     */
    public static void jumpForResult(Context context, String keyword, String title, String distin, PopStoreInfoVo popStoreInfoVo) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_SEARCH_VALUE, keyword);
        intent.putExtra(BUNDLE_SEARCH, title);
        intent.putExtra(BUNDLE_DISTING, distin);
        intent.putExtra(BUNDLE_PRODUCT_STATUS, 1);
        intent.putExtra(INTENT_POP_STORE_INFO, popStoreInfoVo);
        intent.putExtra(INTENT_IS_POP_STORE, true);
        NavigationUtil.navigationTo(context, ProductSearchActivity.class, intent);
    }

    /**
     * Trimmed field text; the Enter key, the right button and execHotSearch use it as both keyword
     * and search word.
     */
    public String getSearchKeyWord() {
        return mSearchEditText.getText().toString().trim();
    }

    /**
     * setText fires the text watcher, so when searchKey is empty this also runs autoSearch before
     * any later call.
     */
    public void setSearchKeyWord(CharSequence keyword) {
        mSearchEditText.setText(keyword);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTrackUtils.saveAddCartLocation("搜索结果列表页");
        // Read before initTitleView because the hint chosen there depends on isPopStore.
        isPopStore = getIntent().getBooleanExtra(INTENT_IS_POP_STORE, false);
        initTitleView();
        distinguish = getIntent().getStringExtra(BUNDLE_DISTING);
        String secondKeyword = getIntent().getStringExtra(BUNDLE_SEARCH_VALUE);
        searchKey = getIntent().getStringExtra(BUNDLE_SEARCH);
        String ageGroup = getIntent().getStringExtra(BUNDLE_AGE_GROUP);
        // initOrigin supplies a default origin when this extra is absent.
        searchOriginVo = getIntent().getParcelableExtra(INTENT_SEARCH_ORIGIN_BUNDLE);
        isLightning = getIntent().getBooleanExtra(INTENT_IS_LIGHTNING, false);
        isShareRebate = getIntent().getBooleanExtra(INTENT_IS_SHARE_REBATE, false);
        isNearStore = getIntent().getBooleanExtra(INTENT_IS_NEAR_STORE, false);
        initOrigin();
        // With no second keyword the primary key is used, so a jump with only BUNDLE_SEARCH still
        // searches immediately.
        if (TextUtils.isEmpty(secondKeyword)) {
            secondKeyword = searchKey;
        }
        if (TextUtils.isEmpty(distinguish)) {
            distinguish = "comblex";
        }
        //再次执行搜索。本界面执行结果
        if (TextUtils.isEmpty(secondKeyword)) {
            // No keyword to search with: show the hot-key or auto-word fragment for the current
            // field text instead of results.
            autoSearch(getSearchKeyWord());
            // After 800 ms the field takes focus; the keyboard is hidden only when there is no
            // chat product data.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchEditText.setFocusable(true);
                    mSearchEditText.setFocusableInTouchMode(true);
                    mSearchEditText.requestFocus();

                    ArrayList<ProductBaseVo> argProducts = getArgProducts();
                    if (null == argProducts || argProducts.isEmpty()) {
                        DeviceUtil.hidKeyBoard(getActivity(), mSearchEditText, false);
                    }
                }
            }, 800);
        } else {
            // Fills the field first, then searches with searchKey as keyword, distinguish as type
            // and ageGroup as search value.
            setSearchKeyWord(secondKeyword);
            doSearch(searchKey, distinguish, secondKeyword, ageGroup);//进入执行搜索相关方法
        }
    }

    /**
     * Chat product data from the ProductOperation singleton; it is passed to the hot-key fragment
     * and decides whether the keyboard is hidden on entry.
     */
    private ArrayList<ProductBaseVo> getArgProducts() {
        ProductOperation productOperation = ProductOperation.getInstance();
        ArrayList<ProductBaseVo> products = productOperation.getChatProductData(ProductSearchActivity.this);
        return products;
    }

    /**
     * Default origin when none was passed: module "搜索", type "关键字".
     */
    private void initOrigin() {
        if (searchOriginVo == null) {
            searchOriginVo = new SearchOriginVo();
            searchOriginVo.fromModule = "搜索";
            searchOriginVo.searchType = "关键字";
        }

    }

    /**
     * 根据输入显示热词或自动提示 fragment
     *
     * @param keyword
     */
    private void autoSearch(String keyword) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments report picks through this listener, which routes them to
        // searchWithOrigin.
        ISearchListener iSearchListener = new ISearchListener() {
            @Override
            public void onSearch(String searchKeyword, boolean isHistory, boolean isRecommend, boolean isHot) {
                searchWithOrigin(searchKeyword, isHistory, isRecommend, isHot);
            }
        };

        // Each call replaces view_main, so every watched keystroke commits a new fragment.
        if (TextUtils.isEmpty(keyword)) {
            SearchHotKeyFragment fragment = new SearchHotKeyFragment();
            // Hot keys are shown only when there is no store info extra.
            fragment.setVisibilityHotKey(getIntent().getSerializableExtra(INTENT_POP_STORE_INFO) == null);
            fragment.setNavigationController(navigationController);
            fragment.setSearchListener(iSearchListener);
            Bundle arg = new Bundle();
            arg.putParcelableArrayList(BUNDLE_PRODUCT_LIST, getArgProducts());
            if (getIntent().getSerializableExtra(INTENT_POP_STORE_INFO) != null) {
                arg.putSerializable(INTENT_POP_STORE_INFO, (PopStoreInfoVo) getIntent().getSerializableExtra(INTENT_POP_STORE_INFO));
            }
            fragment.setArguments(arg);
            ft.replace(R.id.view_main, fragment, FRAGMENT_TAG_HOT_WORD);
            setRightButton();
        } else {
            SearchAutoWordFragment fragment = new SearchAutoWordFragment();
            fragment.setNavigationController(navigationController);
            fragment.setSearchListener(iSearchListener);
            // Fed the current field text before the fragment is committed.
            fragment.refreshData(getSearchKeyWord());
            ft.replace(R.id.view_main, fragment, FRAGMENT_TAG_AUTO_WORD);
            setRightButton();
        }
        // Allows state loss because this runs from text watcher callbacks and a delayed runnable,
        // which may come after state is saved; a plain commit would throw then.
        ft.commitAllowingStateLoss();
    }

    /**
     * Registered again on every autoSearch; the latest listener replaces the earlier one.
     */
    private void setRightButton() {

        navigationController.setRightButton("搜索", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Always searches with type "comblex" and an empty search value, using the field
                // text as both keyword and word.
                doSearch(getSearchKeyWord(), "comblex", getSearchKeyWord(), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 进入 搜索结果
     *
     * @param keyword
     * @param searchType
     * @param searchWord
     */
    private void doSearch(String keyword, String searchType, String searchWord, String searchValue) {
        // keyword must be non-null because it is trimmed directly.
        if (TextUtils.isEmpty(keyword.trim())) {
            // An empty query outside a store tries the hint's hot search; the toast appears only
            // in a store or when that hot search is missing or has a type other than 1 or 2.
            if (isPopStore || !execHotSearch(MainActivity.hotSearch)) {
                ToastUtils.showMessage(this, "搜索内容不能为空");
            }
            return;
        } else if (ObjectUtils.isNotNull(LeSettingInfo.get().setting.manual_hot_search)) {
            for (LeSetting.HotSearch hotSearch : LeSettingInfo.get().setting.manual_hot_search) {
                if (keyword.trim().equals(hotSearch.search_display)
                        && !(hotSearch.search_type == 1 && hotSearch.search_content != null && keyword.trim().equals(hotSearch.search_content.trim()))
                        && execHotSearch(hotSearch)) {
                    return;
                }
            }
        }
        // Focus moves to the center view before the keyboard is hidden, so the field no longer
        // holds focus.
        navigationController.getCenterView().setFocusable(true);
        navigationController.getCenterView().setFocusableInTouchMode(true);
        navigationController.getCenterView().requestFocus();
        DeviceUtil.hidKeyBoard(getActivity(), mSearchEditText, true);

        // Clearing the key lets later typing reopen suggestions through the text watcher.
        searchKey = null;


        // Category searches get fixed labels and are not written to history; other searches save
        // searchWord, scoped to the store id or "".
        if ("category".equals(searchType)) {
            searchOriginVo.fromModule = "分类";
            searchOriginVo.searchType = "分类";
        } else {
            // Share rebate wins over lightning when both are set.
            searchOriginVo.fromModule = isShareRebate ? "分享赚-搜索" : isLightning ? "闪送-搜索" : "搜索";
            searchOriginVo.searchType = "关键字";
            searchOriginVo.fromTag = keyword;
            new ProductOperation().addProductSearchHistory(this, searchWord, getIntent().getSerializableExtra(INTENT_POP_STORE_INFO) != null ? ((PopStoreInfoVo) getIntent().getSerializableExtra(INTENT_POP_STORE_INFO)).pop_store_id : "");
        }

        searchOriginVo.keyword = keyword;

        // Store searches end here with PopHomeChildFragment under the result tag, so the brand
        // filter and search type point below are not applied.
        if (getIntent().getSerializableExtra(INTENT_POP_STORE_INFO) != null) {
            PopStoreInfoVo popStoreInfo = (PopStoreInfoVo) getIntent().getSerializableExtra(INTENT_POP_STORE_INFO);
            PopHomeChildFragment popHomeChildFragment = new PopHomeChildFragment();
            Bundle bundle = new Bundle();
            // The word "本店" is sent as an empty search_key.
            if ("本店".equals(searchWord)) {
                bundle.putString("search_key", "");
            } else {
                bundle.putString("search_key", searchWord);
            }
            bundle.putBoolean("TYPE_IS_SEARCH", true);//搜索
            bundle.putString("INTENT_POP_SHOP_ID", popStoreInfo.pop_store_id);
            bundle.putInt("ARGUMENT_INTENT_TYPE", 1);

            popHomeChildFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.view_main, popHomeChildFragment, FRAGMENT_TAG_RESULT);
            ft.commitAllowingStateLoss();
            return;
        }

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setNavigationController(navigationController);

        Bundle arg = new Bundle();
        BrandHouseVo brandHouseVo = getIntent().getParcelableExtra(INTENT_BRAND_HOUSE_VO);
        // Brand codes are joined with " OR " and wrapped in parentheses only when there is more
        // than one: codes A and B give "(A OR B)", a single A gives "A". An empty list leaves the
        // builder empty, so no mfctcode is set.
        if (brandHouseVo != null && brandHouseVo.getBrand_list() != null) {
            StringBuilder b = new StringBuilder();
            String brandFormat = brandHouseVo.getBrand_list().size() == 1 ? "%s" : "(%s)";
            for (int i = 0; i < brandHouseVo.getBrand_list().size(); i++) {
                if (i == 0) {
                    b.append(brandHouseVo.getBrand_list().get(i).getBrand_code());
                } else {
                    b.append(" OR ");
                    b.append(brandHouseVo.getBrand_list().get(i).getBrand_code());
                }
            }
            if (!TextUtils.isEmpty(b)) {
                arg.putString("mfctcode", String.format(brandFormat, b.toString()));
            }
        }
        arg.putString("searchKey", keyword);
        arg.putString("searchType", searchType);
        arg.putString("searchValue", searchValue);

        fragment.setArguments(arg);
        fragment.setSearchKey(searchType, keyword, searchValue);
        fragment.setSearchOrigin(searchOriginVo);
        // Later flags override earlier ones: default 1, lightning 2, share rebate 4, near store 5.
        // Lightning plus share rebate gives 4; any combination with near store gives 5.
        int point = 1;
        if (isLightning) {
            point = 2;//闪送
        }
        if (isShareRebate) {
            point = 4;//分享赚
        }
        if (isNearStore){
            point = 5;//附近有货
        }
        fragment.setSearchType(point);
        fragment.setSearchHt(isSearchHt);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.view_main, fragment, FRAGMENT_TAG_RESULT);

        ft.commitAllowingStateLoss();

    }


    /**
     * The field is filled before doSearch; that can trigger autoSearch through the watcher, but
     * doSearch then replaces it with results. doSearch uses the argument, not the field.
     */
    private void searchWithOrigin(String searchKeyword, boolean isHistory, boolean isRecommend, boolean isHot) {
        setSearchKeyWord(searchKeyword);
        searchOriginVo.isHistory = isHistory;
        searchOriginVo.isRecommend = isRecommend;
        isSearchHt = isHot;
        doSearch(searchKeyword, "comblex", searchKeyword, "");
    }

    private void initTitleView() {
        // The center layout is 27.8dp high and sits between the left and right navigation layouts.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewUtil.dip2px(getContext(), 27.8f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.navigation_left_layout);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_right_layout);
        navigationController.mCenterLayout.setLayoutParams(layoutParams);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_homepage_search_layout, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mSearchEditText = (EditText) contentView.findViewById(R.id.home_title_bar_search_edit);
        // 增加搜索内容的多大，增加到 40个字
        int maxLength = 40;
        int language = 0;
        // maxLength plus language, 40 in total, goes to setMaxEms, which bounds the field's width
        // measured in ems.
        mSearchEditText.setMaxEms(maxLength + language);
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The store hint wins; otherwise the global hot search's display text is shown, or a fixed
        // hint when there is none.
        if (isPopStore || MainActivity.hotSearch == null)
            mSearchEditText.setHint(isPopStore ? "搜索本店商品" : "搜索示例商品");
        else
            mSearchEditText.setHint(MainActivity.hotSearch.search_display);
        mSearchEditText.setHintTextColor(getResources().getColor(R.color.le_color_text_hint));
        // setTransitionName exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSearchEditText.setTransitionName("search_view");
        }

        // 输入文字时实时显示文字提示
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while searchKey is set, and also once the activity is finishing.
                if (TextUtils.isEmpty(searchKey)) {
                    if (!isActivityFinish()) {
                        autoSearch(getSearchKeyWord());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 键盘搜索事件
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs the same search as the right button; returning false leaves the event
                // to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch(getSearchKeyWord(), "comblex", getSearchKeyWord(), "");
                }
                return false;
            }
        });

        navigationController.setTitle(contentView);
        navigationController.hideNavigationLine(true);

    }

    /**
     * Two fixed tab titles; fragmentList must supply a page for each. Each tab view is cast to
     * TextView and its typeface reset to normal.
     */
    private void initTabLayout(List<BaseFragment> fragmentList) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.homepage_tab_viewpager_viewpager);
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());

        SmartTabLayout layout = (SmartTabLayout) findViewById(R.id.homepage_tab_viewpager_tablayout);
        List<String> mTitlearrs = new ArrayList<String>();
        mTitlearrs.add("商品");
        mTitlearrs.add("店铺");

        pagerAdapter.setData(fragmentList, mTitlearrs);
        viewPager.setAdapter(pagerAdapter);

        layout.setViewPager(viewPager);

        for (int i = 0; i < mTitlearrs.size(); i++) {
            TextView textTab = (TextView) layout.getTabAt(i);
            textTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the FeedbackOperation singleton every time the screen stops, not only when it is
        // destroyed.
        FeedbackOperation.Companion.getInstance().free();
    }

    /**
     * 若本地热搜则在此执行，否则在此webView
     *
     * @param hotSearch
     * @return
     */
    private boolean execHotSearch(LeSetting.HotSearch hotSearch) {
        // Returns true only when the hot search was handled: type 1 searches its content locally,
        // type 2 opens it in a web view. A null value or any other type returns false.
        if (hotSearch != null) {
            if (hotSearch.search_type == 1) {
                // The content goes into the field first, and the search then uses the trimmed
                // field text.
                setSearchKeyWord(hotSearch.search_content);
                doSearch(getSearchKeyWord(), "comblex", getSearchKeyWord(), "");
                return true;
            } else if (hotSearch.search_type == 2) {
                WebViewActivity.pushBusUrl(getContext(), hotSearch.search_content);
                return true;
            }
        }
        return false;
    }
}
