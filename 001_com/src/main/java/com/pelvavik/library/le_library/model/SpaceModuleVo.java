/*
 * Holds a spacing block's background color and height, both as strings.
 */
package com.pelvavik.library.le_library.model;

import org.jetbrains.annotations.Nullable;

public class SpaceModuleVo {
    public String bgcolor_spacing;
    @Nullable
    public String height_spacing;// 空隙距离，单位px
}
