// Stand-in for Fragmentation (fragmentationx 1.0.x, me.yokeyword.fragmentation): the base activity that hosts
// ISupportFragments (root loading, show/hide, start with launch modes, pop, back-key routing).
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    protected final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    /** Puts {@code toFragment} in place of the fragment on top, in that fragment's container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        getSupportFragmentManager().executePendingTransactions();
        androidx.fragment.app.Fragment top = (androidx.fragment.app.Fragment) mDelegate.getTopFragment();
        SupportActivityDelegate.loadRoot(getSupportFragmentManager(), top != null ? top.getId() : android.R.id.content, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        mDelegate.showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment, 0);
    }

    /** @param launchMode 0 standard, 1 single top, 2 single task */
    public void start(ISupportFragment toFragment, int launchMode) {
        mDelegate.start(toFragment, launchMode);
    }

    public void pop() {
        mDelegate.pop();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return mDelegate.findFragment(fragmentClass);
    }
}
