/*
 * Single-method callback that receives an Int vertical scroll value.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

interface OnExtraScrollListener {
    fun onScrolledY(value: Int)
}
