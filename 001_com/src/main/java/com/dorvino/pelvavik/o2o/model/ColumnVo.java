/*
 * Plain holder for a column with a title, a description and a list of images.
 */
package com.dorvino.pelvavik.o2o.model;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

public class ColumnVo {

    public String column_title;
    public String column_desc;

    public List<ImageVo> images;

}
