/*
 * Response listing stores for an order, each with contact details, coordinates, distance text,
 * warehouse and shop ids, a stock status and its own stock list.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.StockVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetOrderShopsResponse extends BaseResponse {
    public GetOrderShopsBody body;

    public static class GetOrderShopsBody {
        public List<OrderStoreVo> shops;

    }

    /**
     * 门店
     */
    public static class OrderStoreVo implements Serializable {

        public String label;
        public String shop_name;
        public String shop_address;
        public String phone;
        public String work_time;
        /**
         * Coordinates are kept as strings, like the ready-made distance text.
         */
        public String x;
        public String y;
        public String distance_str;
        public int warehouse_id;
        public int shop_id;
        /**
         * 库存状态
         */
        public int sku_stock_status;

        //门店的库存
        public List<StockVo> product_list;
    }

}
