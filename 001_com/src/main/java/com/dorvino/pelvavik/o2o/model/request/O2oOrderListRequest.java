package com.dorvino.pelvavik.o2o.model.request;

/**
 * 我的订单列表
 */
public class O2oOrderListRequest {

    /**
     * 订单查询类型
     * 0-全部
     * 1-代消费
     * 3-待评价
     * 4-退款情况
     */
    public int type;

    // 页码
    public int page_index;

    // 每页数量
    public int page_size;
}
