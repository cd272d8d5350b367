/*
 * Named group of RecentShopVo entries.
 */
package com.pelvavik.library.le_library.model;

import java.util.List;

public class HomePageModelShopVo {
    public String name;
    public List<RecentShopVo> shop_list;
}
