/*
 * Drives a per-shop shopping cart panel whose server calls are keyed by a shop id and, for guests,
 * a locally stored cart id. Each edit (check, quantity change, delete, select all, promotion
 * choice) is sent through ShoppingCartOperation, and most replies come back through
 * QrShoppingCartDataListener into onShoppingCartDataChanged, which stamps the shop id and forwards
 * the body to an optional outside handler. shopVo must be set before data arrives or a product is
 * opened, since both read it. Sharing posts the selected products and opens a share dialog, while
 * submitting opens order entry with the selected items.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitCodeActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.QrShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.product.ProductListSelectActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductActivity;
import com.dorvino.pelvavik.ui.frame.Callback;
import com.dorvino.pelvavik.ui.frame.InfoVo;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionExtVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.model.request.ShareShoppingCartRequest;
import com.pelvavik.library.le_library.model.response.ShareShoppingCartResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Cart fragment bound to one shop; cart type, source type and stored cart ids all use the value 3
 * so that every request goes to the same per-shop cart.
 */
public class QrShoppingCartPopFragment extends LightningShoppingCartFragment {

    /**
     * 0x01f4 is 500. Both the gift-picker and the exchange-picker screens are started with this
     * code, so onActivityResult handles their results the same way.
     */
    public static final int REQUEST_CODE_SELECT_PRODUCT = 0x01f4;

    /**
     * Set through setShopVo; read by getShopId, onShoppingCartDataChanged, product clicks, sharing
     * and order submit, several of which dereference it without a null check.
     */
    QrShopVo shopVo = null;

    /**
     * Only gates the gift icon in QrShoppingCartDataListener: the icon shows when this is true and
     * the cart reports has_complimentary.
     */
    boolean isFlowViewOpen = false;

    /**
     * Gift icon view supplied from outside through setGiftIconView; it stays null until that call.
     */
    private View iconView = null;
    private CheckBox mSelectAllCheckBox = null;

    /**
     * Optional outside listener; it receives each non-null cart body after the base class has
     * processed it.
     */
    ShoppingCartOperation.ShoppingCartOperationHandler shoppingCartDataHandler = null;
    /**
     * When true, checked-state changes also run the base handler's logic; otherwise only the
     * description view is hidden.
     */
    boolean isNearStoreCart = false;

    public int getShopId() {
        // shop_id is a boxed value, so a missing shopVo or a null id both give 0, and requests
        // then go out with shop id 0.
        return shopVo != null && shopVo.getShop_id() != null ? shopVo.getShop_id() : 0;
    }

    public static int getCartIdByShopId(Context context, int shopId) {
        // Logged-in users get 0, so the server resolves the cart by account; guests get the id
        // saved under type 3 and the shop id as a string. Example: a guest at shop 12 reads
        // getCartId(context, 3, "12").
        return TokenOperation.isLogin(context) ?
                0 :
                ShoppingCartOperation.ShoppingCartProvider.getCartId(context, 3, String.valueOf(shopId));
    }

    public static void saveCartIdInShopId(Context context, int shopId, int cartId) {
        // Stores under the same type 3 and string shop key that getCartIdByShopId reads, so a
        // saved id is found again for the same shop.
        ShoppingCartOperation.ShoppingCartProvider.saveCartId(context, cartId, 3, String.valueOf(shopId));
    }

    public void setShopVo(QrShopVo shopVo) {
        this.shopVo = shopVo;
    }

    /**
     * Set by the host; it is only called after a select-all request returns the OK code.
     */
    private SelectAllCallBack callback;

    public interface SelectAllCallBack {
        void onSuccess(ShoppingCartGetAllDataResponse body);
    }

