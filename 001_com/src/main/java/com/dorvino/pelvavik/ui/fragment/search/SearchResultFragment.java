/*
 * Shows a paged product search result list in a fragment that the host configures through setter
 * calls before the fragment lazily builds its views. In onLazyCreate it inflates a filter bar that
 * suits the search type. It then normally asks the server for filter facets, which
 * transformDataList turns into filterModuleList, and after that for products, using a
 * KeywordFilterRequest built from the entrance, sort, filter and paging fields. Responses fill a
 * SearchCommonAdapter twenty rows per page, switch ordinary searches with no hits to a
 * recommendation list, and feed several tracking calls. Popups, the filter dialog and bus events
 * all write into filterModuleList, and setFilterListParams flattens it into filterList before the
 * next request.
 */
package com.dorvino.pelvavik.ui.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.operation.SearchOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.comm.service.StayService;
import com.dorvino.pelvavik.comm.utils.AnimUtils;
import com.dorvino.pelvavik.comm.view.MorePopWindow;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dorvino.pelvavik.model.GridItemBean;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SearchFilterInfoVo;
import com.dorvino.pelvavik.model.request.AliyunTrackRequest;
import com.dorvino.pelvavik.model.request.KeywordFilterRequest;
import com.dorvino.pelvavik.model.request.SearchCategoryRequest;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.model.response.KeywordFilterResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressNearStoreActivity;
import com.dorvino.pelvavik.ui.activity.flash.LightningHomeActivity;
import com.dorvino.pelvavik.ui.activity.order.NewExchangeProductActivity;
import com.dorvino.pelvavik.ui.activity.popshop.ProductBrandHomeActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity;
import com.dorvino.pelvavik.ui.adapter.SearchCommonAdapter;
import com.dorvino.pelvavik.ui.fragment.product.IProductLightningCallback;
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardHelper;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFlowView;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.helper.AnimationHelper;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.grand.modle.GrandFieldVo;
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.comm.view.FloatingItemView;
import com.pelvavik.library.le_library.comm.view.FloatingLayout;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BrandHouseVo;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.PromotionCouponVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.SearchOriginVo;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendRecyclerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Receives bus events through onBusEvent for the six keys registered in onLazyCreate and
 * unregistered in onDestroy. Most public setters only store fields, so the host has to call them
 * before the lazy creation reads those fields.
 */
public class SearchResultFragment extends BaseFragment implements BusEventObserver {
    /**
     * Header inflated by setRemindData for an empty result. Each product response first removes it
     * from mAdapter, so a later successful page never keeps a stale empty-state header.
     */
    View mHeaderView;
    /**
     * Set by the scroll listener when it slides the navigation and brand header away, and read
     * back through isHide. resetDialog also uses it to decide whether the brand header height
     * still counts toward the dialog margin.
     */
    private boolean isNavigationHide = false;
    /**
     * Filled once in onLazyCreate from getNavigationHeight and passed to every header hide or show
     * animation, so the animation knows how far to move the navigation bar.
     */
    private int navigationHeight;
    /**
     * all sort type
     */
    private static final String COMPREHENSIVE_DESCEND = "comprehensiveDescend";
    /**
     * The sort constants are only switch keys in getRequestParams, which maps each one to a server
     * sort field. salesDescend sends prodcutsellamount, newDescend sends addtime and
     * comprehensiveDescend sends comprehensive, each with false. priceDescend and brokerage take
     * their direction from defaultPrice or defaultRebate.
     */
    private static final String SALES_DESCEND = "salesDescend";
    private static final String PRICE_DESCEND = "priceDescend";
    private static final String NEWDESCEND = "newDescend";
    private static final String BROKERAGE = "brokerage";

    /**
     * Starts from the value stored through ProductOperation, or true when nothing is stored. The
     * choice image flips it, and it decides which native_ui_type each row gets and therefore how
     * many grid spans the row takes.
     */
    boolean isGridView = true;

    /**
     * 配送方式
     */
    private static final String DISTRIBUTION = "distribution";

    /**
     * Serves two roles: the moduleCode that setFilterListParams matches on, and the key prefix of
     * query strings. A brand id 88, for example, is sent as "mfctcode:88".
     */
    private static final String CATEGORY = "category";
    private static final String BRAND = "mfctcode";

    /**
     * Module code of the two-item price range module. setFilterListParams turns that module into a
     * "price:min-max" filter string.
     */
    private static final String PRICE = "price";

    /**
     * Module code of the age module. A checked age item is sent as "usingAge:" followed by the
     * item's name.
     */
    private static final String AGE = "usingAge";

    /**
     * 年龄段
     */
    private String mAgeGroup;

    /**
     * The sort and filter header views are bound in initView. Which of them exist depends on the
     * include layout that onLazyCreate inflated for the current searchType.
     */
    private TextView mCompositeCLick;
    private TextView mSalesCLick;
    private TextView mPriceCLick;
    private TextView mRebateClick;
    private TextView mPriorityCLick;
    private LinearLayout mCategoryClick;
    private LinearLayout mBrandsClick;
    private LinearLayout mLogisticsClick;
    private LinearLayout mShopClick;
    private TextView mLogisticsText;
    private TextView mShopText;
    private RecyclerView mProductsListView;
    private TextView mCategoryDown;
    private TextView mBrandsDown;

    /**
     * Main result adapter, created in setListViewAdapter. It is swapped out of the RecyclerView by
     * setRemindData and put back by requestProduct.
     */
    private SearchCommonAdapter mAdapter;

    /**
     * getRequestParams switches on this String, and a switch on a null String throws. onLazyCreate
     * sets it to the comprehensive sort before any request goes out, and each sort tab changes it
     * before it asks for page 1.
     */
    private String sortType;

    /**
     * The three popups share filterModuleList and differ only in the mode arguments passed by
     * initPopWindow. They stay null until a filter response succeeds, and the click handlers skip
     * a popup that is still null.
     */
    private MorePopWindow brandsPopWindows;
    private MorePopWindow categoryPopWindow;
    private MorePopWindow distributePopWindows;
    /**
     * Add-to-cart handler that rows call. setSearchType builds it for types 1, 2 and 5, and
     * setProductCartListener can replace it. The adapter receives the value current at
     * setListViewAdapter time.
     */
    private OnAddShoppingCardListener onAddShoppingCardListener;
    /**
     * Default add-to-cart tracker, which the type-1 track callback calls with type 1 or 2.
     * setProductCartCallListener can replace it, and passing null makes that callback skip all
     * tracking.
     */
    ProductCartCallListener productCartCallListener = new ProductCartCallListener() {
        @Override
        public void onAddCartCallback(String pid, int type) {
            AppTrackUtils.trackProduct(getContext(), "addToShoppingcart", pid, null, null, type);
        }
    };

    /**
     * Badge that setFilterListParams shows while the fast-delivery distribution item (code "1") is
     * checked. Tapping it opens LightningHomeActivity.
     */
    private ImageView picOneHr;
    /**
     * Floating buttons looked up by type code. Code "0" is the cart target for animations and
     * opens the cart on tap, code "1" is the page indicator, and code "2" scrolls the list back to
     * the top.
     */
    FloatingLayout floatingLayout;
    /**
     * Plain empty view, shown when a result is empty and the fancy recommendation header is not
     * used, that is when context is null or searchType is not 1.
     */
    private ScrollView emptyLayout;
    /**
     * Ids of the sort tabs that initIconView recolors. onLazyCreate picks the set per searchType,
     * for example with the rebate tab only for type 4.
     */
    int[] iconsView;

    /**
     * The self-operated filter item that transformDataList adds for type 1. The self-operated
     * toggle updates its isChecked so that the filter dialog shows the same state.
     */
    private CategoryListVo ziyingVo;

    /**
     * Filter modules shared by the popups, the filter dialog bundle and setFilterListParams. Each
     * entry has a viewType, an optional moduleCode and a list of checkable items.
     */
    private ArrayList<FilterModuleVo> filterModuleList = new ArrayList<>();
    /**
     * Cache for the two distribution items, filled only on the first setDistribution call, so
     * repeated filter loads reuse the same item objects and keep their checked state.
     */
    List<CategoryListVo> items = new ArrayList<>();

    protected int lastItemPosition;
    /**
     * Scene or brand banner above the list. It stays null unless onLazyCreate finds an image URL,
     * which is why the scroll listener checks it for null.
     */
    private ImageView sceneHeader;
    private SceneDetailModel sceneDetailVo;
    private ImageVo brandImage;
    /**
     * Height in pixels of the banner: 115dp converted when a banner image shows, otherwise 0.
     * resetDialog adds it to the dialog top margin.
     */
    private int imageHeight;

    /**
     * Flat filter strings sent as filterList. initFilterList seeds it, setFilterListParams
     * rebuilds it from filterModuleList, and getRequestParams may append "ishaitao:1" to it.
     */
    private List<String> filterList = new ArrayList<>();
    private Context context;
    /**
     * Filter dialog, created on the first tap only and then shown again with the same bundle, so
     * later taps reuse one instance.
     */
    private OldSearchFilterDialogFragment fragment;
    /**
     * Set when the user starts a shop change from this page. resetShopRequestData reads it to
     * decide between posting EVENT_FILTER_SELECT_CONFIRM, which also reloads, and only rebuilding
     * filterList, and then clears it.
     */
    private boolean isFromSearch = false;
    /**
     * Used both as the moduleCode of the shop module and as the query prefix, for example
     * "shopIdList:12".
     */
    private String shopIdList = "shopIdList";

    /**
     * Search value whose meaning depends on mEntrance. It can be a keyword, a category id, a
     * promotion id or a brand code.
     */
    private String mSearchKey;
    private String mEntrance;
    /**
     * Page to request on load-more. Load-more is ignored while it is 1, so page 1 always comes
     * from an explicit requestProduct call.
     */
    private int mNextRequestPage = 1;
    /**
     * Cleared by setRemindData when recommendations replace the results. While it is false the
     * scroll listener stops showing the page indicator and back-to-top button.
     */
    private boolean isShowPage = true;
    /**
     * Self-operated filter sent as a query entry for type 1 only. "isPop:2" is the unselected
     * state and "isPop:0" the selected one, as the toggle and setFilterListParams switch between
     * them.
     */
    private String mPopFilter = "isPop:2";
    /**
     * 是否是乐友闪送
     */
    private boolean isFastLogistic;

    /**
     * 是否显示门店
     */
    private boolean showShopLayout;

    /**
     * Overrides the initial self-operated query entry. The toggle and setFilterListParams
     * overwrite it again on later changes.
     */
    public void setPopFilter(String filter) {
        this.mPopFilter = filter;
    }

    /**
     * datas key search box key words
     */
    public void setSearchKeyword(String key) {
        // Keyword searches use the "comblex" entrance, so getRequestParams and requestFilter send
        // the key as "comblex_search:<key>".
        mEntrance = "comblex";
        this.mSearchKey = key;
    }

    /**
     * 使用某种方式查询
     *
     * @param url
     * @param key
     */
    public void setSearchKey(String url, String key, String ageGroup) {
        // Only the entrances "comblex", "category", "promotion" and "brand" add a query entry for
        // the key, and any other url adds none. ageGroup is read by initFilterList, where "12"
        // becomes both "startmonth:12" and "endmonth:12", so set it before onLazyCreate.
        this.mEntrance = url;
        this.mSearchKey = key;
        this.mAgeGroup = ageGroup;
    }

    /**
     * Scene Instructions
     */
    public void setSearchKey(SceneDetailModel vo) {
        // A scene search runs as a keyword search on the scene content. The model is kept so that
        // onLazyCreate can show its header image. With a null model the key is left unchanged.
        this.mEntrance = "comblex";
        if (vo != null)
            this.mSearchKey = vo.content;
        sceneDetailVo = vo;
    }

    private SearchOriginVo searchOriginVo;

    /**
     * The origin collects search context for tracking and product launch. Every product of a
     * response gets a reference to it, and the response code writes resultNum and searchTypeID
     * back into it.
     */
    public void setSearchOrigin(SearchOriginVo origin) {
        searchOriginVo = origin;
    }

    /**
     * Search mode that picks the endpoint, the filter bar layout, the cart behaviour and the query
     * extras. Types 1, 2, 4 and 5 have their own branches, and any other value follows the
     * defaults.
     */
    private int searchType = ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT;


    /**
     * 促销详情界面
     */
    private PromotionInfoVo promotionVo;

