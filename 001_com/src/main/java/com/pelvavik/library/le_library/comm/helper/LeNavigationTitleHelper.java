/*
 * Keeps one shared map from an object's runtime class name to a display title, and builds a
 * readable label for objects that have no registered title.
 */
package com.pelvavik.library.le_library.comm.helper;

import android.text.TextUtils;

import com.dalsaza.libs.core.comm.view.navigation.NavigationController;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.HashMap;

public enum LeNavigationTitleHelper {
    INSTANCE;
    
    /**
     * Keyed by class name, so every instance of a class shares one title and a later putTitle for
     * that class replaces it.
     */
    private HashMap<String, String> mTitleMap = new HashMap<>();
    
    public String getTitle(Object clazz) {
        return mTitleMap.get(clazz.getClass().getName());
    }
    
    public String getTitleIsNone(Object clazz) {
        String title = getTitle(clazz);
        // A registered title wins; the navigation controller is consulted only when the stored
        // title is null or empty.
        if(TextUtils.isEmpty(title)) {
            if(clazz instanceof BaseActivity) {
                title = ((BaseActivity) clazz).navigationController.getTitle();
            } else if(clazz instanceof BaseFragment) {
                NavigationController navigationController = ((BaseFragment) clazz).getNavigationController();
                if(navigationController != null)
                    title = navigationController.getTitle();
            }
            if(TextUtils.isEmpty(title))
                return clazz.getClass().getName();
            // Example: a controller title "Home" on class a.b.Main gives "Home(a.b.Main)", while
            // no title anywhere gives just "a.b.Main".
            return title + '(' + clazz.getClass().getName() + ')';
        }
        return title;
    }
    
    public void putTitle(Object clazz, String title) {
        mTitleMap.put(clazz.getClass().getName(), title);
    }
}
