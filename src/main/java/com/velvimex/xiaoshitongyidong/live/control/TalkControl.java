package com.velvimex.xiaoshitongyidong.live.control;

import android.os.Handler;
import android.os.Message;

import com.hik.mcrsdk.talk.TalkClientSDK;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.live.module.TalkCallInfo;
import com.velvimex.xiaoshitongyidong.live.module.TalkState;

/**
 * Two-way talk with the device of one window, one talk at a time. Starting and stopping run on a
 * worker thread; the result goes to the screen's handler as 1001 started, 1002 start failed,
 * 1003 stopped, 1004 stop failed, with the window index in arg1.
 */
public class TalkControl {
	private static final String TAG = "TalkControl";
	public static final int MSG_START_SUCCESS = 1001;
	public static final int MSG_START_FAIL = 1002;
	public static final int MSG_STOP_SUCCESS = 1003;
	public static final int MSG_STOP_FAIL = 1004;

	private final Handler mHandler;
	private final Object mLock = new Object();
	private TalkState mState = TalkState.stoped;
	private int mSession = -1;
	private int mWindowIndex = -1;

	public TalkControl(Handler handler) {
		mHandler = handler;
	}

	/** Starts talking with the window's device; false when a talk is already on or info is null. */
	public boolean startTalk(final TalkCallInfo info, final int windowIndex) {
		synchronized (mLock) {
			if (mState != TalkState.stoped) {
				CLog.e(TAG, "startTalk: talk state " + mState);
				return false;
			}
			if (info == null) {
				post(MSG_START_FAIL, windowIndex);
				return false;
			}
			mState = TalkState.starting;
			mWindowIndex = windowIndex;
		}
		new Thread("TalkStartThread") {
			@Override
			public void run() {
				int session = TalkClientSDK.getInstance().startTalk(info.servIP, info.servPort, info.userID,
						info.toUserID);
				synchronized (mLock) {
					if (session >= 0) {
						mSession = session;
						mState = TalkState.started;
					} else {
						mState = TalkState.stoped;
					}
				}
				post(session >= 0 ? MSG_START_SUCCESS : MSG_START_FAIL, windowIndex);
			}
		}.start();
		return true;
	}

	/** Stops any talk that is on, then starts one with the given window. */
	public boolean reStartTalk(TalkCallInfo info, int windowIndex) {
		synchronized (mLock) {
			if (mState == TalkState.started) {
				int session = mSession;
				int index = mWindowIndex;
				boolean ok = TalkClientSDK.getInstance().stopTalk(session);
				post(ok ? MSG_STOP_SUCCESS : MSG_STOP_FAIL, index);
				if (!ok) {
					return false;
				}
				mSession = -1;
				mState = TalkState.stoped;
			}
		}
		return startTalk(info, windowIndex);
	}

	/** Stops the talk that is on; false when none is on. */
	public boolean stopTalk() {
		final int session;
		final int index;
		synchronized (mLock) {
			if (mState != TalkState.started) {
				return false;
			}
			mState = TalkState.stoping;
			session = mSession;
			index = mWindowIndex;
		}
		new Thread("TalkStopThread") {
			@Override
			public void run() {
				boolean ok = TalkClientSDK.getInstance().stopTalk(session);
				synchronized (mLock) {
					if (ok) {
						mSession = -1;
						mState = TalkState.stoped;
					} else {
						mState = TalkState.started;
					}
				}
				post(ok ? MSG_STOP_SUCCESS : MSG_STOP_FAIL, index);
			}
		}.start();
		return true;
	}

	private void post(int what, int windowIndex) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what);
			msg.arg1 = windowIndex;
			mHandler.sendMessage(msg);
		}
	}
}
