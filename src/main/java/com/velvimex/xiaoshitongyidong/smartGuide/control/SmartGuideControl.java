/*
 * Tracks which guide overlays the user has dismissed, as four boolean flags in the private
 * "smartGuide" shared preferences file. The constructor loads every flag once into fields, getters
 * return those cached fields, and each setter updates its field and then writes through
 * saveIfGuidedState. Instances do not share their cached fields, so one created before another
 * instance writes keeps the old value until a new instance is built.
 */
package com.velvimex.xiaoshitongyidong.smartGuide.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

public class SmartGuideControl {
	private static final String TAG = "SmartGuideControl";

	private static final String SMART_GUIDE_KEY = "smartGuide";
	private static final String SMART_GUIDE_PLAYBACK_KEY = "smartGuidePlayBack";
	private static final String SMART_GUIDE_MAIN_REALPLAY_KEY = "smartGuideMainRealPlay";
	private static final String SMART_GUIDE_STOP_REALPLAY_KEY = "smartGuideStopRealPlay";
	private static final String SMART_GUIDE_REALPLAY_TOOLBAR_MOREFUC_KEY = "smartGuideRealPlayToolbarMoreFuc";

	private SharedPreferences preferences;

	/**
	 * Cached copies of the stored flags; false when a key has never been written.
	 */
	private boolean isPlayBackGuided = false;
	private boolean isRealPlayMainGuided = false;
	private boolean isStopRealPlayGuided = false;
	private boolean isRealPlayToolBarMoreFucGuided = false;

	public SmartGuideControl(Context context) {
		// MODE_PRIVATE limits the file to this app; it must be opened before initIsGuidedState
		// reads from it.
		preferences = context.getSharedPreferences(SMART_GUIDE_KEY, Context.MODE_PRIVATE);
		initIsGuidedState();
	}

	private void initIsGuidedState() {
		if (preferences != null) {
			isPlayBackGuided = preferences.getBoolean(SMART_GUIDE_PLAYBACK_KEY, false);
			isRealPlayMainGuided = preferences.getBoolean(SMART_GUIDE_MAIN_REALPLAY_KEY, false);
			isStopRealPlayGuided = preferences.getBoolean(SMART_GUIDE_STOP_REALPLAY_KEY, false);
			isRealPlayToolBarMoreFucGuided = preferences.getBoolean(SMART_GUIDE_REALPLAY_TOOLBAR_MOREFUC_KEY, false);
		}
	}

	public boolean isPlayBackGuided() {
		return isPlayBackGuided;
	}

	public void setPlayBackGuided(boolean isPlayBackGuided) {
		this.isPlayBackGuided = isPlayBackGuided;
		saveIfGuidedState(SMART_GUIDE_PLAYBACK_KEY, isPlayBackGuided);
	}

	public boolean isRealPlayMainGuided() {
		return isRealPlayMainGuided;
	}

	public void setRealPlayMainGuided(boolean isRealPlayMainGuided) {
		this.isRealPlayMainGuided = isRealPlayMainGuided;
		saveIfGuidedState(SMART_GUIDE_MAIN_REALPLAY_KEY, isRealPlayMainGuided);
	}

	public boolean isStopRealPlayGuided() {
		return isStopRealPlayGuided;
	}

	public void setStopRealPlayGuided(boolean isStopRealPlayGuided) {
		this.isStopRealPlayGuided = isStopRealPlayGuided;
		saveIfGuidedState(SMART_GUIDE_STOP_REALPLAY_KEY, isStopRealPlayGuided);
	}

	public boolean isRealPlayToolBarMoreFucGuided() {
		return isRealPlayToolBarMoreFucGuided;
	}

	public void setRealPlayToolBarMoreFucGuided(boolean isRealPlayToolBarMoreFucGuided) {
		this.isRealPlayToolBarMoreFucGuided = isRealPlayToolBarMoreFucGuided;
		saveIfGuidedState(SMART_GUIDE_REALPLAY_TOOLBAR_MOREFUC_KEY, isRealPlayToolBarMoreFucGuided);
	}

	private void saveIfGuidedState(String key, boolean isGuided) {

		// Compares with the stored value rather than the cached field, so a write happens only
		// when the file actually differs; setting true twice commits once.
		boolean savedState = preferences.getBoolean(key, false);
		if (isGuided != savedState) {
			CLog.i(TAG, "setSmartGuideState,savedState:" + savedState + ",new state-isGuided:" + isGuided);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, isGuided);
			// commit writes synchronously on the calling thread, so the flag is stored before the
			// setter returns, e.g. before a guide activity calls finish.
			editor.commit();
		}
	}
}
