/*
 * Declares one no-argument callback method, submitCartSuccessCallback, for implementers.
 */
package com.dorvino.pelvavik.ui.fragment.product

interface IProductLightningCallback {
    fun submitCartSuccessCallback()
}
