// Stand-in for Fragmentation (fragmentationx 1.0.x, me.yokeyword.fragmentation): the activity-side delegate that
// loads root fragments, shows/hides them, starts fragments on a back stack (standard / single-top / single-task),
// pops them and routes the back key to the top fragment first.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportActivityDelegate {
    static final int SINGLETOP = 1, SINGLETASK = 2;
    private final ISupportActivity support;
    private final FragmentActivity activity;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) throw new IllegalArgumentException("ISupportActivity must be a FragmentActivity");
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /** Puts {@code to} in the container in place of what it held (a root is not on the back stack unless asked). */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) to, tag);
        if (addToBackStack) ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        loadRoot(fm(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = fm().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows {@code show}; hides {@code hide}, or when it is null every other fragment of the same container. */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        Fragment s = (Fragment) show;
        FragmentTransaction ft = fm().beginTransaction().show(s);
        if (hide != null) {
            if (hide != show) ft.hide((Fragment) hide);
        } else {
            for (Fragment f : fm().getFragments()) if (f != s && f.getId() == s.getId() && !f.isHidden()) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        Fragment f = fm().findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(f)) return (T) f;
        for (Fragment each : fm().getFragments()) if (fragmentClass.isInstance(each)) return (T) each;
        return null;
    }

    public ISupportFragment getTopFragment() {
        return top(fm());
    }

    private static ISupportFragment top(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) return (ISupportFragment) f;
        }
        return null;
    }

    public void start(ISupportFragment to, int launchMode) {
        FragmentManager fm = fm();
        fm.executePendingTransactions();
        Fragment top = (Fragment) top(fm);
        String tag = to.getClass().getName();
        if (launchMode == SINGLETOP || launchMode == SINGLETASK) {
            Fragment existing = fm.findFragmentByTag(tag);
            if (existing instanceof ISupportFragment && (launchMode == SINGLETASK || existing == top)) {
                if (existing != top) fm.popBackStackImmediate(tag, 0);
                Bundle args = to.getSupportDelegate().takeNewBundle();
                ((ISupportFragment) existing).onNewBundle(args != null ? args : ((Fragment) to).getArguments());
                return;
            }
        }
        int containerId = top != null ? top.getId() : android.R.id.content;
        FragmentTransaction ft = fm.beginTransaction();
        if (top != null) ft.hide(top);
        ft.add(containerId, (Fragment) to, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Pops the top fragment; a result it set goes to the fragment now on top. */
    public void pop() {
        FragmentManager fm = fm();
        fm.executePendingTransactions();
        ISupportFragment popped = top(fm);
        fm.popBackStackImmediate();
        ISupportFragment now = top(fm);
        if (popped != null && now != null && popped != now) {
            SupportFragmentDelegate d = popped.getSupportDelegate();
            if (d.hasResult) now.onFragmentResult(0, d.resultCode, d.resultData);
        }
    }

    /** The back key: the top fragment (its own top child first) may consume it, else ISupportActivity.onBackPressedSupport. */
    public void onBackPressed() {
        ISupportFragment top = top(fm());
        if (top != null && dispatchBack((Fragment) top)) return;
        support.onBackPressedSupport();
    }

    private static boolean dispatchBack(Fragment f) {
        ISupportFragment child = f.isAdded() ? top(f.getChildFragmentManager()) : null;
        if (child != null && dispatchBack((Fragment) child)) return true;
        return ((ISupportFragment) f).onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (fm().getBackStackEntryCount() > 0) pop();
        else ActivityCompat.finishAfterTransition(activity);
    }
}
