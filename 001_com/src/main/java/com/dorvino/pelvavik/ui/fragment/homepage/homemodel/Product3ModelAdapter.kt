/*
 * Three-column product module that supplies its column count and three-cell view type to the
 * shared product adapter.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import com.pelvavik.library.le_library.config.HomePageModelType

class Product3ModelAdapter : ProductAbsModelAdapter() {

    override fun getNumColumns(): Int {
        return 3
    }

     override fun viewType(): Int {
        return HomePageModelType.MODEL_PRODUCT_3_CELL.toInt()
    }


}
