package com.dorvino.pelvavik.ui.activity.homepage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * The community's home: its layout holds LeGroupFragment (the find and following feeds); the shared
 * navigation bar is hidden.
 */
public class LeGroupActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.hideNavigation(true);
    }

    /** The community's home in the layout gets the link's extras as its arguments (need_back, uid). */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment.getArguments() == null) {
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_le_group_layout;
    }
}
