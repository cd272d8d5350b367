/*
 * A RelativeLayout that inflates a layout holding a VideoView, a cover image, a big play/pause
 * button and a loading spinner, and drives them as one inline video player. setVideoUrl either
 * shows only the cover (empty URL) or wires the VideoView listeners, sets the URI and starts
 * playback at once. Button clicks flip between play and pause, and clicks on the view itself
 * toggle the button while a session is active. Showing the button by a click or a play/pause call
 * schedules a MyHandler message that hides it 3 seconds later. resetVideo returns the view to the
 * cover state on completion, and destroy cancels pending hides and suspends the VideoView.
 */
package com.pelvavik.library.le_library.comm.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView

import com.dalsaza.libs.core.comm.helper.AnimationHelper
import com.pelvavik.library.le_library.comm.helper.ImageHelper

import library.liuyh.com.lelibrary.R

import java.lang.ref.WeakReference

class CommentVideoView : RelativeLayout {

    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Lazy so the rotation is built on the first showLoading call, after the constructor has
     * inflated the layout; before inflation findViewById would return null.
     */
    private val loadingAnim: ObjectAnimator by lazy {
        AnimationHelper.rotate(findViewById<ImageView>(R.id.video_loading), 1000L, ValueAnimator.INFINITE)
    }
    /**
     * Read only in onPrepared to set the starting volume; setVoiceSilence changes the live player
     * but does not update this field.
     */
    var silence: Boolean = false
    /**
     * 延时隐藏播放按钮的任务队列
     */
    private var handler: MyHandler? = null

