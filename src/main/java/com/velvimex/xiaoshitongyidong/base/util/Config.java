/*
 * Holds the compile-time switch that CLog.DEBUG copies to turn logging on.
 */
package com.velvimex.xiaoshitongyidong.base.util;

public class Config {
	public static final boolean LOGGING = true;
}
