/*
 * Runs the first step of password recovery: the user enters a user name, asks the server for a
 * verification code, then submits that code, and on success ResetPasswordActivity opens with the
 * name and code. VMSNetSDK calls run on plain background threads, and their results reach the UI
 * only as Message codes posted to MyHandler, which calls the matching handle method on the main
 * thread. A Timer ticks once a second to drive a 60-second countdown on the get-code button. The
 * fields timer, timerTask, count and canClick are shared by the Timer thread, the handler and the
 * click paths, and stopCount resets all of them. The server address comes from the stored user
 * information, and when it is empty the user is sent to LoginSetActivity instead.
 */
package com.velvimex.xiaoshitongyidong.forgetpassword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.control.BaseNetControl;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.login.LoginBaseActivity;
import com.velvimex.xiaoshitongyidong.login.LoginSetActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener itself, so its three buttons share one onClick that dispatches by
 * view id.
 */
public class ForgetPasswordActivity extends LoginBaseActivity implements View.OnClickListener
{
    private static final String TAG = "ForgetPasswordActivity";

    //服务地址信息
    private ServInfo mServInfo = null;

    private GlobalApplication mGlobalApplication = null;
    
    private UserInformation mUserInformation = null;
    
    private ServiceInfo mServiceInfo = null;

    // 网络状态检测
    private BaseNetControl mBaseNetControl = null;
    
    // 用户名称
    private String mUserName = null;

    //服务地址
    private String mAddress = null;
    // Handler
    private Handler mMessageHandler = null;

    // userName Edt
    private EditText mUserNameEdt = null;

    /**
     * Copied from the input on Next, read by the worker thread for the check, then passed as an
     * extra to the reset screen.
     */
    private String mVerifyCode = null;
    // verifyCode Edt
    private EditText mVerifyCodeEdt = null;

    // getVerifyCode Btn
    private Button mGetVerifyCodeBtn = null;

    // Next Btn
    private TextView mNextBtn = null;

    // Back Btn
    private ImageButton mBackBtn = null;

    // check dialog
    private Dialog mCheckDialog = null;

    // Timer
    private Timer timer;

    // TimerTask
    private TimerTask timerTask;

    // 倒计时60秒
    private final static int COUNTDOWN_TIME = 60;

    /**
     * Seconds left on the button, read by the handler for its text and decremented by the Timer
     * thread after each tick is posted; stopCount and goBack put it back to COUNTDOWN_TIME.
     */
    private int count = COUNTDOWN_TIME;

