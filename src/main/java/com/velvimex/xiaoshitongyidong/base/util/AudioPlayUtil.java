package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sounds such as the shutter sound.
 */
public class AudioPlayUtil {

	/** Plays the raw sound resource once; the player is released when it ends. */
	public static void playAudioFile(Context context, int rawId) {
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
