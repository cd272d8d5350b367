/*
 * Describes one module of a store page for a multi-type list adapter. getItemType returns
 * native_item_type, which picks the layout among the ITEM_TYPE codes. The remaining fields carry
 * the data a given module type uses, such as images, a filter, a product, search keys or category
 * lists.
 */
package com.pelvavik.library.le_library.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PopStoreModuleVo implements MultiItemEntity, Serializable{
    public static final int ITEM_TYPE_WEBVIEW = 999;//网页
    public static final int ITEM_TYPE_EMPTY = 1000;//空布局，留出空档
    public static final int ITEM_TYPE_IMG = 1001;//图片
    public static final int ITEM_TYPE_PRODUCT_GRID = 1002; //产品网格
    public static final int ITEM_TYPE_FILTER = 1003;//筛选器
    public static final int ITEM_TYPE_TXT = 1004;//文字
    public static final int ITEM_TYPE_CATEGORY = 1005;//分类
    public static final int ITEM_TYPE_PRODUCT_LIST = 1006; //产品条

    public static final int FILTER_TYPE_HOME = 1; //首页筛选器
    public static final int FILTER_TYPE_PRODUCT = 2;  //商品筛选器

    /**
     * Defaults to 0, which matches none of the ITEM_TYPE codes, so it must be set before the
     * adapter asks for getItemType.
     */
    public int native_item_type;
    public int native_filter_type;
    public boolean native_is_search;
    public String main_image;
    public String main_image_width;
    public String main_image_height;
    public String product_info;
    public String pop_store_id;
    public FilterProductVo product;
    public String search_key;
    public String search_id;
    public String settingUrl;
    public int popCategoryType;
    public List<PopSubCategoryVo> sub_category_list;
    public List<ProductBaseVo> hot_products;//分类模块热销商品

    @Override
    public int getItemType() {
        return native_item_type;
    }
}
