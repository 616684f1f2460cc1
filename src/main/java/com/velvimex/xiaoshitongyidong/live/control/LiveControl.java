package com.velvimex.xiaoshitongyidong.live.control;

import android.content.Context;
import android.graphics.Rect;

import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.ui.CustomRect;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;

import org.MediaPlayer.PlayM4.Player;

/**
 * Player control of one window of the four-window live screen. It plays, records, captures and
 * steers PTZ exactly as the single-window control does; what differs is what the four-window
 * screen expects: the thumbnail messages are 34 (picture) and 35 (video), the resolved stream
 * type (150) carries the window index like every other window message, two methods go by other
 * names, and the shown part of the picture can be zoomed (setDisplayRegion).
 */
public class LiveControl extends SingleLiveControl {
	private static final int MSG_PIC_THUMBNAIL = 32;
	private static final int MSG_VIDEO_THUMBNAIL = 33;
	private static final int MSG_STREAM_TYPE = 150;

	public LiveControl(Context context) {
		super(context);
	}

	@Override
	public void setMessageListener(final MessageListener messageObserver) {
		if (messageObserver == null) {
			super.setMessageListener(null);
			return;
		}
		super.setMessageListener(new MessageListener() {
			@Override
			public void onReceiveMessage(int msgCmd, int hPlayWindow, int errCode) {
				messageObserver.onReceiveMessage(msgCmd, hPlayWindow, errCode);
			}

			@Override
			public void onReceiveMessage(int msgCmd, int hPlayWindow, int errCode, String strJson) {
				if (msgCmd == MSG_PIC_THUMBNAIL) {
					messageObserver.onReceiveMessage(34, hPlayWindow, errCode, strJson);
				} else if (msgCmd == MSG_VIDEO_THUMBNAIL) {
					messageObserver.onReceiveMessage(35, hPlayWindow, errCode, strJson);
				} else if (msgCmd == MSG_STREAM_TYPE) {
					messageObserver.onReceiveMessage(msgCmd, hPlayWindow, errCode);
				} else {
					messageObserver.onReceiveMessage(msgCmd, hPlayWindow, errCode, strJson);
				}
			}
		});
	}

	public void clearFlow() {
		clearFlowLength();
	}

	public boolean getIsSupportMAG() {
		return isSurrportMAG();
	}

	/**
	 * Electronic zoom: shows only the part "current" of the whole view "original" (both in view
	 * pixels) on the window's surface, or the whole picture again when enable is false.
	 */
	public boolean setDisplayRegion(PlayerSurfaceView view, boolean enable, CustomRect original,
			CustomRect current) {
		if (mPlayerHandle == null || mPlayerPort == -1 || view == null) {
			return false;
		}
		if (!enable || original == null || current == null) {
			return mPlayerHandle.setDisplayRegion(mPlayerPort, 0, null, view.getHolder(), 1);
		}
		Player.MPInteger width = new Player.MPInteger();
		Player.MPInteger height = new Player.MPInteger();
		mPlayerHandle.getPictureSize(mPlayerPort, width, height);
		float viewWidth = original.getRight() - original.getLeft();
		float viewHeight = original.getBottom() - original.getTop();
		if (width.value <= 0 || height.value <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return false;
		}
		Rect region = new Rect((int) ((current.getLeft() - original.getLeft()) / viewWidth * width.value),
				(int) ((current.getTop() - original.getTop()) / viewHeight * height.value),
				(int) ((current.getRight() - original.getLeft()) / viewWidth * width.value),
				(int) ((current.getBottom() - original.getTop()) / viewHeight * height.value));
		return mPlayerHandle.setDisplayRegion(mPlayerPort, 0, region, view.getHolder(), 1);
	}
}
