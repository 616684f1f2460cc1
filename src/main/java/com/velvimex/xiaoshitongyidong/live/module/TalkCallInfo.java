/*
 * Public fields giving the server address, port and two user identifiers for a talk call.
 */
package com.velvimex.xiaoshitongyidong.live.module;

public class TalkCallInfo {
	public String servIP;
	public int servPort;
	public String userID;
	public String toUserID;
}
