/*
 * Plays the video file whose path arrives in the "videoFile" intent extra, on a full-screen
 * SurfaceView driven by a MediaPlayer. onCreate reads the views and extra in initViews, then
 * initData prepares the player asynchronously and starts a 100 ms timer; onPrepared starts
 * playback, sizes the surface to the video and swaps the play buttons for pause buttons. The timer
 * thread updates the progress bar and pings the handler, which refreshes the elapsed and total
 * time on the main thread. Both run only while isTimer is true. Leaving, pressing back or losing
 * the surface cancels the timer, frees the player and shows the play buttons; a tap or a new
 * surface prepares a fresh player.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Two play/pause pairs exist, with and without a border; every state change sets all four image
 * views so that exactly one play or one pause pair is shown.
 */
public class PlayVideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {


    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private String videoFile;//视频文件
    /**
     * Set true only in onPrepared and back to false in initData, so it guards every start or pause
     * that would otherwise hit a player that is not yet prepared.
     */
    private boolean isancy=false;//是否已经缓存好了
    private Timer mTimer;//定时器
    private TimerTask mTimerTask;
    /**
     * Shared by the timer thread, the handler and the UI callbacks: true while playing, false
     * after pause, completion, leaving or surface loss, which freezes the progress bar and time
     * labels.
     */
    private boolean isTimer=false;//定时器的开关 条件
    private ImageView iv_play;//播放按钮无边框
    private ImageView iv_playno;//暂停按钮有边框
    private ImageView iv_play1;//播放按钮有边框
    private ImageView iv_play1no;//暂停按钮无边框
    private TextView tv_endtime;//结束时间
    private TextView tv_starttime;//开始时间

