/*
 * Freight entry whose value and name are set through its only constructor.
 */
package com.pelvavik.library.le_library.model;

public class FlashPostageVo {
    public FlashPostageVo(String freight_value, String freight_name) {
        this.freight_value = freight_value;
        this.freight_name = freight_name;
    }

    public String freight_value;//数值
    public String freight_name;
}
