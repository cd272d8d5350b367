/*
 * Declares a callback that receives a header tag and a content tag.
 */
package com.dorvino.pelvavik.ui.activity.store

interface TagCallback {
    fun callback(headerTag: String?, contentTag: String?)
}
