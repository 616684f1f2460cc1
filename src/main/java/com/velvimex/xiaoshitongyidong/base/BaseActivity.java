/*
 * Base activity that ties a keep-alive service to whether the app is in the foreground. onStop
 * asks SystemUtils whether this package is the top app; if it is not, it records that the app went
 * to the background and stops KeepAliveService. onResume, when the package is on top, clears all
 * notifications and the push-message count. It restarts the service only if this instance recorded
 * a background transition and the service is not already running.
 */
package com.velvimex.xiaoshitongyidong.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;

import java.util.List;

public class BaseActivity extends Activity {
	
    private static final String TAG = "BaseActivity";
    
    /**
     * Set by onStop and cleared by onResume; as an instance field it only links the stop and the
     * resume of the same activity object.
     */
    private boolean isToBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

        if (!SystemUtils.isTopApp("com.velvimex.xiaoshitongyidong", getApplicationContext())) {
            CLog.d(TAG, "app 进入后台");
            isToBack = true;
            Intent intent = new Intent(this, KeepAliveService.class);
            stopService(intent);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (SystemUtils.isTopApp("com.velvimex.xiaoshitongyidong", getApplicationContext())) {
            CLog.d(TAG, "app 从后台唤醒，进入前台");
            SystemUtils.clearAllNotification(getApplicationContext());
            PushMsgManager.getInstance().clearNotifyCount();
            // A resume with no recorded background transition leaves the service untouched.
            if(isToBack){
                isToBack = false;
                if(isServiceRunning(this, "com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService")) {
                    CLog.d(TAG, "startKeepAliveService isServiceRunning");
                } else {
                    Intent intent = new Intent(this, KeepAliveService.class);
                    startService(intent);
                }
                
            }
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Walks every running service, using Integer.MAX_VALUE as the limit, and returns true at the
	 * first one whose class name equals className exactly; an empty list yields false.
	 */
	public boolean isServiceRunning(Context mContext,String className) {
	    boolean isRunning = false;
	    ActivityManager activityManager = (ActivityManager)
	              mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningServiceInfo> serviceList
	              = activityManager.getRunningServices(Integer.MAX_VALUE);
	    if (!(serviceList.size()>0)) {
	            return false;
	    }
	    for (int i=0; i<serviceList.size(); i++) {
	          if (serviceList.get(i).service.getClassName().equals(className)) {
	                   isRunning = true;
	        break;
	    }
	  }
	    return isRunning;
  }

}
