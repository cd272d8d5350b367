// Stand-in for Fragmentation (fragmentationx 1.0.x, me.yokeyword.fragmentation): the per-fragment delegate that the
// fragment forwards its lifecycle to; it works out when the fragment becomes visible to the user (first time:
// onLazyInitView, then onSupportVisible/onSupportInvisible) and loads child root fragments.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private boolean supportVisible, lazyInitDone;
    private Bundle savedState, newBundle;
    Bundle resultData;
    int resultCode;
    boolean hasResult;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) throw new IllegalArgumentException("ISupportFragment must be a Fragment");
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) savedState = savedInstanceState;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0 && activity != null) return AnimationUtils.loadAnimation(activity, nextAnim);
        Animation none = new AlphaAnimation(1f, 1f);
        none.setDuration(0);
        return none;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        if (!supportVisible && isFragmentVisible()) dispatchVisible(true);
    }

    public void onPause() {
        if (supportVisible) dispatchVisible(false);
    }

    public void onHiddenChanged(boolean hidden) {
        if (!fragment.isResumed()) return;
        if (hidden && supportVisible) dispatchVisible(false);
        else if (!hidden && !supportVisible && isFragmentVisible()) dispatchVisible(true);
    }

    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!fragment.isResumed()) return;
        if (isVisibleToUser && !supportVisible && isFragmentVisible()) dispatchVisible(true);
        else if (!isVisibleToUser && supportVisible) dispatchVisible(false);
    }

    public void onDestroyView() {
        lazyInitDone = false;
        supportVisible = false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) fragmentAnimator = support.onCreateFragmentAnimator();
        if (fragmentAnimator == null) fragmentAnimator = new FragmentAnimator();
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** @deprecated use {@link #post(Runnable)} */
    @Deprecated
    public void enqueueAction(Runnable runnable) {
        post(runnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Kept for the fragment below; SupportActivityDelegate.pop hands it over through onFragmentResult. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
        hasResult = true;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    Bundle takeNewBundle() {
        Bundle b = newBundle;
        newBundle = null;
        return b;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportActivityDelegate.loadRoot(fragment.getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    private boolean isFragmentVisible() {
        @SuppressWarnings("deprecation") boolean hint = fragment.getUserVisibleHint();
        if (fragment.isHidden() || !hint) return false;
        Fragment parent = fragment.getParentFragment();
        return !(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible();
    }

    private void dispatchVisible(boolean visible) {
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                support.onLazyInitView(savedState);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        if (!fragment.isAdded()) return;
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (!(child instanceof ISupportFragment) || !child.isResumed()) continue;
            SupportFragmentDelegate d = ((ISupportFragment) child).getSupportDelegate();
            if (!visible && d.supportVisible) d.dispatchVisible(false);
            else if (visible && !d.supportVisible && d.isFragmentVisible()) d.dispatchVisible(true);
        }
    }
}
