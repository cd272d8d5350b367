/*
 * Wraps one reusable MediaPlayer for playing AR sound clips from file paths; release frees it and
 * drops the singleton, so the next instance() builds a new player.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality.helper;

import android.media.MediaPlayer;

public class MediaPlayerHelper {

	private MediaPlayer mSoundPool;
	private static MediaPlayerHelper instance = null;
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
		mSoundPool = new MediaPlayer();
	}

	public void play(String audioPath) {
		try {
			if (mSoundPool != null) {
				// reset lets the same player take a new source even mid-clip. prepare is
				// synchronous, and any failure is silently ignored.
				mSoundPool.reset();
				mSoundPool.setDataSource(audioPath);
				mSoundPool.prepare();
				mSoundPool.start();
			}
		} catch (Exception e) {
		}
	}

	public void stop() {
		if (mSoundPool != null) {
			if (mSoundPool.isPlaying()) {
				mSoundPool.stop();
			}
		}
	}

	public void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mSoundPool = null;
		instance = null;
	}
}