    /**
     * Gate for getVerifyCodeBtnOnClick; set false by the handler on a tick, and true again in
     * stopCount and goBack.
     */
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置要显示的布局layout
        setContentView(R.layout.activity_forget_password);
        //初始化成员
        init();
        //设置按钮控件动作
        setUpView();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the Timer before the activity goes away so it stops posting ticks; stopCount
        // also sets the button text, so setUpView must have run first.
        stopCount();
        super.onDestroy();
    }

    /**
     * Message "what" codes that link the worker threads and the Timer to MyHandler; each must stay
     * distinct, and checkLoginInfo posts a literal 2 as well.
     */
    private static final int UI_MSG_CHANGE_BUTTON_TEXT_TO_NUM = 9;
    
    private static final int UI_MSG_CHANGE_BUTTON_TEXT_TO_AGAIN = 10;

    private static final int UI_MSG_GETVERIFYCODE_FAIL = 5;

    private static final int UI_MSG_GETVERIFYCODE_SUCCESS = 6;

    private static final int UI_MSG_CHECKVERIFYCODE_FAIL = 7;

    private static final int UI_MSG_CHECKVERIFYCODE_SUCCESS = 8;

    /**
     * 
     *功能描述：初始化成员变量
     *参数说明：无
     *返回值： 无
     */
    private void init()
    {
        // 设置网络状态检测
        mBaseNetControl = new BaseNetControl();
        
        // Built here on the main thread, so the no-argument Handler binds to the main Looper and
        // handleMessage may touch views.
        mMessageHandler = new MyHandler();
        
        // Built once and reused; shown on Next and dismissed by both check-result handlers.
        mCheckDialog = createDialog();

        mGlobalApplication = (GlobalApplication) getApplication();
        if (null == mGlobalApplication)
        {
            CLog.e(TAG, "getInformationFromLocal,mGlobalApplication is null");
        }
        else
        {
            // The stored user information is later read for the server address in both
            // checkLoginInfo and nextBtnOnClick.
            mUserInformation = mGlobalApplication.getUserInformation();
            mServiceInfo = mGlobalApplication.getServiceInfo();
        }

    }

    /**
     * 
     *功能描述：设置按钮控件动作
     *参数说明：无
     *返回值： 无
     */
    private void setUpView()
    {
        // 获得对button和input输入框实例
        mUserNameEdt = (EditText) findViewById(R.id.userNameEdt);

        mVerifyCodeEdt = (EditText) findViewById(R.id.verifyCodeEdt);

        mGetVerifyCodeBtn = (Button) findViewById(R.id.getVerifyCodeBtn);
        mNextBtn = (TextView) findViewById(R.id.nextBtn);
        mBackBtn = (ImageButton) findViewById(R.id.backBtn);

        // All three buttons route to the single onClick below.
        mGetVerifyCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Ids other than these three fall to the default branch and do nothing.
        switch (view.getId())
        {
            case R.id.backBtn:
                goBack();
                break;
            case R.id.nextBtn:
                nextBtnOnClick();
                break;
            case R.id.getVerifyCodeBtn:
                getVerifyCodeBtnOnClick();
                break;
            default:
                break;
        }
    }

    private void getVerifyCodeBtnOnClick()
    {
        // While a countdown is running, clicks are only logged.
        if (!canClick)
        {
            CLog.e(TAG, "button can not click.");
        }
        else if (checkLoginInfo())
        {
            // The countdown starts before the request thread. If the request fails,
            // handleGetVerifyCodeFail calls stopCount and the button comes back at once.
            startCount();
            // Runs the SDK request off the main thread. mAddress and mUserName were just set by
            // checkLoginInfo and are read when the thread runs.
            new Thread()
            {
                public void run()
                {
                    getVerifyCode(mAddress, mUserName);
                }
            }.start();
        }
    }

    /**
     * Checks name, code and address much as checkLoginInfo does, but skips the network check and
     * does not trim the code.
     */
    private void nextBtnOnClick()
    {
        //获取用户输入用户名
        mUserName = mUserNameEdt.getText().toString();
        // Trimming happens after the length test, so "   " becomes "" and is rejected by the next
        // check.
        if (null != mUserName && mUserName.length() > 0)
        {
            //去掉空格
            mUserName = mUserName.trim();
        }

        if (null == mUserName || mUserName.equalsIgnoreCase(""))
        {
            //显示提示信息
            showToast(R.string.login_user_name_tip, "");

            CLog.e(TAG, "nextBtnOnClick,mUserName null or empty.");

            return;
        }
        mVerifyCode = mVerifyCodeEdt.getText().toString();
        if (mVerifyCode == null || mVerifyCode.equals(""))
        {
            // 显示提示信息
            showToast(R.string.login_verifycode_tip, "");

            CLog.e(TAG, "nextBtnOnClick,mVerifyCode null or empty.");

            return;
        }
        // Keeps the address cached by an earlier get-code click and loads it from user information
        // only when none is held yet.
        if ((mAddress == null || mAddress.equals("")))
        {
            mAddress = mUserInformation.getServerAddress();
            //地址为NULL或者空
            if (null == mAddress || mAddress.equalsIgnoreCase(""))
            {
                //显示提示信息
                showToast(R.string.login_ip_tip, "");

                //跳转到服务地址Activity
                setIpBtnOnClick();

                CLog.e(TAG, "nextBtnOnClick,mAddress null or empty.");

                return;
            }
        }
        if (null != mCheckDialog)
        {
            // Blocks input with the non-cancelable dialog until one of the check handlers
            // dismisses it.
            mCheckDialog.show();
        }
        new Thread()
        {
            public void run()
            {
                // The check runs on its own thread; its result comes back only through
                // sendMessage.
                checkVerifyCode(mAddress, mVerifyCode, mUserName);
            }
        }.start();
    }

    private void getVerifyCode(String servAddr, String userName)
    {
        IVMSNetSDK mVMSNetSDK = VMSNetSDK.getInstance();
        // On false, the error code and description are read at once from the same singleton and
        // sent as arg1 and the data bundle; success sends no payload.
        if (!mVMSNetSDK.getVerifyCode(servAddr, userName))
        {
            int errCode = mVMSNetSDK.getLastErrorCode();
            String errDes = mVMSNetSDK.getLastErrorDesc();
            sendMessage(UI_MSG_GETVERIFYCODE_FAIL, false, errCode, errDes);
        }
        else
        {
            sendMessage(UI_MSG_GETVERIFYCODE_SUCCESS, null);
        }
    }

    private void checkVerifyCode(String servAddr, String verifyCode, String userName)
    {
        IVMSNetSDK mVMSNetSDK = VMSNetSDK.getInstance();
        // Same pattern as getVerifyCode, but failure leads to popDialog rather than a toast.
        if (!mVMSNetSDK.checkVerifyCode(servAddr, verifyCode, userName))
        {
            int errCode = mVMSNetSDK.getLastErrorCode();
            String errDes = mVMSNetSDK.getLastErrorDesc();
            sendMessage(UI_MSG_CHECKVERIFYCODE_FAIL, false, errCode, errDes);
        }
        else
        {
            sendMessage(UI_MSG_CHECKVERIFYCODE_SUCCESS, null);
        }
    }

    private void goToResetPasswordActivity()
    {
        Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
        // "verifyCode" and "userName" are the extra keys the reset screen is given.
        intent.putExtra("verifyCode", mVerifyCode);
        intent.putExtra("userName", mUserName);
        startActivity(intent);
        overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
    }
    
    /**
     * 
     *功能描述：检查用户信息（用户名称和服务地址），若信息为空，给出提示并返回false.地址有效返回true
     *参数说明：无
     *返回值： 成功返回true,失败返回false
     */
    @Override
    protected boolean checkLoginInfo()
    {
        // Returns true only when the trimmed name is non-empty, the stored address is non-empty
        // and the network is up; each failing case gives feedback and returns false. For example,
        // input "  bob " becomes "bob".
        boolean rtvValue = false;
        //获取用户输入用户名
        mUserName = mUserNameEdt.getText().toString();
        if (null != mUserName && mUserName.length() > 0)
        {
            //去掉空格
            mUserName = mUserName.trim();
        }

        if (null == mUserName || mUserName.equalsIgnoreCase(""))
        {
            //显示提示信息
            showToast(R.string.login_user_name_tip, "");
            
            CLog.e(TAG, "checkLoginInfo,mUserName null or empty.");
        }
        else
        {
            // Always reloads the address, overwriting any value cached by nextBtnOnClick.
            mAddress = mUserInformation.getServerAddress();
            //地址为NULL或者空
            if (null == mAddress || mAddress.equalsIgnoreCase(""))
            {
                //显示提示信息
                showToast(R.string.login_ip_tip, "");
                
                //跳转到服务地址Activity
                setIpBtnOnClick();
                
                CLog.e(TAG, "checkLoginInfo,mAddress null or empty.");
            }
            else
            {
                //判断当前是否有网络连接
                if (!mBaseNetControl.isNetworkAvailable(getApplicationContext()))
                {
                    //通知UI,网络未连接
                    sendMessage(2, null);
                    
                    CLog.e(TAG, "checkLoginInfo,isNetworkAvailable false");
                }
                else
                {
                    rtvValue = true;
                }
            }
        }
        
        return rtvValue;
    }
    
    private Dialog createDialog()
    {
        Dialog testDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Not cancelable, so the back key cannot close it while a check is in progress.
        testDialog.setCancelable(false);
        testDialog.setContentView(R.layout.dialog_check);
        return testDialog;
    }
    
    /**
     * Packs a result as arg1 = error code and obj = the boxed flag, and adds an "errorDes" bundle
     * only when the description is non-empty.
     */
    private void sendMessage(int what,boolean isRequestOk, int errorCode, String errorDec)
    {
        if (null == mMessageHandler)
        {
            CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
            return;
        }
        
        // Message.obtain takes a Message from Android's pool instead of allocating a new one each
        // time.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = errorCode;
        msg.obj = isRequestOk;
        
        if (null != errorDec && errorDec.length() > 0)
        {
            Bundle bundle = new Bundle();
            bundle.putString("errorDes", errorDec);
            
            msg.setData(bundle);
        }

        mMessageHandler.sendMessage(msg);
    }
    
    /**
     * Leaves obj unset for null; the Timer passes "" here, which the handler ignores.
     */
    private void sendMessage(int what, Object obj)
    {
        if (null == mMessageHandler)
        {
            CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        if (obj != null)
        {
            msg.obj = obj;
        } 
        mMessageHandler.sendMessage(msg);
    }
    
    /**
     * 
     *功能描述：跳转设置服务地址界面
     *参数说明：无
     *返回值： 无
     */
    private void setIpBtnOnClick()
    {
        //进入服务器设置界面
        Intent intent = new Intent(ForgetPasswordActivity.this, LoginSetActivity.class);
        // Opens server settings without finishing, so returning from it lands back on this form.
        startActivity(intent);
        overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
    }

    private void handleGetVerifyCodeSuccess()
    {
    }

    private void handleGetVerifyCodeFail(int ErrorCode, Bundle bundle)
    {
        String errorDes = "";
        // Resets the countdown so the user can ask for a code again right away.
        stopCount();
        if (bundle != null)
        {
            errorDes = bundle.getString("errorDes");
        }
        // Shows "N:" followed by the numeric code, for example "N:12" for code 12.
        showToast(R.string.login_getverifycode_fail, "N:" + ErrorCode);
    }

    private void handleCheckVerifyCodeSuccess()
    {
        // Dismisses the wait dialog before leaving. This activity is not finished, so Back from
        // the reset screen returns here.
        if (mCheckDialog != null)
        {
            mCheckDialog.dismiss();
        }
        stopCount();
        goToResetPasswordActivity();
    }

    private void handleCheckVerifyCodeFail(int ErrorCode, Bundle bundle)
    {
        String errorDes = "";
        if (mCheckDialog != null)
        {
            mCheckDialog.dismiss();
        }
        if (bundle != null)
        {
            errorDes = bundle.getString("errorDes");
        }
        // Lets the user choose between retrying and returning to login, then resets the countdown.
        popDialog();
        stopCount();
    }

    /**
     * The positive button clears both inputs and stays on this screen; the negative one opens
     * LoginActivity and finishes this one.
     */
    public void popDialog()
    {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(ForgetPasswordActivity.this);
        exitDialog.setTitle(R.string.login_verification_message_title);
        exitDialog.setMessage(R.string.login_verification_message_content);
        exitDialog.setPositiveButton(R.string.login_verification_message_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                mUserNameEdt.setText("");
                mVerifyCodeEdt.setText("");
            }
        });
        exitDialog.setNegativeButton(R.string.login_verification_message_no, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                goToLoginActivity();
                ForgetPasswordActivity.this.finish();
            }
        });
        exitDialog.show();
    }

    private void goToLoginActivity()
    {
        Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_down_out);
    }
    
    private void goBack()
    {
        // Tears down the timer like stopCount but leaves the button alone, since the activity is
        // finishing.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        
        count = COUNTDOWN_TIME;
        canClick = true;
        
        ForgetPasswordActivity.this.finish();
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_down_out);
    }

    /**
     * 
     *功能描述：开启读秒定时器，并且按钮不可点击。
     *参数说明：无
     *返回值： 无
     */
    private void startCount()
    {
        // Cancels any earlier timer first, so repeated starts never leave two tasks decrementing
        // the same count.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        
        // A new Timer each time, because a cancelled Timer rejects further scheduling.
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // count starts at 60. The first tick, at delay 0, posts NUM and count drops to 59.
                // After 60 such ticks count is 0, so the next tick, about 60 s in, posts AGAIN,
                // and its handler calls stopCount.
                if (count > 0)
                {
                    sendMessage(UI_MSG_CHANGE_BUTTON_TEXT_TO_NUM,"");
                    count--;
                }
                else
                {
                    sendMessage(UI_MSG_CHANGE_BUTTON_TEXT_TO_AGAIN,"");
                }
            }
        };
        // Runs on the Timer's own thread every 1000 ms from now, which is why it posts messages
        // instead of touching the button.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 
     *功能描述：停止倒计时定时器，并把按钮恢复可点击。
     *参数说明：无
     *返回值： 无
     */
    private void stopCount()
    {
        // Sets button text, so it must run on the main thread; it is called from the handler, from
        // onDestroy and from the result handlers.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        
        count = COUNTDOWN_TIME;
        canClick = true;
        // Restores the button as "get again" and enables it; canClick and count were reset just
        // above.
        mGetVerifyCodeBtn.setText(getResources().getString(R.string.login_getverifycode_again));
        mGetVerifyCodeBtn.setEnabled(true);
    }
   
    /**
     * The single point where worker and Timer results turn into UI changes; every case runs on the
     * main thread.
     */
    private class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            //获取消息ID
            int msgID = msg.what;
           
            switch (msgID)
            {
                // arg1 carries the SDK error code; getData holds "errorDes" when the description
                // was non-empty.
                case UI_MSG_GETVERIFYCODE_FAIL:
                    handleGetVerifyCodeFail(msg.arg1, msg.getData());
                    break;
                case UI_MSG_GETVERIFYCODE_SUCCESS:
                    handleGetVerifyCodeSuccess();
                    break;
                case UI_MSG_CHECKVERIFYCODE_FAIL:
                    handleCheckVerifyCodeFail(msg.arg1, msg.getData());
                    break;
                case UI_MSG_CHECKVERIFYCODE_SUCCESS:
                    handleCheckVerifyCodeSuccess();
                    break;
                case UI_MSG_CHANGE_BUTTON_TEXT_TO_NUM:
                    // canClick becomes false only once the first tick is handled here, not at the
                    // moment of the click. A tick queued before stopCount ran is dropped.
                    if (null == timer) break;
                    canClick = false;
                    // Shows the current value of count, which the Timer thread decrements right
                    // after posting each tick.
                    mGetVerifyCodeBtn.setText(count + "s");
                    mGetVerifyCodeBtn.setEnabled(false);
                    break;
                case UI_MSG_CHANGE_BUTTON_TEXT_TO_AGAIN:
                    // The countdown has hit zero; stopCount cancels the timer and re-enables the
                    // button.
                    stopCount();
                    break;
                    
                default:
                    break;
            }
        }
    }
}
