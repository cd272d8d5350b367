/*
 * Sub-category with ID, name, image, a count string and a native_isChecked selection flag;
 * Serializable.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class SubCategoryVo implements Serializable {

    public int sub_category_id;
    public String sub_category_name;
    public String sub_category_image;
    public String count;
    public boolean native_isChecked;
    public String c_name;

    public SubCategoryVo() {
    }

    public SubCategoryVo(int sub_category_id, String sub_category_name, String sub_category_image) {
        this.sub_category_id = sub_category_id;
        this.sub_category_name = sub_category_name;
        this.sub_category_image = sub_category_image;
    }

    /**
     * getId and setId read and write sub_category_id, so the two names always refer to the same
     * value.
     */
    public int getId() {
        return sub_category_id;
    }

    public void setId(int id) {
        this.sub_category_id = id;
    }




}
