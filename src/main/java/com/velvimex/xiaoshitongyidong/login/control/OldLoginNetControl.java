/*
 * Turns blocking calls on the VMS SDK into results on caller-supplied callbacks. loginOldServer
 * here, and login in the subclass, fill a fresh ServInfo through the SDK and pass the outcome to
 * handleLoginResponse, which also tells the login callback which platform was used; getLine
 * reports through a separate line callback. Both callbacks must be set before these calls, or the
 * method logs and returns with no result. Callbacks fire on the calling thread before the method
 * returns.
 */
package com.velvimex.xiaoshitongyidong.login.control;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.SDKGISInitInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.control.BaseNetControl;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.login.control.intf.IGetLineCallBack;
import com.velvimex.xiaoshitongyidong.login.control.intf.ILoginControlCallBack;
import com.velvimex.xiaoshitongyidong.login.module.OldLoginRequestInfo;

import java.util.ArrayList;
import java.util.List;

public class OldLoginNetControl extends BaseNetControl {

    private final String TAG = "OldLoginControl";

    protected ILoginControlCallBack mLoginControlCallBack;

    /**
     * Protected so the subclass shares it; each public SDK-calling method checks it for null
     * first.
     */
    protected IVMSNetSDK mVMSNetSDK;

    private IGetLineCallBack mGetLineCallBack;

    public OldLoginNetControl() {
        mVMSNetSDK = VMSNetSDK.getInstance();
    }

    /**
     * Package-private, so only this package can replace the SDK; null makes the public calls log
     * an error and return with no result.
     */
    void setVMSNetSDK(IVMSNetSDK ivmsNetSDK) {
        mVMSNetSDK = ivmsNetSDK;
    }

    public void setControlCallBack(ILoginControlCallBack loginControlCallBack) {
        mLoginControlCallBack = loginControlCallBack;
    }

    public void setGetlineCallBack(IGetLineCallBack getlineCallBack) {
        mGetLineCallBack = getlineCallBack;
    }

    /**
     * Unlike the new-platform login, the old server also needs the line ID, so the six-argument
     * SDK login is used.
     */
    public void loginOldServer(OldLoginRequestInfo oldLoginRequestInfo) {
        if ((null == oldLoginRequestInfo) || (null == mVMSNetSDK)) {
            CLog.e(TAG, "loginOldServer,param error");
            return;
        }
        ServInfo cmsInfo = new ServInfo();
        boolean isSuccess = mVMSNetSDK.login(oldLoginRequestInfo.getLoginServerAddr(),
                oldLoginRequestInfo.getUserName(), oldLoginRequestInfo.getPassword(), oldLoginRequestInfo.getLineId(),
                oldLoginRequestInfo.getMacAddr(), cmsInfo);
        handleLoginResponse(false, isSuccess, cmsInfo);
    }

    /**
     * isPlatformNew is only passed through, so one listener can tell the two login paths apart;
     * with no login callback the result is dropped after logging.
     */
    protected void handleLoginResponse(boolean isPlatformNew, boolean isSuccess, ServInfo cmsInfo) {
        if (null == mLoginControlCallBack) {
            CLog.e(TAG, "loginOldServer,param error");
            return;
        }
        if (isSuccess) {
            mLoginControlCallBack.loginSuccessCallBack(isPlatformNew, cmsInfo);
        } else {
            // Read straight after the failed login, before any other SDK call on this path.
            int errorCode = mVMSNetSDK.getLastErrorCode();
            String errorDec = mVMSNetSDK.getLastErrorDesc();
            boolean isRequestOk = false;
            // Both callers pass a new ServInfo; isRequestOk stays false if it is null.
            if (null != cmsInfo) {
                isRequestOk = cmsInfo.isLoginRequestOk();
            }
            CLog.i(TAG, "loginOldServer,isRequestOK:" + isRequestOk + ",errorCode:" + errorCode);
            mLoginControlCallBack.loginFailCallBack(isPlatformNew, isRequestOk, errorCode, errorDec);
        }
    }

    public void getLine(String url) {
        if ((null == mVMSNetSDK) || (null == mGetLineCallBack)) {
            CLog.e(TAG, "getLine,param error");
            return;
        }
        CLog.d(TAG, "getLine,start");
        List<LineInfo> lineList = new ArrayList<LineInfo>();
        // The SDK fills lineList in place; on success that same list goes to the callback, empty
        // if the SDK added nothing.
        boolean isGetLineSuccess = mVMSNetSDK.getLineList(url, lineList);
        if (isGetLineSuccess) {
            mGetLineCallBack.getLineSuccessCallBack(lineList);
        } else {
            int errorCode = mVMSNetSDK.getLastErrorCode();
            String errorDec = mVMSNetSDK.getLastErrorDesc();
            mGetLineCallBack.getLineFailCallBack(errorCode, errorDec);
        }
        CLog.d(TAG, "getLine,end");
    }

    /**
     * Returns null for a null context; otherwise the Wi-Fi MAC, or SystemUtils.getUUID's value
     * when Android reports no MAC.
     */
    public String getMacAddress(Context context) {
        String macAddress = null;
        if (null == context) {
            return macAddress;
        }
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifi.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        if (null == macAddress) {
            macAddress = SystemUtils.getUUID(context);
        }
        return macAddress;
    }
    
    /**
     * Returns null both when the SDK is missing and when the call fails, so a null result alone
     * does not say which.
     */
    public SDKGISInitInfo getGISInitInfo(String loginAddr,String sessionID){

        SDKGISInitInfo sdkGISInitInfo = null;
        if (null == mVMSNetSDK) {
            CLog.e(TAG, "getLine,param error");
        }else{
            sdkGISInitInfo = new SDKGISInitInfo();
            boolean ret = mVMSNetSDK. getGISInitInfo( loginAddr, sessionID, sdkGISInitInfo);
            if(!ret){
                CLog.e(TAG, "getGISInitInfo, fail.errorCode :" + mVMSNetSDK.getLastErrorCode());
                sdkGISInitInfo = null;
            }
        }
        return sdkGISInitInfo;
    }
}
