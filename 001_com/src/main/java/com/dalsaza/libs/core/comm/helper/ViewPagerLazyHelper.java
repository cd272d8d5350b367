package com.dalsaza.libs.core.comm.helper;

import androidx.fragment.app.Fragment;

/**
 * Defers a pager fragment's loading until the fragment is shown: lazyCreate on the first time it is
 * visible after onCreate, lazyResume each later time it becomes visible.
 */
public class ViewPagerLazyHelper {

    public interface ViewPagerFragmentLazyLife {
        void lazyCreate();

        void lazyResume();
    }

    private ViewPagerFragmentLazyLife life;
    private boolean created;
    private boolean visible;

    public void onCreate(Fragment fragment, ViewPagerFragmentLazyLife life) {
        this.life = life;
        this.created = false;
        @SuppressWarnings("deprecation") boolean hint = fragment.getUserVisibleHint();
        visible = hint;
        if (visible) dispatch();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean becameVisible = isVisibleToUser && !visible;
        visible = isVisibleToUser;
        if (becameVisible) dispatch();
    }

    private void dispatch() {
        if (life == null) return;
        if (!created) {
            created = true;
            life.lazyCreate();
        } else {
            life.lazyResume();
        }
    }
}
