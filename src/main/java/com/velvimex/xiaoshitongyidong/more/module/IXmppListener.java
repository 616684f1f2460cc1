package com.velvimex.xiaoshitongyidong.more.module;

/**
 * Notified when the XMPP connection is lost.
 */
public interface IXmppListener {
    
    /**
     * 断开连接
     */
    void onXmppDisConnected();
}