    public void setSelectAllCallBack(SelectAllCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onLazyCreate(View view) {
        // super runs first because the lines below use views and mAdapter that must already exist.
        super.onLazyCreate(view);

        findViewById(R.id.rl_top_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_lightning_desc).setVisibility(View.GONE);

        mSelectAllCheckBox = findViewById(R.id.checkbox_select_all);
        mSelectAllCheckBox.setOnClickListener(this);

        // The share button routes into onClick, which requires at least one selected item before
        // requesting a share id.
        findViewById(R.id.tv_share_cart).setOnClickListener(this);

        // Replaces the inherited UI handler, so every later checked-state change in this fragment
        // runs this version.
        shoppingCartUiHandler = new LightningShoppingCartFragment.LightningShoppingCartUiHandler() {

            @Override
            public void onShoppingCartCheckedChanged(int checkedSize) {
                // The price progress indicator is dismissed before anything else, whatever the
                // cart mode.
                shoppingCartCustomUiHandler.dismissPriceProgress();
                TextView viewById = findViewById(R.id.tv_lightning_desc);
                // Both branches hide the description; only the near-store cart also runs the base
                // behaviour for the new checked count.
                if (isNearStoreCart) {
                    super.onShoppingCartCheckedChanged(checkedSize);
                    ViewUtil.setViewVisibility(View.GONE, viewById);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, viewById);
                }
                // The submit button is enabled only when at least one item is selected, so an
                // empty selection cannot reach submitQROrder through the button.
                findViewById(R.id.button_lightning_submit).setEnabled(mAdapter.getSelectItem().size() == 0 ? false : true);
            }
        };


        // Swaps in the listener below, so checks, long presses and promotion actions go to this
        // fragment's per-shop requests.
        mAdapter.setOnCartStatusChangedListener(new QrShoppingCartStatusListener(this));

        View groupVipCheck = findViewById(R.id.group_vip_check);
        groupVipCheck.setBackgroundColor(getResources().getColor(R.color.le_base_background)); //qr购物车要把之前相隔区间画出来
        // Sets a 5 dp height that is converted to pixels for this device.
        groupVipCheck.getLayoutParams().height = ViewUtil.dip2px(getActivity(), 5);


        // Runs when the user asks to remove one invalid product; nothing is sent unless the
        // confirm button is pressed.
        setOnDelInvalidProductListener(new OnDelInvalidProductListener() {
            @Override
            public void onDelListener(final ShoppingCartProductSingleVo invalidProducts) {
                AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(QrShoppingCartPopFragment.this.getActivity(), "是否删除此商品", "");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Progress is shown before either request; both paths dismiss it in their
                        // completion callbacks.
                        getDialogHUB().showTransparentProgress();
                        // Items with product_type 6 are removed through the promotion-exchange
                        // call; the promotion id falls back to 0 when zsz_promotion_info is
                        // missing.
                        if (invalidProducts.product_type == 6) {
                            //满足处换购失效商品
                            int promotionId = invalidProducts.zsz_promotion_info != null ? invalidProducts.zsz_promotion_info.promotion_id : 0;
                            ShoppingCartUrlProvider provider = new ShoppingCartUrlProvider();
                            // Cart type 3 matches getShoppingCartType so the delete targets this
                            // shop's cart.
                            provider.cartType = 3;
                            new ShoppingCartOperation(provider).deletePromotionExchangeProduct(getActivity(), promotionId, invalidProducts.sku, getShopId(), new LeRequestListener() {
                                // A failed delete only dismisses progress in
                                // onHttpRequestComplete; the list is not re-pulled.
                                @Override
                                public void onRequestFailed(@NonNull String url, @NonNull HttpContext context) {
                                }

                                @Override
                                public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                    // Success re-pulls the whole cart instead of removing the row
                                    // locally, so the list matches the server.
                                    pullShoppingCartData(false);
                                }

                                @Override
                                public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                                    super.onHttpRequestComplete(url, context);
                                    getDialogHUB().dismiss();
                                }
                            });
                        } else {
                            // The message id is queued first and handed to the listener, so the
                            // reply can be matched to this edit in onShoppingCartDataChanged.
                            String messageId = shoppingCartTaskEngine.createAndPutMessageQueue("MESSAGE_TYPE_COUNT_EDIT");
                            ShoppingCartOperation.quickShopDeleteData(QrShoppingCartPopFragment.this.getActivity(), source,
                                    getCartIdByShopId(QrShoppingCartPopFragment.this.getActivity(),
                                            getShopId()), getShopId(), invalidProducts.sku, new QrShoppingCartDataListener(messageId));
                        }

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

    }


    @Override
    public List<ShoppingCartProductSingleVo> onLightningShoppingCartDataUpdate(List<ShoppingCartProductSingleVo> items) {
        // The base class builds the list first; this step only adjusts each returned item.
        List<ShoppingCartProductSingleVo> singleVos = super.onLightningShoppingCartDataUpdate(items);

        for (ShoppingCartProductSingleVo singleVo : singleVos) {
            // Stock is a string parsed as a base-10 int, e.g. "12" gives shop_quantity 12; a null
            // or non-numeric stock throws NumberFormatException and stops the update.
            singleVo.shop_quantity = Integer.parseInt(singleVo.stock);
        }
        return singleVos;
    }

    @Override
    public void onShoppingCartDataChanged(String messageId, ShoppingCartGetAllDataResponse.ShoppingCartBody body) {

        if (body != null) {
            // Tags the body with this fragment's shop id before anyone reads it; a non-null body
            // with no shopVo fails here.
            body.nativeShopId = shopVo.getShop_id();
        }

        // Failed requests reach here with a null body; the base class still runs, but the outside
        // handler does not.
        super.onShoppingCartDataChanged(messageId, body);

        if (body != null) {
            if (shoppingCartDataHandler != null) {
                shoppingCartDataHandler.onShoppingCartDataChanged(messageId, body);
            }
        }

    }

    public void setGiftIconView(View view) {
        iconView = view;
    }

    @Override
    public void pullShoppingCartData(boolean isRefresh) {
        // The isRefresh flag is ignored. A null message id marks a plain pull rather than a queued
        // edit, and the listener dismisses the progress dialog when the call ends.
        ShoppingCartOperation.quickShopPullData(getActivity(), source, getCartIdByShopId(QrShoppingCartPopFragment.this
                .getActivity(), getShopId()), getShopId(), new QrShoppingCartDataListener(null));

    }

    public void submitShoppingCartOrder() {
        // Goes through onClick, so the login check there also applies to this call.
        findViewById(R.id.button_lightning_submit).performClick();
    }

    public void setNearStoreCart(boolean isNearStoreCart) {
        this.isNearStoreCart = isNearStoreCart;
    }

    @Override
    public BaseShoppingCartGroupAdapter getShoppingCartAdapter() {
        return new QrShoppingCartGroupAdapter(getActivity()) {

            @Override
            public void onItemQuantityChanged(int position, int quantity) {

                ShoppingCartProductSingleVo item = getItem(position);
                // Opens the delete prompt only when a decrement (quantity -1) would take the item
                // to or below its minimum sale quantity. Example: quantity 1, mini_sale 1, minus
                // pressed → 1 - 1 = 0 ≤ 0 → prompt; quantity 3 → 2 > 0 → sync instead.
                if (getProductQuantity(item) - item.mini_sale <= 0 && quantity == -1) {
                    AlertDialog.Builder builder = DialogBuilder
                            .buildAlertDialog(getContext(), "是否删除此商品", "");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            getDialogHUB().showTransparentProgress();

                            String messageId = shoppingCartTaskEngine.createAndPutMessageQueue("MESSAGE_TYPE_COUNT_EDIT");
                            // Deletes by sku in the cart found for this shop; cancelling the
                            // prompt sends nothing and leaves the quantity as it was.
                            ShoppingCartOperation.quickShopDeleteData(getContext(), source, getCartIdByShopId
                                    (getContext(),
                                            getShopId()), getShopId(), item.sku, new QrShoppingCartDataListener(messageId));

                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    // The list is redrawn at once and the server sync is posted as a delayed task
                    // through syncShoppingCartData.
                    notifyDataSetChanged();
                    QrShoppingCartPopFragment.this.syncShoppingCartData(getItem(position), quantity);
                }
            }

            @Override
            public void onProductItemClicked(ShoppingCartProductSingleVo item) {
                // Products open a detail page only when source is 3; other sources ignore the tap.
                if (source == 3) {
                    ProductLauncherVo launcherVo = new ProductLauncherVo(item.sku);
                    launcherVo.pagerType = "store_pager";
                    // The detail page gets a shop object with only the id and address filled in,
                    // and shopVo must be non-null for the address.
                    launcherVo.shopVo = new QrShopVo(getShopId(), null, null, null,
                            QrShoppingCartPopFragment.this.shopVo.getAddress(), null);
                    ProductDetailActivity.invokeActivity(getContext(), launcherVo);
                }
            }
        };
    }

    @Override
    public int getShoppingFrom() {
        // These three values agree with the type 3 used for stored cart ids and operations
        // throughout this class.
        return 3;
    }

    @Override
    public int setShoppingCartType() {
        return 3;
    }

    @Override
    public int getShoppingCartType() {
        return 3;
    }

    /**
     * Reloads the adapter from a full cart response, then opens order entry for the selected items
     * with order kind 2; submitQROrder uses kind 5. The body is read without a null check.
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public void onHttpRequestComplete(@NonNull String actionCode, @NonNull HttpContext requestData) {
            super.onHttpRequestComplete(actionCode, requestData);
            ShoppingCartGetAllDataResponse responseObject =
                    (ShoppingCartGetAllDataResponse) requestData.getResponseObject();
            ShoppingCartOperation.iteratorShoppingData(responseObject.body.cart_product_type_list,
                    new ShoppingCartOperation.ShoppingCartIterator() {
                        @Override
                        public void onNextData(int position, List<ShoppingCartProductSingleVo> items) {
                            // Each group's list either replaces the adapter data or, when empty,
                            // clears it.
                            if (items != null && !items.isEmpty()) {
                                mAdapter.resetData(items);
                            } else {
                                mAdapter.clearData();
                            }
                        }
                    });
            ArrayList<RefreshCartsInfo> orderProductList = BaseShoppingCartGroupAdapter.parserShoppingCartListToOrderList(mAdapter.getSelectItem(true), null);

            OrderSubmitVo orderSubmitVo = new OrderSubmitVo(mAdapter.isUseVipPrice(), 2, getShopId(), orderProductList);
            OrderSubmitCodeActivity.pushActivity(getActivity(), shopVo, orderSubmitVo);
        }

    };

    private void requestShareId() {
        ShareShoppingCartRequest request = new ShareShoppingCartRequest();
        request.shop_id = getShopId();
        // The share cart type depends on the source: 5 when source is 3, otherwise 3.
        request.cart_type = source == 3 ? 5 : 3;
        List<ProductBaseVo> shareProductList = new ArrayList<>();
        for (ShoppingCartProductSingleVo shoppingCartProductSingleVo : mAdapter.getSelectItem()) {
            // Only items with product_status 0 and product_type 0 are shared, so the shared list
            // can be shorter than the selection, or empty even after onClick's count check passed.
            if (shoppingCartProductSingleVo.product_status == 0
                    && shoppingCartProductSingleVo.product_type == 0) {
                ProductBaseVo productBaseVo = new ProductBaseVo();
                productBaseVo.quantity = shoppingCartProductSingleVo.quantity;
                productBaseVo.sku = shoppingCartProductSingleVo.sku;
                productBaseVo.image = shoppingCartProductSingleVo.image;
                shareProductList.add(productBaseVo);
            }
        }
        request.share_product_list = shareProductList;
        new LeHttpHelper(getActivity()).post(UrlProvider.getB2cUrl("shoppingcart/insertShoppingcartShareInfo"), request, ShareShoppingCartResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String actionCode) {
                super.onHttpRequestBegin(actionCode);
                // Progress is shown when the request starts and dismissed on completion, whatever
                // the result code.
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String actionCode, @NonNull HttpContext requestData) {
                super.onHttpRequestComplete(actionCode, requestData);
                getDialogHUB().dismiss();
                ShareShoppingCartResponse responseObject = (ShareShoppingCartResponse) requestData.getResponseObject();
                // Only code 0 builds a share link; any other code ends silently after the dismiss.
                if (requestData.code == 0) {
                    String share_id = responseObject.share_id;
                    UserVo userVo = TokenOperation.getUser(getContext());
                    String staffName = "";
                    String staffImage = "";
                    int staffIdTrack = 0;
                    // With no stored user, the name and image stay empty and the staff id stays 0.
                    if (userVo != null) {
                        staffName = userVo.nickname;
                        staffImage = userVo.avatar;
                        staffIdTrack = userVo.staff_id;
                    }
                    // Copies into effectively final locals so the anonymous callback below can
                    // capture them.
                    String finalStaffName = staffName;
                    String finalStaffImage = staffImage;
                    int staffId = staffIdTrack;
                    String shareUrl = "";
                    // Builds a query string on the configured share URL: the page path depends on
                    // source, then fixed operation and source tags, then staff, shop and share
                    // ids. Example: staff 7, shop 12, share id "ab" ends with
                    // "&staff_id=7&shop_id=12&share_id=ab".
                    shareUrl += LeSettingInfo.get().setting.wx_share_url + "?page_source=";
                    shareUrl += source == 3 ? "/pages/shopIndex/main" : "/pages/confirm/scancode/manage/main";
                    shareUrl += "&operation_type=share_cart";
                    shareUrl += "&utm_source=pelvavik_app";
                    shareUrl += "&staff_id=";
                    shareUrl += staffId;
                    shareUrl += "&shop_id=";
                    shareUrl += getShopId();
                    shareUrl += "&share_id=";
                    shareUrl += share_id;
                    ArrayList<String> imageList = new ArrayList<>();
                    // The bound i <= 8 allows at most nine images, indices 0 through 8.
                    for (int i = 0; i < shareProductList.size() && i <= 8; i++) {
                        imageList.add(shareProductList.get(i).image);
                        Log.e("data===","image = "+shareProductList.get(i).image);
                    }
                    Log.e("data===","imageList size ="+imageList.size());
                    InfoVo vo = new InfoVo("", shopVo.getShop_name(), shopVo.getAddress(), "",
                            finalStaffImage, finalStaffName, shareUrl.toString(),
                            "", "", imageList);
                    // The count in the slogan is the filtered share list size, not the number of
                    // selected items.
                    vo.setNative_slogan("推荐你" + shareProductList.size() + "件好东西");
                    int finalStaffIdTrack = staffIdTrack;
                    ShareUtils.showShareDialog(getActivity().getSupportFragmentManager(), vo, new Callback() {
                        @Override
                        public void callback(@NotNull String tags) {
                            // Tracking records the chosen share target tag with the staff id,
                            // share id, shop id and a source label that depends on source.
                            AppTrackUtils.trackShareShoppingCart(getActivity(), tags, String.valueOf(finalStaffIdTrack), share_id, getShopId(), source == 3 ? "线上门店" : "扫码购");
                        }
                    });
                }
            }

        });

    }

    /**
     * Keeps its own reference to the fragment, while several overrides still use outer-class
     * members directly.
     */
    private class QrShoppingCartStatusListener extends ShoppingCartStatusChangedListener {
        BaseShoppingCartFragment shoppingCartFragment;

        QrShoppingCartStatusListener(BaseShoppingCartFragment shoppingCartFragment) {
            super(shoppingCartFragment);
            this.shoppingCartFragment = shoppingCartFragment;
        }

        @Override
        public void onShoppingCartAllCheckedChanged(boolean bIsSelectAll) {
            // Select-all is enabled only if at least one item has a non-empty sku and
            // product_status 0; a disabled box keeps its previous checked state.
            boolean bCheckedEnable = false;
            for (ShoppingCartProductSingleVo singleVo : shoppingCartFragment.mAdapter.getData()) {
                if (!TextUtils.isEmpty(singleVo.sku) && singleVo.product_status == 0) {
                    bCheckedEnable = true;
                    break;
                }
            }
            mSelectAllCheckBox.setEnabled(bCheckedEnable);
            if (bCheckedEnable) {
                mSelectAllCheckBox.setChecked(bIsSelectAll);
            }

            // The null check reads the outer field and the call goes through shoppingCartFragment;
            // both point to the same handler because this fragment passes itself in.
            if (shoppingCartUiHandler != null) {
                shoppingCartFragment.shoppingCartUiHandler.onShoppingCartCheckedChanged(
                        shoppingCartFragment.mAdapter.getSelectCount()
                );
            }
        }

        @Override
        public void onProductItemChecked(int position) {
            ShoppingCartProductSingleVo itemVo = mAdapter.getItem(position);
            // A checked toggle sends quantity 0 with the item's current is_check, queued under the
            // checked message type.
            String messageId = shoppingCartFragment.shoppingCartTaskEngine
                    .createAndPutMessageQueue("MESSAGE_TYPE_CHECKED");
            ShoppingCartOperation.quickShopSyncData(QrShoppingCartPopFragment.this.getActivity(),
                    source, getCartIdByShopId(QrShoppingCartPopFragment.this
                            .getActivity(), getShopId()), getShopId(), itemVo.sku, 0, itemVo.is_check, new QrShoppingCartDataListener(messageId));
        }

        @Override
        public void onProductListChanged(String messageId, List<ShoppingCartProductSingleVo> selectItem) {
            // Only the first changed item is synced, and the incoming messageId is replaced by a
            // newly queued one.
            if (selectItem != null && selectItem.size() > 0) {
                getDialogHUB().showTransparentProgress();
                String queueId = shoppingCartFragment.shoppingCartTaskEngine
                        .createAndPutMessageQueue("MESSAGE_TYPE_COUNT_EDIT");
                ShoppingCartOperation.quickShopSyncData(QrShoppingCartPopFragment.this.getActivity(),
                        source, getCartIdByShopId(QrShoppingCartPopFragment.this
                                .getActivity(), getShopId()), getShopId(),
                        selectItem.get(0).sku, 0, selectItem.get(0).is_check, new QrShoppingCartDataListener(queueId));
            }
        }

        @Override
        public void onProductLongClick(ShoppingCartProductSingleVo item, final int itemPosition) {
            // Long press acts only on product_type 6 items; any other long press does nothing.
            if (item.product_type == 6) {
                ShoppingCartDialogBuilder.buildDeleteExchangeProduct(getActivity(), getShoppingCartType(), new ShoppingCartDialogBuilder.ShoppingCartExchangeProductListener() {
                    @Override
                    public void onExchangeDelete(@NonNull ShoppingCartOperation operation) {
                        //删除购物车的满赠商品
                        getDialogHUB().showTransparentProgress();
                        // Steps back from the tapped row to the first row of its promotion group.
                        // Example: itemPosition 7, native_promotion_group_index 2 → row 5, whose
                        // promotion id is used when the item has no zsz_promotion_info.
                        int giftStartPosition = itemPosition - item.native_promotion_group_index;
                        ShoppingCartProductSingleVo productStartItem = mAdapter.getItem(giftStartPosition);
                        int promotionId = item.zsz_promotion_info != null ? item.zsz_promotion_info.promotion_id
                                : productStartItem.promotionInfoVo.promotion_id;
                        operation.deletePromotionExchangeProduct(getActivity(), promotionId, item.sku, getShopId(), new LeRequestListener() {
                            @Override
                            public void onRequestFailed(@NonNull String url, @NonNull HttpContext context) {
                            }

                            @Override
                            public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                // Success re-pulls through the handler, and that pull's listener
                                // clears the progress dialog again.
                                getShoppingCartDataHandlerImpl().pullShoppingCartData(false);
                            }

                            @Override
                            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                                super.onHttpRequestComplete(url, context);
                                getDialogHUB().dismiss();
                            }

                        });
                    }
                });

            }
        }

