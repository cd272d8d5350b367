package com.dorvino.pelvavik.ui.activity.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.AddressOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.request.ProductArrivalRemindingRequest;
import com.dorvino.pelvavik.model.response.GetAddressListResponse;
import com.dorvino.pelvavik.model.response.PostShoppingCartResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.StockAddressPresenter;
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity;
import com.dorvino.pelvavik.ui.adapter.promotioncollection.PromotionProvider;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.WebStoreShoppingCartFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ConfirmClickListener;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.BottomDialog;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.FlashPostageVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.dorvino.pelvavik.model.SubmitLimitVo;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Product detail screen. The bottom sheets opened here read the current SKU through sku and
 * getSkuInfoBySku(), and the stock address presenter reports back to this activity as its
 * IStockAddressView.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {
    private ProductLauncherHelper launchHelper;
    private Animation selectLayoutIn;
    String sku;
    private StockAddressPresenter mPresenter = new StockAddressPresenter(this, this);

    private void openPostageLayout(List<FlashPostageVo> list) {
        // An empty or null postage list opens no sheet.
        if (list == null || list.isEmpty()) {
            return;
        }
        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_product_postage_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ListView listView = (ListView) view.findViewById(R.id.lv_content);
                BaseFrameAdapter<FlashPostageVo> adapter = new PostageAdapter(getContext());
                listView.setAdapter(adapter);
                adapter.resetData(list);
            }

            class PostageAdapter extends BaseFrameAdapter<FlashPostageVo> {

                public PostageAdapter(@NonNull Context context) {
                    super(context);
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup vp) {

                    return inflater.inflate(R.layout.adapter_send_postage_item, null);
                }

                @Override
                public void onViewAttach(int position, @NonNull FlashPostageVo itemData, View convertView) {
                    TextView titleTxt = ViewHolder.get(convertView, com.dorvino.pelvavik.busmodule.R.id.tv_title);
                    TextView describeTxt = ViewHolder.get(convertView, R.id.tv_describe);

                    titleTxt.setText(itemData.freight_name);
                    // A literal backslash-n sequence in freight_value becomes a real line break. A
                    // null value shows as empty text.
                    final String alias = itemData == null
                            ? "" : itemData.freight_value == null
                            ? "" : itemData.freight_value.replace("\\n", "\n");
                    describeTxt.setText(alias);
                }
            }
        });
    }

    private synchronized void openProductSelector() {
        // The animation is started before the layout is made visible, so the selector slides in
        // rather than appearing instantly.
        View rootLayout = findViewById(R.id.rl_product_standard_bottom_layout);
        rootLayout.startAnimation(selectLayoutIn);
        ViewUtil.setViewVisibility(View.VISIBLE, rootLayout);
    }

    private void openPromotionLayer() {
        // Without a SKU there is no SKU info to read promotions from, so nothing is opened.
        if(TextUtils.isEmpty(sku)){
            return;
        }
        List<PromotionInfoVo> promotion_list = getSkuInfoBySku().promotion_list;
        // A null or empty promotion list opens no sheet.
        if (promotion_list == null || promotion_list.size() < 1)
            return;

        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            private LayoutInflater inflater;

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                // The inflater is kept from onViewCreate because onViewDraw needs it to inflate
                // one row per promotion. This relies on onViewCreate running before onViewDraw.
                this.inflater = inflater;
                View view = inflater.inflate(R.layout.dialog_product_promotion_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                //设置促销
                int promotionSize = promotion_list.size();

                LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
                for (int i = 0; i < promotionSize; i++) {
                    final PromotionInfoVo promotionVo = promotion_list.get(i);
                    // Null entries are skipped, so the number of rows can be smaller than
                    // promotionSize.
                    if (promotionVo == null) continue;
                    // The view parameter is reused for each inflated row. The sheet's root view is
                    // no longer referenced after itemsLayout has been found.
                    view = inflater.inflate(R.layout.item_product_promotion_layout, null);
                    LinearLayout giftLayout = (LinearLayout) view.findViewById(R.id.fl_gift_layout);
                    TextView lookGiftButton = (TextView) view.findViewById(R.id.tv_look_detail_button);
                    List<ProductBaseVo> list = promotionVo.gift_list;
                    if (list == null || list.isEmpty()) {
                        giftLayout.setVisibility(View.GONE);
                    } else {
                        giftLayout.setVisibility(View.VISIBLE);
                        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_multiple_gift);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        PromotionProvider.MultipleGiftAdapter mAdapter = new PromotionProvider.MultipleGiftAdapter();
                        mAdapter.setPromotionVo(promotionVo);
                        mRecyclerView.setAdapter(mAdapter);
                        // At most 8 gifts are shown. For example, a list of 12 shows entries 0 to
                        // 7. subList returns a view of the original list, not a copy.
                        mAdapter.setNewData(promotionVo.gift_list.size() > 8 ? promotionVo.gift_list.subList(0, 8) : promotionVo.gift_list);

                    }

                    TextView titleTxt = (TextView) view.findViewById(R.id.tv_title);
                    TextView contentTxt = (TextView) view.findViewById(R.id.tv_describe);
                    View itemRight = view.findViewById(R.id.iv_right);

                    titleTxt.setText(promotionVo.title);
                    contentTxt.setText(promotionVo.content);

                    // Only a promotion_id above 0 makes the row clickable and shows the arrow.
                    // Otherwise the listener is cleared, so a recycled row or inflated view never
                    // keeps a stale click handler.
                    if (promotionVo.promotion_id > 0) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The mode value passed to the promotion search is 2 for the flash
                                // pager, 5 for the store pager and 1 for any other case. The flash
                                // check is made first, so it wins if both checks were true.
                                int title = 1;
                                if(launchHelper.isFlashPager()) {
                                    title = 2;
                                }else if(launchHelper.isStorePager()){
                                    title = 5;
                                }
                                SearchPromotionActivity.invokeActivity(getContext(), "促销活动", promotionVo, title, "商详促销", "商详促销");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        itemRight.setVisibility(View.VISIBLE);
                    } else {
                        itemRight.setVisibility(View.GONE);
                        view.setOnClickListener(null);
                    }

                    itemsLayout.addView(view);
                }
            }
        });
    }

    private void openSendAddressLayout(final List<AddressVo> addressList, final int addressId) {
        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_product_send_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                view.findViewById(R.id.tv_set_other_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The selector is opened for a result under request code 2 before this
                        // sheet is dismissed.
                        NavigationUtil.navigationToForResult(getContext(), AddressFlashSelectorActivity.class, 2);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ListView listView = (ListView) view.findViewById(R.id.lv_content);
                BaseFrameAdapter<AddressVo> adapter = new SendAddressAdapter(getContext(), addressId);

                listView.setAdapter(adapter);
                adapter.resetData(addressList);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        AddressVo item = (AddressVo) adapterView.getItemAtPosition(position);
                        if (item != null) {
                            LocalInfo info = new LocalInfo();
                            info.setAddress_id(item.address_id);

                            // On the store pager the chosen address is passed straight to the
                            // callback. Otherwise it goes through requestLocalAddress together
                            // with a LocalInfo that carries its id.
                            if (launchHelper.isStorePager()) {
                                onSendAddressLayoutItemClickCallback(item);
                            } else {
                                requestLocalAddress(item, info);
                            }

                        }
                        // The sheet is dismissed even when the clicked item is null.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    }
                });
            }

            class SendAddressAdapter extends BaseFrameAdapter<AddressVo> {

                private int addressId;

                public SendAddressAdapter(@NonNull Context context, int addressId) {
                    super(context);
                    this.addressId = addressId;
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup vp) {

                    return inflater.inflate(R.layout.adapter_address_send_select_item, null);
                }

                @Override
                public void onViewAttach(int position, @NonNull AddressVo itemData, View convertView) {
                    TextView titleTxt = ViewHolder.get(convertView, R.id.tv_describe);
                    View flagVg = ViewHolder.get(convertView, R.id.iv_check_flag);

                    titleTxt.setText(itemData.add_detail);
                    // address_id is a string, so the selected int is turned into text to compare.
                    // For example, addressId 42 matches "42". A null address_id on an item would
                    // throw here.
                    flagVg.setVisibility(itemData.address_id.equals(addressId + "") ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void openSendRuleLayout(final List<String> list) {
        // An empty or null rule list opens no sheet.
        if (list == null || list.isEmpty()) {
            return;
        }
        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_product_send_rule_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ListView listView = (ListView) view.findViewById(R.id.lv_content);
                BaseFrameAdapter<String> adapter = new RuleAdapter(getContext());
                listView.setAdapter(adapter);
                adapter.resetData(list);
            }

            class RuleAdapter extends BaseFrameAdapter<String> {

                public RuleAdapter(@NonNull Context context) {
                    super(context);
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup vp) {

                    return inflater.inflate(R.layout.adapter_send_rule_item, null);
                }

                @Override
                public void onViewAttach(int position, @NonNull String itemData, View convertView) {
                    TextView titleTxt = ViewHolder.get(convertView, com.dorvino.pelvavik.busmodule.R.id.tv_title);
                    TextView describeTxt = ViewHolder.get(convertView, R.id.tv_describe);

                    // The rules are numbered from 1, so position 0 shows "1".
                    titleTxt.setText((position + 1) + "");
                    describeTxt.setText(itemData);
                }
            }
        });
    }

    /**
     * Returns 0 for an empty string or any text that fails to parse, so callers never see an
     * exception. For example, "3.5" gives 3.5 and "abc" gives 0.
     */
    private float parseFloat(String flaotString) {
        float value = 0;

        if (!isEmpty(flaotString)) {
            try {
                value = Float.parseFloat(flaotString);
            } catch (Exception e) {
                value = 0;
            }
        }

        return value;
    }

    /**
     * Formats as a percentage with exactly two decimals, following the default locale. For
     * example, 0.1234 gives "12.34%" and 0.5 gives "50.00%".
     */
    private String percentFormat(float value) {
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMaximumFractionDigits(2);
        nt.setMinimumFractionDigits(2);
        return nt.format(value);
    }

    private void postArrivalReminding() {
        final SkuInfoVo skuInfoBySku = getSkuInfoBySku();

        // checkAndLogin gates the whole flow. When it returns false, no progress indicator is
        // shown and no request is made.
        if (UserOperation.checkAndLogin(this)) {
            getDialogHUB().showTransparentProgress();

            Integer sale_out_notify = skuInfoBySku.sale_out_notify;
            // The status is captured once, before the request is sent. The completion callback
            // decides which texts to show from this captured value, not from the SKU's state when
            // the response arrives.
            int currentStatus = sale_out_notify == null ? 0 : sale_out_notify;

            String remindUrl = LeConstant.API.URL_BASE + "product/setUpReminder/";//设置可选到货提醒

            ProductArrivalRemindingRequest request = new ProductArrivalRemindingRequest();
            request.sku = sku;
            // This toggles the reminder. A null or 0 sale_out_notify counts as "not set", so the
            // request asks to turn it on (1). Any other current value asks to turn it off (0).
            request.status = currentStatus == 0 ? 1 : 0;

            RequestOptions options = new RequestOptions();
            // The call goes through httpHelper.post, but the request type is set to "get" here, so
            // the options decide how the request is actually sent.
            options.setRequestType("get");
            LeHttpHelper httpHelper = new LeHttpHelper(this, options);

            httpHelper.post(remindUrl, request, BaseResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                    super.onHttpRequestComplete(url, context);
                    getDialogHUB().dismiss();

                    // The local flag and both button labels change only when the response code is
                    // 0. On any other code the progress is dismissed and the screen is left as it
                    // was.
                    if (context.code == 0) {
                        SkuInfoVo skuInfoVo = getSkuInfoBySku();
                        // This branch runs only when the captured status was exactly 1. Any other
                        // non-zero value falls to the else branch and is treated as if the
                        // reminder had just been switched on.
                        if (currentStatus == 1) {
                            skuInfoVo.sale_out_notify = 0;
                            ToastUtils.showMessage(getContext(), "取消成功");
                            ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("设置到货提醒");
                            ViewHelper.get(getContext()).id(R.id.tv_product_sell_out).text("设置到货提醒");
                        } else {
                            skuInfoVo.sale_out_notify = 1;
                            ToastUtils.showMessage(getContext(), "商品到货后, 会通过消息中心提醒您");
                            ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("取消到货提醒");
                            ViewHelper.get(getContext()).id(R.id.tv_product_sell_out).text("取消到货提醒");
                        }
                    }
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void dismissAndRequestStockAddress(LocalInfo localInfo, AlertDialog dialog, View v) {
        // The stock address list is requested before the dialog is dismissed and the click is
        // tracked.
        mPresenter.requestStockAddressList(localInfo, true);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestAddToWebStoreShoppingCart(final int shopId, final int quantity, final QrShopVo shopVo, final int product_status, final List<SubmitLimitVo> submitLimitList) {
        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();
                // On every completion, whether it succeeded or not, the selector is closed, the
                // floating layer is added and the cart count for this shop is refreshed, before
                // the response code is checked.
                closeProductSelector();
                addFloatingLayerView2();

                getDialogHUB().dismiss();
                getWebStoreCartCount(String.valueOf(shopVo.getShop_id()));
                final ShoppingCartGetAllDataResponse response = (ShoppingCartGetAllDataResponse) context.getResponseObject();
                // Codes 5001018 and 5001016 both open the same replace-product dialog with the
                // limit info from the response. Any other code only refreshes the cart count and
                // closes the selector.
                if (response != null && response.body != null && context.code == 5001018) {
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(getContext(), true, response.body.limit_info, new ConfirmClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            dialog.dismiss();
                            List<PostShoppingCartResponse.LimitInfoVo> error_sku_infos = response.body.limit_info.error_sku_infos;
                            if (error_sku_infos != null && error_sku_infos.size() > 0) {
                                // The retry calls this method again with product_status 1 and the
                                // transformed limit list, so it uses the overload that sends the
                                // limits. It only runs when error_sku_infos is non-empty.
                                requestAddToWebStoreShoppingCart(shopId, quantity, shopVo, 1, response.body.limit_info.transform());
                            }
                        }
                    }, 5, String.valueOf(shopVo.getShop_id()));
                } else if (response != null && response.body != null && context.code == 5001016) {
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(getContext(), true, response.body.limit_info, new ConfirmClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            dialog.dismiss();
                            List<PostShoppingCartResponse.LimitInfoVo> error_sku_infos = response.body.limit_info.error_sku_infos;
                            if (error_sku_infos != null && error_sku_infos.size() > 0) {
                                requestAddToWebStoreShoppingCart(shopId, quantity, shopVo, 1, response.body.limit_info.transform());
                            }
                        }
                    }, 5, String.valueOf(shopVo.getShop_id()));
                }
            }
        };

        // Status 0 is a plain add to cart. Any other status also sends product_status and
        // submitLimitList to the cart operation.
        if (product_status == 0) {
            new ShoppingCartOperation(WebStoreShoppingCartFragment.getWebStoreShoppingCartUrlProvider(this)).addShoppingCart(this, shopId, sku, quantity, listener);
        } else {
            new ShoppingCartOperation(WebStoreShoppingCartFragment.getWebStoreShoppingCartUrlProvider(this)).addShoppingCart(this, shopId, sku, quantity, product_status, submitLimitList, listener);
        }
    }

    /**
     * 请求地址列表数据
     *
     * @param addressId 控制选中地址
     */
    private void requestAddressList(final int addressId) {
        AddressOperation.INSTANCE.requestAddressList(getContext(), new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();

                GetAddressListResponse response = (GetAddressListResponse) context.getResponseObject();

                List<AddressVo> addressList = null;
                AddressVo[] arrayAddress = null;
                // The list is used only when res_code is 0 and address_list is non-null.
                // Arrays.asList wraps the array, so the list has a fixed size.
                if (response.header.res_code == 0 && (arrayAddress = response.body.address_list) != null) {
                    addressList = Arrays.asList(arrayAddress);
                }

                // With no saved addresses, the user goes straight to the address selector under
                // request code 2, the same code used by the "set other address" button in the
                // sheet.
                if (addressList == null || addressList.isEmpty()) {
                    NavigationUtil.navigationToForResult(getContext(), AddressFlashSelectorActivity.class, 2);
                } else {
                    openSendAddressLayout(addressList, addressId);
                }
            }
        });
    }

}
