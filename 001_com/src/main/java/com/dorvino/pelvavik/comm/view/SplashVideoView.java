/*
 * Plays a splash video from the path given by HttpDownloader.getPath, scales it to the window
 * height while keeping its aspect ratio, and shows a countdown on the skip label. Skipping,
 * finishing or failing playback all go to goToMain, which needs the hosting context to be a
 * SplashActivity. Once the player reports the video size, the duration seeds the countdown, the
 * size fixes the scale, the view is resized and any logo layout set through setLogoView is hidden.
 * pauseVideo and restartVideo share the saved playback position.
 */
package com.dorvino.pelvavik.comm.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SizeUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.SplashActivity;
import com.pelvavik.library.le_library.comm.utils.HttpDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SplashVideoView extends RelativeLayout {
    private CustomVideoView mVideoView;
    private int             mVideoWidth;
    private int             mVideoHeight;
    private TextView mSkipView;
    /**
     * Width divided by height of the video, set once the player reports its size;
     * refreshPortraitScreen multiplies a target height by it.
     */
    private float scale;
    /**
     * Playback position in ms, saved by pauseVideo and sought back to by restartVideo.
     */
    private int pauseVideoTime;
    private int showVideoHeight;
    /**
     * Remaining countdown in ms; 0 means it is not yet read from the player. Each tick overwrites
     * it, so a timer created later counts on from what is left. closeVideo resets it to 0.
     */
    private long millis;
    private Context context;
    private CountDownTimer timer;
    private RelativeLayout splashLogoLayout;

    public SplashVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void goToMain() {
        // Both casts throw ClassCastException unless the view was built with a SplashActivity as
        // its context.
        SplashActivity.pushMainActivity((SplashActivity) context, MainActivity.class, null);
        ((SplashActivity) context).finish();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.splash_video_view, this);
        mVideoView = (CustomVideoView) view.findViewById(R.id.video_view);
        mSkipView = (TextView) view.findViewById(R.id.button_ship);
        mSkipView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                goToMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The display height becomes the target video height; the cast needs an Activity context.
        showVideoHeight = (((Activity) context)).getWindowManager().getDefaultDisplay().getHeight();
        String uri = HttpDownloader.getPath(context);

        mVideoView.setVideoURI(Uri.parse(uri));
        mVideoView.start();

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Adjust the size of the video
                // based on the media size.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        //show the video pass time
                        if (millis == 0) {
                            millis = mp.getDuration();
                        }
                        showVideoTime(millis);
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();
                        // Example: a 720x1280 video gives 0.5625, so a target height of 1920
                        // yields a width of 1080.
                        scale = (float) mVideoWidth / mVideoHeight;
                        // Falls back to 300dp when the display height was read as 0.
                        refreshPortraitScreen(showVideoHeight == 0 ? SizeUtils.dp2px(300) : showVideoHeight);
                        if (splashLogoLayout != null)
                            splashLogoLayout.setVisibility(GONE);
                    }
                });
            }
        });

        // Go to the main page when the video has finished.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                goToMain();
            }
        });

        // Returning true marks the error as handled, so the completion listener does not also run
        // and goToMain is not called twice from here.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int errorType, int arg) {
                goToMain();
                return true;
            }
        });
    }

    /**
     * Starts at most one countdown, because a timer that already exists is left alone. It ticks
     * every second and shows whole seconds left; for example, 4500 ms left shows "4s". When it
     * finishes, the label keeps only the skip text.
     */
    private void showVideoTime(long miles) {
        if (miles == -1) {
            return;
        }
        if (timer == null) {
            timer = new CountDownTimer(miles, 1 * 1000) {
                @Override
                public void onFinish() {
                    mSkipView.setText("跳过");
                }

                @Override
                public void onTick(long surMileTime) {
                    millis = surMileTime;
                    mSkipView.setText(surMileTime / 1000 + "s 跳过");
                }
            }.start();
        }


    }

    /**
     * Stops and releases playback and drops the countdown. Clearing millis makes the next size
     * report restart the countdown from the full duration.
     */
    public void closeVideo() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.suspend();
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        millis = 0;
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        // The position is saved before pausing so that restartVideo can seek back to it.
        if (mVideoView != null) {
            pauseVideoTime = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        if(timer!=null){
            // The timer is nulled as well as cancelled so that showVideoTime will create a fresh
            // one.
            timer.cancel();
            timer = null;
        }

    }


    /**
     * A height of 0 means the stored display height is used. Nothing happens until both video
     * dimensions are known. mVideoWidth is overwritten with the scaled width, so scale keeps the
     * original ratio.
     */
    public void refreshPortraitScreen(int showVideoHeight) {
        int showVideoHeightSiz = showVideoHeight == 0 ? this.showVideoHeight : showVideoHeight;
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mVideoWidth = (int) (showVideoHeightSiz * scale);
            mVideoView.getHolder().setFixedSize(mVideoWidth, showVideoHeightSiz);
            mVideoView.setMeasure(mVideoWidth, showVideoHeightSiz);
            mVideoView.requestLayout();
        }

    }

    /**
     * 从暂停位置继续播放
     */
    public void restartVideo() {
        if (mVideoView != null) {
            // Seeks to the position saved by pauseVideo, or to 0 if the video was never paused.
            mVideoView.seekTo(pauseVideoTime);
            mVideoView.start();
        }
    }

    /**
     * The layout given here is hidden as soon as the video size is known.
     */
    public void setLogoView(RelativeLayout logolayout) {
        splashLogoLayout = logolayout;
    }
}
