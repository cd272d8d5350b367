package com.dorvino.pelvavik.ui.activity.homepage;

import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * Screen that only inflates its layout and hides the shared navigation bar.
 */
public class LeGroupActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.hideNavigation(true);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_le_group_layout;
    }
}
