/*
 * Numeric price type codes 1 to 7 that PriceGroupView compares against.
 */
package com.dorvino.pelvavik.comm.view

object PriceType {
    val type_1 = 1
    val type_2 = 2
    val type_3 = 3
    val type_4 = 4
    val type_5 = 5
    val type_6 = 6
    val type_7 = 7
}
