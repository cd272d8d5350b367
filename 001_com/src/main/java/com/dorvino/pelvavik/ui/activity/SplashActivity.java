/*
 * Runs the launch screen. It optionally waits for the privacy agreement, then checks the network,
 * then runs the update check. When no update is needed, it initializes services and either plays a
 * cached splash video or starts a 500 ms tick loop on the leak-safe handler. The tick loop counts
 * toward a seven-second limit, may show a cached full-screen ad once, and finally opens the guide
 * page on a version's first run or the main page otherwise. pushMainActivity carries deep-link and
 * push-notification data from the launching intent to the next screen.
 */
package com.dorvino.pelvavik.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.LeUpdateHelper;
import com.dorvino.pelvavik.comm.helper.PrivacyAgreementHelper;
import com.dorvino.pelvavik.comm.service.LeGroupBusinessService;
import com.dorvino.pelvavik.comm.service.ThirdPlugService;
import com.dorvino.pelvavik.comm.view.SplashVideoView;
import com.dorvino.pelvavik.model.PushMessageVo;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.NewFullScreenAdModelAdapter;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.utils.handler.LeakHandler;
import com.dalsaza.libs.core.comm.utils.handler.LeakHandlerCallback;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.igexin.sdk.PushManager;
import com.pelvavik.library.le_library.LeAppBuildController;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.AppWatcher;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.operation.SplashVideoOperation;
import com.pelvavik.library.le_library.comm.update.IUpdateListener;
import com.pelvavik.library.le_library.comm.update.UpdateVo;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;
import com.pelvavik.library.le_library.comm.utils.HttpDownloader;
import com.pelvavik.library.le_library.comm.utils.LeMsgManager;
import com.pelvavik.library.le_library.config.Constant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.frame.test.TestEngine;
import com.pelvavik.library.le_library.frame.test.testcase.ActivityTestCaseModel;
import com.pelvavik.library.le_library.frame.test.testcase.LoginCaseModel;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.SplashVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SplashActivity extends BaseActivity implements LeakHandlerCallback {

    /**
     * Interval between timer ticks; each tick also adds 500 to currentTime, so the counter tracks
     * elapsed ticks in milliseconds.
     */
    private final int DISPLAY_TIME_DELAYED = 500;
    /**
     * Base delay before the ad decision; the tick handler subtracts mUpdateRequestCostTime from
     * it.
     */
    private final int SPLASH_WAIT_TIME = 2000;
    private final int MESSAGE_TIME = 10011010;
    /**
     * Counter value at which the tick handler leaves the splash screen; setting currentTime to it
     * forces exit on the next tick.
     */
    private final static int MAX_DISPLAY_TIME = 7000;
    private LeakHandler handler;
    /**
     * Milliseconds counted by the tick handler, advanced 500 per tick and never reset in this
     * class.
     */
    private int currentTime = 0;
    /**
     * Set once the update check has been skipped; onResume uses it to restart ticks that onPause
     * removed.
     */
    private boolean timerClockStart = false;
    /**
     * One-shot guard so the ad image is wired and loaded only on the first tick past the ad
     * threshold.
     */
    public boolean isAnimationReady = true;
    private boolean isThisVersionFistRun;
    private LinearLayout notNetLayout;
    private String mSplashAdImageUrl;
    private String mSplashAdLink;
    private SplashVideoView splashVideoView;
    private RelativeLayout splashLogoLayout;
    private LinearLayout splashVideoLayout;
    /**
     * Only ever read here, so the ad threshold stays at SPLASH_WAIT_TIME.
     */
    private long mUpdateRequestCostTime = 0;


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, presumably because the base class reads it while building the
        // window.
        setFitSystemBar(true);
        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        splashLogoLayout = findViewById(R.id.splash_logo_layout);
        splashVideoLayout = findViewById(R.id.splash_video_layout);
        LeMsgManager.iGoneActivity(this);
        navigationController.hideNavigation(true);
        // This layout comes from the library's resources; it covers the offline state and its
        // three buttons below.
        notNetLayout = findViewById(library.liuyh.com.lelibrary.R.id.empty_layout);
        findViewById(R.id.tv_finish).setOnClickListener(view -> finishOnClick(view));
        findViewById(R.id.iv_goto_setting).setOnClickListener(view -> openSettingsOnClick(view));
        findViewById(R.id.tv_reload).setOnClickListener(view -> reloadOnClick(view));
        long end = System.currentTimeMillis();
        long cost = end - start;
        AppWatcher.getInstance().tag("启动耗时 cost: " + cost + "ms");

        // Test cases are registered only in non-release packages.
        if (!LeAppBuildController.isReleasePackage()) {
            TestEngine.getInstance().init();
            TestEngine.getInstance().addTestModel(new LoginCaseModel());
            TestEngine.getInstance().addTestModel(new ActivityTestCaseModel());
        }

        // The handler must exist before initUpdate runs, because onUpdateSkip posts to it without
        // a null check.
        handler = new LeakHandler(this);
        // If the helper reports it is showing the privacy dialog, startup continues only through
        // the passed callback (startInit). Otherwise the update check starts immediately.
        if (!PrivacyAgreementHelper.INSTANCE.isShowPrivacyAgreementDialog(getContext(), () -> startInit())) {
            initUpdate();
        }
    }

    @SensorsDataInstrumented
    private void finishOnClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openSettingsOnClick(View v) {
        startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void reloadOnClick(View v) {
        notNetLayout.setVisibility(View.GONE);
        if (NetworkUtils.isConnected()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            update();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            notNetLayout.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs only after the update check is skipped. It loads the first-run flag that decides
     * between guide page and main page, and loads the cached splash ad under key "0" of type 14,
     * so this launch uses whatever was cached before the fresh request is made.
     */
    private void appInit() {
        isThisVersionFistRun = AppUtils.isFirstRunCurrentVersionGuidePage(this);

        NewFullScreenAdModelAdapter.reset();
        LeSettingInfo.get().init(getApplicationContext());

        // A missing cache entry leaves both ad fields null, which later makes the tick handler
        // skip the ad.
        O2OAdInfoVo splashAd = AdOperation.getO2oAdsCache(this, O2OAdInfoVo.O2O_AD_TYPE_14).get("0");
        if (splashAd != null) {
            mSplashAdImageUrl = splashAd.url;
            mSplashAdLink = splashAd.link;
        }
        AdOperation.requestO2oAds(getApplicationContext());


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        ThirdPlugService thirdPlugService = new ThirdPlugService();
        thirdPlugService.install(getApplicationContext());
        new LeGroupBusinessService().install(this);
        // Reports whether notifications are enabled; isNotificationEnabled falls back to false on
        // error.
        AppTrackUtils.trackNotificationEnabled(isNotificationEnabled(getContext()));
    }

    /**
     * Privacy-dialog path: tracking is initialized only here, after the update flow has been
     * started.
     */
    private void startInit() {
        initUpdate();
        AppTrackHelper.init(getContext());
    }

    /**
     * Picks the notification-settings intent by API level: the official package extra on O and
     * later, the package and uid extras on Lollipop to N_MR1, and the app details screen below
     * Lollipop.
     */
    private void gotoSet() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The offline panel gets a top margin equal to the status bar height because the status bar is
     * visible whenever that panel shows.
     */
    private void initUpdate() {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) notNetLayout.getLayoutParams();
        relativeParams.setMargins(0, getStateBarHeight(), 0, 0);
        notNetLayout.setLayoutParams(relativeParams);
        // Connected: the window goes full screen and the update check runs. Offline: full screen
        // is cleared and the panel appears after one second; only the reload button retries.
        if (NetworkUtils.isConnected()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            update();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notNetLayout.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    /**
     * Any exception from the notification manager is swallowed and reported as disabled.
     */
    private boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so no navigation runs against a destroyed activity.
        removeHandle();
        if (splashVideoView != null)
            splashVideoView.closeVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused only when the same three conditions that chose to play it still
        // hold.
        if (isPlayVideo()) {
            if (splashVideoView != null) {
                splashVideoView.pauseVideo();
            }
        }
        // Ticks stop while paused; onResume restarts them if timerClockStart is set.
        removeHandle();
    }

    /**
     * The null check covers lifecycle calls that arrive before onCreate has created the handler.
     */
    private void removeHandle() {
        if (handler == null) return;
        if (handler.hasMessages(MESSAGE_TIME))
            handler.removeMessages(MESSAGE_TIME);
    }

    /**
     * Video plays only if the setting allows it, the downloaded file exists at the downloader's
     * path and a splash video record is cached.
     */
    private boolean isPlayVideo() {
        SplashVo splashVideo = SplashVideoOperation.getSplashVideo(this);
        return LeSettingInfo.get().setting.pro_is_play_video && HttpDownloader.isFileExists(HttpDownloader.getPath(this)) && splashVideo != null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isPlayVideo()) {
            if (splashVideoView != null)
                splashVideoView.restartVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a pause, ticking resumes from the current count rather than restarting, because
        // currentTime is kept.
        if (handler != null && timerClockStart) {
            handler.sendEmptyMessageDelayed(MESSAGE_TIME, DISPLAY_TIME_DELAYED);
        }
    }

    private void update() {
        // Only onUpdateSkip continues startup. onUpdateCompleteAndInstall hands the downloaded
        // package to the installer, and the remaining callbacks do nothing, so the splash stays in
        // place on those paths.
        LeUpdateHelper.update(this, new IUpdateListener() {

            @Override
            public void onUpdateSkip() {
                appInit();

                // With video, no tick is posted here; because timerClockStart is still set, the
                // tick loop starts only after a later onResume.
                if (isPlayVideo()) {
                    startVideo();
                } else {
                    handler.sendEmptyMessageDelayed(MESSAGE_TIME, DISPLAY_TIME_DELAYED);
                }

                if (!timerClockStart) {
                    timerClockStart = true;
                }
            }

            @Override
            public void onUpdatePre() {

            }

            @Override
            public void onNeedUpdate() {
            }

            @Override
            public void onUpdateCompleteAndInstall(UpdateVo.UpdateStatus status, final String path) {
                AppUtils.installApplication(SplashActivity.this, path);
            }
        });
    }


    /**
     * Each tick first decides whether to leave, then refreshes the skip label and advances the
     * counter by 500. The first tick arrives about 500 ms after the first post, so the counter
     * reaches 7000 on the fifteenth tick, at roughly 7.5 s.
     */
    @Override
    public void leakHandleMessage(Message msg) {
        if (msg.what == MESSAGE_TIME) {
            // The check uses the value before this tick's increment. Example: counter 6500
            // reschedules and becomes 7000, and the next tick navigates.
            if (currentTime >= MAX_DISPLAY_TIME) {
                if (isThisVersionFistRun) {
                    NavigationUtil.navigationTo(SplashActivity.this, GuidePageActivity.class);
                } else {
                    pushMainActivity(SplashActivity.this, MainActivity.class, null);
                }
                // Navigation is followed by removing pending ticks and finishing; the rest of this
                // tick still runs.
                stopHandler();
            } else {
                if (handler != null)
                    handler.sendEmptyMessageDelayed(MESSAGE_TIME, DISPLAY_TIME_DELAYED);
            }
            // Whole seconds left, rounded up by the +1. Example: counter 0 gives 7000/1000+1 = 8,
            // 500 gives 6+1 = 7, and 6500 gives 0+1 = 1.
            int lastTime = ((MAX_DISPLAY_TIME - currentTime) / 1000) + 1;

            ViewHelper.get(this).id(R.id.button_ship).text(lastTime + "\t跳过");

            currentTime += 500;
            // With the cost at 0 the threshold is 2000, first met on the fourth tick (counter 1500
            // becomes 2000).
            long result = SPLASH_WAIT_TIME - mUpdateRequestCostTime;
            if (currentTime >= result) {
                // On a version's first run the ad logic is skipped and the full count runs before
                // the guide page opens.
                if (!isThisVersionFistRun) {
                    // An ad is shown only if a cached image URL exists and the user has not set
                    // the skip flag stored by GlobalUtil. Otherwise the counter jumps to the limit
                    // so the next tick leaves early.
                    if (!TextUtils.isEmpty(mSplashAdImageUrl) && !GlobalUtil.isShipSplashAd(getActivity())) {
                        if (isAnimationReady) {
                            isAnimationReady = false;
                            final ImageView mSplashView = findViewById(R.id.imageview_splash);
                            // A tap navigates only when the ad has a link; that link goes to
                            // MainActivity through pushMainActivity.
                            mSplashView.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(mSplashAdLink)) {
                                        AppTrackUtils.trackAdClick(getContext(), "开机屏", mSplashAdLink, "");
                                        pushMainActivity(SplashActivity.this, MainActivity.class, mSplashAdLink);
                                        stopHandler();
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });

                            // The image load is delayed by one second and then posted back to the
                            // UI thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageHelper.with(SplashActivity.this).load(mSplashAdImageUrl, R.drawable.bg_transparent_place_holder)
                                                    .listener(new ImageHelper.ImageLoaderListener() {
                                                        @Override
                                                        public void onLoadOk() {
                                                            AppTrackUtils.trackAdShow(getContext(), "开机屏", mSplashAdLink, "");
                                                            ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.iv_logo_anim), findViewById(R.id.iv_bottom_anim));
                                                            ViewUtil.setViewVisibility(View.VISIBLE, findViewById(R.id.rl_ad_layout));
                                                            ViewHelper.get(SplashActivity.this).id(R.id.button_ship).listener(new View.OnClickListener() {
                                                                @SensorsDataInstrumented
                                                                @Override
                                                                public void onClick(View view) {
                                                                    GlobalUtil.setShipSplashAd(SplashActivity.this);
                                                                    pushMainActivity(SplashActivity.this, MainActivity.class, null);
                                                                    stopHandler();
                                                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                                }
                                                            });
                                                        }

                                                        // On a load error the logo stays, and the timer
                                                        // still exits when the counter reaches the limit.
                                                        @Override
                                                        public void onLoadError() {

                                                        }
                                                    }).into(mSplashView);
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    } else {
                        currentTime = MAX_DISPLAY_TIME;
                    }
                }
            }
        }
    }

    /**
     * Static and synchronized on the class. It builds a fresh intent from lastAct's launching
     * intent. A data URI, if present, becomes the homepage extra; otherwise the homepage string
     * extra is copied. The skip flag is passed through with false as its default.
     */
    public static synchronized void pushMainActivity(Activity lastAct, Class pushClass, String homepage_ad_url) {
        Intent mIntent = new Intent();
        Intent defaultIntent = lastAct.getIntent();
        Uri data = defaultIntent.getData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.toString())) {
                mIntent.putExtra("BUNDLE_HOMEPAGE_INTENT", data.toString());
            }
        }
        mIntent.putExtra("INTENT_HOMEPAGE_SHIP", defaultIntent.getBooleanExtra("INTENT_HOMEPAGE_SHIP", false));
        // A push_data JSON string takes priority. If it fails to parse, an existing serializable
        // push extra is forwarded instead.
        String message = defaultIntent.getStringExtra("push_data");
        LogUtils.i("push_data", message);
        if (!TextUtils.isEmpty(message)) {
            PushMessageVo vo = null;
            try {
                vo = GsonHelper.build().fromJson(message, PushMessageVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (vo != null) {
                mIntent.putExtra(Constant.BUNDLE_PUSH_KEY, vo);
            } else {
                mIntent.putExtra(Constant.BUNDLE_PUSH_KEY, defaultIntent.getSerializableExtra(Constant.BUNDLE_PUSH_KEY));
            }
            // Builds a feedback message ID of task, action, client ID and current time joined by
            // "+". Example: task "T" and action "7" give "T+7+<client id>+<millis>".
            try {
                String gttask = defaultIntent.getStringExtra("gttask");
                String gtaction = defaultIntent.getStringExtra("gtaction");
                String messageID = gttask + "" +
                        "+" +
                        gtaction +
                        "+" +
                        PushManager.getInstance().getClientid(lastAct) +
                        "+" +
                        System.currentTimeMillis();
                LogUtils.i("getui-messageid", messageID);
                // Feedback is sent only when an action is present. A non-numeric action makes
                // parseInt throw, which the surrounding catch only logs.
                if (gtaction != null) {
                    boolean sendFeedbackSuccess = PushManager.getInstance().sendFeedbackMessage(lastAct, gttask, messageID, Integer.parseInt(gtaction));
                    if (sendFeedbackSuccess) {
                        LogUtils.i("getui-messageid", "messageid回传成功");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no push_data, an existing serializable push extra is forwarded only when it is
            // non-null.
            if (defaultIntent.getSerializableExtra(Constant.BUNDLE_PUSH_KEY) != null) {
                mIntent.putExtra(Constant.BUNDLE_PUSH_KEY, defaultIntent.getSerializableExtra(Constant.BUNDLE_PUSH_KEY));
            }
        }
        if (TextUtils.isEmpty(mIntent.getStringExtra("BUNDLE_HOMEPAGE_INTENT"))) {
            mIntent.putExtra("BUNDLE_HOMEPAGE_INTENT", defaultIntent.getStringExtra("BUNDLE_HOMEPAGE_INTENT"));
        }
        // The ad link is passed through a static field on MainActivity rather than the intent, and
        // only when it is non-empty.
        if (!TextUtils.isEmpty(homepage_ad_url)) {
            MainActivity.homepage_ad_url = homepage_ad_url;
        }
        // CLEAR_TOP brings an existing instance of the target to the front and removes activities
        // above it in the task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavigationUtil.navigationTo(lastAct, pushClass, mIntent);
    }

    /**
     * Every exit path calls this to stop ticks and close the splash.
     */
    private void stopHandler() {
        removeHandle();
        finish();
    }

    /**
     * The video view is created once and reused. It receives the logo layout and is added into the
     * video container.
     */
    private void startVideo() {
        splashLogoLayout.setVisibility(View.VISIBLE);
        if (splashVideoView == null) {
            splashVideoView = new SplashVideoView(this);
        }
        splashVideoView.setLogoView(splashLogoLayout);
        splashVideoLayout.addView(splashVideoView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
