/*
 * Builds and posts shopping-cart requests to the server and keeps the local cart state those
 * requests depend on. Each instance is bound to a ShoppingCartUrlProvider. Its cartType, shop_id
 * and URLs decide which cached cart id is sent and which endpoint receives it; static helpers
 * serve callers that already hold a cart id. The nested ShoppingCartProvider stores cart ids,
 * per-shop cart ids, badge text and whole cart bodies in shared preferences. A successful response
 * saves the returned cart_id before a later request reads it back, so the order of calls matters.
 * Results come back through ShoppingCartOperationHandler, RequestListener or OperationListener
 * callbacks, and count changes are posted on the bus. Static utilities flatten server cart groups
 * into annotated product rows and group checked products by supplier for freight display.
 */
package com.dorvino.pelvavik.comm.operation;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvino.pelvavik.model.ProductSkuInfo;
import com.dorvino.pelvavik.model.SubmitOrderExtVo;
import com.dorvino.pelvavik.model.request.NearStoreActivityRequest;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartChangePromotionRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartDeleteExchangeProductRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartGetAllDataRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartGetCountRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartMergeRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartProductSyncWebRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartPromotionSelectProductRequest;
import com.dorvino.pelvavik.model.response.PostShoppingCartResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartGetCountResponse;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.LightningShoppingCartFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.WebStoreShoppingCartFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ConfirmClickListener;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionExtVo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;
import com.pelvavik.library.le_library.model.StockVo;
import com.pelvavik.library.le_library.model.SupplierProductVo;
import com.pelvavik.library.le_library.model.SupplierVo;
import com.dorvino.pelvavik.model.request.ShoppingCartOperationRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartProductSyncRequest;
import com.dorvino.pelvavik.model.SubmitLimitVo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与购物车相关的一些数据处理
 */
public class ShoppingCartOperation {
    /**
     * Prefix for cached cart bodies. The full key is this prefix, a hyphen, and then either the
     * request URL (saveShoppingCartData and getShoppingCartData) or a shop id (deleteCartData).
     */
    private static final String CART_DATA_KEY = "shoppingcart_data";

    /**
     * 缓存购物车ID
     */
    private static final String SHOPPING_CART_ID_CACHE_KEY = "shopping_cart_id";
    /**
     * Per-type cart id keys. getCartId, saveCartId and clearCartId choose one by cart type and
     * append the shop id when one is given; for example, a store cart for shop 12 is read from
     * web_store_shopping_cart_id12.
     */
    private static final String LIGHTNING_SHOPPING_CART_ID_CACHE_KEY = "lightning_shopping_cart_id";
    private static final String QR_SHOPPING_CART_ID_CACHE_KEY = "qr_shopping_cart_id";
    private static final String WEB_STORE_SHOPPING_CART_ID_CACHE_KEY = "web_store_shopping_cart_id";
    /**
     * Key of one serialized map from shop id to cart id, written by saveCartIdList and read by
     * getCartIdList. It lives beside the per-shop string keys built from
     * WEB_STORE_SHOPPING_CART_ID_CACHE_KEY and does not replace them.
     */
    private static final String WEB_STORE_SHOPPING_CART_ID_LIST_CACHE_KEY = "web_store_shopping_cart_id_list";


    /**
     * 缓存购物车商品总数
     */
    private static final String SHOPPING_CART_COUNT_CACHE_KEY = "shopping_cart_count";


    /**
     * 购物车接口地址提供者
     */
    private ShoppingCartUrlProvider urlProvider;

    /**
     * Every instance method reads urlProvider when it builds a request, so the constructor
     * requires one and sets it through the same setter used to swap it later.
     */
    public ShoppingCartOperation(@NonNull ShoppingCartUrlProvider urlProvider) {
        setShoppingCartDataProvider(urlProvider);
    }

    //region shoppingCart data model
    public static class ShoppingCartSyncObject {
        /**
         * Applies to the whole batch: when true, every listed product is sent with hander_type 2,
         * otherwise with 1.
         */
        public boolean delete;

        /**
         * Boxed so that null is copied unchanged into the request's is_use_vip.
         */
        public Boolean isUseVip;
        /**
         * messageId
         */
        public String messageId;
        /**
         * 自定义Action
         */
        public String action = "action_none";

        /**
         * Products to send. Each one's native_quantity_increment field, not its quantity field,
         * becomes the request quantity. A null or empty list leaves hander_cart unset, so only
         * cart-level fields are posted.
         */
        public List<ShoppingCartProductSingleVo> shoppingCartData;

        /**
         * messageId and action are not set here; callers assign them afterwards if the handler
         * should receive them.
         */
        public ShoppingCartSyncObject(boolean delete, Boolean isUseVip, List<ShoppingCartProductSingleVo> shoppingCarData) {
            this.delete = delete;
            this.isUseVip = isUseVip;
            this.shoppingCartData = shoppingCarData;
        }
    }
    //endregion

    //region 设置ShoppingCartDataProvider

    /**
     * 设置ShoppingCartDataProvider
     *
     * @param urlProvider
     */
    public void setShoppingCartDataProvider(@NonNull ShoppingCartUrlProvider urlProvider) {
        // Later requests from this instance use the new provider. Requests already built keep the
        // cart id and shop id values they copied at build time.
        this.urlProvider = urlProvider;
    }


    //endregion

    //region 购物车操作同步

    /**
     * 直接调用同步接口，与服务端同步当前数据
     *
     * @param checkoutOrderVo  订单信息（门店购物车时用于获取门店ID）
     * @param shoppingCartData
     */
    public void syncShoppingCartOperation(Context context, SubmitOrderExtVo checkoutOrderVo, ShoppingCartSyncObject shoppingCartData, ShoppingCartOperationHandler handler) {

        // Turns the local sync object into a ShoppingCartOperationRequest and hands it to the
        // five-argument overload, which posts it, updates the caches and calls the handler.
        ShoppingCartOperationRequest shoppingCartOperationRequest = new ShoppingCartOperationRequest();


        // Store carts keep one cart id per shop, so the cached id is looked up with the order's
        // shop id; for that type the order and its shop id must be non-null at this point. Every
        // other type has a single id per type.
        if (urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE) {
            shoppingCartOperationRequest.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType, checkoutOrderVo.getShop_id().toString());
        } else {
            shoppingCartOperationRequest.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        }

        // shop_id is written again with the same provider value in the posting overload, so the
        // value set here does not survive on its own.
        shoppingCartOperationRequest.is_use_vip = shoppingCartData.isUseVip;
        shoppingCartOperationRequest.shop_id = urlProvider.shop_id;

        // delivery_type defaults to 1 when the order carries none. address_id is only sent when
        // present, and without an order neither field is set.
        if (checkoutOrderVo != null) {
            shoppingCartOperationRequest.delivery_type = checkoutOrderVo.getDelivery_type() != null ? checkoutOrderVo.getDelivery_type().intValue() : 1;
            if (checkoutOrderVo.getAddress_id() != null) shoppingCartOperationRequest.address_id = checkoutOrderVo.getAddress_id();
        }

