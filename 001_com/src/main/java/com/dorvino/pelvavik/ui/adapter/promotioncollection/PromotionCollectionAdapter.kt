/*
 * Multi-type list adapter for the promotion collection that picks a provider for each item by its
 * type field. It starts with no data and registers five providers, passing its listener to the
 * label and coupon providers.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionCollectionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class PromotionCollectionAdapter(mListener:PromotionExtraListener) :  MultipleItemRvAdapter<PromotionCollectionVo, BaseViewHolder>(null) {

    private var listener:PromotionExtraListener ?= null

    /**
     * The listener is assigned before finishInitialize, which runs registerItemProvider. The other
     * order would hand null to the label and coupon providers.
     */
    init {
        listener = mListener
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(TitleProvider())
        mProviderDelegate.registerProvider(PromotionCalProvider())
        mProviderDelegate.registerProvider(PromotionProvider())

        val labelListProvider = LabelListProvider()
        labelListProvider.listener = listener
        mProviderDelegate.registerProvider(labelListProvider)
        val couponProvider = CouponProvider()
        couponProvider.listener = listener
        mProviderDelegate.registerProvider(couponProvider)
    }

    /**
     * A null item maps to 0, the view type PromotionCalProvider declares.
     */
    override fun getViewType(collectionVo: PromotionCollectionVo?): Int {
        collectionVo?.run {
            return type
        }
        return 0
    }

}