        @Override
        public void onProductGiftEdit(ShoppingCartPromotionInfoVo vo, List<ProductBaseVo> protmotionProduct, String zszIds) {

            PromotionInfoVo promotionVo = vo.transform();
            // Creates empty extension data if it is missing, so the product list and shop id can
            // always be attached.
            if (promotionVo.promotion_info_ext == null) {
                promotionVo.promotion_info_ext = new PromotionExtVo();
            }
            promotionVo.promotion_info_ext.promotion_product_list = protmotionProduct;
            promotionVo.promotion_info_ext.native_shop_id = getShopId();
            // Unchecked cast: product_list must be an ArrayList, or null when it is passed
            // straight through.
            ArrayList<ProductBaseVo> products = (ArrayList) promotionVo.promotion_info_ext.product_list;
            int maxSelect = getMaxSelectQuantity(products, promotionVo.promotion_info_ext);
            // Opened with REQUEST_CODE_SELECT_PRODUCT, so the chosen gifts come back through
            // onActivityResult.
            ProductListSelectActivity.push(getActivity(), "选择赠品", maxSelect, REQUEST_CODE_SELECT_PRODUCT,
                    promotionVo, products, zszIds);
        }

        private int getMaxSelectQuantity(ArrayList<ProductBaseVo> products, PromotionExtVo vo) {

            //满200赠送1件，选择的花不用除以数量，但是满200赠送3件，选中件数就是3件的话要除以系数选择
            int maxSelect = vo.max_quantity;
            // Integer division by the first product's quantity turns the gift cap into a number of
            // picks. Example: max 3, quantity 1 → 3; max 3, quantity 2 → 1. An empty list or
            // quantity 0 keeps max_quantity and avoids dividing by zero; a null list throws.
            if (products.size() > 0 && products.get(0).quantity > 0) {

                maxSelect = (vo.max_quantity / products.get(0).quantity);
            }
            return maxSelect;
        }

