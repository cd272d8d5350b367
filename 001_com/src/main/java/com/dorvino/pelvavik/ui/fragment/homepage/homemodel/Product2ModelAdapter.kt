/*
 * Two-column product grid module that supplies its column count and grid view type to the shared
 * product adapter.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import com.pelvavik.library.le_library.config.HomePageModelType

class Product2ModelAdapter : ProductAbsModelAdapter() {

    override fun getNumColumns(): Int {
        return 2
    }
    override fun viewType(): Int {
        return HomePageModelType.MODEL_PRODUCT_GRID.toInt()
    }


}
