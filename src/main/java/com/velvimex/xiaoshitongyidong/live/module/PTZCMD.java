package com.velvimex.xiaoshitongyidong.live.module;

/**
 * Mirrors Gesture's directions, zoom and stop; it has no BEGIN value.
 */
public enum PTZCMD {

	PTZ_CMD_UP,
	PTZ_CMD_DOWN,
	PTZ_CMD_LEFT,
	PTZ_CMD_RIGHT,
	PTZ_CMD_UPLEFT,
	PTZ_CMD_DOWNLEFT,
	PTZ_CMD_UPRIGHT,
	PTZ_CMD_DOWNRIGHT,
	PTZ_CMD_ZOOMIN,
	PTZ_CMD_ZOOMOUT,
	PTZ_CMD_STOP

}
