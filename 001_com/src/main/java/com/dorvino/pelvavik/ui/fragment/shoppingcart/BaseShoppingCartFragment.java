/*
 * Drives a shopping-cart screen: it builds a list with a header, a select-all checkbox and
 * edit/submit bars, and fills them from cart data that arrives through onShoppingCartDataChanged.
 * Row events from the adapter reach the nested ShoppingCartStatusChangedListener, which sends
 * sync, delete or promotion requests and then pulls fresh data. When the downloaded promotion
 * engine is enabled, edits are priced locally and pile up as a pending sync request.
 * syncEngineData2Sever flushes that request on pause, on leaving the tab, before a refresh and
 * before an order, passing an action string that onShoppingCartAction dispatches on.
 * checkoutTypeAndSubmitOrder splits the selection by group and routes it to stock checks, store
 * pickup, or express or cross-border order screens. Subclasses supply the adapter and the cart
 * type.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.SubmitOrderExtVo;
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest;
import com.dorvino.pelvavik.model.response.CartRebateSkuNewDataResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.freightdetail.FreightDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.DiscountDetailAdapter;
import com.dorvino.pelvavik.ui.fragment.product.ProductListDialogFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartStockHelper;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartVipDialog;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.speedUp.ShoppingCartNativeEngine;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.LeAppBuildController;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.interfaces.TabHostFragmentLifeCallback;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.ClickUtils;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.PriceInfoVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionExtVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;
import com.pelvavik.library.le_library.model.request.ExchangeProductRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartProductSyncRequest;
import com.pelvavik.library.le_library.model.response.ExchangeProductResponse;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.OrderService;
import com.pelvavik.library.le_library.service.ProductServiceImpl;
import com.pelvavik.library.le_library.service.StoreService;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.service.WebViewService;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseShoppingCartFragment extends BaseFragment implements View.OnClickListener, IShoppingCartDataHandler, ShoppingCartOperation.ShoppingCartOperationHandler, TabHostFragmentLifeCallback, ShoppingCartNativeEngine.ShoppingCartEngineHandler {
    public static final int SHOPPING_CART_MAX_COUNT = 99;
    /**
     * Created in initData by the subclass's getShoppingCartAdapter(). It holds the grouped rows,
     * the selection, the VIP-price state and the raw source data that the local engine and
     * onTypePriceAdd read back. Most methods dereference it without a null check, so they assume
     * initData has run.
     */
    protected BaseShoppingCartGroupAdapter mAdapter;
    /**
     * Looked up in initData. It is only touched through setButtonFavorite, which tolerates a null
     * lookup.
     */
    private Button mAddFavoriteButton;
    /**
     * Inflated and added as the list header in initData. onLazyOnResume treats null here as
     * "initData has not run yet" and calls it first.
     */
    protected View mHeadView;
    /**
     * Refreshed from pelvavik_flash each time the cart body has product groups. It is handed to
     * the store-selection dialog in requestStoreList.
     */
    protected FlashInfo mOrderFlash;
    /**
     * Built in initShoppingCartPopWindow. Tapping its content dismisses it if it is showing.
     */
    private PopupWindow mPopupWindow;
    /**
     * Its click is handled in onClick, which applies its checked state to every row. Its enabled
     * and checked state is set by the listener's onShoppingCartAllCheckedChanged.
     */
    private CheckBox mSelectAllCheckBox;
    protected ListView mShoppingCartListView;
    protected View mTopViewInfoView;
    /**
     * Created in initData and null before then, which is why syncEngineData2Sever checks for null.
     * When enabled, it prices edits locally and keeps a pending server sync in
     * getSyncOperationRequest(). That request must be flushed or cleared before a fresh fetch or
     * an order submission.
     */
    protected ShoppingCartNativeEngine nativeEngine;
    /**
     * Drives the small price-progress indicator, separate from the dialog HUB. It is bound to the
     * pb_price view when the layout has one, otherwise to the activity. onShoppingCartDataChanged
     * and the default branch of onShoppingCartAction dismiss it.
     */
    protected ShoppingCartCustomUiHandler shoppingCartCustomUiHandler;
    /**
     * Issues a message id per message type and remembers the latest one per type.
     * onShoppingCartDataChanged drops any response whose id is no longer the latest. It also runs
     * postDelayTask for deferred syncs.
     */
    protected ShoppingCartTaskEngine shoppingCartTaskEngine;
    /**
     * Optional hook for the host. Every use in this class checks it for null first.
     */
    public ShoppingCartUiHandler shoppingCartUiHandler;
    /**
     * Passed to every sync operation. When it carries a shop id, that id is used for exchange and
     * gift deletion; otherwise those calls send -1.
     */
    protected SubmitOrderExtVo submitOrderExVo;
    /**
     * Copied into the adapter in initData. setIsOnActivity must therefore run before onLazyCreate
     * for the adapter to see it.
     */
    protected boolean isOnActivity = false;

    /**
     * Optional callbacks a host can set through shoppingCartUiHandler to observe selection and
     * rewrite the self-operated group.
     */
    public interface ShoppingCartUiHandler {
        /**
         * Receives the adapter's selected-row count after the select-all checkbox state has been
         * recomputed.
         */
        void onShoppingCartCheckedChanged(int n);

        /**
         * Gets the rows of the PRODUCT_TYPE_SELF group before they go into the adapter, and its
         * return value is what gets stored. When the cart is empty it is called with an empty list
         * and its result is ignored.
         */
        List<ShoppingCartProductSingleVo> onShoppingCartDataUpdate(List<ShoppingCartProductSingleVo> list);

        void onShoppingCartListPull();
    }

    /**
     * Static adapter listener that holds the fragment and turns row events into requests. Most
     * handlers show a progress indicator, send a request and, on success, call
     * pullShoppingCartData(false) so the list is rebuilt from server data.
     */
    public static class ShoppingCartStatusChangedListener implements BaseShoppingCartGroupAdapter.ShoppingCartStatusChangedListener {
        private BaseShoppingCartFragment shoppingCartFragment;

        public ShoppingCartStatusChangedListener(BaseShoppingCartFragment shoppingCartFragment) {
            this.shoppingCartFragment = shoppingCartFragment;
        }

        /**
         * Deletes an exchange (type 6) row. position minus native_promotion_group_index is taken
         * as the group's head row. For example, a row at position 7 with group index 2 reads item
         * 5, whose promotionInfoVo supplies the promotion id when the row has no
         * zsz_promotion_info of its own.
         */
        private void deleteExchangeProduct(ShoppingCartProductSingleVo vo, int position, ShoppingCartOperation operation) {
            // Progress is shown before the request is built, not in onHttpRequestBegin, and is
            // dismissed in onHttpRequestComplete whatever the outcome.
            this.shoppingCartFragment.getDialogHUB().showTransparentProgress();
            ShoppingCartProductSingleVo product = this.shoppingCartFragment.mAdapter.getItem(position - vo.native_promotion_group_index);
            
            int promotionId = vo.zsz_promotion_info != null ? vo.zsz_promotion_info.promotion_id : product.promotionInfoVo.promotion_id;
            SubmitOrderExtVo submitOrderExVo = this.shoppingCartFragment.submitOrderExVo;

            // The shop id is -1 unless submitOrderExVo exists and carries a shop id. A failed
            // request leaves the list as it is, with no refresh.
            operation.deletePromotionExchangeProduct(getContext(), promotionId, vo.sku, submitOrderExVo != null && submitOrderExVo.getShop_id() != null ? this.shoppingCartFragment.submitOrderExVo.getShop_id().intValue() : -1, new LeRequestListener() {
                @Override
                public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    super.onHttpRequestComplete(businessCode, httpContext);
                    shoppingCartFragment.getDialogHUB().dismiss();
                }

                @Override
                public void onRequestSuccess(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    // A successful delete changes the promotion group on the server, so the full
                    // cart is fetched again instead of editing rows in place.
                    shoppingCartFragment.pullShoppingCartData(false);
                }

                @Override
                public void onRequestFailed(@NonNull String businessCode, @NonNull HttpContext httpContext) {

                }
            });
        }

        @SensorsDataInstrumented
        private void deletePromotionGift(ShoppingCartProductSingleVo promotionChoose, DialogInterface dialogInterface, int which) {
            SubmitOrderExtVo submitOrderExVo = this.shoppingCartFragment.submitOrderExVo;
            // Same rule as in deleteExchangeProduct: -1 unless submitOrderExVo has a shop id.
            int shop_id = submitOrderExVo != null && submitOrderExVo.getShop_id() != null ? this.shoppingCartFragment.submitOrderExVo.getShop_id().intValue() : -1;
            ShoppingCartOperation shoppingCartOperation = ShoppingCartOperation.getShoppingCartOperation(getContext(), this.shoppingCartFragment.getShoppingCartType());
            FragmentActivity activity = this.shoppingCartFragment.getActivity();
            int promotionId = promotionChoose.choose_promotion_id;
            String sku = promotionChoose.sku;

            shoppingCartOperation.deletePromotionExchangeProduct(activity, promotionId, sku, shop_id, new LeRequestListener() {
                @Override
                public void onHttpRequestBegin(@NonNull String businessCode) {
                    super.onHttpRequestBegin(businessCode);
                    shoppingCartFragment.getDialogHUB().showTransparentProgress();
                }

                @Override
                public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    super.onHttpRequestComplete(businessCode, httpContext);
                    shoppingCartFragment.getDialogHUB().dismiss();
                }

                @Override
                public void onRequestSuccess(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    shoppingCartFragment.pullShoppingCartData(false);
                }

                @Override
                public void onRequestFailed(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                }
            });
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
        }

        /**
         * Divides the promotion's max_quantity by the first product's quantity using integer
         * division. For example, a max of 10 with quantity 3 gives 3. An empty list or a
         * non-positive first quantity returns max_quantity unchanged, which also avoids a division
         * by zero.
         */
        private int getMaxSelectQuantity(ArrayList<ProductBaseVo> products, PromotionExtVo promotionExtVo) {
            if (products.size() <= 0 || products.get(0).quantity <= 0) {
                return promotionExtVo.max_quantity;
            }
            return promotionExtVo.max_quantity / products.get(0).quantity;
        }

        /**
         * Fetches the gifts a coupon can be exchanged for and shows them in a
         * ProductListDialogFragment. When the user checks one there, the cart is requested again.
         */
        private void requestExchangeList(CouponsDetail couponsDetail, String sku) {
            ExchangeProductRequest exchangeProductRequest = new ExchangeProductRequest();
            exchangeProductRequest.promotion_id = couponsDetail.promotion_id;

            // Posts only the coupon's promotion_id to the coupons/getGiftsByCoupons endpoint.
            // Progress is shown on begin and dismissed on completion before the result is
            // inspected.
            new LeHttpHelper(getContext()).post(UrlProvider.getB2cUrl("coupons/getGiftsByCoupons"), exchangeProductRequest, ExchangeProductResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestBegin(@NonNull String businessCode) {
                    super.onHttpRequestBegin(businessCode);
                    shoppingCartFragment.getDialogHUB().showTransparentProgress();
                }

                @Override
                public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    super.onHttpRequestComplete(businessCode, httpContext);
                    shoppingCartFragment.getDialogHUB().dismiss();
                    ExchangeProductResponse exchangeProductResponse = (ExchangeProductResponse) httpContext.getResponseObject();
                    // Any code other than CODE_OK ends here without a dialog. The progress HUB has
                    // already been dismissed.
                    if (httpContext.code != LeConstant.CODE.CODE_OK) {
                        return;
                    }
                    ProductListDialogFragment productListDialogFragment = new ProductListDialogFragment();
                    productListDialogFragment.setCouponCheckedCallback(new ProductListDialogFragment.CouponCheckedCallback() {
                        @Override
                        public void onUserChecked() {
                            shoppingCartFragment.requestShoppingCartData();
                        }
                    });

                    // Every offered product has its native_exchange_price set to "0" before
                    // display.
                    Iterator<ProductBaseVo> it = exchangeProductResponse.products.iterator();
                    while (it.hasNext()) {
                        it.next().native_exchange_price = "0";
                    }
                    // The copy is an ArrayList because Bundle.putParcelableArrayList accepts only
                    // that type.
                    ArrayList<ProductBaseVo> productList = new ArrayList<>(exchangeProductResponse.products);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("INTENT_COUPON_DETAIL", couponsDetail);
                    bundle.putSerializable("INTENT_SELECTED_SKU", sku);
                    bundle.putParcelableArrayList("INTENT_PRODUCT_LIST", productList);
                    productListDialogFragment.setArguments(bundle);
                    // Uses the activity's support fragment manager with the tag "exchange_list".
                    // It therefore needs the fragment to still be attached to an activity.
                    productListDialogFragment.show(shoppingCartFragment.getActivity().getSupportFragmentManager(), "exchange_list");
                }
            });
        }

        /**
         * Delegates to the fragment, so it returns null once the fragment is detached.
         */
        public Context getContext() {
            return this.shoppingCartFragment.getContext();
        }

        @Override
        public void onEditSelect(boolean isCanEdit) {
            this.shoppingCartFragment.setButtonFavorite(isCanEdit);
            FeedbackOperation.Companion.getInstance().free();
        }

        @Override
        public void onExchangeCouponEditClick(CouponsDetail couponsDetail, String sku) {
            requestExchangeList(couponsDetail, sku);
        }

        @Override
        public void onProductGiftEdit(ShoppingCartPromotionInfoVo shoppingCartPromotionInfoVo, List<ProductBaseVo> promotionProductVos, String sku) {
            PromotionInfoVo promotionInfoVo = shoppingCartPromotionInfoVo.transform();
            if (promotionInfoVo.promotion_info_ext == null) {
                promotionInfoVo.promotion_info_ext = new PromotionExtVo();
            }

            promotionInfoVo.promotion_info_ext.promotion_product_list = promotionProductVos;

            BaseService.get(ProductServiceImpl.class).searchProductByPromotion(this.shoppingCartFragment.getContext(), "促销活动", promotionInfoVo, shoppingCartFragment.getShoppingCartType(), true, "购物车促销", "购物车促销");
        }

        @Override
        public void onProductItemChanged(int position) {
            FeedbackOperation.Companion.getInstance().free();
            this.shoppingCartFragment.shoppingCartCustomUiHandler.showPriceProgress();
            this.shoppingCartFragment.syncShoppingCartData(this.shoppingCartFragment.mAdapter.getItem(position), 0);
        }

        @Override
        public void onProductItemChecked(int position) {
            this.shoppingCartFragment.shoppingCartCustomUiHandler.showPriceProgress();

            ShoppingCartProductSingleVo product = this.shoppingCartFragment.mAdapter.getItem(position);
            ArrayList arrayList = new ArrayList();
            arrayList.add(product);

            ShoppingCartOperation shoppingCartOperation = this.shoppingCartFragment.getShoppingCartOperation();
            // The first constructor flag is false here. onProductListDeleted passes true for the
            // same argument.
            ShoppingCartOperation.ShoppingCartSyncObject shoppingCartSyncObject = new ShoppingCartOperation.ShoppingCartSyncObject(false, this.shoppingCartFragment.mAdapter.isUseVipPrice(), arrayList);
            shoppingCartSyncObject.messageId = this.shoppingCartFragment.shoppingCartTaskEngine.createAndPutMessageQueue("MESSAGE_TYPE_CHECKED");

            shoppingCartOperation.syncShoppingCartOperation(this.shoppingCartFragment.getActivity(), this.shoppingCartFragment.submitOrderExVo, shoppingCartSyncObject, this.shoppingCartFragment);

        }

        @Override
        public void onProductListChanged(String action, List<ShoppingCartProductSingleVo> values) {
            this.shoppingCartFragment.getDialogHUB().showTransparentProgress();
            this.shoppingCartFragment.syncShoppingCartData(action, values);
        }

        @Override
        public void onProductListDeleted(List<ShoppingCartProductSingleVo> list) {
            this.shoppingCartFragment.getDialogHUB().showTransparentProgress();

            ShoppingCartOperation.ShoppingCartSyncObject shoppingCartSyncObject = new ShoppingCartOperation.ShoppingCartSyncObject(true, this.shoppingCartFragment.mAdapter.isUseVipPrice(), list);
            ShoppingCartOperation shoppingCartOperation = this.shoppingCartFragment.getShoppingCartOperation();

            FragmentActivity activity = this.shoppingCartFragment.getActivity();
            shoppingCartOperation.syncShoppingCartOperation(activity, this.shoppingCartFragment.submitOrderExVo, shoppingCartSyncObject, this.shoppingCartFragment);
        }

        @Override
        public void onProductLongClick(ShoppingCartProductSingleVo vo, final int position) {
            Fragment fragment = this.shoppingCartFragment;
            // A long press can arrive while the fragment is detached or its activity is finishing,
            // and the dialogs below need a live activity.
            if (fragment == null || fragment.getActivity() == null || this.shoppingCartFragment.getActivity().isFinishing()) {
                return;
            }
            // The final copy lets the anonymous listeners and the lambda below capture the row.
            final ShoppingCartProductSingleVo product = vo;
            if (product.product_type == 6) {

                ShoppingCartDialogBuilder.buildDeleteExchangeProduct(getContext(), this.shoppingCartFragment.getShoppingCartType(), new ShoppingCartDialogBuilder.ShoppingCartExchangeProductListener() {
                    @Override
                    public void onExchangeDelete(@NonNull ShoppingCartOperation operation) {
                        ShoppingCartStatusChangedListener.this.deleteExchangeProduct(product, position, operation);
                    }
                });
            } else if (product.product_type == 0 && this.shoppingCartFragment.getShoppingCartType() == 5) {
                AlertDialog.Builder buildAlertDialog = DialogBuilder.buildAlertDialog(this.shoppingCartFragment.getActivity(), "是否删除商品", null);
                buildAlertDialog.setNegativeButton("否", null);
                buildAlertDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        String b2cUrl = UrlProvider.getB2cUrl("webStoreShoppingcart/synShoppingCart");
                        ShoppingCartProductSyncRequest shoppingCartProductSyncRequest = new ShoppingCartProductSyncRequest();
                        // The request names the cart by the id that ShoppingCartProvider returns
                        // for this cart type. shop_id is set only when the stored shop has an id;
                        // otherwise it keeps the request's default.
                        shoppingCartProductSyncRequest.cart_id = ShoppingCartOperation.ShoppingCartProvider.getCartId(shoppingCartFragment.getActivity(), shoppingCartFragment.getShoppingCartType());
                        StoreOperation storeOper = StoreOperation.INSTANCE;
                        QrShopVo shop = storeOper.getShop(shoppingCartFragment.getActivity());
                        if (shop != null && shop.getShop_id() != null) {
                            shoppingCartProductSyncRequest.shop_id = shop.getShop_id();
                        }
                        shoppingCartProductSyncRequest.sku = product.sku;
                        shoppingCartProductSyncRequest.source = 3;
                        shoppingCartProductSyncRequest.hander_type = 2;
                        // Quantity 0 with hander_type 2 and source 3 asks the synShoppingCart
                        // endpoint to drop this sku. On success the whole cart is pulled again.
                        shoppingCartProductSyncRequest.quantity = 0;
                        new LeHttpHelper(shoppingCartFragment.getActivity()).doPost(b2cUrl, shoppingCartProductSyncRequest, ShoppingCartGetAllDataResponse.class, new LeRequestListener() {
                            @Override
                            public void onHttpRequestBegin(@NonNull String businessCode) {
                                super.onHttpRequestBegin(businessCode);
                                shoppingCartFragment.getDialogHUB().showTransparentProgress();
                            }

                            @Override
                            public void onRequestSuccess(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                                shoppingCartFragment.pullShoppingCartData(false);
                            }

                            @Override
                            public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                                super.onHttpRequestComplete(businessCode, httpContext);
                                shoppingCartFragment.getDialogHUB().dismiss();
                            }

                            @Override
                            public void onRequestFailed(@NonNull String businessCode, @NonNull HttpContext httpContext) {

                            }
                        });
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                });
                buildAlertDialog.show();
            } else {
                int productType = product.product_type;
                if (productType == 1 && this.shoppingCartFragment.getShoppingCartType() == 5) {
                    AlertDialog.Builder buildAlertDialog2 = DialogBuilder.buildAlertDialog(this.shoppingCartFragment.getActivity(), "是否删除赠品", null);
                    buildAlertDialog2.setNegativeButton("否", null);
                    // The lambda defers to deletePromotionGift, which also records the dialog
                    // click.
                    buildAlertDialog2.setPositiveButton("删除", (dialogInterface, which) -> deletePromotionGift(product, dialogInterface, which));
                    buildAlertDialog2.show();
                }
            }
        }

        @Override
        public void onPromotionPriceAdd(ShoppingCartPromotionInfoVo vo, List<ProductBaseVo> promotionProductList, String sku) {

            ShoppingCartPromotionInfoVo promotionInfoVo = vo;
            if (TextUtils.isEmpty(promotionInfoVo.forward_link)) {
                PromotionInfoVo promotionInfo = promotionInfoVo.transform();

                // The ext object must exist before door_val and the product list are written into
                // it.
                if (promotionInfo.promotion_info_ext == null) {
                    promotionInfo.promotion_info_ext = new PromotionExtVo();
                }
                // A native_is_zsx promotion takes its threshold from the cart promotion's
                // door_val. Other promotions use the ext's own max_quantity as the threshold.
                if (promotionInfo.native_is_zsx) {
                    promotionInfo.promotion_info_ext.door_val = promotionInfoVo.door_val;
                } else {

                    promotionInfo.promotion_info_ext.door_val = promotionInfo.promotion_info_ext.max_quantity;
                }

                promotionInfo.promotion_info_ext.promotion_product_list = promotionProductList;


                // Passes getShoppingFrom(), which returns the subclass's setShoppingCartType()
                // value, as the cart type for the search.
                BaseService.get(ProductServiceImpl.class).searchProductByPromotion(getContext(), "促销活动", promotionInfo, shoppingCartFragment.getShoppingFrom(), true, "购物车促销", "购物车促销");
            } else {
                BaseService.get(WebViewService.class).getService().startWebView(getContext(), promotionInfoVo.forward_link);
            }
        }

        @Override
        public void onPromotionSelect(String sku, PromotionInfoVo promotionInfoVo) {
            this.shoppingCartFragment.getDialogHUB().showTransparentProgress();

            LeRequestListener requestListener = new LeRequestListener() {
                @Override
                public void onRequestFailed(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    shoppingCartFragment.getDialogHUB().dismiss();
                }

                @Override
                public void onRequestSuccess(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                    shoppingCartFragment.pullShoppingCartData(false);
                }
            };
            // Cart type 5 goes through the type-4 operation and adds the stored shop's id, which
            // stays -1 when there is no shop or it has no id. Other types use their own operation
            // without a shop id.
            if (shoppingCartFragment.setShoppingCartType() == 5) {
                QrShopVo shop = StoreOperation.INSTANCE.getShop(shoppingCartFragment.getActivity());
                int shop_id = -1;
                if (shop != null) {

                    if (shop.getShop_id() != null)
                        shop_id = shop.getShop_id();
                }
                ShoppingCartOperation.getShoppingCartOperation(getContext(), 4).updateProductPromotion(this.shoppingCartFragment.getContext(), sku, promotionInfoVo.promotion_id, shop_id, requestListener);
            } else {
                ShoppingCartOperation.getShoppingCartOperation(getContext(), shoppingCartFragment.getShoppingCartType()).updateProductPromotion(this.shoppingCartFragment.getContext(), sku, promotionInfoVo.promotion_id, requestListener);
            }
        }

        @Override
        public void onShoppingCartAllCheckedChanged(boolean isAllChecked) {
            Iterator<ShoppingCartProductSingleVo> it = this.shoppingCartFragment.mAdapter.getData().iterator();
            boolean hasSelectableRow = false;
            // Stops at the first row with status 0; scanning further cannot change the result.
            while (true) {
                if (it.hasNext()) {
                    if (it.next().product_status == 0) {
                        hasSelectableRow = true;
                        break;
                    }
                } else {
                    break;
                }
            }

            this.shoppingCartFragment.mSelectAllCheckBox.setEnabled(hasSelectableRow);
            if (hasSelectableRow) {
                this.shoppingCartFragment.mSelectAllCheckBox.setChecked(isAllChecked);
            }

            BaseShoppingCartFragment fragment = this.shoppingCartFragment;
            ShoppingCartUiHandler uiHandler = fragment.shoppingCartUiHandler;
            if (uiHandler != null) {
                uiHandler.onShoppingCartCheckedChanged(fragment.mAdapter.getSelectCount());
            }
        }

        @Override
        public void onSyncProductListChanged(String action, List<ShoppingCartProductSingleVo> productSingleVos) {

            this.shoppingCartFragment.shoppingCartTaskEngine.postDelayTask(new Runnable() {
                @Override
                public void run() {
                    shoppingCartFragment.shoppingCartCustomUiHandler.showPriceProgress();
                    shoppingCartFragment.syncShoppingCartData(action, productSingleVos);
                }
            });
        }

        @Override
        public void onTypePriceAdd(int productType, ShoppingCartProductSingleVo shoppingCartProductSingleVo) {

            ShoppingCartGetAllDataResponse.ShoppingCartBody shoppingCartBody = GsonHelper.build().fromJson(this.shoppingCartFragment.mAdapter.getSourceData(), ShoppingCartGetAllDataResponse.ShoppingCartBody.class);

            FreightDetailActivity.push(getContext(), productType, this.shoppingCartFragment.getShoppingCartType(), ObjectUtils.getBoolean(this.shoppingCartFragment.mAdapter.isUseVipPrice()), ShoppingCartOperation.parserFreightList(shoppingCartBody));

        }

        @Override
        public void onVipPriceUsed(boolean isUseVipPrice) {
            FeedbackOperation.Companion.getInstance().free();
            this.shoppingCartFragment.getDialogHUB().showTransparentProgress();
            this.shoppingCartFragment.pullShoppingCartData(false);
        }
    }

    /**
     * Decides whether the selection can go to store pickup. selfList rows with product_from 2
     * count as supplier-shipped. If there are none, and there are no sea or pop rows, the store
     * list is requested. Otherwise a dialog offers to drop those rows and continue with pickup, or
     * to switch to delivery.
     */
    public void checkThirdAndSeaProduct(final List<ShoppingCartProductSingleVo> selfList, final List<ShoppingCartProductSingleVo> seaList, final List<ShoppingCartProductSingleVo> popList) {
        ArrayList popSourcedList = new ArrayList();
        for (ShoppingCartProductSingleVo singleVo : selfList) {
            if (singleVo.product_from == 2) {
                popSourcedList.add(singleVo);
            }
        }
        if (seaList.size() <= 0 && popSourcedList.size() <= 0 && popList.size() <= 0) {
            // With no pending engine changes, the store list can be fetched at once. Otherwise the
            // changes are flushed first with the O2O action, whose handler in onShoppingCartAction
            // clears them and then calls requestStoreList.
            if (!this.nativeEngine.isEngineEnable() || this.nativeEngine.getSyncOperationRequest() == null) {
            requestStoreList();
            }
        else {
                getDialogHUB().showTransparentProgress();
                syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_O2O_ORDER");
            }
        }
        else {
            DialogViewHelper.DialogViewBuilder dialogViewBuilder = new DialogViewHelper.DialogViewBuilder();
            dialogViewBuilder.setMessage("海淘及供应商发货的商品在门店无货，继续选择自提，相关商品将不计入订单内，是否继续？");
            dialogViewBuilder.setHideCloseBtn(true);
            dialogViewBuilder.setOkBtn("继续自提");
            dialogViewBuilder.setMarginLeft(ViewUtil.dip2px(getActivity(), 40.0f));
            dialogViewBuilder.setMarginRight(ViewUtil.dip2px(getActivity(), 40.0f));
            dialogViewBuilder.setOkListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Continuing with pickup unchecks every sea, supplier-shipped and pop row. The
                    // rows selectList returns are passed to notifyAdapterItemChanged with the
                    // action "action_submit_o2o".
                    List<ShoppingCartProductSingleVo> uncheckList = new ArrayList();
                    uncheckList.addAll(seaList);
                    uncheckList.addAll(popSourcedList);
                    uncheckList.addAll(popList);
                    mAdapter.notifyAdapterItemChanged(mAdapter.selectList(uncheckList, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE), "action_submit_o2o");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialogViewBuilder.setNoBtn("选择配送");
            dialogViewBuilder.setNoListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Choosing delivery restarts submission with sale type 1, which goes to
                    // submitExpressOrder.
                    BaseShoppingCartFragment.this.checkoutTypeAndSubmitOrder(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            DialogViewHelper.buildLeDialog(getActivity(), dialogViewBuilder);
        }
    }

    /**
     * Shorthand that does not ignore gift stock.
     */
    public void checkoutTypeAndSubmitOrder(int saleType) {
        checkoutTypeAndSubmitOrder(saleType, false);
    }

    protected abstract BaseShoppingCartGroupAdapter getShoppingCartAdapter();

    /**
     * Looked up on every call from the current context and getShoppingCartType(), so an overridden
     * type picks its own operation.
     */
    protected ShoppingCartOperation getShoppingCartOperation() {
        return ShoppingCartOperation.getShoppingCartOperation(getContext(), getShoppingCartType());
    }

    /**
     * Delegates to the subclass's setShoppingCartType(), which is a different hook from
     * getShoppingCartType().
     */
    public int getShoppingFrom() {
        return setShoppingCartType();
    }

    /**
     * Default cart type 1, which subclasses may override. Types 3 and 5 switch on extra paths in
     * onProductLongClick, onPromotionSelect and onShoppingCartDataChanged.
     */
    protected int getShoppingCartType() {
        return 1;
    }

    public IShoppingCartDataHandler getShoppingCartDataHandlerImpl() {
        return this;
    }

    /**
     * Wires up the screen. It reads views from the fragment layout and needs a live activity. It
     * is called from onLazyCreate, and from onLazyOnResume when the header is still missing.
     */
    protected void initData() {
        this.mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_shoppingcart_top_layout, null);
        final TextView expressTipView = (TextView) this.mHeadView.findViewById(R.id.tv_express_tip);
        final LinearLayout expressTipLayout = (LinearLayout) this.mHeadView.findViewById(R.id.ll_express_tip_layout);
        // The logistics tip is hidden when the setting text is empty or the cart type is 3.
        // Otherwise it is shown only when logistics_reminder_position contains "1".
        if (TextUtils.isEmpty(LeSettingInfo.get().setting.logistics_reminder) || setShoppingCartType() == 3) {
            expressTipLayout.setVisibility(View.GONE);
        } else {

            if (LeSettingInfo.get().setting.logistics_reminder_position != null && LeSettingInfo.get().setting.logistics_reminder_position.contains("1")) {
                expressTipLayout.setVisibility(View.VISIBLE);
                expressTipView.setText(LeSettingInfo.get().setting.logistics_reminder);
            } else {
                expressTipLayout.setVisibility(View.GONE);
            }
        }
        // The close icon only hides the tip for this header instance. Nothing is stored, so a new
        // header shows it again.
        this.mHeadView.findViewById(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                expressTipLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.mAddFavoriteButton = (Button) findViewById(R.id.button_edit_add_favirate);
        ImageView headerImageView = (ImageView) this.mHeadView.findViewById(R.id.imageview_header);
        this.mShoppingCartListView = (ListView) findViewById(R.id.listview_shoppingcart);
        // The header is added before setAdapter, because on platform versions before KitKat
        // ListView requires headers to be added before an adapter is set.
        this.mShoppingCartListView.addHeaderView(this.mHeadView);
        ViewUtil.setViewVisibility(View.GONE, headerImageView);
        this.mAdapter = getShoppingCartAdapter();
        // The adapter takes the flag at creation, so later calls to setIsOnActivity do not reach
        // it.
        this.mAdapter.isOnActivity = this.isOnActivity;
        this.mShoppingCartListView.setAdapter(this.mAdapter);
        this.mSelectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
        this.mSelectAllCheckBox.setOnClickListener(this);
        this.mAdapter.setOnCartStatusChangedListener(new ShoppingCartStatusChangedListener(this));
        this.shoppingCartCustomUiHandler = new ShoppingCartCustomUiHandler();
        // Binds the price indicator to the pb_price view when the layout has one, and otherwise to
        // the activity.
        if (findViewById(R.id.pb_price) != null) {
            this.shoppingCartCustomUiHandler.bind(findViewById(R.id.pb_price));
        } else {
            this.shoppingCartCustomUiHandler.bind(getActivity());
        }
        this.shoppingCartTaskEngine = new ShoppingCartTaskEngine();
        this.nativeEngine = new ShoppingCartNativeEngine();
        // The engine runs in a WebView created on the application context, not on the activity.
        this.nativeEngine.init(new WebView(getActivity().getApplicationContext()));
        this.nativeEngine.setEngineListener(new ShoppingCartNativeEngine.EngineListener() {
            @Override
            public void onError(@Nullable ShoppingCartNativeEngine.EngineOptions engineOptions, @NotNull String error) {
                FragmentActivity activity = BaseShoppingCartFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                BaseShoppingCartFragment.this.getDialogHUB().dismiss();
                if (engineOptions != null) {
                    if (engineOptions.getOperationRequest() != null) {
                        BaseShoppingCartFragment.this.getDialogHUB().showTransparentProgress();
                        List<ShoppingCartProductSyncRequest> list = engineOptions.getOperationRequest().hander_cart;
                        ShoppingCartOperation shoppingCartOperation = BaseShoppingCartFragment.this.getShoppingCartOperation();
                        shoppingCartOperation.syncDiffCartData2Server(activity, "action_none", mAdapter.isUseVipPrice(), list, BaseShoppingCartFragment.this);
                    }
                    if (!"RELEASE".equals(LeAppBuildController.getBuildMode())) {
                        ToastUtils.showMessageLong(activity, "[非正式环境提示]购物车引擎出错:" + error + "\n调试信息已保存在手机sd卡");
                    }
                }
            }

            @Override
            public void onExecute(@NotNull ShoppingCartGetAllDataResponse.ShoppingCartBody shoppingCartBody) {
                BaseShoppingCartFragment.this.onShoppingCartDataChanged(null, shoppingCartBody);
                BaseShoppingCartFragment.this.getShoppingCartOperation().notifyCartNumberChanged(BaseShoppingCartFragment.this.getActivity(), shoppingCartBody.cart_haitao_count + shoppingCartBody.cart_self_count);
            }
        });
        // The login button in the header and the top VIP icon both route to this fragment's
        // onClick.
        ViewHelper.get(getContext()).view(this.mHeadView.findViewById(R.id.button_cart_login)).listener(this);
        ViewHelper.get(getContext()).id(R.id.iv_top_vip_icon).listener(this);
    }

    /**
     * Prepares the exchange-tip popup at wrap-content size. Touches outside dismiss it, and so
     * does a tap on its content.
     */
    public void initShoppingCartPopWindow() {
        View exchangeTipView = getLayoutInflater().inflate(R.layout.view_shoppingcart_exchange_tip_layout, null);
        this.mPopupWindow = new PopupWindow(exchangeTipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setOutsideTouchable(true);
        exchangeTipView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initializeEngine(ShoppingCartGetAllDataResponse.PromotionEngine promotionEngine) {
        if (promotionEngine == null) {
            return;
        }
        this.nativeEngine.setEngineEnable(promotionEngine.is_enable == 1);
        this.nativeEngine.downloadEngineFile(getActivity(), promotionEngine, new ShoppingCartOperation.ShoppingCartEngineLoader() {
            @Override
            public void error(String msg) {
                nativeEngine.setEngineEnable(false);
                LogUtils.e("engine", "购物车本地加速引擎开启失败! 原因: " + msg);
            }

            @Override
            public void loaded(String url) {
                LogUtils.i("engine", "购物车本地加速引擎加载，引擎文件路径：" + url);
                nativeEngine.updateJs(url);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // Opens the VIP info page whose URL comes from the settings.
                WebViewActivity.pushBusUrl(getActivity(), LeSettingInfo.get().setting.le_vip_info_url);
                break;
            case R.id.button_cart_login:
                pushActivity(LoginActivity.class);
                break;
            case R.id.button_edit_add_favirate:
                // Adding to favorites needs a signed-in user. Otherwise the user service's login
                // flow starts and nothing is moved.
                if (!TokenOperation.isLogin(getActivity())) {
                    BaseService.get(UserService.class).getService().login(getActivity());
                    break;
                } else {
                    List<ShoppingCartProductSingleVo> selectItem = this.mAdapter.getSelectItem();
                    if (!selectItem.isEmpty()) {
                        // The selected rows are removed from the cart before the favorite request
                        // is sent, and are not restored if that request fails.
                        this.mAdapter.deleteProductList(selectItem);
                        AddMultiFavorRequest.Attention[] attentionArr = new AddMultiFavorRequest.Attention[selectItem.size()];
                        for (int i = 0; i < selectItem.size(); i++) {
                            ShoppingCartProductSingleVo shoppingCartProductSingleVo = selectItem.get(i);
                            attentionArr[i] = new AddMultiFavorRequest.Attention();
                            attentionArr[i].prod_amount = shoppingCartProductSingleVo.sale_price;
                            AddMultiFavorRequest.Attention attention = attentionArr[i];
                            Integer prodId = shoppingCartProductSingleVo.prod_id;
                            // Each selected row becomes an Attention entry with its sale_price and
                            // prod_id, where a null prod_id is sent as 0.
                            attention.prod_id = prodId == null ? 0 : prodId.intValue();
                        }
                        ProductAttentionOperation.addMultiFavorite(getActivity(), attentionArr, new ProductAttentionOperation.LeAttentionListener());
                        break;
                    } else {
                        ToastUtils.showMessage(getContext(), "亲，选择商品后才能移入收藏夹哦");
                        break;
                    }
                }
            case R.id.button_edit_delete:
                final List<ShoppingCartProductSingleVo> selectedItems = this.mAdapter.getSelectItem();
                if (selectedItems.isEmpty()) {
                    ToastUtils.showMessage(getActivity(), "没有选中任何商品");
                    break;
                } else {
                    // The confirmation shows the count; for example, three selected rows produce a
                    // message with 3. Only the positive button deletes them and disables the
                    // favorite button.
                    AlertDialog.Builder buildAlertDialog = DialogBuilder.buildAlertDialog(getActivity(), "", "是否确认删除这 " + selectedItems.size() + " 件商品？");
                    buildAlertDialog.setNegativeButton("取消", null);
                    buildAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            mAdapter.deleteProductList(selectedItems);
                            BaseShoppingCartFragment.this.setButtonFavorite(false);
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                        }
                    });
                    buildAlertDialog.show();
                    break;
                }
            case R.id.checkbox_select:
                int checkedState = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE;
                // The box has already toggled when the click arrives, so its new checked state is
                // applied to every row in the adapter.
                if (this.mSelectAllCheckBox.isChecked()) {
                    checkedState = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE;
                }
                BaseShoppingCartGroupAdapter baseShoppingCartGroupAdapter = this.mAdapter;
                baseShoppingCartGroupAdapter.setItemChecked(baseShoppingCartGroupAdapter.getData(), checkedState);
                break;
            case R.id.iv_top_vip_icon:
                // A fast repeat click is ignored so the cashback request is not sent twice.
                if (!ClickUtils.isFastClick()) {
                    requestVipCashback();
                    break;
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        getDialogHUB().showProgress();
        initShoppingCartPopWindow();
        initData();
        updateUi();
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        if (getActivity() == null) {
            return;
        }
        if (this.mHeadView == null) {
            initData();
        }
        // The head's 登录 row is for a signed-out shopper only.
        ViewUtil.setViewVisibility(TokenOperation.isLogin(getActivity()) ? View.GONE : View.VISIBLE, this.mHeadView.findViewById(R.id.view_login_tips));
        pullShoppingCartData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA");
    }

    @Override
    public void onShoppingCartAction(String shoppingCartAction) {
        switch (shoppingCartAction) {
            case "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT":
                this.nativeEngine.setSyncOperationRequest(null);
                submitExpressOrder(true, 0);
                return;
            case "ACTION_CLEAN_ENGINE_SYNC_DATA":
                this.nativeEngine.setSyncOperationRequest(null);
                return;
            case "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER":
                this.nativeEngine.setSyncOperationRequest(null);
                submitExpressOrder(false, 0);
                return;
            case "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_O2O_ORDER":
                //从订单界面选择了自提点过来，清除同步任务
                this.nativeEngine.setSyncOperationRequest(null);
                requestStoreList();
                return;
            default:
                getDialogHUB().dismiss();
                this.shoppingCartCustomUiHandler.dismissPriceProgress();
                return;
        }
    }

    @Override
    public void onShoppingCartDataChanged(@Nullable String messageId, @Nullable ShoppingCartGetAllDataResponse.ShoppingCartBody shoppingCartBody) {
        String messageType;
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(messageId)) {
            if (messageId.startsWith("MESSAGE_TYPE_COUNT_EDIT")) {
                messageType = "MESSAGE_TYPE_COUNT_EDIT";
            } else {
                messageType = messageId.startsWith("MESSAGE_TYPE_CHECKED") ? "MESSAGE_TYPE_CHECKED" : null;
            }
            LogUtils.i("shoppingcart", "开始验证消息id: " + messageId);
            if (!this.shoppingCartTaskEngine.isMessageIdValid(messageType, messageId)) {
                LogUtils.i("shoppingcart", "验证失败，正确消息为： " + this.shoppingCartTaskEngine.getMessageIdByType(messageType));
                return;
            }
            LogUtils.i("shoppingcart", "验证通过，更新ui");
        } else {
            messageType = null;
        }
        // messageType is null when no id came with the data, or when the prefix matched neither
        // type.
        this.shoppingCartTaskEngine.removeMessageIdFromType(messageType);
        View bottomView = findViewById(R.id.view_bottom);
        if (shoppingCartBody != null) {
            // Each body with data re-initializes the engine and becomes the adapter's source data,
            // which local pricing and the freight screen read later.
            initializeEngine(shoppingCartBody.promotion_engine);
            this.mAdapter.setSourceData(shoppingCartBody);
        }
        getDialogHUB().dismiss();
        this.shoppingCartCustomUiHandler.dismissPriceProgress();
        // Any non-empty product group list fills the screen. A null body or an empty group list
        // shows the empty layout instead.
        if (shoppingCartBody != null && shoppingCartBody.cart_product_type_list != null && !shoppingCartBody.cart_product_type_list.isEmpty()) {
            this.mOrderFlash = shoppingCartBody.pelvavik_flash;
            this.navigationController.hideRightButton(false);
            ViewUtil.setViewVisibility(View.VISIBLE, bottomView);
            this.mAdapter.resetVipPriceState(shoppingCartBody.is_need_vip);
            this.mAdapter.setUserVipPrice(shoppingCartBody.is_use_vip);
            this.mAdapter.setCompanyMessage(shoppingCartBody.company_sale_message);
            this.mAdapter.getShoppingCartData().isOpenVip = shoppingCartBody.is_open_vip;
            this.mAdapter.getShoppingCartData().isOpenLeVip = shoppingCartBody.is_open_le_vip;
            BaseShoppingCartGroupAdapter.ShoppingCartObject shoppingCartObject = this.mAdapter.shoppingCartObject;
            shoppingCartObject.haitao_total_money = shoppingCartBody.haitao_total_money;
            shoppingCartObject.self_total_money = shoppingCartBody.self_total_money;
            final TextView priceView = (TextView) findViewById(R.id.tv_price);
            final TextView discountPriceView = (TextView) findViewById(R.id.tv_discount_price);
            priceView.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(shoppingCartBody.total_money)));
            // The discount detail icon and click are enabled only when price_info exists and
            // show_price_detail is non-null and true. Any other value clears them.
            if (shoppingCartBody.price_info == null || shoppingCartBody.price_info.getShow_price_detail() == null ? false : shoppingCartBody.price_info.getShow_price_detail().booleanValue()) {
                discountPriceView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.public_tip_black), null, null, null);
                discountPriceView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        BaseShoppingCartFragment.this.showDiscountDialog(shoppingCartBody.price_info);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                discountPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                discountPriceView.setOnClickListener(null);
            }
            discountPriceView.setText(String.format("已优惠：%s", PriceUtils.getPrice(shoppingCartBody.coupon_money)));
            // The adapter is cleared before the groups are replayed, so rows from the previous
            // body do not remain.
            this.mAdapter.clearAdapter();
            ShoppingCartOperation.iteratorShoppingData(getShoppingFrom(), shoppingCartBody.cart_product_type_list, new ShoppingCartOperation.ShoppingCartIterator() {
                @Override
                public void onNextData(int groupId, List<ShoppingCartProductSingleVo> shoppingCartGroup) {
                    List<ShoppingCartProductSingleVo> groupData;
                    // In cart type 5 each row's pop_shop_id comes from the stored shop, or -1
                    // without one; the shop is read again for every row. In type 3 the body's
                    // nativeShopId is used when present.
                    if (BaseShoppingCartFragment.this.getShoppingCartType() == 5) {
                        for (ShoppingCartProductSingleVo shoppingCartProductSingleVo : shoppingCartGroup) {
                            StoreOperation storeOper = StoreOperation.INSTANCE;
                            QrShopVo shop = storeOper.getShop(BaseShoppingCartFragment.this.getActivity());
                            shoppingCartProductSingleVo.pop_shop_id = (shop == null || shop.getShop_id() == null) ? -1 : shop.getShop_id().intValue();
                        }
                    } else if (BaseShoppingCartFragment.this.getShoppingCartType() == 3 && shoppingCartBody.nativeShopId != null) {
                        for (ShoppingCartProductSingleVo shoppingCartProductSingleVo : shoppingCartGroup) {
                            shoppingCartProductSingleVo.pop_shop_id = shoppingCartBody.nativeShopId.intValue();
                        }
                    }
                    // Only the self-operated group goes through the host hook, and whatever list
                    // it returns is what the adapter stores.
                    if (shoppingCartUiHandler == null || groupId != BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF) {
                        groupData = shoppingCartGroup;
                    } else {
                        groupData = shoppingCartUiHandler.onShoppingCartDataUpdate(shoppingCartGroup);
                    }
                    mAdapter.putData(groupId, groupData);
                }
            });
        } else {
            this.navigationController.hideRightButton(true);
            ViewUtil.setViewVisibility(View.GONE, bottomView);
            this.mAdapter.clearAdapter();
            // The empty cart is shown as a single placeholder row of LAYOUT_TYPE_ITEM_EMPTY in
            // group 0. The edit button and the bottom bar are hidden.
            List<ShoppingCartProductSingleVo> arrayList = new ArrayList<>();
            ShoppingCartProductSingleVo singleVo = new ShoppingCartProductSingleVo();
            singleVo.native_data_type = BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_EMPTY;
            arrayList.add(singleVo);
            this.mAdapter.putData(0, arrayList);
            ShoppingCartUiHandler uiHandler = this.shoppingCartUiHandler;
            if (uiHandler != null) {
                uiHandler.onShoppingCartDataUpdate(new ArrayList());
            }
        }
        // Runs on both paths, so the select-all state matches the rows just loaded.
        this.mAdapter.checkIsAllSelect();
    }

    @Override
    public void onShoppingCartSyncComplete() {
        this.nativeEngine.setSyncOperationRequest(null);
    }

    @Override
    public void onShoppingCartSyncFailed(ShoppingCartGetAllDataResponse shoppingCartGetAllDataResponse) {
        if (getActivity() == null) {
            return;
        }
        ShoppingCartGetAllDataResponse.ShoppingCartBody body = shoppingCartGetAllDataResponse.body;
        if (body != null) {
            List<String> excludeSkus = body.exclude_skus;
            if (ObjectUtils.isNotNull(excludeSkus) && ObjectUtils.isNotNull(this.nativeEngine.getSyncOperationRequest())) {
                // drop pending sync requests for the skus the server rejected
                List<ShoppingCartProductSyncRequest> pendingRequests = this.nativeEngine.getSyncOperationRequest().hander_cart;
                // Every excluded sku removes every pending request with an equal sku, not just the
                // first match.
                for (String sku : excludeSkus) {
                    Iterator<ShoppingCartProductSyncRequest> it = pendingRequests.iterator();
                    while (it.hasNext()) {
                        if (it.next().sku.equals(sku)) {
                            it.remove();
                        }
                    }
                }
            }
        }
        requestShoppingCartData();
    }

    @Override
    public void onTabHostClicked() {
    }

    @Override
    public void onTabHostLeft() {
        syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA");
    }

    @Override
    public void pullShoppingCartData(boolean withCache) {
        if (withCache) {
            getShoppingCartOperation().syncGetCartAllDataWithCache(getActivity(), null, this.mAdapter.isUseVipPrice(), this);
        } else {
            FeedbackOperation.Companion.getInstance().free();
            requestShoppingCartData();
        }
    }

    protected void requestShoppingCartData() {
        // Does nothing before initData has created the adapter.
        if (this.mAdapter == null) {
            return;
        }
        ShoppingCartNativeEngine shoppingCartNativeEngine = this.nativeEngine;
        // While the engine holds unsent edits, a plain fetch would return server data that lacks
        // them. So the edits are flushed with the clean action instead of fetching.
        if (shoppingCartNativeEngine != null && shoppingCartNativeEngine.isEngineEnable() && this.nativeEngine.getSyncOperationRequest() != null) {
            getDialogHUB().showTransparentProgress();
            syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA");
            return;
        }

        getShoppingCartOperation().syncGetCartAllData(getActivity(), null, this.mAdapter.isUseVipPrice(), this);
    }

    protected void requestStoreList() {
        // Loads the pickup stores, passing 3 to the store service. If the fragment is still
        // attached, the store selection dialog opens with the order flash and the adapter. Its
        // express button falls back to sale type 1. Failures only close the progress.
        StoreService.getInstance().getService().requestStoreList(getActivity(), 3, new LeRequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String businessCode) {
                super.onHttpRequestBegin(businessCode);
                BaseShoppingCartFragment.this.getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(businessCode, httpContext);
                BaseShoppingCartFragment.this.getDialogHUB().dismiss();
            }

            @Override
            public void onRequestSuccess(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                if (BaseShoppingCartFragment.this.getActivity() == null) {
                    return;
                }
                GetOrderShopsResponse getOrderShopsResponse = (GetOrderShopsResponse) httpContext.getResponseObject();
                ShoppingCartDialogBuilder.buildStoreSelectDialog(BaseShoppingCartFragment.this.getContext(), mOrderFlash, mAdapter, getOrderShopsResponse.shops, getOrderShopsResponse.shop_stock_desc, new ShoppingCartDialogBuilder.ShoppingCartDialogHandler() {
                    @Override
                    public void onExpressBtnClicked() {
                        BaseShoppingCartFragment.this.checkoutTypeAndSubmitOrder(1);
                    }
                });
            }

            @Override
            public void onRequestFailed(@NonNull String businessCode, @NonNull HttpContext httpContext) {
            }
        });
    }

    /**
     * Tolerates a null button, which is the case before initData or when the layout has no such
     * view.
     */
    protected void setButtonFavorite(boolean enabled) {
        Button button = this.mAddFavoriteButton;
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Cart type from the subclass. It drives getShoppingFrom, the logistics-tip check and the
     * type-5 branch of onPromotionSelect.
     */
    protected abstract int setShoppingCartType();

    /**
     * Must be called before onLazyCreate, because initData copies the flag into the adapter only
     * once.
     */
    public void setIsOnActivity() {
        this.isOnActivity = true;
    }

    /**
     * Opens a 290dp bottom dialog listing the price details. When the total-discount info is
     * present, a footer shows its title and price string, plus its content only when the content
     * is non-empty.
     */
    private void showDiscountDialog(PriceInfoVo priceInfoVo) {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_discount_detail, null, false);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DiscountDetailAdapter discountDetailAdapter = new DiscountDetailAdapter();

        if (priceInfoVo != null && priceInfoVo.getDiscount_total_price_info() != null) {
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_discount_deatail, null, false);
            TextView leftTextView = (TextView) footerView.findViewById(R.id.tv_left_text);
            TextView rightTextView = (TextView) footerView.findViewById(R.id.tv_right_text);
            TextView priceDescView = (TextView) footerView.findViewById(R.id.tv_price_desc);
            leftTextView.setText(priceInfoVo.getDiscount_total_price_info().getTitle());
            rightTextView.setText(priceInfoVo.getDiscount_total_price_info().getPrice_str());
            if (TextUtils.isEmpty(priceInfoVo.getDiscount_total_price_info().getContent())) {
                priceDescView.setVisibility(View.GONE);
            } else {
                priceDescView.setVisibility(View.VISIBLE);
                priceDescView.setText(priceInfoVo.getDiscount_total_price_info().getContent());
            }
            discountDetailAdapter.addFooterView(footerView);
            discountDetailAdapter.setNewData(priceInfoVo.getPrice_detail_list());
            recyclerView.setAdapter(discountDetailAdapter);
        }
        final AlertDialog bottomDialog = DialogUtil.getBottomDialog(getActivity(), ViewUtil.dip2px(getActivity(), 290.0f), dialogView, DialogUtil.DialogGravity.BOOTOM);
        dialogView.findViewById(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Dismisses only while the activity is alive and the dialog is still showing.
                if (BaseShoppingCartFragment.this.getActivity() != null && !BaseShoppingCartFragment.this.getActivity().isFinishing() && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        bottomDialog.show();
    }

    /**
     * Express submission. Selected pop rows are moved into the sea or self list by their haitao
     * flag. A selection that mixes self and sea rows opens the split dialog and stops there. For
     * example, two self rows plus one haitao pop row gives self 2 and sea 1, so the split dialog
     * opens.
     */
    public void submitExpressOrder(boolean isIgnoreGift, int saleType) {

        List<ShoppingCartProductSingleVo> selfList = mAdapter.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF);
        List<ShoppingCartProductSingleVo> popList = mAdapter.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_POP);
        List<ShoppingCartProductSingleVo> seaList = mAdapter.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA);

        for (ShoppingCartProductSingleVo product : popList) {
            if (product.haitao) {
                seaList.add(product);
            } else {
                selfList.add(product);
            }
        }

        if (selfList.size() > 0 && seaList.size() > 0) {
            ShoppingCartDialogBuilder.INSTANCE.buildShoppingCartSpiteDialog(getContext(), this.mAdapter);
            return;
        }
        // Pending engine edits are flushed first. The action carries the gift flag so
        // onShoppingCartAction can resume the submission, with sale type 0, once the sync is done.
        if (this.nativeEngine.isEngineEnable() && this.nativeEngine.getSyncOperationRequest() != null) {
            getDialogHUB().showTransparentProgress();
            if (isIgnoreGift) {
                syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT");
            } else {
                syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER");
            }
        } else if (selfList.size() > 0) {
            // The stock check reports a type. Type 0 opens order submission with the collected
            // coupons. Any other type opens the out-of-stock dialog, with type 1 passed as true.
            ShoppingCartStockHelper.saleStockCheck(mAdapter, isIgnoreGift, saleType, new ShoppingCartStockHelper.StockListener() {
                @Override
                public void onStockListener(int type, boolean selectFlag, List<ShoppingCartProductSingleVo> items) {
                    List<Coupon> coupons = new ArrayList();
                    for (int i = 0; i < selfList.size(); i++) {
                        ShoppingCartProductSingleVo productSingleVo = selfList.get(i);
                        // Rows with cart_product_type 1 and coupon_sku_status 1 contribute a
                        // Coupon copied field by field from their coupon_sku_vo.
                        if (productSingleVo.cart_product_type == 1 && productSingleVo.coupon_sku_status == 1) {
                            Coupon coupon = new Coupon();
                            CouponsDetail couponsDetail = productSingleVo.coupon_sku_vo;
                            coupon.coupon_id = couponsDetail.coupon_id;
                            coupon.id = couponsDetail.id;
                            coupon.promotion_id = couponsDetail.promotion_id;
                            coupon.value = couponsDetail.value;
                            coupon.prod_title = couponsDetail.prod_title;
                            coupon.coupon_type = couponsDetail.coupon_type;
                            coupons.add(coupon);
                        }
                    }
                    if (type == 0) {
                        // The product list gets the inverse of selectFlag, while isIgnoreGiftStock
                        // gets selectFlag itself.
                        List<RefreshCartsInfo> selectProductList = BaseShoppingCartGroupAdapter.getSelectProductList(1, !selectFlag, mAdapter);
                        OrderSubmitVo orderSubmitVo = new OrderSubmitVo(mAdapter.isUseVipPrice(), 1, 0, selectProductList);
                        orderSubmitVo.use_coupon_list = coupons;
                        orderSubmitVo.isIgnoreGiftStock = selectFlag;
                        OrderService.getInstance().getService().pushOrderSubmitActivityWithList(getContext(), orderSubmitVo);
                    } else {
                        ShoppingCartDialogBuilder.buildOutStockDialog(getContext(), type == 1, mAdapter, items, coupons);
                    }
                }
            });
        } else if (seaList.size() > 0) {
            // Cross-border-only selections go to the sea order screen with intentType 6. The list
            // call gets the inverse of isIgnoreGift.
            List<RefreshCartsInfo> skuListSea = BaseShoppingCartGroupAdapter.getSelectProductList(1, !isIgnoreGift, this.mAdapter);
            OrderSubmitVo orderSubmitVo = new OrderSubmitVo();
            orderSubmitVo.intentType = 6;
            orderSubmitVo.skulist = skuListSea;
            orderSubmitVo.isUseVipPrice = mAdapter.isUseVipPrice();
            OrderSubmitSeaActivity.pushActivity(getActivity(), orderSubmitVo);
        } else {
            // Reached when neither list has rows after pop rows are distributed.
            ToastUtils.showMessage(getContext(), "提交订单出现问题，请重新勾选提交。");
        }
    }

    @Override
    public void syncEngineData2Sever(@NonNull String action) {
        if (this.nativeEngine == null) {
            return;
        }
        if (this.nativeEngine.isEngineEnable() && this.nativeEngine.getSyncOperationRequest() != null) {
            List<ShoppingCartProductSyncRequest> list = this.nativeEngine.getSyncOperationRequest().hander_cart;
            ShoppingCartOperation shoppingCartOperation = getShoppingCartOperation();
            shoppingCartOperation.syncDiffCartData2Server(getActivity(), action, this.mAdapter.isUseVipPrice(), list, this);
        }
    }

    @Override
    public void syncShoppingCartData(final String action, List<ShoppingCartProductSingleVo> list) {
        if (this.nativeEngine.isEngineEnable()) {
            this.nativeEngine.calculatePromotion(this.mAdapter.getSourceData(), list, AppUtils.getAppVersion(getContext()), 1);
        }
        if (!this.nativeEngine.isEngineEnable() || !"action_none".equals(action)) {
            if (this.nativeEngine.getSyncOperationRequest() != null) {
                syncEngineData2Sever(action);
                return;
            } else if (!ObjectUtils.isNotNull(list)) {
                onShoppingCartAction(action);
                return;
            } else {

                ShoppingCartOperation shoppingCartOperation = getShoppingCartOperation();

                ShoppingCartOperation.ShoppingCartSyncObject syncObj = new ShoppingCartOperation.ShoppingCartSyncObject(false, this.mAdapter.isUseVipPrice(), list);
                syncObj.action = action;
                // The new id replaces the previous MESSAGE_TYPE_CHECKED id, so a response to an
                // earlier check or batch sync is dropped when it arrives.
                syncObj.messageId = this.shoppingCartTaskEngine.createAndPutMessageQueue("MESSAGE_TYPE_CHECKED");

                FragmentActivity activity = this.getActivity();
                SubmitOrderExtVo submitOrderExtVo = this.submitOrderExVo;
                shoppingCartOperation.syncShoppingCartOperation(activity, submitOrderExtVo, syncObj, this);
            }
        }
    }

    @Override
    public void syncShoppingCartData(@NonNull ShoppingCartProductSingleVo shoppingCartProductSingleVo, int quantity) {
        if (this.nativeEngine.isEngineEnable()) {
            this.nativeEngine.calculatePromotion(this.mAdapter.getSourceData(), shoppingCartProductSingleVo, AppUtils.getAppVersion(getContext()));
        } else {
            final String messageId = this.shoppingCartTaskEngine.createAndPutMessageQueue("MESSAGE_TYPE_COUNT_EDIT");
            ShoppingCartTaskEngine taskEngine = this.shoppingCartTaskEngine;
            taskEngine.postDelayTask(new Runnable() {
                @Override
                public void run() {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(shoppingCartProductSingleVo);
                    ShoppingCartOperation shoppingCartOperation = BaseShoppingCartFragment.this.getShoppingCartOperation();
                    ShoppingCartOperation.ShoppingCartSyncObject shoppingCartSyncObject = new ShoppingCartOperation.ShoppingCartSyncObject(false, mAdapter.isUseVipPrice(), arrayList);

                    shoppingCartSyncObject.messageId = messageId;
                    shoppingCartOperation.syncShoppingCartOperation(BaseShoppingCartFragment.this.getActivity(), submitOrderExVo, shoppingCartSyncObject, BaseShoppingCartFragment.this);

                    // The row's pending increment is reset after the sync request has been handed
                    // off.
                    shoppingCartProductSingleVo.native_quantity_increment = 0;
                }
            });
        }
    }

    /**
     * Swaps the submit and edit views, with the argument order set by isCartEdit(). The delete and
     * favorite buttons get their click listener only in edit mode.
     */
    public void updateUi() {
        View editView = findViewById(R.id.view_edit);
        View submitView = findViewById(R.id.view_submit);
        if (this.mAdapter.isCartEdit()) {
            ViewUtil.swapView(submitView, editView);
            ViewHelper.get(getActivity()).id(R.id.button_edit_delete, R.id.button_edit_add_favirate).listener(this);
            return;
        }

        ViewUtil.swapView(editView, submitView);
    }

    /**
     * Entry point for placing an order. A signed-out user is sent to login. An empty selection
     * shows a toast. Sale type 2 runs the exchange stock check and then the pickup checks. Types 1
     * and 4 go to express submission. Any other sale type does nothing.
     */
    protected void checkoutTypeAndSubmitOrder(int saleType, boolean isIgnoreGift) {

        if (!TokenOperation.isLogin(this.getActivity())) {
            this.pushActivity(LoginActivity.class);
        } else {

            List<ShoppingCartProductSingleVo> selectlist = mAdapter.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF);
            List<ShoppingCartProductSingleVo> selectSea = mAdapter.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA);
            List<ShoppingCartProductSingleVo> selectPop = mAdapter.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_POP);
            // Pop rows are appended to the self list, so checkThirdAndSeaProduct gets them both
            // there and in selectPop.
            selectlist.addAll(selectPop);
            if (selectPop.isEmpty() && selectlist.size() == 0 && selectSea.size() == 0) {
                ToastUtils.showMessage(getActivity(), "没有选中任何商品");
            } else if (saleType == 2) {
                ShoppingCartStockHelper.saleExchangeCheck(mAdapter, isIgnoreGift, new ShoppingCartStockHelper.StockListener() {
                    @Override
                    public void onStockListener(int type, boolean selectFlag, List<ShoppingCartProductSingleVo> items) {
                        List<Coupon> coupons = new ArrayList();
                        for (int i = 0; i < selectlist.size(); i++) {
                            ShoppingCartProductSingleVo productSingleVo = selectlist.get(i);
                            if (productSingleVo.cart_product_type == 1 && productSingleVo.coupon_sku_status == 1) {
                                Coupon coupon = new Coupon();
                                CouponsDetail couponsDetail = productSingleVo.coupon_sku_vo;
                                coupon.coupon_id = couponsDetail.coupon_id;
                                coupon.id = couponsDetail.id;
                                coupon.promotion_id = couponsDetail.promotion_id;
                                coupon.value = couponsDetail.value;
                                coupon.prod_title = couponsDetail.prod_title;
                                coupon.coupon_type = couponsDetail.coupon_type;
                                coupons.add(coupon);
                            }
                        }
                        // Type 0 means the stock check passed, so the pickup checks run directly.
                        if (type == 0) {
                            BaseShoppingCartFragment.this.checkThirdAndSeaProduct(selectlist, selectSea, selectPop);
                        } else if (type == 1) {
                            // Type 1 shows the out-of-stock dialog with a continue action. It
                            // unchecks the listed rows, notifies the adapter with "action_none",
                            // and proceeds to the pickup checks with the lists captured earlier.
                            // Other types show the dialog without that action.
                            ShoppingCartDialogBuilder.buildOutStockDialog(getContext(), true, mAdapter, items, coupons, new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View view) {
                                    List<ShoppingCartProductSingleVo> uncheckedList = mAdapter.selectList(items, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE);
                                    mAdapter.selectList(items, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE);
                                    mAdapter.notifyAdapterItemChanged(uncheckedList, "action_none");
                                    BaseShoppingCartFragment.this.checkThirdAndSeaProduct(selectlist, selectSea, selectPop);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });
                        } else {
                            ShoppingCartDialogBuilder.buildOutStockDialog(getContext(), false, mAdapter, items, coupons);
                        }
                    }
                });
            } else if (saleType == 1 || saleType == 4) {
                submitExpressOrder(isIgnoreGift, saleType);
            }
        }

    }

    /**
     * Posts a bare BaseRequest to the cartHandle/getCartRebateSkuData endpoint. On CODE_OK it
     * shows the VIP rebate dialog, whose cancel callback dismisses it. Any other code shows
     * nothing.
     */
    private void requestVipCashback() {
        LeHttpHelper leHttpHelper = new LeHttpHelper(getActivity());
        leHttpHelper.post(UrlProvider.getB2cUrl("cartHandle/getCartRebateSkuData/"), new BaseRequest(), CartRebateSkuNewDataResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(businessCode, httpContext);
                if (LeConstant.CODE.CODE_OK == httpContext.code) {

                    CartRebateSkuNewDataResponse cartRebateSkuNewDataResponse = (CartRebateSkuNewDataResponse) httpContext.getResponseObject();
                    final ShoppingCartVipDialog shoppingCartVipDialog = new ShoppingCartVipDialog(getActivity(), cartRebateSkuNewDataResponse);
                    shoppingCartVipDialog.show();
                    // The cancel listener is attached after show(). A cancel tap before this line
                    // has no handler.
                    shoppingCartVipDialog.setShoppingCartCliickListener(new ShoppingCartVipDialog.OnShoppingCartClickListener() {
                        @Override
                        public void onClickCancel() {
                            shoppingCartVipDialog.dismiss();
                        }
                    });
                }
            }

        });
    }
}
