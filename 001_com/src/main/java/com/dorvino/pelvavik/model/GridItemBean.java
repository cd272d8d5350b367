/*
 * Pairs two FilterProductVo entries as the left and right cells of a row.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.FilterProductVo;

/**
 * @description 带背景颜色的grid
 */

public class GridItemBean {
    public FilterProductVo leftItem;
    public FilterProductVo rightItem;
}
