/*
 * Detail of one pre-sale order: ids and serial numbers, status code and status steps, consignee,
 * payment and refund flags, shipping, share data, products, price manifest, operations, payment
 * details, shops, return entries and invoice fields. Two fields accept either of two JSON keys
 * through Gson's SerializedName alternates.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.OperationVo;
import com.dorvino.pelvavik.model.OrderSvipVo;
import com.dorvino.pelvavik.model.PreSellStatusVo;
import com.dorvino.pelvavik.model.PriceManifestVo;
import com.google.gson.annotations.SerializedName;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ShareVo;
import com.pelvavik.library.le_library.model.ShipInfo;

import java.util.List;

public class PresellOrderResponse {

    public String order_num;
    public String order_id;

    public String deposit_serial_num;
    /**
     * Close time held as a long number.
     */
    public long close_time;

    public int status_code;

    public String start_time;

    public String status_desc;

    public String consignee_name;

    public String consignee_mobile;

    public String post_address;

    public String payment;

    public String inveice_title;

    /**
     * Pre-sale status steps as PreSellStatusVo.
     */
    public List<PreSellStatusVo> status_list;

    public boolean can_refund_online;

    public boolean can_refund_by_store;


    public List<ShipInfo> ship_infos;

    public ShareVo share_vo;

    public List<Orders> orders;
    public int order_status; //1 待付定金 ，2 待支付尾金 ，8 已完成，

    public String freight_type;          //订单运送方式标签

    /**
     * Gson fills this from either the manifest key or the manifest_list key.
     */
    @SerializedName(alternate = "manifest_list", value = "manifest")
    public List<PriceManifestVo> manifest;

    public String order_create_time;

    /**
     * Gson fills this from either the order_products key or the order_product_list key.
     */
    @SerializedName(alternate = "order_product_list", value = "order_products")
    public List<OrderDetailProductVo> order_products;

    public List<OperationVo> operations;

    /**
     * Reuses the PaymentDetail type nested in OrderDetailResponse.
     */
    public List<OrderDetailResponse.PaymentDetail> payment_details;

    public List<PopShopVo> pop_shop_list;

    public List<OrderSvipVo> order_return_list;

    public boolean receive_status;

    /**
     * Invoice title, content, type, number, address, phone and bank data as separate fields.
     */
    public String invoice_title;
    public String invoice_content;
    public int invoice_type;
    public String invoice_num;
    public String invoice_address;
    public String invoice_telephone;
    public String invoice_bank;
    public String invoice_bank_account;

    private class Orders {
    }

}
