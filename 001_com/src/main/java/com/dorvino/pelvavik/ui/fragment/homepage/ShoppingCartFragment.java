/*
 * Runs the shopping-cart screen. It builds a list with an ad header and a grouped cart adapter,
 * and loads the cart through ShoppingCartOperation on resume and on pull-to-refresh. Results come
 * back through the ShoppingCartOperationHandler callbacks, which rebuild the adapter and the
 * totals footer. Adapter events for check changes, single-item edits and list edits become sync
 * calls whose replies reach the same handler. One click handler covers checkout, delete,
 * move-to-favorites, the login guide and select-all, and edit mode swaps the base footer for the
 * edit footer.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.comm.operation.AdOperation;
import com.dorvino.pelvavik.comm.operation.BaseRequestOperation;
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.ShoppingCartProductSingleVo;
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest;
import com.dorvino.pelvavik.model.response.LeAdResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderSubmitActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.ShoppingCartGroupAdapter;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, ShoppingCartOperation.ShoppingCartOperationHandler {
    /**
     * Stopped with refreshComplete in both the data callback and the failure callback, so each
     * pull ends either way.
     */
    private PtrFrameLayout mRefreshLayout;
    /**
     * Created in initData; updateUi and the result callbacks dereference it, so initData must run
     * before them.
     */
    ShoppingCartGroupAdapter mAdapter;
    CheckBox mSelectAllCheckBox;
    /**
     * Null until initData runs; onLazyOnResume treats null as the sign that the views are not yet
     * built.
     */
    private View mHeadView;
    /**
     * Read in onLazyCreate to decide whether to hide the left button, and copied into the adapter
     * in initData, so setIsOnActivity only takes effect if called before those run.
     */
    private boolean isOnActivity = false;

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_shoppingcart;
    }

    @Override
    protected void onLazyCreate(View v) {
        super.onLazyCreate(v);
        navigationController.hideNavigation(false);
        // The left navigation button stays visible only when the fragment is hosted with
        // isOnActivity set.
        if (!isOnActivity) {
            navigationController.hideLeftButton();
        }
        navigationController.setTitle("购物车");

        // initData must come first because updateUi reads mAdapter.isCartEdit().
        initData();
        updateUi();

        // The progress shown here is dismissed only by onShoppingCartDataChanged or
        // onShoppingCartSyncFailed.
        getDialogHUB().showProgress();
    }

    public void setIsOnActivity() {
        isOnActivity = true;
    }

    /**
     * Picks the footer from the adapter's edit flag and sets the right button so that each press
     * flips the flag and calls this method again, which flips the label between "完成" and "编辑".
     */
    final void updateUi() {

        View editContainer = findViewById(R.id.layout_edit_footer);
        View baseContainer = findViewById(R.id.layout_base_footer);

        // The delete and add-to-favorites buttons get this fragment as their listener only when
        // edit mode is entered; the listener is set again on each entry.
        if (mAdapter.isCartEdit()) {
            ViewUtil.swapView(baseContainer, editContainer);
            ViewHelper.get(getActivity())
                    .id(R.id.btn_delete, R.id.btn_addfavorite)
                    .listener(this);
        } else {
            ViewUtil.swapView(editContainer, baseContainer);
        }
        navigationController.setRightButton(mAdapter.isCartEdit() ? "完成" : "编辑",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs before the toggle, so the logged label is the one the user pressed.
                        CollectionHelper.get().countClick(getActivity(), "购物车", mAdapter.isCartEdit() ? "完成" : "编辑");
                        mAdapter.setCartEditStatus(!mAdapter.isCartEdit());
                        updateUi();
                    }
                });
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
        if (getActivity() == null) {
            return;
        }
        // Builds the views here if lazy creation has not yet done so; the next line needs
        // mHeadView to be non-null.
        if (mHeadView == null) {
            initData();
        }
        View layout_top_guide = mHeadView.findViewById(R.id.layout_top_guide);
        // The login guide is shown only to users who are not logged in.
        int guideUserVisibile = TokenOperation.isLogin(getActivity()) ? View.GONE : View.VISIBLE;
        ViewUtil.setViewVisibility(guideUserVisibile, layout_top_guide);
        ShoppingCartOperation operation = new ShoppingCartOperation();
        // The cached variant is used here, while pull-to-refresh calls syncGetCartAllData; either
        // way the result lands in onShoppingCartDataChanged.
        operation.syncGetCartAllDataWithCache(getActivity(), this);
    }

    private void initData() {
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cart_header_ad, null);
        final ImageView adImageView = (ImageView) mHeadView.findViewById(R.id.iv_header_ad);
        ListView listView = (ListView) findViewById(R.id.listview);
        // The header is added before setAdapter is called.
        listView.addHeaderView(mHeadView);
        // The ad image stays hidden until requestShoppingCartAd gets back a non-empty list.
        ViewUtil.setViewVisibility(View.GONE, adImageView);

        mAdapter = new ShoppingCartGroupAdapter(getActivity());
        mAdapter.isOnActivity = isOnActivity;
        listView.setAdapter(mAdapter);

        ViewHelper.get(getActivity())
                .id(R.id.btn_settle, R.id.layout_top_guide)
                .listener(this);

        mSelectAllCheckBox = (CheckBox) findViewById(R.id.boxAll);
        mSelectAllCheckBox.setOnClickListener(this);

        mAdapter.setOnCartStatusChangedListener(new ShoppingCartGroupAdapter.ShoppingCartStatusChangedListener() {

            // The select-all box is enabled only when at least one item has product_status 0; the
            // loop stops at the first match, and if none match the box is disabled and its checked
            // state is left as it was.
            @Override
            public void onShoppingCartAllCheckedChanged(boolean isAllChecked) {
                /**判断是否所有商品都不可用, 若都不可用则全选按钮也禁用*/
                boolean allNoAvailable = false;
                for (ShoppingCartProductSingleVo vo : mAdapter.getData()) {
                    if (vo.product_status == 0) {
                        allNoAvailable = true;
                        break;
                    }
                }
                mSelectAllCheckBox.setEnabled(allNoAvailable);
                if (allNoAvailable) {
                    mSelectAllCheckBox.setChecked(isAllChecked);
                }

                // Sums the quantities of the selected items for the settle label; for example,
                // selected quantities 2 and 3 give "去结算(5)", and a total of 0 leaves the label
                // without a count.
                int productCount = 0;
                List<ShoppingCartProductSingleVo> vos = mAdapter.getSelectItem();
                for (ShoppingCartProductSingleVo vo : vos) {
                    productCount = productCount + vo.quantity;
                }
                ViewHelper.get(getActivity()).id(R.id.btn_settle).text("去结算" + (productCount == 0 ? "" : "(" + productCount + ")"));
            }

            @Override
            public void onProductItemChanged(int itemPosition) {
                getDialogHUB().showTransparentProgress();
                // The adapter position is cast to a product and synced alone; the transparent
                // progress is dismissed by the handler callbacks.
                new ShoppingCartOperation().syncShoppingCartProduct(getActivity(), (ShoppingCartProductSingleVo) mAdapter.getItem(itemPosition), ShoppingCartFragment.this);
            }

            @Override
            public void onProductListChanged(List<ShoppingCartProductSingleVo> changedProductList) {
                getDialogHUB().showTransparentProgress();
                // The false flag marks the listed products as edits rather than deletions.
                new ShoppingCartOperation().syncShoppingCartOperation(getActivity(), false,/**false标示非删除*/
                        changedProductList,
                        /** 修改的商品数据*/
                        ShoppingCartFragment.this);
            }
        });

        mRefreshLayout = (PtrFrameLayout) findViewById(R.id.mRefreshLayout);
        PullViewHelper.bindView(getContext(), mRefreshLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {
            }

            @Override
            public void onStopPull() {
            }

            // A pull reloads the cart without the cache and also re-requests the header ad.
            @Override
            public void onPull(PtrFrameLayout pullLayout) {
                ShoppingCartOperation operation = new ShoppingCartOperation();
                operation.syncGetCartAllData(getActivity(), ShoppingCartFragment.this);
                requestShoppingCartAd();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            String cartnum = bundle.getString("cart_id");
            if (!TextUtils.isEmpty(cartnum)) {
                // Integer.valueOf throws NumberFormatException if the cart_id argument is not a
                // valid integer.
                ShoppingCartOperation.saveCartId(getActivity(), Integer.valueOf(cartnum));
            }
        }

        requestShoppingCartAd();
    }

    /**
     * Reads mHeadView, so it must not run before initData has inflated it.
     */
    final void requestShoppingCartAd() {
        final ImageView adImageView = (ImageView) mHeadView.findViewById(R.id.iv_header_ad);
        AdOperation.getShoppingCartAd(getActivity(), new BaseRequestOperation.OperationListener<LeAdResponse>() {
            @Override
            public void onCallBack(final LeAdResponse response) {
                // Skips the update when the fragment is detached or the response has no entries;
                // only the first entry's picture and url are used.
                if (getActivity() != null && response.data != null && !response.data.isEmpty()) {
                    ViewUtil.setViewVisibility(View.VISIBLE, adImageView);
                    if (ArrayUtil.checkSafe(response.data, 0)) {
                        ImageHelper.with(getActivity()).load(response.data.get(0).pic, R.drawable.default_square).into(adImageView);
                    }
                    if (!TextUtils.isEmpty(response.data.get(0).url)) {
                        // Click-through is wired only when the first entry has a non-empty url,
                        // which opens in WebViewActivity.
                        ViewHelper.get(getActivity()).view(adImageView).listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CollectionHelper.get().countClick(getActivity(), "购物车", "__ad_cart_top_banner");
                                WebViewActivity.push(getActivity(), response.data.get(0).url, true);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The cart is replaced by one placeholder row with native_empty_data = 1 under type key 0, for
     * the adapter to render the empty state.
     */
    private void setAdapterEmptyData() {
        mAdapter.clearAdapter();
        List<ShoppingCartProductSingleVo> emptyData = new ArrayList<>();
        ShoppingCartProductSingleVo vo = new ShoppingCartProductSingleVo();
        vo.native_empty_data = 1;
        emptyData.add(vo);
        mAdapter.putData(0, emptyData);
    }

    /**
     * 结果请求购物车的数据后返回
     */
    @Override
    public void onShoppingCartDataChanged(String tag, ShoppingCartGetAllDataResponse.ShoppingCartBody cartDataBody) {
        // Returns early when detached, so the refresh and the progress are not closed on that
        // path.
        if (getActivity() == null) {
            return;
        }
        mRefreshLayout.refreshComplete();
        getDialogHUB().dismiss();

        View sumAllLayout = findViewById(R.id.layout_sumall);
        // A null body, a null list and an empty list all take the empty-cart branch, which hides
        // the edit button and the totals.
        if (cartDataBody == null || cartDataBody.cart_product_type_list == null || cartDataBody.cart_product_type_list.isEmpty()) {
            navigationController.hideRightButton(true);//隐藏编辑按钮
            ViewUtil.setViewVisibility(View.GONE, sumAllLayout);
            setAdapterEmptyData();
        } else {
            navigationController.hideRightButton(false);//显示编辑按钮
            ViewUtil.setViewVisibility(View.VISIBLE, sumAllLayout);

            TextView moneySum = (TextView) findViewById(R.id.tv_sumall);
            TextView moneyDicounts = (TextView) findViewById(R.id.tv_priceDiscounts);
            moneySum.setText("合计：￥" + cartDataBody.total_money);
            moneyDicounts.setText("已优惠：￥" + cartDataBody.coupon_money);

            // Clearing first keeps the groups from being appended twice when the cart is reloaded.
            mAdapter.clearAdapter();//清空适配器
            // onNextData is called per product-type group, and each group is stored in the adapter
            // under its shoping_type key.
            ShoppingCartOperation.iteratorShoppingData(cartDataBody.cart_product_type_list, new ShoppingCartOperation.ShoppingCartIterator() {
                @Override
                public void onNextData(int shoping_type, List<ShoppingCartProductSingleVo> data) {
                    LogUtils.i("shoppingcart", "insert shoping type is:" + shoping_type + "   data size is:" + data.size());
                    mAdapter.putData(shoping_type, data);//插入适配器
                }
            });

        }
        // Runs on both branches so the select-all state and the settle label match the new data.
        mAdapter.checkIsAllSelect();
    }

    @Override
    public void onShoppingCartSyncFailed() {
        if (getActivity() == null) {
            return;
        }
        mRefreshLayout.refreshComplete();
        getDialogHUB().dismiss();
    }

    /**
     * Sends the delete asynchronously and returns the same list it was given; the refreshed cart
     * comes back through onShoppingCartDataChanged.
     */
    public List<ShoppingCartProductSingleVo> deleteProductList(List<ShoppingCartProductSingleVo> selectList) {
        getDialogHUB().showTransparentProgress();
        ShoppingCartOperation mOperation = new ShoppingCartOperation();
        mOperation.syncShoppingCartOperation(getActivity(), true,//是否删除
                selectList,   //选中删除的商品
                ShoppingCartFragment.this);
        return selectList;
    }

    @Override
    public void onClick(View v) {
        int localViewId = v.getId();
        switch (localViewId) {
            case R.id.btn_settle://去结算
                CollectionHelper.get().countClick(getActivity(), "购物车", "去结算");
                // Logged-out users are sent to login instead of checkout.
                if (!TokenOperation.isLogin(getActivity())) {
                    pushActivity(LoginActivity.class);
                } else {
                    List<ShoppingCartProductSingleVo> self_products = mAdapter.getSelectItem(ShoppingCartGroupAdapter.PRODUCT_TYPE_SELF);
                    List<ShoppingCartProductSingleVo> sea_products = mAdapter.getSelectItem(ShoppingCartGroupAdapter.PRODUCT_TYPE_SEA);
                    // A selection mixing self-run and sea products is refused with a toast before
                    // any screen opens.
                    if (self_products.size() > 0 && sea_products.size() > 0) {
                        ToastUtils.showMessage(getActivity(), "乐商城和乐海淘商品请分别结算");
                        return;
                    }

                    // No selection gives a toast; otherwise the order screen matches the one
                    // product type that was selected.
                    if (self_products.size() == 0 && sea_products.size() == 0) {
                        ToastUtils.showMessage(getActivity(), "没有选中任何商品");
                    } else if (self_products.size() > 0) {
                        pushActivity(OrderSubmitActivity.class);
                    } else if (sea_products.size() > 0) {
                        pushActivity(OrderSubmitSeaActivity.class);
                    }
                }
                break;

            case R.id.btn_delete:/*进入编辑状态时候的删除*/
                // Declared final so the dialog's confirm callback can use the same selection.
                final List<ShoppingCartProductSingleVo> selectList = mAdapter.getSelectItem();
                if (!selectList.isEmpty()) {
                    // The prompt includes the number of selected items, and nothing is deleted
                    // unless "确定" is pressed.
                    AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "", "是否确认删除这 " + selectList.size() + " 件商品？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteProductList(selectList);
                        }
                    });
                    builder.show();
                } else {
                    ToastUtils.showMessage(getActivity(), "没有选中任何商品");
                }
                break;

            case R.id.btn_addfavorite:/*添加至关注服务器端*/
                if (!TokenOperation.isLogin(getActivity())) {
                    pushActivity(LoginActivity.class);
                } else {
                    final List<ShoppingCartProductSingleVo> addFavoriteList = mAdapter.getSelectItem();
                    if (!addFavoriteList.isEmpty()) {
                        // Sends the delete request first and the favorites request second; the two
                        // are independent, and a favorites success only shows a toast.
                        deleteProductList(addFavoriteList);
                        // One entry per selected product, holding its sale price and product id.
                        AddMultiFavorRequest.Attention[] body = new AddMultiFavorRequest.Attention[addFavoriteList.size()];
                        for (int index = 0; index < addFavoriteList.size(); index++) {
                            ShoppingCartProductSingleVo vo = addFavoriteList.get(index);
                            body[index] = new AddMultiFavorRequest.Attention();
                            body[index].prod_amount = vo.sale_price;
                            body[index].prod_id = vo.prod_id;
                        }

                        ProductAttentionOperation.AddMultiFavorite(getActivity(), body, new ProductAttentionOperation.AddMultiAttentionListener() {
                            @Override
                            public void onSuccessListener() {
                                if (getActivity() != null) {
                                    ToastUtils.showMessage(getActivity(), "移入关注成功");
                                }
                            }
                        });
                    } else {
                        ToastUtils.showMessage(getContext(), "亲，选择商品后才能移入关注哦");
                    }
                }
                break;

            // The header guide only leads to the login screen.
            case R.id.layout_top_guide:
                pushActivity(LoginActivity.class);
                break;

            case R.id.boxAll://全选点击
                // Reads the state the click has just toggled and applies it to every item in the
                // adapter.
                int bct = mSelectAllCheckBox.isChecked() ? ShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE : ShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE;
                mAdapter.setItemChecked(mAdapter.getData(), bct);//选中所有的计算合计
                break;
        }
    }
}
