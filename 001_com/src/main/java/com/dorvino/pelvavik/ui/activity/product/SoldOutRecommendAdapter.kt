/*
 * Reuses ProductRecommendAdapter unchanged except that getSceneFrom reports the sold-out scene
 * type from ProductRecommendProvider.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter

internal class SoldOutRecommendAdapter(context: Context) : ProductRecommendAdapter(context) {

    override fun getSceneFrom(): String {
        return ProductRecommendProvider.TYPE_SOLD_OUT
    }
}
