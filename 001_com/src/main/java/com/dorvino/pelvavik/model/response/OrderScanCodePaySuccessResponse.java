/*
 * Result of a successful scan-code payment: bar code, order time, paid amount and gift card
 * entities. It does not extend BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;

public class OrderScanCodePaySuccessResponse {

    public String order_bar_code;      //动态条码

    public String order_time;          //下单时间

    public String cost_money;          //支付金额

    public ActionCodeVo act_code_app_res_vo;   //礼品卡实体集


}
