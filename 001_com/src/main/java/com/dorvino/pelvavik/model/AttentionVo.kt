/*
 * Carries either a favorite product or a followed shop as one entry in a multi-type list.
 */
package com.dorvino.pelvavik.model

import com.dorvino.pelvavik.model.response.GetFavoriteProdResponse
import com.chad.library.adapter.base.entity.MultiItemEntity

class AttentionVo(var type: Int):MultiItemEntity{
    var product: GetFavoriteProdResponse.ProductFavoriteBaseVo? = null

    var shop: AttentionShopVo? = null

    /**
     * The mutable constructor type is returned directly as the item's view type.
     */
    override fun getItemType(): Int = type
}
