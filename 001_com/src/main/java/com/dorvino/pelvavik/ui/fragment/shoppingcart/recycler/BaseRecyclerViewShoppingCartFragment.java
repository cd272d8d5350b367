/*
 * Runs the shopping cart screen: it fetches cart data through ShoppingCartOperation and renders it
 * into a RecyclerView adapter. It also keeps a local promotion engine, run in an off-screen
 * WebView, in step with the server. Cart responses and engine results both arrive in
 * onShoppingCartDataChanged, which refreshes the engine, the adapter rows and the totals. While
 * the engine is enabled, item edits are priced locally and the engine holds a pending sync
 * request; that request is pushed to the server on pause, on tab leave, on refresh or before an
 * order is submitted. onShoppingCartAction then drops the pending request and may go on to order
 * submission. The adapter, the engine and the optional ShoppingCartUiHandler are shared by the
 * click handlers and the inner listener class.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.recycler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartProductSyncRequest;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.ShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.speedUp.ShoppingCartNativeEngine;
import com.dalsaza.libs.core.comm.helper.RecyclerViewHelper;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.LeAppBuildController;
import com.pelvavik.library.le_library.comm.interfaces.TabHostFragmentLifeCallback;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.OrderService;
import com.pelvavik.library.le_library.service.ProductServiceImpl;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.service.WebViewService;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses must give the content view the ids that initData and updateUi look up
 * (checkbox_select, view_edit, view_submit, view_bottom, the submit text views and the edit
 * buttons), because those views are used directly after lookup.
 */
@Instrumented
public abstract class BaseRecyclerViewShoppingCartFragment extends BaseFragment implements View.OnClickListener, ShoppingCartOperation.ShoppingCartOperationHandler, ShoppingCartNativeEngine.ShoppingCartEngineHandler, TabHostFragmentLifeCallback {

    /**
     * 购物车数量上限
     */
    public static final int SHOPPING_CART_MAX_COUNT = 99;
    /**
     * Inflated in initData; onLazyOnResume treats a null value as a sign that initData has not run
     * yet.
     */
    protected View mHeadView;

    /**
     * initData attaches mAdapter to this view, so a subclass must set it before initData runs.
     */
    protected RecyclerView mShoppingCartRecyclerView;

    /**
     * Created in initData; most handlers use it without a null check, so they assume initData has
     * already run. It holds both the displayed rows and the raw response (setSourceData) that the
     * engine calculates from.
     */
    protected BaseShoppingCartGroupRecyclerViewAdapter mAdapter;

    /**
     * Optional hook; when set, it may replace the self-type product rows and is told the selected
     * count.
     */
    protected ShoppingCartUiHandler shoppingCartUiHandler;

    private CheckBox mSelectAllCheckBox;

    /**
     * While enabled, the engine keeps the pending sync request (getSyncOperationRequest) that
     * syncEngineData2Sever sends and onShoppingCartAction clears.
     */
    protected ShoppingCartNativeEngine nativeEngine;

    /**
     * 购物车
     */
    protected View mTopViewInfoView;

    /**
     * Set only from a non-empty response, so an empty cart leaves the previous value in place.
     */
    protected FlashInfo mOrderFlash;

    /**
     * 收藏夹按钮
     */
    private Button mAddFavoriteButton;

    /**
     * Copied into the adapter only inside initData.
     */
    protected boolean isOnActivity = false;

    /**
     * The progress shown here stays up until a cart response or an engine error dismisses it.
     * initData must come before updateUi, because updateUi reads mAdapter's edit state.
     */
    @Override
    protected void onLazyCreate(View contentView) {
        super.onLazyCreate(contentView);
        getDialogHUB().showProgress();
        initData();
        updateUi();
    }

