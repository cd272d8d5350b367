/*
 * Plays the video whose location arrives in the "path" intent extra on a SurfaceView, with play
 * and pause icons, a progress bar and two time labels. Registering the surface callback leads to
 * surfaceCreated, which builds the MediaPlayer, prepares it asynchronously and starts a 100 ms
 * timer. onPrepared starts playback and unlocks clicks through isancy. Each timer tick updates the
 * progress bar and posts a message so the handler refreshes the labels; isTimer gates both. The
 * player and timer are released on destroy, on back and when the surface goes away, and the done
 * button returns a fixed result code.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback
{
	private String	videoFile;
	/**
	 * Passed to setResult when done is pressed, so the caller receives result code 111 rather than
	 * RESULT_OK.
	 */
	private static final int RES_CODE = 111 ;
	private SurfaceHolder		holder;
	private TextView			tv_starttime;
	private TextView			tv_endtime;
	private ProgressBar			progressBar;
	private ImageView			iv_play;
	private ImageView			iv_playno;
	private ImageView			iv_play1;
	private ImageView			iv_play1no;
	private MediaPlayer			player;
	private SurfaceView			surfaceView;
	private Button				buttonDone;
	private Timer				mTimer;
	private TimerTask			mTimerTask;
	/**
	 * Set true only in onPrepared; until then onClick rejects every click, done included, with a
	 * buffering toast.
	 */
	private boolean				isancy	= false;
	/**
	 * True while playing; pause, completion and back clear it, which freezes the progress bar and
	 * the time labels.
	 */
	private boolean				isTimer	= false;
	private int					time;
	int							ttt;
	/**
	 * Created on the activity's thread, so the label updates posted from the timer thread run
	 * there; it returns at once when isTimer is false.
	 */
	Handler						handler	= new Handler()
												{
													@Override
													public void handleMessage(Message msg)
													{
														super.handleMessage(msg);
														if (!isTimer)
														{
															return;
														}
														try
														{
															// ttt grows linearly from 0 to 2000 over playback.
															// With a duration of 10000 and a position of 5000,
															// ttt is 1000, so the start label gets 6000 and the
															// end label 12000, and the two meet at the end.
															// Calls on a released or unprepared player can
															// throw; those are caught and printed.
															ttt = (int) ((float) player.getCurrentPosition()
																	/ player.getDuration() * 2000);
															Log.i("lsw:", "ttt=" + ttt);
															tv_endtime.setText(StringUtils.toHHMMSSp(player.getDuration() + 2000));
															tv_starttime.setText(StringUtils.toHHMMSSp(player.getCurrentPosition() + ttt));
														} catch (Exception e)
														{
															e.printStackTrace();
														}
													}
												};

	/**
	 * Does nothing without a playing player; clearing isTimer stops the periodic progress and
	 * label updates.
	 */
	private void Pause()
	{
		if (player != null && player.isPlaying())
		{
			player.pause();
			isTimer = false;
		}
	}

	/**
	 * 调整视频和载体的比例
	 */
	private RelativeLayout.LayoutParams getScreenSizeParams(int resolution)
	{
		// Reads player.getVideoWidth/Height, so it needs a created, prepared player to give a real
		// size.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int videoWidth = player.getVideoWidth();
		int videoHeight = player.getVideoHeight();
		int w;
		double h;
		// 如果视频比屏幕小，则等比放大到屏幕大小
		if (videoWidth <= width && videoHeight <= height)
		{
			// Both sides fit, so the video is enlarged by the smaller ratio. On a 1080x1920
			// screen, a 640x480 video gives scale min(1.6875, 4.0), so w = 1080 and h = 810.
			float scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
			w = (int) Math.ceil(videoWidth * scale);
			h = Math.ceil(videoHeight * scale);
		}

		// 如果视频比屏幕大，则等比缩小到屏幕大小
		else
		{
			// This branch also takes videos that exceed only one side. On a 1080x1920 screen, a
			// 1920x1080 video gives scale max(1.78, 0.5625), so w = 1080 and h = ceil(607.5) =
			// 608.
			float scale = Math.max(videoWidth / (float) width, videoHeight / (float) height);
			w = (int) Math.ceil(videoWidth / scale);
			h = Math.ceil(videoHeight / scale);
		}

		// 设置显示视频的SurfaceView根据屏幕尺寸调整过后的高度
		return new android.widget.RelativeLayout.LayoutParams(w, (int) h);
	}

	private void loadAnimation(final View v)
	{
		// Fades the view from fully opaque to transparent over one second.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(1000);
		v.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The alpha animation does not persist its end state, so the view is hidden
				// explicitly once the fade finishes.
				v.setVisibility(View.INVISIBLE);
			}
		});
	}

	protected void initData()
	{
		holder = surfaceView.getHolder();
		// Nothing plays before this callback reports a created surface, because the player only
		// exists from surfaceCreated on.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	protected void initViews()
	{
		buttonDone = (Button) findViewById(R.id.button_done);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_playno = (ImageView) findViewById(R.id.iv_playno);
		iv_play1 = (ImageView) findViewById(R.id.iv_play1);
		iv_play1no = (ImageView) findViewById(R.id.iv_play1no);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);

		iv_play.setOnClickListener(this);
		iv_play1.setOnClickListener(this);
		iv_play1no.setOnClickListener(this);
		buttonDone.setOnClickListener(this);

		if (getIntent() != null)
		{
			videoFile = getIntent().getStringExtra("path");
			// time defaults to 0 when the extra is absent.
			time = getIntent().getIntExtra("time", 0);
			Log.i("http=", "videoFile=" + videoFile);
		}

	}

	@Override
	public void onClick(View v)
	{
		// Until preparation finishes, the player may not exist yet, so every button is blocked
		// here.
		if (!isancy)
		{
			ToastUtils.showMessage(VideoPreviewActivity.this, "正在缓冲...");
			return;
		}
		int id = v.getId();
		if (id == R.id.button_done)
		{
			setResult(RES_CODE);
			finish();
		} else if (id == R.id.iv_play)
		{
			surfaceView.setVisibility(View.VISIBLE);
			player.start();
			iv_play.setVisibility(View.INVISIBLE);
			iv_playno.setVisibility(View.VISIBLE);
			iv_play1.setVisibility(View.INVISIBLE);
			iv_play1no.setVisibility(View.VISIBLE);
			loadAnimation(iv_playno);
			isTimer = true;
		} else if (id == R.id.iv_play1)
		{
			surfaceView.setVisibility(View.VISIBLE);
			player.start();
			iv_play.setVisibility(View.INVISIBLE);
			iv_playno.setVisibility(View.VISIBLE);
			iv_play1.setVisibility(View.INVISIBLE);
			iv_play1no.setVisibility(View.VISIBLE);
			loadAnimation(iv_playno);
			isTimer = true;
		} else if (id == R.id.iv_play1no)
		{
			Pause();
			iv_play1no.setVisibility(View.INVISIBLE);
			iv_play1.setVisibility(View.VISIBLE);
			iv_playno.setVisibility(View.INVISIBLE);
			iv_play.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_attestation_upload);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releasing here covers exits that skip the back-key path.
		if (mTimer != null)
		{
			mTimer.cancel();
		}
		if (player != null)
		{
			player.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles only the first back press of a key repeat: it stops and releases the player,
		// resets the icons and finishes, then still returns super's result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (mTimer != null)
			{
				mTimer.cancel();
			}
			if (player != null)
			{
				if (player.isPlaying())
				{
					player.stop();
				}
				player.release();
			}
			iv_play1no.setVisibility(View.INVISIBLE);
			iv_play1.setVisibility(View.VISIBLE);
			iv_playno.setVisibility(View.INVISIBLE);
			iv_play.setVisibility(View.VISIBLE);
			isTimer = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A new player and timer are made for each surface created; surfaceDestroyed releases the
		// previous ones.
		player = new MediaPlayer();
		player.setDisplay(holder);
		try
		{
			player.setDataSource(this, Uri.parse(videoFile));
			// If setDataSource throws IOException, the error is only printed, onPrepared never
			// fires and isancy stays false.
			player.prepareAsync();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Playback starts automatically once preparation completes, with the same icon swap as the
		// play buttons.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{

			@Override
			public void onPrepared(MediaPlayer mp)
			{
				surfaceView.setVisibility(View.VISIBLE);
				Log.i("http=", "videoFile=" + videoFile);
				isancy = true;
				player.start();
				iv_play.setVisibility(View.INVISIBLE);
				iv_playno.setVisibility(View.VISIBLE);
				iv_play1.setVisibility(View.INVISIBLE);
				iv_play1no.setVisibility(View.VISIBLE);
				loadAnimation(iv_playno);
				isTimer = true;
			}
		});

		// At the end, the play icons return, the updates stop and the progress is forced to 100.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				iv_play1no.setVisibility(View.INVISIBLE);
				iv_play1.setVisibility(View.VISIBLE);
				iv_playno.setVisibility(View.INVISIBLE);
				iv_play.setVisibility(View.VISIBLE);
				isTimer = false;
				progressBar.setProgress(100);
				// This is the same duration+2000 value the end label shows, so both labels match
				// at completion.
				tv_starttime.setText(StringUtils.toHHMMSSp(player.getDuration() + 2000));
			}
		});
		// progressbar
		progressBar.setMax(100);
		mTimer = new Timer();
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				if (!isTimer)
				{
					return;
				}
				try
				{
					// The bar shows the position as a percentage, for example 5000*100/10000 = 50.
					// A zero duration makes the division throw, and that is caught. The product
					// stays within int range while the position is below about 21.4 million ms.
					progressBar.setProgress(player.getCurrentPosition() * 100 / player.getDuration());
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Label text is changed through the handler rather than directly from this timer
				// thread.
				Message message = new Message();
				handler.sendMessage(message);
			}
		};
		// The first run starts at once and then repeats every 100 ms until the timer is cancelled
		// in onDestroy, on back or when the surface is destroyed.
		mTimer.schedule(mTimerTask, 0, 100); // 每隔100ms发送Message
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Once the display surface is gone, the timer and the player bound to it are released.
		if (mTimer != null)
		{
			mTimer.cancel();
		}
		if (player != null)
		{
			player.release();
		}
	}

}
