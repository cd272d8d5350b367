/*
 * Address list query whose boxed shop_lightning_order flag stays null unless assigned.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class AddressListRequest extends BaseRequest {

    public Integer shop_lightning_order;
    public String shop_id;

}
