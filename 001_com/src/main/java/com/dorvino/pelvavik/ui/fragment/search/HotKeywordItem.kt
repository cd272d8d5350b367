/*
 * A hot search keyword with an integer type; the keyword may be null.
 */
package com.dorvino.pelvavik.ui.fragment.search

data class HotKeywordItem(
        val keyword: String?,
        val type: Int) {
}
