/*
 * Integer stream-type constants. The value -1 matches the initial stream type in WindowInfo.
 */
package com.velvimex.xiaoshitongyidong.live.module;

public class StreamType {
	public static final int BITSTREAM_TYPE_INIT = -1;
	public static final int BITSTREAM_TYPE_FLUNT = 1;		// 流畅
	public static final int BITSTREAM_TYPE_SD = 2;			// 标清
	public static final int BITSTREAM_TYPE_HD = 3;			// 高清
}
