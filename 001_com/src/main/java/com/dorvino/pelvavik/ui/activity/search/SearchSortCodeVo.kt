package com.dorvino.pelvavik.ui.activity.search

/**
 * One entry of the old search sort bar. status is the selection state the bar keeps: 0 plain,
 * 1 selected, 2-4 price (2 not chosen, 3 ascending, 4 descending), 5-6 the shop entry.
 */
data class SearchSortCodeVo(@JvmField var name: String?, val code: String?, var status: Int = 0)
