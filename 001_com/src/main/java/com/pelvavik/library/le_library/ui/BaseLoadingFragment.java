/*
 * Base fragment that wraps a subclass layout inside a shared root layout, hides that layout's
 * navigation bar, and prepares a dialog helper for progress, empty and network-error views. The
 * lifecycle sets the order: onCreateView inflates the views and resets the helper, then
 * onViewCreated configures the helper and calls onLazyCreate. Each onResume passes the host
 * activity to onLazyOnResume. Navigation calls go to the host activity, which must be a
 * BaseFrameActivity for pushActivity to work.
 */
package com.pelvavik.library.le_library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.comm.view.navigation.NavigationListener;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.dalsaza.libs.core.frame.BaseFrameSupportFragment;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;

import library.liuyh.com.lelibrary.R;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BaseLoadingFragment extends BaseFrameSupportFragment implements NavigationListener {

    protected View rootView;

    /**
     * Container inside rootView that holds the subclass layout; findViewById searches only here.
     */
    protected FrameLayout mContentView;
    private boolean isFragmentCreate = false;
    private String title;
    /**
     * 对话框HUB工具类
     */
    private DialogHUB fragmentDialogHUB;

    public View findViewById(int resId) {
        // Throws a NullPointerException if called before onCreateView has set mContentView.
        return mContentView.findViewById(resId);
    }

    /**
     * The hub is bound to rootView, so it must first be called after onCreateView. The first call
     * after each onCreateView fixes the activity and view it binds to.
     */
    public DialogHUB getDialogHUB() {
        if (fragmentDialogHUB == null) {
            fragmentDialogHUB = new DialogHUB();
            fragmentDialogHUB.bindDialog(getActivity(), rootView);
        }

        return fragmentDialogHUB;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returning 0 leaves the content container empty.
     */
    protected abstract int onLayoutInflate();

    protected abstract void onLazyCreate(View view);

    /**
     * 界面初始化,对应 onResume
     */
    public abstract void onLazyOnResume(Context context);

    /**
     * 按下返回键，
     *
     * @return false 系统处理返回
     */
    public boolean onPressBackMenu() {
        return false;
    }

    public boolean isFragmentCreate() {
        return isFragmentCreate;
    }

    @Override
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        super.loadRootFragment(containerId, toFragment);
    }

    @Override
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBack, boolean allowAnim) {
        super.loadRootFragment(containerId, toFragment, addToBack, allowAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without being attached; the Fragment framework attaches the returned view to
        // the container.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_root_layout, container, false);
        // Dropping the old hub forces getDialogHUB to bind to this new rootView instead of an
        // earlier one.
        fragmentDialogHUB = null;
        mContentView = rootView.findViewById(R.id.view_root_layout);
        // Removes any children the root layout declares for this container before the subclass
        // view is added.
        mContentView.removeAllViews();

        int layoutId = onLayoutInflate();
        // The subclass view is sized to fill the container in both directions.
        if (layoutId != 0) {
            View contentView = View.inflate(getActivity(), layoutId, null);
            mContentView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        //隐藏导航栏
        ViewUtil.setViewVisibility(View.GONE, rootView.findViewById(R.id.navigation_root_layout));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the bus manager that this fragment is being destroyed, after the base class's own
        // teardown has run.
        BusManager.getDefault().onActivityDestroy(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        // getActivity can be null when the fragment is detached; in that case onLazyOnResume is
        // skipped for this resume.
        if (activity != null) {
            onLazyOnResume(activity);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置加载进度
        getDialogHUB().setProgressUiBuilder(FrameUiHelper.getInstance().getProgressDialogUiBuilder(getActivity()));

        //设置空视图
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(@NonNull LayoutInflater inflater) {
                return inflater.inflate(R.layout.activity_empty_view_layout, null);
            }

            // Draws the empty view with a fixed icon and the message text passed in.
            @Override
            public void onViewDraw(@NonNull View view, String strText) {
                ImageView icon = view.findViewById(R.id.imageview_icon);
                TextView msg = view.findViewById(R.id.textview_message);

                int src = R.drawable.public_empty01;
                if (src != 0) {
                    icon.setBackgroundResource(src);
                }

                msg.setText(strText);
            }
        });

        //设置网络异常
        getDialogHUB().setNetErrorUiBuilder(FrameUiHelper.getInstance().getNetErrorUiBuilder(getActivity()));

        // onLazyCreate runs only after the three builders are set, so subclass setup can show
        // progress, empty or network-error views straight away.
        onLazyCreate(view);
    }

    @Override
    public void popBack() {
        // Returns quietly when detached, since there is no activity to finish.
        if (getActivity() == null) {
            return;
        }

        // The keyboard is hidden first, while mContentView is still attached to a window.
        DeviceUtil.hidKeyBoard(getActivity(), mContentView, true);
        getActivity().finish();
    }

    @Override
    public void pushActivity(Class targetClz) {
        // The cast requires the host activity to be a BaseFrameActivity; any other host throws a
        // ClassCastException.
        if (getActivity() == null) {
            return;
        }

        ((BaseFrameActivity) getActivity()).pushActivity(targetClz);
    }

    @Override
    public void pushActivity(Class targetClz, Intent intent) {
        if (getActivity() == null) {
            return;
        }

        ((BaseFrameActivity) getActivity()).pushActivity(targetClz, intent);
    }

    @Override
    public void pushActivity(Intent targetIntent) {
        if (getActivity() == null) {
            return;
        }

        ((BaseFrameActivity) getActivity()).pushActivity(targetIntent);
    }

    /**
     * Only this setter changes the flag; nothing in this class sets it during the lifecycle.
     */
    public void setFragmentCreate(boolean fragmentCreate) {
        isFragmentCreate = fragmentCreate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
