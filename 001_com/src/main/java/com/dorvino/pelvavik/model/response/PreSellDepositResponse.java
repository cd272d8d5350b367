/*
 * Data for the pre-sale deposit confirmation screen. It covers deposit products, consignee and
 * address, balance, freight, gift card and deduction amounts, invoice details, quantity limits,
 * the orders needing a pay method, return entries and shop info. Amounts are strings, several
 * paired with a *_desc display text. It does not extend BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.dorvino.pelvavik.model.OrderOptionVo;
import com.dorvino.pelvavik.model.OrderSvipVo;
import com.google.gson.annotations.SerializedName;
import com.pelvavik.library.le_library.model.PreSellPopShopVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.List;

public class PreSellDepositResponse {

	/** 付定金的商品列表 */
	public List<ProductBaseVo> products;
	/**
	 * Id of the delivery address that consignee_name, consignee_mobile and post_address describe.
	 */
	public int address_id;
	public String consignee_name;

	/** 账户余额 */
	public String balance;
	/**
	 * Display text paired with the balance amount.
	 */
	public String balance_desc;

	/** 手机号码 */
	public String consignee_mobile;

	/** 地址 */
	public String post_address;

	/** 运费 */
	public String freight;
	/**
	 * Display text paired with the freight amount.
	 */
	public String freight_desc;

	/** 礼品卡 */
	public String gift_card_amount;

	/**
	 * Link to the deposit rules.
	 */
	public String deposit_rule_url;
	/** 手机当前绑定的电话 用于提供给品牌商一个电话方便联系 */
	public String notify_phone;
	/** Token */
	@SerializedName("form_token")
	public String form_token;

	/** 发票标题 */
	public String invoice_title;

	/** 发票内容 */
	public String invoice_content;

	/** 抵扣金 */
	public String cash_money;

	/** 待付金额 */
	public String pay_money;

	/** 需要支付方式的订单 */
	public List<OrderOptionVo> pay_order_list;

	/** 发票id */
	public int invoice_id;

	/** 发票类型 */
	public int invoice_type;

	/** 一般纳税人信息 */
	public InvoiceCompanyInfoVo invoice_company;

	/** 定金金额(包含税费) */
	public String presell_price;
	/**
	 * Display text paired with presell_price.
	 */
	public String presell_price_desc;

	/** 此处为该商品的限购数最大值 */
	public int quantity;

	/**
	 * Tips text returned alongside the amounts.
	 */
	public String un_useable_tips;

	/** 起订数量 */
	public int quantity_min;
	/** 限购数量 */
	public int quantity_max;
	/**
	 * Return entries of type OrderSvipVo.
	 */
	public List<OrderSvipVo> order_return_list;

	/**
	 * Typed as PreSellPopShopVo, not the PopShopVo used by the order list models.
	 */
	public PreSellPopShopVo pop_shop_info;

	/** VIP返点金额 */
	public String vip_return_cash_info;

}
