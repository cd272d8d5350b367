/*
 * Four-column product module that supplies its column count and four-cell view type to the shared
 * product adapter.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import com.pelvavik.library.le_library.config.HomePageModelType

class Product4ModelAdapter : ProductAbsModelAdapter() {

    override fun getNumColumns(): Int {
        return 4
    }

    override fun viewType(): Int {
        return HomePageModelType.MODEL_PRODUCT_4_CELL.toInt()
    }


}
