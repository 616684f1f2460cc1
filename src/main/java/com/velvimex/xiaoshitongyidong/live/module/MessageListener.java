/*
 * Callback interface with two overloads; the second also carries a string payload.
 */
package com.velvimex.xiaoshitongyidong.live.module;

public interface MessageListener {
	public abstract void onReceiveMessage(int msgCmd, int hPlayWindow,
			int errCode);

	public abstract void onReceiveMessage(int msgCmd, int hPlayWindow,
			int errCode, String strJson);
}
