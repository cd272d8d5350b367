/*
 * Multi-type RecyclerView adapter for the guess-like list. getViewType maps each item's class to a
 * TYPE_ constant, and the registered provider that returns the same constant from viewType binds
 * that item.
 */
package com.dorvino.pelvavik.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.pelvavik.library.le_library.model.GuessLikeAdVo
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.response.SignBannerResponse

class GuessLikeMultipleAdapter : MultipleItemRvAdapter<Any, BaseViewHolder> {

    val tag: String?

    constructor(tag: String? = null) : super(null) {
        this.tag = tag
        // Runs after tag is assigned, because the providers created in registerItemProvider read
        // it.
        finishInitialize()
    }

    /**
     * Checks run in order and the first match wins; any other item, including null, yields -1,
     * which no registered provider returns.
     */
    override fun getViewType(any: Any?): Int {
        if (any is HomePageModelProductVo) {
            return TYPE_LIKE_PRODUCT
        } else if (any is GuessLikeAdVo) {
            return TYPE_LIKE_AD
        } else if (any is SignBannerResponse) {
            return TYPE_LIKE_BANNER
        } else if (any is String) {
            return TYPE_GUESS_LIKE_TITLE
        } else if (any is ProductBaseVo) {
            return TYPE_GUESS_LIKE_ITEM
        }
        return -1
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(GuessLikeProductIProvider(tag))
        mProviderDelegate.registerProvider(GuessLikeAdProvider(tag))
        mProviderDelegate.registerProvider(GuessLikeBannerProvider(tag))
        mProviderDelegate.registerProvider(GuessLikeTitleProvider())
        mProviderDelegate.registerProvider(GuessLikeItemProvider(tag))
    }

}
