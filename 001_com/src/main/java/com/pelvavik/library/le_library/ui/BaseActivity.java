package com.pelvavik.library.le_library.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.comm.view.navigation.NavigationController;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.dalsaza.libs.core.frame.interfaces.FragmentInterface;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;

import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * 页面基类：frame_root_layout 作为页面根布局（标题栏 navigation_root_layout + 内容 view_root_layout），
 * onLayoutInflate 给出的布局放进内容区；标题栏 navigationController，状态视图 dialogHUB（盖在内容区上）。
 * The back key first asks onPressBackMenu; a page shown on resume is tracked under
 * getCustomPageTopic (or the class name) unless isBasePagerTrack is false.
 */
public abstract class BaseActivity extends BaseFrameActivity implements FragmentInterface {

    /** 标题栏 */
    public NavigationController navigationController;
    /** 页面状态视图（加载中、空数据、网络异常） */
    public DialogHUB dialogHUB;
    /** 内容区 */
    protected FrameLayout mContentView;

    public FrameLayout getContentView() {
        return mContentView;
    }

    /** 页面布局，0 表示没有 */
    protected int onLayoutInflate() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_root_layout);
        mContentView = findViewById(R.id.view_root_layout);
        int layout = onLayoutInflate();
        if (layout != 0) {
            LayoutInflater.from(this).inflate(layout, mContentView, true);
        }
        navigationController = new NavigationController(findViewById(R.id.navigation_root_layout), this);
        dialogHUB = getDialogHUB();
        dialogHUB.setProgressUiBuilder(FrameUiHelper.getInstance().getProgressDialogUiBuilder(this));
        dialogHUB.setMessageViewUiBuilder(FrameUiHelper.getInstance().getMessageUiBuilder(R.drawable.public_empty01));
        dialogHUB.setNetErrorUiBuilder(FrameUiHelper.getInstance().getNetErrorUiBuilder(this));
    }

    /** 状态视图盖在内容区上，标题栏保持可见 */
    @Override
    public DialogHUB initDialogHub() {
        DialogHUB hub = new DialogHUB();
        hub.bindDialog(this, mContentView != null ? mContentView : findViewById(android.R.id.content));
        return hub;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBasePagerTrack()) {
            String topic = getCustomPageTopic();
            AppTrackHelper.INSTANCE.onAppPageViewEvent(this, topic != null ? topic : getClass().getSimpleName());
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (!onPressBackMenu()) {
            super.onBackPressedSupport();
        }
    }

    /** 按下返回键；true 表示已处理 */
    protected boolean onPressBackMenu() {
        return false;
    }

    /** 页面统计名，null 时用类名 */
    public String getCustomPageTopic() {
        return null;
    }

    /** 是否由基类统计页面浏览 */
    public boolean isBasePagerTrack() {
        return true;
    }

    /** 是否允许侧滑返回（由页面声明；本构建没有侧滑返回组件） */
    public boolean enableSlider() {
        return true;
    }

    /** 网络异常视图的图片，0 为默认 */
    protected int onSetErrorViewImageRes() {
        return 0;
    }

    /** 内嵌网页的页面关闭网页 / 重新加载（网页页面覆盖） */
    public void finishWebView() {
    }

    public void reloadUrl() {
    }

    /** 在状态栏下绘制（onCreate 之前调用） */
    public void setFitStatusBar(boolean fit) {
        setFitSystemBar(fit);
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** 启动 Intent 里的字符串参数 */
    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /** 标题栏高度（px），隐藏时为 0 */
    public int getNavigationHeight() {
        return heightOf(navigationController);
    }

    static int heightOf(NavigationController navigation) {
        if (navigation == null || navigation.mNavigationRootView.getVisibility() == View.GONE) return 0;
        View bar = navigation.mNavigationRootView;
        if (bar.getHeight() > 0) return bar.getHeight();
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }

    // ---- fragments ----

    public Fragment replaceFragment(@IdRes int container, @NonNull Fragment fragment) {
        return replaceFragment(getSupportFragmentManager(), container, fragment, null, false);
    }

    /**
     * Shows fragment in container in place of the others there, with no back-stack entry (the main tabs).
     * keep: the others are detached, not removed, so they stay with the screen (their pending answers
     * still find it) and come back as they were when shown again.
     */
    public Fragment replaceFragment(@IdRes int container, @NonNull Fragment fragment, boolean keep) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown != fragment && shown.getId() == container) ft = keep ? ft.detach(shown) : ft.remove(shown);
        }
        if (fragment.isDetached()) ft.attach(fragment);
        else if (!fragment.isAdded()) ft.add(container, fragment);
        ft.commitNowAllowingStateLoss();
        return fragment;
    }

    public Fragment replaceFragment(@IdRes int container, @NonNull Fragment fragment, String tag, boolean isAddToBackStack) {
        return replaceFragment(getSupportFragmentManager(), container, fragment, tag, isAddToBackStack);
    }

    @Override
    public Fragment replaceFragment(FragmentManager fragmentManager, @IdRes int container, @NonNull Fragment fragment, String tag, boolean isAddToBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction().replace(container, fragment, tag);
        if (isAddToBackStack) ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public List<Fragment> getFragments() {
        return getSupportFragmentManager().getFragments();
    }
}
