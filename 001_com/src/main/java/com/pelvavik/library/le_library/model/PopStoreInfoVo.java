/*
 * Serializable profile of one store: images with their sizes, story text, announcements, follow
 * state, fan count, licence link, opening hours and customer-service gift settings.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;
import java.util.List;

public class PopStoreInfoVo implements Serializable{
    public String icon_image;
    public String name;
    public String pop_store_id;
    public boolean is_haitao;
    public String main_image;
    /**
     * Width and height are strings, so callers must parse them before sizing the image.
     */
    public String main_image_width;
    public String main_image_height;
    public String describe;//故事
    public List<PopAnnouncementVo> pop_announcement_list;
    public boolean is_follow;
    public String sell_products;//销售品类
    public String area;//区域
    public String brand_info;//授权品牌
    public String fans_qty_val;//粉丝数量
    public String hot_search_list;
    public String fans_info;
    public String license_url;//经营执照
    public String opening_hours;//营业时间
    public boolean fwi_gift;//是否有客服有礼
    public int fwi_status;//客服有礼类型
}
