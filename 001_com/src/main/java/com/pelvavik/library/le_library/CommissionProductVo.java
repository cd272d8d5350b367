package com.pelvavik.library.le_library;

import com.pelvavik.library.le_library.model.OrderDetailProductVo;

/**
 * 佣金商品对象
 */
public class CommissionProductVo extends OrderDetailProductVo {

    /** 佣金提现比例 */
    public String   commission_ratio;
    /** 产品名称 */
    public String   product_name;
    /** 提现佣金 */
    public String   withdrawing;
    /** 发放佣金 */
    public String   disbursements;

}
