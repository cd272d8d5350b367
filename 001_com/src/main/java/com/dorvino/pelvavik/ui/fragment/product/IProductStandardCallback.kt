/*
 * Declares one callback taking a nullable sku string and an Int quantity.
 */
package com.dorvino.pelvavik.ui.fragment.product

interface IProductStandardCallback {
    fun submitCart(sku: String?, quantity: Int)
}
