/*
 * Binds each order in a paged list to a row showing its status name, product image, product name
 * and a total whose amount part is recolored, plus an action button whose label and click target
 * both depend on item.status. Status 1 leads to payment through OrderBusManger, status 3 to the
 * evaluation screen, and statuses 2 and 4 to 7 to order details. A tap elsewhere on the row opens
 * order details whatever the status. The two switches in onViewAttach must be kept in step, since
 * one sets the button's label and the other decides what it does.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.busmodule.OrderBusManger;
import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.constant.O2oOrderConstant;
import com.dorvino.pelvavik.o2o.model.OrderVo;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oEvaluationActivity;
import com.dorvino.pelvavik.o2o.ui.activity.order.O2oOrderDetailActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;

public class O2oOrderListAdapter extends BasePagingFrameAdapter<OrderVo> {
    public O2oOrderListAdapter(Context cx) {
        super(cx);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_o2o_order_list_item, parent, false);
    }

    @Override
    public void onViewAttach(int position, final OrderVo item, View v) {
        TextView tvStatus = ViewHolder.get(v, R.id.order_status);
        ImageView ivImage = ViewHolder.get(v, R.id.goods_img);
        TextView tvName = ViewHolder.get(v, R.id.goods_name);
        TextView tvPrice = ViewHolder.get(v, R.id.order_sum);
        final TextView tvBtn = ViewHolder.get(v, R.id.goods_status);
        ImageHelper.with(getContext()).load(item.image.url, R.drawable.seat_goods462x462).into(ivImage);
        tvName.setText(item.product_name);
        // The colored span runs from just past the full-width colon to the end, so only the amount
        // is recolored; for an order_price of 58 the text is "合计：58", indexOf gives 2 and the span
        // covers index 3 to 5.
        String price = "合计：" + item.order_price;
        tvPrice.setText(SpannableUtil.setTextColor(getContext(), price, price.indexOf("：") + 1, price.length(), R.color.le_color_text_151515));
        tvStatus.setText(O2oOrderConstant.getName(item.status));
        // Cleared first because row views are rebound for different orders; a status outside 1 to
        // 7 then leaves the button blank instead of showing a previous row's label.
        tvBtn.setText("");
        switch (item.status) {
            case 1://去支付

                tvBtn.setText("去支付");
                break;
            case 2://查看详情
            case 4://查看详情
            case 5://查看详情
            case 6://查看详情
            case 7://查看详情

                tvBtn.setText("查看详情");
                break;
            case 3://评价晒单

                tvBtn.setText("评价晒单");
                break;
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去订单详情
                O2oOrderDetailActivity.invokeActivity(getContext(), item.order_id);
            }
        });


        // The button has its own listener, so a tap on it takes this route instead of the row
        // listener above.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.status) {
                    case 1://去支付
                        OrderBusManger.submitOrder(getContext(), item.order_id);
                        break;
                    case 2://查看详情

                    case 4://查看详情

                    case 5://查看详情

                    case 6://查看详情

                    case 7://查看详情
                        O2oOrderDetailActivity.invokeActivity(getContext(), item.order_id);
                        break;
                    case 3://评价晒单
                        // Besides the ids, the evaluation screen receives the image URL and
                        // product name.
                        O2oEvaluationActivity.invokeActivity(getContext(), item.order_id, item.shop_id, item.product_id, item.image.url, item.product_name);
                        break;
                }
            }
        });
    }
}
