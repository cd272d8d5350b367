/*
 * Plain holder for QrShopVo shops in shop_info_list, without BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.ArrayList;

public class ScanShopListResponse {
    public ArrayList<QrShopVo> shop_info_list;
}
