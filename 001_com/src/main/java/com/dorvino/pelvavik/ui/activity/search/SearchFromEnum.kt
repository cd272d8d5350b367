/*
 * Defines four constants, each tagging a search with a FROM_ origin; they carry no data.
 */
package com.dorvino.pelvavik.ui.activity.search

enum class SearchFromEnum {
    FROM_ROOT,
    FROM_POP,
    FROM_CATEGORY,
    FROM_AGE
}
