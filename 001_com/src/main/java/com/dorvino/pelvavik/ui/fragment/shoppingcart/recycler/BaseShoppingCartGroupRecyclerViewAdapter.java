/*
 * Drives a RecyclerView of shopping-cart rows in which each ShoppingCartProductSingleVo is an
 * empty-cart placeholder, a product, a section divider or a block of recommended products, chosen
 * by its native_data_type. Rows arrive through resetData or putData, and putData also files each
 * list under a product-type key so that group selection and counts work on the very same row
 * objects. Selection lives in two flags per row, is_check for normal mode and native_edit_is_check
 * for edit mode, and the methods that read or write selection pick the flag by isCartEdit. Check
 * changes go through selectList, which writes the flags and returns only the rows that changed;
 * notifyAdapterItemChanged then redraws, recomputes the all-selected state and, outside edit mode,
 * hands those rows and an action tag to the ShoppingCartStatusChangedListener. onViewAttach binds
 * each row, drawing price, stock status, limits and a rounded-card background from the row's place
 * in its promotion group.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.StockHelper;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterOperation;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterUiHandler;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.kotlin.TextViewExtKt;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *     desc   : 购物车数据
 * </pre>
 */
public class BaseShoppingCartGroupRecyclerViewAdapter extends BaseRecyclerFrameAdapter<ShoppingCartProductSingleVo> implements ShoppingCartAdapterOperation, ShoppingCartAdapterUiHandler {

    /**
     * Built from the adapter's context; onViewAttach uses it to inflate one label view per entry
     * of list_product_tag.
     */
    private LayoutInflater layoutInflater;
    /**
     * Cart-wide state read while binding: onViewAttach takes its isOpenVip and isOpenLeVip fields
     * to choose the price, and setSourceData stores the raw cart in it as JSON text.
     */
    public BaseShoppingCartGroupAdapter.ShoppingCartObject shoppingCartObject = new BaseShoppingCartGroupAdapter.ShoppingCartObject();
    /**
     * When true, the empty-cart button asks the application to open the home page; when false it
     * posts a bus event asking for home page position 0.
     */
    public boolean isOnActivity;
    protected String companyMessage;
    /**
     * 是否是购物车编辑状态
     */
    private boolean isCartEdit = false;

    protected boolean isNeedVipPrice = false; //判断是否需要处理价格切换
    /**
     * Returned by isUseVipPrice and replaced by setUserVipPrice; being a Boolean it can hold null
     * if null is passed in.
     */
    protected Boolean isUseVipPrice = true; //默认为true

    /**
     * 原生数据类型
     */
    public static int LAYOUT_TYPE_ITEM_DEFAULT = 0;
    /**
     * Values of native_data_type: onViewAttach shows the empty placeholder for 1, a product card
     * for 0, a divider for 3 and the recommended-products block for any other value, including 2.
     */
    public static int LAYOUT_TYPE_ITEM_EMPTY = 1;
    public static int LAYOUT_TYPE_ITEM_PRODUCTS = 2;
    public static int LAYOUT_TYPE_ITEM_SECTION = 3;

    /**
     * 无勾选
     */
    public static int PRODUCT_CHECKED_FALSE = 0;
    /**
     * 勾选
     */
    public static int PRODUCT_CHECKED_TRUE = 1;

    /**
     * 未标记
     */
    public static int PRODUCT_PROMOTION_FALSE = 0;
    /**
     * 标记
     */
    public static int PRODUCT_PROMOTION_TRUE = 1;

    /**
     * Rows grouped by product-type key, filled by putData and cleared by resetData. The lists hold
     * the same row objects as the adapter data, so a flag written through one is seen through the
     * other; setTypeSingleChecked and setTypeUnChecked expect each key they are given to be
     * present with at least one row.
     */
    private HashMap<Integer, List<ShoppingCartProductSingleVo>> mDataCount;
    /**
     * Receives selection, quantity, deletion and promotion events. Only checkIsAllSelect tests it
     * for null; the other callers expect setOnCartStatusChangedListener to have been called first.
     */
    protected ShoppingCartStatusChangedListener mCartStatusChangedListener;
    /**
     * Action tags passed as the first argument of onProductListChanged. In this class
     * ACTION_SUBMIT comes from setTypeSingleChecked,
     * ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER from setTypeUnChecked and ACTION_NONE
     * from the one-argument notifyAdapterItemChanged.
     */
    public static final String ACTION_SUBMIT = "action_submit";                                             //结算商品
    public static final String ACTION_SUBMIT_O2O = "action_submit_o2o";                                     //结算商品
    public static final String ACTION_SUBMIT_IGONE_GIFT = "action_submit_igone_gift";                       //无赠品结算
    public static final String ACTION_CLEAN_ENGINE_SYNC_DATA = "ACTION_CLEAN_ENGINE_SYNC_DATA";                                       //清空引擎数据
    public static final String ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER = "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER";           //清楚引擎数据进行结算
    public static final String ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_O2O_ORDER = "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_O2O_ORDER";           //清空引擎数据进行结算
    public static final String ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT = "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT"; //清楚引擎数据进行结算 赠品忽略需求
    public static final String ACTION_NONE = "action_none";                                                 //无需通知


    /**
     * 普通商品类型
     */
    public static int PRODUCT_TYPE_DEFAULT = 0;
    /**
     * 1--海淘商品类型
     */
    public static int PRODUCT_TYPE_SEA = 1;
    //特价商品类型
    public static int PRODUCT_TYPE_SPECIAL = 2;
    /**
     * The product-type key 0 in mDataCount; onViewAttach and onFirstPromotionBackground compare a
     * position with the size of this group to find the row that comes right after it.
     */
    public static int PRODUCT_TYPE_SELF = 0;
    //赠品
    public static int PRODUCT_TYPE_COMPLIMENTARY = 1;
    //积分商品类型
    private static int PRODUCT_TYPE_POINT = 3;
    //未知类型
    public static int PRODUCT_TYPE_UNKNOW = -1;

