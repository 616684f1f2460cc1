/*
 * Line picker that lists the lines in the shared line data and switches the user to another one.
 * Choosing a line other than the one logged in on asks for confirmation; confirming stores the new
 * id in the shared data, shows a waiting dialog, logs out, and handles message 444 at once, which
 * opens the login screen, sets result 1 and closes this screen. setUpView must run before init,
 * because init puts the adapter on the list view that setUpView finds. MsgHandler reaches the
 * activity only through a weak reference and owns the waiting dialog.
 */
package com.velvimex.xiaoshitongyidong.setting.line;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.LineInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService;
import com.velvimex.xiaoshitongyidong.androidpn.NotificationService;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.more.control.MoreControl;
import com.velvimex.xiaoshitongyidong.setting.line.ui.LineAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: LineSelectActivity
 * @Description: 用户线路选择窗口
 */
public class LineSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        LineAdapter.LineAdapterCallBack
{
    /**
     * 定义代办
     */
    private MsgHandler msgHandler;
    private GlobalApplication mGlobalApplication= null; //程序共用变量
    private LineInformation mLineInformation    = null; //线路信息
    private List<LineInfo> mLineList            = new ArrayList<LineInfo>(); //线路列表
    private ListView mLineSelectListView        = null; //线路列表view
    private LineAdapter mLineAdapter            = null; //adapter
    /**
     * Updated on each tap of another line, even if the confirm dialog is then cancelled.
     */
    private int mLine                           = -1; //当前选中的线路
    private Toast mToast                        = null; //Toast 
    private ImageButton mLineSelectBackBtn      = null; //返回按钮
    /**
     * Line in use when the screen opened; tapping it again does nothing.
     */
    private int mLoginLine                      = -1; //用户登录线路
    /**
     * Set true in onDestroy; the handler checks it so a destroyed screen only finishes instead of
     * opening the login screen or touching the dialog.
     */
    private boolean isActivityFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        /*去掉标题*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.line_select);
        
        /*设置Layout中的View和绑定事件*/
        setUpView();
        
