/*
 * Links the settings page to the VMS SDK and to the application's shared user state. init copies
 * the server address and session id once from GlobalApplication, and later calls use those copies.
 * changePassword and the SDK half of logout run on new threads. Password results reach the
 * MoreCtrolCallback as a Message: what is 1 on success and 2 on failure, and arg1 holds a code.
 * logout resets the user flags, the flow counter, the message caches, the window state and the
 * static TabHostActivity state synchronously, while the server logout is still running.
 */
package com.velvimex.xiaoshitongyidong.more.control;

import android.content.Context;
import android.os.Message;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgDetailManager;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.message.module.ImageFileCache;
import com.velvimex.xiaoshitongyidong.more.module.MoreCtrolCallback;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.util.ArrayList;

/**
 * 更多页面业务处理类
 *
 */
public class MoreControl {
    private String TAG = "MoreControl";
    
    public static final int MSG_TYPE_LOGOUT = 444;
    public static final int MSG_TYPE_LOGOUT_FAIL = 555;
    private UserInformation mUserInformation;
    private VMSNetSDK vmsNetSDK;
    private MoreCtrolCallback moreCtrolCallback;
    /**
     * Copied once in init and never refreshed; stays null when the application has no user
     * information.
     */
    private String mspAddress;
    private ServInfo servInfo;
    /**
     * Null when GlobalApplication has no ServiceInfo or no ServInfo; changePassword then always
     * reports failure code 100.
     */
    private String sessionId;
    private GlobalApplication mGlobalApplication;
    
    public MoreControl(Context context, GlobalApplication globalApplication){
        init(context,globalApplication);
    }
    
    /**
     * Each lookup is null-guarded, so a missing object leaves its field null instead of throwing;
     * the public methods below test these fields before use.
     */
    private void init(Context context, GlobalApplication globalApplication) {
        vmsNetSDK = VMSNetSDK.getInstance();
        
        mGlobalApplication = globalApplication;
        if (null != mGlobalApplication) {
            mUserInformation = mGlobalApplication.getUserInformation();
            if (null != mUserInformation) {
                mspAddress = mUserInformation.getServerAddress();
            }
            
            ServiceInfo serviceInfo = mGlobalApplication.getServiceInfo();
            if (null != serviceInfo) {
                servInfo = serviceInfo.getServiceInfo();
                if (null != servInfo) {
                    sessionId = servInfo.getSessionID();
                }
            }
        }
    }
    
    /**
     * 是否显示修改密码。
     * 根据平台版本号由VMSNet接口控制
     * @return
     */
    public boolean supportChangePassword(){
        // Reports no support when the SDK singleton could not be obtained.
        if(null == vmsNetSDK){
            CLog.e(TAG, "supportChangePassword,param error");
            return false;
        }
        boolean flag = vmsNetSDK.isPlatformNew();
        return flag;
    }
    
    public void setMoreCtrolCallback(MoreCtrolCallback moreCtrolCallback){
        this.moreCtrolCallback = moreCtrolCallback;
    }
    
    /**
     * 获取用户名
     * @return
     */
    public String getUserName(){
        // Returns null when no user information was available at construction.
        String username = null;
        if(null == mUserInformation){
            //do nothing
        }else{
            username = mUserInformation.getUserName();
            CLog.i(TAG, "getUserName,username:"+username);
        }
        return username;
    }
    
    /**
     * 修改密码
     * @param oldPassword
     * @param newPassword
     */
    public void changePassword(final String oldPassword,final String newPassword){
        // A fresh thread per call keeps the SDK network call off the caller's thread. The callback
        // is therefore invoked on this worker thread, not the UI thread.
        Thread thread = new Thread(){
            public void run() {
                // A null or empty new password, a missing session or missing user information
                // fails with code 100 before the SDK is contacted.
                if(null == vmsNetSDK || null == newPassword || newPassword.length() <=0 || null == sessionId || null == mUserInformation){
                    CLog.e(TAG, "changePassword,param error.");
                    sendChangePasswordMessage(false,100);
                    return;
                }
                
                /**
                 * 修改密码
                 */
                boolean ret = vmsNetSDK.updatePassword(mspAddress,sessionId,oldPassword,newPassword);
                if(ret){
                    //修改成功,更新到本地缓存中去
                    mUserInformation.setPassword(newPassword);
                    sendChangePasswordMessage(true,200);
                }else{
                    // On server failure, arg1 carries the SDK's last error code instead of a fixed
                    // value.
                    int errorCode = vmsNetSDK.getLastErrorCode();
                    sendChangePasswordMessage(false,errorCode);
                }
            }
        };
        thread.start();
    }
    
