/*
 * Holds the five views of the single-product row. checkProductItemView looks them up again each
 * time the order has exactly one product, then fills image, title, color/size line, price and
 * quantity.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.rocoo.Hack;

/**
 * 单件商品显示viewHolder
 */
public class OrderSubmitBaseActivity$OneItemViewHolder {
    public ImageView oneItemImageView;
    public TextView oneItemTitleTextView;
    public TextView oneItemInfoTextView;
    public TextView oneItemMoneyTextView;
    public TextView oneItemNumTextView;
    final OrderSubmitBaseActivity activity;

    public OrderSubmitBaseActivity$OneItemViewHolder(OrderSubmitBaseActivity orderSubmitBaseActivity) {
        super();
        this.activity = orderSubmitBaseActivity;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
