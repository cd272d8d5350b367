// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): the registry of a MultipleItemRvAdapter's
// providers, keyed by their view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (mItemProviders.get(provider.viewType()) != null) {
            throw new IllegalStateException("view type " + provider.viewType() + " already has a provider");
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
