/*
 * Holds the splash video id, play flag and video URL, with no logic.
 */
package com.pelvavik.library.le_library.model;

public class SplashVo {
    public int video_id;
    public boolean pro_is_play_video;
    public String video_url; // url, size=375*565
}