    /**
     * 
     * @param flag 成功/失败
     * @param errorCode 错误码
     */
    private void sendChangePasswordMessage(boolean flag,int errorCode){
        // With no callback set the result is dropped, so setMoreCtrolCallback must come before
        // changePassword.
        if (null != moreCtrolCallback) {
            Message msg = Message.obtain();
            // For example, a successful change produces what=1, arg1=200, and a validation failure
            // produces what=2, arg1=100.
            if(flag){
                msg.what = 1;
            }else{
                msg.what = 2;
            }
            msg.arg1 = errorCode;
            moreCtrolCallback.onControlCallback(msg);
        }
    }
    
    /**
     * 获取码流类型
     * @return
     */
    public int getBitStreamType(){
        // Falls back to stream type 2 when no user information exists.
        return null == mUserInformation ? 2 : mUserInformation.getStreamType();
    }
    
    /***
     * 设置码流类型
     * @param bitStreamType
     */
    public void setBitStreamtype(int bitStreamType){
        // Silently ignored without user information, so the setting is not kept.
        if(null != mUserInformation){
            mUserInformation.setStreamType(bitStreamType);
        }
    }
    
    /**
     * 注销
     * @param rememberPassword 是否记录密码
     */
    public void logout(final boolean rememberPassword) {
        /** 注销 */
        if (vmsNetSDK != null) {
            // Only the server logout and the image cache clear run on this thread. Everything
            // after start() runs at once without waiting for them.
            Thread logoutthread = new Thread() {
                public void run() {
                    if(null != mUserInformation){
                        vmsNetSDK.logout(mspAddress, sessionId, mUserInformation.getDeviceId());
                        ImageFileCache.getInstance().clearImage();
                    }
                };

            };
            logoutthread.start();
        }
        
        if (null != mUserInformation) {
            // Turns auto-login off but keeps the user name remembered; the password is remembered
            // only if the caller asks.
            mUserInformation.setRememberAutoLogin(false);
            mUserInformation.setRememberUserName(true);
            mUserInformation.setRememberPassword(rememberPassword);
            mUserInformation.setLiveState(false);
            mUserInformation.setLogined(false);
        }

        // 清除用于计算流量的数据
        if (null != mGlobalApplication) {
            LocalInformation localInfo = mGlobalApplication.getLocalInformation();
            if (null != localInfo) {
                // Zeroes the flow counted for the current session.
                localInfo.setThisTimeFlow(0L);
            }
        }
        
        // 清除公告消息摘要缓存
        PushMsgManager.getInstance().clearBulletinList();
        
        // 清除公告详情缓存
        PushMsgDetailManager.getInstance().clearBulletinDetailList();
        
        // 清除监控点缓存
        cleanCameraInfos();
        
        // 清除监控点信息相关缓存
        TabHostActivity.setCameraInfo(null);
        // Resets static state on TabHostActivity, which would otherwise survive into the next
        // login.
        TabHostActivity.setUnMessageCount(0);
        TabHostActivity.mTabCallback = null;
    }

    /**
     * 清除data(CameraInfos)中的缓存
     */
    private void cleanCameraInfos(){
        if(null == mGlobalApplication){
            return;
        }
        
        // The window index is reset to 0 even when the window list turns out to be null.
        setCurrentIndex(0);
        
        ArrayList<WindowInfo> windowInfos = mGlobalApplication.getWindowInfos();
        if(null == windowInfos){
            return;
        }else{
            // Null entries are skipped. Each remaining window loses its camera and its audio flag.
            for(WindowInfo windowInfo : windowInfos){
                if(null != windowInfo){
                    windowInfo.setAudioState(false);
                    windowInfo.setCameraInfo(null);
                }
            }
            
            // audioIndex becomes -1 only when a window list exists.
            mGlobalApplication.audioIndex = -1;
        }
    }
    
    /**
     * 设置当前操作窗口号
     * @param currentIndex
     */
    private void setCurrentIndex(int currentIndex){
        if(null == mGlobalApplication){
            return;
        }
        mGlobalApplication.setCurrentWindowIndex(currentIndex);
    }
}
