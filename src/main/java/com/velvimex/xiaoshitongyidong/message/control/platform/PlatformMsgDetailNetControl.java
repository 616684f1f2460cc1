package com.velvimex.xiaoshitongyidong.message.control.platform;

import com.velvimex.xiaoshitongyidong.message.control.base.BaseMsgDetailNetControl;

/**
 * 平台消息控制器
 */
public class PlatformMsgDetailNetControl extends BaseMsgDetailNetControl
{
}
