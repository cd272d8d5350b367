/*
 * Describes the shops where an order can be picked up, along with their stock. The class also
 * serves as the type of its own body field. The top-level instance therefore mainly has body set,
 * and shop_stock_desc and shops are meant to be read from body rather than from the outer object.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.StockVo;

import java.io.Serializable;
import java.util.List;

public class GetOrderShopsResponse extends BaseResponse {
    /**
     * doPost 时整个信封（header + body）解析到本类，body 与本类同形（shop_stock_desc、shops）。
     */
    public GetOrderShopsResponse body;

    public String shop_stock_desc;
    public List<OrderStoreVo> shops;

    /**
     * Describes one shop as Serializable data: location, address, contact details, hours, an int
     * stock status and text, and the area and warehouse ids. It keeps the order's products and the
     * full stock list in separate lists. The trailing client fields default to hidden, unselected
     * and no bottom spacing.
     */
    public static class OrderStoreVo implements Serializable {

        public int shop_id;
        public String shop_name;
        public String label;
        public String x;
        public String y;
        public String distance_str;
        public int area_id;
        public String shop_address;
        public String phone;
        public String work_time;
        public int sku_stock_status;
        public String sku_stock_desc;
        public List<StockVo> product_list;//订单数据
        public List<StockVo> stock_produt_list;//全量数据
        public String area_name;

        public int warehouse_id;
        /**
         * native 字段
         */
        public int store_status = 0;//0 不显示 1. 到货时间 2不支持自提
        public boolean native_is_select = false;
        public boolean native_space_bottom = false;
    }
}
