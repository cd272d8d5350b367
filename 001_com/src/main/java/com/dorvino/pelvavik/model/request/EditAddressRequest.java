/*
 * Edited address fields on top of BaseRequest. address_id is a boxed Long, so it can be left null,
 * while region names and their ids travel as separate strings.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class EditAddressRequest extends BaseRequest {
    public Long address_id;
    public String consignee;
    public String mobile;
    public String area;
    public String area_id;
    public String city;
    public String city_id;
    public String province;
    public String province_id;
    public String add_detail;
    public String post_code;
}
