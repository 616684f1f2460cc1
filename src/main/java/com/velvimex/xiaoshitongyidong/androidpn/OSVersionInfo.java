package com.velvimex.xiaoshitongyidong.androidpn;

/** OS版本信息 */
public class OSVersionInfo
{
	
	/** OS版本信息 */
	public String versionName = "";
}
