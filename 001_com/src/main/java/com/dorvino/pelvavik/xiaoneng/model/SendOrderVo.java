/*
 * Plain order data for a chat; every field starts as null.
 */
package com.dorvino.pelvavik.xiaoneng.model;

public class SendOrderVo {
	public String url;
	public String orderId;
	public String orderPrice;
	public String sellerId;
	public String title;
	public String ref;
	public String siteid;

}