    /**
     * Call after setSearchOrigin, because the type is copied into the origin only if one already
     * exists. Call before the fragment is created, because setListViewAdapter hands the listener
     * built here to the adapter.
     */
    public void setSearchType(int type) {
        if (searchOriginVo != null) {
            searchOriginVo.nativeSearchFrom = type;
        }
        searchType = type;
        // Type 1 adds to cart through ProductStandardHelper without a cart flow view. On success
        // it flies the product image to the floating cart button with type code "0".
        if (searchType == 1) {
            onAddShoppingCardListener = new OnAddShoppingCardListener() {
                @Override
                public void onAddShoppingCard(final String sku, final ImageView imageViews, String recommendation, int position, final FilterProductVo productVo) {
                    //非闪送界面
                    ProductStandardHelper mProductStandardHelper = new ProductStandardHelper(getContext());
                    mProductStandardHelper.setShoppingCartOperation(null, new IProductLightningCallback() {
                        @Override
                        public void submitCartSuccessCallback() {
                            AnimationHelper.doCartAnimator(getActivity(), imageViews, floatingLayout.getViewByType("0"), (RelativeLayout) findViewById(R.id.re_root_layout), null);
                        }
                    });

                    // A promotion with a nonzero id is passed along so the item is added under
                    // that promotion. Without one, the shorter overload is used.
                    if (promotionVo != null && promotionVo.promotion_id != 0) {
                        mProductStandardHelper.doSubmitClick(sku, recommendation, position, searchType, productVo.ishaitao, promotionVo.promotion_id);
                    } else {
                        mProductStandardHelper.doSubmitClick(sku, recommendation, position, searchType, productVo.ishaitao);
                    }
                    // Maps the helper's track result to tracking calls. A user who is not logged
                    // in, or a result with isLoginAndBrokerage false, gives add-cart type 1.
                    // trackType 1 gives type 2, and trackType 2 logs a purchase event instead.
                    mProductStandardHelper.setIProductTrackCallback(new ProductStandardHelper.IProductTrackCallback() {
                        @Override
                        public void onProductTrack(boolean isLoginAndBrokerage, int trackType, String sku) {
                            if (productCartCallListener != null) {
                                if (!isLoginAndBrokerage) {
                                    productCartCallListener.onAddCartCallback(sku, 1);
                                    appTrackSaveProduct(productVo, 1);
                                } else if (trackType == 1) {
                                    productCartCallListener.onAddCartCallback(sku, 2);
                                    appTrackSaveProduct(productVo, 2);
                                } else if (trackType == 2) {
                                    AppTrackUtils.trackProduct(getContext(), "commodityDetailPurchase", sku, null, null, 2, "搜索列表spu弹窗");
                                }
                            }
                        }
                    });
                }
            };
        }
        // Type 2 passes shoppingCartFlowView to the helper. On success it records the product with
        // its parsed price and the intent's source extras, then animates the image into the flow
        // view's icon.
        if (searchType == 2) {
            onAddShoppingCardListener = new OnAddShoppingCardListener() {
                @Override
                public void onAddShoppingCard(final String sku, final ImageView imageViews, String recommendation, int position, final FilterProductVo productVo) {
                    //闪送界面
                    ProductStandardHelper mProductStandardHelper = new ProductStandardHelper(context);
                    mProductStandardHelper.setShoppingCartOperation(shoppingCartFlowView, new IProductLightningCallback() {
                        @Override
                        public void submitCartSuccessCallback() {

                            AppTrackUtils.saveProduct(getActivity(), productVo.sku, "闪送-搜索列表", searchOriginVo.fromTag,
                                    searchOriginVo.fromSubTag, productVo.id, productVo.title, Float.parseFloat(productVo.prices), null,
                                    productVo.prodcutsellamount, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, 0);
                            // The source module and tag come from the host activity's intent
                            // extras, so they describe how that screen was opened rather than this
                            // search.
                            String fromModule = getActivity().getIntent().getStringExtra("INTENT_FROM_MODULE");
                            String fromTag = getActivity().getIntent().getStringExtra("INTENT_FROM_TAG");
                            AppTrackUtils.trackProduct(context, "addToShoppingcart", productVo.sku, fromModule, fromTag);
                            AnimationHelper.doCartAnimator(getActivity(), imageViews, shoppingCartFlowView.getViewHandler().getIconView(), (RelativeLayout) findViewById(R.id.re_root_layout), null);
                        }
                    });
                    if (promotionVo != null && promotionVo.promotion_id != 0) {
                        mProductStandardHelper.doSubmitClick(promotionVo.promotion_id, sku, recommendation, position);
                    } else {
                        mProductStandardHelper.doSubmitClick(sku, recommendation, position);
                    }
                }
            };
        } else if (searchType == 5) {
            // Type 5 uses the helper overload that takes only a callback, and adds the promotion
            // id as the extra argument when one is set.
            onAddShoppingCardListener = new OnAddShoppingCardListener() {
                @Override
                public void onAddShoppingCard(String sku, ImageView imageView, String requestId, int position, FilterProductVo vo) {
                    ProductStandardHelper mProductStandardHelper = new ProductStandardHelper(context);
                    mProductStandardHelper.setShoppingCartOperation(new IProductLightningCallback() {
                        @Override
                        public void submitCartSuccessCallback() {
                            // getLocalVisibleRect is true only while some part of the cart target
                            // is on screen, so the fly-to-cart animation is skipped when its
                            // destination is scrolled off or hidden.
                            if (findViewById(R.id.sp_cart_target).getLocalVisibleRect(new Rect())) {
                                AnimationHelper.doCartAnimator(getActivity(), imageView, findViewById(R.id.sp_cart_target), (RelativeLayout) findViewById(R.id.re_root_layout), null);
                            }
                            // Refreshes the store cart badge from the server after each successful
                            // add. getWebStoreCartCount does nothing unless searchType is 5.
                            getWebStoreCartCount();
                        }
                    });
                    if (promotionVo != null && promotionVo.promotion_id != 0) {
                        mProductStandardHelper.doSubmitClick(sku, requestId, position, searchType, 0, promotionVo.promotion_id);
                    } else {
                        mProductStandardHelper.doSubmitClick(sku, requestId, position, searchType);
                    }
                }
            };
        }
    }

    /**
     * Records an add-to-cart for ordinary search with the origin's tags and the product price
     * parsed as a float. type is the same 1 or 2 that the caller passes to onAddCartCallback.
     */
    private void appTrackSaveProduct(FilterProductVo productVo, int type) {
        AppTrackUtils.saveProduct(getActivity(), productVo.sku, "普通搜索-搜索列表", searchOriginVo.fromTag,
                searchOriginVo.fromSubTag, productVo.id, productVo.title, Float.parseFloat(productVo.prices), null,
                productVo.prodcutsellamount, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, type);
    }

    /**
     * Called by result rows when the user adds a product. recommendation carries the row's request
     * id and position is its adapter index, and both are passed on to the submit call.
     */
    public interface OnAddShoppingCardListener {
        void onAddShoppingCard(String sku, ImageView imageView, String recommendation, int position, FilterProductVo vo);
    }

    /**
     * When true, page 1 never gets the shop card that requestProduct would otherwise insert into
     * the product list.
     */
    private boolean isPromotion = false;

    public void setIsPromotion(boolean promotion) {
        this.isPromotion = promotion;
    }

    /**
     * 重置筛选条件
     */
    private void initFilterList() {
        // Seeds filterList with empty category and price entries and a brand entry that comes from
        // the "mfctcode" argument when it is present. setFilterListParams later clears and
        // rebuilds this list from the modules, so the seed only holds until the first filter
        // change.
        filterList.clear();
        filterList.add(CATEGORY + ":");
        if (getArguments() != null) {
            String brand = getArguments().getString("mfctcode");
            if (!TextUtils.isEmpty(brand)) {
                filterList.add(BRAND + ":" + brand);
            } else {
                filterList.add(BRAND + ":");
            }
        } else {
            filterList.add(BRAND + ":");
        }
        filterList.add(PRICE + ":");
        if (!TextUtils.isEmpty(mAgeGroup)) {
            filterList.add("startmonth:" + mAgeGroup);
            filterList.add("endmonth:" + mAgeGroup);
        }
    }

    /**
     * Extra query ids. promotionId and brandId are set by the matching setSearchKey overloads.
     * Each one adds a query entry only when it is non-empty, on top of the entrance entry.
     */
    private String categoryId = "";
    private String promotionId = "";
    private String brandId = "";

