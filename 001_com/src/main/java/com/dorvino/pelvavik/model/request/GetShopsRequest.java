/*
 * Shop search around a point. The coordinates default to fixed string values and distance defaults
 * to 6, unless a caller overrides them.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class GetShopsRequest extends BaseRequest {

    public String xcoordinate = "116.499639";
    public String ycoordinate = "39.921001";
    public int distance = 6; //距离范围 6km，限时达

    public String streetName;//详细地址
    public String buildingName;//建筑名称
}
