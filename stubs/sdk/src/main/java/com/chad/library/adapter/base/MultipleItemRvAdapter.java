// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): an adapter whose rows are drawn by providers
// (BaseItemProvider), one per view type; getViewType(item) picks the provider, registerItemProvider registers them
// (finishInitialize runs it), and a row click with no adapter OnItemClickListener goes to the provider's onClick.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    /** Registers the providers; call once from the subclass constructor. */
    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) throw new IllegalStateException("no provider registered for view type " + viewType);
        provider.mContext = mContext;
        provider.mData = mData;
        return provider;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @Override
    protected void convert(V helper, T item) {
        provider(helper.getItemViewType()).convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    @Override
    protected void onItemClickWithoutListener(V holder, int position) {
        provider(holder.getItemViewType()).onClick(holder, getItem(position), position);
    }
}
