/*
 * A serializable category holding its subcategories and the products listed under it.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;
import java.util.List;

public class PopCategoryVo implements Serializable{
    public String category_id;
    public String name;
    public List<PopSubCategoryVo> sub_category_list;
    public List<ProductBaseVo> products;
}
