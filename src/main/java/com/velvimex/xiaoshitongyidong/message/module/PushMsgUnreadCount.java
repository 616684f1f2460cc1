/*
 * Unread bulletin count type that reuses SDKUnBullentinCount with no additions.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import com.hikvision.vmsnetsdk.SDKUnBullentinCount;

public class PushMsgUnreadCount extends SDKUnBullentinCount
{
}
