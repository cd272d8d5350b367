package com.dalsaza.libs.core.comm.view.navigation;

import android.content.Intent;

/**
 * What a screen's title bar asks of the screen: go back, open another screen.
 */
public interface NavigationListener {
    void popBack();

    void pushActivity(Class targetClz);

    void pushActivity(Class targetClz, Intent intent);

    void pushActivity(Intent targetIntent);
}
