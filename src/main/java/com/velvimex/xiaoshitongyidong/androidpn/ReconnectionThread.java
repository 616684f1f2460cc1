/*
 * Loops on its own thread: it sleeps, calls disconnect(false) and then connect on the shared
 * manager, and lengthens the delay as attempts pile up. The loop ends only through interruption.
 * The manager's connection listener is then told reconnectionFailed, posted through the manager's
 * handler.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.util.Log;

/**
 * A thread class for reconnection to the server.
 *
 */
public class ReconnectionThread extends Thread {

    private final XmppManager xmppManager; 
    
    private static final String LOGTAG = "ReconnectionThread";
    
    /**
     * Counts completed attempts; waiting() turns this count into the next delay in seconds.
     */
    private int waiting = 0; 
    
    private boolean isStoped = true;
    
    ReconnectionThread(XmppManager xmppManager) {
    	this.xmppManager = xmppManager;
    	this.waiting = 0;
    }

    /**
     * 循环重连，间隔时间逐渐拉长(直到20min)
     * */
    @Override
    public void run() {
    	isStoped = false;
        try {
            // Interruption during sleep throws, and interruption at the loop test exits normally
            // without the failure callback; either way isStoped ends up true.
            while (true != isInterrupted()) {
            	Log.d(LOGTAG, "Trying to reconnect in " + waiting() + " seconds");
                Thread.sleep(waiting() * 1000L);
                xmppManager.disconnect(false);
                xmppManager.connect();
                this.waiting++;
            }
        } catch (final InterruptedException e) {
        	xmppManager.getHandler().post(new Runnable() {
        		@Override
        		public void run() {
        			xmppManager.getConnectionListener().reconnectionFailed(e);
        		}
        	});
        }
        isStoped = true;
    }

    /**
     * 计算下次重连的间隔时间
     * 
     * Return value <br>
	 * Type:int <br>
	 * 1、描述:间隔时间(秒)
     * */
    private int waiting() {
    	
    	// For example, waiting values 0–7 give 30 s, 8–13 give 3 min, 14–20 give 10 min, and 21 or
    	// more give 20 min.
    	if (waiting > 20) {
    		return 60 * 20; // 20 minutes
     	} else if (waiting > 13) {
     		return 60 * 10; // 10 minutes
     	} else if (waiting > 7) {
     		return 60 * 3; // 3 minutes
     	} else {
     		return 30; // 30 seconds
     	}
    	
    }
    
    
    /**
	 * 检查重连线程是否停止
	 * 
	 * Return value <br>
	 * Type:boolean <br>
	 * 1、描述:true - 停止;false - 已启动
	 * */
    public boolean isStoped()
    {
    	return this.isStoped;
    }
}
