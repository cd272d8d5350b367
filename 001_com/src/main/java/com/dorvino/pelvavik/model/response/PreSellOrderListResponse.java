/*
 * One page of pre-sale orders. Its items arrive directly as OrderDefaultItemVo, with page_index,
 * page_size, count and the end flag describing the page. The nested Order and ProductOrderBaseVo
 * classes describe a pre-sale order whose products sit on the order itself, with boxed ids for the
 * deposit and balance payment stages.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ShareVo;

import java.util.List;

public class PreSellOrderListResponse {

	/**
	 * Already in the display model, so no conversion like OrderListResponse.transferDefaultOrder
	 * is applied here.
	 */
	public List<OrderDefaultItemVo> my_orders;
	public int page_index;
	public int page_size;
	public int count;
	/**
	 * Named end, whereas OrderListBody uses is_end.
	 */
	public boolean end;


	/**
	 * Flat pre-sale order: products hang directly off order_products instead of child orders as in
	 * OrderListResponse.
	 */
	public class Order {

		public String status;
		public int order_source;
		public String orders_total_fee;
		public String total_cost_price;
		public String shop_name;
		public String total_list_price;
		public String order_taxation_fee;
		public String orders_ship_fee;
		public String total_sale_price;
		public String orders_paid_fee;
		public String order_status;
		public String status_desc;
		public String ext_desc;
		public List<String> operations;
		public boolean aftermarket;
		public String serial_num;
		public String submit_time;
		public List<ProductOrderBaseVo> order_products;
		public String pay_money;
		public String freight_type;
		public Long pay_time;
		public Integer is_first_shop_last_goods;
		public String ext_type;
		public int pay_balance_time;
		public int flash_status;

		public PopShopVo pop_shop_info;

		public String pre_serial_num;
		public ShareVo share_vo;

		//预售需要的key
		public Integer presell_id;
		/**
		 * Boxed Integer ids, so they can be null, unlike the int order_id of
		 * OrderListResponse.OrderChild.
		 */
		public Integer order_id;
		public Integer pre_order_id;
		public Integer pre_order_status;
		public Integer pay_type;
		public int shop_id;
		public String deposit_serial_num; // 定金订单号

	}

	/**
	 * Has the fields of OrderListResponse.ProductOrderBaseVo without review_return_status,
	 * product_scource, group_desc and shopping_bag_flag.
	 */
	public class ProductOrderBaseVo extends ProductBaseVo {
		public String source;
		public boolean is_haitao;
		public String pro_cost;
		public String original_price;
		public String application_status;
		public String application_status_desc;
		public int action_id;
		public String is_zero_can_sale;
		public String main_image;
		public int product_id;
		public int review_id;
	}

}
