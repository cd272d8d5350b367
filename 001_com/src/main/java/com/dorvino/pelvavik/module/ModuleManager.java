/*
 * Connects the shared library's service interfaces to this app's screens and operations, so
 * library code can open app activities or run app requests without depending on those classes
 * directly. It builds one implementation each for the web view, order, store, product, user and
 * shopping cart services and passes it to that service's setService. Most callbacks only pack
 * their arguments into Intent extras and start a target activity through NavigationUtil. Others
 * hand the work to an operation class such as UserOperation, ProductOperation, NearStoreOperation
 * or ShoppingCartOperation. moduleInstall has to run before library code calls these services, and
 * the web view menu keeps using the Context given to moduleInstall.
 */
package com.dorvino.pelvavik.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.NearStoreOperation;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressEditActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dorvino.pelvavik.ui.activity.guide.GuiderRecommendListActivity;
import com.dorvino.pelvavik.ui.activity.message.NewMessageCenterActivity;
import com.dorvino.pelvavik.ui.activity.order.ExpressDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderReviewListActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.PresellOrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitBaseActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitPreSellActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity;
import com.dorvino.pelvavik.ui.activity.order.success.ScanCodePaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductEvaluateActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductResembleActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.sale.OldSaleAfterEditActivity;
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.view.quickaction.ActionItem;
import com.dalsaza.libs.core.comm.view.quickaction.QuickAction;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.ShipInfo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.IProductService;
import com.pelvavik.library.le_library.service.OrderService;
import com.pelvavik.library.le_library.service.ProductServiceImpl;
import com.pelvavik.library.le_library.service.ShoppingCartService;
import com.pelvavik.library.le_library.service.StoreService;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.service.WebViewService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Has no fields of its own; all state lives in the anonymous service objects and in whatever each
 * service keeps after setService.
 */
public class ModuleManager {

