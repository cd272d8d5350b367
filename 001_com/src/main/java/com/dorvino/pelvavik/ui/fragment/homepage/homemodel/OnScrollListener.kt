/*
 * Single-method callback taking an Int vertical scroll value through onScrolledY.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

interface OnScrollListener {
    fun onScrolledY(value: Int)
}
