/*
 * Contract for hosts that put a fragment into a container view under a tag, optionally on the back
 * stack, find it again by that tag, and list current fragments.
 */
package com.dalsaza.libs.core.frame.interfaces;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public interface FragmentInterface {

    Fragment replaceFragment(FragmentManager fragmentManager, @IdRes int container, @NonNull Fragment fragment, String tag, boolean isAddToBackStack);

    Fragment findFragmentByTag(FragmentManager fragmentManager, String tag);

    List<Fragment> getFragments();

}
