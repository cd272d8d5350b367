/*
 * Marks a shop, given by string id, with an is_default int flag; the example uses 1.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class NearStoreSettingDefaultRequest extends BaseRequest {

    /**
     * request : {"shop_id":"10","is_default":1}
     */

    public String shop_id;
    public int is_default;
}
