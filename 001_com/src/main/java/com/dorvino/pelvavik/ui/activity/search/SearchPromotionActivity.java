/*
 * Shows product search results limited to one promotion (or, failing that, a scene or a brand)
 * beneath a search box in the title bar, and, when the promotion offers gift or exchange products,
 * a slide-up bottom panel for picking them. onCreate builds the result fragment from the intent
 * extras and calls requestPromotionInfo. That request's response is merged into promotionVo and
 * then drives initProductSelectView, which wires the panel and its confirm button. Typing swaps
 * hot-word or suggestion fragments into the main container, and doSearch replaces them with a new
 * result fragment. Confirming a selection posts it to the cart and finishes the activity on
 * success.
 */
package com.dorvino.pelvavik.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.fragment.product.ProductListFragment;
import com.dorvino.pelvavik.ui.fragment.search.ISearchListener;
import com.dorvino.pelvavik.ui.fragment.search.SearchAutoWordFragment;
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeyFragment;
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductFragment;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.impl.AnimationListenerImpl;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.LeSetting;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionExtVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchPromotionActivity extends BaseActivity {

    /** 主标题 */
    public static final String INTENT_SEARCH_RESULT_TITTLE = "intent_search_result_tittle";

    /** 促销信息包 */
    public static final String INTENT_PROMOTION_BUNDLE = "intent_promotion_bundle";

    /**
     * Key for a shop id extra; no method here reads it, because shopId is taken from the
     * promotion's extension info instead.
     */
    public static final String INTENT_SHOP_ID = "INTENT_SHOP_ID";

    /**
     * Key for a serialized SceneDetailModel; onCreate uses it as the search scope when no
     * promotion is given.
     */
    public static final String INTENT_SCENE_BUNDLE = "intent_scene_bundle";

    /** 品牌ID */
    public static final String INTENT_BRAND_ID = "intent_brand_id";

    /** 品牌图片 */
    public static final String INTENT_BRAND_IMAGE = "intent_brand_image";

    /**
     * Key for the cart/search type; getSearchType falls back to 1 when it is absent.
     */
    public static final String INTENT_SEARCH_TYPE = "INTENT_SEARCH_TYPE";

    /**
     * With INTENT_FROM_TAG, read in onCreate and in the add-to-cart callback; tracking fires only
     * when both extras are non-null.
     */
    public static final String INTENT_FROM_MODULE = "INTENT_FROM_MODULE";

    public static final String INTENT_FROM_TAG = "INTENT_FROM_TAG";

    /**
     * Key for an open flag; no method in this class reads it.
     */
    public static final String INTENT_NEED_OPEN = "INTENT_NEED_OPEN";
    /**
     * 是否需要显示下方换购商品列表
     */
    public static final String INTENT_NEED_SHOW_BOTTOM = "INTENT_NEED_SHOW_BOTTOM";

    /**
     * Search box inflated into the title bar by initTitleView; getSearchKeyWord and
     * setSearchKeyWord read and write it.
     */
    private EditText mSearchEditText;

    /**
     * Promotion being browsed; requestPromotionInfo overwrites its extension, type, content and
     * title with server data.
     */
    private PromotionInfoVo promotionVo;

    /**
     * Takes second priority as the search scope, after promotionVo and before brandId.
     */
    private SceneDetailModel sceneDetailVo;

    private String brandId;

    private ImageVo brandImage;

    /**
     * Result fragment loaded in onCreate; requestPromotionInfo updates it in place, but doSearch
     * replaces it in the container with a new instance.
     */
    private SearchResultFragment searchResultFragment;

    /**
     * Stays 0 when no promotion was passed in.
     */
    private int promotionId;

    /**
     * -1 means no shop; it is set from the promotion's extension and passed to the extension
     * request and the exchange fragment.
     */
    private int shopId = -1;

    private boolean isFirstLoad = true;

    private boolean needRequestExtra = true;

    /** The coupon lists' form: searched like the other coupon entries (type 0, from the coupon module). */
    public static void invokeActivity(Context context, String resultTitle, PromotionInfoVo promotionInfoVo) {
        invokeActivity(context, resultTitle, promotionInfoVo, 0, "优惠券", "其他");
    }

    /**
     * Convenience form that passes needOpen and needShowBottomBar as false, so the gift/exchange
     * panel stays hidden for these callers.
     */
    public static void invokeActivity(Context context, String resultTitle, PromotionInfoVo promotionInfoVo, int searchType, String from_module, String from_tag) {
        invokeActivity(context, resultTitle, promotionInfoVo, searchType, false, from_module, from_tag, false);
    }

    /**
     * Makes the exchange tip appear only on a panel close; it turns false only when the 2-second
     * hide task runs.
     */
    private boolean isFirst = true;

    /**
     * @param needShowBottomBar 是否需要展示促销商品列表
     */
    public static void invokeActivity(Context context, String resultTitle, PromotionInfoVo promotionInfoVo, int searchType, boolean needOpen, String from_module, String from_tag, boolean needShowBottomBar) {
        // Only the module, tag, title, promotion, search type and bottom-bar flag are put;
        // needOpen is accepted but not stored.
        Intent intent = new Intent();
        intent.putExtra(INTENT_FROM_MODULE, from_module);
        intent.putExtra(INTENT_FROM_TAG, from_tag);
        intent.putExtra(INTENT_SEARCH_RESULT_TITTLE, resultTitle);
        intent.putExtra(INTENT_PROMOTION_BUNDLE, promotionInfoVo);
        intent.putExtra(INTENT_SEARCH_TYPE, searchType);
        intent.putExtra(INTENT_NEED_SHOW_BOTTOM, needShowBottomBar);
        NavigationUtil.navigationTo(context, SearchPromotionActivity.class, intent);
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_search_promotion_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here as well as below because initTitleView, called next, pre-fills the search box
        // from it.
        sceneDetailVo = (SceneDetailModel) getIntent().getSerializableExtra(INTENT_SCENE_BUNDLE);
        initTitleView();
        AppTrackUtils.saveAddCartLocation("促销页面");
        // The page-view event is sent only when both tracking extras are present.
        if (getIntent().getStringExtra(INTENT_FROM_MODULE) != null && getIntent().getStringExtra(INTENT_FROM_TAG) != null) {
            String from_module = getIntent().getStringExtra(INTENT_FROM_MODULE);
            String from_tag = getIntent().getStringExtra(INTENT_FROM_TAG);
            AppTrackHelper.INSTANCE.onPromotionAppPageViewEvent(this, "促销活动", from_module, from_tag);
        }
        promotionVo = getIntent().getParcelableExtra(INTENT_PROMOTION_BUNDLE);
        sceneDetailVo = (SceneDetailModel) getIntent().getSerializableExtra(INTENT_SCENE_BUNDLE);
        // getExtras() is dereferenced directly, so this line expects the launching intent to carry
        // extras.
        brandId = getIntent().getExtras().getString(INTENT_BRAND_ID);
        brandImage = (ImageVo) getIntent().getSerializableExtra(INTENT_BRAND_IMAGE);
        // Without a promotion, promotionId stays 0 and shopId stays -1 for the extension request
        // below.
        if (promotionVo != null) {
            promotionId = promotionVo.promotion_id;
            if (promotionVo.promotion_info_ext != null) {
                shopId = promotionVo.promotion_info_ext.native_shop_id;
            }
        }
        int searchType = getSearchType();

        onAppViewTrack(searchType);

        searchResultFragment = new SearchResultFragment();
        searchResultFragment.setIsPromotion(true);
        searchResultFragment.setSearchType(searchType);
        searchResultFragment.setNavigationController(super.navigationController);

        // Picks the search scope by priority: promotion first, then scene, then a non-empty brand
        // id. doSearch repeats the same order.
        if (promotionVo != null) {
            // native_is_pop chooses between the two pop filter strings, "isPop:1" for true and
            // "isPop:2" for false.
            searchResultFragment.setPopFilter(promotionVo.native_is_pop ? "isPop:1" : "isPop:2");
            searchResultFragment.setSearchKey(promotionVo);
        } else if (sceneDetailVo != null) {
            searchResultFragment.setSearchKey(sceneDetailVo);
        } else if (!TextUtils.isEmpty(brandId)) {
            searchResultFragment.setSearchKey(brandId, brandImage);
        }

        // Add-to-cart tracking is wired only for search type 1, which is also the default when no
        // type extra is given.
        if (getSearchType() == 1) {
            searchResultFragment.setProductCartCallListener(new SearchResultFragment.ProductCartCallListener() {
                @Override
                public void onAddCartCallback(String sku, int quantity) {
                    if (SearchPromotionActivity.this.getIntent().getStringExtra(INTENT_FROM_MODULE) != null
                            && getActivity().getIntent().getStringExtra(INTENT_FROM_TAG) != null) {
                        String from_module = SearchPromotionActivity.this.getIntent().getStringExtra(INTENT_FROM_MODULE);
                        String from_tag = getActivity().getIntent().getStringExtra(INTENT_FROM_TAG);
                        AppTrackUtils.trackProduct(getContext(), "addToShoppingcart", sku, from_module, from_tag, quantity);
                    }
                }
            });
        }
        loadRootFragment(R.id.view_main, searchResultFragment);
        //底部的视图
        findViewById(R.id.view_bottom_layout).setVisibility(View.GONE);
        requestPromotionInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onAppViewTrack(int searchType) {

    }

    /**
     * 初始化标题(呈现搜索的样式)
     */
    private void initTitleView() {
        // The title's center area is stretched between the left and right navigation groups, at a
        // fixed 27.8dp height, to host the search box.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getContext(), 27.8f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.navigation_left_layout);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.navigation_right_layout);

        navigationController.mCenterLayout.setLayoutParams(layoutParams);

        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.activity_homepage_search_layout, null);
        searchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mSearchEditText = (EditText) searchView.findViewById(R.id.et_search);
        // The text is set before the TextWatcher is attached below, so pre-filling the scene text
        // does not start an autoSearch.
        if (sceneDetailVo != null) {
            mSearchEditText.setText(sceneDetailVo.content);
        }
        mSearchEditText.setMaxEms(40);
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The hint comes from the home screen's hot search entry when one exists; doSearch runs
        // that same entry when the box is submitted empty.
        if (MainActivity.hotSearch == null)
            mSearchEditText.setHint("搜索乐友商品");
        else
            mSearchEditText.setHint(MainActivity.hotSearch.search_display);
        // The transition name lets a shared-element transition match this box; the API exists only
        // from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mSearchEditText.setTransitionName("search_view");

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit, including ones made by setSearchKeyWord, replaces the main container's
            // fragment; the check skips this while the activity is finishing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isActivityFinish())
                    autoSearch(getSearchKeyWord());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter runs a search with the trimmed text. Returning false leaves the key event to the
        // EditText's default handling.
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER: {
                        doSearch(getSearchKeyWord(), "comblex", getSearchKeyWord(), "");
                    }
                    break;

                    default:
                        break;
                }
                return false;
            }
        });

        navigationController.setTitle(searchView);
        navigationController.hideNavigationLine(true);
    }

    /**
     * Trimmed, so a box holding only spaces counts as empty in autoSearch and doSearch.
     */
    public String getSearchKeyWord() {
        return mSearchEditText.getText().toString().trim();
    }

    /**
     * The listener is shared by the hot-word and suggestion fragments; a picked word is written
     * into the box and searched at once.
     */
    private void autoSearch(String searchKey) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ISearchListener listener = new ISearchListener() {

            @Override
            public void onSearch(String searchKey, boolean isBrand, boolean isShop, boolean isOnly) {
                setSearchKeyWord(searchKey);
                doSearch(searchKey, "comblex", searchKey, "");
            }
        };
        // An empty key shows hot words, and any other text shows suggestions for it. Both replace
        // whatever sits in view_main, including the current results.
        if (TextUtils.isEmpty(searchKey)) {
            SearchHotKeyFragment fragment = new SearchHotKeyFragment();
            // 显示顶部导航条
            fragment.setNavigationController(super.navigationController);
            fragment.setSearchListener(listener);
            Bundle args = new Bundle();
            fragment.setArguments(args);
            transaction.replace(R.id.view_main, fragment, "fragment_hot_word");
            setRightButton();
        } else {
            SearchAutoWordFragment fragment = new SearchAutoWordFragment();
            // 显示顶部导航条
            fragment.setNavigationController(super.navigationController);
            fragment.setSearchListener(listener);
            fragment.refreshData(getSearchKeyWord());
            transaction.replace(R.id.view_main, fragment, "fragment_auto_word");
            setRightButton();
        }

        // commitAllowingStateLoss lets the swap go through even if a text change arrives after the
        // activity state was saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds a title-bar "search" button that submits the current box text the same way Enter does.
     */
    private void setRightButton() {
        navigationController.setRightButton("搜索", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                doSearch(getSearchKeyWord(), "comblex", getSearchKeyWord(), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * searchType and keyword only affect the history step; result goes into the fragment arguments
     * as searchValue.
     */
    private void doSearch(String searchKey, String searchType, String keyword, String result) {
        // With an empty key, the home hot-search entry is run instead. The toast appears only when
        // that entry is null or has a type other than 1 or 2.
        if (TextUtils.isEmpty(searchKey.trim())) {
            boolean isExecSuccess = execHotSearch(MainActivity.hotSearch);
            if (!isExecSuccess) {
                ToastUtils.showMessage(this, "搜索内容不能为空");
            }
            return;
        }
        boolean isExecSuccess = false;

        // A configured manual hot-search entry whose display text equals the key takes over the
        // search. An entry of type 1 whose content equals the key is skipped: re-searching its
        // content would match it again and recurse forever. Example: an entry shown as "A" with
        // content "B" reruns doSearch with "B", while content "A" falls through to a plain search.
        if (ObjectUtils.isNotNull(LeSettingInfo.get().setting.manual_hot_search)) {
            for (LeSetting.HotSearch obj : LeSettingInfo.get().setting.manual_hot_search) {
                if (searchKey.trim().equals(obj.search_display)
                        && !(obj.search_type == 1 && obj.search_content != null && searchKey.trim().equals(obj.search_content.trim()))) {
                    isExecSuccess = execHotSearch(obj);
                    if (isExecSuccess)
                        return;
                }
            }
        }

        // Focus moves to the title's center view and the keyboard is hidden, so the box stops
        // taking input once results are shown.
        navigationController.getCenterView().setFocusable(true);
        navigationController.getCenterView().setFocusableInTouchMode(true);
        navigationController.getCenterView().requestFocus();
        DeviceUtil.hidKeyBoard(getActivity(), mSearchEditText, true);
        // Keywords are stored in search history unless the type is "category"; the calls in this
        // class always pass "comblex".
        if (!"category".equals(searchType)) {
            //把搜索成功的词插入搜索历史记录中
            ProductOperation prOpe = new ProductOperation();
            prOpe.addProductSearchHistory(this, keyword, "");
        }
        // A new fragment is built each time rather than reusing searchResultFragment. Its search
        // type is fixed at 1 whatever the intent carried.
        SearchResultFragment fragment = new SearchResultFragment();
        // 显示顶部导航条
        fragment.setNavigationController(super.navigationController);

        Bundle args = new Bundle();
        args.putString("searchKey", searchKey);
        args.putString("searchType", searchType);
        args.putString("searchValue", result);
        fragment.setArguments(args);
        // The typed keyword narrows the results inside the same promotion, scene or brand scope
        // that onCreate chose.
        if (promotionVo != null) {
            fragment.setPopFilter(promotionVo.native_is_pop ? "isPop:1" : "isPop:2");
            fragment.setSearchKey(promotionVo);
            fragment.setSearchKeyword(searchKey);
        } else if (sceneDetailVo != null) {
            fragment.setSearchKey(sceneDetailVo);
            fragment.setSearchKeyword(searchKey);
        } else if (!TextUtils.isEmpty(brandId)) {
            fragment.setSearchKey(brandId, brandImage);
            fragment.setSearchKeyword(searchKey);
        }
        fragment.setSearchType(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view_main, fragment, "fragment_result");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true only for type 1, which writes its content into the box and searches it, or type
     * 2, which opens its content in a web view. A null entry or any other type returns false.
     */
    private boolean execHotSearch(LeSetting.HotSearch hotSearch) {
        boolean isExecSuccess = false;
        if (hotSearch != null) {
            if (hotSearch.search_type == 1) {
                //如果搜索是直接的搜索
                setSearchKeyWord(hotSearch.search_content);
                // setSearchKeyWord has already fired the watcher and put a suggestion fragment in
                // place; doSearch then replaces it with results.
                doSearch(getSearchKeyWord(), "comblex", getSearchKeyWord(), "");
                isExecSuccess = true;
            } else if (hotSearch.search_type == 2) {
                //如果搜索是跳转webview
                WebViewActivity.pushBusUrl(getContext(), hotSearch.search_content);
                isExecSuccess = true;
            }
        }
        return isExecSuccess;
    }


    /**
     * Setting text triggers the TextWatcher, so this also runs autoSearch.
     */
    public void setSearchKeyWord(CharSequence keyWord) {
        mSearchEditText.setText(keyWord);
    }


    /**
     * Fetches the promotion's extension info for promotionId and shopId with the intent's cart
     * type. A failure is ignored, leaving the bottom panel hidden.
     */
    private void requestPromotionInfo() {
        ShoppingCartOperation.getShoppingCartOperation(getContext(), getSearchType()).updatePromotionExtInfoByPromotionId(getContext(), getSearchType(), promotionId, shopId, new LeRequestListener() {
            @Override
            public void onRequestSuccess(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {
                PromotionExtVo promotionExtVo = (PromotionExtVo) context.getResponseObject();

                //判断response中的body是否为空
                boolean bodyIsNull = !TextUtils.isEmpty(context.getResponse()) && context.getResponse().contains("\"body\":{}");
                if (promotionExtVo != null && !bodyIsNull) {
                    // The new extension replaces the old one, so the shop id is copied in first to
                    // keep it.
                    promotionExtVo.native_shop_id = shopId;
                    promotionVo.promotion_info_ext = promotionExtVo;
                    promotionVo.promotion_type = promotionExtVo.promotion_type;
                    promotionVo.content = promotionExtVo.promotion_title;
                    promotionVo.title = promotionExtVo.short_tag;
                    searchResultFragment.setPopFilter(promotionVo.native_is_pop ? "isPop:1" : "isPop:2");
                    searchResultFragment.setSearchKey(promotionVo);
                    // After the promotion fields are refreshed, the existing result fragment is
                    // re-keyed and its promotion header rebuilt.
                    searchResultFragment.initPromotionLayout();
                    // The argument is true when product_list_enable is 0, which makes the panel
                    // open by itself.
                    initProductSelectView(promotionExtVo.product_list_enable == 0 ? true : false);
                }
            }

            @Override
            public void onRequestFailed(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {

            }
        });
    }

    /**
     * Defaults to 1 when the extra is absent; 5 also enables the store-shop fallback and hides the
     * cancel area.
     */
    private int getSearchType() {
        return getIntent().getIntExtra(INTENT_SEARCH_TYPE, 1);
    }

    /**
     * isPop is forwarded to openOrCloseViewIf, where it decides whether the panel opens
     * automatically.
     */
    private void initProductSelectView(boolean isPop) {
        View bottom_layout = findViewById(R.id.view_bottom_layout);
        // The panel stays hidden if there is no promotion, the caller turned the bottom bar off,
        // there is no extension, or the product list is null or empty.
        if (promotionVo == null || !isNeedShowBottom() || promotionVo.promotion_info_ext == null || (promotionVo.promotion_info_ext.product_list == null || promotionVo.promotion_info_ext.product_list.size() == 0)) {
            ViewUtil.setViewVisibility(View.GONE, bottom_layout);
            return;
        }
        ViewUtil.setViewVisibility(View.VISIBLE, bottom_layout);

        PromotionExtVo promotionInfoExtVo = this.promotionVo.promotion_info_ext;
        // The cast expects product_list to be an ArrayList at run time.
        final ArrayList<ProductBaseVo> products = (ArrayList<ProductBaseVo>) promotionInfoExtVo.product_list;
        if (promotionVo.promotion_info_ext.product_list_enable == 0) {

            // Opening is posted 500 ms later so the views can be laid out first; openOrCloseView
            // uses the list's measured height for the slide distance.
            ThreadPoolUtil.getMainHandle().postDelayed(() -> openOrCloseViewIf(isPop, products), 500L);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_top_bar_title);
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        View iv_close = findViewById(com.vector.update_app_kotlin.R.id.iv_close);
        View ll_ok = findViewById(R.id.ll_ok);
        View btn_cancel = findViewById(R.id.btn_cancel);

        // Promotion type 1 labels the panel for gifts; every other type labels it for exchange
        // purchases.
        if (promotionVo.promotion_type == 1) {
            tv_title.setText("选择赠品");
            tv_action.setText("查看赠品");
        } else {
            tv_title.setText("选择换购");
            tv_action.setText("换购商品");
        }
        if (getSearchType() == 5) {
            findViewById(R.id.ll_cancel).setVisibility(View.INVISIBLE);
        }
        View.OnClickListener listener_footer_top = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openOrCloseView(products);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        tv_action.setOnClickListener(listener_footer_top);
        iv_close.setOnClickListener(listener_footer_top);
        // The confirm handler checks ProductListFragment first, then ExchangeProductFragment. The
        // early return on an empty ProductListFragment selection also skips the exchange branch.
        ll_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProductListFragment fragment = findFragment(ProductListFragment.class);
                int shopId = -1;
                if (fragment != null) {
                    int promotionId = promotionVo.promotion_id;
                    // Selection is read from the list fragment's adapter, which is cast to
                    // ProductAdapter.
                    List<ProductBaseVo> list = ((ProductListFragment.ProductAdapter) fragment.listViewDataBinder.adapter).getSelectItem();
                    // The panel is toggled, which closes it here, before checking the selection,
                    // so an empty confirm just closes the panel.
                    openOrCloseView(products);
                    if (list.size() == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    shopId = promotionInfoExtVo.native_shop_id;

                    int cartType = getSearchType();
                    // For cart type 5 with no promotion shop, the current store's shop id is used;
                    // it stays -1 if there is no current store.
                    if (cartType == 5 && shopId == -1) {
                        shopId = StoreOperation.INSTANCE.getShop(getContext()) != null ? StoreOperation.INSTANCE.getShop(getContext()).getShop_id() : -1;
                    }
                    // The completion callback dismisses the progress dialog. Only a successful
                    // update finishes the activity; a failure leaves the page open.
                    getDialogHUB().showTransparentProgress();
                    ShoppingCartOperation.getShoppingCartOperation(getContext(), cartType).updatePromotionExtProduct(getContext(), promotionId, list, shopId, new LeRequestListener() {
                        @Override
                        public void onHttpRequestComplete(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {
                            super.onHttpRequestComplete(url, context);
                            getDialogHUB().dismiss();
                        }

                        @Override
                        public void onRequestSuccess(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {
                            finish();
                        }

                        @Override
                        public void onRequestFailed(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {
                        }
                    });

                }

                // Same flow as above, but the selection comes from the exchange fragment loaded by
                // initExchangeFragment.
                ExchangeProductFragment exchangeProductFragment = findFragment(ExchangeProductFragment.class);
                if (exchangeProductFragment != null) {
                    int promotionId = promotionVo.promotion_id;
                    List<ProductBaseVo> list = exchangeProductFragment.getSelectedItem();
                    openOrCloseView(products);
                    if (list.size() == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    shopId = promotionInfoExtVo.native_shop_id;
                    int cartType = getSearchType();
                    if (cartType == 5 && shopId == -1) {
                        shopId = StoreOperation.INSTANCE.getShop(getContext()) != null ? StoreOperation.INSTANCE.getShop(getContext()).getShop_id() : -1;
                    }
                    getDialogHUB().showTransparentProgress();
                    ShoppingCartOperation.getShoppingCartOperation(getContext(), cartType).updatePromotionExtProduct(getContext(), promotionId, list, shopId, new LeRequestListener() {
                        @Override
                        public void onHttpRequestComplete(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {
                            super.onHttpRequestComplete(url, context);
                            getDialogHUB().dismiss();
                        }

                        @Override
                        public void onRequestSuccess(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {
                            finish();
                        }

                        @Override
                        public void onRequestFailed(@NonNull @NotNull String url, @NonNull @NotNull HttpContext context) {

                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reads promotionVo's extension, which requestPromotionInfo has just replaced.
        updatePrice(this.promotionVo.promotion_info_ext);
    }

    /**
     * 是否显示底部促销商品栏
     */
    private boolean isNeedShowBottom() {
        // Defaults to true, so intents without the flag still show the bottom bar; the
        // invokeActivity overloads always write it.
        return getIntent().getBooleanExtra(INTENT_NEED_SHOW_BOTTOM, true);
    }

    private void updatePrice(PromotionExtVo promotionInfoExtVo) {
        TextView tv_price = (TextView) findViewById(R.id.tv_buy_money);
        TextView tv_detail = (TextView) findViewById(R.id.tv_buy_detail);
        // A null money hides the price row with INVISIBLE, which keeps its space; the description
        // is set in either case.
        if (promotionInfoExtVo.money != null) {
            findViewById(library.liuyh.com.lelibrary.R.id.ll_price_layout).setVisibility(View.VISIBLE);
            tv_price.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(promotionInfoExtVo.money)));
        } else {
            findViewById(library.liuyh.com.lelibrary.R.id.ll_price_layout).setVisibility(View.INVISIBLE);
        }
        tv_detail.setText(promotionInfoExtVo.money_desc);
    }

    /**
     * Raw list type so the handler posted in initProductSelectView can pass its products through.
     */
    private void openOrCloseViewIf(boolean isNeedOpen, ArrayList products) {
        if (isNeedOpen) {
            openOrCloseView(products);
        }
    }

    /**
     * Toggles the panel based on whether list_content is visible, sliding the top bar by the same
     * distance both ways.
     */
    private void openOrCloseView(ArrayList<? extends ProductBaseVo> products) {
        final View bottomView = findViewById(R.id.fl_top_bar);
        final View contentView = findViewById(R.id.list_content);
        TranslateAnimation translateAnimation;
        // Slide distance is 120dp in pixels plus the list's measured height. For example, at
        // density 2 with a 400px list that is 240 + 400 = 640px, so an unmeasured list gives only
        // the 120dp part.
        int detayX = ViewUtil.dip2px(getContext(), 120) + contentView.getMeasuredHeight();
        // Closing slides the bar down over 300 ms and hides the list only when the animation ends,
        // so it stays visible while sliding.
        if (contentView.getVisibility() == View.VISIBLE) {
            translateAnimation = new TranslateAnimation(0, 0, 0, detayX);
            translateAnimation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    ViewUtil.setViewVisibility(View.INVISIBLE, contentView);
                    // On the first close, if the first product has type 6, the exchange tip shows
                    // for 2 s. This reads products.get(0), so it expects a non-empty list.
                    if (isFirst && ((ProductBaseVo) products.get(0)).product_type == 6) {
                        ViewUtil.setViewVisibility(View.VISIBLE, findViewById(R.id.tv_exchange_tip));
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                isFirst = false;
                                findViewById(R.id.tv_exchange_tip).setVisibility(View.GONE);
                            }
                        }, 2000L);
                    }
                }
            });
        } else {
            // Opening hides any tip, slides the bar up from the offset, and shows the list at
            // once.
            findViewById(R.id.tv_exchange_tip).setVisibility(View.GONE);
            translateAnimation = new TranslateAnimation(0, 0, detayX, 0);
            ViewUtil.setViewVisibility(View.VISIBLE, contentView);
            //第一次加载，添加fragment
            if (products != null && !products.isEmpty()) {
                // The exchange fragment is added only once; later opens reuse it, which keeps the
                // user's selection.
                if (findFragment(ExchangeProductFragment.class) == null) {
                    initExchangeFragment(products);
                }
            }
        }
        translateAnimation.setDuration(300);
        bottomView.startAnimation(translateAnimation);
        // Tapping the list area toggles the panel again; the listener is set anew on every toggle.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openOrCloseView(products);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Configures the exchange fragment from promotionVo and its extension and loads it into
     * list_content. The first product's type becomes the fragment type, so products must be
     * non-empty, as openOrCloseView checks.
     */
    private void initExchangeFragment(ArrayList<? extends ProductBaseVo> products) {
        final ExchangeProductFragment exchangeProductFragment = new ExchangeProductFragment();
        exchangeProductFragment.setCartType(getSearchType());
        exchangeProductFragment.setShopId(shopId);
        exchangeProductFragment.setHideNavigationController(true);
        exchangeProductFragment.setType(products.get(0).product_type);
        // Promotions flagged native_is_zsx take their limit from door_val and their heading from
        // content, using "" when content is empty. Others use the extension's max_quantity and
        // gift_list_title.
        int maxQuantity = promotionVo.native_is_zsx ? promotionVo.door_val : promotionVo.promotion_info_ext.max_quantity;
        exchangeProductFragment.setPromotionContent(promotionVo.native_is_zsx ? (TextUtils.isEmpty(promotionVo.content) ? "" : promotionVo.content) : promotionVo.promotion_info_ext.gift_list_title);
        exchangeProductFragment.setMaxQuantity(maxQuantity);
        // The promotion counts as met when the list is enabled (0) or any quantity is allowed.
        exchangeProductFragment.setMeetPromotion(promotionVo.promotion_info_ext.product_list_enable == 0 || maxQuantity > 0 ? true : false);
        final TextView tv_selected_count = (TextView) findViewById(R.id.tv_exchange_tip);
        // The not-eligible tip shows when the list is disabled (1) or the limit is 0. Any other
        // combination hides it until a selection changes.
        if (promotionVo.promotion_info_ext.product_list_enable == 1 || maxQuantity == 0) {
            tv_selected_count.setVisibility(View.VISIBLE);
            tv_selected_count.setText("您还未满足领取条件哦！");
        } else {
            tv_selected_count.setVisibility(View.GONE);
        }
        // On each selection change the tip becomes a counter; selecting 2 with a limit of 3 shows
        // "已选择2/3件".
        exchangeProductFragment.setCheckedListener(new ExchangeProductAdapter.OnCheckedChangeListener() {
            public void onChanged(int size) {
                if (tv_selected_count.getVisibility() != View.VISIBLE)
                    tv_selected_count.setVisibility(View.VISIBLE);
                tv_selected_count.setText(new Formatter().format("%s%d/%d%s", "已选择", size, exchangeProductFragment.getMaxQuantity(), "件").toString());
            }
        });
        Bundle bundle = new Bundle();
        // Each product is marked enabled only when product_list_enable is 0. These are the same
        // objects listed in the promotion's extension, so the flag sticks to them.
        for (ProductBaseVo product : products) {
            product.native_is_enable = promotionVo.promotion_info_ext.product_list_enable == 0 ? true : false;
        }
        bundle.putParcelableArrayList("INTENT_PRODUCT_LIST", products);
        exchangeProductFragment.setArguments(bundle);
        // min_door_desc is passed as the fragment's error toast text.
        exchangeProductFragment.setErrorToastTxt(promotionVo.promotion_info_ext.min_door_desc);
        mDelegate.loadRootFragment(R.id.list_content, exchangeProductFragment, false, false);
    }
}
