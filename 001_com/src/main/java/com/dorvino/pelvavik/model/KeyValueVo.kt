/*
 * Mutable key and value pair; both may be null.
 */
package com.dorvino.pelvavik.model

data class KeyValueVo(var key: String?, var value: String?)
