/*
 * Groups a list of QrShopVo shops under a type name.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.List;

public class QrShopTypeVo {
    public String name;
    public List<QrShopVo> shop_list;
}