    protected void initData() {
        // Inflated with a null parent; in this class only its header image is touched, and it is
        // hidden.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_shoppingcart_top_layout, null);
        // 底部收藏夹按钮
        mAddFavoriteButton = (Button) findViewById(R.id.button_edit_add_favirate);

        ViewUtil.setViewVisibility(View.GONE, (ImageView) mHeadView.findViewById(R.id.imageview_header));

        mAdapter = new BaseShoppingCartGroupRecyclerViewAdapter(getContext());
        mAdapter.isOnActivity = isOnActivity;
        RecyclerViewHelper.setAdapter(mShoppingCartRecyclerView, mAdapter);

        mSelectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
        mSelectAllCheckBox.setOnClickListener(this);

        // Built on the application context and not added to any layout here; the engine is
        // initialised with it.
        WebView mWebView = new WebView(getActivity().getApplicationContext());
        nativeEngine = new ShoppingCartNativeEngine();
        nativeEngine.init(mWebView);
        // A successful engine calculation is rendered exactly like a server response, and an
        // engine error falls back to sending the pending changes to the server.
        nativeEngine.setEngineListener(new ShoppingCartNativeEngine.EngineListener() {
            @Override
            public void onExecute(@NotNull ShoppingCartGetAllDataResponse.ShoppingCartBody responseJson2Entity) {
                // The null messageId marks a local result. The badge total is the sum of the two
                // counts, e.g. cart_haitao_count 2 plus cart_self_count 3 gives 5.
                onShoppingCartDataChanged(null, responseJson2Entity);
                getShoppingCartOperation().notifyCartNumberChanged(getActivity(), responseJson2Entity.cart_haitao_count + responseJson2Entity.cart_self_count);
            }

            @Override
            public void onError(@Nullable ShoppingCartNativeEngine.EngineOptions engineOptions, @NotNull final String data) {
                // The fragment may be detached by the time the engine calls back; with no
                // activity, nothing is done.
                final FragmentActivity context = getActivity();
                if (context != null) {
                    getDialogHUB().dismiss();
                    if (engineOptions != null) {

                        //引擎加速错误的情况下， 继续同步数据
                        if (engineOptions.getOperationRequest() != null) {
                            getDialogHUB().showTransparentProgress();

                            // The engine's pending item changes are sent with action_none, a value
                            // that matches no case in onShoppingCartAction.
                            final List<ShoppingCartProductSyncRequest> shoppingCartOperation = engineOptions.getOperationRequest().hander_cart;

                            getShoppingCartOperation().syncDiffCartData2Server(context, "action_none", mAdapter.isUseVipPrice(), shoppingCartOperation, BaseRecyclerViewShoppingCartFragment.this);

                        }

                        // Builds whose mode is not RELEASE also show the raw engine error text in
                        // a long toast.
                        if (!"RELEASE".equals(LeAppBuildController.getBuildMode())) {
                            ToastUtils.showMessageLong(context, "[非正式环境提示]购物车引擎出错:" + data + "\n调试信息已保存在手机sd卡");
                        }

                    }
                }
            }
        });

        ViewHelper.get(getContext()).id(R.id.btn_login).listener(this);

    }

    /**
     * Has an effect only if called before initData, which copies the flag into the adapter.
     */
    public void setIsOnActivity() {
        isOnActivity = true;
    }

