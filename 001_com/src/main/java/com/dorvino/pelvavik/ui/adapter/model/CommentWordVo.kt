/*
 * Holds one comment word and whether it is checked, unchecked by default.
 */
package com.dorvino.pelvavik.ui.adapter.model

data class CommentWordVo(var word: String?, var isChecked: Boolean = false)
