/*
 * Holds three integer type codes, numbered 1 to 3.
 */
package com.dorvino.pelvavik.comm.view

object ColorType {
    val type_1 = 1
    val type_2 = 2
    val type_3 = 3
}
