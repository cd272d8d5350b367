/*
 * Plain holder for store details: name, score, price and unit text, address, phone, share info,
 * ColumnVo columns and a report_result string.
 */
package com.dorvino.pelvavik.o2o.model;

import com.pelvavik.library.le_library.model.ShareVo;

import java.util.List;

/**
 * 门店详细信息
 */
public class O2oMerchantInfoVo {

    public String shop_name;

    public int point;
    public String unit;
    public String average_price;
    public String address;
    public String contact_number;

    public ShareVo share; // 分享信息

    public List<ColumnVo> columns;

    public String report_result;

}
