/*
 * Settings screen that shows and edits the user's line (region), video stream quality and
 * message-push switch, all held in shared objects on the application. onCreate first pulls the
 * user and line data from the application in init, then setUpView hides or fills each row from
 * that data, the line count, the platform type and the user's capability list. Taps open the line
 * or stream pickers, or flip the push flag and write it back into the shared user data. The stream
 * label is refreshed in onResume, and a result of 1 from the line picker is passed on before this
 * screen closes too.
 */
package com.velvimex.xiaoshitongyidong.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.setting.line.LineSelectActivity;
import com.velvimex.xiaoshitongyidong.setting.stream.BitstreamSelectActivity;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener 
{
    private final String TAG = "SettingActivity";
    
    private RelativeLayout mLineSelectLayout   = null; //选择区域
    private RelativeLayout mBitStreamSelectLayout = null; //选择码流
    private LineInformation mLineInformation   = null; //区域信息
    private UserInformation mUserInformation   = null; //用户信息
    private ImageButton     mSettingBackImageBtn = null; //返回键
    private ImageButton     mPushImageBtn      = null; //推送按钮
    private TextView        lineIdText         = null; //选择区域textview
    private TextView        bitStreamTypeText  = null;
    private RelativeLayout  mMessagePushLayout = null; //推送布局
    /**
     * Starts as on, so the switch shows on when no user data is available.
     */
    private boolean         mIsPushOpen        = true;  //当前推送的是否开启
    private GlobalApplication mGlobalApplication = null;
    private VMSNetSDK mVmsNetSDK = null;
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        
        // Must run before setUpView, which reads the user and line data loaded here.
        init();
        
        /*设置Layout里面的View和响应事件*/
        setUpView();
    }
    
    private void init()
    {
        mVmsNetSDK = VMSNetSDK.getInstance();
        mGlobalApplication = (GlobalApplication) getApplication();
        // Returning early leaves both data fields null, so setUpView then hides the line row and
        // keeps the push switch at its default.
        if (null == mGlobalApplication)
        {
            CLog.e(TAG, "init,param error,mGlobalApplication is null.");
            return;
        }
        mUserInformation = mGlobalApplication.getUserInformation();
        mLineInformation = mGlobalApplication.getLineInformation();
    }
    
    /**
     * 设置Layout里面的View和响应事件
     */
    private void setUpView()
    {  
    	// These defaults hide things when no line data exists: a count of 0 hides the line row and
    	// an id of -1000, being below 1, hides the line label.
    	int tempNumber = 0;
    	int lineId  = -1000;
    	String lineName  = null;
    	
        mLineSelectLayout  = (RelativeLayout) findViewById(R.id.LineRelativeLayout);
        mBitStreamSelectLayout  = (RelativeLayout) findViewById(R.id.bit_stream_layout);
        mMessagePushLayout = (RelativeLayout) findViewById(R.id.MessagePushLayout);
        mSettingBackImageBtn = (ImageButton) findViewById(R.id.setting_back_btn);
        mPushImageBtn = (ImageButton) findViewById(R.id.push_btn);
        lineIdText =   (TextView) findViewById(R.id.lineid_text);
        bitStreamTypeText = (TextView) findViewById(R.id.bit_stream_text);
        mLineSelectLayout.setOnClickListener(this);
        mBitStreamSelectLayout.setOnClickListener(this);
        mSettingBackImageBtn.setOnClickListener(this);
        mPushImageBtn.setOnClickListener(this);
        
        /*线路id校验*/
        if (null != mLineInformation && null != mLineInformation.getLineList()) 
        {
            tempNumber =  mLineInformation.getLineNumber();
            lineId =      mLineInformation.getLineId();
            int realLineSize = mLineInformation.getLineList().size();
            // A name is only looked up when both the stored count and the real list size exceed 1.
            // The loop does not stop at a match, so with repeated ids the last matching name is
            // used.
            if (tempNumber > 1 && realLineSize > 1) 
            {
                for (LineInfo lineInfo : mLineInformation.getLineList()) 
                {
                    if (lineId == lineInfo.lineID) 
                    {
                        lineName = lineInfo.lineName;
                    }
                }
            }
            
        }
        
        // For example a single line (count 1) or a new-style platform hides the line row, and the
        // stream row then takes the single-row background.
        if (tempNumber <= 1 || (null != mVmsNetSDK && mVmsNetSDK.isPlatformNew()))
        {
            mLineSelectLayout.setVisibility(View.GONE);
            mBitStreamSelectLayout.setBackgroundResource(R.drawable.more_single_layout_bg);
        }
        
        // An id of 1 or more with no matching name leaves the label with whatever text the layout
        // gave it.
        if (lineId < 1) 
        {
            lineIdText.setVisibility(View.GONE);
        } 
        else if (null != lineName)
        {
            lineIdText.setText(lineName);
        }
        
        if (null != mUserInformation)
        {
            setSelectedTypeText(bitStreamTypeText, mUserInformation.getStreamType());
        }

        /*判断是否有推送功能权限*/
        List<Integer> userCapabilityList = getUserCapability();  
        // A null list, when the service data is missing, keeps the push row visible; it is only
        // hidden when a list exists and lacks the push capability.
        if (null != userCapabilityList) 
        {
            if (!userCapabilityList.contains(ServInfo.USER_CAPABILITY_PUSH)) 
            {
                mMessagePushLayout.setVisibility(View.GONE);
            }
        }
        
        if (null != mUserInformation) 
        {
            mIsPushOpen = mUserInformation.getIsMessagePush();
        }
        
        if (mIsPushOpen) 
        {
            mPushImageBtn.setImageResource(R.drawable.switch_on);
        } 
        else 
        {
            mPushImageBtn.setImageResource(R.drawable.switch_off);
        }
    }
    
    /**
     * Maps 1 to the fluent label, 2 to standard definition and 3 to high definition; any other
     * value leaves the current text unchanged.
     */
    private void setSelectedTypeText(TextView selectedTextView, int type)
    {
        if (null == selectedTextView)
        {
            return;
        }
        
        switch (type)
        {
        case 1:
            selectedTextView.setText(getString(R.string.config_bit_stream_fluent));
            
            break;
        case 2:
            selectedTextView.setText(getString(R.string.config_bit_stream_sd));
            break;
        case 3:
            selectedTextView.setText(getString(R.string.config_bit_stream_hd));
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The stream picker is started without a result, so the label is re-read here to show a
        // type changed there; on first start this repeats the value set in setUpView.
        if (null != mUserInformation && null != bitStreamTypeText)
        {
            setSelectedTypeText(bitStreamTypeText, mUserInformation.getStreamType());
        }
    }
    
    /**
     * 从服务器backup获得用户具有的推送权限
     * @return
     */
    private List<Integer> getUserCapability()
    {
        // Walks application, service holder and inner service info in turn; if any link is null
        // the list stays null and an error is logged.
        List<Integer> userCapability = null;
        if (null != mGlobalApplication && 
            null != mGlobalApplication.getServiceInfo() && 
            null != mGlobalApplication.getServiceInfo().getServiceInfo())
        {
            userCapability = mGlobalApplication.getServiceInfo().getServiceInfo().getUserCapability();
        }
        else
        {
            CLog.e(TAG, "getUserCapability,param error.");
        }
        return userCapability;
    }
    
    /**
     * 响应事件
     */
    @Override
    public void onClick(View view) 
    {
        switch (view.getId())
        {
        case R.id.setting_back_btn://后退按钮
            finish();
            break;
        case R.id.LineRelativeLayout://选择区域

            enterLineSelectActivity();
            break;
        case R.id.bit_stream_layout:
            enterBitStreamSelectActivity();
            break;
        case R.id.push_btn://推送
            pushBtnOnClick();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The line picker returns 1 after logging out; passing 1 on and finishing closes this
        // screen as well, so a screen waiting on it can react the same way. Any other result code
        // is ignored.
        if (resultCode == 1) {
            setResult(1, null);
            finish();
        }
    }
    /**
     * 跳转到选择区域界面
     */
    private void enterLineSelectActivity()
    {
        Intent intent = new Intent(this, LineSelectActivity.class);
        // Request code 1 is not checked in onActivityResult, which reacts to the result code
        // alone.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
    }
    
    private void enterBitStreamSelectActivity()
    {
        Intent intent = new Intent(this, BitstreamSelectActivity.class);
        startActivity(intent);
    }

    /**
     * 推送按钮响应事件
     */
    private void pushBtnOnClick()
    {
        // The icon and flag are flipped together; only the shared user object is updated here, and
        // nothing else is sent from this method.
        if (mIsPushOpen) 
        {
            mPushImageBtn.setImageResource(R.drawable.switch_off);
            mIsPushOpen = false;
        } 
        else 
        {
            mPushImageBtn.setImageResource(R.drawable.switch_on);
            mIsPushOpen = true;
        }
        
        if (null != mUserInformation) 
        {
            mUserInformation.setIsMessagePush(mIsPushOpen);
        }
    }
}
