/*
 * Runs the login screen. It fills the form from the shared user record held by GlobalApplication
 * and validates the input. On the login button it starts two logins at once on worker threads: one
 * calls loginNewServer, the other fetches the line list and then calls loginOldServer. Results
 * come back through the IGetLineCallBack and ILoginControlCallBack methods, which only post
 * Message objects to MyHandler, so UI and state changes run on the main thread. The first success
 * is stored in the shared user, service and line records before the next screen opens. Failures
 * are counted so that normally only the second one decides what is shown, and that bookkeeping is
 * reset on every press.
 */
package com.velvimex.xiaoshitongyidong.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.SDKGISInitInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService;
import com.velvimex.xiaoshitongyidong.androidpn.NotificationService;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.SystemInformation;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.demo.DemoCameraActivity;
import com.velvimex.xiaoshitongyidong.forgetpassword.ForgetPasswordActivity;
import com.velvimex.xiaoshitongyidong.login.control.LoginNetControl;
import com.velvimex.xiaoshitongyidong.login.control.intf.IGetLineCallBack;
import com.velvimex.xiaoshitongyidong.login.control.intf.ILoginControlCallBack;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelDataManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 
 * 登录页面
 * 
 */
public class LoginActivity extends LoginBaseActivity implements IGetLineCallBack, ILoginControlCallBack
{
    /**
     * Intent extra key. handleLoginSuccess writes the same key as a literal when it passes the
     * push flag to the next screen.
     */
    public static final String SUPPORT_PUSH = "supportPush";
    
    private static final String TAG = "LoginActivity";
    
    /**
     * Values that sendMessage packs into Message.arg2 so MyHandler knows the platform of a
     * failure; any arg2 other than PLATFORM_OLD is read as the new platform.
     */
    private static final int PLATFORM_NEW = 0;
    
    private static final int PLATFORM_OLD = 1;
    
    private EditText mUserNameEdt = null;
    
    private EditText mPasswordEdt = null;
    
    private Button mLoginButton = null;
    
    private ImageButton mIpSetImageButton = null;
    
    /**
     * Full-screen progress dialog that the user cannot cancel; success or failure handling
     * dismisses it.
     */
    private Dialog mLoginingDialog = null;
    
    private LoginOnClickListener mOnClickListener;
    
    /**
     * Line ID used for the old-server login. A value of -1 means none is chosen, and
     * getLineSuccessCallBack then takes the first line of the fetched list.
     */
    private int mLine = -1;
    
    /**
     * Read once from the shared user record. When true, the stored password is filled in even if
     * remember-password is off.
     */
    private boolean mIsLogin = false;
    
    private ServInfo mServInfo = null;
    
    private GlobalApplication mGlobalApplication = null;
    
    private UserInformation mUserInformation = null;
    
    private ServiceInfo mServiceInfo = null;
    
    private LineInformation mLineInformation = null;
    
    private Handler mMessageHandler;
    
    /**
     * Set by the first handled success so that later success or failure messages from the other
     * login path are ignored; reset on each login press.
     */
    private boolean isLoginSucessHandled = false;
    
    private RelativeLayout mDemoCameraIb;
    
    /**
     * Number of failure messages handled in the current attempt. MyHandler increments it before
     * calling handleLoginFail, so the first failure sees 1.
     */
    private int loginFailNum = 0;
    
    /**
     * Error code of the first failure, kept so the second failure can report it instead; -1 when
     * there is none.
     */
    private int lastLoginUnHandleErrorCode = -1;
    
    /**
     * Whether the first failure's request reached the server, used to prefer its code over a later
     * one that did not.
     */
    private boolean isLastLoginRequestOk = false;
    
    // 修改登录密码
    private Button mForgetPasswordButton = null;
    
