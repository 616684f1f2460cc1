package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

/**
 * Playback settings, bound to the app's shared preferences: the storage medium last chosen for
 * remote playback.
 */
public class PlaybackConfigureInfo extends PreferencesStore {

    private static final String PLAYBACK_MEDIUM = "playback_medium";

    public PlaybackConfigureInfo(SharedPreferences sPreferences) {
        super(sPreferences);
    }

    /** The medium last chosen, or -1 when none was. */
    public int getPlaybackMedium() {
        return getInt(PLAYBACK_MEDIUM, -1);
    }

    public boolean setPlaybackMedium(int medium) {
        return putInt(PLAYBACK_MEDIUM, medium);
    }
}
