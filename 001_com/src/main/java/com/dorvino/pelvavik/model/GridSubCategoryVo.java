/*
 * Holds a list of SubCategoryVo columns that starts empty rather than null.
 */
package com.dorvino.pelvavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 表格布局的第三层
 */

public class GridSubCategoryVo {
    public List<SubCategoryVo> columns = new ArrayList<>();
}
