package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

/**
 * Playback settings, bound to the app's shared preferences: the storage medium last chosen for
 * remote playback.
 */
public class PlaybackConfigureInfo {

    private static final String PLAYBACK_MEDIUM = "playback_medium";

    /** Share preferences */
    private SharedPreferences mSharePreferences = null;

    public PlaybackConfigureInfo(SharedPreferences sPreferences) {
        this.mSharePreferences = sPreferences;
    }

    /** The medium last chosen, or -1 when none was. */
    public int getPlaybackMedium() {
        if (this.mSharePreferences == null) {
            return -1;
        }
        return this.mSharePreferences.getInt(PLAYBACK_MEDIUM, -1);
    }

    public boolean setPlaybackMedium(int medium) {
        if (this.mSharePreferences == null) {
            return false;
        }
        return this.mSharePreferences.edit().putInt(PLAYBACK_MEDIUM, medium).commit();
    }
}