    /**
     * One listener serves every sort tab, filter button and toggle. Sort taps reset the other
     * direction state and reload page 1. Filter buttons open popups or screens, and the listener
     * sends a click tracking call after every tap.
     */
    private void initListener() {
        ViewHelper.get(context).id(R.id.linearLayout_category_search, R.id.linearLayout_brands_search,
                R.id.linearLayout_logistics, R.id.linearLayout_shop,
                R.id.textView_composite_click, R.id.textView_sales_click,
                R.id.textView_price_click, R.id.textView_rebate_click,
                R.id.textView_priority_click,
                R.id.imageView_filter_selection,
                R.id.linearLayout_ziying, R.id.layout_select_shop)
                .listener(new View.OnClickListener() {
                    // 高亮被点击的排序项
                    private void initIconView(int viewId) {
                        // Paints every tab in iconsView with the primary color, then repaints the
                        // tapped one with the accent color, so exactly one listed tab stays
                        // highlighted.
                        for (int iconId : iconsView) {
                            ((TextView) findViewById(iconId)).setTextColor(getResources().getColor(R.color.le_color_text_primary));
                            if (iconId == viewId) {
                                ((TextView) findViewById(iconId)).setTextColor(getResources().getColor(R.color.le_color_text_accent));
                            }
                        }
                    }

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.textView_composite_click:
                                initIconView(v.getId());
                                // Switching to a non-directional sort clears both direction
                                // counters and icons. A later tap on price or rebate then always
                                // starts from the first direction.
                                defaultPrice = defaultRebate = 0;
                                resetSortIcon(true, 0, mPriceCLick, mRebateClick);
                                sortType = COMPREHENSIVE_DESCEND;
                                getDialogHUB().showProgress();
                                requestProduct(true, 1);
                                break;
                            case R.id.textView_sales_click:
                                initIconView(v.getId());
                                defaultPrice = defaultRebate = 0;
                                resetSortIcon(true, 0, mPriceCLick, mRebateClick);
                                mPriceCLick.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_price), null);
                                sortType = SALES_DESCEND;
                                getDialogHUB().showProgress();
                                requestProduct(true, 1);
                                break;
                            case R.id.textView_price_click:
                                initIconView(v.getId());
                                defaultRebate = 0;
                                resetSortIcon(true, 0, mRebateClick);
                                // resetSortIcon flips the direction on each tap. From 0 it returns
                                // 1 with the up icon, which sends "price:true". The next tap
                                // returns 0 with the down icon, which sends "price:false".
                                defaultPrice = resetSortIcon(false, defaultPrice, mPriceCLick);
                                sortType = PRICE_DESCEND;
                                getDialogHUB().showProgress();
                                requestProduct(true, 1);
                                break;
                            case R.id.textView_rebate_click:
                                initIconView(v.getId());
                                defaultPrice = 0;
                                resetSortIcon(true, 0, mPriceCLick);
                                // Works like the price tab but on defaultRebate, with the price
                                // state reset so that only one directional sort shows an arrow.
                                defaultRebate = resetSortIcon(false, defaultRebate, mRebateClick);
                                sortType = BROKERAGE;
                                getDialogHUB().showProgress();
                                requestProduct(true, 1);
                                break;
                            case R.id.textView_priority_click:
                                initIconView(v.getId());
                                defaultPrice = defaultRebate = 0;
                                resetSortIcon(true, 0, mPriceCLick, mRebateClick);
                                sortType = NEWDESCEND;
                                getDialogHUB().showProgress();
                                requestProduct(true, 1);
                                break;
                            case R.id.linearLayout_brands_search:
                                if (brandsPopWindows != null) {
                                    mBrandsDown.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_classify_up), null);
                                    v.setSelected(true);
                                    setTextColor(mBrandsDown, v.isSelected());
                                    View anchor_layout = findViewById(R.id.layout_search_filter_list);
                                    // The anchor is measured before the popup is shown. Only the
                                    // brand branch measures; the category and distribution
                                    // branches show their popups directly.
                                    anchor_layout.measure(0, 0);
                                    brandsPopWindows.showPopupWindow(anchor_layout);
                                }
                                break;
                            case R.id.linearLayout_category_search:
                                if (categoryPopWindow != null) {
                                    mCategoryDown.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_classify_up), null);
                                    v.setSelected(true);
                                    setTextColor(mCategoryDown, v.isSelected());
                                    View anchor_layout = findViewById(R.id.layout_search_filter_list);
                                    categoryPopWindow.showPopupWindow(anchor_layout);
                                }
                                break;
                            case R.id.linearLayout_logistics:
                                if (distributePopWindows != null) {
                                    mLogisticsText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_classify_up), null);
                                    v.setSelected(true);
                                    setTextColor(mLogisticsText, v.isSelected());
                                    View anchor_layout = findViewById(R.id.layout_search_filter_list);
                                    distributePopWindows.showPopupWindow(anchor_layout);
                                }
                                break;
                            case R.id.linearLayout_shop:
                                // Setting isFromSearch here makes the later EVENT_SHOP_FROM_SEARCH
                                // from the store picker reload results through
                                // EVENT_FILTER_SELECT_CONFIRM, instead of only rebuilding
                                // filterList.
                                isFromSearch = true;
                                Intent intent = new Intent();
                                intent.putExtra("fromSearch", true);
                                pushActivity(AddressNearStoreActivity.class, intent);
                                break;
                            case R.id.linearLayout_ziying:

                                // Toggles self-operated filtering and keeps ziyingVo in step so
                                // that the filter dialog shows the same choice. It then reloads
                                // page 1 behind a transparent progress view.
                                if (v.isSelected()) {
                                    v.setSelected(false);
                                    mPopFilter = "isPop:2";
                                } else {
                                    v.setSelected(true);
                                    mPopFilter = "isPop:0";
                                }
                                if (ziyingVo != null) {
                                    ziyingVo.isChecked = v.isSelected();
                                }
                                setBackgroundColor(ziYingClick, v.isSelected());
                                setTextColor(ziYingText, v.isSelected());
                                getDialogHUB().showTransparentProgress();
                                requestProduct(true, 1);
                                break;
                            case R.id.layout_select_shop:
                                isFromSearch = true;
                                // Passing null unchecks the shop module item. With isFromSearch
                                // set, resetShopRequestData then posts a filter confirmation,
                                // which rebuilds filterList and reloads.
                                resetShopRequestData(null);
                                break;
                            //显示筛选列表
                            case R.id.imageView_filter_selection:
                                // The dialog and its bundle are built once, on the first tap.
                                // Later taps show the same instance, which was given
                                // filterModuleList when it was created.
                                if (fragment == null) {
                                    fragment = new OldSearchFilterDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("FRAGMENT_FILTER_LIST_BUNDLE", filterModuleList);
                                    fragment.setArguments(bundle);
                                }
                                fragment.show(getFragmentManager(), "search_filter");
                                break;
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * 初始化Pop数据
     */
    private void initPopWindow() {
        // Builds the brand, category and distribution popups over the shared module list, the last
        // in single-select mode. requestFilter calls this after a successful filter response for
        // every type except 4.
        brandsPopWindows = new MorePopWindow(context, filterModuleList, 1);
        categoryPopWindow = new MorePopWindow(context, filterModuleList, 2);
        distributePopWindows = new MorePopWindow(context, filterModuleList, 3, MorePopWindow.ModelEnum.SINGLE);

        // One dismiss callback serves all three popups. It resets both arrows, selections and
        // colors, and also the distribution control for type 1, whatever popup was closed.
        FilterPopCallback callback = new FilterPopCallback() {
            @Override
            public void onDismiss() {
                mBrandsDown.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_classify_down), null);
                mCategoryDown.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_classify_down), null);
                mBrandsClick.setSelected(false);
                mCategoryClick.setSelected(false);
                setTextColor(mBrandsDown, mBrandsClick.isSelected());
                setTextColor(mCategoryDown, mCategoryClick.isSelected());
                if (searchType == 1) {
                    mLogisticsText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_classify_down), null);
                    mLogisticsClick.setSelected(false);
                    setTextColor(mLogisticsText, mLogisticsClick.isSelected());
                }
            }
        };
        brandsPopWindows.setOnDismissCallback(callback);
        categoryPopWindow.setOnDismissCallback(callback);
        distributePopWindows.setOnDismissCallback(callback);
    }


    /**
     * Creates the two distribution choices, code "1" and code "0", only on the first call and
     * returns the same cached list afterwards, so checked flags survive repeated filter loads.
     */
    private List<CategoryListVo> setDistribution() {
        if (items.size() == 0) {
            CategoryListVo item = new CategoryListVo();
            item.code = "1";
            item.name = "乐友到家";
            items.add(item);
            item = new CategoryListVo();
            item.code = "0";
            item.name = "普通快递";
            items.add(item);
        }
        return items;
    }

    /**
     * Selected pills get the solid yellow shape and unselected ones the light gray shape.
     */
    private void setBackgroundColor(LinearLayout layout, boolean isSelected) {
        if (isSelected) {
            layout.setBackgroundResource(R.drawable.shape_circular_solid_yellow);
        } else {
            layout.setBackgroundResource(R.drawable.shape_circular_solid_ligth_gray_2);
        }
    }

    private void setTextColor(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setTextColor(getResources().getColor(R.color.le_color_text_accent));
        } else {
            view.setTextColor(getResources().getColor(R.color.le_color_text_primary));
        }
    }

    /**
     * Requires a live activity. Span sizes split rows into full-width ones (2 of the 2 grid spans)
     * and half-width ones (1 span). The pager and header-hiding scroll listener is added unless
     * this is a type-5 promotion page.
     */
    public void setListViewAdapter() {
        if (getActivity() == null) return;
        mAdapter = new SearchCommonAdapter(onAddShoppingCardListener, searchType, false);
        mAdapter.setOnItemClickListener(getOnItemClickListener(mAdapter));
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Types 1001 and 1004 take the whole row, 1002 and 1003 take half, and any other
                // value falls back to the whole row. Each request tags products as 1002 or 1001
                // and shop cards as 1003 or 1004 by isGridView.
                if (mAdapter.getData().get(i).native_ui_type == 1001
                        || mAdapter.getData().get(i).native_ui_type == 1004) {
                    return 2;
                } else if (mAdapter.getData().get(i).native_ui_type == 1002
                        || mAdapter.getData().get(i).native_ui_type == 1003) {
                    return 1;
                }
                return 2;
            }
        });
        mAdapter.setSearchType(searchType);
        mAdapter.setOnAddShoppingCardListener(onAddShoppingCardListener);
        // The listener captures the three floating items once. It assumes floatingLayout holds
        // items of types "0", "1" and "2" by this point.
        if (searchType != 5 || promotionVo == null) {

            final FloatingItemView pageLayout = (FloatingItemView) floatingLayout.getViewByType("1");
            final View topLayout = floatingLayout.getViewByType("2");
            final FloatingItemView shopCartLayout = (FloatingItemView) floatingLayout.getViewByType("0");
            mProductsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // scrollFlag is true only while a fling settles, so the header hide and show logic
                // runs only during flings and never during a finger drag.
                boolean scrollFlag = false;// 标记是否滑动
                int lastVisibleItemPosition;// 标记上次滑动位置
                int page;

                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int firstVisiableItemPosition = ((GridLayoutManager) mProductsListView.getLayoutManager()).findFirstVisibleItemPosition();
                    int firstCompletelyVisibleItemPosition = ((GridLayoutManager) mProductsListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    // Pages are 20 rows, so the first fully visible position maps to page
                    // position/20 + 1. Position 45 shows page 3. Position 0 leaves the indicator
                    // unchanged.
                    if (firstCompletelyVisibleItemPosition > 0) {
                        page = firstCompletelyVisibleItemPosition / 20 + 1;
                        ((TextView) findViewById(R.id.tv_search_page_indicator)).setText("" + page);
                    }
                    if (scrollFlag) {
                        if (firstVisiableItemPosition > lastVisibleItemPosition) {
                            if (sceneHeader != null && sceneHeader.getVisibility() == View.VISIBLE) {
                            }

                            // Moving down during a fling hides the navigation and brand header
                            // once, re-anchors the progress dialog and hides the selected-shop bar
                            // when a shop filter is active.
                            if (!isHide()) {
                                isNavigationHide = true;
                                AnimUtils.doHideSearchHeadAnimator(navigationController.mNavigationRootView, findViewById(R.id.brand_search_header_view), navigationHeight, brandLayoutHeight, true);
                                resetDialog(findViewById(R.id.layout_search_filter_list));
                                if (showShopLayout)
                                    changSelectShopLayout(false);
                            }
                        }
                        if (firstVisiableItemPosition < lastVisibleItemPosition) {
                            if (sceneHeader != null && sceneHeader.getVisibility() != View.VISIBLE) {
                                sceneHeader.setVisibility(View.VISIBLE);
                            }

                            // Moving up during a fling restores the banner, the header and the
                            // shop bar. The isHide checks make both animations run once per
                            // direction change.
                            if (isHide()) {
                                isNavigationHide = false;
                                AnimUtils.doHideSearchHeadAnimator(navigationController.mNavigationRootView, findViewById(R.id.brand_search_header_view), navigationHeight, brandLayoutHeight, false);
                                resetDialog(findViewById(R.id.layout_search_filter_list));
                                if (showShopLayout)
                                    changSelectShopLayout(true);
                            }
                        }
                        // The last seen position is only updated when it changes, and equal
                        // positions leave it as it was.
                        if (firstVisiableItemPosition == lastVisibleItemPosition) {
                            return;
                        }
                        lastVisibleItemPosition = firstVisiableItemPosition;
                    }
                }


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When the list can no longer scroll up it is at the top, so the page
                    // indicator is hidden regardless of the scroll state.
                    if (!recyclerView.canScrollVertically(-1)) {
                        ViewUtil.setViewVisibility(View.INVISIBLE, pageLayout);
                    }

                    // Idle pulses the cart button and, past page 1, swaps the page indicator for
                    // back-to-top. Drag shows the indicator. Settling shows it too and sets
                    // scrollFlag. Each branch stops early while isShowPage is false.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:// 停止滚动
                            scrollFlag = false;
                            FloatingItemView.tada(shopCartLayout, 1.0f).start();
                            if (!isShowPage) return;
                            if (page > 1) {
                                topLayout.setVisibility(View.VISIBLE);
                                pageLayout.setVisibility(View.GONE);
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖动
                            scrollFlag = false;
                            if (!isShowPage) return;
                            ViewUtil.setViewVisibility(View.VISIBLE, pageLayout);
                            ViewUtil.setViewVisibility(View.GONE, topLayout);
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:// 惯性转动
                            scrollFlag = true;
                            if (!isShowPage) return;
                            ViewUtil.setViewVisibility(View.VISIBLE, pageLayout);
                            if (page > 1) {
                                topLayout.setVisibility(View.GONE);
                                pageLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                    }

                }
            });
        }
        // Load-more requests mNextRequestPage, but only after some response has moved it past 1.
        // The adapter's load state is then settled by loadMoreComplete or loadMoreEnd in the
        // response.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mNextRequestPage > 1) {
                    requestProduct(false, mNextRequestPage);
                }
            }
        }, mProductsListView);
        mProductsListView.setAdapter(mAdapter);
    }

    /**
     * The adapter is passed in so the same logic serves both the main list and the recommendation
     * grid that setRemindData builds.
     */
    private BaseQuickAdapter.OnItemClickListener getOnItemClickListener(SearchCommonAdapter adapter) {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int currentPosition) {
                // Rows with no ui type are ignored. Only 1001 and 1002 rows open a product, so
                // taps on shop cards do nothing here.
                if (adapter == null || adapter.getData().isEmpty() || adapter.getData().get(currentPosition) == null || adapter.getData().get(currentPosition).native_ui_type == null)
                    return;
                int viewType = adapter.getData().get(currentPosition).native_ui_type;
                if (viewType == 1001 || viewType == 1002) {
                    // When the host activity was opened in product-select mode, the tap returns
                    // the product to the caller through SearchHotKeyFragment and skips navigation
                    // and tracking.
                    boolean isOpenProductSelectPager = getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0) == ProductSearchActivity.BUNDLE_STATUS_SELECT;
                    if (isOpenProductSelectPager) {
                        SearchHotKeyFragment.onProductSelect(getActivity(), adapter.getData().get(currentPosition));
                        return;
                    }
                    String imageUrl = ImageUrlUtils.getImageUrl(adapter.getData().get(currentPosition).le_image);
                    ProductLauncherVo vo = new ProductLauncherVo(adapter.getData().get(currentPosition).sku);
                    vo.imageUrl = imageUrl;
                    // Tracking and source fields are filled only when an origin exists. The
                    // tracked keyword is fromSubTag for origins whose fromModule is "分类" and the
                    // search keyword otherwise.
                    if (searchOriginVo != null) {
                        String category_keyword = "";
                        if ("分类".equals(searchOriginVo.fromModule)) {
                            category_keyword = searchOriginVo.fromSubTag;
                        } else {
                            category_keyword = searchOriginVo.keyword;
                        }
                        String scence = TestABUtil.ab2TrackScence(searchOriginVo.searchTestAb);
                        GrandUtil.requestSearchClick(getActivity(), adapter.getData().get(currentPosition).sku, category_keyword, scence, adapter.getData().get(currentPosition).request_id, searchOriginVo.searchTypeID);
                        AppTrackUtils.INSTANCE.trackSearchClick(getActivity(), adapter.getData().get(currentPosition).sku, searchOriginVo.searchType, category_keyword, scence, currentPosition);
                        FilterProductVo vo1 = adapter.getData().get(currentPosition);
                        AliyunTrackRequest request = new AliyunTrackRequest();
                        request.setItem_id(vo1.product_id);
                        request.setRn(vo1.request_id);
                        request.setTrace_info(vo1.ops_request_misc);
                        SearchOperation.INSTANCE.requestAliYunTrack(getContext(), request);

                        String fromModule = getActivity().getIntent().getStringExtra("INTENT_FROM_MODULE");
                        String fromTag = getActivity().getIntent().getStringExtra("INTENT_FROM_TAG");
                        // Intent extras win over the origin. A null extra falls back to the
                        // origin's module or tag, so screens opened without extras still carry a
                        // source.
                        vo.fromModule = fromModule == null ? searchOriginVo.fromModule : fromModule;
                        vo.fromTag = fromTag == null ? searchOriginVo.fromTag : fromTag;
                        vo.fromSubTag = searchOriginVo.fromSubTag;
                        vo.requestId = adapter.getData().get(currentPosition).request_id;
                        vo.keyword = category_keyword;
                        vo.searchTypeId = searchOriginVo.searchTypeID;
                        // The product page learns where it came from: type 1 passes the test scene
                        // and a from-search flag, type 2 a flash pager marker, and type 5 the
                        // current store plus a store pager marker.
                        if (searchType == 1) {
                            vo.sceneType = scence;
                            vo.isFromSearch = true;
                        } else if (searchType == 2) {
                            vo.pagerType = "flash_pager";
                        } else if (searchType == 5) {
                            vo.shopVo = StoreOperation.INSTANCE.getShop(getActivity());
                            vo.pagerType = "store_pager";
                        }
                        SensorsOriginVo sensorsOriginVo = new SensorsOriginVo();
                        sensorsOriginVo.staff_id = TokenOperation.getStaffId(getActivity());
                        sensorsOriginVo.share_id = TokenOperation.getUserId(getActivity());
                        sensorsOriginVo.profitsRatio = adapter.getData().get(currentPosition).brokerage;
                        sensorsOriginVo.profitsCash = adapter.getData().get(currentPosition).product_brokerage_dis;
                        vo.sensors = sensorsOriginVo;
                    }
                    ProductDetailActivity.invokeActivity(getActivity(), vo);
                }
            }
        };
    }

    /**
     * Must run after onLazyCreate has added the filter bar include, because most of these ids live
     * inside it. The self-operated pill is bound only for types 1 and 4.
     */
    public void initView() {
        mProductsListView = (RecyclerView) findViewById(R.id.listView_products_list);
        mProductsListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // 综合
        mCompositeCLick = (TextView) findViewById(R.id.textView_composite_click);
        // 销量
        mSalesCLick = (TextView) findViewById(R.id.textView_sales_click);
        // 价格
        mPriceCLick = (TextView) findViewById(R.id.textView_price_click);
        // 返利
        mRebateClick = (TextView) findViewById(R.id.textView_rebate_click);
        // 最新
        mPriorityCLick = (TextView) findViewById(R.id.textView_priority_click);
        // 品类
        mCategoryClick = (LinearLayout) findViewById(R.id.linearLayout_category_search);
        // 品牌
        mBrandsClick = (LinearLayout) findViewById(R.id.linearLayout_brands_search);
        // 配送
        mLogisticsClick = (LinearLayout) findViewById(R.id.linearLayout_logistics);
        // 门店
        mShopClick = (LinearLayout) findViewById(R.id.linearLayout_shop);
        // 配送
        mLogisticsText = (TextView) findViewById(R.id.textView_distribution);

        // 门店
        mShopText = (TextView) findViewById(R.id.textView_shop);
        // 是否显示自营
        if (searchType == 1 || searchType == 4) {
            // ziYingClick stays null for other types, so code that touches it guards on searchType
            // 1.
            ziYingClick = (LinearLayout) findViewById(R.id.linearLayout_ziying);
            ziYingText = (TextView) findViewById(R.id.textView_ziying);
        }
        // 品类Icon
        mCategoryDown = (TextView) findViewById(R.id.textView_category_down);
        // 品牌Icon
        mBrandsDown = (TextView) findViewById(R.id.textView_brands_down);

        emptyLayout = (ScrollView) findViewById(R.id.empty_search);

        // Cart flow view used as the animation target for type 2. onLazyCreate decides whether it
        // is attached and shown.
        shoppingCartFlowView = (ShoppingCartFlowView) findViewById(R.id.button_shopping_cart);

        picOneHr = (ImageView) findViewById(R.id.pic_onehr);
        picOneHr.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                pushActivity(LightningHomeActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        floatingLayout = (FloatingLayout) findViewById(R.id.floating_layout);
        // Code "0" tracks and opens the cart and code "2" scrolls back to the top. Other codes,
        // including the page indicator "1", do nothing on tap.
        floatingLayout.setOnFloatingItemClick(new FloatingLayout.OnFloatingItemClickListener() {
            @Override
            public void onFloatingItemClick(String code, View view) {
                if ("0".equals(code)) {
                    AppTrackUtils.INSTANCE.trackProduct(context, "searchFloatCart", new JSONObject());
                    pushActivity(RootShoppingCartActivity.class);
                } else if ("2".equals(code)) {
                    mProductsListView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Set from the brand house data of each product response: 201dp in pixels when the brand
     * header shows, 0 otherwise. It is used by resetDialog and the header animations.
     */
    private int brandLayoutHeight = 0;

    /**
     * Adds a promotion header only when promotionVo is set. It shows the title and a coupon area,
     * where coupon_list replaces the single coupon_info entry when both are present.
     */
    private void initPromotionLayout(LinearLayout parentView) {
        if (promotionVo != null) {
            View promotionHeader = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_promotion_head_layout, null);
            TextView tvAD = (TextView) promotionHeader.findViewById(R.id.tv_ad);
            // The extra label is shown only for promotion_type 8.
            if (promotionVo.promotion_type == 8) {
                tvAD.setVisibility(View.VISIBLE);
            } else {
                tvAD.setVisibility(View.GONE);
            }

            TextView textView_title = (TextView) promotionHeader.findViewById(R.id.textView_title);
            TextView tvTime = (TextView) promotionHeader.findViewById(R.id.textView_time);
            textView_title.setText(promotionVo.title);
            // Unless native_is_zsx is set, a first extension product of type 6 or 1 swaps in the
            // extension's promotion title and short tag.
            if (!promotionVo.native_is_zsx) {
                if (promotionVo.promotion_info_ext != null && promotionVo.promotion_info_ext.product_list != null && !promotionVo.promotion_info_ext.product_list.isEmpty()
                        && (promotionVo.promotion_info_ext.product_list.get(0).product_type == 6 || promotionVo.promotion_info_ext.product_list.get(0).product_type == 1)) {
                    tvTime.setText(promotionVo.promotion_info_ext.promotion_title);
                    textView_title.setText(promotionVo.promotion_info_ext.short_tag);
                }
            }

            LinearLayout llCouponLayout = promotionHeader.findViewById(R.id.coupon_layout);
            llCouponLayout.removeAllViews();
            if (promotionVo.coupon_info != null) {
                View couponView = View.inflate(getContext(), R.layout.item_coupon_promotion_layout, null);
                TextView tagView = couponView.findViewById(R.id.tag);
                TextView countView = couponView.findViewById(R.id.count);
                TextView contentView = couponView.findViewById(R.id.content);
                TextView moreView = couponView.findViewById(R.id.more);
                couponView.findViewById(R.id.line).setVisibility(View.GONE);
                tagView.setText(promotionVo.coupon_info.tag);
                // The count label appears only for more than one coupon, for example "x3". For one
                // or zero it is hidden.
                if (promotionVo.coupon_info.num > 1) {
                    countView.setText("x" + promotionVo.coupon_info.num);
                } else {
                    countView.setVisibility(View.GONE);
                }
                contentView.setText(promotionVo.coupon_info.coupon_desc);
                // coupon_type 5 hides the "more" link, although the click listener below is still
                // attached to it.
                if (promotionVo.coupon_info.coupon_type == 5) {
                    moreView.setVisibility(View.GONE);
                }
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // coupon_type 4 opens a read-only exchange page for that coupon number.
                        // Other types open a promotion search page for the coupon's promotion id.
                        if (promotionVo.coupon_info.coupon_type == 4) {
                            CouponsDetail mCouponsDetail = new CouponsDetail();
                            mCouponsDetail.coupon_type = promotionVo.coupon_info.coupon_type;
                            mCouponsDetail.coupon_id = promotionVo.coupon_info.coupon_no + "";
                            mCouponsDetail.promotion_id = promotionVo.coupon_info.promotion_id;
                            mCouponsDetail.onlyRead = true;
                            NewExchangeProductActivity.jump(getActivity(), mCouponsDetail);
                        } else {
                            PromotionInfoVo vo = new PromotionInfoVo();
                            vo.content = promotionVo.coupon_info.coupon_desc;
                            vo.promotion_id = promotionVo.coupon_info.promotion_id;
                            vo.title = promotionVo.coupon_info.coupon_type_title;
                            SearchPromotionActivity.invokeActivity(getActivity(), "商品促销", vo, searchType, "优惠券", "其他");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                llCouponLayout.addView(couponView);
            }

            if (CollectionUtils.isNotEmpty(promotionVo.coupon_list)) {
                llCouponLayout.removeAllViews();
                // Pairs the content pieces split on full-width commas with coupon tags, up to the
                // shorter count. Content "A，B，C" with two tagged coupons gives "A t1，B t2，", and
                // dropping the last character leaves "A t1，B t2".
                String[] contentCouponSplitArray = promotionVo.content.split("，");
                int splitFlag = Math.min(contentCouponSplitArray.length, promotionVo.coupon_list.size());
                if (splitFlag > 0) {
                    SpannableStringBuilder result = new SpannableStringBuilder();
                    for (int i = 0; i < splitFlag; i++) {
                        result.append(contentCouponSplitArray[i]);
                        PromotionCouponVo promotionCouponVo = promotionVo.coupon_list.get(i);
                        if (!TextUtils.isEmpty(promotionCouponVo.tag)) {
                            result.append(" ");
                            result.append(SpannableUtil.setTextColor(getContext(), promotionCouponVo.tag, R.color.le_color_text_accent));
                        }
                        result.append("，");
                    }

                    tvTime.setText(result.subSequence(0, Math.max(result.length() - 1, 0)));
                }
                // One row is built per coupon with a nonzero promotion_id. The tag is set only
                // when there is both a description and a tag.
                for (final PromotionCouponVo promotionCouponVo : promotionVo.coupon_list) {
                    if (promotionCouponVo.promotion_id == 0) continue;
                    View couponView = View.inflate(getContext(), R.layout.item_coupon_promotion_layout, null);
                    TextView tagView = couponView.findViewById(R.id.tag);
                    TextView countView = couponView.findViewById(R.id.count);
                    TextView contentView = couponView.findViewById(R.id.content);
                    TextView moreView = couponView.findViewById(R.id.more);
                    couponView.findViewById(R.id.line).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(promotionCouponVo.coupon_desc)) {
                        contentView.setText(promotionCouponVo.coupon_desc);
                        if (!TextUtils.isEmpty(promotionCouponVo.tag))
                            tagView.setText(promotionCouponVo.tag);
                    }
                    if (promotionCouponVo.num > 1) {
                        countView.setText("x" + promotionCouponVo.num);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                    if (promotionCouponVo.coupon_type == 5) {
                        moreView.setVisibility(View.GONE);
                    }
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (promotionCouponVo.coupon_type == 4) {
                                CouponsDetail mCouponsDetail = new CouponsDetail();
                                mCouponsDetail.coupon_type = promotionCouponVo.coupon_type;
                                mCouponsDetail.coupon_id = promotionCouponVo.coupon_no + "";
                                mCouponsDetail.promotion_id = promotionCouponVo.promotion_id;
                                mCouponsDetail.onlyRead = true;
                                NewExchangeProductActivity.jump(getActivity(), mCouponsDetail);
                            } else {
                                PromotionInfoVo vo = new PromotionInfoVo();
                                vo.content = promotionCouponVo.coupon_desc;
                                vo.promotion_id = promotionCouponVo.promotion_id;
                                vo.title = promotionCouponVo.coupon_type_title;
                                SearchPromotionActivity.invokeActivity(getActivity(), "商品促销", vo, searchType, "优惠券", "其他");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    llCouponLayout.addView(couponView);
                }
            }

            parentView.addView(promotionHeader);
        }
    }

    // 把商品列表两两组合成网格行
    private List<GridItemBean> list2Grid(List<FilterProductVo> list) {
        // Pairs products into two-slot rows. For five products it yields three beans, the last
        // with only a left item. A null list returns null rather than an empty list.
        List<GridItemBean> gridList = null;
        if (list != null) {
            gridList = new ArrayList<>();
            GridItemBean bean = null;
            for (int i = 0; i < list.size(); i++) {
                FilterProductVo vo = list.get(i);
                if (bean == null) {
                    bean = new GridItemBean();
                    bean.leftItem = vo;
                } else {
                    bean.rightItem = vo;
                    gridList.add(bean);
                    bean = null;
                }
            }
            if (bean != null) {
                gridList.add(bean);
            }
        }
        return gridList;
    }

    /**
     * Next recommendation page. setRemindData resets it to 1 and each successful requestGuessLike
     * increments it.
     */
    private int mGuessLikePage = 1;

    /**
     * isNewQuest is stored as the request tag and read back in the response, where it forces
     * replacing data instead of appending. currentPage goes into start with 20 rows.
     */
    private void requestProduct(boolean isNewQuest, final int currentPage) {
        // setRemindData may have swapped in the recommendation adapter. Resetting to null first
        // makes the RecyclerView drop the old adapter before mAdapter is attached again.
        if (mProductsListView.getAdapter() != mAdapter) {
            mProductsListView.setAdapter(null);
            mProductsListView.setAdapter(mAdapter);
        }

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        options.setTag(isNewQuest);
        // The request is marked to be cancelled if the activity finishes. The callback also checks
        // for a finishing activity before touching views.
        options.setCancelIfActivityFinish(true);
        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        String linkUrl = getUrlLink();

        KeywordFilterRequest requestParams = getRequestParams(currentPage);
        httpHelper.doPost(LeConstant.API.URL_BASE + linkUrl, requestParams, KeywordFilterResponse.class, new RequestListener() {

            @SensorsDataInstrumented
            private void openBrandHouse(BrandHouseVo vo, View view) {
                // The label for click tracking depends on the main page position cached in memory:
                // position 0 and position 1 get their own labels and any other value a generic
                // one.
                int mainPagePosition = (Integer) CacheMemoryStaticUtils.get("CACHE_MAIN_POSITION_KEY");
                String title;
                if (mainPagePosition == 0) {
                    title = "主搜";
                } else if (mainPagePosition == 1) {
                    title = "分类搜索";
                } else {
                    title = "其他";
                }
                AppTrackUtils.trackPicClick(getContext(), vo.getBrand_house_name(), title);
                ProductBrandHomeActivity.Companion.invokeActivity(getActivity(), vo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @SensorsDataInstrumented
            private void openBrandShop(BrandHouseVo vo, View view) {
                int mainPagePosition = (Integer) CacheMemoryStaticUtils.get("CACHE_MAIN_POSITION_KEY");
                String title;
                if (mainPagePosition == 0) {
                    title = "主搜";
                } else if (mainPagePosition == 1) {
                    title = "分类搜索";
                } else {
                    title = "其他";
                }
                AppTrackUtils.trackShopClick(getContext(), vo.getBrand_house_name(), title);
                ProductBrandHomeActivity.Companion.invokeActivity(getActivity(), vo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                getDialogHUB().dismiss();

                // Each response starts by taking the empty-state header off mAdapter, so a
                // successful page after an empty one shows only products.
                if (mHeaderView != null) {
                    mAdapter.removeHeaderView(mHeaderView);
                }

                KeywordFilterResponse response = (KeywordFilterResponse) httpContext.getResponseObject();
                KeywordFilterResponse.KeywordInfo data = response.body;
                int isOpenLeVip = 0;
                int isOpenVip = 0;
                // res_code 0 fills the list. -1 and -2 show a retry view. Any other code disables
                // the layout toggle and shows the empty state.
                switch (response.header.res_code) {
                    case 0:
                        // Type 1 shows the floating buttons again, re-enables the pager and puts
                        // the locally stored cart count on the floating cart, showing "0" when
                        // none is stored.
                        if (searchType == 1) {
                            floatingLayout.setVisibility(View.VISIBLE);
                            isShowPage = true;

                            String cartCount = ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(getContext());
                            TextView tvCartNum = (TextView) findViewById(R.id.cart_num_flow);
                            tvCartNum.setText(TextUtils.isEmpty(cartCount) ? "0" : cartCount);
                        }

                        // This follows the page just answered on every successful response,
                        // including empty ones. Load-more only fires once it is above 1, so the
                        // first page always comes from an explicit request.
                        mNextRequestPage = currentPage + 1;
                        // A null product list becomes empty, so the loops and size checks below
                        // never see null.
                        List<FilterProductVo> productList = response.body.data;
                        if (productList == null) {
                            productList = new ArrayList<>();
                        }
                        for (FilterProductVo filterProductVo : productList) {
                            filterProductVo.native_ui_type = isGridView ? 1002 : 1001;
                        }

                        QrShopVo shopInfo = data.shop_info;

                        // Page 1 of a non-promotion search with products gets a shop card. It goes
                        // at index sort-1, where sort defaults to 1. With 20 products and sort 3
                        // it lands at index 2, and with sort 25 it is appended at index 20.
                        if (!isPromotion && currentPage == 1 && productList.size() > 0 && shopInfo != null && shopInfo.getProduct_list() != null && shopInfo.getProduct_list().size() > 0) {
                            FilterProductVo vo = new FilterProductVo();
                            vo.shop_info = shopInfo;
                            vo.native_ui_type = isGridView ? 1003 : 1004;
                            int sort = shopInfo.getSort() != null ? shopInfo.getSort() : 1;
                            if (sort > productList.size()) {
                                productList.add(productList.size(), vo);
                            } else {
                                productList.add(sort - 1, vo);
                            }
                        }

                        List<BrandHouseVo> brandHouseList = data.brand_house_info;

                        View brandSearchView = findViewById(R.id.brand_search_header_view);
                        // Only the first brand house is shown. The listed header height feeds
                        // resetDialog and the header hide animation.
                        if (brandHouseList != null && !brandHouseList.isEmpty()) {
                            brandSearchView.setVisibility(View.VISIBLE);
                            brandLayoutHeight = SizeUtils.dp2px(201);

                            BrandHouseVo vo = brandHouseList.get(0);
                            ImageView multiImageView = brandSearchView.findViewById(R.id.multi_image_view);
                            ImageHelper.with(getContext()).load(vo.getBrand_house_image(), R.drawable.seat_goods462x462).into(multiImageView);
                            ((TextView) brandSearchView.findViewById(R.id.tv_brand_search_title)).setText(vo.getBrand_house_name());
                            ImageView imageView = (ImageView) brandSearchView.findViewById(R.id.iv_brand_search_logo);
                            ImageHelper.with(getContext()).load(vo.getSearch_house_image(), R.drawable.seat_adv1080x316).into(imageView);
                            imageView.setOnClickListener(v -> openBrandHouse(vo, v));
                            findViewById(R.id.tv_brand_search_shop).setOnClickListener(v -> openBrandShop(vo, v));
                        } else {
                            // 不显示再设置为0
                            brandSearchView.setVisibility(View.GONE);
                            brandLayoutHeight = 0;
                        }

                        // Every product gets a reference to the same origin object, so later
                        // changes to it, such as resultNum, are visible from every row.
                        for (FilterProductVo vo : productList) {
                            if (searchOriginVo != null) {
                                vo.nativeSearchOriginVo = searchOriginVo;
                            }
                        }
                        String requestId = null;
                        Integer status = null;
                        // Store searches (type 5) end paging on the server's is_last_end flag
                        // rather than on a page count.
                        if (searchType == 5) {
                            if (productList == null || productList.size() <= 0) {
                                status = null;
                            } else {
                                status = 1;
                                mChoiceImage.setEnabled(true);
                                showPlaceHoldLayout(false);
                                List<GrandFieldVo> itemsList = new ArrayList<>();
                                for (FilterProductVo filterProductVo : productList) {
                                    requestId = filterProductVo.request_id;
                                    GrandFieldVo root = new GrandFieldVo();
                                    root.itemid = filterProductVo.sku;
                                    itemsList.add(root);
                                }
                                if (getActivity() != null) {
                                    GrandUtil.requestSearchShow(getActivity(), TestABUtil.ab2TrackScence(testAb), itemsList);
                                }

                                emptyLayout.setVisibility(View.GONE);

                                if (currentPage == 1) {
                                    mAdapter.setNewData(productList);
                                    isOpenVip = response.body.is_open_vip;
                                    isOpenLeVip = response.body.is_open_le_vip;
                                    mAdapter.setVipType(isOpenVip, isOpenLeVip);
                                    changeZone(isGridView);
                                    if (searchOriginVo != null) {
                                        searchOriginVo.resultNum = response.body.rows;
                                    }
                                } else {
                                    mAdapter.addData(productList);
                                }
                            }
                            // When the last page leaves the adapter empty, the empty state is
                            // shown. The status for tracking is 1 if this was page 1 and 0
                            // otherwise.
                            if (data.is_last_end) {
                                mAdapter.loadMoreEnd();
                                if (mAdapter.getData().size() == 0) {
                                    status = currentPage == 1 ? 1 : 0;
                                    setRemindData(null);
                                    mChoiceImage.setEnabled(false);
                                }
                            } else {
                                mAdapter.loadMoreComplete();
                            }

                        } else {
                            // The tag set in requestProduct tells whether this answer starts a new
                            // search, such as a new sort or filter, which must replace the list
                            // even when currentPage is not 1.
                            boolean isNewQuest = (boolean) httpContext.getOptions().getTag();
                            if (productList == null || productList.size() == 0) {
                                mAdapter.loadMoreEnd();
                                status = 0;
                                // An empty page ends load-more. Only an empty first page shows the
                                // empty state, and type-default searches pass the server's
                                // skill_data as alternatives.
                                if (currentPage == 1) {
                                    status = 1;
                                    if (searchType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT) {
                                        setRemindData(data.skill_data);
                                    } else {
                                        setRemindData(null);
                                    }
                                    mChoiceImage.setEnabled(false);
                                }
                            } else {
                                // A non-empty page reports shown SKUs in one call, keeping the
                                // request id of the last product. It hides the placeholder and the
                                // empty view before updating the adapter.
                                status = 1;
                                mChoiceImage.setEnabled(true);
                                showPlaceHoldLayout(false);
                                List<GrandFieldVo> itemsList = new ArrayList<>();
                                for (FilterProductVo filterProductVo : productList) {
                                    requestId = filterProductVo.request_id;
                                    GrandFieldVo root = new GrandFieldVo();
                                    root.itemid = filterProductVo.sku;
                                    itemsList.add(root);
                                }

                                if (getActivity() != null) {
                                    GrandUtil.requestSearchShow(getActivity(), TestABUtil.ab2TrackScence(testAb), itemsList);
                                }

                                emptyLayout.setVisibility(View.GONE);

                                if (isNewQuest || currentPage == 1) {
                                    mAdapter.setNewData(productList);
                                    isOpenVip = response.body.is_open_vip;
                                    isOpenLeVip = response.body.is_open_le_vip;
                                    mAdapter.setVipType(isOpenVip, isOpenLeVip);
                                    changeZone(isGridView);
                                    if (searchOriginVo != null) {
                                        searchOriginVo.resultNum = response.body.rows;
                                    }
                                } else {
                                    mAdapter.addData(productList);
                                }
                                // 总页数
                                TextView tvPageCount = (TextView) findViewById(R.id.tv_count_page);
                                // The total page count is written to the pager. Load-more stays
                                // open while currentPage is below it, so with 5 pages, page 5 ends
                                // paging.
                                tvPageCount.setText("" + response.body.pages);
                                // 判断是否加载更多
                                if (currentPage < response.body.pages) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    // 判断要不要显示意见反馈入口
                                    if (searchType == 1 && mAdapter.getData().size() > 30) {
                                        // 显示搜索反馈入口
                                        FeedbackOperation.Companion.getInstance().init(getContext())
                                                .setSource(mSearchKey, 1)
                                                .showActiveDialog();
                                    }
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        }
                        // Tracking runs after every successful response that has an origin, and
                        // the searchTypeID it sets is what later product clicks send.
                        if (getActivity() != null && searchOriginVo != null) {
                            String category_keyword = "";
                            if (searchOriginVo.fromModule.equals("分类")) {
                                category_keyword = searchOriginVo.fromSubTag;
                            } else {
                                category_keyword = searchOriginVo.keyword;
                            }
                            // searchType "分类" maps to id 2 and "促销ID" to id 3, each with its own
                            // request. Every other search type gets id 1 and the plain search
                            // request.
                            if (searchOriginVo.searchType.equals("分类")) {
                                searchOriginVo.searchTypeID = 2;
                                GrandUtil.requestCategorySearch(getActivity(), category_keyword, requestId, TestABUtil.ab2TrackScence(testAb), searchOriginVo.keyword, status);
                            } else if (searchOriginVo.searchType.equals("促销ID")) {
                                searchOriginVo.searchTypeID = 3;
                                GrandUtil.requestPromotionSearch(getActivity(), category_keyword, requestId, TestABUtil.ab2TrackScence(testAb), searchOriginVo.keyword, status);
                            } else {
                                searchOriginVo.searchTypeID = 1;
                                GrandUtil.requestSearch(getActivity(), category_keyword, requestId, TestABUtil.ab2TrackScence(testAb), status);
                            }
                            AppTrackUtils.INSTANCE.trackSearch(getContext(), searchOriginVo.searchType, TestABUtil.ab2TrackScence(searchOriginVo.searchTestAb), category_keyword, searchOriginVo.resultNum, searchOriginVo.isHistory, searchOriginVo.isRecommend, searchOriginVo.fromModule);
                        }
                        break;
                    case -1:
                    case -2:
                        mChoiceImage.setEnabled(false);
                        // Retry repeats what started the load. A type-5 promotion page reloads
                        // products directly, and other pages reload filters first, which then
                        // reload products.
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if (searchType == 5 && promotionVo != null) {
                                    requestProduct(true, 1);
                                } else {
                                    requestFilter();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        break;
                    default:
                        mChoiceImage.setEnabled(false);
                        if (searchType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT) {
                            setRemindData(data.skill_data);
                        } else {
                            setRemindData(null);
                        }
                        break;
                }
            }


        });
    }

    /**
     * Fetches a recommendation page into the given adapter. Success sets or appends data and
     * closes load-more according to is_end, and both outcomes clear the progress and placeholder.
     */
    private void requestGuessLike(final int currentPage, final ProductRecommendRecyclerAdapter adapter) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        ProductRecommendProvider.requestGuessLike(getActivity(), ProductRecommendProvider.TYPE_SEARCH_EMPTY,
                currentPage, new ProductRecommendProvider.ProductRecommendCallback() {
                    @Override
                    public void onDataChanged(@NotNull ProductRecommendProvider.ProductRecommendDoubleVo datas) {
                        // The page counter only advances on success, so a failed page is asked for
                        // again on the next load-more.
                        mGuessLikePage++;
                        if (currentPage == 1) {
                            adapter.setNewData(datas.getProduct_list());
                        } else {
                            adapter.addData(datas.getProduct_list());
                        }
                        if (datas.is_end) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        getDialogHUB().dismiss();
                        showPlaceHoldLayout(false);
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {
                        getDialogHUB().dismiss();
                        adapter.loadMoreComplete();
                        showPlaceHoldLayout(false);
                    }
                });

    }

    /**
     * Builds the empty-state experience. Non-type-1 searches just show the plain empty view. Type
     * 1 replaces the list adapter with a recommendation adapter whose header holds the message
     * and, when provided, a grid of alternative products.
     */
    private void setRemindData(List<FilterProductVo> weAlsoWantList) {
        showPlaceHoldLayout(false);
        if (context == null || searchType != 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_public_product_empty_header, null);
        if (mHeaderView != null) {
            // This local EmptyLayout shadows the emptyLayout field. The field ScrollView is
            // addressed as this.emptyLayout further down.
            final EmptyLayout emptyLayout = (EmptyLayout) mHeaderView.findViewById(library.liuyh.com.lelibrary.R.id.view_empty_layout);
            TextView searchEmptySubTips = mHeaderView.findViewById(library.liuyh.com.lelibrary.R.id.tv_search_key_word);

            final ProductRecommendRecyclerAdapter adapter = new ProductRecommendRecyclerAdapter() {
                @NotNull
                @Override
                public String getSceneFrom() {
                    return ProductRecommendProvider.TYPE_SEARCH_EMPTY;
                }
            };
            searchEmptySubTips.setVisibility(View.VISIBLE);

            // When the server offers alternatives, the pager is disabled and they are shown as
            // half-width grid cells in a nested non-scrolling list. Otherwise the floating buttons
            // are hidden and an empty message is set.
            if (weAlsoWantList != null && !weAlsoWantList.isEmpty()) {
                floatingLayout.getViewByType("1").setVisibility(View.INVISIBLE);
                isShowPage = false;
                searchEmptySubTips.setText("抱歉，没找到相关商品，为您推荐了'大家都在买的好物'，逛逛吧~");
                for (FilterProductVo filterProductVo : weAlsoWantList) {
                    filterProductVo.native_ui_type = 1002;
                }
                // This local adapter shadows the field. The alternatives use their own adapter,
                // and the main mAdapter stays untouched for when results return.
                SearchCommonAdapter mAdapter = new SearchCommonAdapter(onAddShoppingCardListener, searchType, false);
                mAdapter.setSearchType(searchType);
                mAdapter.setOnAddShoppingCardListener(onAddShoppingCardListener);
                mAdapter.setOnItemClickListener(getOnItemClickListener(mAdapter));


                RecyclerView recommendRecyclerView = mHeaderView.findViewById(R.id.product_recommend_list_view);
                recommendRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recommendRecyclerView.setNestedScrollingEnabled(false);
                recommendRecyclerView.setHasFixedSize(true);
                recommendRecyclerView.setAdapter(mAdapter);
                mAdapter.setNewData(weAlsoWantList);
                emptyLayout.setVisibility(View.GONE);
            } else {
                floatingLayout.setVisibility(View.GONE);
                searchEmptySubTips.setText("抱歉，没找到相关商品，您换个词搜搜，去试试~");
                emptyLayout.setEmptyContent("哎呀，什么也没搜到");
            }
            ((TextView) mHeaderView.findViewById(R.id.remind_title)).setText("猜你喜欢");
            mGuessLikePage = 1;

            // The recommendation adapter gets the header and full-width spans and replaces
            // mAdapter. requestProduct later restores mAdapter because the two differ.
            mProductsListView.setAdapter(null);
            adapter.addHeaderView(mHeaderView);
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    return 2;
                }
            });
            mProductsListView.setAdapter(adapter);

            // Like the main list, load-more only fires after the first explicit page raised the
            // counter past 1.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mGuessLikePage > 1) {
                        requestGuessLike(mGuessLikePage, adapter);
                    }
                }
            }, mProductsListView);

            requestGuessLike(mGuessLikePage, adapter);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the product query from entrance, extra ids, type rules, sort and filterList, paging
     * by currentPage with 20 rows.
     */
    private KeywordFilterRequest getRequestParams(int currentPage) {
        KeywordFilterRequest requestParams = new KeywordFilterRequest();
        // Coordinates are sent only when both latitude and longitude are nonzero, so a location
        // with one zero axis is treated as unknown.
        if (LocationHelper.getInstance().locationObject.latitude != 0 && LocationHelper.getInstance().locationObject.longitude != 0) {
            requestParams.latitude = LocationHelper.getInstance().locationObject.latitude + "";
            requestParams.longitude = LocationHelper.getInstance().locationObject.longitude + "";
        }


        List<String> queryList = new ArrayList<>();

        // The entrance decides the key's role, for example "category" with key 7 sends "ctyids:7".
        // A brand entrance with an empty key adds nothing.
        if ("comblex".equals(mEntrance)) {
            queryList.add("comblex_search" + ":" + mSearchKey);
        } else if ("category".equals(mEntrance)) {
            queryList.add("ctyids" + ":" + mSearchKey);
        } else if ("promotion".equals(mEntrance)) {
            queryList.add("promotionidList" + ":" + mSearchKey);
        } else if ("brand".equals(mEntrance)) {
            if (!TextUtils.isEmpty(mSearchKey)) {
                queryList.add(BRAND + ":" + mSearchKey);
            }
        }

        if (!TextUtils.isEmpty(categoryId)) {
            queryList.add("ctyids" + ":" + categoryId);
        }
        if (!TextUtils.isEmpty(promotionId)) {
            queryList.add("promotionidList" + ":" + promotionId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            queryList.add(BRAND + ":" + brandId);
        }

        // Flash searches (type 2) require the one-hour flag and the flash shop id. Store searches
        // (type 5) send nearStoreShopId, which is -1 when no store is saved.
        if (searchType == 2 || searchType == 5) {
            if (searchType == 2) {
                queryList.add("isMeet" + ":" + 1);// 是否满足一小时
                queryList.add(shopIdList + ":" + FlashOperation.getFlashShopId(context));
            } else {
                queryList.add(shopIdList + ":" + nearStoreShopId);
            }
        }
        // The fast-delivery filter adds the one-hour flag and a flash flag, and also forces
        // channel 0 further down.
        if (isFastLogistic) {
            queryList.add("isMeet" + ":" + 1);// 是否满足一小时
            queryList.add("pelvavik_flash" + ":" + 1);
        }
        // Only ordinary searches send the self-operated entry held in mPopFilter.
        if (searchType == 1) {
            queryList.add(mPopFilter);
        }

        requestParams.queryList = queryList;

        List<String> sortList = new ArrayList<>();
        // Directional sorts read their counters, which are only ever 0 or 1 via resetSortIcon, so
        // exactly one sort entry is produced. sortList stays unset when the list is empty.
        switch (sortType) {
            case NEWDESCEND://最新
                sortList.add("addtime:false");
                break;
            case COMPREHENSIVE_DESCEND://综合
                sortList.add("comprehensive:false");
                break;
            case SALES_DESCEND://销量
                sortList.add("prodcutsellamount:false");
                break;
            case PRICE_DESCEND://价格
                if (defaultPrice == 1) {
                    sortList.add("price:true");
                } else if (defaultPrice == 0) {
                    sortList.add("price:false");
                }
                break;
            case BROKERAGE:
                if (defaultRebate == 1) {
                    sortList.add("brokerage:true");
                } else if (defaultRebate == 0) {
                    sortList.add("brokerage:false");
                }
                break;
        }

        if (sortList.size() > 0) requestParams.sortList = sortList;

        // The cross-border flag is appended to the shared filterList itself, so it persists into
        // later requests until setFilterListParams clears the list. It is skipped when either
        // value is already present.
        if (isSearchHt && !filterList.contains("ishaitao:0") && !filterList.contains("ishaitao:1")) {
            filterList.add("ishaitao:1");
        }

        if (filterList != null) {
            requestParams.filterList = filterList;
        }

        requestParams.start = currentPage;
        requestParams.rows = 20;
        // channel carries the A/B flag read in onLazyCreate, except under fast delivery where it
        // is 0.
        if (isFastLogistic) {
            requestParams.channel = 0;
        } else {
            requestParams.channel = testAb;
        }
        return requestParams;
    }

    /**
     * Type 4 and type 5 each have their own endpoint. Every other type, including 1 and 2, uses
     * the general product query path.
     */
    private String getUrlLink() {
        String link;
        switch (searchType) {
            case 4:
                link = "shareSolr/productQuery/";// 乐分享
                break;
            case 5:
                link = "solr/product/shopGoodsProduct/";// 门店
                break;
            default:
                link = "solr/product/productQuery/";
                break;
        }
        return link;
    }

    // 重新获取筛选条件
    private void requestFilter() {
        // Sends the same entrance and type query as getRequestParams, but asks for facets instead
        // of products and always ends by requesting page 1 of products, whether filters loaded or
        // not.
        SearchCategoryRequest request = new SearchCategoryRequest();
        List<String> queryList = new ArrayList<>();
        if ("comblex".equals(mEntrance)) {
            queryList.add("comblex_search" + ":" + mSearchKey);
        } else if ("category".equals(mEntrance)) {
            queryList.add("ctyids" + ":" + mSearchKey);
        } else if ("promotion".equals(mEntrance)) {
            queryList.add("promotionidList" + ":" + mSearchKey);
        } else if ("brand".equals(mEntrance)) {
            if (!TextUtils.isEmpty(mSearchKey)) {
                queryList.add(BRAND + ":" + mSearchKey);
            }
        }
        if (!TextUtils.isEmpty(categoryId)) {
            queryList.add("ctyids" + ":" + categoryId);
        }
        if (!TextUtils.isEmpty(promotionId)) {
            queryList.add("promotionidList" + ":" + promotionId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            queryList.add(BRAND + ":" + brandId);
        }
        if (searchType == 2 || searchType == 5) {
            if (searchType == 2) {
                queryList.add("isMeet" + ":" + 1);// 是否满足一小时
                queryList.add(shopIdList + ":" + FlashOperation.getFlashShopId(context));
            } else {
                queryList.add(shopIdList + ":" + nearStoreShopId);
            }
        }

        // Brand and category facets are always requested. Age is requested for every type except
        // flash (type 2).
        List<String> facetList = new ArrayList<>();
        facetList.add("mfctnames");
        facetList.add("category");
        // 闪送去掉年龄段
        if (searchType != 2) {
            facetList.add("usingAge");
        }

        request.queryList = queryList;
        request.facetList = facetList;
        request.facetOn = 1;

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);
        String linkUrl = getUrlLink();
        httpHelper.post(LeConstant.API.URL_BASE + linkUrl, request, SearchFilterInfoVo.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);

                SearchFilterInfoVo resultObject = (SearchFilterInfoVo) httpContext.getResponseObject();
                // Only a successful response rebuilds the modules and, for types other than 4, the
                // popups. On failure the popups keep their previous state or stay null.
                if (httpContext.code == 0) {
                    transformDataList(resultObject);
                    if (searchType != 4) {
                        initPopWindow();
                    }
                }
                requestProduct(true, 1);
            }
        });
    }

    /**
     * 转换筛选时需要的对象
     *
     * @param filterInfoVo
     */
    private void transformDataList(SearchFilterInfoVo filterInfoVo) {
        // Turns the facet response into filter modules in display order: type-specific service
        // modules, price, category, brand, age and custom groups. Empty category or brand facets
        // get a single unchecked placeholder item so that the module still shows.
        if (filterModuleList == null) {
            filterModuleList = new ArrayList<>();
        }

        // 分享列表不显示配送方式
        if (searchType == 4) {
            // Type 4 gets a service module with only the self-operated item, whose code is
            // "isPop:0", and no distribution or shop modules.
            FilterModuleVo filter_pelvavik_service = new FilterModuleVo();
            filter_pelvavik_service.viewType = "1";
            filter_pelvavik_service.moduleTitle = "乐友服务";
            filter_pelvavik_service.items = new ArrayList<>();

            CategoryListVo data_self_operated = new CategoryListVo();
            data_self_operated.code = "isPop:0";
            data_self_operated.codeValue = "isPop";
            data_self_operated.name = "乐友自营";
            filter_pelvavik_service.items.add(data_self_operated);
            filterModuleList.add(filter_pelvavik_service);
        } else {
            // The distribution module uses the cached two-item list, so its checked choice carries
            // over when filters are reloaded.
            FilterModuleVo distributionVo = new FilterModuleVo();
            distributionVo.viewType = "10";
            distributionVo.moduleTitle = "配送方式";
            distributionVo.moduleCode = DISTRIBUTION;
            distributionVo.items = setDistribution();
            filterModuleList.add(distributionVo);

            List<CategoryListVo> datas_pelvavik_service = filterInfoVo.pelvavik_service;// 乐友服务
            if (datas_pelvavik_service != null && !datas_pelvavik_service.isEmpty()) {
                FilterModuleVo filter_pelvavik_service = new FilterModuleVo();
                filter_pelvavik_service.viewType = "1";
                filter_pelvavik_service.moduleTitle = "乐友服务";
                filter_pelvavik_service.items = filterInfoVo.pelvavik_service;

                CategoryListVo data_logistics = new CategoryListVo();
                data_logistics.code = "logistics:1";
                data_logistics.name = "物流有货";
                // The logistics item is added into the server's own service list, which the module
                // shares rather than copies.
                filter_pelvavik_service.items.add(data_logistics);
                filterModuleList.add(filter_pelvavik_service);

                // For type 1 the self-operated item mirrors the current state of the toggle, so
                // the dialog opens with the same choice.
                if (searchType == 1) {
                    ziyingVo = new CategoryListVo();
                    ziyingVo.codeValue = "isPop";
                    if (ziYingClick.isSelected()) {
                        ziyingVo.code = "isPop:0";
                    } else {
                        ziyingVo.code = "isPop:2";
                    }
                    ziyingVo.name = "乐友自营";
                    filter_pelvavik_service.items.add(ziyingVo);
                }
            }

            // Shop module with viewType "3" and a single item. resetShopRequestData finds it by
            // that viewType and writes the chosen shop id and name into the item.
            FilterModuleVo filter_shop = new FilterModuleVo();
            filter_shop.viewType = "3";
            filter_shop.moduleTitle = "乐友门店";
            filter_shop.moduleCode = shopIdList;
            List<CategoryListVo> items_shop = new ArrayList<>();
            CategoryListVo shop = new CategoryListVo();
            shop.name = "门店有货";
            items_shop.add(shop);
            filter_shop.items = items_shop;
            filterModuleList.add(filter_shop);
        }

        // The price module gets two blank items that the filter UI fills in. setFilterListParams
        // reads their names as the lower and upper bound.
        FilterModuleVo price = new FilterModuleVo();
        price.viewType = "2";
        price.moduleTitle = "价格区间";
        price.moduleCode = PRICE;
        List<CategoryListVo> items = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            items.add(new CategoryListVo());
        }
        price.items = items;
        filterModuleList.add(price);

        List<CategoryListVo> datas_category = filterInfoVo.category;// 品类
        if (datas_category != null && !datas_category.isEmpty()) {
            FilterModuleVo filter_category = new FilterModuleVo();
            filter_category.viewType = "1";
            filter_category.moduleTitle = "品类";
            filter_category.moduleCode = CATEGORY;
            filter_category.items = filterInfoVo.category;
            filterModuleList.add(filter_category);
        } else {
            FilterModuleVo filter_category = new FilterModuleVo();
            filter_category.viewType = "1";
            filter_category.moduleTitle = "品类";
            filter_category.moduleCode = CATEGORY;
            List<CategoryListVo> items_category = new ArrayList<>();
            CategoryListVo category = new CategoryListVo();
            category.isChecked = false;
            category.name = "暂无相关品类";
            items_category.add(category);
            filter_category.items = items_category;
            filterModuleList.add(filter_category);
        }

        List<CategoryListVo> datas_mfctnames = filterInfoVo.mfctnames;// 品牌
        if (datas_mfctnames != null && !datas_mfctnames.isEmpty()) {
            FilterModuleVo filter_mfctnames = new FilterModuleVo();
            filter_mfctnames.viewType = "1";
            filter_mfctnames.moduleTitle = "品牌";
            filter_mfctnames.moduleCode = BRAND;
            filter_mfctnames.items = filterInfoVo.mfctnames;
            filterModuleList.add(filter_mfctnames);
        } else {
            FilterModuleVo filter_category = new FilterModuleVo();
            filter_category.viewType = "1";
            filter_category.moduleTitle = "品牌";
            filter_category.moduleCode = BRAND;
            List<CategoryListVo> items_category = new ArrayList<>();
            CategoryListVo category = new CategoryListVo();
            category.isChecked = false;
            category.name = "暂无相关品牌";
            items_category.add(category);
            filter_category.items = items_category;
            filterModuleList.add(filter_category);
        }

        // Age allows one choice at a time through maxSelectCount.
        List<CategoryListVo> datas_usingAge = filterInfoVo.usingAge;// 年龄段
        if (datas_usingAge != null && !datas_usingAge.isEmpty()) {
            FilterModuleVo filter_usingAge = new FilterModuleVo();
            filter_usingAge.viewType = "1";
            filter_usingAge.moduleTitle = "年龄段";
            filter_usingAge.moduleCode = AGE;
            filter_usingAge.maxSelectCount = 1;
            filter_usingAge.items = filterInfoVo.usingAge;
            filterModuleList.add(filter_usingAge);
        }


        // 自定义筛选的内容
        Map<String, List<CategoryListVo>> custom_search_key = filterInfoVo.custom_search_key;
        // Custom groups have no moduleCode, so setFilterListParams sends a checked item's code as
        // a filter string unchanged.
        if (custom_search_key != null) {
            Set<Map.Entry<String, List<CategoryListVo>>> entries = custom_search_key.entrySet();
            Iterator<Map.Entry<String, List<CategoryListVo>>> iteratorCustomFilter = entries.iterator();
            while (iteratorCustomFilter.hasNext()) {
                Map.Entry<String, List<CategoryListVo>> next = iteratorCustomFilter.next();
                FilterModuleVo customFilter = new FilterModuleVo();
                customFilter.viewType = "1";
                customFilter.moduleTitle = next.getKey();
                customFilter.items = next.getValue();
                filterModuleList.add(customFilter);
            }
        }
    }

    /**
     * with the recyclerView or customFilter View is replaced , to change
     * the recyclerView isGridView Status
     *
     * @param isGirdView true the view should be change grid,else list
     */
    public void changeZone(boolean isGirdView) {
        // Shop cards switch between 1003 and 1004 and every other row between 1002 and 1001. The
        // span lookup then resizes all rows on notifyDataSetChanged.
        for (FilterProductVo bean : mAdapter.getData()) {
            if (bean.native_ui_type == 1004 || bean.native_ui_type == 1003) {
                bean.native_ui_type = isGirdView ? 1003 : 1004;
            } else {
                bean.native_ui_type = isGirdView ? 1002 : 1001;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Direction state of the price and rebate tabs, either 0 or 1, read by getRequestParams and
     * flipped by resetSortIcon.
     */
    private int defaultPrice;
    private int defaultRebate;

    /**
     * With isDefault it draws the neutral icon and returns 0. Otherwise it flips the state: 0
     * gives the up icon and returns 1, and anything else gives the down icon and returns 0.
     */
    private int resetSortIcon(boolean isDefault, int currentSortNum, TextView... textViews) {
        if (isDefault) {
            for (TextView textView : textViews) {
                if (textView != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_price), null);
                }
            }
            return 0;
        } else {
            if (currentSortNum == 0) {
                for (TextView textView : textViews) {
                    if (textView != null) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_price_up), null);
                    }
                }
                return 1;
            } else {
                for (TextView textView : textViews) {
                    if (textView != null) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_price_down), null);
                    }
                }
                return 0;
            }
        }
    }

    /**
     * When true, getRequestParams makes sure filterList holds a cross-border flag, adding
     * "ishaitao:1" unless "ishaitao:0" or "ishaitao:1" is present.
     */
    private boolean isSearchHt;

    public void setSearchHt(boolean isSearchHt) {
        this.isSearchHt = isSearchHt;
    }

    /**
     * Replaces the add-to-cart handler. setListViewAdapter passes it to the adapter, so set it
     * before the fragment is created.
     */
    public void setProductCartListener(OnAddShoppingCardListener listener) {
        onAddShoppingCardListener = listener;
    }

    public void setProductCartCallListener(ProductCartCallListener listener) {
        productCartCallListener = listener;
    }

    public interface ProductCartCallListener {

        /**
         * 加入购物车的回调
         *
         * @param pid  商品编号
         * @param type 加购类型
         */
        void onAddCartCallback(String pid, int type);

    }


    public boolean isHide() {
        return isNavigationHide;
    }

    /**
     * 重置弹窗的控件位置
     *
     * @param view 布局顶部位置
     */
    private void resetDialog(View view) {
        // Places the progress dialog below the filter bar, the banner and, while the header is
        // visible, the brand header. A 120px bar, no banner and a 603px brand header give 723, or
        // 120 once the header is hidden.
        view.measure(0, 0);
        int marginTop = view.getMeasuredHeight() + imageHeight + (isHide() ? 0 : brandLayoutHeight);
        getDialogHUB().setMarginTopAndBottom(marginTop, 0);
    }

    /**
     * The attached context is kept for the many helpers and inflations that use context, and is
     * available from attach onward.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public String getCustomPageTopic() {
        return "搜索结果页";
    }

    /**
     * Promotion pages pass the promotion id as an extra query and replace the origin. The new
     * origin copies mSearchKey, so set the keyword before calling this.
     */
    public void setSearchKey(PromotionInfoVo vo) {
        if (vo != null) {
            promotionId = vo.promotion_id + "";
        }
        promotionVo = vo;
        SearchOriginVo origin = new SearchOriginVo();
        origin.fromModule = "搜索-促销ID";
        origin.fromTag = mSearchKey;
        origin.searchType = "促销ID";
        origin.keyword = mSearchKey;
        setSearchOrigin(origin);
    }

    /**
     * Brand pages add the brand id as an extra query. Their ImageVo becomes the banner in
     * onLazyCreate, and a link on it makes the banner clickable.
     */
    public void setSearchKey(String brandId, ImageVo vo) {
        this.brandId = brandId;
        this.brandImage = vo;
        SearchOriginVo origin = new SearchOriginVo();
        origin.fromModule = "搜索-品牌ID";
        origin.fromTag = mSearchKey;
        origin.searchType = "品牌ID";
        origin.keyword = mSearchKey;
        setSearchOrigin(origin);
    }

    /**
     * Fills the promotion text in the filter bar and needs promotionVo to be non-null. The title
     * shows only when it is non-empty and no coupon_info exists. Dates are appended as
     * "(start至end)" only when both are present.
     */
    public void initPromotionLayout() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_search_filter_list);
        TextView textView_title = (TextView) linearLayout.findViewById(R.id.textView_title);
        TextView textView_time = (TextView) linearLayout.findViewById(R.id.textView_time);
        TextView tvTag = (TextView) linearLayout.findViewById(R.id.tag);
        textView_title.setVisibility(!TextUtils.isEmpty(promotionVo.title) && promotionVo.coupon_info == null ? View.VISIBLE : View.GONE);
        StringBuilder builder = new StringBuilder();
        String content = promotionVo.content;
        if (content != null) builder.append(content);
        if (promotionVo.start_time != null && promotionVo.end_time != null) {
            builder.append("(");
            builder.append(promotionVo.start_time);
            builder.append("至");
            builder.append(promotionVo.end_time);
            builder.append(")");
        }
        textView_time.setText(builder.toString());
        textView_title.setText(promotionVo.title);
    }


    /**
     * Bound only for types 1 and 4 in initView. Callers touch it under a type-1 check.
     */
    private LinearLayout ziYingClick;
    private TextView ziYingText;

    /**
     * Asks the server for the store cart count for nearStoreShopId. A successful response saves or
     * clears the stored cart id for type 5, and the badge shows only for a nonzero count.
     */
    private void getWebStoreCartCount() {
        if (searchType != 5) return;
        ShoppingCartOperation.getShoppingCartCount(getActivity(), String.valueOf(nearStoreShopId), new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
                super.onHttpRequestComplete(result, context);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ShoppingCartCountResponse response = (ShoppingCartCountResponse) context.getResponseObject();
                if (context.code == LeConstant.CODE.CODE_OK) {
                    if (response.getCart_id() != null) {
                        ShoppingCartOperation.ShoppingCartProvider.saveCartId(getActivity(), response.getCart_id(), 5);
                    } else {
                        ShoppingCartOperation.ShoppingCartProvider.clearCartId(getActivity(), 5);
                    }
                    if (response.getNum() != null && response.getNum() != 0) {
                        findViewById(R.id.tv_cart_count).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_cart_count).setVisibility(View.GONE);
                    }
                    ((TextView) findViewById(R.id.tv_cart_count)).setText(String.valueOf(response.getNum() != null ? response.getNum() : 0));
                }
            }
        });
    }

    /**
     * Handles bus events: a filter confirmation rebuilds filterList and reloads page 1, address
     * changes mark the saved shop as flash-capable, a shop pick updates the shop filter, and a
     * cart count change updates both badges.
     */
    @Override
    public void onBusEvent(String key, @Nullable Object value) {
        switch (key) {
            case "EVENT_FILTER_SELECT_CONFIRM":
                setFilterListParams();
                getDialogHUB().showProgress();
                requestProduct(true, 1);
                break;
            case "EVENT_ADDRESS_CHECKED_COMMON_INFO":
            case "EVENT_ADDRESS_CHECKED_POI_INFO":
                QrShopVo qrShopVo = StoreOperation.INSTANCE.getShop(getContext());
                if (qrShopVo != null) {
                    qrShopVo.set_address_suport_flash(1);
                    StoreOperation.INSTANCE.putShop(context, qrShopVo);
                }
                break;
            case "EVENT_SHOP_FROM_SEARCH":
                resetShopRequestData((GetShopAddressResponse.ShopVo) value);
                break;
            case "EVENT_SHOPPINGCART_COUNT_CHANGED":
                // The value is cast to int, so publishers of this event must post an Integer.
                resetShoppingCartCount((int) value);
                break;
            default:
                break;
        }
    }

    /**
     * 重置购物车数量
     *
     * @param count
     */
    private void resetShoppingCartCount(int count) {
        // Counts above 99 show as "99+", for example 120, and smaller counts show as they are.
        // Both the floating and the store badge are updated.
        if (count > 99) {
            ((TextView) findViewById(R.id.cart_num_flow)).setText("99+");
            ((TextView) findViewById(R.id.tv_cart_count)).setText("99+");
        } else {
            ((TextView) findViewById(R.id.cart_num_flow)).setText(count + "");
            ((TextView) findViewById(R.id.tv_cart_count)).setText(count + "");
        }
    }

    /**
     * 改变筛选门店的操作
     *
     * @param shop
     */
    private void resetShopRequestData(GetShopAddressResponse.ShopVo shop) {
        // Only modules with viewType "3" are touched, and their first item takes the shop's id as
        // code and its name as codeValue. A null shop unchecks that item.
        for (FilterModuleVo filterModuleVo : filterModuleList) {
            if ("3".equals(filterModuleVo.viewType)) {
                if (shop != null) {
                    filterModuleVo.items.get(0).isChecked = true;
                    filterModuleVo.items.get(0).code = shop.shop_id;
                    filterModuleVo.items.get(0).codeValue = shop.shop_name;
                } else {
                    filterModuleVo.items.get(0).isChecked = false;
                }
            }
        }

        // A change started here goes through the bus so that a reload follows. Otherwise only
        // filterList and the labels are rebuilt. The flag is cleared either way.
        if (isFromSearch) {
            BusManager.getDefault().postEvent("EVENT_FILTER_SELECT_CONFIRM", null);
        } else {
            setFilterListParams();
        }
        isFromSearch = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters exactly the six keys that onLazyCreate registered.
        BusManager.getDefault().unRegister("EVENT_FILTER_SELECT_CONFIRM", this);
        BusManager.getDefault().unRegister("EVENT_SHOP_FROM_SEARCH", this);
        BusManager.getDefault().unRegister("EVENT_DIALOG_DISMISS", this);
        BusManager.getDefault().unRegister("EVENT_ADDRESS_CHECKED_POI_INFO", this);
        BusManager.getDefault().unRegister("EVENT_ADDRESS_CHECKED_COMMON_INFO", this);
        BusManager.getDefault().unRegister("EVENT_SHOPPINGCART_COUNT_CHANGED", this);
    }


    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        // Setup order: register bus events, set up the banner, set the sort, seed filterList,
        // restore the view mode, build the filter bar, bind views and listeners, then start the
        // filter or product load and attach the adapter. initView and initListener need the
        // include that the type branches add first.
        mNextRequestPage = 1;
        navigationController.hideNavigationLine(true);
        BusManager.getDefault().register("EVENT_FILTER_SELECT_CONFIRM", this);
        BusManager.getDefault().register("EVENT_SHOP_FROM_SEARCH", this);
        BusManager.getDefault().register("EVENT_DIALOG_DISMISS", this);
        BusManager.getDefault().register("EVENT_ADDRESS_CHECKED_POI_INFO", this);
        BusManager.getDefault().register("EVENT_ADDRESS_CHECKED_COMMON_INFO", this);
        BusManager.getDefault().register("EVENT_SHOPPINGCART_COUNT_CHANGED", this);
        DeviceUtil.hidKeyBoard(context, getView(), true);

        // A scene image takes precedence over a brand image. Either one sets imageHeight to 115dp
        // in pixels, and with no image it is 0, which resetDialog relies on.
        if (sceneDetailVo != null) {
            if (!TextUtils.isEmpty(sceneDetailVo.scene_header_image)) {
                sceneHeader = (ImageView) findViewById(R.id.imageview_scene_header);
                sceneHeader.setVisibility(View.VISIBLE);
                imageHeight = ViewUtil.dip2px(getActivity(), 115);

                ImageHelper.with(getActivity()).load(sceneDetailVo.scene_header_image, R.color.white).into(sceneHeader);
            } else {
                imageHeight = 0;
            }
        } else if (brandImage != null) {
            if (!TextUtils.isEmpty(brandImage.url)) {
                sceneHeader = (ImageView) findViewById(R.id.imageview_scene_header);
                sceneHeader.setVisibility(View.VISIBLE);
                imageHeight = ViewUtil.dip2px(getActivity(), 115);
                ImageHelper.with(getActivity()).load(brandImage.url, R.color.white).into(sceneHeader);
                if (!TextUtils.isEmpty(brandImage.link)) {
                    sceneHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            WebViewActivity.pushBusUrl(getActivity(), brandImage.link);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
            } else {
                imageHeight = 0;
            }
        } else {
            imageHeight = 0;
        }

        sortType = COMPREHENSIVE_DESCEND;

        initFilterList();

        // A missing stored preference defaults to grid view.
        if (ProductOperation.getInstance().getIsGridView(getActivity()) == null) {
            isGridView = true;
        } else {
            isGridView = ProductOperation.getInstance().getIsGridView(getActivity());
        }

        mChoiceImage = new ImageView(getActivity());
        if (isGridView) {
            mChoiceImage.setImageResource(R.drawable.navbar_type_list);
        } else {
            mChoiceImage.setImageResource(R.drawable.navbar_type_pic);
        }
        // Toggling flips the mode, swaps the icon, stores the choice for later screens and
        // relabels existing rows through changeZone.
        mChoiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!isGridView) {
                    isGridView = true;
                    mChoiceImage.setImageResource(R.drawable.navbar_type_list);
                } else {
                    isGridView = false;
                    mChoiceImage.setImageResource(R.drawable.navbar_type_pic);
                }
                ProductOperation.getInstance().setProductModel(getActivity(), isGridView);
                changeZone(isGridView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        navigationController.setRightButton(mChoiceImage, 10);

        navigationHeight = getNavigationHeight();

        // The A/B flag read here is sent as the request channel and copied into the origin for
        // tracking. It defaults to 0 when nothing is stored.
        testAb = TestABUtil.getTestInIntFlag(getContext(), "searchSource2", 0);
        if (searchOriginVo != null) {
            searchOriginVo.searchTestAb = testAb;
        }
        // The loading placeholder stays until a response with products, an empty state or a
        // recommendation callback hides it.
        showPlaceHoldLayout(true);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_search_filter_list);
        // Each type inflates its own filter bar and tab set. A type-5 promotion page adds no bar
        // and leaves iconsView unset. Type 1 also starts the feedback stay service for this
        // keyword.
        if (searchType == 1) {
            linearLayout.addView(View.inflate(context, R.layout.include_search_normal_layout, null));

            resetDialog(linearLayout);
            iconsView = new int[]{R.id.textView_composite_click,
                    R.id.textView_sales_click, R.id.textView_price_click, R.id.textView_priority_click};

            FeedbackOperation.Companion.getInstance().init(getContext())
                    .setSource(mSearchKey, 1)
                    .registerService(new StayService(30000L));
        } else if (searchType == 2) {
            linearLayout.addView(View.inflate(context, R.layout.include_search_flash_layout, null));
            iconsView = new int[]{R.id.textView_composite_click,
                    R.id.textView_sales_click, R.id.textView_price_click};
            resetDialog(linearLayout);

        } else if (searchType == 5) {
            if (promotionVo == null) {
                linearLayout.addView(View.inflate(context, R.layout.include_search_flash_layout, null));
                iconsView = new int[]{R.id.textView_composite_click,
                        R.id.textView_sales_click, R.id.textView_price_click};
            }
            resetDialog(linearLayout);
        } else if (searchType == 4) {
            linearLayout.addView(View.inflate(context, R.layout.include_search_share_rebate_layout, null));
            resetDialog(linearLayout);
            iconsView = new int[]{R.id.textView_composite_click,
                    R.id.textView_rebate_click, R.id.textView_price_click, R.id.textView_priority_click};
        }
        initView();
        initListener();
        initPromotionLayout(linearLayout);
        // Stores have to be known before the first request, because getRequestParams sends
        // nearStoreShopId. It is -1 when no shop or shop id is saved.
        if (searchType == 5) {
            StoreOperation storeOperation = StoreOperation.INSTANCE;
            QrShopVo qrShopVo = storeOperation.getShop(context);
            if (storeOperation.getShop(context) != null && qrShopVo.getShop_id() != null) {
                nearStoreShopId = qrShopVo.getShop_id();
            } else {
                nearStoreShopId = -1;
            }
        }
        // A type-5 promotion page requests products directly. Every other page loads filters
        // first, and requestFilter follows up with page 1.
        if (searchType == 5 && promotionVo != null) {
            requestProduct(true, 1);
        } else {
            requestFilter();
        }
        setListViewAdapter();

        // The floating cart flow view is used only for type 2 and types without a branch. It is
        // hidden for promotions with extension data and for types 1, 4 and 5, and type 5 shows its
        // own store cart button instead.
        if (promotionVo != null && promotionVo.promotion_info_ext != null
                || searchType == 1
                || searchType == 4) {
            shoppingCartFlowView.setVisibility(View.GONE);
        } else {
            if (searchType == 5) {
                shoppingCartFlowView.setVisibility(View.GONE);
                findViewById(R.id.fl_cart_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_cart_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        WebStoreShoppingCartActivity.push(getActivity(), nearStoreShopId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                shoppingCartFlowView.attachWindows();
                shoppingCartFlowView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        // Refreshes the store cart badge on every resume, and only type 5 reaches the server.
        getWebStoreCartCount();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_search_result_layout;
    }

    private int testAb;


    ShoppingCartFlowView shoppingCartFlowView;

    /**
     * Shop id for store searches, set in onLazyCreate. It is -1 when no shop is saved and is also
     * passed to the store cart screen.
     */
    private int nearStoreShopId = 0;

    /**
     * Layout toggle in the navigation bar. Responses disable it for empty or failed results and
     * enable it when products arrive.
     */
    private ImageView mChoiceImage;

    /**
     * Shows or hides the bar that names the selected shop.
     */
    private void changSelectShopLayout(boolean isShow) {
        if (isShow) {
            findViewById(R.id.textView_select_shop_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textView_select_shop_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds filterList from scratch out of checked items, one string per module. It also
     * refreshes the category and brand labels, the distribution label for type 1, the
     * self-operated toggle and the fast-delivery state.
     */
    private void setFilterListParams() {
        if (getActivity() == null) {
            return;
        }
        filterList.clear();
        if (filterModuleList == null) {
            filterModuleList = new ArrayList<>();
        }
        StringBuffer sbBrand = new StringBuffer();
        StringBuffer sbCategory = new StringBuffer();
        String distribution = "";
        for (FilterModuleVo filterModuleVo : filterModuleList) {
            StringBuilder query = new StringBuilder("");
            List<CategoryListVo> items = filterModuleVo.items;
            String moduleCode = filterModuleVo.moduleCode;
            if (items != null) {
                for (CategoryListVo categoryListVo : items) {
                    if (categoryListVo.isChecked) {
                        // Items in modules without a code are either the self-operated toggle,
                        // which changes mPopFilter, or plain filters such as "logistics:1" or
                        // custom codes, which are added unchanged.
                        if (TextUtils.isEmpty(moduleCode)) {
                            if ("isPop".equals(categoryListVo.codeValue)) {
                                if (categoryListVo.isChecked) {
                                    if (searchType == 1) {
                                        ziYingClick.setSelected(true);
                                        mPopFilter = "isPop:0";
                                        setTextColor(ziYingText, true);
                                        setBackgroundColor(ziYingClick, true);
                                    }
                                } else {
                                    if (searchType == 1) {
                                        ziYingClick.setSelected(false);
                                        mPopFilter = "isPop:2";
                                        setTextColor(ziYingText, false);
                                        setBackgroundColor(ziYingClick, false);
                                    }
                                }
                            } else {
                                filterList.add(categoryListVo.code);
                            }
                        } else if (CATEGORY.equals(moduleCode)) {
                            // Category items are joined by name and brand items by code, each with
                            // a leading " OR ". The names also build the comma-separated button
                            // label.
                            query.append(" OR " + categoryListVo.name);
                            sbCategory.append(categoryListVo.name);
                            sbCategory.append(",");
                        } else if (BRAND.equals(moduleCode)) {
                            sbBrand.append(categoryListVo.name);
                            sbBrand.append(",");
                            query.append(" OR " + categoryListVo.code);
                        } else if (DISTRIBUTION.equals(moduleCode)) {
                            // Only the fast-delivery item (code "1") turns on isFastLogistic and
                            // its badge, and checking code "0" turns them off. The last checked
                            // item wins the label.
                            distribution = categoryListVo.name;
                            if (categoryListVo.code.equals("1")) {
                                isFastLogistic = true;
                                picOneHr.setVisibility(View.VISIBLE);
                            } else {
                                isFastLogistic = false;
                                picOneHr.setVisibility(View.GONE);
                            }
                        } else if (PRICE.equals(moduleCode)) {
                            // Each price item adds "-" plus its name, or "*" when blank, and
                            // unchecked items add "-*". A checked 50 with an unchecked maximum
                            // yields "-50-*", sent as "price:50-*".
                            query.append("-" + (TextUtils.isEmpty(categoryListVo.name) ? "*" : categoryListVo.name));
                        } else if (shopIdList.equals(moduleCode)) {
                            // The shop filter uses the item code, which resetShopRequestData set
                            // to the chosen shop id.
                            filterList.add(moduleCode + ":" + categoryListVo.code);
                        } else if (AGE.equals(moduleCode)) {
                            filterList.add(AGE + ":" + categoryListVo.name);
                        }
                    } else {
                        // Unchecked items still matter: an unchecked self-operated item resets the
                        // toggle, and an unchecked fast-delivery item clears the badge.
                        if ("isPop".equals(categoryListVo.codeValue)) {
                            if (searchType == 1) {
                                ziYingClick.setSelected(false);
                                mPopFilter = "isPop:2";
                                setTextColor(ziYingText, false);
                                setBackgroundColor(ziYingClick, false);
                            }
                        }
                        if (PRICE.equals(moduleCode)) {
                            query.append("-*");
                        }
                        if (DISTRIBUTION.equals(moduleCode)) {
                            if (categoryListVo.code.equals("1")) {
                                isFastLogistic = false;
                                picOneHr.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 门店选择
                    if (shopIdList.equals(moduleCode)) {
                        // Every shop item, checked or not, updates the shop button and the
                        // selected-shop bar for type 1.
                        if (searchType == 1) {
                            resetShopLayout(categoryListVo);
                        }
                    }
                }
                // The leading separator is replaced by the module prefix. " OR A" becomes
                // "category:A", and " OR A OR B" splits into two parts after trimming, so it gets
                // a closing parenthesis and becomes "category:(A OR B)".
                if (!query.toString().isEmpty()) {
                    if (PRICE.equals(moduleCode)) {
                        query.replace(0, 1, moduleCode + ":");
                    } else {
                        if (query.toString().trim().split(" OR ").length > 1) {
                            query.append(")");
                            query.replace(0, 4, moduleCode + ":(");
                        } else {
                            query.replace(0, 4, moduleCode + ":");
                        }
                    }
                    filterList.add(query.toString());
                }
            }
        }

        if (mCategoryDown != null) {
            if (!TextUtils.isEmpty(sbCategory.toString())) {
                // The trailing comma is cut off, so "A,B," is shown as "A,B". With nothing checked
                // the label falls back to the module name.
                mCategoryDown.setText(sbCategory.toString().substring(0, sbCategory.toString().lastIndexOf(",")));
            } else {
                mCategoryDown.setText("品类");
            }
        }

        if (mBrandsDown != null) {
            if (!TextUtils.isEmpty(sbBrand.toString())) {
                mBrandsDown.setText(sbBrand.toString().substring(0, sbBrand.toString().lastIndexOf(",")));
            } else {
                mBrandsDown.setText("品牌");
            }
        }

        if (searchType == 1) {
            if (!TextUtils.isEmpty(distribution)) {
                mLogisticsText.setText(distribution);
            } else {
                mLogisticsText.setText("配送方式");
            }
        }
    }

    /**
     * Shows the chosen shop's name, stored in codeValue, when its item is checked. It then syncs
     * the shop button color and the visibility of the selected-shop bar.
     */
    private void resetShopLayout(CategoryListVo item) {
        if (item.isChecked) {
            ViewHelper.get(getContext()).id(R.id.tv_already_select).text("已选择：" + item.codeValue);
            showShopLayout = true;
        } else {
            showShopLayout = false;
        }

        mShopClick.setSelected(item.isChecked);
        setTextColor(mShopText, mShopClick.isSelected());
        changSelectShopLayout(showShopLayout);
    }

    /**
     * Showing picks one of two placeholder views by isGridView and starts a looping linear loading
     * animation. Hiding stops the animation and removes the whole placeholder layout.
     */
    private void showPlaceHoldLayout(boolean isShow) {
        if (isShow) {
            ViewHelper.get(getContext()).id(R.id.view_placehold_for_grid_view).setVisibility(isGridView ? View.GONE : View.VISIBLE);
            ViewHelper.get(getContext()).id(R.id.view_placehold_for_list_view).setVisibility(isGridView ? View.VISIBLE : View.GONE);
        }
        if (isShow) {
            ImageView bgView = (ImageView) findViewById(R.id.view_place_hold_image);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_product_loading);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            bgView.startAnimation(anim);
            ViewHelper.get(getContext()).id(R.id.rl_place_hold_layout).setVisibility(View.VISIBLE);
        } else {
            ImageView bgView = (ImageView) findViewById(R.id.view_place_hold_image);
            bgView.clearAnimation();
            ViewHelper.get(getContext()).id(R.id.rl_place_hold_layout).setVisibility(View.GONE);
        }
    }
}
