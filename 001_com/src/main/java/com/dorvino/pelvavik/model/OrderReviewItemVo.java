/*
 * Holds one product line of an order together with fields about its order and review state, such
 * as the review statuses, serial number and shop info. isHead and isFoot are plain booleans with
 * no logic here.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.PopShopVo;

import java.io.Serializable;

public class OrderReviewItemVo implements Serializable {
    public int order_id;
    public int product_id;
    public String marketing_title;
    public String le_image;
    public int product_scource;
    public int review_status;
    public int review_return_status;
    public int order_source;
    public String sku;
    public boolean is_merge;
    public boolean isHead;
    public boolean isFoot;
    public String serial_num;
    public String submit_time;
    public String main_image;
    public PopShopVo pop_shop_info;
    public int flash_status;//0无闪购 1预售 2闪购 ,3闪购和预售
    public String ext_desc;
}
