/*
 * Four talk states: starting, started, stopping and stopped.
 */
package com.velvimex.xiaoshitongyidong.live.module;

public enum TalkState {
	starting,started, stoping, stoped
}
