/*
 * Holds the view references used across the order page. initView assigns every field with
 * findViewById, and later handlers read them. All fields are null until initView runs, so the bus
 * events and initData that touch them need it to have run first.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.rocoo.Hack;

/**
 * 共有的viewholder
 */

public class OrderSubmitBaseActivity$MyViewHolder {
    public TextView payMoneyTextView;
    public RelativeLayout oneItemLayout, multiItemLayout;
    public RelativeLayout couponLayout;
    public RelativeLayout giftcardUnactivedLayout;
    public RelativeLayout giftcardActivedLayout;
    public ListView settlementItemListView;
    /**
     * Checking or unchecking either box triggers onCheckedChanged, which sets the use_* flags and
     * starts a refresh.
     */
    public CheckBox useGiftcardCheckBox, useRemainMoneyCheckbox;
    public LinearLayout submitOrderLayout, middleDataLayout;
    public TextView payMethodTextView;
    public TextView giftCardValueTextView;
    public TextView invoiceHeaderTextView;
    public TextView invoiceContentTextView;
    public RelativeLayout accountRemainRelativelayout;
    public RelativeLayout normalInvoiceLayout;
    public TextView useRemainMoneyTextview;
    /**
     * The value text shows the chosen coupon amount or is cleared when the coupon is removed;
     * initData hides it when no coupon is usable.
     */
    public TextView useCountCouponsTextView, useCouponValueTextView;
    final OrderSubmitBaseActivity activity;

    public OrderSubmitBaseActivity$MyViewHolder(OrderSubmitBaseActivity orderSubmitBaseActivity) {
        super();
        this.activity = orderSubmitBaseActivity;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