    /**
     * 安装module
     */
    public void moduleInstall(final Context context) {

        // Uses BaseService.get to reach the service object, where the order and store services
        // further down use their own getInstance accessors.
        BaseService.get(WebViewService.class).setService(new WebViewService.Service() {

            @Override
            public void onMenuClicked(boolean hasMsg, View view) {
                // The popup is built on the Context captured by moduleInstall, not the Context of
                // the view that was clicked; only the anchor comes from the view.
                QuickAction quickAction = new QuickAction(context);

                // titles and icons are parallel arrays of four entries, so the entry at index i
                // pairs titles[i] with icons[i]; adding an entry means extending both arrays and
                // the switch below.
                String[] titles = {"购物车", "首页", "搜索", "消息"};
                // hasMsg only chooses which drawable the fourth entry, 消息, gets; the other three
                // icons are fixed.
                int[] icons = {R.drawable.toolbar_more_shop, R.drawable.toolbar_more_index, R.drawable.toolbar_more_search, hasMsg ? R.drawable.toolbar_more_message_no : R.drawable.toolbar_more_message_yes};
                for (int i = 0; i < titles.length; i++) {
                    ActionItem actionItem = new ActionItem(context, titles[i], 0, icons[i]);
                    // The action id is set to the loop index, which is why the click switch can
                    // use the positions 0 to 3 directly. For example, 搜索 sits at index 2, gets id
                    // 2, and a click on it opens ProductSearchActivity.
                    actionItem.setActionId(i);
                    quickAction.addQuickActionItem(actionItem);
                }

                quickAction.setOnClickQuickActionListener(new QuickAction.OnClickQuickActionListener() {
                    @Override
                    public void onClickQuickAction(int position) {
                        // Any position other than 0 to 3 matches no case and the click does
                        // nothing.
                        switch (position) {
                            case 0 /*购物车*/:
                                NavigationUtil.navigationTo(context, RootShoppingCartActivity.class);
                                break;
                            // Home goes through the Application object, so the app's Application
                            // class has to be LeApplication or the cast throws ClassCastException.
                            case 1 /*首页*/:
                                ((LeApplication) context.getApplicationContext()).pushToHomePage(context);
                                break;
                            case 2 /*搜索*/:
                                NavigationUtil.navigationTo(context, ProductSearchActivity.class);
                                break;
                            case 3 /*消息*/:
                                // The message center intent goes to
                                // UserOperation.checkLoginAndIntent rather than being started
                                // directly, so the login check runs before the screen opens.
                                UserOperation.checkLoginAndIntent(context, new Intent(context, NewMessageCenterActivity.class));
                                break;
                        }
                    }
                });
                // Shows the popup anchored to the view the service passed in.
                quickAction.show(view);
            }

            @Override
            public void startWebView(Context context, String hasMsg) {
                // This Context parameter shadows the one captured by moduleInstall, and the string
                // is passed unchanged to WebViewActivity.pushBusUrl.
                WebViewActivity.pushBusUrl(context, hasMsg);
            }
        });

        OrderService.getInstance().setService(new OrderService.Service() {
            @Override
            public void pushExpressDetailActivity(Context context, String title, ShipInfo shipInfo) {
                // The Intent is built without a target; NavigationUtil gets the activity class
                // separately. The "title" and "shipInfo" keys have to match what
                // ExpressDetailActivity reads.
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("shipInfo", shipInfo);
                NavigationUtil.navigationTo(context, ExpressDetailActivity.class, intent);
            }

            @Override
            public void pushOrderCashierActivity(Context context, Intent intent) {
                NavigationUtil.navigationTo(context, OrderCashierActivity.class, intent);
            }

            @Override
            public void pushOrderReviewListActivity(Context context, Intent intent) {
                NavigationUtil.navigationTo(context, OrderReviewListActivity.class, intent);
            }

            @Override
            public void pushOrderSubmitActivity(@NonNull Context context, Boolean isUseVip, int source, int productId) {
                // ObjectUtils.getBoolean turns the nullable isUseVip into the primitive
                // OrderSubmitVo takes; the fourth constructor argument is always null on this
                // path.
                OrderSubmitActivity.pushActivity(context, new OrderSubmitVo(ObjectUtils.getBoolean(isUseVip), source, productId, null));
            }

            @Override
            public void pushOrderSubmitActivity(@NotNull Context context, Boolean isUseVip, int source, int productId, boolean isIgnoreGiftStock) {
                // Builds the same request as the overload above, then sets isIgnoreGiftStock after
                // construction because the constructor has no parameter for it.
                OrderSubmitVo requestParam = new OrderSubmitVo(ObjectUtils.getBoolean(isUseVip), source, productId, null);
                requestParam.isIgnoreGiftStock = isIgnoreGiftStock;
                OrderSubmitActivity.pushActivity(context, requestParam);
            }

            @Override
            public void pushOrderSubmitPreSellActivity(@NonNull Context context, String sku, int productId, int count) {
                Intent intent = new Intent();
                intent.putExtra("sku", sku);
                // The product id is stored under "preSell_id" and the count under "quantity"; the
                // receiving screen reads these keys, not the parameter names.
                intent.putExtra("preSell_id", productId);
                intent.putExtra("quantity", count);
                NavigationUtil.navigationTo(context, OrderSubmitPreSellActivity.class, intent);
            }

            @Override
            public void pushOrderDetailActivity(@NotNull Context context, int orderId, String orderSerialNum, Boolean isNewOrder, int source) {
                Intent intent = new Intent();
                // isNewOrder is a boxed Boolean, so Java picks putExtra(String, Serializable) and
                // a null value is stored as is. Unlike the presell variant below, this intent also
                // carries "bundle_source".
                intent.putExtra("bundle_order_id", orderId);
                intent.putExtra("bundle_serial_num", orderSerialNum);
                intent.putExtra("bundle_is_pay", isNewOrder);
                intent.putExtra("bundle_source", source);
                NavigationUtil.navigationTo(context, OrderDetailActivity.class, intent);
            }

            @Override
            public void pushPresellOrderDetailActivity(@NonNull Context context, int orderId, String orderSerialNum, Boolean isNewOrder) {
                Intent intent = new Intent();
                intent.putExtra("bundle_order_id", orderId);
                intent.putExtra("bundle_serial_num", orderSerialNum);
                intent.putExtra("bundle_is_pay", isNewOrder);
                // Uses the same three order keys as pushOrderDetailActivity but leaves out the
                // source extra.
                NavigationUtil.navigationTo(context, PresellOrderDetailActivity.class, intent);
            }

            @Override
            public void pushOrderListActivity(@NotNull Context context, int selectPage) {
                Intent intent = new Intent();
                // selectPage is passed as is under "INTENT_SELECT_PAGE" for OrderListActivity to
                // read.
                intent.putExtra("INTENT_SELECT_PAGE", selectPage);
                NavigationUtil.navigationTo(context, OrderListActivity.class, intent);
            }

            @Override
            public void pushProductEvaluateActivity(@NotNull Context context, int orderId, int shopId, String shopName, String productUrl, String productName) {
                Intent intent = new Intent();
                intent.putExtra("intent_order_id_bundle", orderId);
                intent.putExtra("intent_product_id_bundle", shopId);
                intent.putExtra("intent_product_name_bundle", shopName);
                intent.putExtra("intent_product_image_bundle", productUrl);
                intent.putExtra("intent_product_sku_bundle", productName);
                // Started for a result with request code 10001, so the calling screen gets the
                // outcome in its result callback under that code.
                NavigationUtil.navigationToForResult(context, ProductEvaluateActivity.class, intent, 10001);
            }


            @Override
            public void pushSeaOrderSubmitActivity(@NonNull Context context, Boolean isUseVip) {
                Intent intent = new Intent();
                // Unlike the order detail screens, this screen gets isUseVip unwrapped to a
                // primitive boolean, and the target class is set on the Intent itself before
                // navigating.
                intent.putExtra("intent_is_use_vip_bundle", ObjectUtils.getBoolean(isUseVip));
                intent.setClass(context, OrderSubmitSeaActivity.class);
                NavigationUtil.navigationTo(context, intent);
            }

            @Override
            public void pushOrderSubmitActivityWithList(@NotNull Context context, @NotNull OrderSubmitVo orderSubmitVo) {
                OrderSubmitActivity.pushActivity(context, orderSubmitVo);
            }

            @Override
            public void pushSaleAfterEditActivity(@NotNull Context context, @NotNull String orderId, @NotNull List<OrderDetailProductVo> productList , @NotNull Boolean isAllRefund, @NotNull String orderPrice) {
                Intent intent = new Intent(context, OldSaleAfterEditActivity.class);

                // The extra keys come from the activity's companion getters, so sender and
                // receiver always use the same key strings.
                OldSaleAfterEditActivity.Companion companion = OldSaleAfterEditActivity.Companion;
                intent.putExtra(companion.getBUNDLE_ORDER_ID(), orderId);
                intent.putExtra(companion.getBUNDLE_ORDER_PRICE(), orderPrice);
                intent.putExtra(companion.getBUNDLE_IS_ALL_REFUND(), isAllRefund);
                // The raw cast to ArrayList needs productList to really be an ArrayList at
                // runtime, otherwise it throws ClassCastException; putParcelableArrayListExtra
                // also needs its elements to be Parcelable.
                intent.putParcelableArrayListExtra(companion.getBUNDLE_PRODUCT_LIST(), (ArrayList)productList);

                NavigationUtil.navigationTo(context , intent);
            }

            @Override
            public void pushScanCodePaySuccessActivity(@NotNull Context context, @NotNull String serialNumber) {
                Intent intent = new Intent();
                // The serial number is the only extra ScanCodePaySuccessActivity receives.
                intent.putExtra("SCAN_CODE_SERIAL_NUMBER", serialNumber);
                NavigationUtil.navigationTo(context, ScanCodePaySuccessActivity.class, intent);
            }

            @Override
            public void pushO2oPaySuccessActivity(@NotNull Context context, int orderId, @NotNull String serialNum) {

            }
        });

        StoreService.getInstance().setService(new StoreService.Service() {
            @Override
            public void requestStoreList(@NotNull Context context, int storeType, RequestListener listener) {
                // Reads longitude and latitude from LocationHelper's locationObject at the moment
                // of the call and sends them as strings. The result is not returned; it reaches
                // the caller through the given RequestListener.
                NearStoreOperation.getStoreList(context, Integer.valueOf(storeType), String.valueOf(LocationHelper.getInstance().locationObject.longitude), String.valueOf(LocationHelper.getInstance().locationObject.latitude), listener);
            }

            @Override
            public void pushSelectStoreActivity(@NotNull Context context, @NotNull String sku, int storeId) {
                // This and the next method call two different invokeActivity overloads on
                // OrderSelectStoreActivity: one picks a store by sku and current store id, the
                // other by product id, order serial number and store info.
                OrderSelectStoreActivity.invokeActivity(context, sku, storeId);
            }

            @Override
            public void pushOrderSelectStoreActivity(@NotNull Context context, int productId, String orderSerialNum, int userStoreId, String storeInfo) {
                // userStoreId is boxed with Integer.valueOf before the call, passing an Integer
                // rather than an int to invokeActivity.
                OrderSelectStoreActivity.invokeActivity(context, productId, orderSerialNum, Integer.valueOf(userStoreId), storeInfo);
            }
        });

        //商品相关service
        BaseService.get(ProductServiceImpl.class).setService(new IProductService() {
            // Product service: the two detail overloads differ only in whether a SensorsOriginVo
            // is passed on to ProductDetailActivity.
            @Override
            public void pushProductDetailActivity(@NotNull Context context, @NotNull String sku, @NotNull SensorsOriginVo sensorsOriginVo) {
                ProductDetailActivity.invokeActivity(context, sku, sensorsOriginVo);
            }

            @Override
            public void pushProductDetailActivity(@NotNull Context context, @NotNull String sku) {
                ProductDetailActivity.invokeActivity(context, sku);
            }

            @Override
            public void jumpProductSearchActivity(Context context) {

            }

            @Override
            public void pushProductSearchActivity(Context context, String searchType, String searchDes, String searchDesType) {

            }

            @Override
            public void jumpProductSearchActivity(Context context, String promoteId, String promoteName, String promoteBrandUri, String promoteCategoryUri, Object searchObject) {
            }

            @Override
            public void searchProductByPromotion(@NotNull Context context, @NotNull String title, @NotNull PromotionInfoVo promotionInfoVo) {
                // This short overload passes only the promotion to OldSearchActivity; title is not
                // used and the last two arguments are null.
                OldSearchActivity.invokeActivity(context, promotionInfoVo, null, null);
            }

            @Override
            public void searchProductByPromotion(@NotNull Context context, @NotNull String title, @NotNull PromotionInfoVo promotionInfoVo, int status, boolean isPrefecture, String moduleName, String tag) {
                // The full overload packs every argument into extras for SearchPromotionActivity.
                // status goes under "INTENT_SEARCH_TYPE" and isPrefecture under
                // "INTENT_NEED_OPEN".
                Intent intent = new Intent();
                intent.putExtra("INTENT_FROM_MODULE", moduleName);
                intent.putExtra("INTENT_FROM_TAG", tag);
                intent.putExtra("INTENT_SEARCH_TYPE", status);
                intent.putExtra("intent_search_result_tittle", title);
                intent.putExtra("intent_promotion_bundle", promotionInfoVo);
                intent.putExtra("INTENT_NEED_OPEN", isPrefecture);
                NavigationUtil.navigationTo(context, SearchPromotionActivity.class, intent);
            }

            @Override
            public void searchProductByPromotion(@NotNull Context context, @NotNull String title, @NotNull PromotionInfoVo promotionInfoVo, int status) {
                // Calls the full overload with isPrefecture false and empty module name and tag.
                // For example, a call with status 1 opens SearchPromotionActivity with
                // INTENT_SEARCH_TYPE 1 and INTENT_NEED_OPEN false.
                searchProductByPromotion(context, title, promotionInfoVo, status, false, "", "");
            }

            @Override
            public void setChatProductData(@NotNull Context context, @NotNull ArrayList<ProductBaseVo> productBaseVos) {
                // Setting and clearing chat product data both go to the shared ProductOperation
                // instance, so the two calls work on the same stored data.
                ProductOperation.getInstance().setChatProductData(context, productBaseVos);
            }

            @Override
            public void clearChatProductData(@NotNull Context context) {
                ProductOperation.getInstance().clearChatProductData(context);
            }

            @Override
            public void jumpProduceResembleActivity(@NotNull Context context, @NotNull ProductBaseVo productBaseVo) {
                // Opens the similar-products screen through the Kotlin companion's push method
                // with the given product.
                ProductResembleActivity.Companion.push(context, productBaseVo);
            }
        });

        // User service: login, login check and logout go to LoginActivity or UserOperation, and
        // the address and guide methods go to each screen's static launcher.
        BaseService.get(UserService.class).setService(new UserService.Service() {
            @Override
            public void login(@NonNull Context context) {
                NavigationUtil.navigationTo(context, LoginActivity.class);
            }

            @Override
            public boolean checkAndLogin(@NonNull Context context) {
                // Returns UserOperation.checkAndLogin's answer unchanged, so the caller gets the
                // same boolean that method produces.
                return UserOperation.checkAndLogin(context);
            }

            @Override
            public void logout(@NonNull Context context) {
                UserOperation.loginOut(context);
            }

            @Override
            public void pushAddressManageActivity(@NotNull Context context, boolean receipt) {
                AddressManageActivity.instance(context, receipt);
            }

            @Override
            public void pushAddressManageActivity(@NotNull Context context, boolean receipt, @NotNull String redfirectPage) {
                // Same as the overload above, with the redirect page string passed on to
                // AddressManageActivity.
                AddressManageActivity.instance(context, receipt, redfirectPage);
            }


            @Override
            public void pushAddressNewActivity(@NotNull Context context, @NotNull String redfirctPage) {
                // Only the redirect page string is handed to AddressNewActivity.instance.
                AddressNewActivity.instance(context, redfirctPage);
            }

            @Override
            public void pushAddressEditActivity(@NotNull Context context, @NotNull AddressVo addressVo) {
                AddressEditActivity.invokeActivity(context, addressVo);
            }

            @Override
            public void pushGuiderRecommendListActivity(@NotNull Context context, @NotNull String guiderUid) {
                GuiderRecommendListActivity.invokeActivity(context, guiderUid);
            }

            @Override
            public void pushGuideInfoActivity(@NotNull Context context, @NotNull String guiderUid) {
                GuideInfoActivity.invokeActivity(context, guiderUid);
            }

            @Override
            public void pushSelectCouponActivity(@NotNull Context context, @NonNull String jumpCoupon, @NotNull String selectedCouponId, @NotNull List<? extends Coupon> couponDetail, @NotNull List<? extends Coupon> unSelectedCouponDetail) {
                // The coupon lists are cast to Serializable, so their runtime types have to be
                // serializable, and the screen is opened through
                // OrderSubmitBaseActivity.pushActivity, so context has to be an
                // OrderSubmitBaseActivity or the cast throws ClassCastException.
                Intent intent = new Intent(context, SelectCouponActivity.class);
                intent.putExtra("selected_coupon_id", selectedCouponId);
                intent.putExtra("jump_coupon", jumpCoupon);
                intent.putExtra("coupon_detail", (Serializable) couponDetail);
                intent.putExtra("un_coupon_detail", (Serializable) unSelectedCouponDetail);
                ((OrderSubmitBaseActivity) context).pushActivity(intent);
            }

        });

        // Shopping cart service: both addShoppingCart overloads build a PostShoppingCartRequest,
        // fill in the cart id and post it through a new ShoppingCartOperation.
        BaseService.get(ShoppingCartService.class).setService(new ShoppingCartService.Service() {
            @Override
            public int getShoppingCartCount(@NotNull Context context) {
                return 0;
            }

            @Override
            public void pushShoppingCartActivity(@NotNull Context context) {
                // Opens the same RootShoppingCartActivity as the cart entry of the web view menu.
                NavigationUtil.navigationTo(context, RootShoppingCartActivity.class);
            }

            @Override
            public void addShoppingCart(@NotNull Context context, @NotNull String linkSku, int quantity, int promotion_id, int cartType, @NotNull BaseRequestOperation.OperationListener<BaseResponse> callback) {
                // The cart id is looked up by cartType through ShoppingCartProvider.getCartId, so
                // one sku can go to different carts depending on the type passed in.
                PostShoppingCartRequest postShoppingCartRequest = new PostShoppingCartRequest(linkSku, quantity);
                postShoppingCartRequest.cart_id = ShoppingCartOperation.ShoppingCartProvider.getCartId(context, cartType);
                postShoppingCartRequest.promotion_id = promotion_id;
                // A new ShoppingCartOperation with its own ShoppingCartUrlProvider is created for
                // each call; the response comes back only through callback.
                new ShoppingCartOperation(new ShoppingCartUrlProvider()).postShoppingCart(context, postShoppingCartRequest, callback);
            }

            @Override
            public void addShoppingCart(@NotNull Context context, @NotNull String linkSku, int quantity, int set_meal_id, String set_meal_group, @NotNull BaseRequestOperation.OperationListener<BaseResponse> callback) {
                // The set-meal overload uses the four-argument request constructor, always takes
                // the cart id for CART_TYPE_DEFAULT and never assigns promotion_id.
                PostShoppingCartRequest postShoppingCartRequest = new PostShoppingCartRequest(linkSku, set_meal_group, quantity, set_meal_id);
                postShoppingCartRequest.cart_id = ShoppingCartOperation.ShoppingCartProvider.getCartId(context, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT);
                // Posts the same way as the other overload, with a new operation object and the
                // response delivered through callback.
                new ShoppingCartOperation(new ShoppingCartUrlProvider()).postShoppingCart(context, postShoppingCartRequest, callback);
            }
        });
    }
}
