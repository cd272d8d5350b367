/*
 * Plain goods data for a chat; ref, url and sku start as empty strings, the rest as null.
 */
package com.dorvino.pelvavik.xiaoneng.model;

public class SendGoodsVo {

	public String siteid;
	public String ref = "";
	public String url = "";
	public String sku = "";
	public String goodsPrice;
	public String img_url;
	public String goodsTitle;
}