        /*初始化类成员的信息*/
        init();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes with the slide-out animation; every key, back included, returns false.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		goToMoreActivity();
    	}
    	return false;
    }
    
    private void init()
    {
    	isActivityFinish = false;
        mGlobalApplication = (GlobalApplication) getApplication();
        if (null == mGlobalApplication)
        {
            return;
        }
        else
        {
            // The list, adapter and handler are only created when line data exists. The click path
            // returns early when line data is null, so the handler is never used unset there.
            mLineInformation = getLineInformation();
            if (null != mLineInformation) 
            {
                mLineList = mLineInformation.getLineList();
                mLine = mLineInformation.getLineId();
                mLoginLine = mLine;
                mLineAdapter = new LineAdapter(this, mLineList, mLine);
                mLineSelectListView.setAdapter(mLineAdapter);
                mLineAdapter.setLineAdapterCallBack(this);
                msgHandler = new MsgHandler(this);
            }
        }
    }
    
    /**
     * 获得区域信息
     * @return
     */
    private LineInformation getLineInformation() 
    {
        return null == mGlobalApplication ? null : mGlobalApplication.getLineInformation(); 
    }

    /**
     * 初始化Layout和绑定事件
     */
    private void setUpView()
    {
        mLineSelectListView = (ListView) findViewById(R.id.line_select_listview);
        mLineSelectListView.setOnItemClickListener(this);
        mLineSelectBackBtn = (ImageButton) findViewById(R.id.lineSelectBackBtn);
        mLineSelectBackBtn.setOnClickListener(this);
    }

    /**
     * 线路选择事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 
    {
        listViewItemOnClick(position);
    }

    /**
     * 线路选择效果响应
     * @param position
     */
    public void listViewItemOnClick(int position)
    {
        if (null == mLineInformation || null == mLineAdapter || null == mLineList || null == mLineList.get(position)) 
        {
            return;
        }
        if (mLoginLine == mLineList.get(position).lineID) 
        {
            return;
        }
        mLine = mLineList.get(position).lineID;
        popRestartDialog(position);
    }
    
    /**
     * supply toast, to show message.
     * @param id  resId
     * @param str string
     */
    public void myToast(int id ,String str) {
        // A null string shows nothing. One Toast is made and reused, so repeated calls replace its
        // text, the resource string followed by the given string, rather than stacking toasts.
        if (str == null) {
            return;
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(this, getString(id) + str,
                        Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mToast.setText(getString(id) + str);
            }
            mToast.show();
        }
    }

    /**
     * 重启确认对话框
     * @param position
     */
    private void popRestartDialog(final int position)
    {
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);   
        builder1.setTitle(R.string.config_line_select_restart_title);
        builder1.setMessage(R.string.config_line_select_restart_message);
        builder1.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() 
        {   
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                if (null == mLineInformation || null == mLineAdapter) 
                {
                    return;
                }
                // The new line id is written to the shared line data before logging out, and the
                // adapter is told so the list marks it.
                mLineInformation.setLineId(mLineList.get(position).lineID);
                mLineAdapter.setLineSelect(mLineList.get(position).lineID);
               	msgHandler.showLoadingDialog(LineSelectActivity.this);
               	new MoreControl(LineSelectActivity.this, (GlobalApplication) getApplication()).logout(false);
               	
               	android.os.Message msg = android.os.Message.obtain();
   				// handleMessage is called directly rather than posting the message, so it runs
   				// synchronously: the login screen is started and this screen finishes before the
   				// two services below are stopped.
   				msg.what = 444; //注销完成
   				msgHandler.handleMessage(msg);
                
                final Intent intent = new Intent(LineSelectActivity.this,NotificationService.class);
                intent.putExtra("key", "logout");
                getApplicationContext().stopService(intent);
                
                final Intent keepaliveintent = new Intent(LineSelectActivity.this,KeepAliveService.class);
                getApplicationContext().stopService(keepaliveintent);

            }
        });   
        // Cancelling changes nothing shared, though the selection field already holds the tapped
        // line.
        builder1.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() 
        {   
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                        
            }
        });   
        builder1.show();  
    }
    
    
    /**
     * 响应后退按钮
     */
    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) 
        {
        case R.id.lineSelectBackBtn:
            goToMoreActivity();
            break;
        default:
            break;
        }
    }
    
    /**
     * 跳转到更多界面
     */
    private void goToMoreActivity()
    {
        finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
    
    /**
     * 线路选择回调
     */
    @Override
    public void messageCallback(int position) {
        listViewItemOnClick(position);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	isActivityFinish = true;
    }
    
    /**
     * The weak reference keeps the handler from holding the activity alive after it is gone.
     */
    static class MsgHandler extends Handler
	{
		
		WeakReference<LineSelectActivity> mActivity;
		
		MsgHandler(LineSelectActivity activity)
		{
			// With a null activity the reference stays null and every message is ignored.
			if(activity != null)
			{
				mActivity = new WeakReference<LineSelectActivity>(activity);
			}
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			
			if(mActivity == null)
			{
				return;
			}
			
			LineSelectActivity lineSelectAc = mActivity.get();
			if(lineSelectAc != null)
			{
				switch (msg.what) 
				{
					
				case 444: //注销完成，跳转到登录界面
					// A destroyed screen only finishes here; no login screen is opened.
					if (lineSelectAc.isActivityFinish) {
						lineSelectAc.finish();
						break;
					}
					if (waittingDialog != null)
	                {
	                    waittingDialog.dismiss();
	                }
					Intent intent = new Intent(lineSelectAc, LoginActivity.class);
					Bundle tempBundle = new Bundle();
					tempBundle.putBoolean("mCancelIsClick", true);
					intent.putExtras(tempBundle);
					// NEW_TASK with CLEAR_TOP removes activities above an existing login screen in
					// the task, and the extra tells it the switch came from a cancel path.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					lineSelectAc.startActivity(intent);
					lineSelectAc.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					// Result 1 makes the calling settings screen finish as well.
					lineSelectAc.setResult(1, null);
	                lineSelectAc.finish();
					break;
				case 555: //关闭等待框
					// The dialog is only dismissed while the screen is still alive.
					if (waittingDialog != null && !lineSelectAc.isActivityFinish)
	                {
	                    waittingDialog.dismiss();
	                }
					break;
				default:
					break;
				}
			}
		}
		
		Dialog waittingDialog;
		
		/**
		 * The dialog is built once, translucent and not cancelable by the user, then reused on
		 * later calls; a null context shows nothing.
		 */
		private void showLoadingDialog(Context context)
		{
			if (context != null)
			{
				if(waittingDialog == null)
				{
					waittingDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
					waittingDialog.setContentView(R.layout.dialog_loading);
					TextView text = (TextView) waittingDialog.findViewById(R.id.textTip);
					text.setText(context.getString(R.string.config_exiting));
					waittingDialog.setCancelable(false);
				}
				waittingDialog.show();
			}
		}
	}
}
