/*
 * Lazily created singleton wrapping one MediaPlayer, which is reset and prepared again for each
 * file. release frees the player and drops the instance, so the next instance() call builds a
 * fresh one.
 */
package com.dorvino.pelvavik.ui.activity.ar.helper;

import android.media.MediaPlayer;

public class MediaPlayerHelper {
    private static MediaPlayerHelper instance;
    private MediaPlayer mSoundPool;

    private MediaPlayerHelper() {
        init();
    }

    public static MediaPlayerHelper instance() {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    private void init() {
        this.mSoundPool = new MediaPlayer();
    }

    /**
     * reset stops any current clip, then prepare runs synchronously on the calling thread. Any
     * failure, such as a missing file, is swallowed and nothing plays.
     */
    public void play(String str) {
        try {
            if (this.mSoundPool != null) {
                this.mSoundPool.reset();
                this.mSoundPool.setDataSource(str);
                this.mSoundPool.prepare();
                this.mSoundPool.start();
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        if (this.mSoundPool != null && this.mSoundPool.isPlaying()) {
            this.mSoundPool.stop();
        }
    }

    public void release() {
        if (this.mSoundPool != null) {
            this.mSoundPool.release();
        }
        // Clearing instance makes the next instance() call create a new player rather than return
        // this one, whose player is now null.
        this.mSoundPool = null;
        instance = null;
    }
}
