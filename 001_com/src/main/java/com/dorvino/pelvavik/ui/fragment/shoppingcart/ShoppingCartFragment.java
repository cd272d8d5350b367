/*
 * The home-tab shopping cart screen, built on BaseShoppingCartFragment. It supplies the group
 * adapter, the layout and cart type 1. initData optionally saves a cart id from the arguments,
 * runs the base setup, and then wires up pull-to-refresh, the guess-you-like helper, the header ad
 * and both checkout buttons. A pull reloads cart data and the ad and resets the helper. Each data
 * response, while attached, restores the helper, ends the refresh animation and rebuilds the VIP
 * banner. Checkout goes through checkoutTypeAndSubmitOrder with 1 for delivery and 2 for
 * self-pickup, and the store-selection and request-500 results continue that flow.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.service.StayService;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.ShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartGuessLikeHelper;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.kotlin.TextViewExtKt;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.service.OrderService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面的购物车
 */
public class ShoppingCartFragment extends BaseShoppingCartFragment {

    /**
     * Pull-to-refresh container; its listener starts a reload, and onShoppingCartDataChanged calls
     * refreshComplete to stop the spinner.
     */
    private PtrFrameLayout mRefreshLayout;

    /**
     * Guess-you-like helper, created in initData and then driven by requestShoppingCartData, pulls
     * and data responses.
     */
    private ShoppingCartGuessLikeHelper mShoppingCartExt;

    @Override
    protected BaseShoppingCartGroupAdapter getShoppingCartAdapter() {
        return new ShoppingCartGroupAdapter(getActivity());
    }

    @Override
    protected void initData() {
        Bundle data = getArguments();
        if (data != null) {
            String cartId = data.getString("cart_id");
            if (!TextUtils.isEmpty(cartId)) {
                // The argument arrives as a string and is parsed with Integer.valueOf, so a
                // non-numeric cart_id throws NumberFormatException. It is stored under the default
                // cart type before super.initData runs.
                ShoppingCartOperation.ShoppingCartProvider.saveCartId(getActivity(), Integer.valueOf(cartId), ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT);
            }
        }

        // Runs before the helper below is built, because the helper is constructed with mAdapter.
        super.initData();

        mRefreshLayout = findViewById(R.id.pull_to_refresh_frame);

        //猜你喜欢
        mShoppingCartExt = new ShoppingCartGuessLikeHelper(mAdapter);
        // The helper starts with an empty list at page 1, and mayHaveGuessLike then decides
        // whether to load.
        mShoppingCartExt.guessLikes = new ArrayList<>();
        mShoppingCartExt.page = 1;
        mShoppingCartExt.mayHaveGuessLike();

        shoppingCartUiHandler = new ShoppingCartUiHandler() {
            @Override
            public void onShoppingCartCheckedChanged(int count) {
                // Both checkout buttons show the same count; e.g. if the display count is 3, the
                // labels read 自提(3) and 配送(3).
                String countStr = String.format("(%s)", ShoppingCartOperation.getShoppingCartDisplayCount(count));
                ViewHelper viewHelper = ViewHelper.get(getActivity()).id(R.id.button_order_o2o_submit);
                ViewHelper expressHelper = ViewHelper.get(getActivity()).id(R.id.button_order_refresh);
                viewHelper.text(String.format("自提%s", countStr));
                expressHelper.text(String.format("配送%s", countStr));
            }

            @Override
            public void onShoppingCartListPull() {
                requestShoppingCartAd();
                // A pull resets the helper; the next data response calls restore on it.
                mShoppingCartExt.reset();
            }

            @Override
            public List<ShoppingCartProductSingleVo> onShoppingCartDataUpdate(List<ShoppingCartProductSingleVo> data) {
                // Passes the list through unchanged, so this screen applies no filtering of its
                // own.
                return data;
            }
        };

        // Loads the header ad once at setup; the pull hook loads it again each time.
        requestShoppingCartAd();

        PullViewHelper.bindView(getContext(), mRefreshLayout, new PullViewHelper.LePullListener<PtrFrameLayout>() {
            @Override
            public void onPull(PtrFrameLayout view) {
                // The overridden requestShoppingCartData also calls mayHaveGuessLike. The handler
                // hook then reloads the ad and resets the helper.
                requestShoppingCartData();
                if (shoppingCartUiHandler != null) {
                    shoppingCartUiHandler.onShoppingCartListPull();
                }
            }
        });
        // Both checkout buttons and the VIP banner's buy button send their clicks to this
        // fragment's onClick.
        ViewHelper.get(getContext()).id(R.id.button_order_refresh, R.id.button_order_o2o_submit).listener(this);
        mTopViewInfoView = findViewById(R.id.view_vip_sale_layout);
        mTopViewInfoView.findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_homepage_shoppingcart_layout;
    }

