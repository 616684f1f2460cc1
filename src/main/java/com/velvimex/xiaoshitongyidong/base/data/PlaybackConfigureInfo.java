package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

/**
 * Playback settings, bound to the app's shared preferences. No playback setting is stored by the
 * screens yet; the holder keeps the preferences it is bound to.
 */
public class PlaybackConfigureInfo {

    /** Share preferences */
    private SharedPreferences mSharePreferences = null;

    public PlaybackConfigureInfo(SharedPreferences sPreferences) {
        this.mSharePreferences = sPreferences;
    }
}
