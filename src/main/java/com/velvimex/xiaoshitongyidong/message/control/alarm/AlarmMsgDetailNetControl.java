/*
 * Fetches alarm message details, camera details and read-state changes through the VMS network
 * SDK, and turns FTP picture links into download links. Alarm detail results go out only through
 * the registered AlarmMsgDetailNetControlCallBack, while the other methods return their result
 * directly. Message calls use the IVMSNetSDKMsg field and camera lookups use the
 * IVMSNetSDKResource field. Both fields start as VMSNetSDK.getInstance() and can be replaced
 * separately with the setters. Failures are logged, and only the alarm detail path passes the SDK
 * error code and description on to a caller.
 */
package com.velvimex.xiaoshitongyidong.message.control.alarm;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.SDKAlarmBulletinDetail;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKMsg;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKResource;
import com.velvimex.xiaoshitongyidong.base.control.BaseNetControl;
import com.velvimex.xiaoshitongyidong.message.control.alarm.intf.AlarmMsgDetailNetControlCallBack;
import com.velvimex.xiaoshitongyidong.message.module.AlarmPushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.factory.AlarmPushMsgDetailFactory;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.resourcelist.module.factory.CameraDetailInfoFactory;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

public class AlarmMsgDetailNetControl extends BaseNetControl {
    private static final String TAG = "AlarmMsgDetailNetControl";
    private static final String HEAD_HTTP = "http://";
    private static final String HEAD_FTP = "ftp://";
    
    private IVMSNetSDKMsg mVmsNetSDK = VMSNetSDK.getInstance();
    private IVMSNetSDKResource mVmsNetSDKResource = VMSNetSDK.getInstance();
    private AlarmMsgDetailNetControlCallBack mAlarmMsgDetailNetControlCallBack;

    /**
     * Both SDK fields are assigned VMSNetSDK.getInstance(), so that object fits both overloads of
     * setVMSNetSDK. Passing it without a cast to one interface makes the call ambiguous and it
     * does not compile.
     */
    public void setVMSNetSDK(IVMSNetSDKMsg vmsNetSDK) {
        this.mVmsNetSDK = vmsNetSDK;
    }
    public void setVMSNetSDK(IVMSNetSDKResource vmsNetSDK) {
        this.mVmsNetSDKResource = vmsNetSDK;
    }
    /**
     * Must be set before getAlarmMsgDetail for its result to reach anyone; with no callback the
     * detail or the error is built and then dropped.
     */
    public void setAlarmMsgDetailNetControlCallBack(AlarmMsgDetailNetControlCallBack alarmMsgDetailNetControlCallBack) {
        this.mAlarmMsgDetailNetControlCallBack = alarmMsgDetailNetControlCallBack;
    }
    
    /**
     * @brief 根据消息ID获取告警类详细消息，结果通过回调返回
     *
     * @param servAddr 服务器地址
     * @param sessionId
     * @param msgId 消息序列号
     *
     */
    public void getAlarmMsgDetail(String servAddr, String sessionId, String msgId) {
        // With no message SDK the method returns at once and no callback fires, so a caller
        // waiting on the callback hears nothing.
        if (null != mVmsNetSDK) {
            SDKAlarmBulletinDetail sdkAlarmBltnDetail = new SDKAlarmBulletinDetail();
            // The SDK fills sdkAlarmBltnDetail in place and reports success as a boolean; either
            // callback below is invoked before this method returns.
            boolean bRet = mVmsNetSDK.getAlarmMsgDetail(servAddr, sessionId, msgId, sdkAlarmBltnDetail);
            if (bRet) {
                AlarmPushMsgDetail alarmMsgDetail = AlarmPushMsgDetailFactory.creatAlarmMsgDetail(sdkAlarmBltnDetail);
                
                //设置坐标，新平台和旧平台不一样
                if (mVmsNetSDK.isPlatformNew()) {
                    CLog.i(TAG, "getAlarmMsgDetail,sdkAlarmBltnDetail.getLatitude()" + sdkAlarmBltnDetail.getLatitude()
                            + ",sdkAlarmBltnDetail.getLongitude():" + sdkAlarmBltnDetail.getLongitude());
                    alarmMsgDetail.setLatitude(sdkAlarmBltnDetail.getLatitude());
                    alarmMsgDetail.setLongitude(sdkAlarmBltnDetail.getLongitude());
                    
                } else {
                    CLog.i(TAG, "getAlarmMsgDetail,sdkAlarmBltnDetail.getLatitude()" + sdkAlarmBltnDetail.getLatitude()
                            + ",sdkAlarmBltnDetail.getLongitude():" + sdkAlarmBltnDetail.getLongitude());
                    // On the old platform each raw coordinate is divided by 360000.0 before it is
                    // stored, e.g. a raw latitude of 14400000 becomes 40.0; on the new platform
                    // the values are stored as given.
                    alarmMsgDetail.setLatitude(sdkAlarmBltnDetail.getLatitude() / 360000.0);
                    alarmMsgDetail.setLongitude(sdkAlarmBltnDetail.getLongitude() / 360000.0);
                    CLog.i(TAG, "getAlarmMsgDetail,alarmMsgDetail.getLatitude()" + alarmMsgDetail.getLatitude()
                            + ",alarmMsgDetail.getLongitude():" + alarmMsgDetail.getLongitude());
                }
                
                if (null != mAlarmMsgDetailNetControlCallBack) {
                    mAlarmMsgDetailNetControlCallBack.handleGetDetailSuccess(alarmMsgDetail);
                }
            } else {
                // The code and description are read straight after the failed call and handed to
                // handleGetDetailFail together.
                int errorCode = mVmsNetSDK.getLastErrorCode();
                String errorDesc = mVmsNetSDK.getLastErrorDesc();
                
                com.velvimex.xiaoshitongyidong.base.util.CLog.e(TAG, "getAlarmMsgDetail fail,errorCode:" + errorCode);
                if (null != mAlarmMsgDetailNetControlCallBack) {
                    mAlarmMsgDetailNetControlCallBack.handleGetDetailFail(errorCode, errorDesc);
                }
            } 
        }
    }
    
