/*
 * Serializable stock and pricing record for one sku: stock, qty and activity_type are ints, while
 * the sale, list, saving and subtotal amounts are strings.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class StockVo implements Serializable{

	/**
	 * 商品SKU
	 */
	public String sku;
	/**
	 * 库存数
	 */
	public int stock;
	/**
	 * 标题
	 */
	public String marketing_title;
	/**
	 * 图片
	 */
	public String img;
	/**
	 * 乐有价
	 */
	public String sale_price;
	/**
	 * 商品个数
	 */
	public int qty;
	/**
	 * 国内价
	 */
	public String list_price;
	/**
	 * 合计
	 */
	public String sub_total;
	/**
	 * 是否是秒杀活动
	 */
	public int activity_type;
	public String save_price;
}
