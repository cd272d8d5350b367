/*
 * Scan data: a SKU, an action string and a list of shop entries.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.ArrayList;

/**
 * @description 扫一扫商品详情
 */

public class CaptureScanInfoVo {
    public String sku;
    public String action_char;
    public ArrayList<QrShopVo> shop_info_list;
}
