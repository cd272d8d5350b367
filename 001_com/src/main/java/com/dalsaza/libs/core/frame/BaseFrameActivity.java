package com.dalsaza.libs.core.frame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.comm.view.navigation.NavigationListener;
import com.dalsaza.libs.core.frame.core.IDialogHUB;
import com.dalsaza.libs.core.frame.interfaces.ActivityStatusListener;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: the state views (getDialogHUB), opening screens (pushActivity,
 * pushNextIntent for the screen a login was opened for), drawing under a transparent status bar
 * (setFitSystemBar before onCreate), a main-thread handler, and dropping the screen's bus
 * registrations when it is destroyed.
 */
public class BaseFrameActivity extends SupportActivity implements IDialogHUB, NavigationListener, ActivityStatusListener {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected DialogHUB mDialogHUB;
    private boolean mFitSystemBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mFitSystemBar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainHandler.removeCallbacksAndMessages(null);
        BusManager.getDefault().onActivityDestroy(this);
    }

    /** Call before onCreate: the screen draws under a transparent status bar. */
    public void setFitSystemBar(boolean fitSystemBar) {
        this.mFitSystemBar = fitSystemBar;
    }

    public boolean isFitSystemBar() {
        return mFitSystemBar;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public int getStateBarHeight() {
        return DeviceUtil.getStateBarHeight(this);
    }

    /** The state views, bound to the screen's content on first use. */
    @Override
    public DialogHUB getDialogHUB() {
        if (mDialogHUB == null) mDialogHUB = initDialogHub();
        return mDialogHUB;
    }

    /** Makes the screen's DialogHUB; subclasses bind it to their own root view. */
    @Override
    public DialogHUB initDialogHub() {
        DialogHUB hub = new DialogHUB();
        hub.bindDialog(this, findViewById(android.R.id.content));
        return hub;
    }

    @Override
    public boolean isActivityFinish() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onActivityError(String msg) {
        getDialogHUB().showMessageView(msg, null);
    }

    @Override
    public void popBack() {
        View focus = getCurrentFocus();
        if (focus != null) DeviceUtil.hidKeyBoard(this, focus, true);
        finish();
    }

    @Override
    public void pushActivity(Class targetClz) {
        NavigationUtil.navigationTo(this, targetClz);
    }

    @Override
    public void pushActivity(Class targetClz, Intent intent) {
        NavigationUtil.navigationTo(this, targetClz, intent);
    }

    @Override
    public void pushActivity(Intent targetIntent) {
        NavigationUtil.navigationTo(this, targetIntent);
    }

    /**
     * Opens the screen this one was opened in front of (NavigationUtil.navigationNext): its intent,
     * or its link through UrlParser.
     */
    public void pushNextIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        Intent next = intent.getParcelableExtra(NavigationUtil.INTENT_NEXT_INTENT);
        String url = intent.getStringExtra(NavigationUtil.INTENT_NEXT_URL);
        if (next != null) {
            NavigationUtil.navigationTo(this, next);
        } else if (!TextUtils.isEmpty(url)) {
            UrlParser.getInstance().parser(this, url);
        }
    }
}
