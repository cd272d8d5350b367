/*
 * Multi-type adapter for the seckill screen. It maps each item's nativeModuleType to one of three
 * registered providers. It forwards activity pause and resume to the providers that handle them,
 * and exposes the category provider's current child list.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import com.dorvino.pelvavik.comm.view.recyclerview.ChildFixRecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife
import com.pelvavik.library.le_library.kotlin.SecKillCollectionVo

class SecKillAdapter : MultipleItemRvAdapter<SecKillCollectionVo, BaseViewHolder> {

    constructor() : super(null) {
        // finishInitialize runs registerItemProvider, so the providers exist before any item is
        // bound.
        finishInitialize()
    }

    // 父容器 FixRecyclerView中 处于Fling状态子View
    fun getCurrentChildRecyclerView() : ChildFixRecyclerView? {
        // Providers are stored by view type. If key 2 holds nothing or a different provider, this
        // returns null.
        val positionProvider: SecKillCategoryProvider? = mProviderDelegate.itemProviders[2] as? SecKillCategoryProvider
        return positionProvider?.currentChildRecyclerView
    }

    fun onActivityOnPause() {
        val size = mProviderDelegate.itemProviders.size()
        for (i in 0 until size) {
            val key = mProviderDelegate.itemProviders.keyAt(i)
            (mProviderDelegate.itemProviders[key] as? IGroupAdapterActivityLife)?.onActivityOnPause()
        }
    }

    fun onActivityOnResume() {
        val size = mProviderDelegate.itemProviders.size()
        for (i in 0 until size) {
            val key = mProviderDelegate.itemProviders.keyAt(i)
            (mProviderDelegate.itemProviders[key] as? IGroupAdapterActivityLife)?.onActivityOnResume()
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SecKillChoiceProvider())
        val positionProvider = SecKillCategoryProvider()
        // The same instance is subscribed on the bus and registered, so bus events reach the
        // provider that binds rows.
        BusManager.getDefault().register("CHANGE_HOME_CATEGORY_BG", positionProvider)
        mProviderDelegate.registerProvider(positionProvider)

        mProviderDelegate.registerProvider(SecKillBannerProvider())

    }

    override fun getViewType(t: SecKillCollectionVo?): Int {
        // A null item or a null nativeModuleType maps to type 0.
        return t?.nativeModuleType ?: 0
    }

}