    private LevelDataManager mLevelDataManager  = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.login);
        // Order matters. getInformationFromLocal must run before init, which writes the MAC
        // address into mUserInformation. init must run before setUpView, which attaches the click
        // listener that init creates; otherwise the views would get a null listener.
        getInformationFromLocal();
        init();
        setScreenInformation();
        setUpView();
    }
    
    /**
     * Stores the display's pixel width, height and density in the shared SystemInformation; it
     * does nothing if the application or that record is null.
     */
    private void setScreenInformation()
    {
        if (null != mGlobalApplication)
        {
            SystemInformation mSystemInformation = mGlobalApplication.getSystemInformation();
            if (null != mSystemInformation)
            {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                float screenDensity = dm.density;
                int screenHeight = dm.heightPixels;
                int screenWidth = dm.widthPixels;
                mSystemInformation.setScreenWidth(screenWidth);
                mSystemInformation.setScreenHeight(screenHeight);
                mSystemInformation.setScreenDensity(screenDensity);
            }
        }
    }
    
    private void setUpView()
    {
        mUserNameEdt = (EditText)findViewById(R.id.userNameEdt);
        mPasswordEdt = (EditText)findViewById(R.id.passwordEdt);
        // Android gives password inputs a monospace face by default; this puts the field in the
        // same sans-serif face as the name field.
        mPasswordEdt.setTypeface(Typeface.SANS_SERIF);
        // The name is pre-filled only when both a stored name and a stored password exist. The
        // password is added only when the user is already logged in or chose to remember it.
        if (null != mUserInformation && null != mUserInformation.getUserName() && null != mUserInformation.getPassword())
        {
            mUserNameEdt.setText(mUserInformation.getUserName());
            if (mIsLogin || mUserInformation.getRememberPassword())
            {
                mPasswordEdt.setText(mUserInformation.getPassword());
            }
        }
        
        mLoginButton = (Button)findViewById(R.id.loginBtn);
        mLoginButton.setOnClickListener(mOnClickListener);
        mForgetPasswordButton = (Button)findViewById(R.id.forgetPassword);
        mForgetPasswordButton.setOnClickListener(mOnClickListener);
        mIpSetImageButton = (ImageButton)findViewById(R.id.Ip_set_btn);
        mIpSetImageButton.setOnClickListener(mOnClickListener);
        // Created once and reused for every login attempt.
        mLoginingDialog = createDialog();
        
        mDemoCameraIb = (RelativeLayout)findViewById(R.id.demo_camera_layout);
        mDemoCameraIb.setOnClickListener(mOnClickListener);
    }
    
    private void init()
    {
        // The handler is built here on the main thread, so messages posted from worker threads and
        // callbacks are handled on the UI thread.
        mMessageHandler = new MyHandler(this);
        mLoginNetControl = new LoginNetControl();
        mLoginNetControl.setControlCallBack(this);
        mLoginNetControl.setGetlineCallBack(this);
        mOnClickListener = new LoginOnClickListener();
        // The MAC address is read once; checkLoginInfo refuses to log in while it is null.
        mMacAddr = mLoginNetControl.getMacAddress(getApplicationContext());
        if(null != mUserInformation)
        {
            mUserInformation.setMacAddress(mMacAddr);
        }
        mLevelDataManager = LevelDataManager.getInstance();
    }
    
    private void getInformationFromLocal()
    {
        // Caches the user, line and service records from the application object. A null
        // application only logs an error and leaves them null.
        mGlobalApplication = (GlobalApplication)getApplication();
        if (null == mGlobalApplication)
        {
            CLog.e(TAG, "getInformationFromLocal,mGlobalApplication is null");
        }
        else
        {
            mUserInformation = mGlobalApplication.getUserInformation();
            mLineInformation = mGlobalApplication.getLineInformation();
            mServiceInfo = mGlobalApplication.getServiceInfo();
            if (null != mUserInformation)
            {
                mIsLogin = mUserInformation.isLogined();
            }
        }
    }
    
    private void loginBtnOnClick()
    {
        if (null != mLoginNetControl)
        {
            // Resets the success flag and the failure bookkeeping for the new attempt before
            // anything else runs.
            isLoginSucessHandled = false;
            loginFailNum = 0;
            lastLoginUnHandleErrorCode = -1;
            isLastLoginRequestOk = false;
            getLoginInfo();
            boolean ret = checkLoginInfo();
            if (!ret)
            {
                CLog.e(TAG, "loginBtnOnClick,checkLoginInfo fail");
                return;
            }
            // With no network, MyHandler receives what 2 and shows the settings dialog; no login
            // thread is started.
            if (!mLoginNetControl.isNetworkAvailable(getApplicationContext()))
            {
                sendMessage(2, null);
                CLog.e(TAG, "loginBtnOnClick,isNetworkAvailable false");
                return;
            }
            if (null != mLoginingDialog)
            {
                mLoginingDialog.show();
            }
            
            // The two logins run in parallel. This thread fetches the line list for mAddress, and
            // its success callback starts the old-server login with mLine. The next thread logs in
            // to the new server. Each path reports back through the callbacks below, so two
            // results can arrive for one press.
            new Thread()
            {
                public void run()
                {
                    mLine = mLineInformation.getLineId();
                    mLoginNetControl.getLine(mAddress);
                }
            }.start();
            
            new Thread()
            {
                public void run()
                {
                    loginNewServer();
                }
            }.start();
        }
    }
    
    /**
     * Called only after a successful login, so the stored name, password and server address change
     * only once they have worked.
     */
    private void saveUserInformation()
    {
        if (null != mUserInformation)
        {
            mUserInformation.setUserName(mUserName);
            mUserInformation.setPassword(mPassword);
            mUserInformation.setServerAddress(mAddress);
        }
    }
    
    private void getLoginInfo()
    {
        // Both values are trimmed, so leading or trailing spaces typed into the password are
        // dropped. The server address comes from the shared user record, not from the form.
        mUserName = mUserNameEdt.getText().toString();
        if (null != mUserName && mUserName.length() > 0)
        {
            mUserName = mUserName.trim();
        }
        mPassword = mPasswordEdt.getText().toString();
        if (null != mPassword && mPassword.length() > 0)
        {
            mPassword = mPassword.trim();
        }
        mAddress = mUserInformation.getServerAddress();
    }
    
    @Override
    protected boolean checkLoginInfo()
    {
        // Checks run in order and only the first problem is reported: empty name, empty password,
        // empty address (which also opens the server settings screen), then a null MAC address,
        // which fails without a toast.
        boolean isValid = false;
        if (null == mUserName || mUserName.equalsIgnoreCase(""))
        {
            showToast(R.string.login_user_name_tip, "");
            CLog.e(TAG, "checkLoginInfo,mUserName null or empty.");
        }
        else if (null == mPassword || mPassword.equalsIgnoreCase(""))
        {
            showToast(R.string.login_password_tip, "");
            CLog.e(TAG, "checkLoginInfo,mPassword null or empty.");
        }
        else if (null == mAddress || mAddress.equalsIgnoreCase(""))
        {
            showToast(R.string.login_ip_tip, "");
            setIpBtnOnClick();
            CLog.e(TAG, "checkLoginInfo,mAddress null or empty.");
        }
        else if (null == mMacAddr)
        {
            CLog.e(TAG, "checkLoginInfo,mMacAddr null or empty.");
        }
        else
        {
            isValid = true;
        }
        return isValid;
    }
    
    private void setIpBtnOnClick()
    {
        // Opens the server settings screen with the same slide animation as the other navigation
        // here.
        Intent intent = new Intent(this, LoginSetActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
    }
    
    /**
     * Packs a failure into one Message. arg1 is the error code, arg2 is PLATFORM_NEW or
     * PLATFORM_OLD, and obj is the boxed isRequestOk flag that MyHandler casts back to Boolean. A
     * non-empty description goes into the data Bundle under errorDes.
     */
    private void sendMessage(int what, boolean isRequestOk, int errorCode, String errorDec, boolean isPlatformNew)
    {
        if (null == mMessageHandler)
        {
            CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
        }
        else
        {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = errorCode;
            if (isPlatformNew)
            {
                msg.arg2 = PLATFORM_NEW;
            }
            else
            {
                msg.arg2 = PLATFORM_OLD;
            }
            msg.obj = isRequestOk;
            if (null != errorDec && errorDec.length() > 0)
            {
                Bundle bundle = new Bundle();
                bundle.putString("errorDes", errorDec);
                msg.setData(bundle);
            }
            mMessageHandler.sendMessage(msg);
        }
    }
    
    /**
     * Used for success (what 0 with the ServInfo) and for no network (what 2 with null); obj stays
     * unset when null is passed.
     */
    private void sendMessage(int what, Object obj)
    {
        if (null == mMessageHandler)
        {
            CLog.e(TAG, "sendMessageCase,param error,mMessageHandler is null");
        }
        else
        {
            Message msg = Message.obtain();
            msg.what = what;
            if (null != obj)
            {
                msg.obj = obj;
            }
            mMessageHandler.sendMessage(msg);
        }
    }
    
    private void handleLoginFail(boolean isPlatformNew, int tempErrorCode, boolean isRequestOk, Bundle bundle)
    {
        // Picks which of the two parallel failures to show. Example: the new-server login fails
        // first with 164 and isRequestOk true. Because 164 is urgent, the dialog closes and the
        // password error shows at once. Later the line fetch fails with isRequestOk false. As the
        // second failure it re-enables the button, and since the first request was OK and its code
        // urgent, nothing is shown twice.
        if (isLoginSucessHandled)
        {
            CLog.e(TAG, "handleLoginFail,isLoginSucessHandled:" + isLoginSucessHandled + "no need to handle errorCode");
        }
        else if (loginFailNum == 1)
        {
            // First failure: its code is only remembered while the other path runs, unless the
            // server answered and the code is one of the urgent ones.
            CLog.e(TAG, "handleLoginFail,loginFailNum:" + loginFailNum + "no need to handle the first error");
            lastLoginUnHandleErrorCode = tempErrorCode;
            isLastLoginRequestOk = isRequestOk;
            CLog.e(TAG, "handleLoginFail,isRequestOk:" + isRequestOk + "tempErrorCode:" + tempErrorCode);
            if (isRequestOk && isUrgentErrorCode(tempErrorCode))
            {
                if (mLoginingDialog != null)
                {
                    mLoginingDialog.dismiss();
                }
                // The other login is still running, so a new attempt waits for its result.
                mLoginButton.setEnabled(false);
                handleLoginErrorCode(isPlatformNew, tempErrorCode, bundle);
            }
        }
        else
        {
            // Second failure ends the attempt, so the dialog closes and the button is enabled
            // again. A code from a request that reached the server is preferred. If this request
            // did not reach it but the first did, the first code is shown unless it was already
            // shown as urgent. If neither did, the current code is shown.
            if (mLoginingDialog != null)
            {
                mLoginingDialog.dismiss();
            }
            mLoginButton.setEnabled(true);
            if (isRequestOk)
            {
                handleLoginErrorCode(isPlatformNew, tempErrorCode, bundle);
            }
            else if (isLastLoginRequestOk)
            {
                if (!isUrgentErrorCode(lastLoginUnHandleErrorCode))
                {
                    handleLoginErrorCode(isPlatformNew, lastLoginUnHandleErrorCode, bundle);
                }
            }
            else
            {
                handleLoginErrorCode(isPlatformNew, tempErrorCode, bundle);
            }
        }
    }
    
    private void handleLoginErrorCode(boolean isPlatformNew, int errorCode, Bundle bundle)
    {
        // Maps an error code to a toast. A wrong password uses a different message for the new and
        // old platforms.
        String errorDes = null;
        if (null != bundle)
        {
            errorDes = bundle.getString("errorDes");
        }
        CLog.e(TAG, "handleLoginErrorCode,errorCode" + errorCode);
        switch (errorCode)
        {
            case 163: // user name does not exist
                showToast(R.string.login_user_name_not_exist, "");
                break;
            case 164: // wrong password
                if (isPlatformNew)
                {
                    showToast(R.string.login_user_password_error, "");
                }
                else
                {
                    showToast(R.string.login_password_error, "");
                }
                break;
            case 173: // account frozen
                showToast(R.string.login_account_frozen, "");
                break;
            case 174: // account already logged in
                showToast(R.string.login_account_has_logged, "");
                break;
            case 122: // timeout
                showToast(R.string.login_time_out, "");
                break;
            case 167: // line does not exist
                showToast(R.string.login_line_not_exist, "");
                // Clearing the stored line makes the next attempt start with mLine -1, so
                // getLineSuccessCallBack picks the first line of a freshly fetched list.
                mLineInformation.setLineId(-1);
                mLineInformation.setLineList(null);
                break;
            case 126: // network exception
                showToast(R.string.network_exception, "");
                break;
            case 230:
                // Codes 230 and 231 show the server's own description from errorDes. When none was
                // sent, the data Bundle has no such key and showToast gets null.
                showToast(errorDes);
                break;
            case 231:
                showToast(errorDes);
                break;
            default:
                // Any other code shows the generic failure text with the code appended. For
                // example, 20005 gives the suffix (N20005).
                showToast(R.string.login_fail_tip, "(N" + errorCode + ")");
                break;
        }
    }
    
    private boolean isUrgentErrorCode(int errorCode)
    {
        // These codes are shown on the first failure without waiting for the other login. 20005
        // has no case in handleLoginErrorCode, so it gets the generic message.
        return errorCode == 163
            || errorCode == 164
            || errorCode == 173
            || errorCode == 174
            || errorCode == 20005;
    }
    
    private void handleLoginSuccess(ServInfo servInfo)
    {
        // Returns early on null input, then handles only the first success of an attempt.
        if (null == servInfo || null == mUserInformation || null == mServiceInfo)
        {
            CLog.e(TAG, "handleLoginSuccess, param error.");
            return;
        }
        if (isLoginSucessHandled)
        {
            CLog.e(TAG, "handleLoginSuccess, isLoginSucessHandled:" + isLoginSucessHandled + "no need handle twice");
        }
        else
        {
            mServInfo = servInfo;
            // Set before any other step, so a failure or second success queued behind this message
            // is ignored.
            isLoginSucessHandled = true;
            if (null != mLineInformation)
            {
                // The line ID used for the old-server login is stored even when the success came
                // from the new-server path.
                mLineInformation.setLineId(mLine);
            }
            saveUserInformation();
            mServiceInfo.setServiceInfo(mServInfo);

            mUserInformation.setSessionId(mServInfo.getSessionID());
            mUserInformation.setIsNewPlatform(mServInfo.isNewPlatform());
            mUserInformation.setIsFirstStart(false);
            mUserInformation.setLogined(true);
            // Notice levels from the login result are handed to the LevelDataManager singleton.
            mLevelDataManager.saveNoticeLevel(mServInfo.getRootNoticeLevel(),
                    mServInfo.getNoticeLevelList());
            // GIS setup info is fetched on a separate thread with the new session ID. The screen
            // does not wait for it, and a null result leaves the stored value unchanged.
            new Thread()
            {
                public void run()
                {
                    SDKGISInitInfo sdkgisInitInfo = mLoginNetControl.getGISInitInfo(mAddress,
                        mServInfo.getSessionID());
                    if (sdkgisInitInfo != null)
                    {
                        mUserInformation.setGisInitInfo(sdkgisInitInfo);
                    }
                    super.run();
                }
            }.start();
            if (null != mLoginingDialog)
            {
                mLoginingDialog.dismiss();
            }
            boolean supportPush = false;
            // capability 7: push notification support
            if (null != mServInfo && null != mServInfo.getUserCapability()
                && mServInfo.getUserCapability().contains(7))
            {
                supportPush = true;
                CLog.d(TAG, "handleLoginSuccess start NotificationService");
                startNotificationService();// 启动推送服务
                startKeepAliveService();
            }
            else if (null != mServInfo && mServInfo.isNewPlatform())
            {
                // A new-platform server without capability 7 still gets both services started, but
                // supportPush stays false for the next screen.
                startNotificationService();
                startKeepAliveService();
            }
            
            // 添加广告
            Intent intent;
            // A non-empty advertisement URL routes through LoginAdActivity instead of going
            // straight to TabHostActivity; either screen gets the same two boolean extras.
            String ADUrl = mServInfo.getADUrl();
            
            if (null != ADUrl && !ADUrl.equals(""))
            {
                intent = new Intent(LoginActivity.this, LoginAdActivity.class);
                
            }
            else
            {
                intent = new Intent(LoginActivity.this, TabHostActivity.class);
            }
            Bundle tempBundle = new Bundle();
            tempBundle.putBoolean("isWebAppDefaultSel", mServInfo.isWebAppDefaultSel());
            tempBundle.putBoolean("supportPush", supportPush);
            intent.putExtras(tempBundle);
            startActivity(intent);
            // The login screen is finished, so back does not return to it.
            finish();
            overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
        }
    }

    private void startNotificationService()
    {
        Intent intent = new Intent(this, NotificationService.class);
        getApplicationContext().startService(intent);
    }
    
    private void startKeepAliveService()
    {
        // An already running KeepAliveService is stopped first, so every successful login issues a
        // fresh start request.
        CLog.d(TAG, "startKeepAliveService");
        Intent intent = new Intent(this, KeepAliveService.class);
        if(isServiceRunning(this,"com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService"))
        {
            CLog.d(TAG, "startKeepAliveService stopService");
            getApplicationContext().stopService(intent);
        }
        getApplicationContext().startService(intent);
    }
    
    
    private void handleNoNetWork()
    {
        // The positive button opens the system wireless settings; the negative one only closes the
        // dialog.
        AlertDialog.Builder netWorkBuilder = new AlertDialog.Builder(LoginActivity.this);
        netWorkBuilder.setTitle(R.string.login_no_netWork_title_tip);
        netWorkBuilder.setMessage(R.string.login_no_netWork_message_tip);
        netWorkBuilder.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
            }
        });
        netWorkBuilder.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                return;
            }
        });
        netWorkBuilder.show();
        
    }
    
    private Dialog createDialog()
    {
        // Translucent full-screen dialog with the login progress layout. setCancelable(false)
        // keeps the back key from closing it while a login runs.
        Dialog testDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        testDialog.setCancelable(false);
        testDialog.setContentView(R.layout.dialog_login);
        return testDialog;
    }
    
    private class LoginOnClickListener implements View.OnClickListener
    {
        /**
         * Routes clicks from the four views registered in setUpView.
         */
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.Ip_set_btn:
                    setIpBtnOnClick();
                    break;
                case R.id.loginBtn:
                    loginBtnOnClick();
                    break;
                case R.id.forgetPassword:
                    forgetPasswordBtnOnClick();
                    break;
                case R.id.demo_camera_layout:
                    gotoDemoCamera();
                default:
                    break;
            }
        }
    }
    
    static class MyHandler extends Handler
    {
        /**
         * Holds the activity weakly so queued messages do not keep a finished login screen in
         * memory; messages are dropped once it is gone.
         */
        WeakReference<LoginActivity> mActivity;
        
        MyHandler(LoginActivity activity)
        {
            if (null != activity)
            {
                mActivity = new WeakReference<LoginActivity>(activity);
            }
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            if (null != mActivity)
            {
                LoginActivity loginActivity = mActivity.get();
                if (null != loginActivity)
                {
                    // what 0 is success with the ServInfo in obj, 1 is a failure packed by the
                    // five-argument sendMessage, and 2 is network unavailable.
                    switch (msg.what)
                    {
                        case 0: // login success
                            loginActivity.handleLoginSuccess((ServInfo)msg.obj);
                            break;
                        case 1: // login fail
                            // Counted here, before handleLoginFail, which expects a count of 1 for
                            // the first failure.
                            loginActivity.loginFailNum++;
                            boolean isPlatFormNew = true;
                            if (msg.arg2 == PLATFORM_OLD)
                            {
                                isPlatFormNew = false;
                            }
                            loginActivity.handleLoginFail(isPlatFormNew, msg.arg1, (Boolean)msg.obj, msg.getData());
                            break;
                        case 2: // network unavailable
                            loginActivity.handleNoNetWork();
                            break;
                            
                        default:
                            break;
                    }
                }
            }
            
        }
    }
    
    @Override
    public void loginSuccessCallBack(boolean isPlatformNew, ServInfo loginResultInfo)
    {
        // These callbacks only post messages, leaving UI work and state changes to MyHandler on
        // the main thread.
        sendMessage(0, loginResultInfo);
    }
    
    @Override
    public void loginFailCallBack(boolean isPlatformNew, boolean isRequestOk, int errorCode, String errorDec)
    {
        CLog.i(TAG, "loginFailCallBack,isRequest:" + isRequestOk + ",tempErrorCode:" + errorCode);
        sendMessage(1, isRequestOk, errorCode, errorDec, isPlatformNew);
    }
    
    @Override
    public void getLineSuccessCallBack(List<LineInfo> lineInfos)
    {
        // Stores the line count and list, picks the first line if none was chosen, then starts the
        // old-server login with that ID. Returns without logging in if the list or the shared line
        // record is null.
        if (null == mLineInformation || null == lineInfos)
        {
            return;
        }
        mLineInformation.setLineNumber(lineInfos.size());
        mLineInformation.setLineList(lineInfos);
        if (mLine == -1 && lineInfos != null && lineInfos.size() > 0)
        {
            mLine = lineInfos.get(0).lineID;
        }
        CLog.i(TAG, "getLineSuccessCallBack,mLine:" + mLine);
        loginOldServer(mLine);
    }
    
    @Override
    public void getLineFailCallBack(int errorCode, String errorDec)
    {
        // A failed line fetch is reported as an old-platform failure with code 167 that never
        // reached the login server. If this code is the one shown, handleLoginErrorCode also
        // clears the stored line.
        sendMessage(1, false, 167, errorDec, false);
    }
    
    /** 跳转demo页面 **/
    private void gotoDemoCamera()
    {
        // Opens the demo camera screen without the slide animation and leaves this screen open.
        Intent intent = new Intent(this, DemoCameraActivity.class);
        this.startActivity(intent);
    }
    
    /**
     * 
     * 修改登录密码
     * 
     */
    private void forgetPasswordBtnOnClick()
    {
        // Opens the password screen with the slide animation; the login screen stays underneath.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.login_anim_in_from_right, R.anim.login_anim_out_to_left);
        
    }
}
