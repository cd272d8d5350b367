/*
 * Turns ViewPager visibility hints into onFragmentFirstVisible and onFragmentVisibleChange
 * callbacks for subclasses. Hints that arrive before the view exists are ignored, and
 * onViewCreated then reports the current visibility once the view is ready. onDestroy resets all
 * state, so the first-visible callback can fire again after the fragment is recreated.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvavik.library.le_library.ui.BaseFragment;

/**
 * description：ViewPager Fragment 懒加载
 */
public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * Non-null means a view exists; it is not cleared in onDestroyView, so a recreated view skips
     * the onViewCreated callbacks until onDestroy.
     */
    private View rootView; //缓存Fragment view
    private boolean isFragmentVisible;
    private boolean isFirstVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated, hints only reach super, and onViewCreated catches up later.
        if (rootView == null) {
            return;
        }
        //首次显示时回调
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        //显示和隐藏时回调
        if (isVisibleToUser) {
            // The visible callback fires on every true hint, even when the fragment is already
            // visible.
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // The hidden callback fires only on a change from visible, so repeated false hints are
        // ignored.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first view of this lifecycle covers a page that is already visible, such as the
        // ViewPager's first page.
        if (rootView == null) {
            rootView = view;
            //如果ViewPager滑动到首页时，默认可见首页，即走到这，相当于走到了onVisible
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
    }

    /**
     * 首次可见
     */
    protected abstract void onFragmentFirstVisible();

    /**
     * 可见和不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 是否可见
     */
    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }
}
