/*
 * Public fields for a talk login. Password, type and codecType start with fixed default values.
 */
package com.velvimex.xiaoshitongyidong.live.module;

public class TalkLoginInfo {
	public String servIP;
	public int servPort;
	public String userID;
	public String password = "12345";
	public short type = 1;
	public int codecType = 2;
	public String puid;
}
