/*
 * Holds four consecutive integer style constants, type_1 to type_4.
 */
package com.dorvino.pelvavik.comm.view

object StyleType {
    val type_1 = 0x6e
    val type_2 = 0x6f
    val type_3 = 0x70
    val type_4 = 0x71


}
