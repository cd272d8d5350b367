package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class AddAddressRequest extends BaseRequest {
    public String shop_id;
    /**
     * Boxed so it can stay null, which lets the field be left out for a new address rather than
     * sent as zero.
     */
    public Long address_id;
    /**
     * Sent as a string "0" or "1"; leaving it null means the same as "0" per the note.
     */
    public String alone;//是否为单独地址 ： 0：否 ，1：是， 不传默认为0,
    public String consignee;//收货人姓名,
    public String mobile;//手机号,
    public String area;//区县,
    public String area_id;//区县id,
    public String city;//城市,
    public String city_id;//城市id,
    public String province;//省,
    public String province_id;//省id,
    public String add_detail;//详细地址,
    public String post_code;//邮政编码,
    /**
     * Coordinates are kept as strings so the text is passed on unchanged, with no float rounding.
     */
    public String longitude;//经度
    public String latitude;//纬度

    public String poi_address;//建筑物地址
    public String poi_name;//建筑物名称
    public String door_number;//门牌号
}
