/*
 * Age category screen that reuses the parent category fragment's lazy setup unchanged.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.category;

import android.view.View;

public class AgeCategoryFragment extends CateGoryFragment {


    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
    }
}