    /**
     * @brief 获取设备详情
     *
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] cameraId 资源ID
     *
     * @return 设备详情，失败返回null;
     */
    public CameraListItemData getCameraDetailInfo(String servAddr, String sessionId, String cameraId) {
        CameraListItemData cameraDetailInfo = null;
        // Returns null without calling the SDK when cameraId is null or empty or no resource SDK
        // is set. The error code of an SDK failure is only logged, so a caller sees just null in
        // every failure case.
        if (null != cameraId && cameraId.length() > 0 && null != mVmsNetSDKResource) {
            CameraInfoEx cameraInfoEx = new CameraInfoEx();
            boolean bRet = mVmsNetSDKResource.getCameraInfoEx(servAddr, sessionId, cameraId, cameraInfoEx);
            if (!bRet) {
                //失败
                int errorCode = mVmsNetSDKResource.getLastErrorCode();
                com.velvimex.xiaoshitongyidong.base.util.CLog.d(TAG, "getCameraDetailInfo,errorCode:" + errorCode);
            } else {
                //成功的话
                cameraDetailInfo = CameraDetailInfoFactory.creatCameraDetail(cameraInfoEx);
            }
        } else {
            com.velvimex.xiaoshitongyidong.base.util.CLog.e(TAG, "getCameraDetailInfo,param error.cameraId:" + cameraId);
        }
        
        return cameraDetailInfo;
    }
    
    /**
     * @brief 按消息ID改为已读
     * 
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] bulletinId 公告ID
     * 
     * @return 成功返回true;
     */
    public boolean checkMsgById(String servAddr, String sessionId, String bulletinId) {
        boolean isSuccess = false;
        // A null or empty bulletinId, or no message SDK, gives false with no log entry. An SDK
        // failure also gives false, and its error code is only logged, not kept.
        if (null != bulletinId && !bulletinId.equals("") && null != mVmsNetSDK) {
            boolean bRet = mVmsNetSDK.checkMsgByID(servAddr, sessionId, bulletinId);
            if (!bRet) {
                //失败
                int errorCode = mVmsNetSDK.getLastErrorCode();
                com.velvimex.xiaoshitongyidong.base.util.CLog.e(TAG, "checkMsgById fail,errorCode:" + errorCode);
            } else {
                isSuccess = true;
            }
        }   
        return isSuccess;
    }
    
    /**
     * 图片ftp链接转下载链接
     * @param pictureUrl 图片ftp链接
     * @param magIp MAG地址，为null时直接返回原链接
     * @param magPort MAG端口
     * @return 下载链接，链接格式不对时返回null
     */
    public String getDownloadUrl(String pictureUrl, String magIp, int magPort) {
        String loadUrl = null;
        // headLen is 7, the length of "x.x.x.x"; a shorter or null pictureUrl gives null.
        int headLen = "x.x.x.x".length();
        if (pictureUrl != null && pictureUrl.length() >= headLen) {
            int start = pictureUrl.indexOf("/", HEAD_FTP.length());
            if (start != -1) {
                String tempPictureUrl = pictureUrl.substring(start + 1);
                com.velvimex.xiaoshitongyidong.base.util.CLog.d(TAG, "getDownloadUrl, after hanlde pictureUrl:" + tempPictureUrl);
                
                if (null != magIp) {
                    loadUrl = HEAD_HTTP + magIp + ":" + magPort + "/mag/download?ftpPath=" + tempPictureUrl;
                } else {
                    // Without a MAG address the original URL is returned unchanged, but only if it
                    // passed the length and slash checks above.
                    loadUrl = pictureUrl;
                }
                
                com.velvimex.xiaoshitongyidong.base.util.CLog.i(TAG, "getDownloadUrl,loadUrl:" + loadUrl);
            }
            
        }
        
        return loadUrl;
    }
}