    /**
     * Receiver for the UI hooks used in onViewAttach (description visibility, plus and minus
     * state, backgrounds, item click); it is this adapter, so a subclass that overrides those
     * hooks changes the drawing.
     */
    private ShoppingCartAdapterUiHandler shoppingCartAdapterUiHandler = this;

    /**
     * The type map starts empty, so per-type lookups find nothing until putData is called.
     */
    public BaseShoppingCartGroupRecyclerViewAdapter(Context context) {
        super(context);
        this.layoutInflater = LayoutInflater.from(context);
        mDataCount = new HashMap<>();
    }

    /**
     * Adds the rows of one product type after the rows already listed and keeps them for the
     * per-type lookups.
     */
    public void putData(int type, List<ShoppingCartProductSingleVo> datas) {
        // The map keeps the caller's list itself, so later changes to that list also change
        // per-type counts and selections; a second call with the same type replaces only the map
        // entry.
        mDataCount.put(type, datas);
        addData(datas);
    }

    /**
     * The per-type rows go with the listed rows.
     */
    @Override
    public void resetData(List<ShoppingCartProductSingleVo> list) {
        // Cleared before the base reset so no type key points at rows of the previous data;
        // putData must be called again to restore per-type selection and counts.
        mDataCount.clear();
        super.resetData(list);
    }

    public void addItem(int itemShowPosition) {
        // Changes only native_quantity_increment, not quantity, then redraws every row.
        getItem(itemShowPosition).native_quantity_increment++;
        notifyDataSetChanged();
    }

