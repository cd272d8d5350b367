package com.pelvavik.library.le_library.model;

/**
 * 描述: 定位信息
 */
public class LocationVo {
    /**
     * Coordinates are kept as strings exactly as received, not as numbers.
     */
    public String latitude;    //当前纬度
    public String longitude;    //当前经度
    public String poi_name;    //当前位置
    public String poi_address;    //当前所在城市
    public String door_number;    //详细地址
    /**
     * Only 1 means the user confirmed the spot on the map; 0 means they did not.
     */
    public int user_select_location;    //用户是否选择地址    1：用户在地图上选择的地址   0：没有在地图上确定地址
}