    /**
     * Shows either the edit bar or the submit bar according to the adapter's edit flag. The nav
     * button it installs toggles that flag and calls updateUi again, so the bar and the button
     * label stay in step.
     */
    private void updateUi() {
        View editView = findViewById(R.id.view_edit);
        View submitView = findViewById(R.id.view_submit);

        if (mAdapter.isCartEdit()) {
            ViewUtil.swapView(submitView, editView);
            // The delete and favorite listeners are attached each time edit mode is shown; these
            // views are looked up through the activity.
            ViewHelper.get(getActivity()).id(R.id.button_edit_delete, R.id.button_edit_add_favirate).listener(BaseRecyclerViewShoppingCartFragment.this);
        } else {
            ViewUtil.swapView(editView, submitView);
        }

        // The label reads 完成 while editing and 编辑 otherwise.
        navigationController.setRightButton(mAdapter.isCartEdit() ? "完成" : "编辑", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, BaseRecyclerViewShoppingCartFragment.class);
                        mAdapter.setCartEditStatus(!mAdapter.isCartEdit());
                        // The favorite button is disabled on every toggle; onEditSelect enables it
                        // again when the adapter reports a selection.
                        setButtonFavorite(false);

                        updateUi();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
        );
    }

    /**
     * If the head view is gone, initData runs again before the cached fetch, so mAdapter exists
     * when its VIP flag is read. This fragment is passed as the handler for the result.
     */
    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        if (getActivity() != null) {

            if (mHeadView == null) {
                initData();
            }

            getShoppingCartOperation().syncGetCartAllDataWithCache(getActivity(), null, mAdapter.isUseVipPrice(), this);
        }
    }


    /**
     * Pending engine changes are pushed when the fragment pauses. The CLEAN action is the value
     * that onShoppingCartAction handles by dropping the pending request.
     */
    @Override
    public void onPause() {
        super.onPause();
        syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA");
    }

    /**
     * Leaving the tab pushes pending engine changes in the same way as onPause.
     */
    @Override
    public void onTabHostLeft() {
        syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA");
    }

    @Override
    public void onTabHostClicked() {

    }


    /**
     * Called for every non-null response body. The enable flag follows is_enable == 1, so any
     * other value turns the engine off. A failed script load also forces the engine off, so later
     * edits go to the server instead. A null promotion_engine leaves the current state unchanged.
     */
    @Override
    public void initializeEngine(ShoppingCartGetAllDataResponse.PromotionEngine promotionEngine) {
        if (promotionEngine != null) {
            nativeEngine.setEngineEnable(promotionEngine.is_enable == 1);
            nativeEngine.downloadEngineFile(getActivity(), promotionEngine, new ShoppingCartOperation.ShoppingCartEngineLoader() {
                @Override
                public void loaded(String filePath) {
                    LogUtils.i("engine", "购物车本地加速引擎加载，引擎文件路径：" + filePath);
                    nativeEngine.updateJs(filePath);
                }

                @Override
                public void error(String message) {
                    nativeEngine.setEngineEnable(false);
                    LogUtils.e("engine", "购物车本地加速引擎开启失败! 原因: " + message);
                }
            });
        }
    }

    /**
     * 若购物车同步，会回调该方法
     */
    @Override
    public void onShoppingCartSyncComplete() {
        // With the request cleared, a later syncEngineData2Sever has nothing to send, and
        // requestShoppingCartData takes the plain fetch path.
        nativeEngine.setSyncOperationRequest(null);
    }

    /**
     * 同步引擎数据到服务器
     */
    @Override
    public void syncEngineData2Sever(@NonNull String action) {
        // Does nothing when the engine is off or holds no pending changes, so onPause and
        // onTabHostLeft can call it every time.
        if (nativeEngine != null && nativeEngine.isEngineEnable()) {
            if (nativeEngine.getSyncOperationRequest() != null) {
                final List<ShoppingCartProductSyncRequest> shoppingCartOperation = nativeEngine.getSyncOperationRequest().hander_cart;
                // The action string names the step to take after the sync; it matches the cases in
                // onShoppingCartAction.
                getShoppingCartOperation().syncDiffCartData2Server(getActivity(), action, mAdapter.isUseVipPrice(), shoppingCartOperation, BaseRecyclerViewShoppingCartFragment.this);
            }
        }
    }

    /**
     * 刷新购物车数据
     */
    protected void requestShoppingCartData() {
        // A refresh is ignored until the adapter exists. Pending engine changes take priority and
        // are synced instead of fetching; otherwise a full fetch without cache is made.
        if (mAdapter != null) {
            if (nativeEngine != null && nativeEngine.isEngineEnable() && nativeEngine.getSyncOperationRequest() != null) {
                getDialogHUB().showTransparentProgress();
                syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA");
            } else {
                getShoppingCartOperation().syncGetCartAllData(getActivity(), null, mAdapter.isUseVipPrice(), this);
            }
        }
    }

    /**
     * 刷新购物车自身数据
     */
    @Override
    public void onShoppingCartDataChanged(@Nullable String messageId, @Nullable ShoppingCartGetAllDataResponse.ShoppingCartBody responseBody) {

        // Responses that arrive after the fragment is detached are dropped.
        if (getActivity() != null) {
            if (responseBody != null) {
                // The engine and the source data are updated only for a non-null body. A null body
                // still clears the rows and shows the empty state.
                initializeEngine(responseBody.promotion_engine);
                mAdapter.setSourceData(responseBody);
            }

            getDialogHUB().dismiss();
            // The rows of the previous load are dropped, so each load lists the cart once.
            mAdapter.clearData();
            View bottomView = findViewById(R.id.view_bottom);

            // A null body, a null list or an empty list all count as an empty cart: the edit
            // button and the bottom bar are hidden.
            if (responseBody == null || responseBody.cart_product_type_list == null || responseBody.cart_product_type_list.isEmpty()) {
                navigationController.hideRightButton(true);

                ViewUtil.setViewVisibility(View.GONE, bottomView);
                //购物车为空的情况
                List<ShoppingCartProductSingleVo> productSingleVoList = new ArrayList<ShoppingCartProductSingleVo>();
                ShoppingCartProductSingleVo singleVo = new ShoppingCartProductSingleVo();
                singleVo.native_data_type = ShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_EMPTY;
                productSingleVoList.add(singleVo);

                // The handler is given an empty list, so its own view resets as well.
                if (shoppingCartUiHandler != null) {
                    // 置空集合刷新界面
                    shoppingCartUiHandler.onShoppingCartDataUpdate(new ArrayList<ShoppingCartProductSingleVo>());
                }
            } else {
                mOrderFlash = responseBody.pelvavik_flash;
                navigationController.hideRightButton(false);
                ViewUtil.setViewVisibility(View.VISIBLE, bottomView);
                // Flags and totals are copied into the adapter before any rows are added.
                mAdapter.resetVipPriceState(responseBody.is_need_vip);
                mAdapter.setUserVipPrice(responseBody.is_use_vip);
                mAdapter.setCompanyMessage(responseBody.company_sale_message);
                mAdapter.getShoppingCartData().isOpenVip = responseBody.is_open_vip;
                mAdapter.getShoppingCartData().isOpenLeVip = responseBody.is_open_le_vip;

                mAdapter.shoppingCartObject.haitao_total_money = responseBody.haitao_total_money;
                mAdapter.shoppingCartObject.self_total_money = responseBody.self_total_money;

                TextView totalPriceView = (TextView) findViewById(R.id.text_submit_total);
                TextView couponView = (TextView) findViewById(R.id.text_submit_conpon);
                totalPriceView.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(responseBody.total_money)));
                // The coupon line reads 已优惠： followed by the price formatted by PriceUtils.
                couponView.setText(String.format("已优惠：%s", PriceUtils.getPrice(responseBody.coupon_money)));
                // Each product-type group is put into the adapter. Only the self group can be
                // replaced by the handler's returned list; for example, a handler that returns an
                // empty list hides the self items while the other groups still show.
                ShoppingCartOperation.iteratorShoppingData(responseBody.cart_product_type_list, new ShoppingCartOperation.ShoppingCartIterator() {
                    @Override
                    public void onNextData(int productType, List<ShoppingCartProductSingleVo> data) {
                        List<ShoppingCartProductSingleVo> productList = data;
                        if (shoppingCartUiHandler != null && productType == ShoppingCartGroupAdapter.PRODUCT_TYPE_SELF) {
                            productList = shoppingCartUiHandler.onShoppingCartDataUpdate(data);
                        }
                        mAdapter.putData(productType, productList);
                    }
                });
            }

            // Runs for both the empty and the filled case, so the select-all state matches the new
            // rows.
            mAdapter.checkIsAllSelect();
        }
    }

    /**
     * 处理购物车引擎回调意图
     */
    @Override
    public void onShoppingCartAction(String action) {
        // Every known action drops the pending engine request. The two submit actions then call
        // submitExpressOrder; since the request is now null, that call goes to the order screens
        // instead of syncing again.
        switch (action) {
            case "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT": {
                nativeEngine.setSyncOperationRequest(null);
                submitExpressOrder(true);
            }
            break;
            case "ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER": {
                nativeEngine.setSyncOperationRequest(null);
                submitExpressOrder(false);
            }
            break;
            case "ACTION_CLEAN_ENGINE_SYNC_DATA": {
                nativeEngine.setSyncOperationRequest(null);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 购物车校验失败后执行本操作
     */
    @Override
    public void onShoppingCartSyncFailed(ShoppingCartGetAllDataResponse shoppingCartData) {
        // Used after the server rejects a sync. Each pending engine item whose sku appears in
        // exclude_skus is removed, then the cart is fetched again without cache.
        if (getActivity() != null) {
            if (shoppingCartData.body != null) {
                List<String> excludeSkus = shoppingCartData.body.exclude_skus;
                if (ObjectUtils.isNotNull(excludeSkus) && ObjectUtils.isNotNull(nativeEngine.getSyncOperationRequest())) {
                    //从引擎同步的数据中删除冲突的商品
                    List<ShoppingCartProductSyncRequest> shoppingCartProductSyncRequestList = nativeEngine.getSyncOperationRequest().hander_cart;
                    // Removing through the iterator lets the list shrink during the walk. For
                    // example, pending [A, B, C] with exclude [B] leaves [A, C]; break stops after
                    // the first match for each item.
                    Iterator<ShoppingCartProductSyncRequest> requestIterator = shoppingCartProductSyncRequestList.iterator();
                    while (requestIterator.hasNext()) {
                        ShoppingCartProductSyncRequest productSyncRequest = requestIterator.next();
                        for (String sku : excludeSkus) {
                            if (productSyncRequest.sku.equals(sku)) {
                                requestIterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
            //再刷新购物车数据
            getShoppingCartOperation().syncGetCartAllData(getContext(), null, mAdapter.isUseVipPrice(), this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, BaseRecyclerViewShoppingCartFragment.class);
        switch (view.getId()) {
            case R.id.checkbox_select: {
                // The checkbox's new state is applied to every row that mAdapter.getData()
                // returns.
                boolean isCheck = mSelectAllCheckBox.isChecked();
                int checkState = isCheck ? ShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE : ShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE;
                mAdapter.setItemChecked(mAdapter.getData(), checkState);
            }
            break;
            case R.id.button_edit_add_favirate: {
                // A user who is not logged in is sent to login, and nothing is moved.
                if (TokenOperation.isLogin(getActivity())) {
                    List<ShoppingCartProductSingleVo> needAddedProducts = mAdapter.getSelectItem();
                    if (!needAddedProducts.isEmpty()) {

                        // The rows are removed from the cart first, and the favorite request is
                        // then built from the same list. Each entry carries the sale price and the
                        // product id, and a null id is sent as 0.
                        mAdapter.deleteProductList(needAddedProducts);

                        ShoppingCartProductSingleVo item = null;
                        AddMultiFavorRequest.Attention[] attentions = new AddMultiFavorRequest.Attention[needAddedProducts.size()];
                        for (int i = 0; i < needAddedProducts.size(); i++) {
                            item = needAddedProducts.get(i);
                            attentions[i] = new AddMultiFavorRequest.Attention();
                            attentions[i].prod_amount = item.sale_price;
                            attentions[i].prod_id = item.prod_id == null ? 0 : item.prod_id.intValue();
                        }

                        ProductAttentionOperation.addMultiFavorite(getActivity(), attentions, new ProductAttentionOperation.LeAttentionListener());
                    } else {
                        ToastUtils.showMessage(getContext(), "亲，选择商品后才能移入收藏夹哦");
                    }
                } else {
                    //登陆页面
                    BaseService.get(UserService.class).getService().login(getActivity());
                }
            }
            break;
            case R.id.button_edit_delete: {
                final List<ShoppingCartProductSingleVo> needAddedProducts = mAdapter.getSelectItem();
                if (needAddedProducts.isEmpty()) {
                    ToastUtils.showMessage(getActivity(), "没有选中任何商品");
                } else {
                    // The count appears in the prompt; for example, 3 selected items gives 是否确认删除这
                    // 3 件商品？
                    AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "", "是否确认删除这 " + needAddedProducts.size() + " 件商品？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion happens only on confirm. The favorite button is disabled
                            // because the selection is gone.
                            mAdapter.deleteProductList(needAddedProducts);
                            setButtonFavorite(false);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.show();
                }
            }
            break;

            case R.id.btn_login:
                pushActivity(LoginActivity.class);
                break;

            case R.id.btn_buy:
                // Opens the VIP info URL taken from the app settings.
                WebViewActivity.pushBusUrl(getActivity(), LeSettingInfo.get().setting.le_vip_info_url);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 提交快递商品订单
     *
     * @param igoneGift true 表示不提交赠品
     */
    public void submitExpressOrder(boolean igoneGift) {

        // Selected items are split into self and sea types. If both types are selected, the split
        // dialog is shown and nothing is submitted.
        List<ShoppingCartProductSingleVo> selfSupportProducts = mAdapter.getSelectItem(ShoppingCartGroupAdapter.PRODUCT_TYPE_SELF);
        List<ShoppingCartProductSingleVo> smallProducts = mAdapter.getSelectItem(ShoppingCartGroupAdapter.PRODUCT_TYPE_SEA);

        //存在混杂情况
        if (selfSupportProducts.size() > 0 && smallProducts.size() > 0) {
            ShoppingCartDialogBuilder.INSTANCE.buildShoppingCartSpiteDialog(getContext(), mAdapter);
        } else {
            // Pending engine changes are synced first, with an action whose case in
            // onShoppingCartAction clears the request and calls this method again, this time
            // reaching the order screens.
            if (nativeEngine.isEngineEnable() && nativeEngine.getSyncOperationRequest() != null) {
                getDialogHUB().showTransparentProgress();
                if (igoneGift) {
                    syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER_IGONE_GIFT");

                } else {
                    syncEngineData2Sever("ACTION_CLEAN_ENGINE_SYNC_DATA_AND_SUBMIT_EXPRESS_ORDER");

                }

            } else if (selfSupportProducts.size() <= 0) {
                // With no self items, any selected sea items open the sea order screen; with
                // nothing selected, a toast asks the user to select again.
                if (smallProducts.size() > 0) {
                    OrderService.getInstance().getService().pushSeaOrderSubmitActivity(getContext(), mAdapter.isUseVipPrice());
                } else {
                    ToastUtils.showMessage(getContext(), "提交订单出现问题，请重新勾选提交。");
                }
            } else {
                // With only self items selected, the express order screen opens and the
                // ignore-gift flag is passed on.
                OrderService.getInstance().getService().pushOrderSubmitActivity(getContext(), mAdapter.isUseVipPrice(), OrderService.INTENT_FROM_TYPE_EXPRESS, 0, igoneGift);
            }
        }
    }


    /**
     * Adapter callbacks that read and drive the fragment's shared state. The class is abstract, so
     * a subclass creates the instance and provides any remaining interface methods.
     */
    protected abstract class ShoppingCartStatusChangedListener implements BaseShoppingCartGroupAdapter.ShoppingCartStatusChangedListener {
        @Override
        public void onShoppingCartAllCheckedChanged(boolean selectResult) {

            // Select-all is enabled only if some row has product_status 0. Its check mark is set
            // only in that case, so with no such row it keeps its previous state.
            boolean haveSelectItem = false;
            for (ShoppingCartProductSingleVo productSingleVo : mAdapter.getData()) {
                if (productSingleVo.product_status == 0) {
                    haveSelectItem = true;
                    break;
                }
            }
            mSelectAllCheckBox.setEnabled(haveSelectItem);

            if (haveSelectItem) {
                mSelectAllCheckBox.setChecked(selectResult);
            }

            if (shoppingCartUiHandler != null) {
                shoppingCartUiHandler.onShoppingCartCheckedChanged(mAdapter.getSelectCount());
            }
        }

        @Override
        public void onProductItemChanged(int position) {

            getDialogHUB().showTransparentProgress();

            // With the engine on, the changed row is priced locally from the source data;
            // otherwise that single row is sent to the server as a non-delete sync.
            if (nativeEngine.isEngineEnable()) {
                //加速计算
                nativeEngine.calculatePromotion(mAdapter.getSourceData(), mAdapter.getItem(position), AppUtils.getAppVersion(getContext()));
            } else {
                List<ShoppingCartProductSingleVo> productSingleVoList = new ArrayList<>();
                productSingleVoList.add(mAdapter.getItem(position));

                getShoppingCartOperation().syncShoppingCartOperation(getActivity(), null, new ShoppingCartOperation.ShoppingCartSyncObject(false, mAdapter.isUseVipPrice(), productSingleVoList), BaseRecyclerViewShoppingCartFragment.this);
            }
        }

        @Override
        public void onProductListChanged(String action, List<ShoppingCartProductSingleVo> productList) {
            getDialogHUB().showTransparentProgress();

            if (nativeEngine.isEngineEnable()) {
                //加速计算
                nativeEngine.calculatePromotion(mAdapter.getSourceData(), productList, AppUtils.getAppVersion(getContext()), 1);
            }

            // 引擎已开启且无后续操作时，不再同步
            if (!nativeEngine.isEngineEnable() || !"action_none".equals(action)) {
                // Reached when the engine is off or the action is not action_none. Pending engine
                // changes go out carrying the action. Without pending changes, a non-null list is
                // synced with the action attached, and a null list runs the action directly.
                if (nativeEngine.getSyncOperationRequest() != null) {
                    syncEngineData2Sever(action);
                } else {
                    if (ObjectUtils.isNotNull(productList)) {
                        ShoppingCartOperation.ShoppingCartSyncObject syncObject = new ShoppingCartOperation.ShoppingCartSyncObject(false, mAdapter.isUseVipPrice(), productList);
                        syncObject.action = action;
                        getShoppingCartOperation().syncShoppingCartOperation(getActivity(), null, syncObject, BaseRecyclerViewShoppingCartFragment.this);
                    } else {
                        onShoppingCartAction(action);
                    }
                }
            }
        }

        @Override
        public void onProductListDeleted(List<ShoppingCartProductSingleVo> productList) {
            getDialogHUB().showTransparentProgress();
            // The true flag marks this sync as a deletion of the given rows.
            getShoppingCartOperation().syncShoppingCartOperation(getActivity(), null, new ShoppingCartOperation.ShoppingCartSyncObject(true, mAdapter.isUseVipPrice(), productList), BaseRecyclerViewShoppingCartFragment.this);
        }

        @Override
        public void onVipPriceUsed(boolean useVipPrice) {
            getDialogHUB().showTransparentProgress();
            // The VIP choice is already held by the adapter, so the refresh reads isUseVipPrice
            // with the new value.
            requestShoppingCartData();
        }

        @Override
        public void onEditSelect(boolean endSelectBody) {
            // Enables the favorite button only while the adapter reports a selection in edit mode.
            setButtonFavorite(endSelectBody);
        }

        @Override
        public void onPromotionPriceAdd(ShoppingCartPromotionInfoVo infoVo, List<com.pelvavik.library.le_library.model.ProductBaseVo> promotionProductVos, String sku) {
            // With no forward link, products are searched by the promotion; otherwise the link
            // opens in a web view.
            if (TextUtils.isEmpty(infoVo.forward_link)) {
                BaseService.get(ProductServiceImpl.class).searchProductByPromotion(getContext(), "促销活动", infoVo.transform());
            } else {
                BaseService.get(WebViewService.class).getService().startWebView(getContext(), infoVo.forward_link);
            }
        }

        @Override
        public void onTypePriceAdd(int productType, ShoppingCartProductSingleVo infoVo) {
            // Opens the row's freight link in a web view.
            BaseService.get(WebViewService.class).getService().startWebView(getContext(), infoVo.native_freight_link);
        }
    }

    private void setButtonFavorite(boolean enable) {
        mAddFavoriteButton.setEnabled(enable);
    }

    /**
     * onShoppingCartDataUpdate returns the list to show for the self group and gets an empty list
     * when the cart is empty; onShoppingCartCheckedChanged gets the adapter's selected count.
     */
    public static interface ShoppingCartUiHandler {
        public List<ShoppingCartProductSingleVo> onShoppingCartDataUpdate(List<ShoppingCartProductSingleVo> productData);

        public void onShoppingCartListPull();

        public void onShoppingCartCheckedChanged(int checkedCount);

    }

    protected abstract BaseShoppingCartGroupRecyclerViewAdapter getShoppingCartAdapter();

    /**
     * Each call builds a new operation with a new URL provider.
     */
    protected ShoppingCartOperation getShoppingCartOperation() {
        return new ShoppingCartOperation(new ShoppingCartUrlProvider());
    }

}
