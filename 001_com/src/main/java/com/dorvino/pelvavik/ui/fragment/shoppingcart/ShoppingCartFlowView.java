/*
 * A floating lightning shopping-cart layout: once the host calls attachWindows, it inflates its
 * layout, shows the cart count badge, listens for count-change bus events and puts a hidden
 * LightningShoppingCartFragment into contentLayout. Tapping the cart icon toggles between open and
 * closed through a ShoppingCartFlowViewHandler. The handler dims or clears the background, shows
 * or hides the arrow and badge, and calls startAnimation, which shows the fragment and slides the
 * content and header panels. The handler also posts add-to-cart requests and refreshes the
 * fragment's cart data on success. View and handler share state through the view's isOpen,
 * arrowView and isIconDefaultVisibility fields, and the bus observer is removed on detach.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShoppingCartFlowView extends LinearLayout implements View.OnClickListener {

    /**
     * Set either by setFragment (a child manager) or lazily from the activity's support manager;
     * whichever comes first is kept, so setFragment must run before attachWindows for the cart
     * fragment to live inside a parent fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * Built lazily through the overridable initShoppingCartFragment;
     * setHideNavigationController(true) is applied only when initShoppingCartData is the one that
     * creates it.
     */
    protected LightningShoppingCartFragment shoppingCartFragment;
    private ShoppingCartFlowViewHandler viewHandler;
    /**
     * Assigned in attachWindows; the handler's open and close toggle it between VISIBLE and
     * INVISIBLE.
     */
    private View arrowView;

    /**
     * Set by attachWindows; checkIsAttachWindow reads it to gate updateShoppingCartData.
     */
    private boolean isAttachWindow = false;
    /**
     * Written only by the handler's open and close; onClick reads it to decide which of the two to
     * call.
     */
    private boolean isOpen = false;
    /**
     * Visibility that close restores to the icon and badge; hideIconView switches it to GONE for
     * the rest of this view's life.
     */
    private int isIconDefaultVisibility = View.VISIBLE;

    public ShoppingCartFlowView(Context context) {
        super(context);
        init();
    }

    public ShoppingCartFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoppingCartFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The handler is created in the constructor, before any layout is inflated; it only captures
     * the context here and looks up views later, when it is called.
     */
    private void init() {
        this.viewHandler = getShoppingCartViewHandler();
    }


    /**
     * Casts the context to BaseActivity, so this view must be hosted in one. The replace and the
     * hide run in one transaction, so the fragment is added to contentLayout under its simple
     * class name but stays invisible until openShoppingCartFragment shows it.
     * commitAllowingStateLoss lets the commit go through even after the activity's state has been
     * saved.
     */
    private void initShoppingCartData() {
        BaseActivity mActivity = (BaseActivity) getContext();
        if (shoppingCartFragment == null) {
            shoppingCartFragment = initShoppingCartFragment();
            shoppingCartFragment.setHideNavigationController(true);
        }
        String tag = shoppingCartFragment.getClass().getSimpleName();
        /** 判断是否需要使用到 FragmentManager */
        if (fragmentManager == null) {
            fragmentManager = mActivity.getSupportFragmentManager();
        }

        FragmentTransaction sft = fragmentManager.beginTransaction();
        sft.replace(R.id.contentLayout, shoppingCartFragment, tag);
        sft.hide(shoppingCartFragment);
        sft.commitAllowingStateLoss();

    }

    /**
     * Must be called before the cart can be used, since it inflates the views that every handler
     * method looks up. The popup's maximum height is 78% of the window height; for example, a 2000
     * px window gives 1560 px, which startAnimation uses as the slide distance.
     */
    public void attachWindows() {
        isAttachWindow = true;
        this.isOpen = false;
        popWindowMaxHeight = DeviceUtil.getWindowHeight(getContext()) * 0.78f;
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        // The arrow starts INVISIBLE and is cached in arrowView inside this call.
        ViewUtil.setViewVisibility(View.INVISIBLE, arrowView = findViewById(R.id.header_arrow));
        findViewById(R.id.iv_shop).setOnClickListener(this);
        // The provider's count string goes through setShoppingCartCount, which hides the badge
        // when the string is empty or "0".
        viewHandler.setShoppingCartCount(ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(getContext(), ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING));

        //购物车数量发生变更
        BusManager.getDefault().register("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", observer);
        // Runs last because the fragment transaction needs contentLayout, which exists only after
        // the inflate above.
        initShoppingCartData();
    }

    /**
     * The event value is cast to Integer and converted by getShoppingCartDisplayCount into the
     * badge text, then routed through setShoppingCartCount so the same zero and empty hiding rules
     * apply.
     */
    private BusEventObserver observer = new BusEventObserver() {

        @Override
        public void onBusEvent(String eventName, @Nullable Object value) {
            String count = ShoppingCartOperation.getShoppingCartDisplayCount((Integer) value);
            if (viewHandler != null) {
                viewHandler.setShoppingCartCount(count);
            }
        }
    };

    /**
     * Returns false and logs a hint to call attachWindows first when the layout has not been
     * attached yet.
     */
    public boolean checkIsAttachWindow() {
        if (!isAttachWindow) {
            LogUtils.i("shoppingcart_flow_view", "先调用" + getClass().getName() + " attachWindows()方法");
            return false;
        }
        return true;

    }

    /**
     * Returns null when the context is not a BaseActivity, whereas initShoppingCartData,
     * openShoppingCartFragment and startAnimation cast the context directly.
     */
    public BaseActivity getActivity() {
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        }
        return null;
    }

    /**
     * Overridable factory, called from the constructor through init.
     */
    public ShoppingCartFlowViewHandler getShoppingCartViewHandler() {
        return new LightningShoppingCartViewHandler(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the cart icon toggles the popup; the current isOpen value picks close or open.
        if (v.getId() == R.id.iv_shop) {
            if (isOpen) {
                viewHandler.close();

            } else {
                viewHandler.open();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ShoppingCartFlowViewHandler getViewHandler() {
        return this.viewHandler;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the count observer; it is registered again only by another attachWindows
        // call.
        BusManager.getDefault().unRegister("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", observer);
    }

    /**
     * Shows the fragment that initShoppingCartData added hidden, so it relies on attachWindows
     * having run first.
     */
    void openShoppingCartFragment() {

        BaseActivity mActivity = (BaseActivity) getContext();
        /** 判断是否需要使用到 FragmentManager */
        if (fragmentManager == null) {
            fragmentManager = mActivity.getSupportFragmentManager();
        }

        FragmentTransaction sft = fragmentManager.beginTransaction();
        sft.show(shoppingCartFragment);

        sft.commitAllowingStateLoss();

    }


    //region 购物车
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.dialog_shoppingcart_lightning_layout;
    }

    /**
     * 用于在对应的fragment中传入 manager
     */
    public void setFragment(Fragment fragment) {
        // Uses the given fragment's child manager for the cart fragment transactions instead of
        // the activity's manager.
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * 获取跳转返回时，传递值
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The result can arrive before attachWindows, so the fragment is created here if needed
        // and the result is forwarded to it.
        if (shoppingCartFragment == null) {
            shoppingCartFragment = initShoppingCartFragment();
        }
        shoppingCartFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 父类回调中的handler
     */
    public static class LightningShoppingCartViewHandler implements ShoppingCartFlowViewHandler {

        ShoppingCartFlowView shoppingCartFlowView;
        Context context;

        public LightningShoppingCartViewHandler(ShoppingCartFlowView shoppingCartFlowView) {
            this.shoppingCartFlowView = shoppingCartFlowView;
            this.context = shoppingCartFlowView.getContext();
        }

        @Override
        public void close() {
            //使背景透明
            shoppingCartFlowView.setBackgroundResource(R.color.le_transparent);
            // A non-clickable overlay drops the tap-to-close listener's effect once the popup is
            // shut.
            shoppingCartFlowView.setClickable(false);
            ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.findViewById(R.id.space_cart_icon));
            shoppingCartFlowView.isOpen = false;
            View h5PopView = shoppingCartFlowView.findViewById(R.id.contentLayout);
            ViewUtil.setViewVisibility(View.INVISIBLE, shoppingCartFlowView.arrowView);
            // Passing false slides the panels down; the content view is set to GONE when the slide
            // ends.
            shoppingCartFlowView.startAnimation(shoppingCartFlowView.isOpen);
            h5PopView.setClickable(true);
            ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(context, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING);
            TextView cartCountTv = (TextView) shoppingCartFlowView.findViewById(R.id.tv_cartcount);
            // Badge and icon go back to the default visibility, which is GONE after hideIconView.
            ViewUtil.setViewVisibility(shoppingCartFlowView.isIconDefaultVisibility, cartCountTv);
            //闪购页购物车角标显示
            ViewUtil.setViewVisibility(shoppingCartFlowView.isIconDefaultVisibility, shoppingCartFlowView.getViewHandler().getIconView());
        }

        @Override
        public void open() {
            //设置背景
            shoppingCartFlowView.setBackgroundColor(Color.parseColor("#88000000"));
            shoppingCartFlowView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    shoppingCartFlowView.viewHandler.close();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.findViewById(R.id.space_cart_icon));
            shoppingCartFlowView.isOpen = true;
            View h5PopView = shoppingCartFlowView.findViewById(R.id.contentLayout);
            ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.arrowView);
            // Passing true shows the fragment and makes contentLayout visible before the slide-up.
            shoppingCartFlowView.startAnimation(shoppingCartFlowView.isOpen);
            h5PopView.setClickable(true);
            // Refreshes the cart contents each time the popup opens.
            updateShoppingCartData();
            TextView cartCountTv = (TextView) shoppingCartFlowView.findViewById(R.id.tv_cartcount);
            // Hides the badge when the provider reports exactly "0" items.
            if ("0".equals(ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(context, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING))) {
                ViewUtil.setViewVisibility(View.GONE, cartCountTv);
            } else {
                ViewUtil.setViewVisibility(View.VISIBLE, cartCountTv);
            }
            //闪购页购物车角标显示
            ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.getViewHandler().getIconView());
        }

        @Override
        public void addCart(String cart_id, int goods_num, final LeRequestListener listener) {
            // A promotion id of 0 means no promotion; the four-argument version sets promotion_id
            // only when it is non-zero.
            addCart(cart_id, goods_num, 0, listener);
        }

        @Override
        public void updateShoppingCartData() {
            /** 每次打开窗体的时候更新购物车数据 */
            if (!shoppingCartFlowView.checkIsAttachWindow()) return;
            // Does nothing when the view is not attached or no fragment exists yet.
            if (shoppingCartFlowView.shoppingCartFragment != null)
                shoppingCartFlowView.shoppingCartFragment.getShoppingCartDataHandlerImpl().pullShoppingCartData(false);
        }

        @Override
        public void setShoppingCartCount(String count) {
            TextView cartCountTv = (TextView) shoppingCartFlowView.findViewById(R.id.tv_cartcount);
            cartCountTv.setText(count);
            if (TextUtils.isEmpty(count) || "0".equals(count)) {
                ViewUtil.setViewVisibility(View.GONE, cartCountTv);
            } else {
                // A non-zero badge copies the icon's current visibility, so a hidden icon keeps
                // its badge hidden.
                ViewUtil.setViewVisibility(shoppingCartFlowView.getViewHandler().getIconView().getVisibility(), cartCountTv);
            }

        }

        @Override
        public View getIconView() {
            return shoppingCartFlowView.findViewById(R.id.iv_shop);
        }

        @Override
        public boolean isViewOpen() {
            return shoppingCartFlowView.isOpen;
        }

        @Override
        public void hideIconView() {
            // Storing GONE as the default makes later close calls keep the icon and badge hidden
            // as well.
            shoppingCartFlowView.isIconDefaultVisibility = View.GONE;
            TextView cartCountTv = (TextView) shoppingCartFlowView.findViewById(R.id.tv_cartcount);
            ViewUtil.setViewVisibility(shoppingCartFlowView.isIconDefaultVisibility, shoppingCartFlowView.getViewHandler().getIconView(), cartCountTv);
        }


        /**
         * 闪购购物车添加商品到购物车
         *
         * @param cart_id
         * @param goods_num
         * @param promotion_id
         * @param listener
         */
        @Override
        public void addCart(String cart_id, int goods_num, int promotion_id, final LeRequestListener listener) {
            // The progress overlay is shown only when the context is a BaseActivity;
            // finalMyActivity lets the callback dismiss that same overlay.
            BaseActivity myActivity = null;
            if (shoppingCartFlowView.getContext() instanceof BaseActivity) {
                myActivity = (BaseActivity) shoppingCartFlowView.getContext();
                myActivity.getDialogHUB().showTransparentProgress();
            }
            final BaseActivity finalMyActivity = myActivity;
            final ShoppingCartUrlProvider urlProvider = LightningShoppingCartFragment.getLightningShoppingCartUrlProvider(context);
            ShoppingCartOperation operation = new ShoppingCartOperation(urlProvider);
            PostShoppingCartRequest request = new PostShoppingCartRequest(cart_id, null, goods_num, 0);
            if (promotion_id != 0) {
                request.promotion_id = promotion_id;
            }
            //闪购购物车--添加shop_id
            request.shop_id = FlashOperation.getFlashShopId(shoppingCartFlowView.getContext());
            operation.postShoppingCart(shoppingCartFlowView.getContext(), request, new BaseRequestOperation.OperationListener<BaseResponse>() {
                @Override
                public void onCallBack(BaseResponse responseEntity) {
                    if (finalMyActivity != null)
                        finalMyActivity.getDialogHUB().dismiss();
                    // On CODE_OK the user gets a toast, the listener gets success, and the cart
                    // data is refreshed; any other code reports failure. onHttpRequestComplete is
                    // called last in both cases, each time with a fresh HttpContext, so listener
                    // must not be null.
                    if (LeConstant.CODE.CODE_OK == responseEntity.header.res_code) {
                        ToastUtils.showMessage(shoppingCartFlowView.getContext(), "加入购物车成功");
                        listener.onRequestSuccess(urlProvider.shoppingCartAddUrl, new HttpContext());
                        updateShoppingCartData();
                    } else {
                        listener.onRequestFailed(urlProvider.shoppingCartAddUrl, new HttpContext());
                    }
                    listener.onHttpRequestComplete(urlProvider.shoppingCartAddUrl, new HttpContext());
                }
            });
        }

    }

    //endregion


    public LightningShoppingCartFragment initShoppingCartFragment() {
        return new LightningShoppingCartFragment();
    }

    public interface ShoppingCartFlowViewHandler {

        /**
         * 关闭
         */
        void close();

        /**
         * 打开
         */
        void open();


        /**
         * 添加一个购物车
         *
         * @param cart_id
         * @param goods_num
         * @param listener
         */
        void addCart(String cart_id, int goods_num, LeRequestListener listener);

        /**
         * 添加购物车，添加促销活动id
         *
         * @param cart_id
         * @param goods_num
         * @param promotion_id
         * @param listener
         */
        void addCart(String cart_id, int goods_num, int promotion_id, LeRequestListener listener);

        /**
         * 更新购物车数据
         */
        void updateShoppingCartData();

        /**
         * 设置购物车数量
         *
         * @param count
         */
        void setShoppingCartCount(String count);

        /**
         * Returns the cart icon view, whose visibility also decides the badge's visibility.
         */
        View getIconView();

        /**
         * Reports the view's isOpen flag.
         */
        boolean isViewOpen();

        /**
         * Hides the icon and its badge and keeps them hidden whenever the popup closes.
         */
        void hideIconView();

    }

    /**
     * Stays 0 until attachWindows sets it, and in that case the slide distance is only the icon
     * height.
     */
    float popWindowMaxHeight = 0;

    /**
     * Reads measured heights, so it only gives real distances after layout. When opening, both
     * panels slide from popWindowMaxHeight + iconHeight below to 2 px: 1560 + 120 gives 1680 px.
     * When closing, the content slides back to 1680 px, and the header goes to 1560 − 120 +
     * headerHeight; with a 100 px header that is 1540 px.
     */
    protected void startAnimation(boolean isOpen) {
        View contentView = findViewById(R.id.contentLayout);
        View headerLayout = findViewById(R.id.group_header);
        //标题栏的高度
        int headerHeight = headerLayout.getMeasuredHeight();
        View space_cart_icon = findViewById(R.id.space_cart_icon);
        //统计出来的图标的高度
        int iconHeight = space_cart_icon.getMeasuredHeight();
        findViewById(R.id.header_arrow);
        //底部的虚拟按钮高度
        ((BaseActivity) getContext()).getNavigationHeight();
        TranslateAnimation am, headerAm;
        if (isOpen) {
            //打开
            am = new TranslateAnimation(0, 0, (int) popWindowMaxHeight + iconHeight, 2);
            headerAm = new TranslateAnimation(0, 0, (int) popWindowMaxHeight + iconHeight, 2);
            openShoppingCartFragment();
            ViewUtil.setViewVisibility(View.VISIBLE, contentView);
        } else {
            //关闭
            am = new TranslateAnimation(0, 0, 2, (int) popWindowMaxHeight + iconHeight);
            headerAm = new TranslateAnimation(0, 0, 2, (int) popWindowMaxHeight - iconHeight + headerHeight);
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtil.setViewVisibility(View.GONE, contentView);
                }
            };
            am.setAnimationListener(listener);
        }

        // Without fill-after, the content returns to its laid-out position; on close it is already
        // GONE by then through the end listener.
        am.setFillAfter(false);
        //设置时间
        am.setDuration(300);
        am.setRepeatCount(0);
        /** 标题栏动画 */
        if (isOpen) {
            // The header keeps its end position only after opening; after closing it snaps back to
            // its layout position.
            headerAm.setFillAfter(true);
        } else {
            headerAm.setFillAfter(false);
        }
        headerAm.setDuration(300);
        headerAm.setRepeatCount(0);

        // setAnimation only schedules the content animation for its next draw, while the header
        // starts immediately through startAnimation, and both last 300 ms.
        contentView.setAnimation(am);
        headerLayout.startAnimation(headerAm);
    }
}
