/*
 * Describes one selectable product unit by status, mark, name and image. Equality is decided by
 * mark alone.
 */
package com.dorvino.pelvavik.ui.activity.product;

public class ProductStandardUnitVo {

    /**
     * Typed as any Enum, so UnitStatus or any other enum value can be stored.
     */
    public Enum status;

    public String mark;
    public String name;
    public String img;

    public ProductStandardUnitVo(Enum status, String mark, String name) {
        this.status = status;
        this.mark = mark;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) return true;
        if (!(o instanceof ProductStandardUnitVo)) {
            return false;
        }

        ProductStandardUnitVo productStandardUnitVo = (ProductStandardUnitVo) o;
        // Two units with the same mark are equal even if their status, name or img differ.
        return this.mark.equals(productStandardUnitVo.mark);

    }
}
