/*
 * Builds seven sample order options with varied flags.
 */
package com.dorvino.pelvavik.model

fun testOrderOptionData(): List<OrderOptionVo> {
    val root = (1..7).map {
        val box = it % 2 == 0
        val red_dot = it != 4
        val status_blue = if (it == 7) 1 else 0
        // For it = 4: box is true, red_dot is false and status_blue is 0.
        OrderOptionVo(it,"标题$it","",box,red_dot,status_blue)
    }
    return root
}
