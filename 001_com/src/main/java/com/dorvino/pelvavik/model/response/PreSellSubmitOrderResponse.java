/*
 * Data for confirming a pre-sale order: products, consignee and address, balance, freight, gift
 * card and deduction amounts, invoice details, price manifest, quantity bounds and pay options. It
 * also carries full-gift activities whose GiftInfoVo lists selected products and gift SKUs, plus
 * order blocks and coupons typed with RefreshOrderInfo's nested classes. It does not extend
 * BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.dorvino.pelvavik.model.OrderOptionVo;
import com.dorvino.pelvavik.model.OrderSvipVo;
import com.dorvino.pelvavik.model.PriceManifestVo;
import com.dorvino.pelvavik.model.RefreshOrderBaseInfo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.List;

/**
 * 预售确认下单信息
 */

public class PreSellSubmitOrderResponse {

    /**
     * Products in the pre-sale order.
     */
    public List<ProductBaseVo> products;

    public String consignee_name;

    /** 一般纳税人信息 */
    public InvoiceCompanyInfoVo invoice_company;

    /**
     * Delivery address text, paired with consignee_name and consignee_mobile.
     */
    public String  post_address;

    public String consignee_mobile;

    /** 账户余额 */
    public String balance;
    /**
     * Display text paired with balance.
     */
    public String balance_desc;

    /** 运费 */
    public String freight;
    /**
     * Display text paired with freight.
     */
    public String freight_desc;
    /** 礼品卡 */
    public String gift_card_amount;    /** 抵扣金 */
    public String cash_money;          /** 发票内容 */
    public String invoice_content;
    /** 付定金金额 */
    public String pay_money;
    /** 发票抬头 */
    public String invoice_title;
    /** 发票id */
    public int invoice_id;


    /**
     * Quantity being ordered, bounded by quantity_min and quantity_max below.
     */
    public int quantity;
    /** 预售的文案合计与 付定金相同
     *  这个是总价
     * */
    public String presell_price;
    /** 发票类型 */
    public int invoice_type;
    /** 电话 */
    public String notify_phone;

    /**
     * Address id, named differently from the address_id in PreSellDepositResponse.
     */
    public int lately_address_id;


    /**
     * Price breakdown rows as PriceManifestVo.
     */
    public List<PriceManifestVo> manifest;


    /**
     * Display text paired with presell_price.
     */
    public String presell_price_desc;


    public int quantity_min;

    public int quantity_max;

    /**
     * Return entries of type OrderSvipVo.
     */
    public List<OrderSvipVo> order_return_list;

    /** 需要支付方式的订单 */
    public List<OrderOptionVo> pay_order_list;

    /** 满赠活动 */
    public List<GiftInfoVo> gift_info;

    /**
     * One full-gift activity: the chosen products in selectList, the gift SKUs in gift_sku_list, a
     * short tag, a name and a selection limit held as a string.
     */
    public static class GiftInfoVo {
        public List<ProductBaseVo> selectList;
        public String short_tag;
        public String name;
        public List<RefreshCartsInfo> gift_sku_list;
        public String optional_max_num; //可选数量限制
    }

    /**
     * Order blocks reuse RefreshOrderInfo types: ly is a RefreshOrderBaseInfo, zero a
     * ZeroOrderSingleVo, and pop a PopOrderVo.
     */
    public RefreshOrderBaseInfo ly;
    public RefreshOrderInfo.ZeroOrderSingleVo zero;
    public RefreshOrderInfo.PopOrderVo pop;
    /**
     * Coupons to be sent, as RefreshOrderInfo.SendCouponsVo entries.
     */
    public List<RefreshOrderInfo.SendCouponsVo> send_coupons;

}
