/*
 * Receives the checked filter names and codes on confirm, or a dismissal notice.
 */
package com.dorvino.pelvavik.ui.fragment.search

interface SearchFilterCallback {
    fun onConfirm(checkedNameList: List<String>?, checkedCodeList: List<String>?)
    fun onDismiss()
}
