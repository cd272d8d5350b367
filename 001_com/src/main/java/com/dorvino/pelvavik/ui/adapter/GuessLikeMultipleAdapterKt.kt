/*
 * View type ids shared by the guess-like adapter and its item providers.
 */
@file:JvmName("GuessLikeMultipleAdapterKt")

package com.dorvino.pelvavik.ui.adapter

const val TYPE_LIKE_PRODUCT = 0
const val TYPE_LIKE_AD = 1
const val TYPE_LIKE_BANNER = 2
const val TYPE_GUESS_LIKE_TITLE = 3
const val TYPE_GUESS_LIKE_ITEM = 4
