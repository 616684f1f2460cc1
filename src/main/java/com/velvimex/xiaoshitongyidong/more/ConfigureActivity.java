/*
 * A menu screen that sends taps on its rows to other activities and handles logout and the back
 * key. onCreate must run init before setUpView, because init sets supportChangePassword, which
 * setUpView reads to hide the account row. Confirming logout shows a waiting dialog through
 * MsgHandler, asks MoreControl to log out, then runs the handler's logout branch on the spot,
 * which opens LoginActivity and finishes this screen, and finally stops the push and keep-alive
 * services. The back key resets live-view state held in GlobalApplication and TabHostActivity
 * before finishing. onDestroy sets isActivityFinish, which MsgHandler reads to avoid touching a
 * destroyed screen.
 */
package com.velvimex.xiaoshitongyidong.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.about.AboutActivity;
import com.velvimex.xiaoshitongyidong.account.AccountActivity;
import com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService;
import com.velvimex.xiaoshitongyidong.androidpn.NotificationService;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.flow.FlowActivity;
import com.velvimex.xiaoshitongyidong.guide.GuideActivity;
import com.velvimex.xiaoshitongyidong.imageManager.ImagesManagerActivity;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.more.control.MoreControl;
import com.velvimex.xiaoshitongyidong.scan.CaptureActivity;
import com.velvimex.xiaoshitongyidong.setting.SettingActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ConfigureActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ConfigureActivity";
    private RelativeLayout mSettingLayout;
    private RelativeLayout mTrafficLayout;
    private RelativeLayout mAccountManagerLayout;
    private RelativeLayout mHelpRelativeLayout;
    private RelativeLayout mAboutRelateLayout;
    private RelativeLayout mImageManagerLayout;
    private RelativeLayout mScanLayout;
    private Button mLogOutBtn;
    
    /**
     * Null when init leaves early; onKeyDown checks for that.
     */
    private UserInformation mUserInformation;
    
    private MsgHandler msgHandler;
    
    /***** 登录控制 *******/
    public boolean supportChangePassword; 			//修改密码
    
    /**
     * Written here and in onDestroy, read by MsgHandler, so the handler knows whether the activity
     * has been torn down.
     */
    private boolean isActivityFinish;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.configure);
        
        // Must precede setUpView: the visibility of the account row depends on the flag set here.
        init();
        
    	setUpView();
    }
    
    /** 
     * @desc 初始化
     */
    private void init(){
    	isActivityFinish = false;
    	
    	GlobalApplication globalApplication = (GlobalApplication)getApplication();
    	// On this early return supportChangePassword keeps its default false, so the account row
    	// is hidden, and msgHandler stays null.
    	if (globalApplication == null) {
    		CLog.e(TAG, "init,globalApplication is null.");
    		return;
    	}
    	
        mUserInformation = globalApplication.getUserInformation();
        
        
    	MoreControl moreControl = new MoreControl (this, globalApplication);
    	supportChangePassword = moreControl.supportChangePassword();
    	
    	msgHandler = new MsgHandler(this);
    }
    
    private void setUpView() {
        mImageManagerLayout = (RelativeLayout)findViewById(R.id.Config_ImageManager_layout);
        mTrafficLayout = (RelativeLayout)findViewById(R.id.TrafficStatisticsLayout);
        mScanLayout = (RelativeLayout)findViewById(R.id.scan_layout);
        mAccountManagerLayout = (RelativeLayout) findViewById(R.id.account_layout);
        mSettingLayout = (RelativeLayout) findViewById(R.id.set_layout);
        mAboutRelateLayout = (RelativeLayout)findViewById(R.id.aboutRelativeLayout);
        mHelpRelativeLayout = (RelativeLayout)findViewById(R.id.helpRelativeLayout);
        mLogOutBtn = (Button)findViewById(R.id.logOut);
        mImageManagerLayout.setOnClickListener(this);
        mTrafficLayout.setOnClickListener(this);
        mScanLayout.setOnClickListener(this);
        mAccountManagerLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        mAboutRelateLayout.setOnClickListener(this);
        mHelpRelativeLayout.setOnClickListener(this);
        mLogOutBtn.setOnClickListener(this);
        
        // Removed with GONE rather than INVISIBLE so the rows below close up the gap.
        if(!supportChangePassword){
    		mAccountManagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
		switch(view.getId()){
		case R.id.account_layout:
			goToAccountActivity();
			break;
		case R.id.Config_ImageManager_layout:
		    goToImageManager();
		    break;
		case R.id.TrafficStatisticsLayout:
			goToTraffic();
			break;
		case R.id.scan_layout:
			goToCaptureActivity();
			break;
		case R.id.set_layout:
			goToSettingActivity();
			break;
		case R.id.aboutRelativeLayout: //关于我们点击进入
			enterAboutActivity();
			break;
		case R.id.helpRelativeLayout:  //帮助点击进入
			enterGuideActivity();
			break;
		case R.id.logOut:
			logOut();
			break;
		default:
			break;
		}
    }
    
    private void goToCaptureActivity() {
        Intent intent =  new Intent (this, CaptureActivity.class);
        startActivity(intent);
    }

    private void goToSettingActivity() {
        Intent intent =  new Intent (this, SettingActivity.class);
        // Request code 2 is sent, but onActivityResult does not check it.
        startActivityForResult(intent, 2);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for a result that returns result code 1 closes this one as well;
        // other result codes leave it open.
        if (1 == resultCode) {
            CLog.d(TAG, "onActivityResult,requestCode:" + requestCode);
            finish();
        }
    }
    
    private void goToAccountActivity() {
    	Intent intent =  new Intent (this, AccountActivity.class); 
    	startActivity(intent);
    }
    
    private void goToTraffic() {
    	Intent intent =  new Intent (this, FlowActivity.class);
    	startActivity(intent);
    }
    
    private void goToImageManager() {
        Intent intent =  new Intent (this, ImagesManagerActivity.class);
        startActivity(intent);
    }
    
    public boolean onKeyDown (int keyCode, KeyEvent event) {
    	// The key code is read from the event, not from the keyCode argument, and only the press
    	// (ACTION_DOWN) triggers the reset.
    	if(event.getAction()==KeyEvent.ACTION_DOWN &&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
    		if (mUserInformation != null) {
    			mUserInformation.setLiveState(false);
    		}
 			// These are static fields, so clearing them drops the camera and callback held for the
 			// tab host across screens.
 			TabHostActivity.setCameraInfo(null);
 			TabHostActivity.mTabCallback = null;
 			SystemUtils.closeGps(ConfigureActivity.this);
			
		 	//将视频流切换成普流并停止所有通道
		 	GlobalApplication mApplication = GlobalApplication.getInstance();
		 	// Null window entries are skipped.
		 	if (null != mApplication) {
		 		mApplication.setCurrentWindowIndex(0);
       		 	ArrayList<WindowInfo> windowInfos = mApplication.getWindowInfos();
       		 	if (null != windowInfos) {
       		 		for (WindowInfo windowInfo : windowInfos) {
       		 			if (null != windowInfo) {
       		 				windowInfo.setAudioState(false);
       		 				windowInfo.setCameraInfo(null);
				            windowInfo.setTalking(false);
				            windowInfo.setStreamType(2);
       		 			}
       		 		}
       		 	}
		 	}
    		finish();
    		// Returning true consumes the back press, so the default handling does not also run
    		// after finish.
    		return true;
    	}
		// Every other key, and a back key release, gets the default handling.
		return super.onKeyDown(keyCode, event);
    }
    
    private void enterAboutActivity() {	//进入关于界面
		Intent intent = new Intent(ConfigureActivity.this,AboutActivity.class);
		startActivity(intent);
    }
    
    private void enterGuideActivity() {	//进入引导界面
    	Intent intent = new Intent(ConfigureActivity.this,GuideActivity.class);
		startActivity(intent);
    }
    
    private void logOut() {
    	popLogOutDialog();
    }
   
    public void  popLogOutDialog() {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setTitle(R.string.config_cancel_login);
        exitDialog.setMessage(R.string.config_cancel_dialog_message);
        exitDialog.setPositiveButton(R.string.config_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// The dialog is shown before the logout request so the user sees progress while it
            	// runs.
            	msgHandler.showLoadingDialog(ConfigureActivity.this);
                
            	//发送注销请求
            	MoreControl control = new MoreControl(ConfigureActivity.this, (GlobalApplication)ConfigureActivity.this.getApplication());
            	control.logout(false);
            	
            	// The message goes straight to handleMessage instead of being posted, so the login
            	// screen is started and finish is called in this same click, before the services
            	// below are stopped.
            	Message msg = Message.obtain();
        		msg.what = 444;	//注销
            	msgHandler.handleMessage(msg);
            	
            	//关闭endpush
            	Intent intent = new Intent(ConfigureActivity.this, NotificationService.class);
            	intent.putExtra("key","logout");
            	getApplicationContext().stopService(intent);
            	
            	//关闭keeplive
            	Intent keepaliveintent = new Intent(ConfigureActivity.this, KeepAliveService.class);
            	// The application context is used for both stops because this activity has already
            	// called finish.
            	getApplicationContext().stopService(keepaliveintent);
            	
            }
        });
        // Cancel only closes the dialog; nothing else changes.
        exitDialog.setNegativeButton(R.string.config_cancel, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        	}
        });
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so a later call into the handler sees the screen as gone.
        isActivityFinish = true;
    }
    
    /**
     * Static with a weak reference so a queued message does not keep a closed activity in memory.
     */
    static class MsgHandler extends Handler {
    	WeakReference<ConfigureActivity> mActivity;
		Dialog waittingDialog;
		
        MsgHandler(ConfigureActivity activity) {
        	// With a null activity mActivity stays null and handleMessage ignores every message.
        	if(null != activity){
        		mActivity = new WeakReference<ConfigureActivity>(activity);
        	}
        }

        @Override
        public void handleMessage(Message msg) {
			ConfigureActivity configureAc = null;
        	if(null != mActivity){
        		configureAc = mActivity.get();
        	}
            // The activity may have been garbage-collected; then there is nothing to update.
            if(null == configureAc)
            	return;
            
            switch (msg.what){
            case 444:
            	//关闭等待框
                if(configureAc.isActivityFinish){//如果当前Activity被finish了,则只进行finish处理
                	configureAc.finish();
                	return;
                }
                if(null != waittingDialog){
                	waittingDialog.dismiss();
                }
                
                // The mCancelIsClick extra set to true travels to LoginActivity in a bundle.
                Intent intent = new Intent(configureAc, LoginActivity.class);
            	Bundle tempBundle = new Bundle();
            	tempBundle.putBoolean("mCancelIsClick", true);
            	intent.putExtras(tempBundle);
    			
    			//清空退出前的所有Activity栈
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
    	        // The transition must be overridden right after startActivity to apply to this
    	        // switch.
    	        configureAc.startActivity(intent);
    	        
    	        //切换动画
    	        configureAc.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    	        
    	        //结束当前Activity
    	        configureAc.finish();
            	break;

            // Hides the waiting dialog only, without leaving the screen, and only while the
            // activity has not been destroyed.
            case 555:
	        	if(null != waittingDialog && !configureAc.isActivityFinish){//如果当前Activity没被finish,则隐藏等待框
                	waittingDialog.dismiss();
                }
            	break;
            default:
            	break;
            }
        }
        
        /**
         * The dialog is built once and reused on later calls; it is not cancelable, so the back
         * key cannot close it while logout runs.
         */
        private void showLoadingDialog(Context context) 
		{
			// Without a context no dialog can be built, so the call does nothing.
			if (null == context)	return;	//若无Activity上下文,则不进行任何操作
			
			if (null == waittingDialog) 
			{
				waittingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
				waittingDialog.setContentView(R.layout.dialog_loading);
				TextView text = (TextView) waittingDialog.findViewById(R.id.textTip);
				text.setText(context.getString(R.string.config_exiting));
				waittingDialog.setCancelable(false);
			}
			waittingDialog.show();
		}  
    }
}
