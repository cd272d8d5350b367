package com.dorvino.pelvavik.ui.fragment.order;

import com.pelvavik.library.le_library.ui.BaseFragment;

/**
 * Base of the coupon list tabs (unused/used/expired): isVisible follows whether the tab is shown,
 * lazyLoad says whether a page may be requested now, refresh reloads page 1.
 */
public abstract class CouponsFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisible = true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisible = false;
    }

    protected abstract boolean lazyLoad();

    public abstract void refresh();
}
