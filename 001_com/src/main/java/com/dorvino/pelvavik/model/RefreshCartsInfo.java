/*
 * Serializable line-item record: qty and activity_type are ints, while every price and sub_total
 * stay strings, alongside sku, image and text fields.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class RefreshCartsInfo implements Serializable {
	public int activity_type;

	public String color;

	public String img;

	public String list_price;

	public String marketing_title;

	public String prompt_info;

	public int qty;

	public String sale_price;

	public String save_price;

	public String sku;

	public String specifications;

	public String sub_total;
}
