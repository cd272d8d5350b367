/*
 * Holds one page of commission orders with its own is_end flag, outside the shared paging base.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.CommissionOrderVo;

import java.util.List;

public class MineCommissionOrderResponse {
    public List<CommissionOrderVo> commission_order_list;
    public boolean is_end;
}
