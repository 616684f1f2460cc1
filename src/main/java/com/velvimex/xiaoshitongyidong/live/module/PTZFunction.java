package com.velvimex.xiaoshitongyidong.live.module;

public enum PTZFunction {
	/**
	 * Stop here is a function kind, separate from PTZCMD.PTZ_CMD_STOP.
	 */
	Focuse, ChangeTargetDistance, Capture, PresetPoint, AutoScan, Stop;
}
