/*
 * Plain holder for a list of QrShopVo shops in shop_list.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.ArrayList;

public class ScanSearchListResponse {

    public ArrayList<QrShopVo> shop_list;
}
