package com.velvimex.xiaoshitongyidong.message.control.system;

import com.velvimex.xiaoshitongyidong.message.control.base.BaseMsgDetailNetControl;

/**
 * 系统消息控制器
 */
public class SystemMsgDetailNetControl  extends BaseMsgDetailNetControl
{
}
