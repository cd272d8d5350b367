/*
 * A serializable subcategory with its display name and id.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;

public class PopSubCategoryVo implements Serializable{
    public String sub_name;
    public String sub_category_id;
}
