/*
 * Groups a list of SubCategoryVo entries under one c_name heading.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;
import java.util.List;

public class SubAgeCatVo implements Serializable {

    public String c_name;
    public List<SubCategoryVo> sub_list;

}
