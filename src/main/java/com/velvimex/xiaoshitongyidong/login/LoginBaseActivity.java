/*
 * Shared base for the login screens. It holds the user name, password, server address and MAC
 * address, and builds login requests from them for LoginNetControl. There are two request paths:
 * the old-server request also carries a line id, and the new-server request does not. Subclasses
 * must set mLoginNetControl, or both login methods do nothing. The UI_MSG_ constants are message
 * codes for the subclasses' own handlers. A single Toast is reused, so a new message replaces the
 * one showing rather than queuing behind it.
 */
package com.velvimex.xiaoshitongyidong.login;

import android.view.Gravity;
import android.widget.Toast;

import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.login.control.LoginNetControl;
import com.velvimex.xiaoshitongyidong.login.module.LoginRequestInfo;
import com.velvimex.xiaoshitongyidong.login.module.OldLoginRequestInfo;

public abstract class LoginBaseActivity extends BaseActivity {
    private final String TAG = "LoginBaseActivity";

    /* UI消息类型 */
    /** 登录成功 */
    protected static final int UI_MSG_LOGIN_SUCCESS = 0;
    /** 登陆失败 */
    protected static final int UI_MSG_LOGIN_FAIL = 1;
    /** 无网络 */
    protected static final int UI_MSG_NO_NETWORK = 2;
    /** 软件首次启动 */
    protected static final int UI_MSG_FIRST_START = 3;
    /** 回到登录界面 */
    protected final static int UI_MSG_GO_TO_LOGIN = 4;

    /** LoginNetControl */
    protected LoginNetControl mLoginNetControl;

    /** 用户名 */
    protected String mUserName;
    /** 密码 */
    protected String mPassword;
    /** Toast */
    private Toast mToast = null;

    /** 地址 */
    protected String mAddress = null;
    /** mac地址 */
    protected String mMacAddr = "";
    /** 错误信息键 */
    protected final static String KEY_ERROR_DES = "errorDes";
    /** 错误码：线路不存在 */
    protected final static int CODE_LINE_NOT_EXIST = 167;

    /**
     * The name, password and MAC fields start as empty strings, so requests never carry null for
     * them. mAddress stays null until a subclass fills it.
     */
    public LoginBaseActivity() {
        super();
        mAddress = null;
        mUserName = "";
        mPassword = "";
        mMacAddr = "";
    }

    /**
     * Subclasses check their entered fields here before logging in.
     */
    protected abstract boolean checkLoginInfo();

    /**
     * The text is the string resource for id followed by message. A null message shows nothing.
     */
    protected void showToast(int id, String message) {
        if (message != null) {
            if (mToast == null) {
                mToast = android.widget.Toast.makeText(this, getString(id)
                        + message, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mToast.setText(getString(id) + message);
            }
            mToast.show();
        }
    }

    protected void showToast(String des) {
        // Null or empty text is logged and ignored.
        if (des == null || des.length() == 0) {
            CLog.e(TAG, "showToast, param error");
            return;
        }

        if(mToast == null){
        	mToast = android.widget.Toast.makeText(this, des, Toast.LENGTH_SHORT);
        	mToast.setGravity(Gravity.CENTER, 0, 0);
        }else{
        	mToast.setText(des);
        }
        mToast.show();
    }

    /**
     * Requests to an old server carry the chosen line id along with the address, MAC and
     * credentials.
     */
    protected void loginOldServer(int lineId) {
        if (mLoginNetControl != null) {
        	OldLoginRequestInfo oldLoginRequestInfo = new OldLoginRequestInfo();
        	oldLoginRequestInfo.setLineId(lineId);
        	oldLoginRequestInfo.setLoginServerAddr(mAddress);
        	oldLoginRequestInfo.setMacAddr(mMacAddr);
        	oldLoginRequestInfo.setUserName(mUserName);
        	oldLoginRequestInfo.setPassword(mPassword);
        	
            mLoginNetControl.loginOldServer(oldLoginRequestInfo);
        }
    }

    /**
     * Requests to a new server carry no line id. Like the old-server path, this does nothing when
     * mLoginNetControl is null.
     */
    protected void loginNewServer() {
        if (mLoginNetControl != null) {
        	
        	LoginRequestInfo loginRequestInfo = new LoginRequestInfo();
        	loginRequestInfo.setLoginServerAddr(mAddress);
        	loginRequestInfo.setMacAddr(mMacAddr);
        	loginRequestInfo.setUserName(mUserName);
        	loginRequestInfo.setPassword(mPassword);
        	
        	mLoginNetControl.login(loginRequestInfo);
        }
    }

}
