/*
 * Paged shop query on top of BaseRequest; offset and limit are strings even though the example
 * shows numbers.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class NearStoreRequest extends BaseRequest{

    /**
     * request : {"offset":1,"limit":20,"shop_id":"13"}
     */

    public String offset;
    public String limit;

    public String shop_id;
}
