/*
 * Arrival reminder toggle on top of BaseRequest: a sku, an int status and the product title, with
 * status defaulting to 0.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class ProductArrivalRemindingRequest extends BaseRequest {

    public String sku;
    // {"request":{"sku":"300000245","token":"YOUR_TOKEN"},"status":1}
    /**
     * **status**  *<font color= #666666>[0=>取消关注,1=>到货提醒]</font>*
     */
    public int status;
    // 关注商品名称
    public String marketing_title;
}
