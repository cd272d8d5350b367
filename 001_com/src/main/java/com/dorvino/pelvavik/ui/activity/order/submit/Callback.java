package com.dorvino.pelvavik.ui.activity.order.submit;

/**
 * Row events from the coupon list; isPop marks a choice coming from a pop-up coupon rather than
 * the regular list.
 */
public interface Callback {


    /**
     * 选中item
     *
     * @param itemPos 选中的索引
     */
    void onCheckClickListener(Integer itemPos, boolean isPop);

    /**
     * item点击
     *
     * @param itemPos 点击的索引
     */
    void onItemClickListener(Integer itemPos);

}
