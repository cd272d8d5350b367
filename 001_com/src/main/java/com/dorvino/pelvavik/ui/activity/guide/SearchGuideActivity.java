/*
 * Hosts the guider search screen by placing a SearchGuideFragment in contentFrame; it reuses a
 * fragment the fragment manager already holds and adds it only when it is not attached.
 */
package com.dorvino.pelvavik.ui.activity.guide;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.ActivityUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 添加乐友顾问
 * if change modify @{@link SearchGuideFragment}
 */
public class SearchGuideActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchGuideFragment fragment = (SearchGuideFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = SearchGuideFragment.newInstance();
        }
        // The fragment receives the activity's navigationController before it is added, whether it
        // is new or reused.
        fragment.setNavigationController(navigationController);

        if (!fragment.isAdded()) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment,
                    R.id.contentFrame);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //有意不调用super的方法
    }

    /**
     * Not calling super keeps the activity from writing its state, including fragment state, into
     * the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //有意不调用super的方法
    }
}
