/*
 * Gives subclass activities a lazily built LeHttpHelper, created from getActivity() on the first
 * getHttpHelper() call and reused afterwards.
 */
package com.pelvavik.library.le_library.ui;

import com.pelvavik.library.le_library.comm.network.LeHttpHelper;

/**
 * Activity实现网络请求接口
 */
@SuppressWarnings("unused")
public abstract class BaseHttpActivity extends BaseActivity {

    private LeHttpHelper mHttpHelper;

    public LeHttpHelper getHttpHelper() {
        if (mHttpHelper == null) {
            mHttpHelper = new LeHttpHelper(getActivity());
        }
        return mHttpHelper;
    }


}
