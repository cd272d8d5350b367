package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import com.pelvavik.library.le_library.config.HomePageModelType

class Product1ModelAdapter : ProductAbsModelAdapter() {

    /**
     * One product per row: the large horizontal picture of the product list module.
     */
    override fun getNumColumns(): Int {
        return 1
    }

    override fun viewType(): Int {
        return HomePageModelType.MODEL_PRODUCT_LIST.toInt()
    }
}
