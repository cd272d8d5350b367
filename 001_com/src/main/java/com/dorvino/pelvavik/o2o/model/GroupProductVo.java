/*
 * Subclass of ProductVo with no members of its own; all fields and parceling come from ProductVo.
 */
package com.dorvino.pelvavik.o2o.model;

public class GroupProductVo extends ProductVo {
}
