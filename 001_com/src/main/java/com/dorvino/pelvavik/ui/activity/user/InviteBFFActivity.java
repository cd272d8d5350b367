/*
 * Activity subclass whose layout hook returns 0, naming no layout resource.
 */
package com.dorvino.pelvavik.ui.activity.user;

import com.pelvavik.library.le_library.ui.BaseActivity;

public class InviteBFFActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return 0;
    }
}