    /**
     * Marks an active playback session, not moving frames: pausing leaves it true, and only
     * resetVideo or setIsPlaying clears it.
     */
    private var isPlaying: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_video, this, true)
        initPlayButton()
        handler = MyHandler(findViewById<ImageView>(R.id.big_play_button))
        // Acts only during a session: a visible button is hidden at once, a hidden one is shown
        // and scheduled to hide again after 3 s.
        setOnClickListener({ v ->
            if (findViewById<VideoView>(R.id.video_view) != null) {
                if (isPlaying) {
                    if (findViewById<ImageView>(R.id.big_play_button).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.big_play_button).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.big_play_button).visibility = View.VISIBLE
                        sendHideControlPanelMessage()
                    }
                }
            }
        })
    }

    private fun initPlayButton() {
        // The spinner is shown only when starting a new session. The toggle reads the VideoView's
        // own state, so a stopped video gets playOrPauseVideo(true) and a playing one gets false.
        findViewById<ImageView>(R.id.big_play_button).setOnClickListener({ v ->
            if (!isPlaying) {
                showLoading(true)
            }
            isPlaying = true
            findViewById<ImageView>(R.id.video_cover).visibility = View.GONE
            playOrPauseVideo(!findViewById<VideoView>(R.id.video_view).isPlaying)
        })
    }

    private fun initVideoView(videoView: VideoView) {
        // Guarded because VideoView.setOnInfoListener exists from API 17.
        // MEDIA_INFO_BUFFERING_START shows the spinner, and any other info code, such as buffering
        // end, hides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener({ mp, what, extra ->
                showLoading(what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                true
            })
        }

        videoView.setOnPreparedListener({ mp ->
            mMediaPlayer = mp
            mp.setVolume((if (silence) 0 else 1).toFloat(), (if (silence) 0 else 1).toFloat())
            showLoading(false)
        })

        videoView.setOnCompletionListener { resetVideo() }

        videoView.setOnErrorListener({ mp, what, extra ->
            showLoading(false)
            // Returning false leaves the error to VideoView's own handling after the spinner is
            // hidden.
            false
        })
    }

    private fun sendHideControlPanelMessage() {
        if (handler != null) {
            // Removing first keeps a single pending hide, so the 3000 ms countdown restarts from
            // the latest call.
            handler!!.removeMessages(EXIT_CONTROL_PANEL)
        }
        if (handler != null) {
            handler!!.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, (3 * 1000).toLong())
        }
    }

    private fun showLoading(isShow: Boolean) {
        if (isShow) {
            loadingAnim.start()
            findViewById<ImageView>(R.id.video_loading).visibility = View.VISIBLE
        } else {
            loadingAnim.cancel()
            findViewById<ImageView>(R.id.video_loading).visibility = View.GONE
        }
    }

    fun destroy() {
        if (handler != null) {
            handler!!.removeMessages(EXIT_CONTROL_PANEL)
        }
        // With the handler null, later sendHideControlPanelMessage and resetVideo calls skip
        // scheduling.
        handler = null
        findViewById<VideoView>(R.id.video_view).suspend()
    }

    /**
     * The parameter shadows the field and means the wanted state. The VideoView is made visible
     * first because resetVideo hides it.
     */
    fun playOrPauseVideo(isPlaying: Boolean) {
        if (findViewById<VideoView>(R.id.video_view).visibility == View.GONE) {
            findViewById<VideoView>(R.id.video_view).visibility = View.VISIBLE
        }
        if (isPlaying) {
            findViewById<VideoView>(R.id.video_view).start()
            findViewById<ImageView>(R.id.big_play_button).setImageResource(R.drawable.product_video_pause)
        } else {
            findViewById<VideoView>(R.id.video_view).pause()
            findViewById<ImageView>(R.id.big_play_button).setImageResource(R.drawable.product_video_icon)
        }
        sendHideControlPanelMessage()
    }

    fun resetVideo() {
        isPlaying = false
        // Seeking to 0 before pausing makes the next start begin at the first frame. The pending
        // hide is cancelled below so the button stays over the cover.
        findViewById<VideoView>(R.id.video_view).seekTo(0)
        findViewById<VideoView>(R.id.video_view).pause()
        findViewById<VideoView>(R.id.video_view).visibility = View.GONE
        findViewById<ImageView>(R.id.video_cover).visibility = View.VISIBLE
        showLoading(false)
        if (handler != null) {
            handler!!.removeMessages(EXIT_CONTROL_PANEL)
        }
        findViewById<ImageView>(R.id.big_play_button).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.big_play_button).setImageResource(R.drawable.product_video_icon)
    }

    fun setCoverUrl(imageUrl: String?) {
        ImageHelper.with(context)
                .load(imageUrl, 0)
                .centerCrop(false)
                .into(findViewById<ImageView>(R.id.video_cover))
    }

    fun setIsPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    fun setVideoUrl(videoUrl: String?) {

        // Null or empty URL: the button is hidden so nothing can be played, and only the cover
        // shows.
        if (TextUtils.isEmpty(videoUrl)) {
            showLoading(false)
            findViewById<VideoView>(R.id.video_view).visibility = View.GONE
            findViewById<ImageView>(R.id.big_play_button).visibility = View.GONE
            findViewById<ImageView>(R.id.video_cover).visibility = View.VISIBLE
        } else {
            isPlaying = true
            showLoading(true)
            // Listeners are installed before setVideoURI so the prepared and info callbacks reach
            // this view. The spinner stays until one of them hides it.
            initVideoView(findViewById<VideoView>(R.id.video_view))
            findViewById<ImageView>(R.id.big_play_button).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.big_play_button).setImageResource(R.drawable.product_video_pause)
            findViewById<VideoView>(R.id.video_view).setVideoURI(Uri.parse(videoUrl))
            findViewById<ImageView>(R.id.video_cover).visibility = View.GONE
            findViewById<VideoView>(R.id.video_view).start()
        }
    }

    fun setVoiceSilence(silence: Boolean) {
        // Does nothing before onPrepared has stored a player; until then the silence field sets
        // the starting volume.
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setVolume((if (silence) 0 else 1).toFloat(), (if (silence) 0 else 1).toFloat())
        }
    }

    companion object {

        const val EXIT_CONTROL_PANEL = 1

        /**
         * Built in the constructor, so it posts to the constructing thread's looper. Only
         * EXIT_CONTROL_PANEL is acted on, by hiding the referenced view if it is still reachable.
         */
        class MyHandler(var view: View) : Handler() {
            private var weakReference: WeakReference<View>? = null

            init {
                weakReference = WeakReference(view)
            }

            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (msg?.what == EXIT_CONTROL_PANEL) {
                    weakReference?.get()?.visibility = View.GONE
                }
            }
        }
    }

}
