package com.velvimex.xiaoshitongyidong.androidpn;

/** Xapp地址 */
public class XappAddr
{
	/** xapp server 的IP地址 */
	public String xappIP = "";
	
	/** xapp server 的port号 */
	public int xappPort = 5222;
}
