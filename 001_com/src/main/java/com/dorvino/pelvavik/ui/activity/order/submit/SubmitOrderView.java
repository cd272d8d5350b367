/*
 * Builds and shows the dialogs of the order submission screen: the freight table, an
 * incomplete-address prompt, a leave confirmation, a delivery-mode hint, a stock shortage notice
 * and a rebate explanation. The context is used for inflating and navigation. Several callbacks
 * cast it to OrderSubmitBaseActivity to finish it or to write its fields, so it must be that
 * activity. Most dialogs are created once and reused, with their text and a click listener applied
 * again on each call. The shortage path first runs getSkuList, which filters the cart and sets
 * isHasGift. Its submit callback then reads that flag, rewrites the activity's product lists and
 * asks the activity to refresh the order.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.view.OrderSubmitAddressDialog;
import com.dorvino.pelvavik.comm.view.OrderSubmitFlashDialog;
import com.dorvino.pelvavik.comm.view.OrderSubmitShortageDialog;
import com.dorvino.pelvavik.comm.view.OrderSubmitSvipDialog;
import com.dorvino.pelvavik.model.FreightVo;
import com.dorvino.pelvavik.model.request.RefreshOrderTrueRequest;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity;
import com.dorvino.pelvavik.ui.adapter.OrderFreightAdapter;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.pelvavik.library.le_library.comm.view.BottomDialog;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderView {
    private Context                 context;
    /**
     * Dialog instances are created lazily on first use and kept for later calls. The shortage
     * dialog is the exception: it is rebuilt on every call because its constructor takes the error
     * list and type.
     */
    private OrderSubmitAddressDialog orderSubmitAddressDialog;
    /**
     * Uses the same dialog class as the address prompt, with different texts and callbacks.
     */
    private OrderSubmitAddressDialog orderSubmitBackDialog;
    private OrderSubmitFlashDialog   orderSubmitFlashDialog;
    private OrderSubmitShortageDialog orderSubmitShortageDialog;
    private OrderSubmitSvipDialog orderSubmitSvipDialog;

    /**
     * Written only by getSkuList and read later in the shortage submit callback. It is true when
     * the error list held any entry with product_type 1.
     */
    private boolean isHasGift;

    public SubmitOrderView(Context context) {
        this.context = context;
    }

    /**
     * 从购物清单中剔除无货或不可下单的商品，库存不足的按库存调整数量
     */
    private List<RefreshCartsInfo> getSkuList(int type,List<OrderInvalidResponse.ErrorProduct> errorLit,List<RefreshCartsInfo> skulist) {
        // Collects the cart items that survive filtering. Kept items are the caller's own objects,
        // so any quantity change below shows in the caller's list too.
        List<RefreshCartsInfo> tempProducts = new ArrayList<>();
        // Returning here skips the reset of isHasGift, so the flag keeps the value from the
        // previous run.
        if (errorLit == null || skulist == null) {
            return tempProducts;
        }
        isHasGift =false;
        for (int i =0 ; i < skulist.size(); i++) {
            RefreshCartsInfo refreshCartsInfo= skulist.get(i);
            // An item is kept unless a matching error entry says otherwise.
            boolean rightSkuFlag = true;
            for (int j = 0 ; j < errorLit.size(); j++) {
                 OrderInvalidResponse.ErrorProduct errorProduct = errorLit.get(j);
                // Entries of product_type 1 only raise the gift flag. They are never matched
                // against the item's sku, so they never drop or adjust an item.
                if(errorProduct.product_type == 1){
                    isHasGift = true;
                }else{
                    // Every error entry is scanned, so when several entries share this sku, the
                    // last one decides whether the item stays.
                    if(errorProduct.sku.equals(refreshCartsInfo.sku)){
                        // For type 4, any matching entry drops the item, whatever its stock.
                        if(type != 4){
                            if(errorProduct.product_type == 6){
                                rightSkuFlag =false;
                            }
                            else if(errorProduct.stock>0){
                                // Clamps the quantity to the remaining stock. For example, qty 5
                                // with stock 2 keeps the item with qty 2, while stock 0 drops it.
                                refreshCartsInfo.qty = errorProduct.stock;
                                rightSkuFlag = true;
                            }else{
                                rightSkuFlag =false;
                            }
                        }else{
                            rightSkuFlag =false;
                        }
                    }

                }

            }
            if(rightSkuFlag){
                tempProducts.add(refreshCartsInfo);
            }
        }

        return tempProducts;
    }
    /**
     * 运费标准dialog
     */
    public void openFreightLayout(List<FreightVo> datalist) {
        // With no freight rows there is nothing to show, so no dialog is opened.
        if (datalist == null || datalist.size() < 1) {
            return;
        }

        // BottomDialog calls onViewCreate for the root view and then onViewDraw to wire it to the
        // dialog instance.
        BottomDialog.UiBuilder builder = new BottomDialog.UiBuilder(){
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_order_freight_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                View ivCancel = view.findViewById(R.id.iv_cancel);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                // Tapping the rule row opens the freight rule screen and leaves the bottom dialog
                // open.
                RelativeLayout mLayout = (RelativeLayout) view.findViewById(R.id.rl_freight_rule);
                mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtil.navigationTo(context, OrderSubmitFreightRuleActivity.class);
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Inline divider: each row reserves one pixel below itself, and onDraw paints a
                // one-pixel line in that gap.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    private Paint dividerPaint = new Paint();

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.set(0, 0, 0, 1);
                    }

                    @Override
                    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                        int childCount = parent.getChildCount();
                        int left = parent.getPaddingLeft();
                        int right = parent.getWidth() - parent.getPaddingRight();
                        // Stops one short of the child count, so no line is drawn under the last
                        // visible row. With 3 rows, lines go under rows 0 and 1 only.
                        for (int i = 0; i < childCount - 1; i++) {
                            View child = parent.getChildAt(i);
                            float top = child.getBottom();
                            float bottom = top + 1;
                            // The colour is resolved from resources on every row and every draw
                            // pass.
                            dividerPaint.setColor(context.getResources().getColor(R.color.le_color_line));
                            canvas.drawRect(left, top, right, bottom, dividerPaint);
                        }
                    }
                });

                BaseRecyclerFrameAdapter freightAdapter = new OrderFreightAdapter(context);
                recyclerView.setAdapter(freightAdapter);
                // The data is added after the adapter is attached, so the list fills as soon as
                // the rows are bound.
                freightAdapter.addData(datalist);
            }
        };
        BottomDialog dialog = new BottomDialog(context);
        dialog.show(builder);
    }


    /*地址dialog*/
    public void showOrderSubmitAddressDialog(final int orderType) {
        // The dialog is reused; the message, button texts and listener are applied on every call.
        if (orderSubmitAddressDialog == null) {
            orderSubmitAddressDialog = new OrderSubmitAddressDialog(context);
        }
        orderSubmitAddressDialog.setMessage("您的收货地址不完善，是否新建一个收货地址？");
        orderSubmitAddressDialog.setLeftMessage("取消");
        orderSubmitAddressDialog.setRightMessage("新建地址");
        orderSubmitAddressDialog.show();
        // The listener is set on every call, so its callbacks capture this call's orderType.
        orderSubmitAddressDialog.setOrderSubmitCliickListener(new OrderSubmitAddressDialog.OnOrderSubmitClickListener() {

            @Override
            public void onClickAddress() {
                if (orderSubmitAddressDialog != null) {
                    orderSubmitAddressDialog.dismiss();
                }
                // Opens the new-address screen, tagged with "order" and the order type so that
                // screen knows where it was opened from.
                AddressNewActivity.instance(context, "order", orderType);
            }

            @Override
            public void onClickCancel() {
                if (orderSubmitAddressDialog != null) {
                    orderSubmitAddressDialog.dismiss();
                }
                //需要一个通知
                if (orderType == 4) {
                    BusManager.getInstance().postEvent("EVENT_FINISH_ORDER", "");
                } else {
                    BusManager.getInstance().postEvent("EVENT_FINISH_ADDRESS", "");
                }
            }
        });
    }

    /*返回确认dialog*/
    public void showOrderSubmitBackDialog() {
        // Built from the address dialog class on first use and reused afterwards.
        if (orderSubmitBackDialog == null) {
            orderSubmitBackDialog = new OrderSubmitAddressDialog(context);
        }
        orderSubmitBackDialog.setMessage("商品库存有限，您确定不再想想吗？");
        orderSubmitBackDialog.setLeftMessage("去意已决");
        orderSubmitBackDialog.setRightMessage("再想想");
        orderSubmitBackDialog.show();
        orderSubmitBackDialog.setOrderSubmitCliickListener(new OrderSubmitAddressDialog.OnOrderSubmitClickListener() {

            // This callback only closes the dialog, so the user stays on the submit screen.
            @Override
            public void onClickAddress() {
                if (orderSubmitBackDialog != null) {
                    orderSubmitBackDialog.dismiss();
                }
            }

            @Override
            public void onClickCancel() {
                // The other callback closes the dialog and then finishes the hosting
                // OrderSubmitBaseActivity.
                if (orderSubmitBackDialog != null) {
                    orderSubmitBackDialog.dismiss();
                }
                ((OrderSubmitBaseActivity) context).finish();
            }
        });
    }

    //闪电购提示
    public void showOrderSubmitFlashDialog(boolean isButtonShow, String title,
                                           final AddressVo addressVo,
                                           final com.dorvino.pelvavik.ui.activity.order.submit.SubmitOrderChooseShipArea mSelectShipArea, int type) {
        // The message comes from the caller each time. Button visibility is applied after show on
        // every call.
        if (orderSubmitFlashDialog == null) {
            orderSubmitFlashDialog = new OrderSubmitFlashDialog(context);
        }
        orderSubmitFlashDialog.setMessage(title);
        orderSubmitFlashDialog.show();
        orderSubmitFlashDialog.setButtonViewShow(isButtonShow);
        orderSubmitFlashDialog.setOrderSubmitCliickListener(new OrderSubmitFlashDialog.OnOrderSubmitClickListener() {

            @Override
            public void onClickClose() {
                if (orderSubmitFlashDialog != null) {
                    orderSubmitFlashDialog.dismiss();
                }
            }

            @Override
            public void onClickExprees() {
                // Switches the chosen shipping option on the ship-area view to "j" and closes the
                // hint.
                mSelectShipArea.setRadioClick( "j");
                if (orderSubmitFlashDialog != null) {
                    orderSubmitFlashDialog.dismiss();
                }
            }

            @Override
            public void onClickAddress() {
                // Opens the new-address screen tagged "FROM_LIGHTING" with the caller's type, then
                // closes the hint.
                AddressNewActivity.instance(context, "FROM_LIGHTING", type);
                if (orderSubmitFlashDialog != null) {
                    orderSubmitFlashDialog.dismiss();
                }
            }

            @Override
            public void onClickStore() {
                // Same as the express choice, but selects "mt".
                mSelectShipArea.setRadioClick( "mt");
                if (orderSubmitFlashDialog != null) {
                    orderSubmitFlashDialog.dismiss();
                }
            }

        });
    }

    //缺货提示
    public void showOrderSubmitShortageDialog(final int type, final List<OrderInvalidResponse.ErrorProduct> erroLit, List<RefreshCartsInfo> skuList,
                                              final SubmitOrderChooseShipArea mSelectShipArea, final RefreshOrderTrueRequest refreshOrderTrueRequest,
                                              final String pagerFrom,boolean isCartDetail) {
        // A new dialog is built on every call, so the error list and type shown always match this
        // call.
        orderSubmitShortageDialog = new OrderSubmitShortageDialog(context,erroLit,type);
        // Filtering runs first. It sets isHasGift, which the submit callback reads, and it may
        // lower item quantities.
        final List<RefreshCartsInfo> tempProducts = getSkuList(type,erroLit,skuList);
        // Continuing is possible only if at least one item survived filtering.
        final boolean isGoSubmit = tempProducts.size()==0?false:true;  //true 为继续提交订单

        String content = "";
        String submit = "返回上一页";

        // Orders coming from the sign-in page get their own hint. Otherwise the back button reads
        // "back to cart" when isCartDetail is set.
        if ("PAGER_FROM_SIGN".equals(pagerFrom)) {
            content = "请返回签到兑好礼页面继续挑选其他商品";
        } else {
            content = "请返上一页继续挑选其他商品";
            submit = isCartDetail?"返回购物车":"返回上一页";
        }


        // Type 3 always shows the back-only texts, even when items remain.
        if (type == 3) {
            orderSubmitShortageDialog.setSubmit(submit);
            orderSubmitShortageDialog.setMessage("以下商品本单暂不支持购买");
            orderSubmitShortageDialog.setContent(content);
        }else if (isGoSubmit) {  // 仍有可下单的商品
            if (type == 2) {
                orderSubmitShortageDialog.setSubmit("继续下单");
                orderSubmitShortageDialog.setMessage("部分商品不能同时下单，请您分开结算");
                orderSubmitShortageDialog.setContent("我们将为您忽略以上商品继续下单");
            } else if (type == 4) {
                orderSubmitShortageDialog.setSubmit("继续下单");
                orderSubmitShortageDialog.setMessage("以下商品本单暂不支持购买");
                orderSubmitShortageDialog.setContent("我们将为您忽略以上商品继续下单");
            } else {
                orderSubmitShortageDialog.setSubmit("继续下单");
                orderSubmitShortageDialog.setMessage("您购买的商品中，以下商品库存不足");
                orderSubmitShortageDialog.setContent("我们将为您忽略以上缺货商品继续下单");
            }

        } else if (type == 4) {
            orderSubmitShortageDialog.setSubmit(submit);
            orderSubmitShortageDialog.setMessage("以下商品本单暂不支持购买");
            orderSubmitShortageDialog.setContent("请选购其他支持在当前地址配送的商品");
        } else {
            orderSubmitShortageDialog.setSubmit(submit);
            orderSubmitShortageDialog.setMessage("您购买的商品中，以下商品暂时缺货");
            orderSubmitShortageDialog.setContent(content);
        }
        // The listener is set after show; its callbacks capture this call's type, isGoSubmit and
        // tempProducts.
        orderSubmitShortageDialog.show();

        orderSubmitShortageDialog.setOrderSubmitCliickListener(new OrderSubmitShortageDialog.OnOrderSubmitClickListener() {

            @Override
            public void onClickClose() {
                // Closing finishes the activity for types 0, 2 and 3, or when nothing remains. For
                // example, type 1 with items left only dismisses the dialog.
                if (type == 0 || type == 3 || type ==2 || !isGoSubmit) {
                    ((OrderSubmitBaseActivity) context).finish();
                }
                if (orderSubmitShortageDialog != null) {
                    orderSubmitShortageDialog.dismiss();
                }
            }

            @Override
            public void onClickSubmit() {

                // Type 3 leaves the screen, as does the final else branch when nothing remains.
                if (type == 3) {
                    ((OrderSubmitBaseActivity) context).finish();
                } else if (isGoSubmit) {
                    // When a gift entry was seen, the activity is told to ignore gift stock on the
                    // next refresh.
                    if(isHasGift){
                        ((OrderSubmitBaseActivity) context).isIgnoreGiftStock = true;
                    }
                    mSelectShipArea.isAddressClick = true;
                    // Removes from productPopData every entry whose sku and product_type pair has
                    // no match among the surviving items.
                    if (((OrderSubmitBaseActivity) context).submitOrderProduct.productPopData != null) {
                        List<RefreshCartsInfo> refreshCartsInfoListRemove = new ArrayList<>();

                        // Entries to drop are gathered first and removed in a second loop, so the
                        // index-based scan is not shifted by removals.
                        for (int i = 0; i < ((OrderSubmitBaseActivity) context).submitOrderProduct.productPopData.size(); i++) {
                            boolean rightSkuFlag = false;
                            for(RefreshCartsInfo refreshCartsInfo:tempProducts){
                                if(refreshCartsInfo.sku.equals( ((OrderSubmitBaseActivity) context).submitOrderProduct.productPopData.get(i).sku )
                                && refreshCartsInfo.product_type == ((OrderSubmitBaseActivity) context).submitOrderProduct.productPopData.get(i).product_type ){
                                    rightSkuFlag = true;
                                }
                            }
                            if(rightSkuFlag == false){
                                refreshCartsInfoListRemove.add( ((OrderSubmitBaseActivity) context).submitOrderProduct.productPopData.get(i) );
                            }
                        }
                        for (RefreshCartsInfo elementVo : refreshCartsInfoListRemove) {
                            ((OrderSubmitBaseActivity) context).submitOrderProduct.productPopData.remove(elementVo);

                        }
                    }
                    ((OrderSubmitBaseActivity) context).isProductShortage = true;
                    ((OrderSubmitBaseActivity) context).skulist = tempProducts;
                    // The request and the activity now point to the same filtered list, with
                    // quantities already clamped. The refresh call then resubmits it.
                    refreshOrderTrueRequest.skulist = ((OrderSubmitBaseActivity) context).skulist;
                    ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                } else {
                    ((OrderSubmitBaseActivity) context).finish();
                }
                if (orderSubmitShortageDialog != null) {
                    orderSubmitShortageDialog.dismiss();
                }
            }

        });
    }


    //返利说明
    public void showOrderSubmitSvipDialog(String content){
        // Reused across calls. The title is fixed; only the body text changes.
        if(orderSubmitSvipDialog ==null){
            orderSubmitSvipDialog = new OrderSubmitSvipDialog(context);
        }
        orderSubmitSvipDialog.setTitleMessage("返现说明");
        orderSubmitSvipDialog.setMessage(content);
        orderSubmitSvipDialog.show();
        // The only callback closes the dialog.
        orderSubmitSvipDialog.setOrderSubmitCliickListener(new OrderSubmitSvipDialog.OnOrderSubmitClickListener() {
            @Override
            public void onClickCancel() {
                if (orderSubmitSvipDialog != null) {
                    orderSubmitSvipDialog.dismiss();
                }
            }
        });
    }
}
