/*
 * Defines order status codes 1 to 7 and voucher button status codes 1 to 5 as int constants, and
 * maps an order status code to its Chinese display label. The two groups share values 1 to 5, so a
 * bare int does not say which group it belongs to, and getName always reads its argument as an
 * order status.
 */
package com.dorvino.pelvavik.o2o.comm.constant;

/**
 * O2o 订单常量
 */
public class O2oOrderConstant {

    /**
     * 订单状态
     */
    public static final int ORDER_TO_BE_PAID = 1;// 待付款
    public static final int ORDER_TO_BE_USED = 2;// 待使用
    public static final int ORDER_TO_EVALUATE = 3;// 待评价
    public static final int ORDER_REFUNDED = 4;// 已退款
    public static final int ORDER_OUT_OF_TIME = 5;// 已过期
    public static final int ORDER_CANCELED = 6;// 已取消
    public static final int ORDER_FINISHED = 7;// 已完成

    /**
     * 凭证按钮状态
     */
    public static final int BTN_UNUSED = 1;// 未使用
    public static final int BTN_USED = 2;// 已使用
    public static final int BTN_OUT_OF_DATE = 3;// 已过期
    public static final int BTN_REFUNDING = 4;// 退款中
    public static final int BTN_REFUNDED = 5;// 已退款

    @SuppressWarnings("ConstantConditions")
    public static String getName(int orderStatus){
        // Any code outside 1..7 falls through every case and returns this empty string, so callers
        // get "" rather than null. A button status passed in is read as an order status:
        // BTN_REFUNDING (4) yields the refunded label of ORDER_REFUNDED.
        String name = "";
        switch (orderStatus) {
            case ORDER_CANCELED:
                name = "已取消";
                break;
            case ORDER_FINISHED:
                name = "已完成";
                break;
            case ORDER_TO_BE_PAID:
                name = "待支付";
                break;
            case ORDER_TO_BE_USED:
                name = "待使用";
                break;
            case ORDER_TO_EVALUATE:
                name = "待评价";
                break;
            case ORDER_REFUNDED:
                name = "已退款";
                break;
            case ORDER_OUT_OF_TIME:
                name = "已过期";
                break;
        }
        return name;
    }
}