    private void requestShoppingCartAd() {
        // mHeadView must already be set, since it is dereferenced here, both at initData time and
        // on every pull.
        ImageView tempImageView = mHeadView.findViewById(R.id.imageview_header);
        AdOperation.loadAdIntoImageView(getContext(), O2OAdInfoVo.O2O_AD_TYPE_13, tempImageView);
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        navigationController.hideNavigation(false);
        // The back button stays only when the fragment is hosted in its own activity.
        if (!isOnActivity) {
            navigationController.hideLeftButton();
        }
        navigationController.setTitle("购物车");
    }

    @Override
    public void onLazyOnResume(Context activity) {
        super.onLazyOnResume(activity);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            // Returns when detached, because the login check needs the activity as context.
            return;
        }
        View headerView = mHeadView.findViewById(R.id.view_shopping_cart_list_header_vip_warn);
        // Logged-in users never see the VIP warning header; logged-out users always do.
        if (TokenOperation.isLogin(fragmentActivity)) {
            ViewUtil.setViewVisibility(View.GONE, headerView);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, headerView);
        }
    }

    @Override
    public void onShoppingCartAction(String action) {
        super.onShoppingCartAction(action);
        switch (action) {
            case "action_submit":
                checkoutTypeAndSubmitOrder(1);
                break;

            case "action_submit_igone_gift":
                checkoutTypeAndSubmitOrder(1, true);
                break;

            case "action_submit_o2o":
                // Self-pickup is refused with a dialog when no item is selected; the delivery
                // actions do no such check here.
                if (mAdapter.getSelectCount() <= 0) {
                    AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "", "没有符合条件的商品");
                    builder.setPositiveButton("我知道了", null);
                    builder.show();
                } else {
                    checkoutTypeAndSubmitOrder(2);
                }
                break;
        }
    }

    @Override
    protected void requestShoppingCartData() {
        super.requestShoppingCartData();
        mShoppingCartExt.mayHaveGuessLike();
    }

    @Override
    public int setShoppingCartType() {
        // Cart type 1, the same value passed to getShoppingCartOperation in onActivityResult.
        return 1;
    }

    @Override
    public void onShoppingCartDataChanged(String key, ShoppingCartGetAllDataResponse.ShoppingCartBody body) {
        super.onShoppingCartDataChanged(key, body);
        if (getActivity() == null) {
            return;
        }

        // Runs for every response while attached, including a null body: it restores the helper
        // and stops the refresh spinner.
        mShoppingCartExt.restore();

        mRefreshLayout.refreshComplete();
        //顶部VIP广告
        if (body != null && TokenOperation.isLogin(getContext())) {
            ViewUtil.setViewVisibility(View.VISIBLE, mTopViewInfoView);
            int vipStatus = body.is_open_vip;
            int leVipStatus = body.is_open_le_vip;

            //按老VIP与乐VIP是否开通的四种组合切换显示
            View vipView = mTopViewInfoView.findViewById(R.id.view_vip);
            View leVipView = mTopViewInfoView.findViewById(R.id.view_le_vip);
            Button buyButton = mTopViewInfoView.findViewById(R.id.btn_buy);
            TextView vipDescDeadTV = mTopViewInfoView.findViewById(R.id.tv_top_vip_desc);
            TextView leVipDescDeadTV = mTopViewInfoView.findViewById(R.id.tv_top_le_vip_desc);

            // The four 0/1 combinations of old VIP and le VIP status each set the two panels and
            // the buy button. Neither opened, or only le VIP opened, swap with vipView first, and
            // the button is visible only when neither is opened. Only old VIP swaps in the reverse
            // order. Both opened shows both panels. Any status other than 0 or 1 matches no branch
            // and leaves the views as they were.
            if (vipStatus == 0 && leVipStatus == 0) {
                ViewUtil.swapView(vipView, leVipView);
                ViewUtil.setViewVisibility(View.VISIBLE, buyButton);
            } else if (vipStatus == 1 && leVipStatus == 1) {
                ViewUtil.setViewVisibility(View.VISIBLE, vipView, leVipView);
                ViewUtil.setViewVisibility(View.INVISIBLE, buyButton);
            } else if (vipStatus == 1 && leVipStatus == 0) {
                ViewUtil.swapView(leVipView, vipView);
                ViewUtil.setViewVisibility(View.INVISIBLE, buyButton);
            } else if (vipStatus == 0 && leVipStatus == 1) {
                ViewUtil.swapView(vipView, leVipView);
                ViewUtil.setViewVisibility(View.INVISIBLE, buyButton);
            }

            // Renewal makes the button visible even where a branch above hid it, with a two-line
            // label. Otherwise the visibility from above is kept and only the label changes.
            if (body.is_renewals == 1) {
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText("立即\n续费");
            } else {
                buyButton.setText("立即\n开通");
            }

            // Both messages are rendered as HTML, and "" is passed as the fallback text.
            TextViewExtKt.setText(vipDescDeadTV, ViewUtil.getHtml(body.vip_message), "");
            TextViewExtKt.setText(leVipDescDeadTV, ViewUtil.getHtml(body.le_vip_message), "");
        } else {
            ViewUtil.setViewVisibility(View.GONE, mTopViewInfoView);
        }
    }

    @Override
    public void updateUi() {
        super.updateUi();
        //右边的按钮文字
        String rightActionDesc = mAdapter.isCartEdit() ? "完成" : "编辑";
        navigationController.setRightButton(rightActionDesc, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Flips edit mode, calls setButtonFavorite(false), then re-runs updateUi so that
                // the listener and label are set again for the new state.
                mAdapter.setCartEditStatus(!mAdapter.isCartEdit());
                setButtonFavorite(false);
                updateUi();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button records its AB-test track tag before checkout. Other ids, including btn_buy,
        // get only the super handling.
        switch (v.getId()) {
            case R.id.button_order_refresh:
                TestABUtil.setTestInTrack(getActivity(), "deliver_btn");
                checkoutTypeAndSubmitOrder(1);
                break;
            case R.id.button_order_o2o_submit:
                TestABUtil.setTestInTrack(getActivity(), "self_btn");
                checkoutTypeAndSubmitOrder(2);
                break;
            default:
                break;
        }
        // Click tracking runs after the switch, so every click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择自提点回来
        if (requestCode == OrderService.REQUEST_CODE_STORE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                List<GetOrderShopsResponse.OrderStoreVo> pStoreVos = new ArrayList<GetOrderShopsResponse.OrderStoreVo>();
                GetOrderShopsResponse.OrderStoreVo orderStoreVo = (GetOrderShopsResponse.OrderStoreVo) data.getSerializableExtra(OrderService.INTENT_STORE_DATE);
                if (orderStoreVo != null) {
                    pStoreVos.add(orderStoreVo);
                    ShoppingCartDialogBuilder.buildStoreSelectDialog(getContext(), mOrderFlash, mAdapter, pStoreVos, null, new ShoppingCartDialogBuilder.ShoppingCartDialogHandler() {
                        @Override
                        public void onExpressBtnClicked() {
                            checkoutTypeAndSubmitOrder(1);
                        }
                    });
                    // Returning here skips the request-500 branch; a cancelled or empty result
                    // simply falls through.
                    return;
                }
            }
        } else if (requestCode == 500) {
            // A promotion product selection sends the promotion id, which defaults to 0 if absent,
            // and the chosen products under cart type 1. A progress overlay is shown first and is
            // dismissed in onHttpRequestComplete.
            if (resultCode == Activity.RESULT_OK) {
                getDialogHUB().showTransparentProgress();
                int promotionId = data.getIntExtra("RESULT_DATA_EXT", 0);
                ArrayList<ShoppingCartProductSingleVo> vos = data.getParcelableArrayListExtra("RESULT_DATA_SELECT_PRODUCT");

                ShoppingCartOperation.getShoppingCartOperation(getActivity(), 1).updatePromotionExtProduct(getActivity(), promotionId, vos, new LeRequestListener() {
                    @Override
                    public void onRequestFailed(@NonNull String json, @NonNull HttpContext httpContext) {

                    }

                    @Override
                    public void onHttpRequestComplete(@NonNull String json, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(json, httpContext);
                        getDialogHUB().dismiss();
                    }

                    @Override
                    public void onRequestSuccess(@NonNull String json, @NonNull HttpContext httpContext) {
                        // On success the cart is reloaded by calling pullShoppingCartData with
                        // false.
                        pullShoppingCartData(false);
                    }
                });
            }
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // While visible, a StayService of 1000 × 60 = 60000 ms is registered. onSupportInvisible
        // frees FeedbackOperation, so the two calls must stay paired.
        FeedbackOperation.Companion.getInstance().init(getContext()).setSource("", 3).
                registerService(new StayService(1000 * 60));
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        FeedbackOperation.Companion.getInstance().free();
    }
}
