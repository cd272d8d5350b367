/*
 * Single-method listener that passes a boolean named gone to its implementer.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

interface Callback {
    fun callback(gone : Boolean)
}
