/*
 * Plain holder for one booking record: store name, address and phone, creation time, codes,
 * remarks, mobile, an image and an isSelect flag.
 */
package com.dorvino.pelvavik.o2o.model;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

/**
 * 预约记录
 */
public class MyBookingVo {

    public int booking_code;
    public String shop_name;
    public String shop_address;
    public String shop_tel;

    public String createtime;
    public String code;
    public List<String> remarks;
    public String mobile;

    public ImageVo image;

    public boolean isSelect;
}
