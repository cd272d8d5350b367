package com.pelvavik.library.le_library.model;

import java.io.Serializable;

/**
 * The supplier that ships a cart product; products without one belong to the default supplier.
 */
public class SupplierVo implements Serializable {

    public int supplier_id;
    public String supplier_name;

    public static SupplierVo getDefault() {
        SupplierVo vo = new SupplierVo();
        vo.supplier_id = 0;
        vo.supplier_name = "";
        return vo;
    }
}
