/*
 * Binds a sectioned shopping-cart list and keeps each row's selection and quantity state on the
 * row objects themselves. Rows come from the base section adapter. onViewAttach switches on
 * native_data_type to draw an empty state, a product row, a sub-section row or a recommendation
 * block. onSectionViewAttach draws section headers with the VIP-price toggle and freight text. Two
 * selection flags are kept apart: is_check in normal mode and native_edit_is_check in edit mode,
 * and each selection helper picks one by isCartEdit. User actions change the rows first, then
 * redraw the list and report through ShoppingCartStatusChangedListener. Static helpers at the end
 * turn selected rows into RefreshCartsInfo order lines, clamping quantities to stock.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.StockHelper;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterOperation;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterUiHandler;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductActivity;
import com.dorvino.pelvavik.ui.fragment.user.UserCouponGetFragment;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.helper.AnimationHelper;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.kotlin.TextViewExtKt;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ProductCouponVo;
import com.pelvavik.library.le_library.model.PromotionExtVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;
import com.pelvavik.library.le_library.model.transform.ProductTransform;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseShoppingCartGroupAdapter extends BaseSectionAdapter<ShoppingCartProductSingleVo> implements ShoppingCartAdapterOperation,ShoppingCartAdapterUiHandler {

    /**
     * Action tags handed to ShoppingCartStatusChangedListener together with the changed rows.
     * ACTION_NONE is what the one-argument notifyAdapterItemChanged sends.
     */
    public static final String ACTION_NONE = "action_none";
    public static final String ACTION_SUBMIT = "action_submit";
    public static final String ACTION_SUBMIT_IGONE_GIFT = "action_submit_igone_gift";
    public static final String ACTION_SUBMIT_O2O = "action_submit_o2o";

    /**
     * Action tags of the same kind. Of these, only the express-order tag is sent in this adapter,
     * by setTypeUnChecked when sections are cleared.
     */
    public final static String ACTION_CLEAN_ENGINE_SYNC_DATA = "ACTION_CLEAN_ENGINE_SYNC_DATA";
    public final static String ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER = "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER";
    public final static String ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT = "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT";
    public final static String ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_O2O_ORDER = "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_O2O_ORDER";

    //Item 默认状态
    public static int LAYOUT_TYPE_ITEM_DEFAULT = 0;
    /***********************普通商品*************************/
    //Item 空状态
    public static int LAYOUT_TYPE_ITEM_EMPTY = 1;
    //商品
    public static int LAYOUT_TYPE_ITEM_PRODUCTS = 2;
    //带二级Section
    public static int LAYOUT_TYPE_ITEM_SECTION = 3;
    /***********************普通商品end*************************/

    //商品选中
    public static int PRODUCT_CHECKED_FALSE = 0;
    /**
     * Values stored in both is_check and native_edit_is_check. Every check below compares with
     * PRODUCT_CHECKED_TRUE, so any value other than 1 reads as unchecked.
     */
    public static int PRODUCT_CHECKED_TRUE = 1;

    //商品是否参加活动
    public static int PRODUCT_PROMOTION_FALSE = 0;

    /**
     * is_promotion is compared with this value. A row whose is_promotion is anything else still
     * shows its promotion strip when its promotionInfoVo has group_type 2.
     */
    public static int PRODUCT_PROMOTION_TRUE = 1;

    //商品来源类型
    public static int PRODUCT_TYPE_SELF = 0;
    /**
     * Source codes compared with product_type and cart_product_type. selectList never toggles
     * PRODUCT_TYPE_SEA rows, and outside edit mode isProductSelect counts them as selected.
     * getSelectItem forces is_check on them.
     */
    public static int PRODUCT_TYPE_SEA = 1;
    /**
     * PRODUCT_TYPE_POP rows show their price as product_point points. Together with
     * native_product_type, this code picks the POP subset in getSelectItem(int).
     */
    public static int PRODUCT_TYPE_POP = 3;
    public static int PRODUCT_TYPE_UNKNOW = -1;

    /**
     * Receives every selection, quantity and promotion event. Most call sites use it without a
     * null check, so set it through setOnCartStatusChangedListener before rows are bound or
     * clicked.
     */
    protected ShoppingCartStatusChangedListener mCartStatusChangedListener;
    /**
     * Passed through to ExchangeProductActivity each time the gift or exchange picker is opened
     * from a row.
     */
    public int cartType = 1;
    /**
     * Decides which selection flag each helper reads and writes: native_edit_is_check while true,
     * is_check while false. Change it only through setCartEditStatus, so the edit flags are reset
     * and the all-selected state is recomputed with it.
     */
    private boolean isCartEdit = false;

    /**
     * Chooses what the empty-cart button does. True pushes the home page through the LeApplication
     * instance. False posts event_changed_homepage_position with 0 on BusManager.
     */
    public boolean isOnActivity;

    /**
     * Cart-wide values read while binding, such as the VIP flags, plus the JSON copy from
     * setSourceData. getShoppingCartData returns this same instance, so a caller that changes it
     * changes what the next bind draws.
     */
    public ShoppingCartObject shoppingCartObject = new ShoppingCartObject();

    /**
     * Target for product clicks and quantity changes raised from rows. It is this adapter, so
     * those events end in onProductItemClicked and onItemQuantityChanged below.
     */
    private ShoppingCartAdapterUiHandler shoppingCartAdapterUiHandler = this;

    /**
     * Pixel sizes for the promotion chooser. Each option row is singlePromotionItemHeight tall,
     * and the fully expanded list is promotionListTopHeight plus one row height per option.
     */
    private int singlePromotionItemHeight;
    /**
     * Top padding the promotion list gets while expanded. It is removed once a collapse animation
     * reaches height 0.
     */
    private int paddingTopAndBottom;
    private int promotionListTopHeight;
    /**
     * Converts the three dp sizes once with the given context, so the chooser only does integer
     * arithmetic on each tap.
     */
    public BaseShoppingCartGroupAdapter(Context context) {
        super(context);
        singlePromotionItemHeight = ViewUtil.dip2px(context, 28.8f);
        paddingTopAndBottom= ViewUtil.dip2px(getContext(), 4.8f);
        promotionListTopHeight= ViewUtil.dip2px(getContext(), 15f);
    }

    /**
     * Set through resetVipPriceState. While true, the first section header shows the VIP-price
     * toggle. While false, headers reset isUseVipPrice to null.
     */
    protected boolean isNeedVipPrice = false;
    /**
     * Boxed so it can hold null, meaning no choice. The checkbox reads it through
     * Boolean.TRUE.equals, so null shows as unchecked.
     */
    protected Boolean isUseVipPrice = true;

    //企业内购余额
    protected String companyMessage;

    /**
     * 往购物车适配器添加相关信息
     *
     * @param data
     */
    public void setSourceData(Object data) {
        // Stores a Gson JSON string, not the object. Later changes to the passed object do not
        // reach sourceData until this is called again.
        shoppingCartObject.sourceData = GsonHelper.build().toJson(data);
    }

    public String getSourceData() {
        return shoppingCartObject.sourceData;
    }

    public void setCompanyMessage(String companyMessage) {
        this.companyMessage = companyMessage;
    }

    /**
     * 重置vip价格状态
     *
     * @param isNeedVip 是否需要显示VIP价格
     */
    public void resetVipPriceState(boolean isNeedVip) {
        isNeedVipPrice = isNeedVip;
    }

    /**
     * 获取Section 数量
     *
     * @param section
     * @return
     */
    public int getProductCountByType(int section) {
        // mDataCount is the base adapter's section-to-rows lookup. A section with no entry counts
        // as 0 instead of throwing.
        if (mDataCount.get(section) == null) {
            return 0;
        }
        return mDataCount.get(section).size();
    }

    /**
     * 获取Item商品的数量
     * @param productVo
     * @return
     */
    public int getProductQuantity(ShoppingCartProductSingleVo productVo) {
        // Single place where quantity is read for limits, labels and the quantity dialog. Being
        // public and non-final, subclasses can override it.
        return productVo.quantity;
    }

    @Override
    public int getSelectCount() {
        // Sums quantities, not rows, over getSelectItem(). That list leaves out PRODUCT_TYPE_SEA
        // rows and keeps product_type 6 rows only when sale_quantity covers their quantity.
        // Example: selected rows with quantities 2 and 3 give 5. The call can also set is_check on
        // those product_type 6 rows.
        int count = 0;
        List<ShoppingCartProductSingleVo> singleVoList = getSelectItem();
        for (ShoppingCartProductSingleVo productSingleVo : singleVoList) {
            count += productSingleVo.quantity;
        }
        return count;
    }

    @Override
    public boolean isItemPlusEnable(ShoppingCartProductSingleVo info) {
        // Plus stays enabled while the quantity is below both max_limit_sale (0 means no limit)
        // and stock. A null stock counts as 9999; a non-null stock must parse as an integer.
        // Example: quantity 5 with max_limit_sale 5 gives false. Quantity 2 with stock "3" and no
        // limit gives true, and at 3 it turns false.
        int productQuantity = getProductQuantity(info);
        boolean maxMore = true;
        //限购
        if (info.max_limit_sale != 0 && productQuantity >= info.max_limit_sale) {
            maxMore = false;
        }
        return (productQuantity < (info.stock == null ? 9999 : Integer.parseInt(info.stock)) && maxMore);
    }

    @Override
    public boolean isItemMinusEnable(ShoppingCartProductSingleVo info) {
        int minus = getProductQuantity(info);
        // Minus needs a quantity of at least 2 and, when mini_sale is set, more than mini_sale.
        // Example: mini_sale 2 and quantity 2 give false, quantity 3 gives true. With mini_sale 0,
        // quantity 1 gives false.
        return minus > 1 && (info.mini_sale == 0 || getProductQuantity(info) > info.mini_sale);
    }

    public boolean isProductSelect(ShoppingCartProductSingleVo info) {
        // Decides what counts toward "all selected". In edit mode, rows of type
        // LAYOUT_TYPE_ITEM_PRODUCTS and LAYOUT_TYPE_ITEM_SECTION always count, and other rows
        // count only with their edit flag. In normal mode, a row counts when it is checked,
        // PRODUCT_TYPE_SEA, product_type 6 or not buyable (product_status not 0). Rows the user
        // cannot toggle therefore never keep the all-selected box off.
        if (isCartEdit) {
            return (info.native_data_type == LAYOUT_TYPE_ITEM_PRODUCTS || info.native_data_type == LAYOUT_TYPE_ITEM_SECTION) || info.native_edit_is_check == PRODUCT_CHECKED_TRUE;
        } else {
            //已选中、赠品类商品或不可购买的商品都视为已选
            return (info.is_check == PRODUCT_CHECKED_TRUE || info.product_type == PRODUCT_TYPE_SEA || info.product_type == 6) || (info.product_status != 0);
        }
    }

    public void checkIsAllSelect() {
        // Starts true and stops at the first row isProductSelect rejects, so an empty list reports
        // all selected. The result is only passed to the listener; nothing is stored here.
        boolean isAllSelect = true;
        List<ShoppingCartProductSingleVo> row = getData();
        for (ShoppingCartProductSingleVo info : row) {
            if (!isProductSelect(info)) {
                isAllSelect = false;
                break;
            }
        }
        if (mCartStatusChangedListener != null) {
            mCartStatusChangedListener.onShoppingCartAllCheckedChanged(isAllSelect);
        }
    }

    public boolean isItemChecked(ShoppingCartProductSingleVo info) {
        // Drives the row checkbox. In edit mode only the edit flag matters. In normal mode an
        // unbuyable row shows unchecked even with is_check 1, whereas isProductSelect counts that
        // same row as selected.
        if (isCartEdit) {
            return info.native_edit_is_check == PRODUCT_CHECKED_TRUE;
        } else {
            return info.product_status == 0 && (info.is_check == PRODUCT_CHECKED_TRUE);
        }
    }

    public boolean isItemCanChecked(ShoppingCartProductSingleVo info) {
        // In normal mode only buyable rows can be toggled. In edit mode every row can, including
        // unbuyable ones.
        if (isCartEdit) {
            return true;
        } else {
            return info.product_status == 0;
        }
    }

    public void setCartEditStatus(boolean cartEdit) {
        // Entering edit mode clears every row's edit flag, so the edit selection starts empty.
        // Leaving it keeps those flags, and normal mode reads is_check again. In both cases the
        // all-selected state is recomputed and the list redrawn, since every checkbox depends on
        // the mode.
        isCartEdit = cartEdit;
        if (isCartEdit) {
            // 进入编辑模式时，清除所有商品的编辑选中状态
            for (ShoppingCartProductSingleVo product : getData()) {
                product.native_edit_is_check = PRODUCT_CHECKED_FALSE;
            }
        }
        checkIsAllSelect();
        notifyDataSetChanged();
    }

    public boolean isCartEdit() {
        return isCartEdit;
    }

    /**
     * 编辑模式下是否有选中的商品
     *
     * @return
     */
    protected boolean isEditSelect() {
        // True only in edit mode, and only when getSelectItem() returns a row. That list holds
        // edit-flagged rows plus product_type 6 rows whose sale_quantity covers their quantity.
        return isCartEdit() && (getSelectItem() == null || getSelectItem().size() != 0);
    }

    public void deleteProductList(List<ShoppingCartProductSingleVo> products) {
        // Only forwards the rows. Taking them out of the list is left to the listener, which must
        // be set.
        mCartStatusChangedListener.onProductListDeleted(products);
    }

    public void notifyAdapterItemChanged(List<ShoppingCartProductSingleVo> products) {
        notifyAdapterItemChanged(products, ACTION_NONE);
    }

    /**
     * 修改商品，判断商品类型
     *
     * @param products
     */
    @Override
    public void notifyAdapterItemChanged(List<ShoppingCartProductSingleVo> products, String action) {
        // Redraws and recomputes the all-selected state first, so the screen is right in both
        // modes. Edit-mode changes stop there and never reach onSyncProductListChanged, so edit
        // selections stay local to the adapter.
        notifyDataSetChanged();
        checkIsAllSelect();
        // 编辑模式不去联动商品
        if (isCartEdit) {
            return;
        }
        mCartStatusChangedListener.onSyncProductListChanged(action, products);
    }

    public void setItemChecked(int position) {
        // Toggles one row: the new value is the opposite of the current mode's flag. Example: an
        // edit flag of 1 becomes 0.
        ShoppingCartProductSingleVo info = getItem(position);
        int checked = PRODUCT_CHECKED_FALSE;
        if (isCartEdit) {
            checked = info.native_edit_is_check == PRODUCT_CHECKED_TRUE ? PRODUCT_CHECKED_FALSE : PRODUCT_CHECKED_TRUE;
        } else {
            checked = info.is_check == PRODUCT_CHECKED_TRUE ? PRODUCT_CHECKED_FALSE : PRODUCT_CHECKED_TRUE;
        }
        // This writes is_check only outside edit mode. In edit mode the edit-mode flag is set
        // through selectList inside the list overload. Because selectList compares against
        // native_edit_is_check, the item is still reported as changed.
        if (!isCartEdit) {
            info.is_check = checked;
        }
        // Runs before the edit-mode write below, so in edit mode this call sees the old edit flag.
        // The list overload then writes the flag and recomputes through notifyAdapterItemChanged.
        checkIsAllSelect();
        if (isCartEdit) {
            List<ShoppingCartProductSingleVo> list = new ArrayList<>();
            list.add(info);
            setItemChecked(list, checked);
        } else {
            // Normal mode reports only the position; the new is_check is already on the row.
            mCartStatusChangedListener.onProductItemChecked(position);
        }
    }

    public void setItemChecked(List<ShoppingCartProductSingleVo> products, int isChecked) {
        // Passing false means onEditSelect is still reported, as for a single user toggle.
        setItemChecked(products, isChecked, false);
    }

    public void setItemChecked(List<ShoppingCartProductSingleVo> products, int isChecked, boolean isAllChangedCheck) {
        // selectList writes the flags and returns only the rows whose value changed, and that
        // subset is what gets forwarded for syncing. onEditSelect then gets whether the new state
        // is checked, unless isAllChangedCheck is true.
        notifyAdapterItemChanged(selectList(products, isChecked));
        if (!isAllChangedCheck) {
            mCartStatusChangedListener.onEditSelect(isChecked == PRODUCT_CHECKED_TRUE);
        }
    }

    @Override
    public void onItemQuantityChanged(int position, int increment) {
        // The caller has already changed the row's quantity. Redrawing recomputes plus/minus
        // enablement and the limit text before the position is reported. The running change is
        // kept on the row's native_quantity_increment.
        notifyDataSetChanged();
        mCartStatusChangedListener.onProductItemChanged(position);
    }

    @Override
    public void onProductItemClicked(ShoppingCartProductSingleVo info) {
        /***************** 埋点 ********************/
        SensorsOriginVo sensorsOriginVo = AppTrackUtils.INSTANCE.getProduct(getContext(), info.sku);
        SensorsOriginVo originVo = new SensorsOriginVo(sensorsOriginVo.fromModule, sensorsOriginVo.fromTag); //直接复用即可
        ProductDetailActivity.invokeActivity(getContext(), info.sku, originVo);
    }

    @Override
    public void onSectionViewAttach(View sectionView, int dataPosition, ShoppingCartProductSingleVo data) {
        // Section headers are recycled, so each branch below sets visibility and listeners
        // explicitly instead of relying on defaults.
        View vipGroup = ViewHolder.get(sectionView,R.id.group_vip_check);
        CheckBox vipCheckBox = ViewHolder.get(sectionView,R.id.vipCheckbox);
        TextView vipTips = ViewHolder.get(sectionView,R.id.tv_vip_tips);
        View topSpace = ViewHolder.get(sectionView,R.id.space_section_top);
        CheckBox sectionCheckBox = ViewHolder.get(sectionView,R.id.checkbox_section_title);

        TextView tvFreightDesc = ViewHolder.get(sectionView, R.id.tv_freight_desc);
        TextView tvTypePriceAdd = ViewHolder.get(sectionView, R.id.tv_type_price_add);
        View couponGetBtn = ViewHolder.get(sectionView, R.id.tv_coupon_get);

        // Only the header at getFirstSectionPosition gets the VIP toggle, and only while
        // isNeedVipPrice is set.
        final boolean groupHeader = isSectionNeedShowVipGroup(dataPosition);
        // companyMessage is put into the tip as the balance text, so set it with setCompanyMessage
        // before the headers are bound.
        vipTips.setText(String.format("企业尊享价(本月内购余额%s元)", companyMessage));

        if (groupHeader) {
            ViewUtil.setViewVisibility(View.VISIBLE, topSpace);
            ViewUtil.setViewVisibility(View.VISIBLE, vipGroup);
            // Boolean.TRUE.equals lets a null isUseVipPrice show as unchecked without unboxing.
            vipCheckBox.setChecked(Boolean.TRUE.equals(isUseVipPrice()));
            vipCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is stored before the callback, so isUseVipPrice is non-null
                    // when it is unboxed for onVipPriceUsed. With no listener, the click changes
                    // the checkbox but not the stored value.
                    if (mCartStatusChangedListener != null) {
                        setUserVipPrice(((CheckBox) v).isChecked());
                        mCartStatusChangedListener.onVipPriceUsed(isUseVipPrice);
                    }
                }
            });
        } else {
            // Runs for every header other than the first. Without VIP pricing the stored choice
            // goes back to null, so isUseVipPrice() reports no choice until the toggle is shown
            // and clicked again.
            if (!isNeedVipPrice) {
                setUserVipPrice(null);
            }
            ViewUtil.setViewVisibility(View.GONE, topSpace);
            ViewUtil.setViewVisibility(View.GONE, vipGroup);
        }
        vipTips.setText(String.format("企业尊享价(本月内购余额%s元)", companyMessage));
        // The freight text and its add-on link share one visibility, decided by
        // native_freight_desc alone. An empty or null text hides both.
        if (TextUtils.isEmpty(data.native_freight_desc)) {
            ViewUtil.setViewVisibility(View.GONE, tvFreightDesc, tvTypePriceAdd);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, tvFreightDesc, tvTypePriceAdd);
        }

        tvFreightDesc.setText(data.native_freight_desc);

        tvTypePriceAdd.setText(data.native_freight_link_desc);
        tvTypePriceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the header row and its native_product_type to the listener.
                mCartStatusChangedListener.onTypePriceAdd(data.native_product_type, data);
            }
        });
        couponGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击优惠券弹窗
                UserCouponGetFragment couponGetFragment = new UserCouponGetFragment();
                Bundle bundle = new Bundle();
                ArrayList<ProductCouponVo> couponVoList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    ProductCouponVo info = new ProductCouponVo();
                    info.setInfo("info");
                    info.setValue("value");
                    info.setCan_receive(true);
                    couponVoList.add(info);
                }
                bundle.putParcelableArrayList("BUNDLE_COUPON_LIST", couponVoList);
                couponGetFragment.setArguments(bundle);
                couponGetFragment.show((((BaseActivity) getContext()).getSupportFragmentManager()), "coupon_list");
            }
        });
    }


    protected boolean isSectionNeedShowVipGroup(int position) {
        // getFirstSectionPosition comes from the base adapter. Comparing with it keeps the VIP
        // toggle to one header.
        return isNeedVipPrice && getFirstSectionPosition() == position;
    }

    /**
     * 绑定Item视图
     *
     * @param dataPosition
     * @param data
     * @param itemView
     */
    @Override
    public void onViewAttach(int dataPosition, @NonNull ShoppingCartProductSingleVo data, View itemView) {
        // Every row kind shares one inflated layout, adapter_product_item_layout, so each branch
        // below shows its own part and hides the parts used by the other kinds.
        EmptyLayout emptyLayout = ViewHolder.get(itemView, R.id.layout_empty);
        View productsGroupView = ViewHolder.get(itemView, R.id.group_products);
        View productSection = ViewHolder.get(itemView, R.id.section);
        View productDataContent = ViewHolder.get(itemView, R.id.content_product);
        View view_promotion_zxz = ViewHolder.get(itemView, R.id.view_promotion_zxz);

        View tv_promotion_edit = ViewHolder.get(itemView, R.id.tv_promotion_edit);
        TextView product_promtion_title = ViewHolder.get(itemView, R.id.tv_product_promotion_title);
        TextView product_promotion_content = ViewHolder.get(itemView, R.id.tv_product_promotion_content);
        LinearLayout promotion_list_layout = ViewHolder.get(itemView, R.id.promotion_list_layout);

        LinearLayout expectPriceLayout = ViewHolder.get(itemView, R.id.ll_expect_price);
        TextView expectPrice = ViewHolder.get(itemView,R.id.tv_expect_price);

        // Set before the kind switch, from cal_price alone, so the expected-price line follows
        // cal_price on every row kind.
        if(TextUtils.isEmpty(data.cal_price)){
            expectPriceLayout.setVisibility(View.GONE);
        }else{
            expectPriceLayout.setVisibility(View.VISIBLE);
            expectPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(data.cal_price), 10, 14, 10));
        }

        View viewComplimentary = ViewHolder.get(itemView, R.id.view_complimentary);
        // Empty-cart row: only the empty layout stays visible, and its button leaves the cart as
        // isOnActivity decides.
        if (LAYOUT_TYPE_ITEM_EMPTY == data.native_data_type) {
            ViewUtil.setViewVisibility(View.VISIBLE, emptyLayout);
            ViewUtil.setViewVisibility(View.GONE, productDataContent, productsGroupView, productSection, viewComplimentary);

            emptyLayout.setOnOptionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnActivity) {
                        ((LeApplication) getContext().getApplicationContext()).pushToHomePage(getContext());
                    } else {
                        BusManager.getDefault()
                                .postEvent("event_changed_homepage_position", 0);
                    }
                }
            });
        } else if (LAYOUT_TYPE_ITEM_DEFAULT == data.native_data_type) {
            // Ordinary product row. The blocks below set every view they touch on each bind,
            // because a recycled view may still show another row's state.
            ViewUtil.setViewVisibility(View.VISIBLE, productDataContent);
            ViewUtil.setViewVisibility(View.GONE, emptyLayout, productsGroupView, productSection);

            View innerContentView = ViewHolder.get(itemView, R.id.view_data_content);
            View productContent = ViewHolder.get(itemView, R.id.view_product);
            View productImageLayout = ViewHolder.get(itemView, R.id.rl_product_image_layout);
            ImageView productImage = ViewHolder.get(itemView, R.id.imageview_icon);
            TextView productTitle = ViewHolder.get(itemView, R.id.textview_title);
            TextView descTitle = ViewHolder.get(itemView, R.id.textview_description);
            TextView priceTitle = ViewHolder.get(itemView, R.id.textview_price);
            ImageView vipPriceIcon = ViewHolder.get(itemView, R.id.iv_vip_price);
            CheckBox checkBox = ViewHolder.get(itemView, R.id.checkbox_checked);
            TextView tv_complimentary_name = ViewHolder.get(itemView, R.id.tv_complimentary_name);
            TextView tv_complimentary_quantity = ViewHolder.get(itemView, R.id.tv_complimentary_quantity);

            ImageView imageView_gift_product_image = ViewHolder.get(itemView, R.id.imageView_gift_product_image);
            TextView tv_gift_sku_info = ViewHolder.get(itemView, R.id.tv_gift_sku_info);
            TextView tv_gift_price = ViewHolder.get(itemView, R.id.tv_gift_price);
            TextView tv_gift_offline_info = ViewHolder.get(itemView, R.id.tv_gift_offline_info);

            View spaceTop = ViewHolder.get(itemView, R.id.space_top);
            View spaceBottom = ViewHolder.get(itemView, R.id.space_bottom);
            View promotions = ViewHolder.get(itemView, R.id.view_promotions);
            LinearLayout productPromotion = ViewHolder.get(itemView, R.id.view_product_promotion);
            TextView textViewProductPromotionInfo = ViewHolder.get(itemView, R.id.textview_promotion_info);
            TextView promotionTitle = ViewHolder.get(itemView, R.id.textview_promotion_title);

            TextView edit_count = ViewHolder.get(itemView, R.id.edit_count);
            View viewCountEdit = ViewHolder.get(itemView, R.id.view_count_edit);
            TextView viewCountShower = ViewHolder.get(itemView, R.id.view_count_shower);
            TextView textViewLimitCount = ViewHolder.get(itemView, R.id.textview_limit_count);

            LinearLayout productTagLayout = ViewHolder.get(itemView, R.id.group_ext_promotion);

            TextView priceChangedDesc = ViewHolder.get(itemView, R.id.tv_price_changed);

            TextView tv_promotion_price_add = ViewHolder.get(itemView, R.id.tv_promotion_price_add);
            View iv_promotion_right_arrow = ViewHolder.get(itemView, R.id.iv_promotion_right_arrow);

            TextView tv_gift_edit = ViewHolder.get(itemView, R.id.tv_gift_edit);
            View promotion_diff_line = ViewHolder.get(itemView, R.id.line_bottom);
            View buttonPlus = ViewHolder.get(itemView, R.id.button_plus);
            View buttonMinus = ViewHolder.get(itemView, R.id.button_minus);
            TextView productActivity = ViewHolder.get(itemView, R.id.textview_product_activity);

            //兑换
            LinearLayout viewExchange = ViewHolder.get(itemView, R.id.view_exchange);
            TextView tvTag = ViewHolder.get(itemView, R.id.tv_promotion_tag);
            TextView tvExchangeName = ViewHolder.get(itemView, R.id.tv_exchange_name);
            TextView tvExchangeEdit = ViewHolder.get(itemView, R.id.tv_exchange_edit);

            // 秒杀项
            LinearLayout layout_cart_seckill = ViewHolder.get(itemView,R.id.layout_cart_seckill);
            // The flash-sale strip appears only when apollo_price_type is 1.
            layout_cart_seckill.setVisibility(data.apollo_price_type == 1 ? View.VISIBLE : View.GONE);

            /*****************兑换券项START**********************/
            if (data.cart_product_type == PRODUCT_TYPE_SEA && data.coupon_sku_vo != null){
                ViewUtil.setViewVisibility(View.VISIBLE, viewExchange);

                if (TextUtils.isEmpty(data.coupon_sku_vo.value)){
                    tvTag.setVisibility(View.GONE);
                }else{
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(data.coupon_sku_vo.value);
                }
                tvExchangeName.setText(data.coupon_sku_vo.prod_title);
            }else {
                ViewUtil.setViewVisibility(View.GONE, viewExchange);
            }

            // The edit listener is attached even when the strip is hidden, and reads
            // coupon_sku_status only when tapped.
            tvExchangeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 编辑展示额外信息， 已使用、已过期时不允许编辑
                    if (data.coupon_sku_status == 1 || data.coupon_sku_status == 4){
                        // Statuses 1 and 4 open the editor through the listener. Status 2 shows
                        // the expired toast, and any other status shows the used toast.
                        mCartStatusChangedListener.onExchangeCouponEditClick(data.coupon_sku_vo, data.sku);
                    } else if (data.coupon_sku_status == 2){
                        ToastUtils.showMessage(getContext(),"兑换券已过期");
                    } else{
                        ToastUtils.showMessage(getContext(),"兑换券已使用");
                    }
                }
            });
            /*****************兑换券项END**********************/
            /*****************赠品换购 START**********************/
            // 赠品
            final LinearLayout linearLayout_zxz_promotion = ViewHolder.get(itemView, R.id.linearLayout_zxz_promotion);
            // The more button opens a bottom dialog. Each tap inflates a fresh dialog view, so
            // rows from an earlier tap are not added twice.
            final LinearLayout ll_more_zxz_promotion = ViewHolder.get(itemView, R.id.ll_more_zxz_promotion_layout);
            ll_more_zxz_promotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dialogManyZxzPromotionView = mInflater.inflate(R.layout.dialog_more_zxz_promotion_layout, null, false);
                    AlertDialog dialogManyZsz = DialogUtil.getDialog(getContext(), dialogManyZxzPromotionView, DialogUtil.DialogGravity.BOOTOM);
                    LinearLayout ll_item_promotion = dialogManyZxzPromotionView.findViewById(R.id.ll_item_promotion);
                    View iv_close_button = dialogManyZxzPromotionView.findViewById(R.id.iv_close_button);
                    iv_close_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogManyZsz.dismiss();
                        }
                    });
                    // Null entries and entries with show false are skipped. The list is non-null
                    // here because the button is visible only when it has more than one entry.
                    for (ShoppingCartPromotionInfoVo shoppingCartPromotionInfoVo : data.zsz_promotion_list) {
                        if (shoppingCartPromotionInfoVo != null && shoppingCartPromotionInfoVo.show) {
                            // Passing the dialog lets the chosen row close it before the picker
                            // opens.
                            View zszPromotionLayout = buildZszPromotionLayout(dialogManyZsz, shoppingCartPromotionInfoVo);
                            ll_item_promotion.addView(zszPromotionLayout);
                        }
                    }
                    dialogManyZsz.show();
                }
            });
            // With one entry, the more button is hidden and the entry is drawn inline. With
            // several, the inline container is emptied and left without rows, and the more button
            // shows only for PRODUCT_TYPE_SELF rows.
            if (data.zsz_promotion_list != null && !data.zsz_promotion_list.isEmpty()) {
                if (data.zsz_promotion_list.size() == 1) {
                    ViewUtil.setViewVisibility(View.GONE, ll_more_zxz_promotion);
                } else {
                    if (data.product_type == PRODUCT_TYPE_SELF) {
                        ViewUtil.setViewVisibility(View.VISIBLE, ll_more_zxz_promotion);
                    } else {
                        ViewUtil.setViewVisibility(View.GONE, ll_more_zxz_promotion);
                    }
                }
                ViewUtil.setViewVisibility(View.VISIBLE, linearLayout_zxz_promotion);
                // Cleared on each bind, because a recycled container may still hold another row's
                // entries.
                linearLayout_zxz_promotion.removeAllViews();
                // 赠品 优惠
                if (data.zsz_promotion_list.size() == 1) {
                    // Adds the first entry that is non-null with show true. In a one-element list
                    // that is the only candidate, and break stops after one.
                    for (ShoppingCartPromotionInfoVo shoppingCartPromotionInfoVo : data.zsz_promotion_list) {
                        if (shoppingCartPromotionInfoVo != null && shoppingCartPromotionInfoVo.show) {
                            View zszPromotionLayout = buildZszPromotionLayout(shoppingCartPromotionInfoVo);
                            linearLayout_zxz_promotion.addView(zszPromotionLayout);
                            break;
                        }
                    }
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, ll_more_zxz_promotion);
                ViewUtil.setViewVisibility(View.GONE, linearLayout_zxz_promotion);
            }
            /*****************赠品换购 END**********************/
            SpecsUtils.setSpecs(data.attrs, descTitle);
            ViewUtil.setViewVisibility((data.attrs == null || data.attrs.size() == 0) ? onColorAndSizeVisibility() : View.VISIBLE, descTitle);

            // Computed at bind time. Each tap redraws the list through onItemQuantityChanged, so
            // both buttons are re-evaluated after every change.
            buttonMinus.setEnabled(isItemMinusEnable(data));
            buttonPlus.setEnabled(isItemPlusEnable(data));

            // A set limit that the quantity equals produces a label, and the minimum wins when
            // both match. Example: mini_sale 2 at quantity 2 shows "2件起售"; max_limit_sale 5 at
            // quantity 5 shows "限购5件". A limit of 0 never matches.
            if (getProductQuantity(data) == data.mini_sale && data.mini_sale != 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, textViewLimitCount);
                textViewLimitCount.setText(String.format("%s件起售", data.mini_sale));
            } else if (getProductQuantity(data) == data.max_limit_sale && data.max_limit_sale != 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, textViewLimitCount);
                textViewLimitCount.setText(String.format("限购%s件", data.max_limit_sale));
            } else {
                ViewUtil.setViewVisibility(View.GONE, textViewLimitCount);
            }


            ImageHelper.with(getContext()).load(data.image, R.drawable.seat_goods231x231).into(productImage);
            edit_count.setText(String.valueOf(getProductQuantity(data)));

            // product_type 6 rows keep the checkbox INVISIBLE rather than GONE, so its slot keeps
            // its space.
            boolean isGift = data.product_type == 6;
            if (isGift) {
                ViewUtil.setViewVisibility(View.INVISIBLE, checkBox);
            } else {
                ViewUtil.setViewVisibility(View.VISIBLE, checkBox);
            }
            checkBox.setChecked(isItemChecked(data));
            checkBox.setEnabled(isItemCanChecked(getItem(dataPosition)));

            innerContentView.setEnabled(data.product_status == 0);

            // Tags are rebuilt on each bind, one inflated label per string, and hidden entirely
            // for unbuyable rows or an empty array.
            if (null != data.list_product_tag && data.list_product_tag.length != 0 && data.product_status == 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, productTagLayout);
                productTagLayout.removeAllViews();
                for (String tag : data.list_product_tag) {
                    View tagView = getInflater().inflate(R.layout.adapter_shoppingcart_product_promotion_lable_item, null);
                    TextView tv = tagView.findViewById(R.id.tv_promotion_label);
                    tv.setText(tag);
                    productTagLayout.addView(tagView);
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, productTagLayout);
            }
            TextView tv_promotion_zxz_tag = ViewHolder.get(innerContentView, R.id.tv_promotion_zxz_tag);
            TextView tv_zxz_name = ViewHolder.get(innerContentView, R.id.tv_zxz_name);
            TextView tv_zxz_edit = ViewHolder.get(innerContentView, R.id.tv_zxz_edit);

            // The image side comes from onProductWidth: 55dp for product_type 6 and 86.4dp
            // otherwise. The same value is applied to both the frame and the image below.
            int productWidth = onProductWidth(data.product_type);
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) productImageLayout.getLayoutParams();
            if (data.product_type == 6) {
                productTitle.setMaxLines(1);
                imageLayoutParams.leftMargin = ViewUtil.dip2px(getContext(), 19f);

                // Reads the row just before this one. Position 0, or a previous row without
                // zsz_promotion_info, gives null.
                final ShoppingCartPromotionInfoVo preShoppingCartPromotionInfoVo = dataPosition != 0 ? getData().get(dataPosition - 1).zsz_promotion_info != null ? getData().get(dataPosition - 1).zsz_promotion_info : null : null;
                boolean promotionZszEqu = data.zsz_promotion_info != null && preShoppingCartPromotionInfoVo != null && data.zsz_promotion_info.promotion_id == preShoppingCartPromotionInfoVo.promotion_id;
                // The promotion row shows unless the previous row has the same promotion_id, so in
                // a run of rows sharing one promotion only the first shows it. Example: rows 3 and
                // 4 both with promotion_id 7 and row 2 different: row 3 shows it and row 4 hides
                // it.
                boolean showZxzEdit = !(preShoppingCartPromotionInfoVo != null && promotionZszEqu);
                // 赠品逻辑，两个赠品换购连在一起的，前面一个的编辑按钮隐藏
                if (data.zsz_promotion_info != null && showZxzEdit) {
                    ViewUtil.setViewVisibility(View.VISIBLE, view_promotion_zxz);
                    tv_promotion_zxz_tag.setText(data.zsz_promotion_info.title);
                    tv_zxz_name.setText(data.zsz_promotion_info.content);
                    tv_zxz_edit.setText(data.zsz_promotion_info.forward_title);
                    view_promotion_zxz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 换购类型
                            data.zsz_promotion_info.native_is_zsx = true;
                            // The click rewrites the row's promotion object in place: zsx flag,
                            // push type 2, promotion_type 8, content copied and shop id in a
                            // promotion_info_ext created if absent. Only then is it transformed
                            // and passed to the picker.
                            data.zsz_promotion_info.native_push_type = 2;
                            data.zsz_promotion_info.promotion_type = 8;
                            data.zsz_promotion_info.promotion_content = data.zsz_promotion_info.content;
                            if (data.zsz_promotion_info.promotion_info_ext == null) {
                                data.zsz_promotion_info.promotion_info_ext = new PromotionExtVo();
                            }
                            data.zsz_promotion_info.promotion_info_ext.native_shop_id = data.pop_shop_id;
                            String title = "选择赠品";
                            // promotion_type was set to 8 just above, so the exchange-goods title
                            // is the one passed to the picker.
                            if (8 == data.zsz_promotion_info.promotion_type) {
                                title = "选择换购商品";
                            }
                            ExchangeProductActivity.push(getContext(), title, 500, data.zsz_promotion_info.transform(), cartType, data.pop_shop_id);
                        }
                    });
                } else {
                    // Clearing the listener stops a recycled row from opening another row's
                    // promotion.
                    view_promotion_zxz.setOnClickListener(null);
                    ViewUtil.setViewVisibility(View.GONE, view_promotion_zxz);
                }
                ViewUtil.setViewVisibility(View.GONE, promotions);
            } else {
                productTitle.setMaxLines(2);
                imageLayoutParams.leftMargin = ViewUtil.dip2px(getContext(), 0f);
                view_promotion_zxz.setOnClickListener(null);
                ViewUtil.setViewVisibility(View.GONE, view_promotion_zxz);
                ViewUtil.setViewVisibility(View.VISIBLE, promotions);
            }
            // Width and height both take productWidth, so the image and its frame stay square for
            // either size.
            imageLayoutParams.width = productWidth;
            imageLayoutParams.height = productWidth;
            productImageLayout.setLayoutParams(imageLayoutParams);
            RelativeLayout.LayoutParams ivImageParams = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
            ivImageParams.width = productWidth;
            ivImageParams.height = productWidth;
            productImage.setLayoutParams(ivImageParams);

            // 价格变动提示
            TextViewExtKt.setTextOrGone(priceChangedDesc, data.price_changed_desc);

            //不可购买，置灰商品
            if (data.product_status == 0) {
                // 可购买商品状态
                productTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                // Buyable and unbuyable rows each set their colors and tag background, because a
                // recycled row may still carry the other state's look.
                viewCountShower.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                descTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_tertiary));
                productActivity.setBackgroundResource(R.drawable.product_promotion_tag_gradient_background);
            } else {
                // 不可购买商品状态
                productTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                viewCountShower.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                descTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                priceTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
                productActivity.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
            }
            // Draws the stock or status label from the same product_status and stock fields used
            // above.
            drawStatusView(itemView, data);
            /******************换购优惠***********************/

            // 兑换券展示
            LinearLayout ll_exchange_price = ViewHolder.get(innerContentView, R.id.ll_exchange_price);
            TextView tv_exchange_price = ViewHolder.get(itemView, R.id.tv_exchange_price);

            if (data.product_type == 6) {
                // setFlags replaces the whole flag set. The ANTI_ALIAS-only call in the other
                // branch therefore also clears a strike-through left by a recycled product_type 6
                // row.
                priceTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_gray));
            } else {
                priceTitle.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

                // 在当前需要计算价时，显示固定的颜色
                if ((data.product_status == 0) && TextUtils.isEmpty(data.cal_price)){
                    priceTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_accent));
                }else{
                    priceTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.le_color_text_primary));
                }
            }

            /*******************兑换优惠 START************************/
            if (data.product_type == 6) {
                // product_type 6 rows also show jg_price in the exchange price line, which other
                // rows hide.
                ViewUtil.setViewVisibility(View.VISIBLE, ll_exchange_price);
                tv_exchange_price.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(data.jg_price)));
            } else {
                ViewUtil.setViewVisibility(View.GONE, ll_exchange_price);
            }


            /*******************兑换优惠 END************************/
            boolean isNotOpenVip = getShoppingCartData().isOpenVip == 0 && getShoppingCartData().isOpenLeVip == 0;
            // Price choice, in order. POP rows show product_point as points with no badge. With
            // VIP on and a vip_price, the VIP price shows; the badge is hidden when price_list has
            // entries, and otherwise its drawable is picked by isOpenLeVip. Every other row shows
            // sale_price. product_type 6 rows use the smaller 10/10/10 span sizes.
            if (data.product_type == PRODUCT_TYPE_POP) {
                priceTitle.setText(String.format("%s 积分", data.product_point));
                ViewUtil.setViewVisibility(View.GONE, vipPriceIcon);
            } else if (!isNotOpenVip && !TextUtils.isEmpty(data.vip_price)) {
                if (data.price_list_vo != null && data.price_list_vo.price_list != null && !data.price_list_vo.price_list.isEmpty()) {
                    ViewUtil.setViewVisibility(View.GONE, vipPriceIcon);
                } else {
                    ViewUtil.setViewVisibility(View.VISIBLE, vipPriceIcon);
                    vipPriceIcon.setImageResource(getShoppingCartData().isOpenLeVip == 1 ? R.drawable.price_vipicon_other_le : R.drawable.price_vipicon_other);
                }
                if (data.product_type == 6) {
                    priceTitle.setText(PriceUtils.trans2Span(PriceUtils.getPrice(data.vip_price), 10, 10, 10));
                } else {
                    priceTitle.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(data.vip_price)));
                }
            } else {
                if (data.product_type == 6) {
                    priceTitle.setText(PriceUtils.trans2Span(PriceUtils.getPrice(data.sale_price), 10, 10, 10));
                } else {
                    priceTitle.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(data.sale_price)));
                }
                ViewUtil.setViewVisibility(View.GONE, vipPriceIcon);
            }

            // Rewrites product_type 2 to PRODUCT_TYPE_SELF on the row object itself. Every later
            // check in this bind, later binds, selection and order conversion see 0.
            if (data.product_type == 2) {
                data.product_type = PRODUCT_TYPE_SELF;
            }

            //有商品类型,读取选择后的商品类型
            if (data.cart_product_type == 0) {
                if (data.product_status == 0) {
                    switch (data.product_type) {
                        case 1:
                            ViewUtil.setViewVisibility(View.INVISIBLE, viewCountEdit);
                            ViewUtil.setViewVisibility(View.GONE, viewCountShower);
                            break;
                        case 6:
                            ViewUtil.setViewVisibility(View.INVISIBLE, viewCountEdit);
                            ViewUtil.setViewVisibility(View.VISIBLE, viewCountShower);
                            break;
                        case 7:
                            ViewUtil.setViewVisibility(View.INVISIBLE, viewCountEdit);
                            ViewUtil.setViewVisibility(View.VISIBLE, viewCountShower);
                            break;
                        default:
                            ViewUtil.setViewVisibility(View.VISIBLE, viewCountEdit);
                            ViewUtil.setViewVisibility(View.GONE, viewCountShower);
                            break;
                    }
                } else {
                    ViewUtil.setViewVisibility(View.INVISIBLE, viewCountEdit);
                    ViewUtil.setViewVisibility(View.GONE, viewCountShower);
                }
            } else {
                ViewUtil.setViewVisibility(View.INVISIBLE, viewCountEdit);
                ViewUtil.setViewVisibility(View.VISIBLE, viewCountShower);
            }
            viewCountShower.setText(String.format("×%s", data.quantity));
            // PRODUCT_TYPE_SEA rows swap the normal content for the complimentary view, with the
            // same image, specs and sale_price. The offline note shows when product_status is 1.
            // Other rows swap back, which restores recycled views.
            if (data.product_type == 1) {
                ViewUtil.swapView(productContent, viewComplimentary);
                tv_complimentary_name.setText(data.marketing_title);
                tv_complimentary_quantity.setText(String.format("×%s", data.quantity));

                ImageHelper.with(getContext()).load(data.image, R.drawable.seat_goods231x231).into(imageView_gift_product_image);

                SpecsUtils.setSpecs(data.attrs, tv_gift_sku_info);
                ViewUtil.setViewVisibility((data.attrs == null || data.attrs.size() == 0) ? onColorAndSizeVisibility() : View.VISIBLE, tv_gift_sku_info);
                tv_gift_price.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(data.sale_price)));
                if (data.product_status == 1) {
                    ViewUtil.setViewVisibility(View.VISIBLE, tv_gift_offline_info);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, tv_gift_offline_info);
                }
            } else {
                ViewUtil.swapView(viewComplimentary, productContent);
            }

            if (data.product_type == 2) {
                productActivity.setText("特价");
            } else if (data.product_type == 3) {
                productActivity.setText("积分兑换");
            }
            //处理创建promotion出来的商品信息
            //普通商品
            ViewUtil.setViewVisibility(data.product_type == 2 || data.product_type == 3 ? View.VISIBLE : View.GONE, productActivity);
            // The content's bottom padding is reset to 0 on every bind; the other three sides are
            // kept.
            productContent.setPadding(productContent.getPaddingLeft(), productContent.getPaddingTop(), productContent.getPaddingRight(), 0);

            // A coupon group (group_type 2) shows the strip even when is_promotion is not set.
            // Whenever the strip shows, promotionInfoVo must be non-null, since its fields are
            // read right away.
            boolean isCouponGroup = data.promotionInfoVo != null && data.promotionInfoVo.group_type == 2;
            if (data.is_promotion != PRODUCT_PROMOTION_TRUE && !isCouponGroup) { //不展示promotion 隐藏视图
                ViewUtil.setViewVisibility(View.GONE, productPromotion);
                ViewUtil.setViewVisibility(View.GONE, tv_promotion_price_add);
            } else {
                ViewUtil.setViewVisibility(View.VISIBLE, productPromotion);
                textViewProductPromotionInfo.setText(data.promotionInfoVo.promotion_content);
                promotionTitle.setText(data.promotionInfoVo.promotion_type_title);

                // The link's visibility is first set from forward_title, then overridden just
                // below. It hides only for a coupon group with cash_group_full, and otherwise
                // shows with forward_title.
                ViewUtil.setViewVisibility(TextUtils.isEmpty(data.promotionInfoVo.forward_title) ? View.GONE : View.VISIBLE, tv_promotion_price_add);
                if ((isCouponGroup && data.promotionInfoVo.cash_group_full)) {
                    tv_promotion_price_add.setVisibility(View.GONE);
                } else {
                    tv_promotion_price_add.setVisibility(View.VISIBLE);
                    tv_promotion_price_add.setText(data.promotionInfoVo.forward_title);
                }

                // The strip is clickable only while the link shows. A coupon group opens the
                // coupon screen through NavigationUtil, and promotion_type 9 opens the same screen
                // with startActivity. Any other promotion sends the group's selected rows to
                // onPromotionPriceAdd.
                if (tv_promotion_price_add.getVisibility() == View.VISIBLE) {
                    // 有组团优惠，点击后去我的优惠券（转增到类型也是去我的优惠券）
                    productPromotion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.promotionInfoVo.group_type == 2) {
                                Intent jumpIntent = new Intent(getContext(), SelectCouponActivity.class);
                                jumpIntent.putExtra("jump_coupon", "mine");
                                NavigationUtil.navigationTo(getContext(), jumpIntent);
                            } else if (data.promotionInfoVo.promotion_type == 9) {
                                // 转增
                                Intent jumpIntent = new Intent(getContext(), SelectCouponActivity.class);
                                jumpIntent.putExtra("jump_coupon", "mine");
                                getContext().startActivity(jumpIntent);
                            } else {
                                // native_push_type and native_is_pop are written on the row's
                                // promotion object before the listener reads it.
                                List<ProductBaseVo> promotionProducts = getProductsWithPromotion(dataPosition);
                                data.promotionInfoVo.native_push_type = 1;
                                data.promotionInfoVo.native_is_pop = data.native_product_type == PRODUCT_TYPE_POP;
                                mCartStatusChangedListener.onPromotionPriceAdd(data.promotionInfoVo, promotionProducts, data.sku);
                            }
                        }
                    });
                } else {
                    productPromotion.setOnClickListener(null);
                }
            }

            // Background and spacing follow the row's place in its promotion group. Example with
            // native_promotion_group_count 3: index 0 takes the first branch, 1 the middle, 2 the
            // last. A group of one compares native_group_type with the previous row: same type
            // gives a top space and full rounding, a new type or position 0 gets
            // onFirstProductBackGroundDraw.
            if (data.native_promotion_group_index == 0 && data.native_promotion_group_count > 1) {//普通商品第一个分组
                // spaceTop is handed over as the view to show or hide for a group start.
                onFirstPromotionBackground(dataPosition, productDataContent, spaceTop);
                ViewUtil.setViewVisibility(View.VISIBLE, promotion_diff_line);
            } else if (data.native_promotion_group_count == 1) {//普通商品，没有分组
                if (dataPosition != 0) {
                    if (getData().get(dataPosition).native_group_type == getData().get(dataPosition - 1).native_group_type) {
                        ViewUtil.setViewVisibility(View.VISIBLE, spaceTop);
                        productDataContent.setBackgroundResource(R.drawable.shape_corners_solid_white_1);
                    } else {
                        ViewUtil.setViewVisibility(View.GONE, spaceTop);
                        onFirstProductBackGroundDraw(productDataContent);
                    }
                } else {
                    ViewUtil.setViewVisibility(View.GONE, spaceTop);
                    onFirstProductBackGroundDraw(productDataContent);
                }
                ViewUtil.setViewVisibility(View.VISIBLE, promotion_diff_line);
            } else if (data.native_promotion_group_index == data.native_promotion_group_count - 1) {//普通商品最后一个分组
                ViewUtil.setViewVisibility(View.GONE, spaceTop);
                productDataContent.setBackgroundResource(R.drawable.shape_corners_solid_white_bottom);
                ViewUtil.setViewVisibility(View.VISIBLE, promotion_diff_line);
            } else {//普通商品中间分组
                ViewUtil.setViewVisibility(View.GONE, spaceTop);
                productDataContent.setBackgroundResource(R.color.le_color_white);

                if (data.product_type == PRODUCT_TYPE_SEA) {
                    ViewUtil.setViewVisibility(View.VISIBLE,promotion_diff_line);
                } else {
                    ViewUtil.setViewVisibility(View.VISIBLE, promotion_diff_line);
                }
                ViewUtil.setViewVisibility(View.VISIBLE, promotion_diff_line);
            }
            // The bottom space follows the last row of a group, and a group of one counts as last.
            // PRODUCT_TYPE_SEA rows never get it.
            if (data.native_promotion_group_index == data.native_promotion_group_count - 1 && data.product_type != PRODUCT_TYPE_SEA) {
                ViewUtil.setViewVisibility(View.VISIBLE, spaceBottom);
            } else {
                ViewUtil.setViewVisibility(View.GONE, spaceBottom);
            }


            //选择活动
            final List<PromotionInfoVo> productChooseActivityVos = data.product_promotion_list;
            // The chooser appears only with more than one option. Its header shows the first
            // option with is_check 1, or a generic prompt when none is checked.
            if (ObjectUtils.isNotNull(productChooseActivityVos) && productChooseActivityVos.size() > 1) {
                boolean isFind = false;
                for (PromotionInfoVo productChooseActivityVo : productChooseActivityVos) {
                    if (productChooseActivityVo.is_check == 1) {
                        isFind = true;
                        product_promtion_title.setText(productChooseActivityVo.title);
                        product_promotion_content.setText(productChooseActivityVo.content);
                        break;
                    }
                }
                if (!isFind) {
                    product_promtion_title.setText("促销");
                    product_promotion_content.setText("您有其他促销可以选择");
                }
                ViewUtil.setViewVisibility(View.VISIBLE, tv_promotion_edit, promotion_list_layout);
            } else {
                ViewUtil.setViewVisibility(View.GONE, tv_promotion_edit, promotion_list_layout);
            }

            // A tap toggles the row through setItemChecked, then reports isEditSelect(), which is
            // always false outside edit mode.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemChecked(dataPosition);
                    mCartStatusChangedListener.onEditSelect(isEditSelect());
                }
            });
            // Clicks on the image, title or complimentary view go through
            // shoppingCartAdapterUiHandler, which is this adapter, and open the product page.
            ViewHelper.get(getContext()).view(productImage, productTitle, viewComplimentary).listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shoppingCartAdapterUiHandler.onProductItemClicked(data);
                }
            });
            // One long-press listener serves four views. It returns true so the press is consumed
            // and no click follows it.
            View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCartStatusChangedListener.onProductLongClick(data, dataPosition);
                    return true;
                }
            };
            viewComplimentary.setOnLongClickListener(mLongClickListener);
            productImage.setOnLongClickListener(mLongClickListener);
            productTitle.setOnLongClickListener(mLongClickListener);
            innerContentView.setOnLongClickListener(mLongClickListener);
            // For PRODUCT_TYPE_SEA rows with gifts, the picker gets a new PromotionInfoVo built
            // from choose_promotion_id and max_quantity. The edit button shows only when there is
            // more than one gift to choose from.
            if (data.product_type == 1) {
                // 赠品编辑按钮

                if (data.gift_product_list == null || data.gift_product_list.isEmpty()) {
                    ViewUtil.setViewVisibility(View.GONE, tv_gift_edit);
                    viewComplimentary.setOnClickListener(null);
                } else {
                    final PromotionInfoVo promotionVo = new PromotionInfoVo();
                    promotionVo.promotion_id = data.choose_promotion_id;
                    promotionVo.promotion_info_ext = new PromotionExtVo();
                    promotionVo.promotion_info_ext.max_quantity = data.max_quantity;

                    if (data.gift_product_list.size() == 1) {
                        ViewUtil.setViewVisibility(View.GONE, tv_gift_edit);
                    } else {
                        ViewUtil.setViewVisibility(View.VISIBLE, tv_gift_edit);
                    }
                    tv_gift_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExchangeProductActivity.Companion.push(getContext(), "选择赠品", 500, promotionVo, cartType, data.pop_shop_id);
                        }
                    });
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, tv_gift_edit);
                viewComplimentary.setOnClickListener(null);
            }

            // One listener serves plus, minus and the count field, told apart by view identity.
            ViewHelper.get(getContext()).view(buttonPlus, buttonMinus, edit_count).listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == buttonPlus) {
                        DeviceUtil.hidKeyBoard(getContext(), v, true);
                        // native_quantity_increment accumulates across taps: two plus taps from 0
                        // give 2 and raise quantity by 2. Taps stay within the limits only because
                        // the buttons were enabled or disabled at the last bind.
                        getItem(dataPosition).native_quantity_increment++;
                        getItem(dataPosition).quantity++;
                        shoppingCartAdapterUiHandler.onItemQuantityChanged(dataPosition, getItem(dataPosition).native_quantity_increment);
                    } else if (v == buttonMinus) {
                        DeviceUtil.hidKeyBoard(getContext(), v, true);
                        getItem(dataPosition).native_quantity_increment--;
                        getItem(dataPosition).quantity--;
                        shoppingCartAdapterUiHandler.onItemQuantityChanged(dataPosition, getItem(dataPosition).native_quantity_increment);
                    } else if (v == edit_count) {
                        // Typed quantities are clamped to [1, min(max_limit_sale, stock, 99)],
                        // with a null stock taken as 9999. Example: stock "30", max_limit_sale 20,
                        // quantity 4, typed 50 gives limit 20, counts 20, increment 16 and a new
                        // quantity of 20. Stock 500 with no limit caps at 99, and typed 0 becomes
                        // 1.
                        ShoppingCartDialogBuilder.buildQuantifyChangedDialog(getContext(), getProductQuantity(getItem(dataPosition)), new ShoppingCartDialogBuilder.ShoppingCartCountChangedListener() {
                            @Override
                            public void onQuantifyChanged(int counts) {
                                ShoppingCartProductSingleVo item = getItem(dataPosition);
                                // 未返回库存时按9999处理
                                int itemStock = item.stock == null ? 9999 : Integer.valueOf(item.stock);
                                int stock;
                                if (item.max_limit_sale != 0) {
                                    stock = Math.min(item.max_limit_sale, itemStock); // 取最小
                                } else {
                                    stock = itemStock;
                                }
                                if (stock > 99) { // 总库存超过99，则取99
                                    stock = 99;
                                }
                                if (counts > stock) {
                                    counts = stock;
                                } else if (counts < 1) {
                                    counts = 1;
                                }
                                // Here the increment is replaced rather than added to, so it
                                // measures the change from the quantity before the dialog.
                                getItem(dataPosition).native_quantity_increment = counts - item.quantity;
                                getItem(dataPosition).quantity += getItem(dataPosition).native_quantity_increment;
                                shoppingCartAdapterUiHandler.onItemQuantityChanged(dataPosition, getItem(dataPosition).native_quantity_increment);
                            }
                        });
                    }
                }
            });

            // Each tap rebuilds the option rows, then expands when the list's measured height is 0
            // and collapses otherwise.
            tv_promotion_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promotion_list_layout.removeAllViews();
                    // Full height = promotionListTopHeight + one singlePromotionItemHeight per
                    // option. Example: 3 options give about 15 + 3 × 28.8 = 101.4 dp, in pixels.
                    int height = promotionListTopHeight + singlePromotionItemHeight * productChooseActivityVos.size();
                    for (int i = 0; i < productChooseActivityVos.size(); i++) {
                        if (i == 0) {
                            View title = LayoutInflater.from(getContext()).inflate(R.layout.activity_shoppingcart_promotion_title_item, null);
                            promotion_list_layout.addView(title);
                        }
                        PromotionInfoVo promotionInfoVo = productChooseActivityVos.get(i);
                        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.activity_single_text_item, null);
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, singlePromotionItemHeight));
                        TextView tv_content = itemView.findViewById(R.id.tv_content);
                        CheckBox checkBox = itemView.findViewById(R.id.checkbox_promotion);
                        View line = itemView.findViewById(R.id.tv_item_line);

                        tv_content.setText(String.format("%s", promotionInfoVo.content));
                        checkBox.setChecked(promotionInfoVo.is_check == 1);
                        ViewUtil.setViewVisibility(View.GONE, line);

                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking an option reports the sku and option, then turns the
                                // arrow back and animates the list down to 0 height.
                                mCartStatusChangedListener.onPromotionSelect(data.sku, promotionInfoVo);
                                AnimationHelper.rotate(iv_promotion_right_arrow, 300, 90f, 0f, 0).start();
                                AnimationHelper.layoutHeightAnimation(promotion_list_layout, height, 0).start();

                            }
                        };
                        checkBox.setOnClickListener(onClickListener);
                        itemView.setOnClickListener(onClickListener);

                        itemView.setBackgroundColor(Color.parseColor("#FFF8E1"));
                        promotion_list_layout.addView(itemView);
                    }
                    ValueAnimator animator;
                    // Expanding adds the top padding at once. Collapsing removes it only when the
                    // animated height reaches 0, so the padding stays while the list shrinks.
                    if (promotion_list_layout.getMeasuredHeight() == 0) {
                        AnimationHelper.rotate(iv_promotion_right_arrow, 300, 0f, 180f, 0).start();
                        animator = AnimationHelper.layoutHeightAnimation(promotion_list_layout, 0, height);
                        promotion_list_layout.setPadding(0,paddingTopAndBottom,0,0);
                    } else {
                        AnimationHelper.rotate(iv_promotion_right_arrow, 300, 180f, 0f, 0).start();
                        animator = AnimationHelper.layoutHeightAnimation(promotion_list_layout, height, 0);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (int)animation.getAnimatedValue();
                                if (value == 0){
                                    promotion_list_layout.setPadding(0,0,0,0);
                                }
                            }
                        });
                    }
                    animator.start();

                }
            });

            TextView bubbles = ViewHolder.get(itemView, R.id.tv_bubbles);
            // The bubble shows once. After 3000 ms it clears data.bubbles and hides, so a later
            // bind of the same row no longer shows it. The Handler uses the looper of the binding
            // thread, and runOnMainThread performs the view change on the main thread.
            if (TextUtils.isEmpty(data.bubbles)) {
                bubbles.setVisibility(View.GONE);
            } else {
                bubbles.setVisibility(View.VISIBLE);
                //显示气泡
                bubbles.setText(data.bubbles);
                //三秒钟后
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                data.bubbles = "";
                                bubbles.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 3000);
            }
        } else if (LAYOUT_TYPE_ITEM_SECTION == data.native_data_type) {
            // Sub-section row: only the section view stays visible.
            ViewUtil.setViewVisibility(View.VISIBLE, productSection);
            ViewUtil.setViewVisibility(View.GONE, emptyLayout, productDataContent, productsGroupView, viewComplimentary);

        } else {//商品推荐
            // Any other native_data_type, including LAYOUT_TYPE_ITEM_PRODUCTS, is drawn as the
            // recommendation block from native_products.
            ViewUtil.setViewVisibility(View.VISIBLE, productsGroupView);
            ViewUtil.setViewVisibility(View.GONE, emptyLayout, productDataContent, productSection, viewComplimentary);
            ProductRecommendAdapter.fillProductData(getContext(), productsGroupView, data.native_products, ProductRecommendProvider.TYPE_SHOPPINGCART);
        }
    }

    private View buildZszPromotionLayout(ShoppingCartPromotionInfoVo vo) {
        // Inline variant with no dialog to close.
        return buildZszPromotionLayout(null, vo);
    }

    private View buildZszPromotionLayout(final AlertDialog dialog, final ShoppingCartPromotionInfoVo shoppingCartPromotionInfoVo) {
        // The root is null, so the view is not attached here; the caller adds it to its own
        // container.
        View content = mInflater.inflate(R.layout.layout_zsz_promotion, null, true);
        TextView tv_promotion_zxz_tag = content.findViewById(R.id.tv_promotion_zxz_tag);
        TextView tv_zxz_name = content.findViewById(R.id.tv_zxz_name);
        TextView tv_zxz_edit = content.findViewById(R.id.tv_zxz_edit);
        tv_promotion_zxz_tag.setText(shoppingCartPromotionInfoVo.title);
        tv_zxz_name.setText(shoppingCartPromotionInfoVo.content);
        tv_zxz_edit.setText(shoppingCartPromotionInfoVo.forward_title);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the more-promotions dialog when the row was built inside it.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 赠品 / 换购 类型
                shoppingCartPromotionInfoVo.native_push_type = 1;
                shoppingCartPromotionInfoVo.native_is_zsx = true;
                shoppingCartPromotionInfoVo.promotion_type = 8;

                PromotionExtVo extVo = new PromotionExtVo();
                List<ProductBaseVo> exchangeList = shoppingCartPromotionInfoVo.cart_product_vos;
                extVo.product_list = exchangeList;
                shoppingCartPromotionInfoVo.promotion_info_ext = extVo;
                shoppingCartPromotionInfoVo.promotion_content = shoppingCartPromotionInfoVo.content;
                //选择赠品
                mCartStatusChangedListener.onPromotionPriceAdd(shoppingCartPromotionInfoVo, exchangeList, "");
            }
        });
        return content;
    }

    @Override
    public ShoppingCartObject getShoppingCartData() {
        // Returns the live object, not a copy.
        return shoppingCartObject;
    }

    /**
     * 获取选中Item
     *
     * @return
     */
    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem() {
        // Default selection: rows as getSelectItem(false) defines them, so PRODUCT_TYPE_SEA rows
        // are left out.
        return getSelectItem(false);
    }

    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem(int type) {
        // For POP it takes all selected rows that are PRODUCT_TYPE_SELF by product_type and POP by
        // native_product_type. For any other type, it reads that section's rows from mDataCount
        // and keeps those with the current mode's flag set. A section with no entry returns an
        // empty list.
        List<ShoppingCartProductSingleVo> selectList = new ArrayList<>();
        if (type == PRODUCT_TYPE_POP) {
            List<ShoppingCartProductSingleVo> selectItem = getSelectItem();
            for (ShoppingCartProductSingleVo singleVo : selectItem) {
                if (singleVo.product_type == PRODUCT_TYPE_SELF && singleVo.native_product_type == PRODUCT_TYPE_POP) {
                    selectList.add(singleVo);
                }
            }
        } else {
            List<ShoppingCartProductSingleVo> voList = mDataCount.get(type);
            if (voList == null) {
                return selectList;
            }
            for (ShoppingCartProductSingleVo singleVo : voList) {
                if (isCartEdit) {
                    if (singleVo.native_edit_is_check == PRODUCT_CHECKED_TRUE) {
                        selectList.add(singleVo);
                    }
                } else {
                    if (singleVo.is_check == PRODUCT_CHECKED_TRUE) {
                        selectList.add(singleVo);
                    }
                }
            }
        }
        return selectList;
    }

    /**
     * Called once per converted row with the new order line and its cart row, so a caller can
     * adjust the line before it is added.
     */
    public interface CartListIterator {

        void onIterator(RefreshCartsInfo info, ShoppingCartProductSingleVo data);
    }

    /**
     * 获取选中Item
     *
     * @param isIncludeGift true 包含赠品
     * @return
     */
    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem(boolean isIncludeGift) {
        // Gift stock is checked against sale_quantity, not shop_quantity.
        return getSelectItem(isIncludeGift, false);
    }


    /**
     * 获取选中Item
     * @param isIncludeGift
     * @param isUseShopQuantity 赠品按门店库存判断
     * @return
     */
    @Override
    public List<ShoppingCartProductSingleVo> getSelectItem(boolean isIncludeGift, boolean isUseShopQuantity) {
        // Though named as a getter, this writes is_check. Excluding gifts, PRODUCT_TYPE_SEA rows
        // are skipped, and product_type 6 rows are marked checked and kept only when stock covers
        // their quantity, in either mode. Including gifts, both kinds are forced to is_check 1 and
        // then go through the mode filter like other rows.
        List<ShoppingCartProductSingleVo> selectList = new ArrayList<>();
        for (ShoppingCartProductSingleVo singleVo : getData()) {
            if (!isIncludeGift && (singleVo.product_type == PRODUCT_TYPE_SEA || singleVo.product_type == 6)) {
                if (singleVo.product_type == 6) {
                    //如果是赠品，则判断选中商品的数量和库存
                    boolean status;
                    if (isUseShopQuantity) {
                        // Example: quantity 3 with shop_quantity 2 fails the shop check and the
                        // row is left out. The same row with sale_quantity 5 passes the default
                        // check.
                        status = singleVo.shop_quantity >= singleVo.quantity;
                    } else {
                        status = singleVo.sale_quantity >= singleVo.quantity;
                    }
                    if (status) {
                        singleVo.is_check = PRODUCT_CHECKED_TRUE;
                        selectList.add(singleVo);
                    }
                }
                continue;
            }
            if (singleVo.product_type == 6) {
                //更新商品的选中状态
                singleVo.is_check = PRODUCT_CHECKED_TRUE;
            }
            if (singleVo.product_type == PRODUCT_TYPE_SEA) {
                //更新商品的选中状态
                singleVo.is_check = PRODUCT_CHECKED_TRUE;
            }
            // In edit mode the forced is_check above has no effect on this list; only rows with
            // the edit flag are added.
            if (isCartEdit) {
                if (singleVo.native_edit_is_check == PRODUCT_CHECKED_TRUE) {
                    selectList.add(singleVo);
                }
            } else {
                if (singleVo.is_check == PRODUCT_CHECKED_TRUE) {
                    selectList.add(singleVo);
                }
            }
        }
        return selectList;
    }

    public void setOnCartStatusChangedListener(ShoppingCartStatusChangedListener listener) {
        // Replaces any earlier listener; the adapter holds one at a time.
        mCartStatusChangedListener = listener;
    }

    @Deprecated
    public void setTypeUnChecked(int... sections) {
        List<ShoppingCartProductSingleVo> changedList = new ArrayList<>();
        for (int section : sections) {
            mDataCount.get(section).get(0).native_section_is_check = PRODUCT_CHECKED_FALSE;
            changedList.addAll(mDataCount.get(section));
        }
        List<ShoppingCartProductSingleVo> shoppingCartProductSingleVos = selectList(changedList, PRODUCT_CHECKED_FALSE);
        List<ShoppingCartProductSingleVo> values = new ArrayList(shoppingCartProductSingleVos);
        notifyDataSetChanged();
        checkIsAllSelect();
        if (!isCartEdit) {
            mCartStatusChangedListener.onProductListChanged(ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER, values);
        }
    }

    /**
     * Checks every eligible row of checkedType and unchecks the listed sections, setting each
     * section's first-row flag to match. changedList gets only rows whose flag actually changed in
     * either step. Every section must exist and be non-empty, since get(0) is read. Outside edit
     * mode the change goes out with ACTION_SUBMIT.
     */
    public void setTypeSingleChecked(int checkedType, int... sections) {
        List<ShoppingCartProductSingleVo> changedList = new ArrayList<>();
        //set current type section view item to checked
        List<ShoppingCartProductSingleVo> productSingleVos = mDataCount.get(checkedType);
        productSingleVos.get(0).native_section_is_check = PRODUCT_CHECKED_TRUE;
        changedList.addAll(selectList(productSingleVos, PRODUCT_CHECKED_TRUE));

        //set other type section view item to unchecked
        List<ShoppingCartProductSingleVo> values = new ArrayList<>();
        for (int section : sections) {
            mDataCount.get(section).get(0).native_section_is_check = PRODUCT_CHECKED_FALSE;
            values.addAll(mDataCount.get(section));
        }
        changedList.addAll(selectList(values, PRODUCT_CHECKED_FALSE));

        notifyDataSetChanged();
        checkIsAllSelect();
        if (!isCartEdit) {
            mCartStatusChangedListener.onProductListChanged(ACTION_SUBMIT, changedList);
        }
    }

    public void setUserVipPrice(Boolean userVipPrice) {
        // null means no VIP-price choice, as set by section headers when VIP pricing is not
        // needed.
        this.isUseVipPrice = userVipPrice;
    }

    @Override
    public Boolean isUseVipPrice(){
        return isUseVipPrice;
    }

    /**
     * 获取Item 更新后的状态
     *
     * @param products
     * @param isChecked
     */
    @Override
    public List<ShoppingCartProductSingleVo> selectList(List<ShoppingCartProductSingleVo> products, int isChecked) {
        // Touches only ordinary product rows that are not PRODUCT_TYPE_SEA, and outside edit mode
        // only buyable ones. Example: rows A (flag 1) and B (flag 0) with isChecked 1: only B is
        // written, and [B] is returned. A second identical call returns an empty list.
        List<ShoppingCartProductSingleVo> changedList = new ArrayList<>();
        for (ShoppingCartProductSingleVo info : products) {
            if (info.native_data_type == LAYOUT_TYPE_ITEM_DEFAULT
                    && info.product_type != PRODUCT_TYPE_SEA
                    && (info.product_status == 0 || isCartEdit)) {
                if (isCartEdit) {
                    if (info.native_edit_is_check != isChecked) {
                        info.native_edit_is_check = isChecked;
                        changedList.add(info);
                    }
                } else {
                    if (info.is_check != isChecked) {
                        info.is_check = isChecked;
                        changedList.add(info);
                    }
                }
            }
        }
        return changedList;
    }

    /**
     * 商品状态
     *
     * @param view
     * @param info
     */
    protected void drawStatusView(View view, ShoppingCartProductSingleVo info) {
        // The sold-out image is always hidden, and product_type 6 rows never show a stock label.
        // For buyable rows, StockHelper.verifyStock on sale_quantity and shop_quantity picks the
        // express-only label (1), the pickup-only label (2) or none. Statuses 1 and 2 show the
        // out-of-stock and off-shelf labels on gray.
        TextView tv_stock_mark = ViewHolder.get(view, R.id.tv_stock_mark2);
        ImageView ivSaleOut = ViewHolder.get(view, R.id.iv_sale_out);
        ViewUtil.setViewVisibility(View.GONE, ivSaleOut);
        if (info.product_type == 6) {
            ViewUtil.setViewVisibility(View.GONE, tv_stock_mark);
        } else {
            if (info.product_status == 0) {
                int storkStatus = StockHelper.verifyStock(info.sale_quantity, info.shop_quantity);
                if (1 == storkStatus) {
                    ViewUtil.setViewVisibility(View.VISIBLE, tv_stock_mark);
                    tv_stock_mark.setBackgroundResource(R.drawable.shape_red_bottom_corner_frame);
                    tv_stock_mark.setText("仅支持快递配送");
                } else if (2 == storkStatus) {
                    ViewUtil.setViewVisibility(View.VISIBLE, tv_stock_mark);
                    tv_stock_mark.setBackgroundResource(R.drawable.shape_yellow_bottom_corner_frame);
                    tv_stock_mark.setText("仅支持门店自提");
                } else {
                    ViewUtil.setViewVisibility(View.GONE, tv_stock_mark);
                }
            } else if (info.product_status == 1) {
                tv_stock_mark.setBackgroundResource(R.drawable.shape_gray_bottom_corner_frame);
                ViewUtil.setViewVisibility(View.VISIBLE, tv_stock_mark);
                tv_stock_mark.setText("缺货");
            } else if (info.product_status == 2) {
                tv_stock_mark.setBackgroundResource(R.drawable.shape_gray_bottom_corner_frame);
                ViewUtil.setViewVisibility(View.VISIBLE, tv_stock_mark);
                tv_stock_mark.setText("下架");
            }
        }
    }

    /**
     * 底部边线
     *
     * @param bottomLine
     */
    @Override
    public void onBottomLineVisibility(View bottomLine) {
        // This adapter always hides the given line.
        ViewUtil.setViewVisibility(View.GONE, bottomLine);
    }

    @Override
    public void onFirstPromotionBackground(int position, View currentView, View bottomLine) {
        // A group starting at position 0, or at an index equal to the row count of section
        // PRODUCT_TYPE_SELF or PRODUCT_TYPE_POP, gets plain white and no space. Other group starts
        // get the space and a top-rounded background. Example: section 0 holds 4 rows and a group
        // starts at position 4, so it takes the plain branch.
        if (position == 0 || position == getProductCountByType(PRODUCT_TYPE_SELF) || position == getProductCountByType(PRODUCT_TYPE_POP)) {
            ViewUtil.setViewVisibility(View.GONE, bottomLine);
            currentView.setBackgroundResource(R.color.le_color_white);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, bottomLine);
            currentView.setBackgroundResource(R.drawable.shape_corners_solid_white_top);
        }
    }

    @Override
    public void onFirstProductBackGroundDraw(View currentView) {
        // Used for a group of one that sits at position 0 or starts a new native_group_type.
        currentView.setBackgroundResource(R.drawable.shape_corners_solid_white_bottom);
    }

    /**
     * 设置商品的Item宽
     *
     * @return
     */
    @Override
    public int onProductWidth(int productType) {
        int width;
        // Both sizes are dp converted with the context's density; product_type 6 rows get the
        // smaller one.
        if (productType == 6) {
            width = ViewUtil.dip2px(getContext(), 55f);
        } else {
            width = ViewUtil.dip2px(getContext(), 86.4f);
        }
        return width;
    }

    @Override
    public int onColorAndSizeVisibility() {
        // INVISIBLE keeps the spec line's height on rows without attrs.
        return View.INVISIBLE;
    }

    @Override
    public View onViewCreate(int layoutResource, @NonNull LayoutInflater inflater, ViewGroup container) {
        // Every row kind inflates adapter_product_item_layout, which is why onViewAttach shows and
        // hides parts per kind.
        return inflater.inflate(R.layout.adapter_product_item_layout, container, false);
    }

    @Override
    public int onSectionViewCreate() {
        // Layout used for every section header bound in onSectionViewAttach.
        return R.layout.adapter_shoppingcart_section_head_layout;
    }

    /**
     * 单品选购状态
     */
    public interface ShoppingCartStatusChangedListener {

        /**
         * Called when an option is picked in a row's promotion chooser, with the row's sku.
         */
        void onPromotionSelect(String sku, PromotionInfoVo promotionInfoVo);

        /**
         * Called with a promotion to act on and its related products. sku is empty when the call
         * comes from a zsz promotion entry.
         */
        void onPromotionPriceAdd(ShoppingCartPromotionInfoVo promotionInfo, List<ProductBaseVo> promotionProductVos, String sku);

        /**
         * 赠品换购编辑按钮
         *
         * @param promotionInfo       服务器返回的赠品换购信息
         * @param promotionProductVos 随服务器传递进来的赠品列表
         */
        void onProductGiftEdit(ShoppingCartPromotionInfoVo promotionInfo, List<ProductBaseVo> promotionProductVos, String sku);

        /**
         * Called only for exchange coupons whose coupon_sku_status is 1 or 4.
         */
        void onExchangeCouponEditClick(CouponsDetail couponsDetail, String sku);

        /**
         * Receives the result of each checkIsAllSelect run.
         */
        void onShoppingCartAllCheckedChanged(boolean isAllChecked);

        /**
         * Position of a row toggled in normal mode, after is_check has been written.
         */
        void onProductItemChecked(int position);

        /**
         * Called after a row's quantity has changed and the list has been redrawn.
         */
        void onProductItemChanged(int position);

        /**
         * Carries section-wide changes from setTypeUnChecked and setTypeSingleChecked, in normal
         * mode only.
         */
        void onProductListChanged(String action, List<ShoppingCartProductSingleVo> values);

        /**
         * Carries rows whose selection changed outside edit mode, with the action tag.
         */
        void onSyncProductListChanged(String action, List<ShoppingCartProductSingleVo> productSingleVos);

        /**
         * Receives rows passed to deleteProductList.
         */
        void onProductListDeleted(List<ShoppingCartProductSingleVo> values);

        /**
         * Called with whether the edit selection is non-empty, or with a toggle's new state.
         */
        void onEditSelect(boolean isCanEidt);

        /**
         * Called from a section header's add-on link with the header's native_product_type.
         */
        void onTypePriceAdd(int liptype, ShoppingCartProductSingleVo data);

        /**
         * Called on long press of a product row, with its position.
         */
        void onProductLongClick(ShoppingCartProductSingleVo data, int dataPosition);

        /**
         * Called after the VIP toggle stores its new value.
         */
        void onVipPriceUsed(boolean isUseVipPrice);
    }

    /**
     * 购物车参数
     */
    public static class ShoppingCartObject {
        /**
         * VIP flags read while binding prices: 0 means off, and isOpenLeVip 1 picks the other
         * badge drawable.
         */
        public int isOpenVip = 0;
        public int isOpenLeVip = 0;
        public String haitao_total_money;
        public String self_total_money;
        public String sourceData; // 源数据
        public int native_shoppingcart_type = 1;
    }


    /**
     * Scans native_promotion_group_count rows, counted from the row at start, and keeps those
     * isProductSelect accepts. Example: start 4 with a count of 3 checks rows 4, 5 and 6. Rows go
     * in as ProductBaseVo, since the row type is one.
     */
    private List<ProductBaseVo> getProductsWithPromotion(int start) {
        List<ProductBaseVo> list = new ArrayList<>();

        for (int i = start; i < start + getItem(start).native_promotion_group_count; i++) {
            ShoppingCartProductSingleVo item = getItem(i);
            if (item != null && isProductSelect(item)) {
                //去凑单的商品列表
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 将选中的购物车商品转换为订单商品
     * @param selectList
     * @param iterator
     * @return
     */
    public static ArrayList<RefreshCartsInfo> parserShoppingCartListToOrderList(List<ShoppingCartProductSingleVo> selectList, CartListIterator iterator) {
        // Keeps rows with is_check 1 plus every product_type 6 row. Each is converted with its
        // choose_promotion_id, adjusted by the iterator if one is given, then added. Output order
        // follows selectList, and a null iterator is allowed.
        ArrayList<RefreshCartsInfo> refreshCartsInfos = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            ShoppingCartProductSingleVo singleVo = selectList.get(i);
            if (singleVo.is_check == PRODUCT_CHECKED_TRUE || singleVo.product_type == 6) {
                RefreshCartsInfo info = ProductTransform.toProduct(singleVo, singleVo.choose_promotion_id);
                if (iterator != null) {
                    iterator.onIterator(info, singleVo);
                }
                refreshCartsInfos.add(info);
            }

        }
        return refreshCartsInfos;
    }

    /**
     * 提交今日商品MODEL
     *
     * @return
     */
    public static List<RefreshCartsInfo> getSelectProductList(int selectType, ShoppingCartAdapterOperation handler) {
        // Includes gift rows in the selection.
        return getSelectProductList(selectType, true, handler);
    }

    /**
     * 提交商品Model
     *
     * @return
     */
    public static List<RefreshCartsInfo> getSelectProductList(final int selectType, boolean isIncludeGift, ShoppingCartAdapterOperation handler) {
        // The handler's getSelectItem may write is_check on gift rows before conversion.
        List<ShoppingCartProductSingleVo> selectItem = handler.getSelectItem(isIncludeGift);
        //商品参数获取
        return parserShoppingCartListToOrderList(selectItem, new CartListIterator() {
            @Override
            public void onIterator(RefreshCartsInfo info, ShoppingCartProductSingleVo data) {
                // For product_type 0 rows, qty is clamped to stock: sale_quantity when selectType
                // is 1, shop_quantity otherwise. Example: qty 5, shop_quantity 2, selectType 2
                // gives qty 2. Every line's stock is then set from the same choice.
                if (data.product_type == 0) {
                    if (selectType == 1) {
                        //如果是今日达的商品则 识别 总库存
                        if (info.qty > data.sale_quantity) {
                            info.qty = data.sale_quantity;
                        }
                    } else {
                        //其他商品则 识别 门店库存
                        if (info.qty > data.shop_quantity) {
                            info.qty = data.shop_quantity;
                        }
                    }
                }
                if (selectType == 1) {
                    info.stock = data.sale_quantity;
                } else {
                    info.stock = data.shop_quantity;
                }
            }
        });
    }
}
