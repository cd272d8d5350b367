/*
 * Defers a subclass's setup until the fragment is first shown to the user, based on the
 * user-visible hint. onCreateView inflates the layout once and reuses it afterwards. onViewCreated
 * handles a fragment that is already visible when its view appears, and setUserVisibleHint handles
 * later changes. Between them, onLazyCreate runs once, and each show and hide is reported to
 * onFragmentVisibleChange.
 */
package com.pelvavik.library.le_library.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

//懒加载Fragment
public abstract class BaseSimpleFragment extends Fragment {

    protected View rootView;

    /**
     * Set once setUserVisibleHint runs while a view exists; after that, onViewCreated no longer
     * triggers setup.
     */
    private boolean hasCreateView = false;

    private boolean isFragmentVisible = false;

    /**
     * Makes onLazyCreate run at most once per instance; initVariable does not reset this flag.
     */
    private boolean isFirstVisible = false;

    private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }

    protected abstract int onLayoutInflate();

    protected abstract void onLazyCreate(View view);

    public View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * 懒加载onCreate
     */
    private void onFirstVisibleCreate() {
        if (!isFirstVisible) {
            isFirstVisible = true;

            onLazyCreate(rootView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initVariable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the same view object when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(onLayoutInflate(), container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!hasCreateView && getUserVisibleHint()) {
            onFirstVisibleCreate();

            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view exists there is nothing to set up; onViewCreated covers that case
        // through getUserVisibleHint.
        if (rootView == null) {
            return;
        }

        hasCreateView = true;
        if (isVisibleToUser) {
            onFirstVisibleCreate();

            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        // A hide is reported only after a show. For example, a page hidden before ever being
        // visible gets no onFragmentVisibleChange(false) call.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    protected void onFragmentVisibleChange(boolean visible) {

    }

}
