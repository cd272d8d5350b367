/*
 * Shows the flash-purchase cart as a variant of BaseShoppingCartFragment, supplying its own
 * adapter, layout, UI handler and a type-2 cart whose URLs are mtshoppingcart paths scoped to the
 * flash shop id. When cart data arrives, the inner handler moves invalid products out of the list
 * into invalidProducts and unchecks them. onShoppingCartDataChanged then renders them in a
 * collapsible section, alongside the flash status, the freight texts, the cart count event and a
 * freight-rule popup. The submit button turns the selected items into an OrderSubmitVo and opens
 * order submission after a login check. Hosts observe the button state through
 * OnSubmitButtonHandler and long-presses on invalid rows through OnDelInvalidProductListener.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.order.freightdetail.FreightDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.LightningShoppingCartGroupAdapter;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.helper.AnimationHelper;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.kotlin.TextViewExtKt;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LightningShoppingCartFragment extends BaseShoppingCartFragment {

    private final int MAX_SHOPPINGCART_WEIGHT = 6; //购物车限制最大公斤数

    protected int source = 0;
    protected boolean isVisibleCleanButton = true;

    private Button mSubmitBtn;

    private final int MAX_SHOPPINGCART_PRODUCT_COUNT = 6 ;
    /**
     * Whether the invalid-products section shows every row (true) or only the first
     * INVALID_MAX_DISPLAY_COUNT; flipped by the expand icon and passed back to updateInvalidLayout
     * on each data change, so the choice survives refreshes.
     */
    private boolean isInvalidProductsOpen = false;
    private static final int INVALID_MAX_DISPLAY_COUNT = 2;//失效商品默认展示的数量

    /**
     * Filled by LightningShoppingCartUiHandler on each data update; null until the first update,
     * after which the same list object is cleared and refilled rather than replaced.
     */
    public List<ShoppingCartProductSingleVo> invalidProducts;
    /**
     * Told the submit button's state whenever the checked count changes; may be null, in which
     * case nothing is reported.
     */
    OnSubmitButtonHandler listener;
    public OnDelInvalidProductListener onDelListener;
    private LinearLayout submitView;
    /**
     * Remembers the requested visibility so setVisibleSubmitView can be called before onLazyCreate
     * finds submitView; onLazyCreate applies the stored value.
     */
    private int submitViewVisibility = View.VISIBLE;
    /**
     * Cached in onLazyCreate; putInvalidProducts inflates rows and loads images with it, so it
     * only works after creation.
     */
    private Context context;


    @Override
    protected void initData() {
        // Runs the base setup first, then installs the lightning handler, so this handler is the
        // one in place once initialisation ends.
        super.initData();
        shoppingCartUiHandler = new LightningShoppingCartUiHandler();
    }

    @Override
    protected BaseShoppingCartGroupAdapter getShoppingCartAdapter() {
        return new LightningShoppingCartGroupAdapter(getActivity());
    }

    @Override
    protected ShoppingCartOperation getShoppingCartOperation() {
        // Builds the operation on the type-2 flash URL provider, so cart requests go to the
        // mtshoppingcart endpoints for the current flash shop.
        return new ShoppingCartOperation(getLightningShoppingCartUrlProvider(getContext()));
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_lightning_shoppingcart_layout;
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        // Hides the group header close tips on every resume, after the base class has run its own
        // resume logic.
        ViewUtil.setViewVisibility(View.GONE, mHeadView.findViewById(R.id.group_header_close_tips));
    }

    @Override
    protected int getShoppingCartType() {
        // Type 2 marks the flash cart; the same value feeds the URL provider, the promotion update
        // in onActivityResult and the freight-detail screen.
        return 2;
    }

    @Override
    protected int setShoppingCartType() {
        return 2;
    }


    public static ShoppingCartUrlProvider getLightningShoppingCartUrlProvider(Context context) {
        // Convenience overload that uses cart type 2, the type this fragment reports.
        return getLightningShoppingCartUrlProvider(context, 2);
    }

    /**
     * Builds a provider for the flash cart: the shop id comes from FlashOperation and each of the
     * five URLs is a mtshoppingcart path on the B2C host. The count-changed key event is left
     * null; this fragment posts its own count event from onShoppingCartDataChanged instead.
     */
    public static ShoppingCartUrlProvider getLightningShoppingCartUrlProvider(Context context, int type) {
        ShoppingCartUrlProvider urlProvider = new ShoppingCartUrlProvider();

        //闪购只在所属门店购买
        urlProvider.shop_id = FlashOperation.getFlashShopId(context);
        urlProvider.baseDataUrl = UrlProvider.getB2cUrl("mtshoppingcart/getCartAllData/");
        urlProvider.productsSyncUrl = UrlProvider.getB2cUrl("mtshoppingcart/synAllShoppingCart/");
        urlProvider.shoppingCartCountUrl = UrlProvider.getB2cUrl("mtshoppingcart/getCartCount/");
        urlProvider.shoppingCartAddUrl = UrlProvider.getB2cUrl("mtshoppingcart/postShoppingCart/");
        urlProvider.shoppingCartMergeUrl = UrlProvider.getB2cUrl("mtshoppingcart/mergeShoppingCart/");
        urlProvider.cartType = type;
        urlProvider.shoppingCartCountChangedKeyEvent = null;

        return urlProvider;
    }

    @Override
    protected void onLazyCreate(View contentView) {
        super.onLazyCreate(contentView);

        // Hides the base title bar and navigation and makes the root transparent before binding
        // the submit area.
        findViewById(R.id.rl_top_title).setVisibility(View.GONE);
        rootView.setBackgroundResource(R.color.le_transparent);
        navigationController.hideNavigation(true);


        context = getContext();
        mSubmitBtn = (Button) findViewById(R.id.button_lightning_submit);
        submitView = (LinearLayout) findViewById(R.id.ll_submit_root_view);
        // Applies any visibility requested earlier through setVisibleSubmitView, or VISIBLE by
        // default.
        submitView.setVisibility(submitViewVisibility);
        // The footer layout is inflated without a parent and appended below the cart list.
        View eye = View.inflate(getContext(),R.layout.adapter_lightning_shoppingcart_footer_layout,null);
        mShoppingCartListView.addFooterView(eye);

        // Clicks go to onClick, which handles button_lightning_submit.
        mSubmitBtn.setOnClickListener(this);
    }

    public class LightningShoppingCartUiHandler implements ShoppingCartUiHandler {

        @Override
        public void onShoppingCartListPull() {

        }

        @Override
        public List<ShoppingCartProductSingleVo> onShoppingCartDataUpdate(List<ShoppingCartProductSingleVo> productList) {

            if(invalidProducts == null){
                invalidProducts = new ArrayList<>();
            }else{
                invalidProducts.clear();
            }

            // Removal goes through the iterator because calling productList.remove inside the loop
            // would throw ConcurrentModificationException.
            Iterator<ShoppingCartProductSingleVo> iterator = productList.iterator();
            while (iterator.hasNext()) {
                ShoppingCartProductSingleVo b2CProductSingleVo =  iterator.next();
                if(b2CProductSingleVo.product_type == 0 && b2CProductSingleVo.product_status != 0){
                    invalidProducts.add(b2CProductSingleVo);
                    iterator.remove();
                }
            }

            // Forces every moved item to the unchecked state in the adapter.
            mAdapter.setItemChecked(invalidProducts, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE,true);

            // The filtered list passes through the overridable hook before it is returned to the
            // base fragment.
            return onLightningShoppingCartDataUpdate(productList);
        }

        @Override
        public void onShoppingCartCheckedChanged(int count) {
            mAdapter.getSelectItem();
            // Builds the label as 立即下单(N), where N is the display form of count from
            // ShoppingCartOperation.
            String btnText = String.format("立即下单%s", String.format("(%s)", ShoppingCartOperation.getShoppingCartDisplayCount(count)));
            mSubmitBtn.setText(btnText);
            // Always re-enables the button here; onShoppingCartDataChanged disables it again when
            // the flash status reports an error code.
            mSubmitBtn.setEnabled(true);

            // The host receives the button state, which is always true at this point.
            if (listener != null){
                listener.onOption(mSubmitBtn.isEnabled());
            }
        }

    }

    /**
     * 闪购购物车数据更新
     */
    protected List<ShoppingCartProductSingleVo> onLightningShoppingCartDataUpdate(List<ShoppingCartProductSingleVo> productList) {
        // The default passes the list through unchanged; because it is protected, a subclass can
        // replace it to adjust the valid products.
        return productList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.button_lightning_submit:
                // Selected items, fetched with includeCartList set, become the RefreshCartsInfo
                // entries carried by the order.
                ArrayList<RefreshCartsInfo> refreshCarts = BaseShoppingCartGroupAdapter.parserShoppingCartListToOrderList(mAdapter.getSelectItem(true), null);
                // The flash shop id is converted with ObjectUtils.getInt before it goes into the
                // order.
                int flashShopId = ObjectUtils.getInt(FlashOperation.getFlashShopId(getContext()));
                // The literal 4 is passed as is, together with the adapter's VIP-price flag, the
                // shop id and the cart entries.
                OrderSubmitVo orderSubmitVo = new OrderSubmitVo(mAdapter.isUseVipPrice(), 4, flashShopId, refreshCarts);
                // Order submission opens only when checkAndLogin returns true; otherwise the built
                // OrderSubmitVo is dropped and the user has to tap again.
                if (UserOperation.checkAndLogin(getContext())) {
                    OrderSubmitActivity.pushActivity(getContext(), orderSubmitVo);
                }
                break;
        }

    }

    protected void setSource(int source){
        this.source = source;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles a successful result for request 500: shows a progress overlay, sends the chosen
        // extra products for index RESULT_DATA_EXT (default 0) through a type-2 cart operation,
        // and pulls fresh cart data on success.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // 换购
            getDialogHUB().showTransparentProgress();
            int index = data.getIntExtra("RESULT_DATA_EXT", 0);
            ArrayList<ShoppingCartProductSingleVo> extProductSelectList = data.getParcelableArrayListExtra("RESULT_DATA_SELECT_PRODUCT");
            ShoppingCartOperation.getShoppingCartOperation(getActivity(), 2)
                    .updatePromotionExtProduct(getActivity(), index,  extProductSelectList, new LeRequestListener() {
                        @Override
                        public void onRequestSuccess(@NonNull String url, @NonNull HttpContext httpContext) {
                            // false requests the refreshed cart outside edit mode, matching
                            // pullShoppingCartData(boolean isEdit).
                            pullShoppingCartData(false);
                        }

                        @Override
                        public void onRequestFailed(@NonNull String url, @NonNull HttpContext httpContext) {

                        }

                        @Override
                        public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                            super.onHttpRequestComplete(url, httpContext);
                            // Completion dismisses the overlay whether the request succeeded or
                            // failed, so a failure leaves no progress overlay behind.
                            getDialogHUB().dismiss();
                        }
                    });
        }
    }

    public void setOnSubmitButtonHandler(OnSubmitButtonHandler listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host; onOption carries the submit button's enabled state after each
     * checked-count change.
     */
    public interface OnSubmitButtonHandler {
        void onOption(boolean isEnable);
        void onOverweight(String title, String content);
        void onOverQuantity(String title, String content);
    }


    @Override
    public void onShoppingCartDataChanged(@Nullable String message, @Nullable ShoppingCartGetAllDataResponse.ShoppingCartBody body) {
        // Returns early once the fragment is detached, since the views and resources below need an
        // activity. A null body skips the flash, freight and count sections but still renders the
        // invalid-products section and rebinds the freight-rule listeners.
        super.onShoppingCartDataChanged(message, body);

        if (getActivity() == null) {
            return;
        }

        final ImageView freightDescIcon = (ImageView) findViewById(R.id.tv_freight_icon);
        final TextView freightDesc = (TextView) findViewById(R.id.tv_freight_desc);
        if (body != null) {
            //设置闪购描述
            TextView lightningDesc = (TextView) findViewById(R.id.tv_lightning_desc);
            // Only a subclass whose getShoppingCartType returns 3 hides the flash description;
            // this class returns 2.
            if(getShoppingCartType()== 3){
                lightningDesc.setVisibility(View.GONE);
            }else {
                // An empty priority code means the cart can be checked out; any other code
                // disables submission and shows the matching prompt text with a tap animation.
                String code = StringUtils.getPriorityCode(body.flash_error_code);

                if (TextUtils.equals("",code)){
                    lightningDesc.setVisibility(View.GONE);
                    //在购物车可以结算的情况下,合计提交按钮可用
                    mSubmitBtn.setEnabled(true);
                }else {
                    //在购物车页面设置按钮显示为不可用状态
                    mSubmitBtn.setEnabled(false);

                    final String descriptionValue = StringUtils.getClickButtonToastByCode(code);
                    lightningDesc.setText(descriptionValue);
                    AnimationHelper.startShowTapViewAnimation(lightningDesc);
                }

            }



            // setTextOrGone handles the text; the explicit branch below also keeps the icon's
            // visibility in step with the description.
            TextViewExtKt.setTextOrGone(freightDesc,body.freight_desc);
            if(TextUtils.isEmpty(body.freight_desc)){
                freightDescIcon.setVisibility(View.GONE);
                freightDesc.setVisibility(View.GONE);
            }else{
                freightDescIcon.setVisibility(View.VISIBLE);
                freightDesc.setVisibility(View.VISIBLE);
            }


            // Example: 3 from cart_self_count and 2 from cart_haitao_count post 5 on the count
            // event.
            int count = body.cart_self_count + body.cart_haitao_count;

            BusManager.getDefault().postEvent("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", count);
            final TextView headerfreightdesTextView = (TextView) findViewById(R.id.tv_header_freight_desc);
            // Only the first product-type entry supplies the header freight link text; a null or
            // empty list hides the header line.
            if (body.cart_product_type_list != null && body.cart_product_type_list.size() > 0) {
                if (!TextUtils.isEmpty(body.cart_product_type_list.get(0).freight_link_desc)) {
                    headerfreightdesTextView.setText(body.cart_product_type_list.get(0).freight_link_desc);
                    ViewUtil.setViewVisibility(View.VISIBLE, headerfreightdesTextView);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, headerfreightdesTextView);
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, headerfreightdesTextView);
            }

            // The click re-parses the adapter's source data at tap time rather than using this
            // body, then opens freight details for the self product type with the parsed freight
            // list.
            headerfreightdesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShoppingCartGetAllDataResponse.ShoppingCartBody body = GsonHelper.build().fromJson(mAdapter.getSourceData(), ShoppingCartGetAllDataResponse.ShoppingCartBody.class);
                    FreightDetailActivity.push(getContext(), BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF, getShoppingCartType(), ObjectUtils.getBoolean(mAdapter.isUseVipPrice()), ShoppingCartOperation.parserFreightList(body));
                }
            });

        }
        // Rendered even when body is null, from whatever the last data update left in
        // invalidProducts.
        View mInvalidLayout = findViewById(R.id.group_invilad_products);
        if(ObjectUtils.isNull(invalidProducts)){
            ViewUtil.setViewVisibility(View.GONE,mInvalidLayout);
        }else{
            ViewUtil.setViewVisibility(View.VISIBLE,mInvalidLayout);
            final ImageView ivOpen = (ImageView)findViewById(R.id.iv_invalid_open);
            final View tvClean = findViewById(R.id.tv_clean_invalid);
            // Passing the current open state keeps an expanded list expanded after new data
            // arrives.
            updateInvalidLayout(invalidProducts,isInvalidProductsOpen);

            // The toggle icon appears only when there are more rows than the collapsed view holds.
            // Example: 5 invalid products show 2 collapsed and 5 expanded, while 2 or fewer need
            // no icon.
            if(invalidProducts.size() > INVALID_MAX_DISPLAY_COUNT){
                ivOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isInvalidProductsOpen = !isInvalidProductsOpen;
                        updateInvalidLayout(invalidProducts,isInvalidProductsOpen);
                    }
                });
                ViewUtil.setViewVisibility(View.VISIBLE,ivOpen);
            }else{
                ViewUtil.setViewVisibility(View.GONE,ivOpen);
            }

            // Clearing asks for confirmation first; only the positive button deletes, and the
            // negative button just closes the dialog.
            tvClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialog = DialogBuilder.buildAlertDialog(getContext(), "是否清空失效商品？", "");
                    alertDialog.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteInvalidProducts();
                        }
                    });
                    alertDialog.setNegativeButton("取消",null);
                    alertDialog.show();
                }
            });
        }


        // Final copy so the anonymous listener can read body when tapped; a null body or empty
        // rule makes the tap do nothing.
        final ShoppingCartGetAllDataResponse.ShoppingCartBody bodyTemp = body;
        View.OnClickListener onFreightDescClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bodyTemp != null && !TextUtils.isEmpty(bodyTemp.freight_rule)){
                    String freight_rule = bodyTemp.freight_rule;

                    PopupWindow mTitlePopup = new PopupWindow(getContext());
                    TextView title = new TextView(getContext());
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pelvavik_text_size_6));
                    title.setMaxWidth(ViewUtil.dip2px(getContext(),134));
                    title.setBackground(getResources().getDrawable(R.drawable.twohr_shop_bg_rule));
                    title.setText(freight_rule);
                    mTitlePopup.setContentView(title);
                    // With a background set and outside touches enabled, touching outside the
                    // popup dismisses it.
                    mTitlePopup.setBackgroundDrawable(new ColorDrawable(0));
                    mTitlePopup.setOutsideTouchable(true);
                    mTitlePopup.setFocusable(true);
                    mTitlePopup.setAnimationStyle(R.style.quickaction_style2);

                    // Only the vertical coordinate is used, placing the popup's top just below the
                    // icon on screen.
                    int[] position = calculatePopWindowPos(freightDescIcon, mContentView);
                    // Measuring with a zero (unspecified) spec yields the text's natural width
                    // before the popup is shown, which xPos needs.
                    title.measure(0, 0);
                    // 弹窗水平居中于运费图标
                    int xPos = freightDescIcon.getLeft() - (title.getMeasuredWidth() / 2) + (freightDescIcon.getMeasuredWidth()/2);
                    int[] location = new int[2];
                    freightDescIcon.getLocationOnScreen(location);

                    mTitlePopup.showAtLocation(freightDescIcon, Gravity.START | Gravity.TOP, xPos, position[1]);
                }
            }
        };
        // The text and its icon share one listener, so tapping either opens the same rule popup.
        freightDesc.setOnClickListener(onFreightDescClickListener);
        freightDescIcon.setOnClickListener(onFreightDescClickListener);

    }

    /**
     * Returns a screen position: x is the window width minus the content view's measured width,
     * and y is the anchor's bottom edge. Example: an anchor whose top is at 600 on screen with
     * height 40 gives y = 640.
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        windowPos[0] = DeviceUtil.getWindowWidth(anchorView.getContext()) - contentView.getMeasuredWidth();
        windowPos[1] = anchorLoc[1] + anchorHeight;
        return windowPos;
    }


    /**
     * Open shows every invalid product with an up arrow; closed shows at most
     * INVALID_MAX_DISPLAY_COUNT with a down arrow.
     */
    private void updateInvalidLayout(List<ShoppingCartProductSingleVo> invalidProducts, boolean isOpen) {
        ImageView tvOpen = (ImageView)findViewById(R.id.iv_invalid_open);
        if(isOpen){
            putInvalidProducts(invalidProducts, invalidProducts.size());
            tvOpen.setImageDrawable(getContext().getResources().getDrawable(R.drawable.twohr_shop_icon_up));
        }else{
            putInvalidProducts(invalidProducts, INVALID_MAX_DISPLAY_COUNT);
            tvOpen.setImageDrawable(getContext().getResources().getDrawable(R.drawable.twohr_shop_icon_down));
        }
    }


    /**
     * Clears the container, then inflates one row for each of the first min(size, products.size())
     * products, so repeated calls never duplicate rows. Example: 5 products with size 2 produce
     * two rows.
     */
    private void putInvalidProducts(List<ShoppingCartProductSingleVo> products, int size) {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.group_invilad_products);
        viewGroup.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            final ShoppingCartProductSingleVo b2CProductSingleVo = products.get(i);
            if (i < size) {
                View view = View.inflate(context, R.layout.adapter_product_invalid_item_layout, null);
                viewGroup.addView(view);
                ImageView imageview_icon = (ImageView) view
                        .findViewById(R.id.imageview_icon);
                TextView textview_title = (TextView) view
                        .findViewById(R.id.textview_title);
                TextView textview_description = (TextView) view
                        .findViewById(R.id.textview_description);
                TextView textview_price = (TextView) view
                        .findViewById(R.id.textview_price);
                View line_bottom =  view.findViewById(R.id.line_bottom);

                // Loads the product image, using the placeholder drawable until or unless it
                // loads.
                ImageHelper.with(context).load(b2CProductSingleVo.image, R.drawable.seat_goods231x231).into(imageview_icon);

                textview_title.setText(b2CProductSingleVo.marketing_title);
                SpecsUtils.setSpecs(b2CProductSingleVo.attrs, textview_description);

                // sale_price is formatted by PriceUtils.getPrice and then styled by
                // shoppingCartSizeSpan.
                textview_price.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(b2CProductSingleVo.sale_price)));

                // Every invalid row hides its bottom divider.
                ViewUtil.setViewVisibility(View.GONE,line_bottom);

                // Long-press forwards this row's product to the host listener if one is set;
                // returning false reports the long press as not handled.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(onDelListener != null){
                            onDelListener.onDelListener(b2CProductSingleVo);
                        }
                        return false;
                    }
                });
            }
        }
    }


    public void setOnDelInvalidProductListener(OnDelInvalidProductListener listener){
        this.onDelListener = listener;
    }

    /**
     * Hands the whole current invalidProducts list to the adapter for deletion; this method itself
     * leaves the list and the rendered section as they are.
     */
    public void deleteInvalidProducts(){
        mAdapter.deleteProductList(invalidProducts);
    }

    /**
     * Receives the product whose invalid row was long-pressed.
     */
    public interface OnDelInvalidProductListener{
        void onDelListener(ShoppingCartProductSingleVo b2CProductSingleVo);
    }

    /**
     * Stores the value for onLazyCreate and applies it at once only when the fragment is added and
     * submitView has already been found.
     */
    public void setVisibleSubmitView(int visible) {
        this.submitViewVisibility = visible;
        if(isAdded() && submitView != null){
            submitView.setVisibility(visible);
        }
    }
}