        @Override
        public void onPromotionPriceAdd(ShoppingCartPromotionInfoVo item, List<ProductBaseVo> protmotionProduct, String orderIds) {

            PromotionInfoVo promotionVo = item.transform();
            if (promotionVo.promotion_info_ext != null) {
                promotionVo.promotion_info_ext.native_shop_id = getShopId();
            }

            if (promotionVo.promotion_info_ext == null) {
                promotionVo.promotion_info_ext = new PromotionExtVo();
            }
            promotionVo.promotion_info_ext.promotion_product_list = protmotionProduct;
            promotionVo.promotion_info_ext.native_shop_id = getShopId();

            ArrayList<ProductBaseVo> products = (ArrayList) promotionVo.promotion_info_ext.product_list;
            getMaxSelectQuantity(products, promotionVo.promotion_info_ext);

            /*换购或满赠跳转类型*/
            if (promotionVo.promotion_type == 1
                    || 8 == promotionVo.promotion_type) {
                String title = 8 == promotionVo.promotion_type ? "选择换购商品" : "选择赠品";
                ExchangeProductActivity.Companion.push(getContext(), title, REQUEST_CODE_SELECT_PRODUCT, promotionVo, getShoppingCartType(), getShopId());
            }
        }

        @Override
        public void onPromotionSelect(String messageId, PromotionInfoVo promotionInfoVo) {
            // Failure dismisses progress directly; success leaves that to the listener of the cart
            // re-pull.
            shoppingCartFragment.getDialogHUB().showTransparentProgress();
            ShoppingCartOperation.getShoppingCartOperation(getActivity(),
                    shoppingCartFragment.getShoppingCartType())
                    .updateProductPromotion(getActivity(), messageId,
                            promotionInfoVo.promotion_id, getShopId(), new LeRequestListener() {
                                @Override
                                public void onRequestFailed(@NonNull String url, @NonNull HttpContext context) {
                                    shoppingCartFragment.getDialogHUB().dismiss();
                                }

                                @Override
                                public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                    shoppingCartFragment.getShoppingCartDataHandlerImpl().pullShoppingCartData(false);
                                }
                            });
        }
    }

    @Override
    public void syncShoppingCartData(@NonNull final ShoppingCartProductSingleVo singleVo, final int quantity) {
        // The message id is created when the delayed task runs, not when the quantity changed, so
        // queue order follows execution.
        shoppingCartTaskEngine.postDelayTask(new Runnable() {
            @Override
            public void run() {
                String messageId = shoppingCartTaskEngine.createAndPutMessageQueue("MESSAGE_TYPE_COUNT_EDIT");
                ShoppingCartOperation.quickShopSyncData(getActivity(), source, getCartIdByShopId(
                        QrShoppingCartPopFragment.this.getActivity(), getShopId()), getShopId(), singleVo.sku, quantity, new QrShoppingCartDataListener(messageId));
            }
        });
    }

    /**
     * Shared reply handler for cart requests; it carries the queue message id so
     * onShoppingCartDataChanged can match the reply to its edit.
     */
    class QrShoppingCartDataListener extends LeRequestListener {

        private String messageId;

        QrShoppingCartDataListener(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public void onHttpRequestComplete(@NonNull String actionCode, @NonNull HttpContext requestData) {
            super.onHttpRequestComplete(actionCode, requestData);
            // Runs after success or failure: it hides the keyboard and closes the progress dialog
            // opened by the caller.
            DeviceUtil.hidKeyBoard(getActivity(), getView(), true);
            getDialogHUB().dismiss();
        }

        @Override
        public void onRequestSuccess(@NonNull String actionCode, HttpContext requestData) {
            ShoppingCartGetAllDataResponse responseObject =
                    (ShoppingCartGetAllDataResponse) requestData.getResponseObject();
            if (responseObject != null && responseObject.body != null) {
                List<ShoppingCartGetAllDataResponse.ShoppingCartTypeVo> cartList = responseObject.body.cart_product_type_list;
                // Select-all is enabled from the group count alone; the status listener later
                // makes its own finer check.
                mSelectAllCheckBox.setEnabled(cartList != null && cartList.size() != 0);
                onShoppingCartDataChanged(messageId, responseObject.body);
                // The gift icon shows only if the cart has complimentary items and isFlowViewOpen
                // is true.
                ViewUtil.setViewVisibility(responseObject.body.has_complimentary && isFlowViewOpen ? View.VISIBLE : View.GONE, iconView);
            }
        }

        @Override
        public void onRequestFailed(@NonNull String actionCode, @NonNull HttpContext requestData) {
            // Failure still notifies with a null body, so the base class can clear its pending
            // state while the outside handler is skipped.
            onShoppingCartDataChanged("", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is used without a null check, and a missing promotion extra gives 0. Success
        // re-pulls the cart.
        if (requestCode == REQUEST_CODE_SELECT_PRODUCT && resultCode == Activity.RESULT_OK) {
            getDialogHUB().showTransparentProgress();
            int promotionId = data.getIntExtra("RESULT_DATA_EXT", 0);
            ArrayList<ProductBaseVo> selectProducts =
                    data.getParcelableArrayListExtra("RESULT_DATA_SELECT_PRODUCT");

            // Sends the picked products for the promotion under cart type 3. Success re-pulls the
            // cart, failure leaves it unchanged, and both clear the progress dialog on completion.
            ShoppingCartOperation.getShoppingCartOperation(getActivity(),
                    3)
                    .updatePromotionExtProduct(getActivity(),
                            promotionId, selectProducts, getShopId(), new LeRequestListener() {
                                @Override
                                public void onRequestFailed(@NonNull String url, @NonNull HttpContext context) {
                                }

                                @Override
                                public void onRequestSuccess(@NonNull String url, @NonNull HttpContext context) {
                                    pullShoppingCartData(false);
                                }

                                @Override
                                public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                                    super.onHttpRequestComplete(url, context);
                                    getDialogHUB().dismiss();
                                }
                            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.button_lightning_submit) {
            // Order submit needs a logged-in user; checkAndLogin decides whether to continue.
            if (UserOperation.checkAndLogin(getActivity())) {
                submitQROrder();
            }
        } else if (v.getId() == R.id.tv_share_cart) {
            // Sharing needs at least one selected item; the share request itself filters that
            // selection further.
            if (mAdapter.getSelectCount() == 0) {
                ToastUtils.showMessage(getActivity(), "请选择要分享的商品");
            } else {
                requestShareId();
            }
        } else if (v.getId() == R.id.checkbox_select_all) {
            boolean select = mSelectAllCheckBox.isChecked();
            // Reads the box state after the click has already toggled it, and maps it to the
            // adapter's checked constants.
            int checked = select ? BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE : BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE;
            mAdapter.notifyDataSetChanged();
            // selectList returns the items to change; each becomes a handler entry of type 1 with
            // quantity 0 that carries the new check state.
            List<ShoppingCartProductSingleVo> data = mAdapter.selectList(mAdapter.getData(), checked);
            List<ShoppingCartBuyAgainRequest.HandlerCart> handlerCarts = new ArrayList<>();
            for (ProductBaseVo productBaseVo : data) {
                ShoppingCartBuyAgainRequest.HandlerCart handlerCart = new ShoppingCartBuyAgainRequest.HandlerCart();
                handlerCart.cart_type = 0;
                handlerCart.sku = productBaseVo.sku;
                handlerCart.quantity = 0;
                handlerCart.hander_type = 1;
                handlerCart.is_check = checked;
                handlerCart.product_type = productBaseVo.product_type;
                handlerCarts.add(handlerCart);
            }
            ShoppingCartOperation.quickQrShopSyncData(getActivity(), source, getCartIdByShopId(getActivity(), getShopId()), getShopId(), handlerCarts, new RequestListener() {
                @Override
                public void onHttpRequestBegin(@NonNull String actionCode) {
                    super.onHttpRequestBegin(actionCode);
                    getDialogHUB().showTransparentProgress();
                }

                @Override
                public void onHttpRequestComplete(@NonNull String actionCode, @NonNull HttpContext requestData) {
                    super.onHttpRequestComplete(actionCode, requestData);
                    // Stops before touching views when the screen is gone or finishing; the
                    // progress dialog is not dismissed in that case.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getDialogHUB().dismiss();
                    ShoppingCartGetAllDataResponse responseObject =
                            (ShoppingCartGetAllDataResponse) requestData.getResponseObject();
                    // Only the OK code refreshes the list, updates the checkbox and calls the
                    // outside callback.
                    if (requestData.code == LeConstant.CODE.CODE_OK) {
                        ShoppingCartOperation.iteratorShoppingData(
                                responseObject.body.cart_product_type_list,
                                new ShoppingCartOperation.ShoppingCartIterator() {
                                    @Override
                                    public void onNextData(int groupPositon, List<ShoppingCartProductSingleVo> items) {
                                        if (items != null && !items.isEmpty()) {
                                            mAdapter.resetData(items);
                                        } else {
                                            mAdapter.clearData();
                                        }
                                    }
                                });
                        boolean bCheckedEnable = false;
                        for (ShoppingCartProductSingleVo singleVo : mAdapter.getData()) {
                            // Unlike the status listener, this check needs only product_status 0
                            // and ignores whether the sku is empty.
                            if (singleVo.product_status == 0) {
                                bCheckedEnable = true;
                                break;
                            }
                        }
                        mSelectAllCheckBox.setEnabled(bCheckedEnable);
                        if (bCheckedEnable) {
                            mSelectAllCheckBox.setChecked(checked == 1);
                        }
                        shoppingCartCustomUiHandler.dismissPriceProgress();
                        if (callback != null) {
                            callback.onSuccess(responseObject);
                        }
                        // Runs last so the adapter's all-selected state is computed from the
                        // freshly loaded items.
                        mAdapter.checkIsAllSelect();
                    }
                }
            });
        } else {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitQROrder() {
        // Passing true to getSelectItem chooses the selection variant used for orders, which is
        // then turned into order lines.
        ArrayList<RefreshCartsInfo> orderProductList = BaseShoppingCartGroupAdapter.parserShoppingCartListToOrderList(mAdapter.getSelectItem(true), null);
        OrderSubmitVo orderSubmitVo = new OrderSubmitVo(mAdapter.isUseVipPrice(), 5, getShopId(), orderProductList);
        OrderSubmitCodeActivity.pushActivity(getActivity(), shopVo, orderSubmitVo);
    }

    /**
     * Removes every listed invalid product in one batch with handler type 2 and each product's own
     * quantity. The body is forwarded only for non-empty groups, and the response is used without
     * a code check.
     */
    @Override
    public void deleteInvalidProducts() {
        // Uses the same null-to-0 fallback for the shop id as getShopId.
        int cartId = getCartIdByShopId(getActivity(),
                shopVo.getShop_id() != null ? shopVo.getShop_id() : 0);
        List<ShoppingCartBuyAgainRequest.HandlerCart> handlerCarts = new ArrayList<>();
        // Iterates the inherited invalidProducts list; an empty list still sends a request with no
        // entries.
        for (ProductBaseVo productBaseVo : invalidProducts) {
            ShoppingCartBuyAgainRequest.HandlerCart handlerCart = new ShoppingCartBuyAgainRequest.HandlerCart();
            handlerCart.cart_type = 0;
            handlerCart.sku = productBaseVo.sku;
            handlerCart.quantity = productBaseVo.quantity;
            handlerCart.hander_type = 2;
            handlerCart.is_check = 0;
            handlerCart.product_type = productBaseVo.product_type;
            handlerCarts.add(handlerCart);
        }
        ShoppingCartOperation.quickQrShopSyncData(getActivity(), source, cartId, shopVo.getShop_id() != null
                ? shopVo.getShop_id() : 0, handlerCarts, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String actionCode, @NonNull HttpContext requestData) {
                super.onHttpRequestComplete(actionCode, requestData);
                ShoppingCartGetAllDataResponse responseObject =
                        (ShoppingCartGetAllDataResponse) requestData.getResponseObject();
                // A reply with no body is dropped without clearing progress or notifying anyone.
                if (responseObject == null || responseObject.body == null) {
                    return;
                }
                ShoppingCartOperation.iteratorShoppingData(
                        responseObject.body.cart_product_type_list,
                        new ShoppingCartOperation.ShoppingCartIterator() {
                            @Override
                            public void onNextData(int groupPositon, List<ShoppingCartProductSingleVo> items) {
                                if (items != null && !items.isEmpty()) {
                                    mAdapter.resetData(items);
                                    // Notifies with a null message id for each non-empty group; an
                                    // empty group only clears the adapter and does not notify.
                                    onShoppingCartDataChanged(null, responseObject.body);
                                } else {
                                    mAdapter.clearData();
                                }
                            }
                        });

            }

        });
    }
}
