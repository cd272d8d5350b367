/*
 * Binds commission order rows: each row rebuilds a nested product list, then fills in the order
 * number, phone, date and status text. The adapter-wide type (0 pending, 1 credited, 2 expired)
 * sets the label on every product, decides when the accounting date shows, and decides whether the
 * order status is hidden. The status branch also picks between the create time and the completion
 * time for the date line.
 */
package com.dorvino.pelvavik.ui.activity.distribution;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.CommissionProductVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.model.CommissionOrderVo;

import java.util.Formatter;
import java.util.List;

/**
 * Description:我的佣金的列表adapter
 * <p>
 * Project: PelvaVikShop
 * </p>
 *
 */
public class CommissionProductAdapter extends BaseRecyclerPagingAdapter<CommissionOrderVo> {
    /**
     * 佣金类型
     * 0 待到账 1 已到账 2 已失效
     */
    private int type;

    /**
     * The type is fixed for the adapter's lifetime; the fragment passes in its own argument value.
     */
    CommissionProductAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    private void buildProductListLayout(LinearLayout linearLayout, List<CommissionProductVo> product_list) {
        // Row views are recycled, so old product views are removed before this order's products
        // are added again.
        linearLayout.removeAllViews();
        for (CommissionProductVo product : product_list) {
            // Each product view is inflated without a parent and attached by addView at the end of
            // the loop.
            View itemView = inflater.inflate(R.layout.layout_commission_product_item, null, false);
            TextView mTvParentTitle = itemView.findViewById(R.id.textView_money_desc);
            // The same type label is repeated on every product of the order.
            mTvParentTitle.setText(getTypeStr(type));
            ((TextView) itemView.findViewById(R.id.tv_product_name)).setText(TextUtils.isEmpty(product.product_name) ? "" : product.product_name);
            ImageView productImageView = itemView.findViewById(R.id.imageView_product_cover);
            // The placeholder drawable is shown while the cover loads or if it fails.
            ImageHelper.with(getContext()).load(product.main_image, R.drawable.seat_goods231x231).into(productImageView);
            ((TextView) itemView.findViewById(R.id.textView_product_count)).setText(new Formatter().format("x%d", product.quantity).toString());
            ((TextView) itemView.findViewById(R.id.textView_disbursements)).setText(PriceUtils.getPrice(product.disbursements));
            ((TextView) itemView.findViewById(R.id.textView_rate)).setText(!TextUtils.isEmpty(product.commission_ratio) ? Float.valueOf(product.commission_ratio) * 100 + "%" : "-");
            TextView TextViewWithdrawing = itemView.findViewById(R.id.textView_withdrawing);
            // The withdrawing amount is always drawn in the accent colour.
            TextViewWithdrawing.setText(PriceUtils.getPrice(product.withdrawing));
            TextViewWithdrawing.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
            linearLayout.addView(itemView);
        }
    }

    /**
     * 获取对应的状态
     */
    private String getTypeStr(int type) {
        // Types 0, 1 and 2 map to pending, credited and expired labels; any other value gives an
        // empty label.
        String label;
        switch (type) {
            case 0:
                label = "待到账佣金";
                break;
            case 1:
                label = "已到账佣金";
                break;
            case 2:
                label = "已失效佣金";
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adpter_commission_produt_layout, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull CommissionOrderVo orderVo, @NonNull BaseRecyclerViewHolder holder) {
        LinearLayout linearLayoutProductList = holder.findViewById(R.id.linearLayout_product_list);
        // Products are rebuilt on every bind.
        buildProductListLayout(linearLayoutProductList, orderVo.product_list);
        ((TextView) holder.findViewById(R.id.textView_order_no)).setText(new Formatter().format("订单编号：%s", orderVo.order_no).toString());
        /// 下单手机号
        ((TextView) holder.findViewById(R.id.textView_order_phone)).setText(new Formatter().format("下单手机号：%s", orderVo.order_phone).toString());
        ///订单时间
        TextView orderDateView = (TextView) holder.findViewById(R.id.textView_order_create_date);
        // The formatted create time is used only by the status branches, and only when type is not
        // 1.
        String orderCreateTime = DateUtils.getDateString(orderVo.order_create_time);
        /// 到账时间
        TextView accountTimeText = (TextView) holder.findViewById(R.id.tv_make_money_time);
        String accountTime;
        // The accounting date shows only when it is non-null and either type is 0 with
        // order_status 2 (shown as an estimate) or type is 1. For example, type 0 with status 1,
        // or type 2, hides it.
        if (orderVo.accounting_date != null) {
            accountTimeText.setVisibility(View.VISIBLE);
            if (type == 0 && orderVo.order_status == 2) {  //待到账 订单已完成
                //预计到账
                accountTime = new Formatter().format("预计到账时间: %s", orderVo.accounting_date).toString();
                accountTimeText.setText(accountTime);
            } else if (type == 1) {
                //已到账
                accountTime = new Formatter().format("到账时间: %s", orderVo.accounting_date).toString();
                accountTimeText.setText(accountTime);
            } else {
                //没有到账时间
                accountTimeText.setVisibility(View.GONE);
            }

        } else {
            // The view is hidden explicitly because a recycled row may have left it visible.
            accountTimeText.setVisibility(View.GONE);
        }

        //订单状态
        TextView orderStatusText = (TextView) holder.findViewById(R.id.tv_order_status);
        // Credited orders show over_time as the completion time and hide the status. Other types
        // show status 1 as awaiting receipt, 2 as completed with over_time, 3 as cancelled and 4
        // as returned; any other status gets blank text and the create time.
        if (type == 1) {
            //完成时间
            orderDateView.setText(new Formatter().format("完成时间 %s", orderVo.over_time).toString());
            //订单状态隐藏
            orderStatusText.setVisibility(View.GONE);
        } else {
            // The view is made visible again because a recycled credited row may have hidden it.
            orderStatusText.setVisibility(View.VISIBLE);
            switch (orderVo.order_status) {
                case 1:
                    orderDateView.setText(new Formatter().format("下单时间 %s", orderCreateTime).toString());
                    orderStatusText.setText("待收货");
                    break;
                case 2:
                    orderDateView.setText(new Formatter().format("完成时间 %s", orderVo.over_time).toString());
                    orderStatusText.setText("已完成");
                    break;
                case 3:
                    orderDateView.setText(new Formatter().format("下单时间 %s", orderCreateTime).toString());
                    orderStatusText.setText("已取消");
                    break;
                case 4:
                    orderDateView.setText(new Formatter().format("下单时间 %s", orderCreateTime).toString());
                    orderStatusText.setText("已退货");
                    break;
                default:
                    orderDateView.setText(new Formatter().format("下单时间 %s", orderCreateTime).toString());
                    orderStatusText.setText("");
                    break;
            }
        }
    }
}
