/*
 * Shows the signed-in user's account screen with the account name, the user name and an authority
 * label, plus a row that leads to the password-change screen. init pulls the user name and
 * identity from the application's service info. It also creates the MoreControl that setUpView
 * then asks for the account name and for whether password change is supported, so init must run
 * first. A click on the back button closes the screen, and a click on the password row opens
 * ChangePasswordActivity.
 */
package com.velvimex.xiaoshitongyidong.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.login.UserInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.more.control.MoreControl;

public class AccountActivity extends BaseActivity implements View.OnClickListener
{
	private final String TAG = "AccountActivity";
	
	private ImageButton accountBackBtn;
	private TextView accountNameTextView;
	private RelativeLayout changePasswordLayout;
	
	private TextView mUserNameTextView;
	private TextView mUserAuthorityTextView;
	
	/**
	 * These defaults stay in effect when any link from service info to user info is null: an empty
	 * name and identity 0.
	 */
	private String mUserName = "";
	private int mIdentity = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_account);
	    
	    init();
	    setUpView();
	}
	
	private void init()
	{
		GlobalApplication gb = (GlobalApplication)this.getApplication();
		// Created before the service info is read, so setUpView can use it even when no user info
		// exists.
		moreControl = new MoreControl(this, gb);
		
		ServiceInfo servInfo = gb.getServiceInfo();
		if (null != servInfo)
		{
			ServInfo serv = servInfo.getServiceInfo();
			if (null != serv)
			{
				UserInfo userInfo = serv.getUserInfo();
				if (null != userInfo)
				{
					mUserName = userInfo.getUserName();
					mIdentity = userInfo.getIdentity();
				}
			}
		}
	}
	
	private void setUpView() 
	{
		accountNameTextView = (TextView) findViewById(R.id.account_text);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.password_change_layout);
		accountBackBtn = (ImageButton) findViewById(R.id.account_back_btn);
		mUserNameTextView = (TextView) findViewById(R.id.name_text);
		mUserAuthorityTextView = (TextView) findViewById(R.id.authority_text);
		
		// If any of the five views is missing, returns before listeners are attached, which leaves
		// the screen without working buttons.
		if (null == accountNameTextView
				|| null == changePasswordLayout
				|| null == accountBackBtn
				|| null == mUserNameTextView
				|| null == mUserAuthorityTextView)
		{
			CLog.e(TAG, "setUpView,param error,some view not exist.");
			return;
		}
		
		changePasswordLayout.setOnClickListener(this);
		accountBackBtn.setOnClickListener(this);
		
		if (null == moreControl) {
			CLog.e(TAG, "setUpView,param error");
			return ;
		}
		String userName = moreControl.getUserName();
		if (null != userName)
		{
			accountNameTextView.setText(userName);
		}
		
		// Hides the whole password row when MoreControl reports the feature unsupported, so the
		// row cannot be clicked.
		if (!moreControl.supportChangePassword())
		{
			changePasswordLayout.setVisibility(View.GONE);
		}
		
		mUserNameTextView = (TextView) findViewById(R.id.name_text);
		mUserAuthorityTextView = (TextView) findViewById(R.id.authority_text);
		
		if (null == mUserNameTextView || null == mUserAuthorityTextView)
		{
			CLog.e(TAG, "setUpView,param error,some view not exist.");
			return;
		}
		
		// Guards against a null name from UserInfo; the empty default is set as it is.
		if (null != mUserName)
		{
			mUserNameTextView.setText(mUserName);
		}
		
		// Maps identity 0 to 3 onto the unknown, parent, teacher and leader strings, so identity 2
		// shows the teacher string; any other value leaves the label's layout text unchanged.
		switch (mIdentity)
		{
		case 0:
			mUserAuthorityTextView.setText(R.string.config_persion_authority_unknow);
			break;
		case 1:
			mUserAuthorityTextView.setText(R.string.config_persion_authority_parent);
			break;
		case 2:
			mUserAuthorityTextView.setText(R.string.config_persion_authority_teacher);
			break;
		case 3:
			mUserAuthorityTextView.setText(R.string.config_persion_authority_leader);
			break;
		default:
			break;
		}
	}
	
	private MoreControl moreControl;

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.account_back_btn:
			finish();		
			break;
		case R.id.password_change_layout:
			gotoChangePasswordActivity();
			break;
		default:
			break;
		}
	}

	private void gotoChangePasswordActivity() 
	{
		Intent intent = new Intent(this,ChangePasswordActivity.class);
        startActivity(intent);
	}

}
