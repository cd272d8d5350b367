/*
 * Launch screen that first makes sure the default permissions are granted, then runs app-wide
 * startup work (ad cache request, settings, update check, channel request, service installs) and
 * starts a countdown timer that decides when to move on to the guide page or the main page. While
 * a cached full-screen ad exists, timer ticks after 1.5 s play the logo slide and bottom fade
 * once, then load the ad image and show a skip button whose label counts down. The update check is
 * given updateOperator, which builds the request URL and parses the reply, and IUpdateListener,
 * which pauses or resumes the countdown. Navigation comes either from the timer's trigger or from
 * the skip button, and both finish this activity.
 */
package com.dorvino.pelvavik.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.AppChannelHelper;
import com.dorvino.pelvavik.comm.helper.HotFixHelper;
import com.dorvino.pelvavik.comm.service.LeGroupBusinessService;
import com.dorvino.pelvavik.comm.service.ThirdPlugService;
import com.dorvino.pelvavik.model.response.UpdateResponse;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.NewFullScreenAdModelAdapter;
import com.dalsaza.libs.core.comm.helper.TimerHelper;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.Base64Util;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationBarUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.RequestUtil;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.operation.PushOperation;
import com.pelvavik.library.le_library.comm.update.IUpdateListener;
import com.pelvavik.library.le_library.comm.update.UpdateHelper;
import com.pelvavik.library.le_library.comm.update.UpdateOperator;
import com.pelvavik.library.le_library.comm.update.UpdateVo;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.dorvino.pelvavik.model.request.UpdateRequest;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AppSplashActivity extends BaseActivity {
    /**
     * Set in appInit. When true the countdown is not lengthened for the ad, and pushToNextPage
     * opens GuidePageActivity instead of MainActivity.
     */
    private boolean isThisVersionFistRun;

    /**
     * Created only in appInit, so it stays null until permissions are settled; the update listener
     * checks for null for that reason.
     */
    private TimerHelper timerHelper;


    private final int ANIMATION_PLAY_TIME = 1000;
    private final int AFTER_ANIMATION_VIEW_MARGIN_BOTTOM = 40;
    /**
     * Stages of the one-shot splash animation: READY lets playAnimation start it, PLAYING blocks a
     * restart, and PLAY_END (set by the translate animation's end callback) allows the ad image to
     * load.
     */
    private int ANIMATION_STATUS_READY = 1;
    private int ANIMATION_STATUS_PLAYING = 2;
    private int ANIMATION_STATUS_PLAY_END = 3;
    private int animationStatus = ANIMATION_STATUS_READY;


    /**
     * Countdown length in seconds passed to timerHelper.start. It is raised to 6 when an ad is
     * cached and this is not the version's first run, and it is also used to compute the seconds
     * shown on the skip button.
     */
    private int max_display_time = 2;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_splash_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.hideNavigation(true);
        // All startup work waits on permissions: appInit runs either from here or from
        // onRequestPermissionsResult.
        checkPermission(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the splash cannot be left before the timer or the skip button moves
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 权限检查和申请
     */
    private void checkPermission(Context context) {
        // An empty result leads straight to appInit; otherwise the answer to the request arrives
        // in onRequestPermissionsResult, which then decides when to initialize.
        if (PermissionManager.checkPermission(context, PermissionManager.getDefaultPermission()).length == 0) {
            appInit();
        } else {
            PermissionManager.requestPermission(context, PermissionManager.getDefaultPermission());
        }
    }

    /**
     * 执行程序初始化
     */
    private void appInit() {
        timerHelper = new TimerHelper();
        // Read before the timer starts because both the countdown length and the destination page
        // depend on it.
        isThisVersionFistRun = AppUtils.isFirstRunCurrentVersionGuidePage(this);
        NewFullScreenAdModelAdapter.reset();
        // 获取广告位
        AdOperation.requestO2oAds(getApplicationContext());
        //app全局基础设置初始化
        LeSettingInfo.get().init(this.getApplicationContext());
        //是否到后台下载最新包
        UpdateHelper.getInstance().setAutoDownloadAPK(true);
        UpdateHelper.getInstance().setBasePath(GlobalUtil.getDownloaderPath(this));
        // updateOperator and IUpdateListener are field initializers, so they already exist when
        // this runs during onCreate or a permission callback.
        UpdateHelper.getInstance().update(this, true, updateOperator, IUpdateListener);
        // 获取渠道来源
        AppChannelHelper.requestChannelSrc(this);
        // Installs a VM policy built from an empty builder, replacing whatever VM policy was set
        // before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        ThirdPlugService thirdPlug = new ThirdPlugService();
        thirdPlug.install(this.getApplicationContext());
        //初始化LeGroupBusinessService解决跨库通信
        new LeGroupBusinessService().install(this);
        //初始化小能
        new XNKFService().install(this);
        final TextView coolDownBtn = (TextView) findViewById(R.id.button_ship);
        // This listener drives the whole splash: onTimer handles animation, ad display and the
        // countdown label on each tick, and onTrigger navigates when the time runs out.
        timerHelper.setTimerListener(new TimerHelper.TimerListener() {
            @Override
            public void onTimer(long totalTime) {
                // totalTime is compared with 1500 and divided by 1000, so it is used as elapsed
                // milliseconds; nothing ad-related happens in the first 1.5 s or when no ad is
                // cached.
                if (totalTime > 1500 && isDisplayAdImage()) {
                    // Only the first call starts anything; later ticks find the status already
                    // past READY.
                    playAnimation();
                    final ImageView splashView = (ImageView) findViewById(R.id.imageview_splash);
                    ImageVo adInfo = getAdInfo();
                    // 广告显示
                    if (adInfo != null && animationStatus == ANIMATION_STATUS_PLAY_END) {
                        ImageHelper.with(getActivity()).load(adInfo.url, R.drawable.bg_transparent_place_holder).centerCrop(false).listener(new ImageHelper.ImageLoaderListener() {
                            @Override
                            public void onLoadOk() {
                                //加载图片成功后显示跳过按钮
                                ViewUtil.setViewVisibility(View.VISIBLE, coolDownBtn);
                                // The skip button becomes clickable only after an image has
                                // loaded; a click stops the timer first, so onTrigger cannot
                                // navigate a second time.
                                ViewHelper.get(getActivity()).view(coolDownBtn).listener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        timerHelper.stop();
                                        pushToNextPage();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }

                            @Override
                            public void onLoadError() {

                            }
                        }).into(splashView);
                    }
                    // 更新跳过时间
                    long showTime = max_display_time - totalTime / 1000;
                    coolDownBtn.setText(showTime + "	" + "跳过");
                }
            }

            @Override
            public void onTrigger() {
                pushToNextPage();
            }
        });
        // Lengthening must come before start, because start is called with this value; first runs
        // keep the 2-second countdown.
        if (isDisplayAdImage() && !isThisVersionFistRun) {
            max_display_time = max_display_time + 4;
        }
        timerHelper.start(max_display_time);
    }

    /**
     * 获取广告信息
     */
    private O2OAdInfoVo getAdInfo() {
        // Reads the cached ad of type 14 stored under key "0"; isDisplayAdImage and the timer
        // treat a null result as no ad.
        return AdOperation.getO2oAdsCache(getActivity(), O2OAdInfoVo.O2O_AD_TYPE_14).get("0");
    }

    /**
     * 是否显示广告界面
     */
    private boolean isDisplayAdImage() {
        O2OAdInfoVo adInfo = getAdInfo();
        return adInfo != null;
    }

    /**
     * 播放动画
     */
    private void playAnimation() {
        // The status guard makes the animation one-shot even though the timer calls this on every
        // tick.
        if (animationStatus == ANIMATION_STATUS_READY) {
            animationStatus = ANIMATION_STATUS_PLAYING;
            View animationLogo = findViewById(R.id.iv_logo_anim);
            View animationBottom = findViewById(R.id.iv_bottom_anim);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationLogo.getLayoutParams();
            // Distance that moves the logo down until it sits 40 dp above the bottom: window
            // height minus the 40 dp margin, the logo's top margin and the navigation bar height.
            // Example: a 1920 px window, 120 px margin (40 dp at 3x density), 300 px top margin
            // and 0 px bar give 1500 px.
            int animationY = DeviceUtil.getWindowHeight(getContext()) - ViewUtil.dip2px(getContext(), AFTER_ANIMATION_VIEW_MARGIN_BOTTOM) - layoutParams.topMargin - NavigationBarUtils.getBottomKeyboardHeight(getActivity());
            // Only the Y offset changes, from 1 px to animationY, over one second; fill-after
            // keeps the logo where it ends.
            final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 1, animationY);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            translateAnimation.setDuration(ANIMATION_PLAY_TIME);
            translateAnimation.setFillAfter(true);
            // The bottom image fades out in half that time, 500 ms, and stays hidden.
            alphaAnimation.setDuration(ANIMATION_PLAY_TIME / 2);
            alphaAnimation.setFillAfter(true);
            animationLogo.startAnimation(translateAnimation);
            animationBottom.startAnimation(alphaAnimation);
            // The end callback is the only place the status becomes PLAY_END, which unlocks the ad
            // load in onTimer.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationStatus = ANIMATION_STATUS_PLAY_END;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * 跳转到下一页
     */
    private void pushToNextPage() {
        // Called from both the timer trigger and the skip click; finish ends the splash after
        // either destination has been started.
        if (isThisVersionFistRun) {
            NavigationUtil.navigationTo(getActivity(), GuidePageActivity.class);
        } else {//正常打开
            pushActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断如果都拒绝了（重复拒绝click）
        List<String> canTipsPermissions = new ArrayList<>();
        int noTipsPermission = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (PermissionManager.isDenied(grantResults[i])) {
                if (!PermissionManager.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    noTipsPermission++;
                } else {
                    canTipsPermissions.add(permissions[i]);
                }
            }
        }

        final int tipsSize = canTipsPermissions.size();
        // The dialog appears only if at least one denied permission can still be explained and not
        // every permission is in the no-rationale group; otherwise, including when all are
        // granted, initialization goes ahead. Example: 3 requested, 1 granted, 1 explainable and 1
        // no-rationale give tipsSize 1 and a count of 1, which is not 3, so the dialog shows.
        if (tipsSize > 0 && noTipsPermission != permissions.length) {
            AlertDialog.Builder dialog = DialogBuilder.buildAlertDialog(this, "提示", "获取权限失败，为了您方便快捷的使用悦享，请允许我们获取您的部分权限");
            dialog.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Asks again only for the explainable permissions; the answer returns to this
                    // method, so the cycle repeats until nothing explainable is denied or the user
                    // cancels.
                    PermissionManager.requestPermission(getActivity(), canTipsPermissions.toArray(new String[tipsSize]));
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling starts the app without the missing permissions.
                    appInit();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog.show();
        } else {
            appInit();
        }
    }

    /**
     * Gives the update helper its request URL and turns the server reply into an UpdateVo.
     */
    private UpdateOperator updateOperator = new UpdateOperator() {

        @Override
        public String onUpdateRequest() {
            UpdateRequest updateRequest = new UpdateRequest();
            updateRequest.header = RequestUtil.createRequestHeader(getContext(), "default");
            updateRequest.body = new UpdateRequest.UpdateRequestBody();
            updateRequest.body.push_id = PushOperation.getPushToken(getContext());
            // 获取版本号
            updateRequest.body.version_code = AppUtils.getAppVersionCode(getContext());
            // The request JSON carries the push token and the installed version code, and it is
            // encoded with Base64Util.nativeEnCode and appended as a path segment after
            // system/initialize/.
            String updateJson = GsonHelper.build().toJson(updateRequest);
            updateJson = Base64Util.nativeEnCode(updateJson);
            String requestUrl = LeConstant.UrlConstant.PHP_URL_BASE + "system/initialize/" + updateJson;
            LogUtils.i("update", "updateJson requestUrl: " + requestUrl);
            LogUtils.i("update", "updateJson requestJson: " + GsonHelper.build().toJson(updateRequest));
            return requestUrl;
        }

        @Override
        public UpdateVo parserUpdateJson(String updateJson) {
            LogUtils.i("update", "updateJson response: " + updateJson);
            UpdateResponse updateResponse = null;
            // A parse failure is only printed; updateResponse stays null and the method returns
            // null.
            try {
                updateResponse = GsonHelper.build().fromJson(updateJson, UpdateResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (updateResponse != null && updateResponse.body != null) {
                // The stored message count is seeded from user_msg_status only while it is still
                // 0, so a nonzero stored count is never overwritten here.
                int messageRead = GlobalUtil.getMessageCount(getActivity());
                if(messageRead == 0) {
                    GlobalUtil.setMessageCount(getActivity(), updateResponse.body.user_msg_status);
                }
                LogUtils.i("hotfix", "hotfix1:" + updateResponse.body.hotfix_url);

                MessageOperation.updateMessageStatus(getContext(), MessageRequest.TYPE_PROMOTION, updateResponse.body.user_msg_status + "");

                HotFixHelper.loadHotFix(getApplicationContext(), updateResponse.body.hotfix_url);

                UpdateVo.UpdateStatus status = UpdateVo.UpdateStatus.NONE;
                // update_way values 1 to 4 map to UPDATE, SILENCE, FORCE and FREE; any other
                // value, including 0, leaves NONE.
                switch (updateResponse.body.update_way) {
                    case 1://更新
                        status = UpdateVo.UpdateStatus.UPDATE;
                        break;
                    case 2://静默更新
                        status = UpdateVo.UpdateStatus.SILENCE;
                        break;
                    case 3://强制更新
                        status = UpdateVo.UpdateStatus.FORCE;
                        break;
                    case 4://自由更新
                        status = UpdateVo.UpdateStatus.FREE;
                        break;
                }
                UpdateResponse.UpdateRequestBody body = updateResponse.body;
                return new UpdateVo(body.version, body.title, body.detail, body.download_url, body.size,
                        status, R.mipmap.ic_launcher);
            }
            return null;
        }

    };

    /**
     * Callbacks from the update helper that pause the splash countdown while an update is needed
     * and resume it when the update is skipped.
     */
    private IUpdateListener IUpdateListener = new IUpdateListener() {
        private long updateStartTime = 0;

        @Override
        public void onUpdatePre() {
            updateStartTime = System.currentTimeMillis();
        }

        @Override
        public void onUpdateCompleteAndInstall(UpdateVo.UpdateStatus updateStatus, String apkPath) {
            // The splash is finished before the downloaded package at apkPath is installed.
            finish();
            AppUtils.installApplication(getContext(), apkPath);
        }

        @Override
        public void onNeedUpdate() {
            // The null check covers a callback arriving before appInit created the timer; stopping
            // keeps onTrigger from navigating while the update is handled.
            if (timerHelper != null) timerHelper.stop();
        }

        @Override
        public void onUpdateSkip() {
            // Restarting lets the countdown run again, so onTrigger can still navigate after a
            // skipped update.
            if (timerHelper != null) timerHelper.restart();
        }
    };
}
