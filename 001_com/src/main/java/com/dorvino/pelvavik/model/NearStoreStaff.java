/*
 * Extends StaffBaseVo with bind and follow ints, a product list, a real name, a score and a share
 * URL.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

public class NearStoreStaff extends StaffBaseVo {


    public int is_bind;//是否是导购
    public int is_follow;
    public List<NearStoreProductVo> product_info;
    public String real_name;
    public String score;
    public String share_url;
}
