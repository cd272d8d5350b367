/*
 * Holds the views of the multi-product summary. checkProductItemView looks them up again with
 * findViewById each time it runs for two or more products, then fills images and count badges.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.rocoo.Hack;

/**
 * 多件商品显示viewHolder
 */
public class OrderSubmitBaseActivity$MultiItemViewHolder {
    public ImageView multiItem1ImageView;
    public ImageView multiItem2ImageView;
    public ImageView multiItem3ImageView;
    /**
     * Badge for the first product; it is visible only when that product's qty is above 1.
     */
    public TextView multiItem1NumzTextView;
    public TextView multiItem2NumTextView;
    /**
     * Assigned only in the three-or-more branch, so it stays null for a two-product order.
     */
    public TextView multiItem3NumTextView;
    public TextView multiItemNumTextView;
    public LinearLayout multiCircleLayout;
    final OrderSubmitBaseActivity activity;

    public OrderSubmitBaseActivity$MultiItemViewHolder(OrderSubmitBaseActivity orderSubmitBaseActivity) {
        super();
        this.activity = orderSubmitBaseActivity;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
