/*
 * Paged product query for one staff id, with limit and offset held as strings.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class GuideInfoProductsRequest extends BaseRequest {

    public String limit;
    public String offset;
    public String staff_id;
}
