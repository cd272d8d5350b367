/*
 * Lets the user pick a pickup store, either for one product code or for a list of cart items, and
 * returns the choice to the caller. The caller starts it through one of the invokeActivity
 * variants, and onCreate reads the region and items from the intent and then asks for location
 * permission. Once permission is granted, the saved coordinates feed a store request, and the
 * response fills a list that can be narrowed by search text and an out-of-stock checkbox. A city
 * and area picker, loaded on first use, changes the region fields and reloads the stores. Tapping
 * a store that can be chosen posts a bus event, sets the result and finishes.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.NearStoreOperation;
import com.dorvino.pelvavik.model.response.GetZitiAddressResponse;
import com.dorvino.pelvavik.ui.fragment.order.OutOfStocksDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AreaStoreVo;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.StockVo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.service.OrderService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderSelectStoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra keys shared with callers; INTENT_STORE_DATE is the result key, and its value is
     * an AreaStoreVo on the product page and the raw store object otherwise.
     */
    public static String INTENT_SKU_BUNDLE = "INTENT_SKU_BUNDLE";
    public static String INTENT_REGION_ID_BUNDLE = "INTENT_REGION_ID_BUNDLE";
    public static String INTENT_REGION_NAME_BUNDLE = "INTENT_REGION_NAME_BUNDLE";
    public static String INTENT_SKU_LIST_BUNDLE = "INTENT_SKU_LIST_BUNDLE";
    public static String INTENT_STORE_DATE = "INTENT_STORE_DATE";
    /**
     * When this is non-empty, requestNearStores asks for stores by this single code; otherwise it
     * sends productList.
     */
    private String sku;

    private NearStoreAdapter storeAdapter;
    /**
     * Coordinates are kept as strings and become empty when the location reads 0.0, so the store
     * request goes out without a position.
     */
    private String latitude;
    private String longitude;
    private String regionName;

    /**
     * Starts as the region passed in the intent, or -1 when it is missing, and is replaced when
     * the user taps an area in the picker.
     */
    private int regionId;

    public static String INTENT_FROM_PAGE_BUNDLE = "INTENT_FROM_PAGE_BUNDLE";

    /**
     * Is -1 when the two-argument invokeActivity started the page, so that caller matches neither
     * page constant in the title, tap rules or row styling.
     */
    private int fromPage;
    public static int FROM_ORDER_SHIP_PAGE = 2;
    public static int FROM_PRODUCT_PAGE = 1;
    /**
     * Becomes true only after the region list loads without error, so a failed load is tried again
     * on the next tap of the region header.
     */
    private boolean hasRegionData;
    /**
     * Null unless the caller used the variant that passes cart items.
     */
    private List<RefreshCartsInfo> productList;

    /**
     * Product-page entry: passes a single product code, so stores are fetched by that code and the
     * result is returned as an AreaStoreVo under the caller's request code.
     */
    public static void invokeActivity(Context context, int REQUEST_CODE, String sku, Integer regionId, String regionName) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SKU_BUNDLE, sku);
        intent.putExtra(INTENT_REGION_ID_BUNDLE, regionId);
        intent.putExtra(INTENT_REGION_NAME_BUNDLE, regionName);
        intent.putExtra(INTENT_FROM_PAGE_BUNDLE, FROM_PRODUCT_PAGE);
        NavigationUtil.navigationToForResult(context, OrderSelectStoreActivity.class, intent, REQUEST_CODE);
    }

    /*选择自提门店*/
    public static void invokeActivity(Context context, String regionName, int regionId) {
        // No page marker or items are passed, so fromPage reads -1, sku and productList are null,
        // and the store request goes through the item-list path with a null list.
        Intent intent = new Intent();
        intent.putExtra(INTENT_REGION_ID_BUNDLE, regionId);
        intent.putExtra(INTENT_REGION_NAME_BUNDLE, regionName);
        NavigationUtil.navigationToForResult(context, OrderSelectStoreActivity.class, intent, OrderService.REQUEST_CODE_STORE_SELECT);
    }

    /*选择自提门店  跳转到订单确认页*/
    public static void invokeActivity(Context context, String regionName, int regionId, ArrayList<RefreshCartsInfo> skus) {
        // Order-page entry: the cart items go in as a parcelable list and the product code stays
        // empty, so the store request uses the items and any store with a missing item cannot be
        // chosen.
        Intent intent = new Intent();
        intent.putExtra(INTENT_REGION_ID_BUNDLE, regionId);
        intent.putExtra(INTENT_REGION_NAME_BUNDLE, regionName);
        intent.putExtra(INTENT_FROM_PAGE_BUNDLE, FROM_ORDER_SHIP_PAGE);
        intent.putParcelableArrayListExtra(INTENT_SKU_LIST_BUNDLE, skus);
        NavigationUtil.navigationToForResult(context, OrderSelectStoreActivity.class, intent, OrderService.REQUEST_CODE_STORE_SELECT);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_select_store_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromPage = intent.getIntExtra(INTENT_FROM_PAGE_BUNDLE, -1);
        // Only the product page gets the first title; both the order page and the -1 case get the
        // pickup title.
        navigationController.setTitle(fromPage == FROM_PRODUCT_PAGE ? "选择门店" : "选择自提门店");
        navigationController.hideNavigationLine(true);
        sku = intent.getStringExtra(INTENT_SKU_BUNDLE);
        regionId = intent.getIntExtra(INTENT_REGION_ID_BUNDLE, -1);
        regionName = intent.getStringExtra(INTENT_REGION_NAME_BUNDLE);
        // Null when the extra is absent, which is the case for every entry except the cart-items
        // variant.
        productList = intent.getParcelableArrayListExtra(INTENT_SKU_LIST_BUNDLE);
        ViewHelper.get(this).id(R.id.tv_select_region_info).text(regionName);
        ViewHelper.get(this).id(R.id.layout_choose_store).listener(this);
        ViewHelper.get(this).id(R.id.tv_refresh_location).listener(this);
        // The store list loads only through the permission callback, so nothing shows until
        // location permission is granted.
        checkPermission();
        // Pushes progress and message overlays down by the navigation height plus 59dp, so they
        // leave the top of the page uncovered.
        getDialogHUB().setMarginTopAndBottom(getNavigationHeight() + ViewUtil.dip2px(this, 59), 0);
    }

    /*初始化城市区列表数据*/
    private void initRegionLayout(final List<GetZitiAddressResponse.ZitiCityVo> list) {
        // Runs once per successful region load, because hasRegionData stops later taps from
        // fetching again.
        ListView listView = findViewById(R.id.lv_city_list);
        BaseFrameAdapter adapter = new CityListAdapter(this);
        listView.setAdapter(adapter);
        adapter.resetData(list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CityListAdapter) parent.getAdapter()).setSelectPosition(position);
                // Scrolls so that rows beyond the tapped one show; with 10 cities and first
                // visible 0, a tap on 3 scrolls to 5, a tap on 9 gives 11 and is clamped to 10,
                // and a tap on the first visible row (4 with first visible 4) scrolls back to 2.
                int visiblePosition = listView.getFirstVisiblePosition();
                int scrollPosition = position + 2;
                if (scrollPosition >= list.size()) {
                    scrollPosition = list.size();
                }
                if (visiblePosition == position) {
                    scrollPosition = visiblePosition - 2;
                }
                listView.setSmoothScrollbarEnabled(true);
                listView.smoothScrollToPosition(scrollPosition);
                // Replaces the area grid with the tapped city's areas.
                onInitAreaLayout(list, position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Shows the areas of the first city before any tap, when the city list is not empty.
        if (!list.isEmpty()) {
            // The city adapter's selectPosition starts at 0, so this keeps the highlight and the
            // shown areas on the same city.
            onInitAreaLayout(list, 0);
        }
    }

    private class CityListAdapter extends BaseFrameAdapter<GetZitiAddressResponse.ZitiCityVo> {
        /**
         * Index of the highlighted city; setSelectPosition redraws every row so only one stays
         * highlighted.
         */
        private int selectPosition;

        public CityListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_shop_city_item, parent, false);
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttach(int position, @NonNull GetZitiAddressResponse.ZitiCityVo data, View view) {
            RelativeLayout layout_city_item = (RelativeLayout) ViewHolder.get(view, R.id.layout_city_item);
            TextView textview_title = (TextView) ViewHolder.get(view, R.id.textview_title);
            View view_shop_selected_region = ViewHolder.get(view, R.id.view_shop_selected_region);
            textview_title.setText(data.city);
            // Rows are recycled, so both branches must set every color and the marker visibility,
            // or an old highlight would remain on a reused row.
            if (position == selectPosition) {
                layout_city_item.setBackgroundColor(getResources().getColor(R.color.le_base_background));
                view_shop_selected_region.setVisibility(View.VISIBLE);
                textview_title.setBackgroundColor(getResources().getColor(R.color.le_base_background));
                textview_title.setTextColor(getResources().getColor(R.color.le_color_text_accent));
            } else {
                layout_city_item.setBackgroundColor(getResources().getColor(R.color.le_color_white));
                view_shop_selected_region.setVisibility(View.GONE);
                textview_title.setBackgroundColor(getResources().getColor(android.R.color.white));
                textview_title.setTextColor(getResources().getColor(R.color.le_color_text_primary));
            }
        }
    }

    /*初始化区域列表数据*/
    private void onInitAreaLayout(final List<GetZitiAddressResponse.ZitiCityVo> list, final int position) {
        // The grid adapter is made once and reused, but the click listener is replaced on each
        // call so that it captures the current city index.
        GridView gridView = findViewById(R.id.gv_store_list);
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(new AreaGridAdapter(this));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // position is the city chosen when this listener was set, and p indexes that
                // city's areas array.
                final GetZitiAddressResponse.ZitiCityVo cityVo = list.get(position);
                // Joins city and area with two spaces; this text is also sent back as the region
                // name in the product-page result.
                regionName = cityVo.city + "  " + cityVo.areas[p].area;
                ViewHelper.get(OrderSelectStoreActivity.this).id(R.id.tv_select_region_info).text(regionName);
                regionId = cityVo.areas[p].areaid;
                // Flips the picker's visibility, which hides it after a choice made while it is
                // open, then fetches stores for the new regionId.
                onShowRegionLayout();
                requestNearStores();
                SensorsDataAutoTrackHelper.trackListView(parent, view, p);
            }
        });
        ((AreaGridAdapter) gridView.getAdapter()).resetData(Arrays.asList(list.get(position).areas));

    }

    /**
     * Toggles between GONE and VISIBLE; any state other than GONE, INVISIBLE included, becomes
     * GONE.
     */
    private void onShowRegionLayout() {
        View regionLayout = findViewById(R.id.rl_city_select_layout);
        if (regionLayout.getVisibility() == View.GONE) {
            regionLayout.setVisibility(View.VISIBLE);
        } else {
            regionLayout.setVisibility(View.GONE);
        }
    }

    private class AreaGridAdapter extends BaseFrameAdapter<GetZitiAddressResponse.ZitiAreaVo> {
        public AreaGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_area_item, parent, false);
        }

        @Override
        public void onViewAttach(int position, GetZitiAddressResponse.ZitiAreaVo data, View view) {
            TextView textView = view.findViewById(R.id.typename);
            textView.setText(data.area);
        }
    }

    /**
     * Called for every successful store response; the adapter persists across calls, while the
     * listeners below are set again each time.
     */
    private void setStoreListData(List<GetOrderShopsResponse.OrderStoreVo> list) {
        ListView storeListView = findViewById(R.id.lv_store_list);
        if (storeAdapter == null) {
            storeAdapter = new NearStoreAdapter(this);
        }
        // Adds the non-selectable header only while the list has none; the add is posted to the
        // main thread.
        if (storeListView.getHeaderViewsCount() == 0) {
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    View headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_store_select_header_layout, storeListView, false);
                    storeListView.addHeaderView(headView, null, false);
                }
            });
        }

        storeListView.setAdapter(storeAdapter);
        // The empty view shows when the adapter holds no rows, for example after clearData on a
        // null or empty response.
        storeListView.setEmptyView(findViewById(R.id.rl_empty_layout));
        CheckBox checkBox = findViewById(R.id.cb_stock);
        // Checking the box hides stores whose stock status is no-stock or sold-off; see
        // notifySearchOutStock.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                storeAdapter.notifySearchOutStock(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        EditText et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit changes the filter key, and the redraw hides rows that do not match.
                storeAdapter.notifySearchKey(s.toString());
            }
        });

        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header present, the list wraps the adapter, so reading the item from the
                // parent's adapter lets the tapped position include the header row.
                GetOrderShopsResponse.OrderStoreVo vo = (GetOrderShopsResponse.OrderStoreVo) parent.getAdapter().getItem(position);
                // Status 2 blocks the tap on every page; status 1 blocks it only on the order
                // page, so the product page and the -1 case can still pick a store with some
                // missing items.
                int isOutStock = checkIsOutStock(vo);
                /*如果库存全部为0 不可选择门店*/
                if (isOutStock == 2) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                if (fromPage == FROM_ORDER_SHIP_PAGE && isOutStock == 1) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The bus event goes out before the result is set, so listeners on the bus get the
                // raw store on every page.
                BusManager.getDefault().postEvent("EVENT_ORDER_SELECT_SHOP", vo);
                if (fromPage == FROM_PRODUCT_PAGE) {
                    Intent intent = new Intent();
                    // The product page gets the region plus the shop id turned into a string and
                    // the shop name, instead of the full store object.
                    AreaStoreVo areaStoreVo = new AreaStoreVo();
                    areaStoreVo.regionId = regionId;
                    areaStoreVo.regionName = regionName;
                    areaStoreVo.shopId = vo.shop_id + "";
                    areaStoreVo.shopName = vo.shop_name;
                    intent.putExtra(INTENT_STORE_DATE, areaStoreVo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_STORE_DATE, vo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // A null or empty list clears the adapter, so the empty view shows.
        if (list == null || list.isEmpty()) {
            storeAdapter.clearData();
        } else {
            // Finds the first store with no label or with a sold-off status and marks the store
            // just before it, so a spacer is drawn between the labelled stores and the rest.
            int positionIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                GetOrderShopsResponse.OrderStoreVo vo = list.get(i);
                if (TextUtils.isEmpty(vo.label) || vo.store_status == NearStoreAdapter.PRODUCT_IS_SOLD_OFF) {
                    positionIndex = i;
                    break;
                }
            }
            // With labels A, B, empty, the loop stops at 2 and store 1 gets the spacer; if store 0
            // matches, or no store matches and the index stays 0, the result is -1 and no spacer
            // is set.
            positionIndex--;
            if (positionIndex >= 0) {
                list.get(positionIndex).native_space_bottom = true;
            }
            storeAdapter.resetData(list);
        }
    }

    /**
     * 判断门店商品的库存状态
     *
     * @return 0 没有缺货商品，2 全部无货，其余为 1
     */
    private int checkIsOutStock(@NonNull GetOrderShopsResponse.OrderStoreVo data) {
        // Starts true and stays true when product_list is empty, so a store with both lists empty
        // counts as fully out of stock.
        boolean isOutStock = true;/*是否所有商品无货*/
        for (StockVo stockVo : data.product_list) {
            if (stockVo.stock != 0) {
                isOutStock = false;
                break;
            }
        }
        // With product_list holding only zero-stock entries and stock_produt_list empty, the
        // result is 2; with stock_produt_list non-empty and product_list empty, it is 0; any other
        // mix, such as one zero-stock entry and one stocked entry, gives 1.
        if (isOutStock && data.stock_produt_list.size() == 0) {
            //所有商品都没货
            return 2;
        } else if (data.stock_produt_list.size() != 0 && data.product_list.size() <= 0) {
            //没有缺货商品
            return 0;
        }
        return 1;
    }


    /**
     * Rows are filtered by hiding each row's root view rather than removing data, so the adapter
     * count stays the same while searching.
     */
    private class NearStoreAdapter extends BaseFrameAdapter<GetOrderShopsResponse.OrderStoreVo> {

        public NearStoreAdapter(@NonNull Context context) {
            super(context);
        }

        /**
         * Set from the checkbox; when true, rows whose sku_stock_status is no-stock or sold-off
         * are hidden.
         */
        private boolean mSearchIGoneOutStock = false;
        public static final int PRODUCT_IS_NO_STOCK = 2;//商品无货
        public static final int PRODUCT_IS_SOLD_OFF = 3;//商品已下架

        /**
         * Uses the server's sku_stock_status, unlike checkIsOutStock, which works from the two
         * product lists.
         */
        private boolean isOutStock(@NonNull GetOrderShopsResponse.OrderStoreVo data) {
            return data.sku_stock_status == PRODUCT_IS_SOLD_OFF || data.sku_stock_status == PRODUCT_IS_NO_STOCK;
        }

        private String mSearchKey;
        public void notifySearchKey(String value) {
            mSearchKey = value;
            notifyDataSetChanged();
        }

        /**
         * Redraws first, then counts stores that are out of stock by status; the message shows
         * only when the box is checked and the count equals the whole data size.
         */
        public void notifySearchOutStock(boolean value) {
            mSearchIGoneOutStock = value;
            notifyDataSetChanged();
            int outCount = 0;
            for (GetOrderShopsResponse.OrderStoreVo data : getData()) {
                if (isOutStock(data)) {
                    outCount++;
                }
            }
            // An empty data list also passes this test (0 equals 0), so checking the box with no
            // stores shows the message.
            if (outCount == getData().size() && value) {
                getDialogHUB().showMessageView("当前城市门店均无货", null);
            } else {
                // Any other case, unchecking included, dismisses the overlay, which also hides a
                // progress or error view if one is showing.
                getDialogHUB().dismiss();
            }
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_order_select_store_item, null);
        }

        @Override
        public void onViewAttach(int position, @NonNull final GetOrderShopsResponse.OrderStoreVo data, View view) {
            TextView tv_store_name = (TextView) ViewHolder.get(view, R.id.tv_store_name);
            TextView tv_label_tag = (TextView) ViewHolder.get(view, R.id.tv_label_tag);
            TextView tv_store_address = (TextView) ViewHolder.get(view, R.id.tv_store_address);
            TextView tv_available_time = (TextView) ViewHolder.get(view, R.id.tv_available_time);
            TextView tv_distance = (TextView) ViewHolder.get(view, R.id.tv_distance);
            TextView tv_out_of_stock = (TextView) ViewHolder.get(view, R.id.tv_out_of_stock);
            TextView tv_shop_phone = (TextView) ViewHolder.get(view, R.id.tv_shop_phone);
            if (TextUtils.isEmpty(data.phone)){
                tv_shop_phone.setVisibility(View.GONE);
            }else {
                tv_shop_phone.setText("联系电话："+data.phone);
                tv_shop_phone.setVisibility(View.VISIBLE);
            }
            ImageView iv_out_of_stock = (ImageView) ViewHolder.get(view, R.id.iv_out_of_stock);
            RelativeLayout rl_out_stock_list_layout = (RelativeLayout) ViewHolder.get(view, R.id.rl_out_stock_list_layout);
            View space_bottom = ViewHolder.get(view, R.id.space_bottom);
            View group_root = ViewHolder.get(view, R.id.group_root);
            // native_space_bottom is set on at most one store per load, in setStoreListData.
            ViewUtil.setViewVisibility(data.native_space_bottom ? View.VISIBLE : View.GONE, space_bottom);
            boolean isOutStock = isOutStock(data);

            String name = data.shop_name;
            String address = data.shop_address;
            // An empty key shows every row; otherwise the trimmed key must appear, case-sensitive,
            // in the name or the address, and out-of-stock rows stay hidden while the checkbox is
            // on.
            if (TextUtils.isEmpty(mSearchKey) || name.contains(mSearchKey.trim()) || address.contains(mSearchKey.trim())) {
                if (isOutStock && mSearchIGoneOutStock) {
                    ViewUtil.setViewVisibility(View.GONE, group_root);
                } else {
                    ViewUtil.setViewVisibility(View.VISIBLE, group_root);
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, group_root);
            }


            tv_store_name.setText(name);
            tv_store_address.setText(String.format("地址: %s", address));
            tv_available_time.setText(String.format("可提货时间: %s", data.work_time));

            String label = data.label;
            tv_label_tag.setText(label);
            tv_label_tag.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

            // The stock note is never shown on the product page.
            if (TextUtils.isEmpty(data.sku_stock_desc) || fromPage == FROM_PRODUCT_PAGE) {
                tv_out_of_stock.setVisibility(View.GONE);
            } else {
                tv_out_of_stock.setVisibility(View.VISIBLE);
                tv_out_of_stock.setText(data.sku_stock_desc);
            }

            String distanceStr = data.distance_str;
            tv_distance.setText(distanceStr);
            tv_distance.setVisibility(TextUtils.isEmpty(distanceStr) ? View.GONE : View.VISIBLE);

            // Sets the pin icon and distance color again on every bind, because recycled rows may
            // carry the gray style from another store.
            final int checkStockStatus = checkIsOutStock(data);
            tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_address_location02, 0, 0);
            tv_distance.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_tertiary));
            // Status 0 means nothing is missing: normal colors and no missing-item list.
            if (checkStockStatus == 0) {
                iv_out_of_stock.setVisibility(View.GONE);
                rl_out_stock_list_layout.setVisibility(View.GONE);
                tv_store_name.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                tv_label_tag.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_white));
                tv_store_address.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_secondary));
                tv_available_time.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_secondary));
                tv_shop_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_secondary));
            } else {
                tv_shop_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                // On either known page, or when the status is 2, the row is grayed; only the -1
                // case with status 1 keeps normal colors.
                if (fromPage == FROM_ORDER_SHIP_PAGE || fromPage == FROM_PRODUCT_PAGE || checkStockStatus == NearStoreAdapter.PRODUCT_IS_NO_STOCK) {
                    tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_address_location01, 0, 0);
                    tv_distance.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_hint));
                    iv_out_of_stock.setVisibility(View.GONE);
                    tv_store_name.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                    tv_label_tag.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_white));
                    tv_store_address.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                    tv_available_time.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                } else {
                    iv_out_of_stock.setVisibility(View.GONE);
                    tv_store_name.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                    tv_label_tag.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_white));
                    tv_store_address.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_secondary));
                    tv_available_time.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_secondary));
                }
                // The missing-item list shows only off the product page and when product_list has
                // entries; tapping it opens a dialog of those entries.
                if (fromPage == FROM_PRODUCT_PAGE || data.product_list.size() == 0) {
                    rl_out_stock_list_layout.setVisibility(View.GONE);
                } else {
                    rl_out_stock_list_layout.setVisibility(View.VISIBLE);
                }
                rl_out_stock_list_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        OutOfStocksDialog.newInstance(data.product_list).show(getSupportFragmentManager(), "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_choose_store:
                // Fetches the region list only if it has not loaded yet, and toggles the picker at
                // once, so the picker can open before the data arrives.
                if (!hasRegionData) {
                    requestRegionList();
                }
                onShowRegionLayout();
                break;
            case R.id.tv_refresh_location:
                // Asks for a new location and then goes through the permission path again, which
                // reads the saved location and reloads the stores.
                LocationHelper.getInstance().updateLocation(this);
                checkPermission();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void checkPermission() {
        XXPermissions.with(this).permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Reads the location object held by LocationHelper; the values it holds when this
                // runs are what the request uses.
                LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
                longitude = locationVo.longitude + "";
                latitude = locationVo.latitude + "";
                // A value that reads 0.0 is treated as no location and sent as an empty string.
                if (longitude.equals("0.0"))
                    longitude = "";
                if (latitude.equals("0.0"))
                    latitude = "";
                // The refresh button shows when either coordinate is missing, and stores are
                // requested either way.
                ViewHelper.get(getActivity()).id(R.id.tv_refresh_location).setVisibility(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) ? View.GONE : View.VISIBLE);
                requestNearStores();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
    }

    /*获取附近商店*/
    private void requestNearStores() {
        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String tag) {
                super.onHttpRequestBegin(tag);
                // The progress overlay covers the page from request start until completion, and
                // any response dismisses it.
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String tag, @NonNull HttpContext context) {
                super.onHttpRequestComplete(tag, context);
                getDialogHUB().dismiss();
                GetOrderShopsResponse response = (GetOrderShopsResponse) context.getResponseObject();
                // Only code 0 fills the list; any other code shows a message whose tap sends the
                // same request again with the current region and coordinates.
                if (context.code == 0) {
                    setStoreListData(response.shops);
                } else {
                    getDialogHUB().showMessageView("请求异常，点击重试", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestNearStores();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };
        // An empty product code sends productList, which is null unless the cart-items variant
        // started the page.
        if (TextUtils.isEmpty(sku)) {
            NearStoreOperation.getStoreListBySkus(this, productList, regionId, longitude, latitude, listener);
        } else {
            NearStoreOperation.getStoreListBySku(this, sku, regionId, longitude, latitude, listener);
        }
    }

    /*请求区域列表数据*/
    private void requestRegionList() {
        RequestOptions requestOptions = new RequestOptions();
        // The request is set as a GET, although it is made through the cache adapter's doPost
        // call.
        requestOptions.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(this, requestOptions);
        SimpleCacheAdapter adapter = new SimpleCacheAdapter(this, httpHelper);
        adapter.doPost(LeConstant.API.URL_BASE + "user/getLevelAddressTwo/", new BaseRequest(), GetZitiAddressResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String tag) {
                super.onHttpRequestBegin(tag);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String tag, @NonNull HttpContext context) {
                super.onHttpRequestComplete(tag, context);
                getDialogHUB().dismiss();
                GetZitiAddressResponse response = (GetZitiAddressResponse) context.getResponseObject();
                // A null response or a non-zero result code returns with no message, leaving
                // hasRegionData false so the next header tap tries again.
                if (response == null || response.header.res_code != 0) {
                    return;
                }
                hasRegionData = true;
                // The body array is wrapped as a list, and the city list, its click handling and
                // the first city's areas are set up from it.
                initRegionLayout(Arrays.asList(response.body));
            }
        });
    }
}