    /**
     * Reports whether every row counts as selected by isProductSelect, stopping at the first that
     * does not; an empty list reports true. Rows that cannot be ticked, such as gifts or invalid
     * products in normal mode, count as selected, so they never keep the select-all box off.
     */
    public void checkIsAllSelect() {
        List<ShoppingCartProductSingleVo> list = this.getData();
        boolean isAllSelect = true;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartProductSingleVo productSingleVo = list.get(i);
            if (!isProductSelect(productSingleVo)) {
                isAllSelect = false;
                break;
            }
        }
        if (null != mCartStatusChangedListener) {
            mCartStatusChangedListener.onShoppingCartAllCheckedChanged(isAllSelect);
        }
    }

    /**
     * 当前购物车数据删除了商品.
     */
    public void deleteProductList(List<ShoppingCartProductSingleVo> productSingleVos) {
        // Forwards the rows to the listener unchanged; the listener must already be set.
        mCartStatusChangedListener.onProductListDeleted(productSingleVos);
    }

    /**
     * Draws the bottom stock badge from product_status: 0 means valid and the badge follows
     * StockHelper.verifyStock, 1 shows the out-of-stock text and 2 the delisted text, both on a
     * gray frame. The sold-out image is hidden for every row.
     */
    protected void drawStatusView(View view, ShoppingCartProductSingleVo productSingleVo) {

        TextView textViewStockMark2 = (TextView) ViewHolder.get(view, R.id.tv_stock_mark2);
        ImageView ivSoldOut = (ImageView) ViewHolder.get(view, R.id.iv_sale_out);
        ViewUtil.setViewVisibility(View.GONE, ivSoldOut); //去除售罄
        if (productSingleVo.product_status == 0) {//有效
            // A verifyStock result of 1 gives the red express-only badge, 2 the yellow
            // store-pickup-only badge, and any other result hides the badge.
            int stockType = StockHelper.verifyStock(productSingleVo.sale_quantity, productSingleVo.shop_quantity);
            if (1 == stockType) {
                //仅支持快递配送
                ViewUtil.setViewVisibility(View.VISIBLE, textViewStockMark2);
                textViewStockMark2.setBackgroundResource(R.drawable.shape_red_bottom_corner_frame);
                textViewStockMark2.setText("仅支持快递配送");
            } else if (2 == stockType) {
                //仅支持门店自提
                ViewUtil.setViewVisibility(View.VISIBLE, textViewStockMark2);
                textViewStockMark2.setBackgroundResource(R.drawable.shape_yellow_bottom_corner_frame);
                textViewStockMark2.setText("仅支持门店自提");
            } else {
                ViewUtil.setViewVisibility(View.GONE, textViewStockMark2);
            }
        } else {
            // A status other than 0, 1 or 2 leaves the badge as the recycled view last had it.
            if (productSingleVo.product_status == 1) {//缺货1
                textViewStockMark2.setBackgroundResource(R.drawable.shape_gray_bottom_corner_frame);
                ViewUtil.setViewVisibility(View.VISIBLE, textViewStockMark2);
                textViewStockMark2.setText("缺货");
            } else if (productSingleVo.product_status == 2) {//下架2
                textViewStockMark2.setBackgroundResource(R.drawable.shape_gray_bottom_corner_frame);
                ViewUtil.setViewVisibility(View.VISIBLE, textViewStockMark2);
                textViewStockMark2.setText("下架");
            }
        }
    }

    public ShoppingCartProductSingleVo getItem(int itemShowPosition) {
        // itemShowPosition indexes the full row list, including placeholder, section and
        // recommended rows; an index outside it throws from List.get.
        ShoppingCartProductSingleVo productSingleVo = getData().get(itemShowPosition);
        return productSingleVo;
    }

    public int getProductCountByType(int type) {
        // A type never put returns 0 rather than failing.
        if (mDataCount.get(type) == null) {
            return 0;
        }
        return mDataCount.get(type).size();
    }

    public int getProductQuantity(ShoppingCartProductSingleVo item) {
        // This is the value shown and checked against the sale limits; native_quantity_increment
        // is not added in.
        int quantity = item.quantity;
        return quantity;
    }

    @Override
    public int getSelectCount() {
        // Sums quantity rather than counting rows: two selected rows with quantities 2 and 3 give
        // 5. Gifts are left out because getSelectItem() skips them.
        int count = 0;
        List<ShoppingCartProductSingleVo> shoppingCartProductSingleVos = this.getSelectItem();
        for (int i = 0; i < shoppingCartProductSingleVos.size(); i++) {
            ShoppingCartProductSingleVo ShoppingCartProductSingleVos = shoppingCartProductSingleVos.get(i);
            count += ShoppingCartProductSingleVos.quantity;
        }
        return count;
    }

    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem(int type) {
        // Per-type form of getSelectItem: reads the list put under type, picks the flag by edit
        // mode and does not skip gifts. An unknown type gives an empty list.
        List<ShoppingCartProductSingleVo> datas = new ArrayList<ShoppingCartProductSingleVo>();
        List<ShoppingCartProductSingleVo> list = mDataCount.get(type);
        if (list == null) {
            return datas;
        }
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartProductSingleVo productSingleVo = list.get(i);
            if (isCartEdit) {
                boolean isCheck = productSingleVo.native_edit_is_check == PRODUCT_CHECKED_TRUE;
                if (isCheck) {
                    datas.add(productSingleVo);
                }
            } else {
                boolean isCheck = productSingleVo.is_check == PRODUCT_CHECKED_TRUE;
                if (isCheck) {
                    datas.add(productSingleVo);
                }
            }
        }

        return datas;
    }

    @Override
    public BaseShoppingCartGroupAdapter.ShoppingCartObject getShoppingCartData() {
        return shoppingCartObject;
    }

    public String getSourceData() {
        // JSON text written by setSourceData, or whatever the shared object held before that was
        // called.
        return shoppingCartObject.sourceData;
    }

    public boolean isCartEdit() {
        return isCartEdit;
    }

    protected boolean isEditSelect() {
        // True in edit mode when getSelectItem() finds at least one edit-checked non-gift row;
        // outside edit mode always false.
        return isCartEdit() && (null == getSelectItem() || getSelectItem().size() != 0);
    }

    public boolean isItemCanChecked(ShoppingCartProductSingleVo item) {
        // Edit mode lets every row be ticked, invalid products included; normal mode allows only
        // product_status 0.
        if (isCartEdit) { //编辑模式下自由选择
            return true;
        } else {
            return item.product_status == 0; //非编辑模式下仅有效商品可选
        }
    }

    public boolean isItemChecked(ShoppingCartProductSingleVo item) {
        // An invalid product shows unchecked in normal mode even when its is_check is set.
        if (isCartEdit) {
            return item.native_edit_is_check == PRODUCT_CHECKED_TRUE;
        } else {
            if (item.product_status == 0) {
                return item.is_check == PRODUCT_CHECKED_TRUE;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean isItemMinusEnable(ShoppingCartProductSingleVo item) {
        // Minus is enabled when the quantity is above 1 and, if mini_sale is set, above mini_sale:
        // quantity 3 with mini_sale 2 enables it, quantity 2 with mini_sale 2 disables it, and
        // with mini_sale 0 only the check against 1 applies.
        return getProductQuantity(item) > 1 && (item.mini_sale == 0 || getProductQuantity(item) > item.mini_sale);
    }

    @Override
    public boolean isItemPlusEnable(ShoppingCartProductSingleVo item) {
        int quantity = getProductQuantity(item);
        String stock = item.stock;
        // A null stock is treated as 9999; a stock string that is not an integer makes parseInt
        // throw NumberFormatException. Plus also needs limit_sale to be non-zero: quantity 4,
        // stock "5" and limit_sale 1 enable it, while quantity 5 with the same stock does not.
        int stockCount = stock == null ? 9999 : Integer.parseInt(stock);
        return quantity < stockCount && item.limit_sale != 0;
    }

    public boolean isProductSelect(ShoppingCartProductSingleVo productSingleVo) {

        // In edit mode product-block and section rows always count as selected, and any other row
        // counts when its edit flag is set. In normal mode a row counts when is_check is set, when
        // product_type is 1 (the gift value) or when it is not valid, so only valid non-gift rows
        // can keep the cart from being all selected.
        if (isCartEdit) {
            return (LAYOUT_TYPE_ITEM_PRODUCTS == productSingleVo.native_data_type)
                    || (LAYOUT_TYPE_ITEM_SECTION == productSingleVo.native_data_type)
                    || productSingleVo.native_edit_is_check == PRODUCT_CHECKED_TRUE;

        } else {
            return productSingleVo.is_check == PRODUCT_CHECKED_TRUE
                    || productSingleVo.product_type == 1
                    || productSingleVo.product_status != 0;
        }
    }

    @Override
    public Boolean isUseVipPrice() {
        return isUseVipPrice;
    }

    public void notifyAdapterItemChanged(List<ShoppingCartProductSingleVo> datas) {
        // Reports the change with ACTION_NONE as the tag.
        notifyAdapterItemChanged(datas, ACTION_NONE);
    }

    @Override
    public void onBottomLineVisibility(View promotionLinear) {
        // Always hides the given view.
        ViewUtil.setViewVisibility(View.GONE, promotionLinear);
    }

    @Override
    public void onFirstProductBackGroundDraw(View productLinear) {
        // Gives the card rounded bottom corners only; onViewAttach uses it for a one-row group
        // that starts the list or follows the type-0 rows.
        productLinear.setBackgroundResource(R.drawable.shape_corners_solid_white_bottom);
    }

    @Override
    public void onFirstPromotionBackground(int position, View productLinear, View layoutPromotionPriceAdd) {
        // The first row of the list, or the row right after the rows stored under type 0, gets a
        // flat white background with the given top spacer hidden; any other first-of-group row
        // shows the spacer and gets rounded top corners.
        if (position == 0 || position == getProductCountByType(PRODUCT_TYPE_SELF)) {
            ViewUtil.setViewVisibility(View.GONE, layoutPromotionPriceAdd);
            productLinear.setBackgroundResource(R.color.le_color_white);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, layoutPromotionPriceAdd);
            productLinear.setBackgroundResource(R.drawable.shape_corners_solid_white_top);
        }
    }

    @Override
    public void onItemQuantityChanged(int itemShowPosition, int deltaQuantity) {
        // deltaQuantity is not used; every row is redrawn and the listener gets only the position.
        this.notifyDataSetChanged();
        mCartStatusChangedListener.onProductItemChanged(itemShowPosition);
    }

    @Override
    public void onProductItemClicked(ShoppingCartProductSingleVo product) {

        // Reads the tracking origin recorded for this sku and passes a new SensorsOriginVo with
        // its module and tag to the product detail screen.
        SensorsOriginVo sensorsOriginVo = AppTrackUtils.INSTANCE.getProduct(getContext(), product.sku);
        SensorsOriginVo origin = new SensorsOriginVo(sensorsOriginVo.fromModule, sensorsOriginVo.fromTag);
        ProductDetailActivity.invokeActivity(getContext(), product.sku, origin);
    }

    @Override
    public int onProductWidth(int viewType) {
        // No fixed width is asked for a product row.
        return 0;
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater layoutInflater, ViewGroup parent) {
        // Every view type inflates the same layout; onViewAttach decides by native_data_type which
        // of its parts to show.
        View view = layoutInflater.inflate(R.layout.adapter_product_item_layout, parent, false);
        return view;
    }

    public void removeItem(int itemShowPosition) {
        // There is no lower bound: repeated calls drive native_quantity_increment below zero.
        getItem(itemShowPosition).native_quantity_increment--;
        notifyDataSetChanged();
    }

    public void resetVipPriceState(boolean isNeedVipPrice) {
        this.isNeedVipPrice = isNeedVipPrice;
    }

    /**
     * @desc   list根据checked状态进行过滤
     */
    @Override
    public List<ShoppingCartProductSingleVo> selectList(List<ShoppingCartProductSingleVo> list, int checked) {
        // Only product rows (native_data_type 0) that are not gifts are touched, and in normal
        // mode invalid products are skipped too. Each remaining row whose mode flag differs from
        // checked is set to checked and returned, so the result holds only real changes: rows
        // flagged 1, 0, 0 with checked 1 yield the last two. The input rows are changed in place,
        // before any redraw the caller asks for.
        List<ShoppingCartProductSingleVo> itemProducts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartProductSingleVo productSingleVo = list.get(i);
            if (productSingleVo.native_data_type == LAYOUT_TYPE_ITEM_DEFAULT) {
                if (productSingleVo.product_type != 1) { //非赠品商品项处理
                    if (productSingleVo.product_status != 0 && !isCartEdit) {//非编辑状态下非有效数据 过滤不允许
                        continue;
                    }
                    if (isCartEdit) {
                        if (productSingleVo.native_edit_is_check != checked) {
                            productSingleVo.native_edit_is_check = checked;
                            itemProducts.add(productSingleVo);
                        }
                    } else {
                        if (productSingleVo.is_check != checked) {
                            productSingleVo.is_check = checked;
                            itemProducts.add(productSingleVo);
                        }
                    }
                }
            }
        }
        return itemProducts;
    }

    public void setCartEditStatus(boolean isEdit) {
        // Entering edit mode clears every row's edit flag so the edit selection starts empty;
        // is_check is left alone, and leaving edit mode touches neither flag. Select-all is then
        // recomputed for the new mode before the redraw.
        this.isCartEdit = isEdit;
        if (isEdit) {//重置editState, 新进入编辑模式时候将所有状态重置未选中
            List<ShoppingCartProductSingleVo> list = this.getData();
            for (ShoppingCartProductSingleVo po : list) {
                po.native_edit_is_check = PRODUCT_CHECKED_FALSE;
            }
        }
        this.checkIsAllSelect();
        notifyDataSetChanged();
    }

    public void setCompanyMessage(String companyMessage) {
        this.companyMessage = companyMessage;
    }

    public void setItemChecked(int itemShowPosition) {
        // Toggles the current mode's flag for one row and applies it through the list form, so a
        // gift, or an invalid product in normal mode, is filtered out by selectList and nothing
        // changes, though the listener still gets its calls.
        ShoppingCartProductSingleVo singleVo = getItem(itemShowPosition);
        List<ShoppingCartProductSingleVo> datas = new ArrayList<ShoppingCartProductSingleVo>();
        int check;
        if (isCartEdit) {
            check = singleVo.native_edit_is_check == PRODUCT_CHECKED_TRUE ? PRODUCT_CHECKED_FALSE : PRODUCT_CHECKED_TRUE;
        } else {
            check = singleVo.is_check == PRODUCT_CHECKED_TRUE ? PRODUCT_CHECKED_FALSE : PRODUCT_CHECKED_TRUE;
        }
        datas.add(singleVo);
        setItemChecked(datas, check);
    }

    public void setOnCartStatusChangedListener(ShoppingCartStatusChangedListener listener) {
        this.mCartStatusChangedListener = listener;
    }

    public void setSourceData(Object sourceData) {
        // Stores the cart as JSON text built by Gson, replacing any earlier value.
        this.shoppingCartObject.sourceData = GsonHelper.build().toJson(sourceData);
    }

    public void setTypeSingleChecked(int checkType, int... types) {
        List<ShoppingCartProductSingleVo> shoppingCartProductSingleVos = new ArrayList<>();
        // Marks the group under checkType as the selected section and checks its eligible rows,
        // then unchecks every group in types. The first row of each group carries the section
        // flag, so each of these keys must be in mDataCount with at least one row, or a
        // NullPointerException or IndexOutOfBoundsException follows.
        List<ShoppingCartProductSingleVo> checkDatas = mDataCount.get(checkType);
        checkDatas.get(0).native_section_is_check = PRODUCT_CHECKED_TRUE; //选中章节选中
        shoppingCartProductSingleVos.addAll(selectList(checkDatas, PRODUCT_CHECKED_TRUE));

        List<ShoppingCartProductSingleVo> uncheckDatas = new ArrayList<>();
        for (int type : types) {
            mDataCount.get(type).get(0).native_section_is_check = PRODUCT_CHECKED_FALSE; //其他组选中章为未选中
            uncheckDatas.addAll(mDataCount.get(type));
        }
        // Changed rows from both passes are collected so the listener sees checks and unchecks in
        // one call.
        shoppingCartProductSingleVos.addAll(selectList(uncheckDatas, PRODUCT_CHECKED_FALSE)); //所有该组数据未选中

        // The redraw comes after the flags are written so bound rows show the new state; the
        // listener is told only outside edit mode.
        notifyDataSetChanged();
        checkIsAllSelect();
        if (!isCartEdit) {
            mCartStatusChangedListener.onProductListChanged(ACTION_SUBMIT, shoppingCartProductSingleVos); //状态切换通知引擎同步
        }
    }

    @Deprecated
    public void setTypeUnChecked(int... types) {
        // Unchecks every group in types and marks their sections unselected, then, outside edit
        // mode, reports the changed rows with the clean-engine express-order action. Each key in
        // types must be present with at least one row.
        List<ShoppingCartProductSingleVo> shoppingCartProductSingleVos = new ArrayList<>();

        List<ShoppingCartProductSingleVo> uncheckDatas = new ArrayList<>();
        for (int type : types) {
            mDataCount.get(type).get(0).native_section_is_check = PRODUCT_CHECKED_FALSE; //组数据未选中
            uncheckDatas.addAll(mDataCount.get(type));
        }
        shoppingCartProductSingleVos.addAll(selectList(uncheckDatas, PRODUCT_CHECKED_FALSE)); //组数据未选中

        notifyDataSetChanged();
        checkIsAllSelect();
        if (!isCartEdit) {
            mCartStatusChangedListener.onProductListChanged(ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER, shoppingCartProductSingleVos); //状态切换通知引擎同步
        }
    }

    public void setUserVipPrice(Boolean isUser) {
        // Stores the value later returned by isUseVipPrice.
        isUseVipPrice = isUser;
    }

    @Override
    public void notifyAdapterItemChanged(List<ShoppingCartProductSingleVo> datas, String action) {
        // Order matters: redraw, then recompute select-all, then, only outside edit mode, report
        // the rows with action; edit-mode changes never reach the listener through here.
        this.notifyDataSetChanged();
        checkIsAllSelect();
        if (!isCartEdit) {
            mCartStatusChangedListener.onProductListChanged(action, datas);
        }
    }

    @Override
    public int onColorAndSizeVisibility() {
        // A product without attributes keeps its description's space but shows nothing there.
        return View.INVISIBLE;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final ShoppingCartProductSingleVo item, @NonNull BaseRecyclerViewHolder adapterPosition) {
        // The view is recycled between row kinds, so each branch shows its own part and hides the
        // others.
        View view = adapterPosition.getConvertView();
        EmptyLayout emptyView = ViewHolder.get(view, R.id.activity_cart_null);
        View layoutSection = ViewHolder.get(view, R.id.section);
        View layoutProducts = ViewHolder.get(view, R.id.group_products);
        View productLinear = ViewHolder.get(view, R.id.content_product);
        View view_complimentary = ViewHolder.get(view, R.id.view_complimentary);

        // The placeholder's button opens the home page; isOnActivity picks between the application
        // call and the bus event.
        if (LAYOUT_TYPE_ITEM_EMPTY == item.native_data_type) {
            ViewUtil.setViewVisibility(View.VISIBLE, emptyView);
            ViewUtil.setViewVisibility(View.GONE, productLinear, layoutProducts, layoutSection, view_complimentary);
            emptyView.setOnOptionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnActivity) {
                        ((LeApplication) getContext().getApplicationContext()).pushToHomePage(getContext());
                    } else {
                        BusManager.getDefault().postEvent("event_changed_homepage_position", 0);
                    }
                }
            });
        } else if (LAYOUT_TYPE_ITEM_DEFAULT == item.native_data_type) {
            // view_complimentary is not hidden here; the swapView further down decides between it
            // and the normal product view.
            ViewUtil.setViewVisibility(View.VISIBLE, productLinear);
            ViewUtil.setViewVisibility(View.GONE, emptyView, layoutProducts, layoutSection);
            /*
             * 商品内容
             */
            View linearLayoutContent = ViewHolder.get(view, R.id.view_data_content);
            View viewProduct = ViewHolder.get(view, R.id.view_product);
            ImageView imageViewIcon = ViewHolder.get(view, R.id.imageview_icon);
            TextView textViewTitle = ViewHolder.get(view, R.id.textview_title);
            TextView textViewDescription = ViewHolder.get(view, R.id.textview_description);
            TextView textViewPrice = ViewHolder.get(view, R.id.textview_price);
            ImageView ivVipPrice = ViewHolder.get(view, R.id.iv_vip_price);
            CheckBox checkBoxChecked = ViewHolder.get(view, R.id.checkbox_checked);
            TextView tvComplimentaryName = ViewHolder.get(view, R.id.tv_complimentary_name);
            TextView tvComplimentaryQuantity = ViewHolder.get(view, R.id.tv_complimentary_quantity);
            int spaceTop = R.id.space_top;
            final View layoutSpaceTop = ViewHolder.get(view, spaceTop);
            final View layoutSpaceBottom = ViewHolder.get(view, R.id.space_bottom);
            final LinearLayout layoutPromotion = ViewHolder.get(view, R.id.view_product_promotion);
            TextView textViewPromotionInfo = ViewHolder.get(view, R.id.textview_promotion_info);
            TextView textViewPromotionTitle = ViewHolder.get(view, R.id.textview_promotion_title);
            TextView textViewCount = ViewHolder.get(view, R.id.edit_count);
            View layoutCountEditer = ViewHolder.get(view, R.id.view_count_edit);
            TextView textViewCountShower = ViewHolder.get(view, R.id.view_count_shower);
            TextView textviewLimitCount = ViewHolder.get(view, R.id.textview_limit_count);
            LinearLayout group_ext_promotion = ViewHolder.get(view, R.id.group_ext_promotion);
            TextView tvPriceChanged = ViewHolder.get(view, R.id.tv_price_changed);//价格变动提示
            TextView tvPromotionPriceAdd = ViewHolder.get(view, R.id.tv_promotion_price_add);
            View lineBottom = ViewHolder.get(view, R.id.line_bottom);
            View btnPlus = ViewHolder.get(view, R.id.button_plus);
            View btnMinus = ViewHolder.get(view, R.id.button_minus);
            TextView tvActivity = ViewHolder.get(view, R.id.textview_product_activity);

            // Attributes are written first and visibility follows: any attribute makes the
            // description visible, otherwise the UI hook decides, INVISIBLE in this class.
            SpecsUtils.setSpecs(item.attrs, textViewDescription);
            int descriptionVisibility;
            if (item.attrs != null && item.attrs.size() != 0) {
                descriptionVisibility = View.VISIBLE;
            } else {
                descriptionVisibility = shoppingCartAdapterUiHandler.onColorAndSizeVisibility();
            }
            ViewUtil.setViewVisibility(descriptionVisibility, textViewDescription);

            //btnMinus btnPlus 初始化
            boolean isMinus = shoppingCartAdapterUiHandler.isItemMinusEnable(item);
            // Plus and minus states come from the UI hooks on every bind, so they follow the
            // quantity and limits the row holds now.
            boolean isPlus = shoppingCartAdapterUiHandler.isItemPlusEnable(item);
            btnMinus.setEnabled(isMinus);
            btnPlus.setEnabled(isPlus);
            // The limit hint shows the minimum-sale text when quantity equals a non-zero
            // mini_sale, otherwise the purchase-limit text when it equals a non-zero
            // max_limit_sale. With quantity 2, mini_sale 2 and max_limit_sale 2 the minimum text
            // wins because it is tested first; quantity 3 with mini_sale 2 and max_limit_sale 5
            // hides the hint.
            int quantity = getProductQuantity(item);
            //textviewLimitCount 初始化
            if (quantity == item.mini_sale && item.mini_sale != 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, textviewLimitCount);
                textviewLimitCount.setText(String.format("%s件起售", item.mini_sale));
            } else if (quantity == item.max_limit_sale && item.max_limit_sale != 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, textviewLimitCount);
                textviewLimitCount.setText(String.format("限购%s件", item.max_limit_sale));
            } else {
                ViewUtil.setViewVisibility(View.GONE, textviewLimitCount);
            }
            ImageHelper.with(getContext()).load(item.image, R.drawable.seat_goods231x231).into(imageViewIcon);
            textViewCount.setText(String.valueOf(getProductQuantity(item)));
            checkBoxChecked.setChecked(isItemChecked(item));
            // The checkbox follows the current mode's flag and is disabled in normal mode for
            // invalid products; the content area is enabled only for valid products.
            checkBoxChecked.setEnabled(isItemCanChecked(getItem(position)));
            linearLayoutContent.setEnabled(item.product_status == 0);

            //商品标签
            String[] list_product_tag = item.list_product_tag;
            // Tags show only for valid products. The container is emptied first because a recycled
            // view may still hold the previous row's tags, and each tag inflates its own label
            // view.
            if (list_product_tag != null && list_product_tag.length != 0 && item.product_status == 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, group_ext_promotion);
                group_ext_promotion.removeAllViews();
                for (String promotionTag : item.list_product_tag) {
                    View promotionView = layoutInflater.inflate(R.layout.adapter_shoppingcart_product_promotion_lable_item, null);
                    TextView tvPromotionTag = promotionView.findViewById(R.id.tv_promotion_label);
                    tvPromotionTag.setText(promotionTag);
                    group_ext_promotion.addView(promotionView);
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, group_ext_promotion);
            }
            //价格变动绘制
            TextViewExtKt.setTextOrGone(tvPriceChanged, item.price_changed_desc);

            //inValid
            if (item.product_status == 0) {
                // Valid products use the normal text colors; any other status grays the title,
                // count, description, price and activity label.
                textViewTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                textViewCountShower.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                textViewDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_tertiary));
                textViewPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_accent));
                tvActivity.setBackgroundResource(R.drawable.product_promotion_tag_background);
            } else {
                textViewTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                textViewCountShower.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                textViewDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                textViewPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                tvActivity.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
            }
            /*
             * 商品状态处理
             */
            this.drawStatusView(view, item);

            /**
             * 绘制现价和VIP价相关处理
             */
            boolean openVip = getShoppingCartData().isOpenVip == 0;
            // Each flag is true when its isOpen field is 0, so notVip is true only when both are
            // 0. Point products always show points; otherwise a non-empty vip_price is shown with
            // the VIP icon when either field is non-zero, the icon picked by isOpenLeVip being 1.
            // Example: isOpenVip 1, isOpenLeVip 0 and a vip_price give the VIP price with the
            // other icon; both 0 give sale_price.
            boolean openLeVip = getShoppingCartData().isOpenLeVip == 0;
            boolean notVip = openVip && openLeVip;
            if (item.product_type == PRODUCT_TYPE_POINT) {
                textViewPrice.setText(String.format("%s 积分", item.product_point));
                ViewUtil.setViewVisibility(View.INVISIBLE, ivVipPrice);
            } else if (!notVip && !TextUtils.isEmpty(item.vip_price)) {
                String vipPrice = PriceUtils.getPrice(item.vip_price);
                textViewPrice.setText(PriceUtils.shoppingCartSizeSpan(vipPrice));
                ViewUtil.setViewVisibility(View.VISIBLE, ivVipPrice);
                ivVipPrice.setImageResource(getShoppingCartData().isOpenLeVip == 1 ? R.drawable.price_vipicon_other_le : R.drawable.price_vipicon_other);
            } else {
                String price = PriceUtils.getPrice(item.sale_price);
                textViewPrice.setText(PriceUtils.shoppingCartSizeSpan(price));
                ViewUtil.setViewVisibility(View.INVISIBLE, ivVipPrice);
            }

            // This rewrites product_type on the row itself, so from here on, in this bind and
            // wherever else the row is read, a special-price product carries the default type.
            if (item.product_type == PRODUCT_TYPE_SPECIAL) {
                item.product_type = PRODUCT_TYPE_DEFAULT;
            }

            //有效商品且非赠品显示countEditer
            if (item.product_status == 0 && item.product_type != PRODUCT_TYPE_COMPLIMENTARY) {
                // Quantity controls stay in the layout but are invisible for invalid products and
                // gifts, so the row keeps the same height.
                ViewUtil.setViewVisibility(View.VISIBLE, layoutCountEditer);
            } else {
                ViewUtil.setViewVisibility(View.INVISIBLE, layoutCountEditer);
            }

            /*
             * 绘制赠品,活动和特价商品需要显示促销活动信息.
             */
            //填充赠品名和赠品件数

            if (item.product_type == PRODUCT_TYPE_COMPLIMENTARY) {
                // Gifts replace the product view with the gift view showing marketing_title and
                // ×quantity; other rows swap back, which a recycled view needs.
                ViewUtil.swapView(viewProduct, view_complimentary);
                tvComplimentaryName.setText(item.marketing_title);
                tvComplimentaryQuantity.setText(String.format("×%s", item.quantity));
            } else {
                ViewUtil.swapView(view_complimentary, viewProduct);
            }

            int textViewActivityState;
            if (item.product_type == PRODUCT_TYPE_SPECIAL) {
                tvActivity.setText("特价");
            } else if (item.product_type == PRODUCT_TYPE_POINT) {
                tvActivity.setText("积分兑换");
            }
            // The activity label is visible only for the special-price and point types, with text
            // set for each; otherwise it is gone.
            textViewActivityState = item.product_type == PRODUCT_TYPE_SPECIAL || item.product_type == PRODUCT_TYPE_POINT ? View.VISIBLE : View.GONE;
            ViewUtil.setViewVisibility(textViewActivityState, tvActivity);
            // The product view's bottom padding is forced to 0 on every bind.
            viewProduct.setPadding(viewProduct.getPaddingLeft(), viewProduct.getPaddingTop(), viewProduct.getPaddingRight(), 0);

            /*
             * 活动相关
             */
            int promotionState;
            // Rows flagged as promotion need a non-null promotionInfoVo, whose content, type title
            // and forward title fill the promotion bar; the add-on link hides when forward_title
            // is empty, and its click passes that info to the listener.
            if (item.is_promotion == PRODUCT_PROMOTION_TRUE) {
                promotionState = View.VISIBLE;
                ViewUtil.setViewVisibility(promotionState, layoutPromotion);
                textViewPromotionInfo.setText(item.promotionInfoVo.promotion_content);
                textViewPromotionTitle.setText(item.promotionInfoVo.promotion_type_title);
                ViewUtil.setViewVisibility(TextUtils.isEmpty(item.promotionInfoVo.forward_title) ? View.GONE : View.VISIBLE, tvPromotionPriceAdd);
                tvPromotionPriceAdd.setText(item.promotionInfoVo.forward_title);
                tvPromotionPriceAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCartStatusChangedListener.onPromotionPriceAdd(item.promotionInfoVo);
                    }
                });
            } else {
                ViewUtil.setViewVisibility(View.GONE, layoutPromotion);
                ViewUtil.setViewVisibility(View.GONE, tvPromotionPriceAdd);
            }

            /*
             * 按活动分组位置设置item背景
             */
            if (item.native_promotion_group_index == 0 && item.native_promotion_group_count > 1) {
                // Card shape follows the row's place in its promotion group. First of a group with
                // more than one row: the UI hook chooses and a divider line shows below. Sole row:
                // no top spacer and the hook's background when it starts the list or follows the
                // type-0 rows, else a spacer and a fully rounded card. Last of a group: rounded
                // bottom, no line. Any other: plain white with a line. A group of three gets
                // first, middle, last.
                shoppingCartAdapterUiHandler.onFirstPromotionBackground(position, productLinear, layoutSpaceTop);
                ViewUtil.setViewVisibility(View.VISIBLE, lineBottom);
            } else if (item.native_promotion_group_count == 1) {
                if (position == 0 || position == getProductCountByType(PRODUCT_TYPE_SELF)) {
                    ViewUtil.setViewVisibility(View.GONE, layoutSpaceTop);
                    shoppingCartAdapterUiHandler.onFirstProductBackGroundDraw(productLinear);
                } else {
                    ViewUtil.setViewVisibility(View.VISIBLE, layoutSpaceTop);
                    productLinear.setBackgroundResource(R.drawable.shape_corners_solid_white_1);
                }
                ViewUtil.setViewVisibility(View.GONE, lineBottom);
            } else if (item.native_promotion_group_index == item.native_promotion_group_count - 1) {
                ViewUtil.setViewVisibility(View.GONE, layoutSpaceTop);
                productLinear.setBackgroundResource(R.drawable.shape_corners_solid_white_bottom);
                ViewUtil.setViewVisibility(View.GONE, lineBottom);
            } else {
                ViewUtil.setViewVisibility(View.GONE, layoutSpaceTop);
                productLinear.setBackgroundResource(R.color.le_color_white);
                ViewUtil.setViewVisibility(View.VISIBLE, lineBottom);
            }

            /*
             * 最后一个item下方降补充白卡
             */
            if ((item.native_promotion_group_index == item.native_promotion_group_count - 1) && item.product_type != PRODUCT_TYPE_COMPLIMENTARY) {
                // The bottom spacer closes the card under the last row of a group unless that row
                // is a gift.
                ViewUtil.setViewVisibility(View.VISIBLE, layoutSpaceBottom);
            } else {
                ViewUtil.setViewVisibility(View.GONE, layoutSpaceBottom);
            }

            //部分事件处理。
            checkBoxChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(position);
                    // setItemChecked has already sent onEditSelect with the toggled value, so the
                    // listener gets a second call reporting whether any non-gift row is
                    // edit-checked, which is always false outside edit mode.
                    mCartStatusChangedListener.onEditSelect(isEditSelect());
                }
            });
            // Image, title and gift view all open the product detail through the UI hook for the
            // item of this bind.
            ViewHelper.get(getContext()).view(imageViewIcon, textViewTitle, view_complimentary).listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shoppingCartAdapterUiHandler.onProductItemClicked(item);
                }
            });
            ViewHelper.get(getContext()).view(btnPlus, btnMinus, textViewCount).listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (LAYOUT_TYPE_ITEM_SECTION == item.native_data_type) {
            //分割线可以显示
            ViewUtil.setViewVisibility(View.VISIBLE, layoutSection);
            // A section row shows only the divider and hides every other part.
            ViewUtil.setViewVisibility(View.GONE, emptyView, productLinear, layoutProducts, view_complimentary);
        } else {
            //推荐商品
            ViewUtil.setViewVisibility(View.VISIBLE, layoutProducts);
            ViewUtil.setViewVisibility(View.GONE, emptyView, productLinear, layoutSection, view_complimentary);
            // Any other native_data_type, including 2, is drawn as the recommended-products block
            // from native_products.
            ProductRecommendAdapter.fillProductData(getContext(), layoutProducts, item.native_products, ProductRecommendProvider.TYPE_SHOPPINGCART);
        }
    }

    public void setItemChecked(List<ShoppingCartProductSingleVo> datas, int check) {
        // Only rows whose flag actually changed are reported, with ACTION_NONE; onEditSelect then
        // gets true when checking and false when unchecking, even if no row changed.
        List<ShoppingCartProductSingleVo> submitDatas = selectList(datas, check);
        notifyAdapterItemChanged(submitDatas);
        mCartStatusChangedListener.onEditSelect(check == PRODUCT_CHECKED_TRUE);
    }

    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem() {
        // Gifts are left out.
        return getSelectItem(false);
    }

    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem(boolean isNeedComplimentary) {
        List<ShoppingCartProductSingleVo> datas = new ArrayList<ShoppingCartProductSingleVo>();
        List<ShoppingCartProductSingleVo> list = this.getData();

        for (int i = 0; i < list.size(); i++) {
            ShoppingCartProductSingleVo productSingleVo = list.get(i);
            // Gifts are skipped unless asked for; the rest pass when the current mode's flag is
            // set, and the result keeps list order.
            if (!isNeedComplimentary && productSingleVo.product_type == PRODUCT_TYPE_COMPLIMENTARY) {
                continue;
            }
            if (isCartEdit) {
                boolean isCheck = productSingleVo.native_edit_is_check == PRODUCT_CHECKED_TRUE;
                if (isCheck) {
                    datas.add(productSingleVo);
                }
            } else {
                boolean isCheck = productSingleVo.is_check == PRODUCT_CHECKED_TRUE;
                if (isCheck) {
                    datas.add(productSingleVo);
                }
            }
        }

        return datas;
    }

    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem(boolean isNeedMarketing, boolean hadHeaderView) {
        return null;
    }

    /**
     * Callbacks this adapter sends out, among them select-all changes, edit selection, changed
     * rows with an action tag, quantity changes, deletions and promotion add-on clicks.
     */
    public static interface ShoppingCartStatusChangedListener {

        /**
         * vip 价格使用切换
         *
         * @param isOpenVipPrice true 使用vip价格 false 不使用
         */
        void onVipPriceUsed(boolean isOpenVipPrice);

        /**
         * 当商品数量变化的时候
         *
         * @param itemShowPosition item position
         */
        void onProductItemChanged(int itemShowPosition);

        /**
         * 商品列表状态变化时通知
         */
        void onProductListChanged(String tag, List<ShoppingCartProductSingleVo> shoppingCartProductSingleVos);

        /**
         * 当前购物车删除了商品的时候,使用此接口
         */
        void onProductListDeleted(List<ShoppingCartProductSingleVo> shoppingCartProductSingleVos);

        /**
         * 当全选状态变化时
         */
        void onShoppingCartAllCheckedChanged(boolean isAllChecked);

        /**
         * 当编辑点击勾选状态改变时
         */
        void onEditSelect(boolean isAllChecked);

        void onTypePriceAdd(int type, ShoppingCartProductSingleVo shoppingCartProductSingleVo);

        /**
         * Receives the promotion info of the row whose add-on link was tapped in onViewAttach.
         */
        void onPromotionPriceAdd(ShoppingCartPromotionInfoVo promotionInfoVo);
    }

}
