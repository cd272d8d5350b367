/*
 * Holds one specification name and value pair as two strings.
 */
package com.pelvavik.library.le_library.model;

public class SpuListVo {
    // 规格型号
    public String attr_name;
    public String attr_value;
}
