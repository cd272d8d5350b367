package com.pelvavik.library.le_library.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.comm.view.navigation.NavigationController;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;

import library.liuyh.com.lelibrary.R;

/**
 * Fragment 基类：与 BaseActivity 相同的根布局（标题栏 + 内容区），onLayoutInflate 的布局放进内容区，
 * 标题栏 navigationController（可由页面换成页面自己的，setNavigationController），状态视图盖在内容区上。
 * Each time the fragment becomes visible it is tracked under getCustomPageTopic, when it gives one.
 */
public class BaseFragment extends BaseFrameFragment {

    /** 标题栏 */
    public NavigationController navigationController;
    /** 内容区 */
    protected FrameLayout mContentView;
    private boolean hideNavigation;

    @Override
    protected int onLayoutInflate() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frame_root_layout, container, false);
            mContentView = rootView.findViewById(R.id.view_root_layout);
            int layout = onLayoutInflate();
            if (layout != 0) inflater.inflate(layout, mContentView, true);
            if (navigationController == null) {
                navigationController = new NavigationController(rootView.findViewById(R.id.navigation_root_layout), this);
            }
            if (hideNavigation) rootView.findViewById(R.id.navigation_root_layout).setVisibility(View.GONE);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DialogHUB hub = getDialogHUB();
        hub.setProgressUiBuilder(FrameUiHelper.getInstance().getProgressDialogUiBuilder(getActivity()));
        hub.setMessageViewUiBuilder(FrameUiHelper.getInstance().getMessageUiBuilder(R.drawable.public_empty01));
        int errorImage = this instanceof FrameUiHelper.IUiErrorHandler ? onSetErrorViewImageRes() : 0;
        hub.setNetErrorUiBuilder(FrameUiHelper.getInstance().getMessageUiBuilder(errorImage != 0 ? errorImage : R.drawable.error_default));
        super.onViewCreated(view, savedInstanceState);
    }

    /** 状态视图盖在内容区上 */
    @Override
    public DialogHUB initDialogHub() {
        DialogHUB hub = new DialogHUB();
        hub.bindDialog(getActivity(), mContentView != null ? mContentView : rootView);
        return hub;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        String topic = getCustomPageTopic();
        if (topic != null) AppTrackHelper.INSTANCE.onAppPageViewEvent(getContext(), topic);
    }

    /** 不显示本 fragment 的标题栏（在显示前调用） */
    public void setHideNavigationController(boolean hide) {
        hideNavigation = hide;
        if (rootView != null) rootView.findViewById(R.id.navigation_root_layout).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** 换用页面的标题栏：本 fragment 自己的标题栏不再显示 */
    @Override
    public void setNavigationController(NavigationController navigationController) {
        this.navigationController = navigationController;
        super.setNavigationController(navigationController);
        setHideNavigationController(true);
    }

    @Override
    public NavigationController getNavigationController() {
        return navigationController;
    }

    /** 本 fragment 标题栏的高度（px），隐藏时为 0 */
    public int getNavigationHeight() {
        return BaseActivity.heightOf(navigationController);
    }

    /** 页面统计名，null 时不统计 */
    public String getCustomPageTopic() {
        return null;
    }

    /** 网络异常视图的图片，0 为默认 */
    protected int onSetErrorViewImageRes() {
        return 0;
    }

    /** 网页 fragment 覆盖：关闭网页 / 重新加载 */
    public void finishWebView() {
    }

    public void reloadUrl() {
    }
}
