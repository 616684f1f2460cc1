/*
 * Thin wrapper over android.util.Log whose methods forward their arguments only when DEBUG is
 * true. With logging off the calls do nothing, though callers still build their message strings.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.util.Log;

public final class CLog {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private CLog() {
	}

	/**
	 * A constant expression, so its value is fixed when this class is compiled.
	 */
	public static final boolean DEBUG = Config.LOGGING;

	public static void d(String tag, String desc) {
		if (DEBUG) {
			Log.d(tag, desc);
		}
	}

	public static void d(String tag, String desc, Throwable tr) {
		if (DEBUG) {
			Log.d(tag, desc, tr);
		}
	}

	public static void v(String tag, String desc) {
		if (DEBUG) {
			Log.v(tag, desc);
		}
	}

	public static void v(String tag, String desc, Throwable tr) {
		if (DEBUG) {
			Log.v(tag, desc, tr);
		}
	}

	public static void w(String tag, String desc) {
		if (DEBUG) {
			Log.w(tag, desc);
		}
	}

	public static void w(String tag, Throwable ioe) {
		if (DEBUG) {
			Log.w(tag, ioe);
		}
	}

	public static void w(String tag, String desc, Throwable e) {
		if (DEBUG) {
			Log.w(tag, desc, e);
		}
	}

	public static void i(String tag, String desc) {
		if (DEBUG) {
			Log.i(tag, desc);
		}
	}

	public static void i(String tag, String desc, Throwable tr) {
		if (DEBUG) {
			Log.i(tag, desc, tr);
		}
	}

	public static void e(String tag, String desc) {
		if (DEBUG) {
			Log.e(tag, desc);
		}
	}

	public static void e(String tag, String desc, Throwable tr) {
		if (DEBUG) {
			Log.e(tag, desc, tr);
		}
	}

}