        if (shoppingCartData.shoppingCartData != null && !shoppingCartData.shoppingCartData.isEmpty()) {

            shoppingCartOperationRequest.hander_cart = new ArrayList<>();

            // One request item per local product, in list order; the same delete flag is applied
            // to all of them.
            for (ShoppingCartProductSingleVo shoppingCartProductVo : shoppingCartData.shoppingCartData) {
                ShoppingCartProductSyncRequest shoppingCartProductSyncRequest = new ShoppingCartProductSyncRequest();

                shoppingCartProductSyncRequest.cart_product_type = shoppingCartProductVo.cart_product_type;
                // A coupon attached to the product is forwarded as user_coupon_no; products
                // without coupon_sku_vo send no coupon.
                if (shoppingCartProductVo.coupon_sku_vo != null) shoppingCartProductSyncRequest.user_coupon_no = shoppingCartProductVo.coupon_sku_vo.coupon_id;
                // A price_type of 0 is treated as unset and leaves the request item's default
                // value in place.
                if (shoppingCartProductVo.price_type != 0) {
                    shoppingCartProductSyncRequest.price_type = shoppingCartProductVo.price_type;
                }

                shoppingCartProductSyncRequest.sku = shoppingCartProductVo.sku;
                shoppingCartProductSyncRequest.product_type = shoppingCartProductVo.product_type;
                shoppingCartProductSyncRequest.is_check = shoppingCartProductVo.is_check;
                // The quantity sent is the product's native_quantity_increment, so a product whose
                // increment is 0 is posted with quantity 0 even if it holds items.
                shoppingCartProductSyncRequest.quantity = shoppingCartProductVo.native_quantity_increment;

                /**
                 * 是否是删除操作
                 */
                shoppingCartProductSyncRequest.hander_type = (shoppingCartData.delete ? 2 : 1);
                // The item cart_type comes from native_product_type, which iteratorShoppingData
                // fills from the owning group's cart_type; products not passed through that method
                // carry whatever value they already had.
                shoppingCartProductSyncRequest.cart_type = shoppingCartProductVo.native_product_type;

                shoppingCartOperationRequest.hander_cart.add(shoppingCartProductSyncRequest);
            }

        }
        // An empty or null action becomes action_none before posting.
        syncShoppingCartOperation(context, TextUtils.isEmpty(shoppingCartData.action) ? "action_none" : shoppingCartData.action, shoppingCartData.messageId, shoppingCartOperationRequest, handler);
    }

    /**
     * 根据不同的数据对购物车数据做同步操作
     *
     * @param context
     */
    public void syncDiffCartData2Server(Context context, String action, Boolean isUseVip, @Nullable List<ShoppingCartProductSyncRequest> handerCart, ShoppingCartOperationHandler handler) {
        // Unlike the order-based overload, this one always reads the per-type cart id, so no
        // per-shop store id is looked up. The caller supplies ready-made items, and a null list is
        // posted unchanged.
        ShoppingCartOperationRequest shoppingCartOperationRequest = new ShoppingCartOperationRequest();
        shoppingCartOperationRequest.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        shoppingCartOperationRequest.is_use_vip = isUseVip;
        shoppingCartOperationRequest.hander_cart = handerCart;
        shoppingCartOperationRequest.shop_id = urlProvider.shop_id;

        // messageId is null, so onShoppingCartDataChanged receives no message id for this sync.
        syncShoppingCartOperation(context, action, null, shoppingCartOperationRequest, handler);
    }

    //endregion

    //region 同步购物车数据



    /**
     * 优先本地缓存获取数据
     *
     * @param context
     */
    public void syncGetCartAllDataWithCache(Context context, @Nullable SubmitOrderExtVo checkoutOrderVo, Boolean is_use_vip, ShoppingCartOperationHandler handler) {
        // With cacheFirst set, a cached body (if any) goes to the handler before the network
        // reply, so the handler can be called twice: once with the cache and once with the server
        // result or the fallback.
        syncGetCartAllData(context, checkoutOrderVo, true, is_use_vip, handler);
    }

    /**
     * 同步获取接口
     *
     * @param context
     */
    public void syncGetCartAllData(Context context, SubmitOrderExtVo checkoutOrderVo, Boolean is_use_vip, ShoppingCartOperationHandler handler) {
        // No early delivery of the cache, but the cache is still used as the fallback when the
        // request fails.
        syncGetCartAllData(context, checkoutOrderVo, false, is_use_vip, handler);
    }

    /**
     * 同步请求参数
     */
    private void syncGetCartAllData(final Context context, final SubmitOrderExtVo checkoutOrderVo, boolean cacheFirst, Boolean is_use_vip, final ShoppingCartOperationHandler handler) {

        // Builds the full-cart query, optionally shows cached data first, and posts it. On success
        // it refreshes the cached cart id, the cached body and the badge count.
        final ShoppingCartGetAllDataRequest request = new ShoppingCartGetAllDataRequest();

        // With an order, its delivery type and address shape the query. Without one, cart_type 2
        // and the VIP flag are sent instead, so is_use_vip is ignored whenever an order is given.
        if (checkoutOrderVo != null) {
            request.delivery_type = checkoutOrderVo.getDelivery_type();
            if (checkoutOrderVo.getAddress_id() != null) request.address_id = checkoutOrderVo.getAddress_id();
        } else {
            request.cart_type = 2;
            request.is_use_vip = is_use_vip;
        }

        if (urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE) {
            // A store cart is kept per shop: its callers hand an order with the shop id.
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType, checkoutOrderVo.getShop_id().toString());
        } else {
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        }

        // The provider keeps shop_id as a string. It is only sent when non-empty and must then
        // parse as an int, or parseInt throws before any request is made.
        if (!TextUtils.isEmpty(urlProvider.shop_id)) {
            request.shop_id = Integer.parseInt(urlProvider.shop_id);
        }

        // The fixed is_check value 2 is also used by quickShopPullData and the count request.
        request.is_check = 2;
        // The data URL doubles as the cache key, so each cart endpoint has its own cached body,
        // and a later sync that caches under baseDataUrl is seen here.
        final String requestUrl = urlProvider.baseDataUrl;
        // Read before posting so the same snapshot serves both the cache-first delivery and the
        // failure fallback.
        final ShoppingCartGetAllDataResponse.ShoppingCartBody cache = ShoppingCartProvider.getShoppingCartData(context, requestUrl);

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        if (cacheFirst && cache != null && null != handler) {
            handler.onShoppingCartDataChanged(null, cache);
        }

        httpHelper.doPost(requestUrl, request, ShoppingCartGetAllDataResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);

                // The progress HUD is dismissed on every outcome, but only when the context is a
                // BaseActivity; other contexts are left alone.
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.getDialogHUB().dismiss();
                }

                ShoppingCartGetAllDataResponse shoppingCartGetAllDataResponse = (ShoppingCartGetAllDataResponse) httpContext.getResponseObject();

                // A transport failure that yields no response object is handled like a server
                // error.
                if (shoppingCartGetAllDataResponse != null && shoppingCartGetAllDataResponse.header.res_code == 0) {

                    // Store carts record the returned id in the shop-to-cart-id map under the
                    // order's shop id (0 without one) and do not cache the body. Other types
                    // overwrite the per-type id and cache the body under the request URL.
                    if (urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE) {
                        int shopId = checkoutOrderVo != null && checkoutOrderVo.getShop_id() != null ? checkoutOrderVo.getShop_id() : 0;
                        ShoppingCartProvider.saveCartIdList(context, ShoppingCartProvider.CART_TYPE_STORE, shopId + "", shoppingCartGetAllDataResponse.body.cart_id);
                    } else {
                        ShoppingCartProvider.saveCartId(context, shoppingCartGetAllDataResponse.body.cart_id, urlProvider.cartType);
                        ShoppingCartProvider.saveShoppingCartData(context, shoppingCartGetAllDataResponse.body, url);
                    }



                    // The handler is optional here; with no handler, the caches and badge are
                    // still updated.
                    if (handler != null) {
                        handler.onShoppingCartDataChanged(null, shoppingCartGetAllDataResponse.body);
                    }

                    // The badge total is cart_haitao_count plus cart_self_count. For example, 3
                    // and 120 give 123, which is stored as 99+ while 123 is posted on the bus.
                    notifyCartNumberChanged(context, shoppingCartGetAllDataResponse.body.cart_haitao_count + shoppingCartGetAllDataResponse.body.cart_self_count);

                } else {
                    // On failure the handler still receives data: the cached body first, otherwise
                    // whatever body the error response carried, otherwise null. It cannot tell
                    // this apart from fresh data.
                    if (handler != null) {
                        handler.onShoppingCartDataChanged(null, cache != null ? (cache) : (shoppingCartGetAllDataResponse != null ? shoppingCartGetAllDataResponse.body : null));
                    }
                }
            }
        });

    }

    //endregion

    //region 提供者数据讲解


    /**
     * 更新购物车商品数量
     *
     * @param cartNumber
     */
    public void notifyCartNumberChanged(Context context, int cartNumber) {

        // Stores the capped display text for this cart type under the current login token, but
        // posts the raw count on the bus. For 150, listeners get 150 while the cache holds 99+.
        String displayCartCount = getShoppingCartDisplayCount(cartNumber);

        ShoppingCartProvider.saveShoppingCartCount(context, urlProvider.cartType, displayCartCount);

        BusManager.getDefault().postEvent(urlProvider.shoppingCartCountChangedKeyEvent, cartNumber);
    }

    /**
     * 再次购买
     *
     * @param buyAgainRequest
     */
    public void buyAgain(Context context, int shopType, int sourceType, final int shopId, List<ShoppingCartBuyAgainRequest.HandlerCart> buyAgainRequest, final BaseRequestOperation.OperationListener<BaseResponse> handler) {

        // A null or empty list shows a toast and returns before any request. The handler is not
        // called in that case.
        if (buyAgainRequest == null || buyAgainRequest.isEmpty()) {
            ToastUtils.showMessage(context, "再次购买的商品为空");
            return;
        }

        ShoppingCartBuyAgainRequest shoppingCartBuyAgainRequest = new ShoppingCartBuyAgainRequest();

        // Store carts use the per-shop cart id for shopId; every other type uses the single
        // per-type id.
        if (shopType == ShoppingCartProvider.CART_TYPE_STORE) {
            shoppingCartBuyAgainRequest.cart_id = ShoppingCartProvider.getCartId(context, shopType, String.valueOf(shopId));
        } else {
            shoppingCartBuyAgainRequest.cart_id = ShoppingCartProvider.getCartId(context, shopType);
        }

        shoppingCartBuyAgainRequest.is_uncheck = 1;
        shoppingCartBuyAgainRequest.shop_id = shopId;
        shoppingCartBuyAgainRequest.hander_cart = buyAgainRequest;

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);

        // Non-store types post to the provider's product sync URL. Store carts use the fixed
        // web-store full-sync endpoint and also send source 3.
        String url = shopType != ShoppingCartProvider.CART_TYPE_STORE ? urlProvider.productsSyncUrl : UrlProvider.getB2cUrl("webStoreShoppingcart/synAllShoppingCart");

        if (shopType == ShoppingCartProvider.CART_TYPE_STORE) {
            shoppingCartBuyAgainRequest.source = 3;
        }

        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);

                // The handler sees the response first. Only a res_code of 0 then opens a cart
                // screen: the root cart page for non-store types, or the web store cart for
                // shopId.
                BaseResponse baseResponse = (BaseResponse) httpContext.getResponseObject();

                handler.onCallBack(baseResponse);
                if (baseResponse.header.res_code == 0) {
                    if (shopType != ShoppingCartProvider.CART_TYPE_STORE) {
                        RootShoppingCartActivity.push(context, 0);
                    } else {
                        WebStoreShoppingCartActivity.push(context, shopId);
                    }
                }
            }
        };
        httpHelper.doPost(url, shoppingCartBuyAgainRequest, BaseResponse.class, listener);

    }

    /**
     * 再次购买（默认购物车）
     *
     * @param buyAgainRequest
     */
    public void buyAgain(Context context, int sourceType, int shopId, List<ShoppingCartBuyAgainRequest.HandlerCart> buyAgainRequest, BaseRequestOperation.OperationListener<BaseResponse> handler) {
        // Always the default cart type, so it takes the non-store branch: per-type cart id, the
        // provider sync URL, and RootShoppingCartActivity on success.
        buyAgain(context, ShoppingCartProvider.CART_TYPE_DEFAULT, sourceType, shopId, buyAgainRequest, handler);
    }

    /**
     * 再次购买
     *
     * @param context
     * @param requestVo
     */
    public static void quickQrShopSyncData(Context context, int hander_type, int cart_type, final int shop_id, List<ShoppingCartBuyAgainRequest.HandlerCart> requestVo, RequestListener handler) {

        // Static full sync against the fixed QR-cart endpoint. Parameters land in other request
        // fields: hander_type is sent as source, and cart_type is sent as cart_id.
        String loadUrl = UrlProvider.getB2cUrl("smgShoppingcart/synAllShoppingCart/");

        ShoppingCartBuyAgainRequest shoppingCartBuyAgainRequest = new ShoppingCartBuyAgainRequest();
        shoppingCartBuyAgainRequest.source = hander_type;
        shoppingCartBuyAgainRequest.cart_id = cart_type;
        shoppingCartBuyAgainRequest.shop_id = shop_id;
        shoppingCartBuyAgainRequest.hander_cart = requestVo;
        // cart_product_type is fixed at 0 for every item list sent this way.
        shoppingCartBuyAgainRequest.cart_product_type = 0;

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);

        // The response is parsed as full-cart data and passed straight to the caller's listener;
        // nothing is cached and no badge is updated here.
        httpHelper.doPost(loadUrl, shoppingCartBuyAgainRequest, ShoppingCartGetAllDataResponse.class, handler);
    }

    //endregion

    //region 购物车商品缓存

    public static class ShoppingCartProvider {


        /**
         * Cart type codes used to pick cache keys and request values. Any code other than 1, 2 or
         * 5 falls through to the QR keys in the lookups below.
         */
        public static int CART_TYPE_DEFAULT = 1;
        public static int CART_TYPE_LIGHTNING = 2;
        public static int CART_TYPE_QR = 3;
        public static int CART_TYPE_STORE = 5;

        public static void clearCartId(Context context, int cartType) {
            clearCartId(context, cartType, null);
        }

        /**
         * Writes an empty string instead of deleting the key; getCartId then reads that empty
         * value as cart id 0.
         */
        public static void clearCartId(Context context, int cartType, String shop_id) {
            BaseProvider leProvider = new SharedPreferencesProvider();
            String cartKey = null;
            if (cartType == ShoppingCartProvider.CART_TYPE_DEFAULT) {
                cartKey = ShoppingCartOperation.SHOPPING_CART_ID_CACHE_KEY;
            } else if (cartType == ShoppingCartProvider.CART_TYPE_LIGHTNING) {
                cartKey = ShoppingCartOperation.LIGHTNING_SHOPPING_CART_ID_CACHE_KEY;
            } else if (cartType == ShoppingCartProvider.CART_TYPE_STORE) {
                cartKey = ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_CACHE_KEY;
            } else {
                cartKey = ShoppingCartOperation.QR_SHOPPING_CART_ID_CACHE_KEY;
            }
            // A null or empty shop id keeps the plain per-type key; otherwise the id is appended
            // with no separator.
            cartKey = TextUtils.isEmpty(shop_id) ? cartKey : (cartKey + shop_id);
            leProvider.getProvider(context).putCache(cartKey, "");
        }

        /**
         * Removes the whole shop-to-cart-id map at once. The per-shop string keys used by
         * getCartId are not touched.
         */
        public static void clearCartIdList(Context context) {
            BaseProvider leProvider = new SharedPreferencesProvider();
            leProvider.getProvider(context).deleteCache(ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_LIST_CACHE_KEY);
        }


    

        public static int getCartId(Context context, int cartType) {
            return getCartId(context, cartType, null);
        }


        /**
         * Values are written by saveCartId as decimal strings. A missing or empty value, for
         * example after clearCartId, yields 0, which requests send as cart id 0.
         */
        public static int getCartId(Context context, int cartType, String shop_id) {
            BaseProvider leProvider = new SharedPreferencesProvider();
            String cartKey = null;
            if (cartType == ShoppingCartProvider.CART_TYPE_DEFAULT) {
                cartKey = ShoppingCartOperation.SHOPPING_CART_ID_CACHE_KEY;
            } else if (cartType == ShoppingCartProvider.CART_TYPE_LIGHTNING) {
                cartKey = ShoppingCartOperation.LIGHTNING_SHOPPING_CART_ID_CACHE_KEY;
            } else if (cartType == ShoppingCartProvider.CART_TYPE_STORE) {
                cartKey = ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_CACHE_KEY;
            } else {
                cartKey = ShoppingCartOperation.QR_SHOPPING_CART_ID_CACHE_KEY;
            }
            cartKey = TextUtils.isEmpty(shop_id) ? cartKey : (cartKey + shop_id);
            String cartId = leProvider.getProvider(context).getCache(cartKey);
            return TextUtils.isEmpty(cartId) ? 0 : Integer.parseInt(cartId);
        }

        /**
         * 获取购物车ID Map
         */
        public static HashMap<String, Integer> getCartIdList(Context context) {
            BaseProvider leProvider = new SharedPreferencesProvider();
            HashMap<String, Integer> cartList = new HashMap<>();
            // Reads the map twice, once to test that it is present and once to fetch it. An absent
            // entry leaves the new empty map as the result.
            if (leProvider.getProvider(context).getCache(ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_LIST_CACHE_KEY, Map.class) != null) {
                cartList = (HashMap<String, Integer>) leProvider.getProvider(context).getCache(ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_LIST_CACHE_KEY, HashMap.class);
            }
            return cartList;
        }

        public static String getShoppingCartCount(Context context) {
            return getShoppingCartCount(context, CART_TYPE_DEFAULT);
        }

        /**
         * Badge text lives in a store chosen by the login token and keyed per cart type, for
         * example shopping_cart_count5 for store carts. Each user and cart type therefore keeps
         * its own text.
         */
        public static String getShoppingCartCount(Context context, int cartType) {
            SharedPreferencesProvider leProvider = new SharedPreferencesProvider();
            String token = TokenOperation.getToken(context);
            return leProvider.getProvider(context, token).getCache(ShoppingCartOperation.SHOPPING_CART_COUNT_CACHE_KEY + cartType);
        }

        public static void saveShoppingCartCount(Context context, int cartType, String cart_count) {
            SharedPreferencesProvider leProvider = new SharedPreferencesProvider();
            String token = TokenOperation.getToken(context);
            leProvider.getProvider(context, token).putCache(ShoppingCartOperation.SHOPPING_CART_COUNT_CACHE_KEY + cartType, cart_count);
        }

        public static void saveCartId(Context context, int cart_id, int cartType) {
            saveCartId(context, cart_id, cartType, null);
        }

        /**
         * A cart id of 0 is never stored, so a response without an id leaves the previously cached
         * id in place.
         */
        public static void saveCartId(Context context, int cart_id, int cartType, String shop_id) {
            if (cart_id == 0) {
                return;
            }
            LogUtils.i("shoppingcart", "cart_id is changed to: " + cart_id);
            BaseProvider leProvider = new SharedPreferencesProvider();
            String cartKey = null;
            if (cartType == ShoppingCartProvider.CART_TYPE_DEFAULT) {
                cartKey = ShoppingCartOperation.SHOPPING_CART_ID_CACHE_KEY;
            } else if (cartType == ShoppingCartProvider.CART_TYPE_LIGHTNING) {
                cartKey = ShoppingCartOperation.LIGHTNING_SHOPPING_CART_ID_CACHE_KEY;
            } else if (cartType == ShoppingCartProvider.CART_TYPE_STORE) {
                cartKey = ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_CACHE_KEY;
            } else {
                cartKey = ShoppingCartOperation.QR_SHOPPING_CART_ID_CACHE_KEY;
            }
            cartKey = TextUtils.isEmpty(shop_id) ? cartKey : (cartKey + shop_id);
            leProvider.getProvider(context).putCache(cartKey, "" + cart_id);
        }

        /**
         * 保存购物车ID
         * <p>
         * Map<shopID(门店ID), Integer>
         * key shopID(门店ID)
         * value  cart_id
         */
        public static void saveCartIdList(Context context, int cartType, String shopId, int cartId) {

            // An id of 0 changes nothing. Otherwise the whole map is read, the given shop's entry
            // is added or replaced, and the map is written back, so other shops keep their ids.
            if (cartId == 0) {
                return;
            }

            BaseProvider leProvider = new SharedPreferencesProvider();
            HashMap<String, Integer> list;
            if (getCartIdList(context) != null) {
                list = getCartIdList(context);
            } else {
                list = new HashMap<>();
            }
            list.put(shopId, cartId);

            leProvider.getProvider(context).putCache(ShoppingCartOperation.WEB_STORE_SHOPPING_CART_ID_LIST_CACHE_KEY, list);

        }

        /**
         * Deletes the cached body whose key ends in the given shop id, in the token-scoped store.
         */
        public static void deleteCartData(Context context, String shopId) {
            String token = TokenOperation.getToken(context);
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(CART_DATA_KEY);
            keyBuilder.append("-");
            keyBuilder.append(shopId);
            new SharedPreferencesProvider().getProvider(context, token).deleteCache(keyBuilder.toString());
        }

        /**
         * 获取购物车的完整数据
         *
         * @param context
         */
        private static ShoppingCartGetAllDataResponse.ShoppingCartBody getShoppingCartData(Context context, String key) {
            // The key is built the same way saveShoppingCartData builds it, so the URL passed here
            // must match the one used when saving. Gson returns null for a null string, which
            // callers treat as no cache.
            SharedPreferencesProvider leProvider = new SharedPreferencesProvider();

            String token = TokenOperation.getToken(context);

            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(CART_DATA_KEY);
            keyBuilder.append("-");
            keyBuilder.append(key);

            String data = leProvider.getProvider(context, token).getCache(keyBuilder.toString());

            return GsonHelper.build().fromJson(data, ShoppingCartGetAllDataResponse.ShoppingCartBody.class);
        }

        /**
         * 保存购物详情
         *
         * @param context
         */
        private static void saveShoppingCartData(Context context, ShoppingCartGetAllDataResponse.ShoppingCartBody shoppingCartBody, String key) {
            SharedPreferencesProvider leProvider = new SharedPreferencesProvider();

            String token = TokenOperation.getToken(context);

            // The body is stored as JSON in the token-scoped store, so after the login token
            // changes a different cache is read.
            String data = GsonHelper.build().toJson(shoppingCartBody);

            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(CART_DATA_KEY);
            keyBuilder.append("-");
            keyBuilder.append(key);

            leProvider.getProvider(context, token).putCache(keyBuilder.toString(), data);
        }

    }
    //endregion

    //region 购物车ID操作接口
    public void mergeShoppingCart(Context context) {

        // Posts the locally cached cart id with cart_type 2 to the merge URL and shows no toasts.
        // The response is not examined, and the local cart id is neither cleared nor replaced
        // here.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastDisplay(false);

        ShoppingCartMergeRequest shoppingCartMergeRequest = new ShoppingCartMergeRequest();
        shoppingCartMergeRequest.cart_type = 2;
        shoppingCartMergeRequest.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);

        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        leHttpHelper.doPost(urlProvider.shoppingCartMergeUrl, shoppingCartMergeRequest, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@androidx.annotation.NonNull String s, @androidx.annotation.NonNull HttpContext context) {
                super.onHttpRequestComplete(s, context);
            }
        });
    }

    //endregion

    //region 购物车数目提供接口（例如底部的购物车按钮数字）

    /**
     * 更新购物车商品数目
     */
    public void notifyShoppingCartCount(Context context, RequestListener httpRequestListener) {
        /**
         * 获取CARD_ID
         */
        int cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);

        // Count query for the per-type cart id. The caller's listener receives the parsed
        // ShoppingCartGetCountResponse, and no badge or cache is updated by this method.
        ShoppingCartGetCountRequest requestModel = new ShoppingCartGetCountRequest();

        /**
         * 默认传递 cart_id
         */
        requestModel.cart_id = cart_id;
        /**
         * 获取车车总数
         */
        requestModel.cart_type = 2;
        /**
         * 查询 购物车总数
         */
        requestModel.is_check = 2;

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        httpHelper.doPost(urlProvider.shoppingCartCountUrl, requestModel, ShoppingCartGetCountResponse.class, httpRequestListener);
    }

    //endregion

    //region 购物车加车

    /**
     * 加车
     *
     * @param context
     * @param sku
     * @param quantity
     * @param httpHandler
     */
    public void addShoppingCart(Context context, Integer shop_id, String sku, Integer quantity, RequestListener httpHandler) {
        // Short form with no limit override: neglect_limit 0 and no limit list.
        addShoppingCart(context, shop_id, sku, quantity, 0, null, httpHandler);
    }

    /**
     * 加车
     *
     * @param context
     * @param sku
     * @param quantity
     * @param handler
     */
    public void addShoppingCart(final Context context, Integer shop_id, final String sku, final Integer quantity, final int neglect_limit, final List<SubmitLimitVo> limit_sku_list, RequestListener handler) {
        ShoppingCartProductSyncWebRequest request = new ShoppingCartProductSyncWebRequest();
        // Store carts send the per-shop cart id, so shop_id must be non-null for them. For every
        // type source is fixed at 3, and the reply is parsed as full-cart data for the caller's
        // listener.
        if(urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE){
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType, shop_id.toString());
        }else{
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        }
        request.shop_id = shop_id;
        request.sku = sku;
        request.quantity = quantity;
        request.source = 3;
        // The limit list and neglect_limit are passed through as given; a null list is sent as
        // null.
        request.limit_sku_list = limit_sku_list;
        request.neglect_limit = neglect_limit;

        LeHttpHelper leHttpHelper = new LeHttpHelper(context);
        leHttpHelper.doPost(urlProvider.shoppingCartAddUrl, request, ShoppingCartGetAllDataResponse.class, handler);
    }

    /**
     * 加车
     *
     * @param sku
     * @param quantity
     */
    public static void quickShopSyncData(Context context, int cart_id, int shop_id, @NonNull String sku, int quantity, RequestListener handler) {
        // Each shorter overload fills a default and forwards to the next one: null source, null
        // is_check, promotion id 0, neglect_limit 0, and finally no limit list.
        quickShopSyncData(context, null, cart_id, shop_id, sku, quantity, null, handler);
    }

    /**
     * 加车
     *
     * @param context
     * @param hander_type
     * @param cart_id
     * @param shop_id
     * @param sku
     * @param quantity
     */
    public static void quickShopSyncData(Context context, @Nullable Integer hander_type, int cart_id, int shop_id, String sku, int quantity, RequestListener handler) {
        quickShopSyncData(context, hander_type, cart_id, shop_id, sku, quantity, null, handler);
    }

    /**
     * 加车
     *
     * @param context
     * @param hander_type
     * @param cart_id
     * @param shop_id
     * @param sku
     * @param quantity
     * @param isCheck
     */
    public static void quickShopSyncData(Context context, @Nullable Integer hander_type, int cart_id, int shop_id, String sku, int quantity, Integer isCheck, RequestListener handler) {
        quickShopSyncData(context, hander_type, cart_id, shop_id, sku, quantity, isCheck, 0, handler);
    }

    /**
     * 加车
     *
     * @param context
     * @param hander_type
     * @param cart_id
     * @param shop_id
     * @param sku
     * @param quantity
     * @param isCheck
     * @param promotion_id
     */
    public static void quickShopSyncData(Context context, @Nullable Integer hander_type, int cart_id, int shop_id, String sku, int quantity, Integer isCheck, int promotion_id, RequestListener handler) {
        quickShopSyncData(context, hander_type, cart_id, shop_id, sku, quantity, isCheck, promotion_id, 0, null, handler);
    }

    /**
     * 加车
     *
     * @param context
     * @param hander_type
     * @param cart_id
     * @param shop_id
     * @param sku
     * @param quantity
     * @param isCheck
     * @param promotion_id
     * @param handler
     */
    public static void quickShopSyncData(Context context, @Nullable Integer hander_type, int cart_id, int shop_id, String sku, int quantity, Integer isCheck, int promotion_id, int neglect_limit, List<SubmitLimitVo> limit_sku_list, RequestListener handler) {

        // Single-product sync against the fixed smg endpoint with a caller-supplied cart id. No
        // cached cart id is read or written, and no badge is updated.
        String loadUrl = UrlProvider.getB2cUrl("smgShoppingcart/synShoppingCart/");

        ShoppingCartProductSyncRequest shoppingCartProductSyncRequest = new ShoppingCartProductSyncRequest();

        shoppingCartProductSyncRequest.cart_id = cart_id;
        shoppingCartProductSyncRequest.shop_id = shop_id;

        // Optional values are only copied when given. A null source, promotion id 0 or null
        // is_check leaves the request's own defaults.
        if (hander_type != null) {
            shoppingCartProductSyncRequest.source = hander_type;
        }
        shoppingCartProductSyncRequest.sku = sku;

        if(promotion_id != 0) {
            shoppingCartProductSyncRequest.promotion_id = promotion_id;
        }

        if (isCheck != null) {
            shoppingCartProductSyncRequest.is_check = isCheck;
        }

        shoppingCartProductSyncRequest.neglect_limit = neglect_limit;
        if(limit_sku_list != null) {
            shoppingCartProductSyncRequest.limit_sku_list = limit_sku_list;
        }

        // The quantity is sent exactly as passed; quickShopDeleteData reuses this endpoint with
        // -1.
        shoppingCartProductSyncRequest.quantity = quantity;

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        httpHelper.doPost(loadUrl, shoppingCartProductSyncRequest, ShoppingCartGetAllDataResponse.class, handler);
    }

    /**
     * 购物车拉数据
     *
     * @param context
     * @param cart_id
     * @param shop_id
     * @param handler
     */
    public static void quickShopPullData(Context context, int cart_id, int shop_id, final RequestListener handler) {
        quickShopPullData(context, null, cart_id, shop_id, handler);
    }

    /**
     * 购物车拉数据
     *
     * @param context
     * @param hander_type
     * @param cart_id
     * @param shop_id
     * @param handler
     */
    public static void quickShopPullData(Context context, @Nullable Integer hander_type, int cart_id, int shop_id, final RequestListener handler) {

        // Fetches the full cart for an explicit cart and shop with is_check 2. The caller's
        // listener gets the parsed body, and nothing is cached here.
        String loadUrl = UrlProvider.getB2cUrl("smgShoppingcart/getCartAllData/");

        ShoppingCartGetAllDataRequest shoppingCartGetAllDataRequest = new ShoppingCartGetAllDataRequest();
        shoppingCartGetAllDataRequest.shop_id = shop_id;
        shoppingCartGetAllDataRequest.cart_id = cart_id;
        shoppingCartGetAllDataRequest.is_check = 2;
        if (hander_type != null) {
            shoppingCartGetAllDataRequest.source = hander_type;
        }

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        httpHelper.doPost(loadUrl, shoppingCartGetAllDataRequest, ShoppingCartGetAllDataResponse.class, handler);

    }

    /**
     * 删除购物车商品
     *
     * @param context
     * @param cart_id
     * @param shop_id
     * @param handler
     */
    public static void quickShopDeleteData(Context context, Integer hander_type, int cart_id, int shop_id, String sku, final RequestListener handler) {
        // Removal goes through the same sync endpoint as adding, using hander_type 1 and quantity
        // -1 instead of a separate delete call.
        String loadUrl = UrlProvider.getB2cUrl("smgShoppingcart/synShoppingCart/");

        ShoppingCartProductSyncRequest shoppingCartProductSyncRequest = new ShoppingCartProductSyncRequest();
        shoppingCartProductSyncRequest.cart_id = cart_id;
        shoppingCartProductSyncRequest.shop_id = shop_id;
        shoppingCartProductSyncRequest.sku = sku;
        if (hander_type != null) {
            shoppingCartProductSyncRequest.source = hander_type;
        }
        shoppingCartProductSyncRequest.hander_type = 1;
        shoppingCartProductSyncRequest.quantity = -1;

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        httpHelper.doPost(loadUrl, shoppingCartProductSyncRequest, ShoppingCartGetAllDataResponse.class, handler);
    }

    //endregion

    //region 购物车折扣单元相关（专场等单元）

    //region 购物车折扣单元 （加减品）操作


    /**
     * 购物车折扣单元加购（加减品）
     *
     * @param context
     * @param request
     * @param handler
     */
    public void postShoppingCart(final Context context, final PostShoppingCartRequest request, final BaseRequestOperation.OperationListener<BaseResponse> handler) {
        // The options cancel the request when the activity has finished, so no callback runs after
        // that.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        requestOptions.setCancelIfActivityFinish(true);

        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        // cart_id and shop_id are written into the caller's request object, which is the same
        // object reused for the resend below.
        request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        request.shop_id = urlProvider.shop_id;
        leHttpHelper.doPost(urlProvider.shoppingCartAddUrl, request, PostShoppingCartResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);

                final PostShoppingCartResponse response = (PostShoppingCartResponse) httpContext.getResponseObject();
                // The handler receives every response before its result is examined, including
                // responses that later open a dialog.
                handler.onCallBack(response);

                // A res_code of 0 with result 0 refreshes the cached cart id and the badge from
                // cart_num. Any other result value changes nothing locally.
                if (response.header.res_code == 0 && response.body != null) {
                    if (response.body.result == 0) {
                        /**
                         * 保存CART_ID 缓存
                         */
                        ShoppingCartProvider.saveCartId(context, response.body.cart_id, urlProvider.cartType);
                        notifyCartNumberChanged(context, response.body.cart_num);
                    }
                } else if (response.body != null && (response.header.res_code == 5001018)) {
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(context, true, response.body.limit_info, new ConfirmClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            // The resend only happens when there are error SKUs; otherwise
                            // confirming just closes the dialog.
                            if(response.body.limit_info.error_sku_infos != null && response.body.limit_info.error_sku_infos.size() > 0){
                                request.neglect_limit = 1;
                                request.limit_sku_list = response.body.limit_info.transform();
                                new ShoppingCartOperation(urlProvider).postShoppingCart(context, request, handler);
                            }
                        }
                    }, urlProvider.cartType, urlProvider.shop_id);
                } else if (response.body != null && (response.header.res_code == 5001016)) {
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(context, false, response.body.limit_info, new ConfirmClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            // Same resend rule as above: without error SKUs nothing is posted
                            // again.
                            if(response.body.limit_info.error_sku_infos != null && response.body.limit_info.error_sku_infos.size() > 0) {
                                request.neglect_limit = 1;
                                request.limit_sku_list = response.body.limit_info.transform();
                                new ShoppingCartOperation(urlProvider).postShoppingCart(context, request, handler);
                            }
                        }
                    }, urlProvider.cartType, urlProvider.shop_id);
                }
            }
        });
    }

    //endregion

    //region 购物车折扣单元 更新主商品


    /**
     * 切换主商品
     *
     * @param context
     * @param sku
     * @param promotion_id
     * @param handler
     */
    public void updateProductPromotion(Context context, String sku, int promotion_id, RequestListener handler) {
        // -1 means no shop id is put in the request.
        updateProductPromotion(context, sku, promotion_id, -1, handler);
    }

    /**
     * 切换主商品
     *
     * @param context
     * @param sku
     * @param promotion_id
     * @param shop_id
     * @param handler
     */
    public void updateProductPromotion(Context context, String sku, int promotion_id, int shop_id, RequestListener handler) {
        // source is the cart type code itself here, so store carts send 5, while the select and
        // delete calls below map store carts to 4. cart_id is always the per-type id.
        String loadUrl = UrlProvider.getB2cUrl("cartHandle/choosePromotion/");

        ShoppingCartChangePromotionRequest request = new ShoppingCartChangePromotionRequest();
        if (shop_id != -1) {
            request.shop_id = shop_id;
        }
        request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        request.source = urlProvider.cartType;
        request.sku = sku;
        request.promotion_id = promotion_id;

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        requestOptions.setCancelIfActivityFinish(true);

        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);
        // Posted with post rather than doPost; the listener receives a BaseResponse.
        httpHelper.post(loadUrl, request, BaseResponse.class, handler);
    }

    //endregion

    //region 购物车折扣单元 加减主商品


    /**
     * 购物车折扣单元 加减主商品
     *
     * @param context
     * @param promotion_id
     * @param products
     * @param handler
     */
    public void updatePromotionExtProduct(Context context, int promotion_id, List<? extends ProductBaseVo> products, RequestListener handler) {
        updatePromotionExtProduct(context, promotion_id, products, -1, handler);
    }

    /**
     * 购物车折扣单元 加减主商品
     *
     * @param context
     * @param promotion_id
     * @param products
     * @param shop_id
     * @param handler
     */
    public void updatePromotionExtProduct(Context context, int promotion_id, List<? extends ProductBaseVo> products, int shop_id, RequestListener handler) {
        // Each product becomes a sku and quantity pair in list order; the list and its entries
        // must be non-null.
        String loadUrl = UrlProvider.getB2cUrl("cartHandle/chooseSku/");
        ShoppingCartPromotionSelectProductRequest request = new ShoppingCartPromotionSelectProductRequest();
        request.promotion_id = promotion_id;
        request.skus = new ArrayList<>();
        for (ProductBaseVo product : products) {
            ProductSkuInfo info = new ProductSkuInfo(product.sku, product.quantity);
            request.skus.add(info);
        }

        // Store carts are sent as source 4; other types are sent as their own type code.
        if (urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE) {
            request.source = 4;
        } else {
            request.source = urlProvider.cartType;
        }

        if(shop_id != -1){
            request.shop_id = shop_id;
        }

        // Store and QR carts look up a per-shop cart id from the shop id text. For example, 12
        // reads web_store_shopping_cart_id12, while -1 makes the key end in -1.
        if(urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE || urlProvider.cartType == ShoppingCartProvider.CART_TYPE_QR){
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType, shop_id + "");
        }else {
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        requestOptions.setCancelIfActivityFinish(true);

        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);
        httpHelper.post(loadUrl, request, BaseResponse.class, handler);
    }

    //endregion

    //region 购物车折扣单元 更新赠品

    /**
     * 切换赠品
     *
     * @param context
     * @param source
     * @param promotion_id
     * @param shop_id
     * @param handler
     */
    public void updatePromotionExtInfoByPromotionId(Context context, int source, int promotion_id, int shop_id, RequestListener handler) {
        String loadUrl = UrlProvider.getB2cUrl("cartHandle/calculatePromotionGroupBySpu/");
        ShoppingCartPromotionSelectProductRequest request = new ShoppingCartPromotionSelectProductRequest();

        // A missing shop id (-1 or 0) is filled from the current store for store carts, or from
        // the flash shop id for lightning carts. For lightning, that id must parse as an int.
        if (shop_id == -1 || shop_id == 0) {
            if (source == ShoppingCartProvider.CART_TYPE_STORE) {
                shop_id = StoreOperation.INSTANCE.getShopId(context, -1);
            } else if (source == ShoppingCartProvider.CART_TYPE_LIGHTNING) {
                shop_id = Integer.parseInt(FlashOperation.getFlashShopId(context));
            }
        }

        // The branch follows the source argument, while the key it reads is chosen by this
        // instance's urlProvider.cartType.
        if (source == ShoppingCartProvider.CART_TYPE_QR || source == ShoppingCartProvider.CART_TYPE_STORE) {
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType, "" + shop_id);
        } else {
            request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        }

        request.promotion_id = promotion_id;

        // Only store carts are remapped, to 4; every other source is sent unchanged.
        if (source == ShoppingCartProvider.CART_TYPE_STORE) {
            request.source = 4;
        } else if (source == ShoppingCartProvider.CART_TYPE_LIGHTNING) {
            request.source = source;
        } else if (source == ShoppingCartProvider.CART_TYPE_QR) {
            request.source = source;
        } else {
            request.source = source;
        }


        // Only -1 is omitted, so a shop id of 0 that remains after the fallbacks is still sent.
        if (shop_id != -1) {
            request.shop_id = shop_id;
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        requestOptions.setCancelIfActivityFinish(true);

        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);
        // The reply is parsed as PromotionExtVo, not as a plain BaseResponse.
        httpHelper.post(loadUrl, request, PromotionExtVo.class, handler);
    }

    /**
     * 移除赠品（减少赠品数量）
     *
     * @param context
     * @param promotion_id
     * @param sku
     * @param handler
     */
    public void deletePromotionExchangeProduct(Context context, int promotion_id, String sku, RequestListener handler) {
        deletePromotionExchangeProduct(context, promotion_id, sku, -1, handler);
    }

    /**
     * Removes a selected exchange product. The cart id is always the per-type one, even for store
     * carts; store source is sent as 4, and -1 leaves the shop id out.
     */
    public void deletePromotionExchangeProduct(Context context, int promotion_id, String sku, int shop_id, RequestListener handler) {
        String loadUrl = UrlProvider.getB2cUrl("cartHandle/delChooseSku/");
        ShoppingCartDeleteExchangeProductRequest request = new ShoppingCartDeleteExchangeProductRequest();
        request.cart_id = ShoppingCartProvider.getCartId(context, urlProvider.cartType);
        request.promotion_id = promotion_id;
        request.sku = sku;
        if (urlProvider.cartType == ShoppingCartProvider.CART_TYPE_STORE) {
            request.source = 4;
        } else {
            request.source = urlProvider.cartType;
        }
        if (shop_id != -1) {
            request.shop_id = shop_id;
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        requestOptions.setCancelIfActivityFinish(true);

        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);
        httpHelper.post(loadUrl, request, BaseResponse.class, handler);
    }

    //endregion

    //endregion

    //region ShoppingCartOperationHandler 操作接口(核心接口，购物车所有的数据操作返回接口）

    /**
     * @param action
     */
    public void syncShoppingCartOperation(final Context context, final String action, final String messageId, final ShoppingCartOperationRequest shoppingCartOperationRequest, ShoppingCartOperationHandler handler) {


        // Core sync call. It posts to productsSyncUrl and, on CODE_OK, refreshes the cached id,
        // body and badge before calling the handler in this order: data changed, action, then sync
        // complete.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");

        LeHttpHelper httpHelper = new LeHttpHelper(context, requestOptions);

        // The shop_id is always taken from the provider here, overriding anything the caller put
        // in the request.
        shoppingCartOperationRequest.shop_id = urlProvider.shop_id;

        String url = urlProvider.productsSyncUrl;
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ShoppingCartGetAllDataResponse shoppingCartGetAllDataResponse = (ShoppingCartGetAllDataResponse) httpContext.getResponseObject();

                // Success is judged by the HTTP context code, not by header.res_code as in the
                // full-cart query.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // Uses the per-type key even for store carts, since this path does not pass a
                    // shop id; an id of 0 leaves the cache unchanged.
                    ShoppingCartProvider.saveCartId(context, shoppingCartGetAllDataResponse.body.cart_id, urlProvider.cartType);
                    // The body is cached under baseDataUrl, the same key syncGetCartAllData reads,
                    // so the next cache-first load shows this synced cart.
                    ShoppingCartProvider.saveShoppingCartData(context, shoppingCartGetAllDataResponse.body, urlProvider.baseDataUrl);

                    // The messageId supplied by the caller comes back with the data, so callers
                    // can match a reply to their request.
                    handler.onShoppingCartDataChanged(messageId, shoppingCartGetAllDataResponse.body);

                    notifyCartNumberChanged(context, shoppingCartGetAllDataResponse.body.cart_haitao_count + shoppingCartGetAllDataResponse.body.cart_self_count);

                    if (!TextUtils.isEmpty(action) || !"action_none".equals(action)) {
                        handler.onShoppingCartAction(action);
                    }

                    // Called last, after the caches and badge are already updated, so refreshing
                    // the UI here sees current values.
                    handler.onShoppingCartSyncComplete();

                } else {
                    // Any other code passes the parsed response to the handler, and the caches and
                    // badge are left as they were.
                    handler.onShoppingCartSyncFailed(shoppingCartGetAllDataResponse);
                }
            }
        };
        httpHelper.doPost(url, shoppingCartOperationRequest, ShoppingCartGetAllDataResponse.class, requestListener);
    }

    /**
     * 购物车操作事件处理接口
     */
    public interface ShoppingCartOperationHandler {
        /**
         * 同步购物车数据变化并对数据更新完毕，开始数据分发操作
         *
         * @param messageId
         * @param shoppingCartData
         */
        void onShoppingCartDataChanged(@Nullable String messageId, @Nullable ShoppingCartGetAllDataResponse.ShoppingCartBody shoppingCartData);

        /**
         * 同步后，根据shopping+action，来做下一步操作动作 指令分发
         *
         * @param shoppingCartAction
         */
        void onShoppingCartAction(String shoppingCartAction);

        /**
         * 同步失败，服务端未能同步成功，需要提示的异常，或者客户端弹框等
         *
         * @param shoppingCartGetAllDataResponse
         */
        void onShoppingCartSyncFailed(ShoppingCartGetAllDataResponse shoppingCartGetAllDataResponse);

        /**
         * 同步完毕，可以刷新界面等
         */
        void onShoppingCartSyncComplete();
    }


    /**
     * Callback pair for a load outcome: a URL on success or a message on error.
     */
    public interface ShoppingCartEngineLoader {
        void loaded(String url);

        void error(String msg);
    }

    //endregion

    //region static ShoppingCartObject

    public interface ShoppingCartIterator {
        /**
         * Called once per cart type group with its annotated products. groupId is the group's
         * pop_shop_id, or its cart_type when pop_shop_id is 0.
         */
        void onNextData(int groupId, List<ShoppingCartProductSingleVo> shoppingCartGroup);
    }


    /**
     * 计算赠品库存
     */
    public static class ProductStockVo {
        /**
         * Sum of stock over entries whose activity_type is 1.
         */
        public int complimentaryStock = 0;
        /**
         * True when at least one entry has any other activity_type; the stock of those entries is
         * not summed.
         */
        public boolean hasProduct = false;
    }

    //endregion

    //region static methods

    /**
     * 计算赠品库存
     *
     * @param stockVoList
     */
    public static ProductStockVo checkProductStock(final @NonNull List<StockVo> stockVoList) {
        // Example: entries (type 1, stock 3), (type 1, stock 2) and (type 0, stock 9) give
        // complimentaryStock 5 and hasProduct true. An empty list gives 0 and false.
        ProductStockVo productStockVo = new ProductStockVo();
        for (StockVo stockVo : stockVoList) {
            /**
             * 是否赠品
             */
            if (stockVo.activity_type == 1) {
                productStockVo.complimentaryStock += stockVo.stock;
            } else {
                productStockVo.hasProduct = true;
            }
        }
        return productStockVo;
    }

    /**
     * @param httpRequestListener
     */
    public static void getShoppingCartCount(Context context, String shop_id, final RequestListener httpRequestListener) {

        // Logged-in users ask with cart_id 0, and their cached store cart id for this shop is
        // cleared. Guests send their cached id when it is non-zero and otherwise leave the request
        // default.
        LeHttpHelper verHttpHelper = new LeHttpHelper(context);
        NearStoreActivityRequest request = new NearStoreActivityRequest();
        request.shop_id = shop_id;
        if (TokenOperation.isLogin(context)){
            /**
             * 登录了，要获取不使用cartID的cart总数目
             */
            request.cart_id = 0;
            ShoppingCartProvider.clearCartId(context,ShoppingCartProvider.CART_TYPE_STORE, shop_id);
        }else if(ShoppingCartProvider.getCartId(context,ShoppingCartProvider.CART_TYPE_STORE, shop_id) != 0){
            /**
             * 使用缓存的cartID
             */
            request.cart_id = ShoppingCartProvider.getCartId(context,ShoppingCartProvider.CART_TYPE_STORE, shop_id);
        }
        // The listener receives a ShoppingCartCountResponse; this method neither stores the count
        // nor posts it on the bus.
        verHttpHelper.post(UrlProvider.getB2cUrl("webStoreShoppingcart/getCartCount"), request, ShoppingCartCountResponse.class, httpRequestListener);
    }

    /**
     * 购物车商品数目的显示文本
     *
     * @param cart_count
     */
    public static String getShoppingCartDisplayCount(int cart_count) {
        // Counts above 99 become 99+. Exactly 99 stays 99, and 0 or negative values are shown as
        // they are.
        return (cart_count > 99 ? "99+" : (cart_count + ""));
    }

    /**
     * 根据类型获取操作实例
     *
     * @param context
     * @param cartKeyType
     * @return
     */
    public static ShoppingCartOperation getShoppingCartOperation(Context context, int cartKeyType) {
        // Every non-default type, store included, uses the lightning provider builder, with the
        // type passed through.
        if (cartKeyType == ShoppingCartProvider.CART_TYPE_DEFAULT) {
            return new ShoppingCartOperation(new ShoppingCartUrlProvider());
        } else {
            return new ShoppingCartOperation(LightningShoppingCartFragment.getLightningShoppingCartUrlProvider(context, cartKeyType));
        }
    }

    /**
     * 根据类型获取接口地址提供者
     *
     * @param context
     * @param cartKeyType
     * @return
     */
    public static ShoppingCartUrlProvider getShoppingCartUrlProvider(Context context, int cartKeyType) {
        // The default type gets a plain provider and the store type gets the web store provider.
        // Every other type gets the lightning provider built without a type argument.
        return cartKeyType == ShoppingCartProvider.CART_TYPE_DEFAULT ? new ShoppingCartUrlProvider()
                : cartKeyType == ShoppingCartProvider.CART_TYPE_STORE ? WebStoreShoppingCartFragment.getWebStoreShoppingCartUrlProvider(context)
                : LightningShoppingCartFragment.getLightningShoppingCartUrlProvider(context);
    }

    /**
     * 迭代出购物车数据
     *
     * @param shoppingCartTypeVoList
     * @param shoppingCartIterator
     */
    public static void iteratorShoppingData(List<ShoppingCartGetAllDataResponse.ShoppingCartTypeVo> shoppingCartTypeVoList, ShoppingCartIterator shoppingCartIterator) {
        // Type 1 numbers products by their plain position and subtracts no skipped SKUs from the
        // group count.
        iteratorShoppingData(1, shoppingCartTypeVoList, shoppingCartIterator);
    }

    /**
     * 迭代出购物车数据
     *
     * @param shoppingCartTypeVoList
     * @param shoppingCartIterator
     */
    public static void iteratorShoppingData(int type, List<ShoppingCartGetAllDataResponse.ShoppingCartTypeVo> shoppingCartTypeVoList, ShoppingCartIterator shoppingCartIterator) {

        // A null list yields a single callback with group 0 and an empty product list.
        if (shoppingCartTypeVoList == null) {
            shoppingCartIterator.onNextData(0, new ArrayList<ShoppingCartProductSingleVo>());
            return;
        }

        // Each group's cart_info_product_list must be non-null. Products are annotated in place,
        // so the server objects themselves are changed and then collected.
        for (ShoppingCartGetAllDataResponse.ShoppingCartTypeVo shoppingCartTypeVo : shoppingCartTypeVoList) {
            List<ShoppingCartProductSingleVo> listObject = new ArrayList<>();
            for (ShoppingCartGetAllDataResponse.ShoppingCartInfoVo shoppingCartInfoVo : shoppingCartTypeVo.cart_info_product_list) {

                int product_size = ArrayUtil.size(shoppingCartInfoVo.cart_product_list);

                // For types 2 and 3, skuSize counts products with product_type 0 and non-zero
                // product_status, and native_promotion_group_count becomes the block size minus
                // that count. For example, 4 products with one such product give 3.
                int skuSize = 0;

                /**
                 * 类型为2或3时，统计 product_type 为0 且 product_status 不为0 的商品数
                 */
                if (type == 3 || type == 2) {
                    for (ShoppingCartProductSingleVo shoppingCartProductVo : shoppingCartInfoVo.cart_product_list) {
                        if (shoppingCartProductVo.product_type == 0 && shoppingCartProductVo.product_status != 0) {
                            skuSize++;
                        }
                    }
                }

                /**
                 * 已跳过（product_status 不为0）的商品数
                 */
                int promotionGroupIndex = 0;

                // Walks one info block; the first product stands for the block's promotion and the
                // rest are its members.
                for (int i = 0; i < product_size; i++) {

                    ShoppingCartProductSingleVo shoppingCartProductVo = shoppingCartInfoVo.cart_product_list.get(i);

                    // Copies the group's cart_type onto each product, which
                    // syncShoppingCartOperation later sends back as the item cart_type.
                    shoppingCartProductVo.native_product_type = shoppingCartTypeVo.cart_type;

                    // Self and sea groups use their type as the group type; any other group is
                    // keyed by pop_shop_id.
                    if (shoppingCartProductVo.native_product_type == BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF) {
                        shoppingCartProductVo.native_group_type = BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF;
                    } else if (shoppingCartProductVo.native_product_type == BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA) {
                        shoppingCartProductVo.native_group_type = BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA;
                    } else {
                        shoppingCartProductVo.native_group_type = shoppingCartTypeVo.pop_shop_id;
                    }

                    shoppingCartProductVo.haitao = shoppingCartTypeVo.haitao;
                    shoppingCartProductVo.native_freight_desc = shoppingCartTypeVo.freight_free_remark;
                    shoppingCartProductVo.native_freight_link_desc = shoppingCartTypeVo.freight_link_desc;
                    shoppingCartProductVo.native_freight_link = shoppingCartTypeVo.freight_link;

                    // The first product of each block carries the block's promotion info, shop
                    // name and shop id. Later products are marked as group members with no
                    // promotion info.
                    if (i == 0) {
                        ShoppingCartPromotionInfoVo cartPromotionInfoVo = shoppingCartInfoVo.promotion_info_vo;
                        boolean hasPromotion = cartPromotionInfoVo != null && cartPromotionInfoVo.promotion_id != 0;

                        /**
                         * 是否是主商品
                         */
                        shoppingCartProductVo.is_promotion = hasPromotion ? BaseShoppingCartGroupAdapter.PRODUCT_PROMOTION_TRUE : BaseShoppingCartGroupAdapter.PRODUCT_PROMOTION_FALSE;

                        shoppingCartProductVo.pop_shop_name = shoppingCartTypeVo.pop_shop_name;
                        shoppingCartProductVo.pop_shop_id = shoppingCartTypeVo.pop_shop_id;

                        /**
                         * 更新主商品promotionInfoVo;
                         */
                        shoppingCartProductVo.promotionInfoVo = cartPromotionInfoVo;

                        /**
                         * 更新附加商品信息（此处这样赋值，避免原有的庞大的数据结构）
                         */
                        if (shoppingCartProductVo.promotionInfoVo != null) {
                            // promotion_info_ext is attached to the block's shared promotion
                            // object, so that object is changed too.
                            shoppingCartProductVo.promotionInfoVo.promotion_info_ext = shoppingCartInfoVo.promotion_info_ext;
                        }
                    } else {
                        shoppingCartProductVo.is_promotion = BaseShoppingCartGroupAdapter.PRODUCT_PROMOTION_FALSE;
                        shoppingCartProductVo.native_promotion_group = true;
                        shoppingCartProductVo.promotionInfoVo = null;
                    }
                    // native_group_status is 0 for blocks with more than one product and 1 for a
                    // block holding a single product.
                    if (product_size > 1) {
                        shoppingCartProductVo.native_group_status = 0;
                    } else {
                        shoppingCartProductVo.native_group_status = 1;
                    }

                    // Type 3 skips products with non-zero status when numbering. Statuses 0, 1, 0
                    // give indexes 0, none, 1, and the skipped product keeps whatever index value
                    // it already had.
                    if (type == 3) {
                        if (shoppingCartProductVo.product_status != 0) {
                            promotionGroupIndex++;
                        } else {
                            shoppingCartProductVo.native_promotion_group_index = i - promotionGroupIndex;
                        }
                    } else {
                        shoppingCartProductVo.native_promotion_group_index = i;
                    }

                    shoppingCartProductVo.native_promotion_group_count = product_size - skuSize;

                    listObject.add(shoppingCartProductVo);
                }
            }
            // One callback per type group, even when its products list is empty.
            shoppingCartIterator.onNextData(shoppingCartTypeVo.pop_shop_id == 0 ? shoppingCartTypeVo.cart_type : shoppingCartTypeVo.pop_shop_id, listObject);
        }
    }

    //endregion

    //region 购物车拉数据全部接口

    public static void updateFreightInfo(Context context, int cartType, boolean isUseVip, final FreightCallback callback) {

        // Fetches the full cart for the given type without cache-first and turns the result into
        // supplier freight groups for the callback.
        ShoppingCartUrlProvider shoppingCartUrlProvider = ShoppingCartOperation.getShoppingCartUrlProvider(context, cartType);
        ShoppingCartOperation shoppingCartOperation = new ShoppingCartOperation(shoppingCartUrlProvider);

        // A store cart is asked for by its shop.
        SubmitOrderExtVo order = null;
        if (cartType == ShoppingCartProvider.CART_TYPE_STORE) {
            order = new SubmitOrderExtVo();
            order.setShop_id(StoreOperation.INSTANCE.getShopId(context, -1));
        }

        // Non-store types pass no order, so the query sends cart_type 2 with the VIP flag.
        shoppingCartOperation.syncGetCartAllData(context, order, isUseVip, new ShoppingCartOperationHandler() {
            @Override
            public void onShoppingCartDataChanged(@Nullable String messageId, @Nullable ShoppingCartGetAllDataResponse.ShoppingCartBody shoppingCartData) {
                // syncGetCartAllData also calls this method on failure with the cached or error
                // body, so freight may be built from cached data rather than reported as failed.
                if (shoppingCartData != null) {
                    ArrayList<SupplierProductVo> listSupplierInfo = parserFreightList(shoppingCartData);
                    callback.onFreightSuccess(listSupplierInfo);
                } else {
                    callback.onFreightDataFailed();
                }
            }

            @Override
            public void onShoppingCartAction(String shoppingCartAction) {
            }

            @Override
            public void onShoppingCartSyncFailed(ShoppingCartGetAllDataResponse shoppingCartGetAllDataResponse) {
                callback.onFreightDataFailed();
            }

            @Override
            public void onShoppingCartSyncComplete() {

            }
        });
    }


    /**
     * 解析拼装运费信息列表
     */
    public static ArrayList<SupplierProductVo> parserFreightList(@Nullable ShoppingCartGetAllDataResponse.ShoppingCartBody purchaseSummaryResponse) {
        // Only checked products are grouped. Products without supplier_info get
        // SupplierVo.getDefault(), and groups are matched by supplier_id with a linear scan, so
        // the output follows the order in which suppliers first appear.
        ArrayList<SupplierProductVo> freightGroupList = new ArrayList<>();

        if (purchaseSummaryResponse != null) {

            // When a body is given, its cart_product_type_list must be non-null; null inner lists
            // are skipped.
            List<ShoppingCartGetAllDataResponse.ShoppingCartTypeVo> cart_product_type_list = purchaseSummaryResponse.cart_product_type_list;

            for (ShoppingCartGetAllDataResponse.ShoppingCartTypeVo shoppingCartTypeVo : cart_product_type_list) {

                if (shoppingCartTypeVo.cart_info_product_list == null) {
                    continue;
                }

                List<ShoppingCartGetAllDataResponse.ShoppingCartInfoVo> cart_info_product_list = shoppingCartTypeVo.cart_info_product_list;

                for (ShoppingCartGetAllDataResponse.ShoppingCartInfoVo cartInfo : cart_info_product_list) {
                    if (cartInfo.cart_product_list == null) {
                        continue;
                    }

                    List<ShoppingCartProductSingleVo> products = cartInfo.cart_product_list;
                    for (ShoppingCartProductSingleVo shoppingCartProductSingleVo : products) {
                        if (shoppingCartProductSingleVo.is_check == BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE) {
                            if (shoppingCartProductSingleVo.supplier_info == null) {
                                shoppingCartProductSingleVo.supplier_info = SupplierVo.getDefault();
                            }
                            int isExistPosition = -1;
                            // Groups whose supplierVo is null get the default supplier, so they
                            // can match products that also fell back to it.
                            for (int i = 0; i < freightGroupList.size(); i++) {
                                SupplierProductVo freightGroup = freightGroupList.get(i);

                                if (freightGroup.supplierVo == null) {
                                    freightGroup.supplierVo = SupplierVo.getDefault();
                                }

                                if (shoppingCartProductSingleVo.supplier_info == null) {
                                    shoppingCartProductSingleVo.supplier_info = SupplierVo.getDefault();
                                }

                                if (freightGroup.supplierVo.supplier_id == shoppingCartProductSingleVo.supplier_info.supplier_id) {
                                    isExistPosition = i;
                                    break;
                                }
                            }
                            SupplierProductVo freightGroup = null;
                            if (isExistPosition == -1) {
                                freightGroup = new SupplierProductVo();
                                freightGroupList.add(freightGroup);
                            } else {
                                freightGroup = freightGroupList.get(isExistPosition);
                            }
                            // The group's supplier is replaced by each added product's
                            // supplier_info, which has the same supplier_id.
                            freightGroup.supplierVo = shoppingCartProductSingleVo.supplier_info;
                            if (freightGroup.product_list == null) {
                                freightGroup.product_list = new ArrayList<>();
                            }
                            freightGroup.product_list.add(shoppingCartProductSingleVo);
                            // freight_desc is looked up by supplier id in the current type's map
                            // and is overwritten each time a later product's type has a map. When
                            // a later type has no map, the earlier text stays.
                            if (shoppingCartTypeVo.freight_desc_map != null) {
                                freightGroup.freight_desc = shoppingCartTypeVo.freight_desc_map.get(freightGroup.supplierVo.supplier_id);
                            }
                        }
                    }
                }
            }
        }
        return freightGroupList;
    }


    /**
     * Receives the supplier groups built by parserFreightList, or a signal that no cart data was
     * available.
     */
    public interface FreightCallback {
        void onFreightSuccess(ArrayList<SupplierProductVo> groupDataList);

        void onFreightDataFailed();
    }

    //endregion
}
