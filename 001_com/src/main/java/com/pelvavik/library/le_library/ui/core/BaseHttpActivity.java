/*
 * Abstract activity base that lazily creates one LeHttpHelper per activity and caches it.
 * Subclasses can adjust the helper's RequestOptions by overriding onRequestOptionInit, which
 * receives a fresh RequestOptions.
 */
package com.pelvavik.library.le_library.ui.core;

import android.os.Bundle;

import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.impl.LeHttpActivityRequestTaskImpl;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

public abstract class BaseHttpActivity extends BaseActivity {

    private LeHttpHelper leHttpHelper;
    private LeHttpActivityRequestTaskImpl httpTaskImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public RequestOptions onRequestOptionInit(RequestOptions options) {
        return options;
    }

    public LeHttpHelper getHttpHelper() {
        // Options are rebuilt on every call, but only those from the first call reach the helper,
        // because later calls return the cached instance.
        RequestOptions options = onRequestOptionInit(new RequestOptions());
        if(leHttpHelper == null) {
            leHttpHelper = new LeHttpHelper(this, options);
        }
        return leHttpHelper;
    }
}
