/*
 * Shows a paged, pull-to-refresh list of the user's orders so that one order, or one product
 * inside it, can be picked and posted on the event bus under INTENT_ORDER, after which the screen
 * closes. The adapter's next-page callback and the pull listener both call requestOrderList, which
 * posts a request and converts the response with transferDefaultOrder and
 * transferDefaultOrderProduct into flat display items. A response for page 1 replaces the adapter
 * data, later pages append to it, and the response's is_end flag tells the adapter whether to ask
 * for more. Each order row holds a RecyclerView whose product adapter is created the first time
 * that row view is bound and reused after that.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.OrderDefaultProductVo;
import com.dorvino.pelvavik.model.request.OrderListRequest;
import com.dorvino.pelvavik.model.response.OrderListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XnOrderListActivity extends BaseActivity {
    /**
     * Event key used by both click handlers in the adapter when they post the chosen
     * OrderDefaultItemVo before finishing.
     */
    public static final String INTENT_ORDER = "intent_order";
    /**
     * Pull-to-refresh container; requestOrderList calls refreshComplete on it after every response
     * so the pull spinner stops whatever the outcome.
     */
    private PtrFrameLayout refreshView;
    private XnOrderListAdapter mAdapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_xn_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("发送订单");
        refreshView = findViewById(R.id.ptr_frame_layout);
        ListView mListView = findViewById(R.id.lv_order_list);
        mAdapter = new XnOrderListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The progress HUD shown here is dismissed only in requestOrderList's completion callback,
        // so it stays up until the first response arrives.
        getDialogHUB().showProgress();
        initListener();
    }

    private void initListener() {
        // Paging starts at 1, which matches the page == 1 branch in requestOrderList that replaces
        // data instead of appending.
        mAdapter.setStartPage(1);
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<OrderDefaultItemVo>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<OrderDefaultItemVo> adapter, int page) {
                requestOrderList(page);
            }
        });
        //下拉刷新
        PullViewHelper.bindView(getActivity(), refreshView, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onStopPull() {
                // 当下拉刷新结束时调用此方法。
            }

            @Override
            public void onPull(PtrFrameLayout pull) {
                // A pull always reloads page 1, so its response goes through resetData and
                // replaces whatever pages were already loaded.
                requestOrderList(1);
            }
        });
    }

    private void requestOrderList(int page) {
        LeHttpHelper httpHelper = new LeHttpHelper(this);
        // Only orders with order_status 1 are requested; page_index comes from the paging adapter
        // or the pull listener.
        OrderListRequest message = new OrderListRequest();
        message.order_status = 1;
        message.page_index = page;
        message.page_size = 15; //订单每页获取15条
        // The response is parsed into OrderListResponse and read back from httpContext inside the
        // callback.
        httpHelper.doPost(UrlProvider.Companion.getB2cUrl("myorder/getMySerialOrdersByApp/"), message, OrderListResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String backData, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(backData, httpContext);
                // Refresh completion and HUD dismissal run before the result code is checked, so
                // both stop on success and on error codes alike.
                refreshView.refreshComplete();
                getDialogHUB().dismiss();
                OrderListResponse entity = (OrderListResponse) httpContext.getResponseObject();
                if (entity.header.res_code == LeConstant.CODE.CODE_OK) {
                    List<OrderDefaultItemVo> list = transferDefaultOrder(entity.body.my_orders);
                    // The empty layout appears only when this page is empty and nothing is shown
                    // yet. If a page-1 refresh comes back empty while old rows are listed,
                    // resetData receives the empty list and clears the rows without the empty
                    // layout.
                    if (list.size() == 0 && mAdapter.getCount() == 0) {
                        showWarnLayout();
                    } else if (page == 1) {
                        mAdapter.resetData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // is_end decides paging: when true the adapter stops requesting further pages,
                    // otherwise it may call onNextPageRequest with the next page number.
                    if (entity.body.is_end)
                        mAdapter.noMorePage();
                    else
                        mAdapter.mayHaveNextPage();
                }
                // This check compares res_code with the literal 0, separately from the CODE_OK
                // branch above. The error view is shown only when the adapter holds no rows, and
                // its retry button re-requests the same page that failed.
                if (entity.header.res_code != 0 && mAdapter.getCount() < 1) {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            requestOrderList(page);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }


    //空集合时展示的布局
    private void showWarnLayout() {
        // Returns early when there is no activity, since the builder below looks views up through
        // getActivity().
        if (getActivity() == null) return;
        // Installs a custom layout for the HUD's message view; the showMessageView call at the end
        // of this method is what displays it.
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(@NonNull LayoutInflater layoutInflater) {
                View view = layoutInflater.inflate(R.layout.frame_dialog_order_list_default_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(@NonNull View v, String message) {
                // The go-shopping button posts event_changed_homepage_position with value 0 and
                // then closes this screen.
                ViewHelper.get(getActivity()).id(R.id.bt_dialog_go_shopping).listener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        BusManager.getDefault().postEvent("event_changed_homepage_position", 0);
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ImageView ivBottomAd = v.findViewById(R.id.iv_bottom_ad);
                // Loads the advert of type O2O_AD_TYPE_4 into the image at the bottom of the empty
                // layout.
                AdOperation.loadAdIntoImageView(getActivity(), O2OAdInfoVo.O2O_AD_TYPE_4, ivBottomAd);
            }
        });

        // Message and listener are empty because the content and button both come from the
        // builder's own layout.
        getDialogHUB().showMessageView("", null);
    }

    //数据转换
    private List<OrderDefaultItemVo> transferDefaultOrder(List<OrderListResponse.Order> orders) {
        // Flattens server orders into display items, either one merged item per order or one item
        // per child order. Orders without children, and children without products, produce
        // nothing.
        List<OrderDefaultItemVo> list = new ArrayList<>();
        // A null order list yields an empty result, which on a first page with no rows leads to
        // the empty layout.
        if (orders == null) return list;
        for (int i = 0; i < orders.size(); i++) {
            OrderListResponse.Order orderData = orders.get(i);
            List<OrderListResponse.OrderChild> myorders = orderData.myorders;
            if (myorders == null || myorders.size() <= 0) {
                continue;
            }
            // An order is merged into one item when its order_status string is "1" or its
            // order_source is 2; any other order is split into one item per child.
            if (TextUtils.equals("1", orderData.order_status) || orderData.order_source == 2) {
                //所有子订单的商品合并为一条
                OrderDefaultItemVo itemVo = new OrderDefaultItemVo();
                List<OrderDefaultProductVo> productList = new ArrayList<>();
                // Despite the name this is not a maximum. For children with ids 11 (has products),
                // 12 (none) and 13 (has products) it ends as 13. If no child has products it stays
                // 0, and the item is still added with an empty product list.
                int max_order_id = 0;
                for (int j = 0; j < myorders.size(); j++) {
                    OrderListResponse.OrderChild orderDataChild = myorders.get(j);
                    List<OrderListResponse.ProductOrderBaseVo> orderDataChildProducts = orderDataChild.order_products;
                    if (orderDataChildProducts == null || orderDataChildProducts.size() <= 0) {
                        continue;
                    }

                    List<OrderDefaultProductVo> defaultProductList = transferDefaultOrderProduct(orderDataChildProducts);
                    if (defaultProductList.size() <= 0) continue;
                    productList.addAll(defaultProductList);
                    max_order_id = orderDataChild.order_id; // 取最后一个有商品的子订单id
                }

                itemVo.order_id = max_order_id;
                itemVo.products = productList;
                itemVo.serial_num = orderData.serial_num;
                itemVo.ext_desc = orderData.ext_desc;
                itemVo.status_desc = orderData.status_desc;
                itemVo.submit_time = orderData.submit_time;
                itemVo.operations = orderData.operations;
                itemVo.orders_total_fee = orderData.orders_total_fee;
                itemVo.aftermarket = orderData.aftermarket;
                itemVo.order_source = orderData.order_source; //判断是否门店订单
                // Source 2 is labelled as a store order. Other merged orders are flagged haitao
                // when ext_desc ends with "海淘", and an empty ext_desc is replaced by the default
                // "乐商城" label.
                if (itemVo.order_source == 2) {
                    itemVo.ext_desc = "门店订单";
                    itemVo.is_merge = true;
                } else {
                    itemVo.is_merge = false;
                    if (!TextUtils.isEmpty(orderData.ext_desc)) {
                        itemVo.is_haitao = orderData.ext_desc.endsWith("海淘");
                    } else {
                        itemVo.ext_desc = "乐商城";
                        itemVo.is_haitao = false;
                    }
                }
                list.add(itemVo);
            } else {
                //每个子订单单独成条
                for (OrderListResponse.OrderChild orderDataChild : myorders) {
                    List<OrderListResponse.ProductOrderBaseVo> orderDataChildProducts = orderDataChild.order_products;
                    if (orderDataChildProducts == null || orderDataChildProducts.size() <= 0) {
                        continue;
                    }

                    List<OrderDefaultProductVo> defaultProductList = transferDefaultOrderProduct(orderDataChildProducts);
                    if (defaultProductList.size() <= 0) continue;
                    OrderDefaultItemVo itemVo = new OrderDefaultItemVo();
                    itemVo.products = defaultProductList;
                    itemVo.order_id = orderDataChild.order_id;
                    itemVo.serial_num = orderDataChild.serial_num;
                    itemVo.ext_desc = orderDataChild.ext_desc;
                    itemVo.order_source = orderDataChild.order_source;
                    // The store label replaces the child's ext_desc. The haitao check below still
                    // reads the child's original ext_desc.
                    if (itemVo.order_source == 2) {
                        itemVo.ext_desc = "门店订单";
                    }
                    itemVo.status_desc = orderDataChild.status_desc;
                    itemVo.submit_time = orderDataChild.submit_time;
                    itemVo.operations = orderDataChild.operations;
                    // The child's total comes from order_total_fee, while the merged branch reads
                    // the parent's orders_total_fee.
                    itemVo.orders_total_fee = orderDataChild.order_total_fee;
                    itemVo.is_haitao = !TextUtils.isEmpty(orderDataChild.ext_desc) && orderDataChild.ext_desc.endsWith("海淘");
                    // Every split item is marked merged. In the merged branch only store orders
                    // are, so is_merge is false only for merged non-store orders.
                    itemVo.is_merge = true;
                    list.add(itemVo);
                }
            }
        }
        return list;
    }

    //数据转换
    private List<OrderDefaultProductVo> transferDefaultOrderProduct(List<OrderListResponse.ProductOrderBaseVo> orderDataChildProducts) {
        // Copies each product field by field into the display model, renaming marketing_title to
        // product_name, sale_price to price, specifications to standard and review_id to
        // review_status. The output has one entry per input product, in the same order.
        List<OrderDefaultProductVo> list = new ArrayList<>();
        for (OrderListResponse.ProductOrderBaseVo items : orderDataChildProducts) {
            OrderDefaultProductVo itemVo = new OrderDefaultProductVo();
            itemVo.product_id = items.product_id;
            itemVo.sku = items.sku;
            itemVo.is_haitao = items.is_haitao;
            itemVo.quantity = items.quantity;
            itemVo.main_image = items.main_image;
            itemVo.product_name = items.marketing_title;
            itemVo.price = items.sale_price;
            itemVo.color = items.color;
            itemVo.standard = items.specifications;
            itemVo.stylecode = items.stylecode;
            itemVo.review_status = items.review_id;
            itemVo.le_image = items.le_image;
            itemVo.sku_attribute_str = items.sku_attribute_str;
            list.add(itemVo);
        }
        return list;
    }

    /**
     * Outer paging adapter for the ListView. Each row shows the order number and total, with the
     * products listed in a nested RecyclerView.
     */
    private class XnOrderListAdapter extends BasePagingFrameAdapter<OrderDefaultItemVo> {
        XnOrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            // Inflated with attachToRoot false because the list attaches the returned row itself.
            View view = inflater.inflate(R.layout.adapter_xn_order_list_item, parent, false);
            RecyclerView mRecyclerView = ViewHolder.get(view, R.id.rv_recycler_view);
            // The layout manager is set once when the row is created; onViewAttach only swaps the
            // nested adapter's data.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            return view;
        }

        @Override
        public void onViewAttach(int position, @NonNull OrderDefaultItemVo item, View view) {
            List<OrderDefaultProductVo> products = item.products;
            TextView mTextOrderNo = ViewHolder.get(view, R.id.textview_order_no);
            // The label shows order_id, which for merged orders is the last child with products,
            // not serial_num.
            mTextOrderNo.setText("订单号：" + item.order_id);
            TextView mTextPrice = ViewHolder.get(view, R.id.textview_order_price);
            mTextPrice.setText("合计：" + PriceUtils.getPrice(item.orders_total_fee));
            RecyclerView mRecyclerView = ViewHolder.get(view, R.id.rv_recycler_view);
            // A recycled row keeps its nested adapter, so a new adapter is built only for a row
            // view that has never been bound.
            XnOrderProductListAdapter mProductAdapter = (XnOrderProductListAdapter) mRecyclerView.getAdapter();
            if (mProductAdapter == null) {
                mProductAdapter = new XnOrderProductListAdapter();
                mRecyclerView.setAdapter(mProductAdapter);
            }
            mProductAdapter.setNewData(products);
            // Both listeners are reassigned on every bind, so a recycled row always reports the
            // item it currently shows.
            mProductAdapter.setOnItemClickListener((adapter, v, childPosition) -> onChildItemClick(item, adapter, v, childPosition));
            view.setOnClickListener((v -> onOrderViewClick(item, v)));
        }

        private void onChildItemClick(OrderDefaultItemVo item, BaseQuickAdapter adapter, View v, int position) {
            // Records the 0-based index of the tapped product within item.products before the item
            // is posted, so the receiver knows which product was chosen.
            item.checkedPosition = position;
            BusManager.getDefault().postEvent(INTENT_ORDER, item);
            finish();
        }

        @SensorsDataInstrumented
        private void onOrderViewClick(OrderDefaultItemVo item, View view) {
            // A click on the whole row posts the item without setting checkedPosition, so that
            // field keeps whatever value it already had.
            BusManager.getDefault().postEvent(INTENT_ORDER, item);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public class XnOrderProductListAdapter extends BaseQuickAdapter<OrderDefaultProductVo, BaseViewHolder> {
        public XnOrderProductListAdapter() {
            super(R.layout.adapter_xn_order_product_list_item);
        }

        @Override
        protected void convert(@NotNull @NonNull BaseViewHolder helper, OrderDefaultProductVo item) {
            ImageView imageview_product_img = helper.getView(R.id.imageview_product_img);
            // Loads the image from le_image, with the seat_goods placeholder while it loads or if
            // the load fails.
            ImageHelper.with(XnOrderListActivity.this.getContext()).load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods231x231).into(imageview_product_img);
            TextView textview_product_name = helper.getView(R.id.textview_product_name);
            textview_product_name.setText(item.product_name);
            TextView textview_product_label = helper.getView(R.id.textview_product_label);
            // Spec text is set only when stylecode is non-empty, and it is built from
            // sku_attribute_str. Otherwise the label is left as it is.
            if (!TextUtils.isEmpty(item.stylecode)) {
                SpecsUtils.setSpecs(item.sku_attribute_str, textview_product_label);
            }
            TextView textview_product_quantity = helper.getView(R.id.textview_product_quantity);
            textview_product_quantity.setText("x" + item.quantity);
            View view_bottom_cut_line = helper.getView(R.id.view_bottom_cut_line);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bottom_cut_line.getLayoutParams();
            // The last product's divider spans the full width and every other divider is indented
            // 10dp. With 3 products, positions 0 and 1 are indented and position 2 is not.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                layoutParams.leftMargin = ViewUtil.dip2px(XnOrderListActivity.this.getContext(), 0);
            } else {
                layoutParams.leftMargin = ViewUtil.dip2px(XnOrderListActivity.this.getContext(), 10);
            }
            view_bottom_cut_line.setLayoutParams(layoutParams);
        }
    }

}
