/*
 * RecyclerView adapter that draws PopStoreModuleVo rows from the row's own native_item_type, which
 * PopDataUtils sets. registerItemProvider registers eight item providers. It keeps the filter
 * provider so that filter clicks can be forwarded to the outside listener and the selected filter
 * and grid mode can be pushed back into it. Web-page events from the web view provider are relayed
 * to a callback that can be set at any time, because each call is null-checked when it happens.
 */
package com.dorvino.pelvavik.ui.activity.popshop;

import android.graphics.Bitmap;

import com.dorvino.pelvavik.comm.view.LeWebView;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopCategoryProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopEmptyLayoutProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopFilterProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopImageProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopProductGridProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopProductListProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopTxtProvider;
import com.dorvino.pelvavik.ui.activity.popshop.adapterModule.PopWebViewProvider;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.model.PopStoreModuleVo;

import java.util.List;

/**
 * 实体店铺组件adapter
 */

public class PopShopHomeAdapter extends MultipleItemRvAdapter<PopStoreModuleVo, LeBaseViewHolder> {

    /**
     * Kept so that setCheckFilter and setProductIsGrid can reach the filter row's provider.
     */
    private PopFilterProvider popFilterProvider;
    private LeWebView.WebViewCallBack webViewCallBack;

    public PopShopHomeAdapter(List<PopStoreModuleVo> data) {
        super(data);
        // In the BaseRecyclerViewAdapterHelper library this triggers registerItemProvider, so all
        // providers exist once the constructor returns.
        finishInitialize();
    }

    /**
     * Whatever view type a row carries is used unchanged.
     */
    @Override
    protected int getViewType(PopStoreModuleVo popStoreModuleVo) {
        return popStoreModuleVo.native_item_type;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new PopImageProvider());
        mProviderDelegate.registerProvider(new PopProductGridProvider());
        mProviderDelegate.registerProvider(new PopProductListProvider());
        popFilterProvider = new PopFilterProvider();
        // The listener field is read on each click, not when registered, so a listener set after
        // construction still receives events.
        popFilterProvider.setOnFilterClickListener(new PopFilterProvider.OnFilterClickListener() {
            @Override
            public void onClick(int viewType, int position) {
                if (listener != null)
                    listener.onClick(viewType, position);
            }

            @Override
            public void onSwitchListOrGird(boolean isGrid) {
                if (listener != null)
                    listener.onSwitchListOrGird(isGrid);
            }
        });
        mProviderDelegate.registerProvider(popFilterProvider);
        mProviderDelegate.registerProvider(new PopTxtProvider());
        mProviderDelegate.registerProvider(new PopCategoryProvider());
        mProviderDelegate.registerProvider(new PopEmptyLayoutProvider());
        // Each web view event is passed on only if a callback has been set; events before that are
        // dropped.
        mProviderDelegate.registerProvider(new PopWebViewProvider(new LeWebView.WebViewCallBack() {
            @Override
            public void updateTitleCallback(String title) {
                if (webViewCallBack != null)
                    webViewCallBack.updateTitleCallback(title);
            }

            @Override
            public void updateIconCallback(Bitmap icon) {
                if (webViewCallBack != null)
                    webViewCallBack.updateIconCallback(icon);
            }

            @Override
            public void pageStartedCallback(String url) {
                if (webViewCallBack != null)
                    webViewCallBack.pageStartedCallback(url);
            }

            @Override
            public void pageFinishedCallback(String url) {
                if (webViewCallBack != null)
                    webViewCallBack.pageFinishedCallback(url);
            }

            @Override
            public void onErrorCallback() {
                if (webViewCallBack != null)
                    webViewCallBack.onErrorCallback();
            }
        }));
    }

    public interface OnFilterClickListener {
        void onClick(int viewType, int index);

        void onSwitchListOrGird(boolean isGrid);
    }

    private OnFilterClickListener listener;

    /**
     * The new filter state is forwarded to the filter provider, which handles redrawing its row.
     */
    public void setCheckFilter(int viewType, int index) {
        if (popFilterProvider != null)
            popFilterProvider.setCheckFilter(viewType, index);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public void setProductIsGrid(boolean isGrid) {
        if (popFilterProvider != null)
            popFilterProvider.setGrid(isGrid);
    }

    /**
     * May be replaced at any time; the next web view event goes to the current value.
     */
    public void setWebViewCallBack(LeWebView.WebViewCallBack webViewCallBack) {
        this.webViewCallBack = webViewCallBack;
    }
}
