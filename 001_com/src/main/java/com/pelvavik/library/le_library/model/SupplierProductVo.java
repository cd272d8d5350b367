package com.pelvavik.library.le_library.model;

import java.util.List;

/**
 * Checked cart products grouped by their supplier, with that supplier's freight text.
 */
public class SupplierProductVo {

    public SupplierVo supplierVo;
    public List<ShoppingCartProductSingleVo> product_list;
    public String freight_desc;
}
