/*
 * Enum with two constants, Call and Set, and no behaviour.
 */
package com.velvimex.xiaoshitongyidong.live.module;

public enum MsgType {
	Call, Set
}