    /**
     * The timer posts an empty message here so the TextViews are written on the thread that owns
     * this handler, not on the timer thread; the message carries no data and only triggers a
     * refresh.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isTimer) {
                tv_endtime.setText(StringUtils.toHHMMSS(player.getDuration()));
                tv_starttime.setText(StringUtils.toHHMMSS(player.getCurrentPosition()));
            }
        }

        ;
    };
    private boolean issurfaceCreated=false;

    /**
     * Only pauses a non-null player that is playing, so tapping pause twice or after release does
     * nothing; stopping isTimer also freezes the progress display at the paused position.
     */
    private void Pause() {
        if (null!=player&&player.isPlaying()){//播放ing 就暂停
            player.pause();
            isTimer=false;//定时器的开关 关闭
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {//视屏创建好啦
        // The player already exists, because initData creates it right after registering this
        // callback; a player released when the surface went or the user left is prepared again here.
        issurfaceCreated=true;
        if (player == null) {
            initData();//重新准备播放器
        }
        try {
            player.setDisplay(this.holder);//设置显示
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("http=", "surfaceCreated=");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {//视屏信息呗改变了
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {//视屏被销毁了
        // Releasing here ties the player's lifetime to the surface. As on leaving, the timer is
        // cancelled and the play buttons shown first, so no later tick or tap reads the released
        // player; surfaceCreated prepares a new one when the surface comes back.
        if (mTimer != null) {
            mTimer.cancel();//定时器取消
        }
        isTimer = false;
        iv_play1no.setVisibility(View.INVISIBLE);
        iv_play1.setVisibility(View.VISIBLE);
        iv_playno.setVisibility(View.INVISIBLE);
        iv_play.setVisibility(View.VISIBLE);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // 按屏幕大小等比缩放视频尺寸
    private RelativeLayout.LayoutParams getScreenSizeParams(int flag) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();


        int surfaceWidth = screenWidth;
        int surfaceHeight = screenHeight;

        // The video size is known only after preparation, which is why this runs from onPrepared.
        int vWidth = player.getVideoWidth();
        int vHeight = player.getVideoHeight();

        Log.i("http=", "vWidth=" + vWidth + "vHeight==" + vHeight);

        // Video larger than the screen in either direction: shrink by the larger ratio. Screen
        // 1080x1920, video 1920x1080 gives ratios 1.78 and 0.56, so dividing by 1.78 yields
        // 1080x608 and the whole frame fits.
        if (vWidth > screenWidth || vHeight > screenHeight) {
            float wRatio = (float) vWidth / (float) screenWidth;
            float hRatio = (float) vHeight / (float) screenHeight;

            float ratio = Math.max(wRatio, hRatio);

            surfaceWidth = (int) Math.ceil((float) vWidth / ratio);
            surfaceHeight = (int) Math.ceil((float) vHeight / ratio);


        } else {
            // Video fits: enlarge by the smaller ratio so neither side overflows. Video 640x360 on
            // 1080x1920 gives ratios 1.69 and 5.33; multiplying by 1.69 yields 1080x608.
            float wRatio = (float) screenWidth / (float) vWidth;
            float hRatio = (float) screenHeight / (float) vHeight;

            float ratio = Math.min(wRatio, hRatio);

            surfaceWidth = (int) Math.ceil((float) vWidth * ratio);
            surfaceHeight = (int) Math.ceil((float) vHeight * ratio);

        }


        // The caller adds CENTER_IN_PARENT, so any leftover screen space is split evenly around
        // the video.
        RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(surfaceWidth,
                surfaceHeight);

        Log.i("http=", "width=" + surfaceWidth + "height==" + surfaceHeight);

        return surfaceViewParams;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        initData();
    }

    /**
     * Builds a new player each time it is called, from onCreate, from surfaceCreated or from a tap
     * after the player was freed; views and videoFile must already be set by initViews.
     */
    protected void initData() {
        isancy = false;//新的播放器尚未缓存好
        holder = surfaceView.getHolder();
        // Registers this activity for surfaceCreated and surfaceDestroyed, which attach the
        // display and free the player.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//用于支持旧的显示系统。

        //实例化mediaPlayer
        player = new MediaPlayer();
        try {
            // On an IOException the error is only logged; the listeners below are still attached,
            // but onPrepared never fires, so isancy stays false and taps only show the buffering
            // toast.
            player.setDataSource(this, Uri.parse(videoFile));//指定播放文件
            player.prepareAsync();//准备开始
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("http=", "videoFile=数据异常");
        }

        //当缓存完成时调用
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Runs once asynchronous preparation ends; playback starts right away, before any tap.
            public void onPrepared(MediaPlayer mp) {
                Log.i("http=", "videoFile=" + videoFile);
                isancy = true;
                player.start();
                // Resizing the surface here, after start, uses the video's real dimensions.
                RelativeLayout.LayoutParams surfaceViewParams=getScreenSizeParams(1);
                surfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                surfaceView.setLayoutParams(surfaceViewParams);

                iv_play.setVisibility(View.INVISIBLE);
                iv_playno.setVisibility(View.VISIBLE);
                iv_play1.setVisibility(View.INVISIBLE);
                iv_play1no.setVisibility(View.VISIBLE);
                loadAnimation(iv_playno);
                // Turning isTimer on last lets the already running timer begin updating from this
                // point.
                isTimer=true;
            }
        });

        //播放完成时调用
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // At the end of the video the play buttons are restored and the screen closes
                // itself.
                iv_play1no.setVisibility(View.INVISIBLE);
                iv_play1.setVisibility(View.VISIBLE);
                iv_playno.setVisibility(View.INVISIBLE);
                iv_play.setVisibility(View.VISIBLE);
                isTimer = false;
                finish();
            }
        });

        progressBar.setMax(100);//最大值
        // A new Timer is needed on each call, because a cancelled java.util.Timer accepts no more
        // tasks and every exit path cancels the old one.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                if (!isTimer) {
                    return;
                }
                // Integer percentage of the duration: at 30000 ms of a 120000 ms video this is
                // 30000*100/120000 = 25.
                progressBar.setProgress(player.getCurrentPosition() * 100
                        / player.getDuration());
                // The time labels are left to the handler; this thread only signals that a refresh
                // is due.
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        // First run is immediate and repeats every 100 ms; each run is a no-op while isTimer is
        // false.
        mTimer.schedule(mTimerTask, 0, 100);//开启定时器  定时器  立即开启  间隔100毫秒走一次
    }

    /**
     * Fades the view from fully opaque to transparent over 1000 ms and hides it when the fade
     * ends, so the bordered pause button flashes briefly and only the borderless one stays.
     */
    private void loadAnimation(final View v){
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(1000);
        v.setAnimation(aa);

        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    /**
     * Must run before initData, which reads surfaceView, progressBar and videoFile.
     */
    protected void initViews() {
        navigationController.hideNavigation(true);
        surfaceView=(SurfaceView) findViewById(R.id.surfaceView);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);//最大
        progressBar.setProgress(0);
        iv_play=(ImageView) findViewById(R.id.iv_play);
        iv_playno=(ImageView) findViewById(R.id.iv_playno);
        iv_play1=(ImageView) findViewById(R.id.iv_play1);
        iv_play1no=(ImageView) findViewById(R.id.iv_play1no);
        tv_starttime=(TextView) findViewById(R.id.tv_starttime);
        tv_endtime=(TextView) findViewById(R.id.tv_endtime);
        iv_play.setOnClickListener(this);
        iv_play1.setOnClickListener(this);
        iv_play1no.setOnClickListener(this);
        // If the extra is absent, videoFile stays null and is passed to Uri.parse in initData
        // unchanged.
        if (getIntent()!=null){
            videoFile=getIntent().getStringExtra("videoFile");
            Log.i("http=","videoFile="+videoFile);
        }

    }

    /**
     * Only the play buttons and the borderless pause button have listeners; the bordered pause
     * button takes no taps.
     */
    @Override
    public void onClick(View v) {
            // A player released on leaving is prepared again; it starts once prepared. Start and
            // pause calls are only valid once the player is prepared.
            if (player == null) {
                initData();
                player.setDisplay(holder);
            }
            // A player created just above is not prepared yet, so a tap after leaving only shows
            // the toast; playback then begins by itself in onPrepared.
            if (!isancy){//没么有缓存好
                ToastUtils.showMessage(PlayVideoActivity.this, "正在缓冲...");
                return;
            }
            int id = v.getId();
            // Both play buttons resume the same player from its current position and show the
            // pause pair.
            if (id == R.id.iv_play) {//播放  无边框
                    surfaceView.setVisibility(View.VISIBLE);//显示播放视频
                    try {
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    iv_play.setVisibility(View.INVISIBLE);
                    iv_playno.setVisibility(View.VISIBLE);
                    iv_play1.setVisibility(View.INVISIBLE);
                    iv_play1no.setVisibility(View.VISIBLE);
                    loadAnimation(iv_playno);

                    isTimer = true;

            } else if (id == R.id.iv_play1) {//播放  有边框
                    surfaceView.setVisibility(View.VISIBLE);//显示播放视频
                    try {
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    iv_play.setVisibility(View.INVISIBLE);
                    iv_playno.setVisibility(View.VISIBLE);
                    iv_play1.setVisibility(View.INVISIBLE);
                    iv_play1no.setVisibility(View.VISIBLE);
                    loadAnimation(iv_playno);

                    isTimer = true;

            } else if (id == R.id.iv_play1no) {//暂停
                    // Pause does nothing if the player was not playing, but the buttons are
                    // switched back to play regardless.
                    Pause();//暂停

                    iv_play1no.setVisibility(View.INVISIBLE);
                    iv_play1.setVisibility(View.VISIBLE);
                    iv_playno.setVisibility(View.INVISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
            }

    }

    @Override
    protected void onUserLeaveHint() {
        Log.d("aeon", "onUserLeaveHint");
        // Cancelled first so no timer tick reads the player while it is freed.
        if (mTimer != null) {
            mTimer.cancel();//定时器取消
        }
        // Freeing is wrapped so an exception from the player does not stop the buttons and isTimer
        // from being reset below.
        try {
            if (player != null) {
                player.reset();
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                // Cleared so a later tap or surfaceCreated sees null and builds a new player via
                // initData.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The play pair is shown so the screen is consistent when the user returns.
        iv_play1no.setVisibility(View.INVISIBLE);
        iv_play1.setVisibility(View.VISIBLE);
        iv_playno.setVisibility(View.INVISIBLE);
        iv_play.setVisibility(View.VISIBLE);
        isTimer = false;
        super.onUserLeaveHint();
    }

    ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here too, so no tick runs after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();//定时器取消
        }
        if (player != null) {
            player.release();//播放器销毁
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts; key repeats from a held button fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mTimer != null) {
                mTimer.cancel();//定时器取消
            }

            try {
                if (null != player) {
                    player.reset();
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            iv_play1no.setVisibility(View.INVISIBLE);
            iv_play1.setVisibility(View.VISIBLE);
            iv_playno.setVisibility(View.INVISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            isTimer = false;
            // The teardown above mirrors onUserLeaveHint before the activity closes.
            finish();//退出
        }

        return super.onKeyDown(keyCode, event);
    }


}
