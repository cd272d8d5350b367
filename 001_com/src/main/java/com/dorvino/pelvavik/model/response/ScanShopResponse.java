/*
 * Holds one QrShopVo in location_shop alongside a list of QrShopVo in location_shop_list.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.List;

public class ScanShopResponse {

    public QrShopVo location_shop;

    public List<QrShopVo> location_shop_list;

}
