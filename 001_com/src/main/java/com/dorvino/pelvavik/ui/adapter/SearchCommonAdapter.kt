/*
 * Routes search results to item providers by each product's native_ui_type. It keeps the
 * product-card providers set up with the search type, layout mode, cart listener and vip flags.
 * The constructor stores its arguments before calling finishInitialize, because finishInitialize
 * runs registerItemProvider, which reads those fields. setVipType can run later and pushes new
 * flags to the product-card providers that are already registered.
 */
package com.dorvino.pelvavik.ui.adapter

import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.pelvavik.library.le_library.model.FilterProductVo

class SearchCommonAdapter @JvmOverloads constructor(onAddShoppingCardListener: SearchResultFragment.OnAddShoppingCardListener?, searchType:Int = 0,isNewSearch:Boolean = false) : MultipleItemRvAdapter<FilterProductVo, BaseViewHolder>(null) {
    var onAddShoppingCardListener: SearchResultFragment.OnAddShoppingCardListener?
    private var isOpenVip: Int? = null
    private var isOpenLe: Int? = null
    var searchType: Int
    var isNewSearch: Boolean

    init {
        this.searchType = searchType
        this.onAddShoppingCardListener = onAddShoppingCardListener
        this.isNewSearch = isNewSearch
        finishInitialize()
    }


    override fun registerItemProvider() {
        val recommendListProvider = RecommendListProvider()
        // isNewSearch sets the staggered mode on each of the three product-card providers,
        // alongside the same search type and listener.
        recommendListProvider.isStaggeredLayout = isNewSearch
        recommendListProvider.setSearchType(searchType)
        // Providers copy the vip flags at registration, unset flags as 0; a later setVipType
        // call passes the new flags on to them.
        recommendListProvider.setVipType(isOpenVip ?: 0,isOpenLe ?: 0)
        recommendListProvider.onAddShoppingCardListener = onAddShoppingCardListener
        mProviderDelegate.registerProvider(recommendListProvider)

        val searchListProvider = SearchListProvider()
        searchListProvider.isStaggeredLayout = isNewSearch
        searchListProvider.setSearchType(searchType)
        searchListProvider.setVipType(isOpenVip ?: 0,isOpenLe ?: 0)
        searchListProvider.onAddShoppingCardListener = onAddShoppingCardListener
        mProviderDelegate.registerProvider(searchListProvider)

        val searchGridProvider =  SearchGridProvider()
        searchGridProvider.isStaggeredLayout = isNewSearch
        searchGridProvider.setVipType(isOpenVip?:0, isOpenLe ?: 0)
        searchGridProvider.setSearchType(searchType)
        searchGridProvider.onAddShoppingCardListener = onAddShoppingCardListener
        mProviderDelegate.registerProvider(searchGridProvider)

        // The three shop providers get no search type, listener or vip flags.
        // SearchShopGridProvider does not extend BaseSearchProvider, so setVipType skips it.
        mProviderDelegate.registerProvider(SearchShopGridProvider())
        mProviderDelegate.registerProvider(SearchShopListProvider())
        mProviderDelegate.registerProvider(SearchShopPopProvider())
    }


    /**
     * Updates the stored flags and the registered providers' flags; rows bound afterwards use
     * them.
     */
    fun setVipType(isOpenVip:Int,isOpenLe : Int){
        this.isOpenVip = isOpenVip
        this.isOpenLe = isOpenLe
        // Walks every registered provider by index. The safe cast passes over any provider that is
        // not a BaseSearchProvider.
        for (i in 0 until mProviderDelegate.itemProviders.size()) {
            (mProviderDelegate.itemProviders.valueAt(i) as? BaseSearchProvider)?.setVipType(isOpenVip, isOpenLe)
        }
    }

    /**
     * A null product, or one with no native_ui_type, falls back to 1001, which is
     * SearchListProvider's view type. For example, a value of 1003 selects SearchShopGridProvider
     * and 1002 selects SearchGridProvider.
     */
    override fun getViewType(productVo: FilterProductVo?): Int {
        return productVo?.native_ui_type?:1001
    }
}
