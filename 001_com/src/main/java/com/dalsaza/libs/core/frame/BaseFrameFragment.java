package com.dalsaza.libs.core.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.comm.view.navigation.NavigationController;
import com.dalsaza.libs.core.comm.view.navigation.NavigationListener;
import com.dalsaza.libs.core.frame.core.IDialogHUB;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: the layout of onLayoutInflate (kept across view re-creation) in a
 * root that also holds the state views (getDialogHUB); onLazyCreate once the view first exists,
 * onLazyOnResume on every resume; the title bar it may share with its screen
 * (setNavigationController); back/open-screen calls go through the host activity.
 */
public abstract class BaseFrameFragment extends SupportFragment implements IDialogHUB, NavigationListener {
    protected View rootView;
    private DialogHUB mFragmentDialogHUB;
    private NavigationController mNavigationController;
    private String mTitle;
    private boolean mLazyCreated;

    protected abstract int onLayoutInflate();

    /** The view is ready (called once per creation of the fragment; a view re-created on re-attach is the kept one). */
    protected void onLazyCreate(View view) {
    }

    /** The fragment is shown again (each resume, and when its tab is selected). */
    public void onLazyOnResume(Context context) {
    }

    /** True when the fragment handled the back key. */
    public boolean onPressBackMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            int layout = onLayoutInflate();
            if (layout != 0) inflater.inflate(layout, root, true);
            rootView = root;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mLazyCreated) {
            mLazyCreated = true;
            onLazyCreate(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) onLazyOnResume(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLazyCreated = false;
        BusManager.getDefault().onActivityDestroy(this);
    }

    /** A view of the fragment's layout (null before the view exists). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public DialogHUB getDialogHUB() {
        if (mFragmentDialogHUB == null) mFragmentDialogHUB = initDialogHub();
        return mFragmentDialogHUB;
    }

    @Override
    public DialogHUB initDialogHub() {
        DialogHUB hub = new DialogHUB();
        hub.bindDialog(getActivity(), rootView);
        return hub;
    }

    public void setNavigationController(NavigationController navigationController) {
        this.mNavigationController = navigationController;
        if (navigationController != null && mTitle != null) navigationController.setTitle(mTitle);
    }

    public NavigationController getNavigationController() {
        return mNavigationController;
    }

    /** The fragment's title (shown on the shared title bar, if any). */
    public void setTitle(String title) {
        this.mTitle = title;
        if (mNavigationController != null) mNavigationController.setTitle(title);
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void popBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (rootView != null) DeviceUtil.hidKeyBoard(activity, rootView, true);
        activity.finish();
    }

    @Override
    public void pushActivity(Class targetClz) {
        if (getActivity() != null) NavigationUtil.navigationTo(getActivity(), targetClz);
    }

    @Override
    public void pushActivity(Class targetClz, Intent intent) {
        if (getActivity() != null) NavigationUtil.navigationTo(getActivity(), targetClz, intent);
    }

    @Override
    public void pushActivity(Intent targetIntent) {
        if (getActivity() != null) NavigationUtil.navigationTo(getActivity(), targetIntent);
    }
}
