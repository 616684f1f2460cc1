/*
 * Fetches bulletin details from the message SDK inherited from BaseMsgNetControl and converts them
 * into PushMsgDetail objects. Each method checks its string and output arguments, calls the SDK
 * with a fresh SDK-side container, and on success converts the entries through
 * PushMsgDetailFactory into the caller's list or object. On SDK failure the inherited mErrorCode
 * is set from getLastErrorCode and false is returned. Argument errors only log and return false,
 * leaving mErrorCode as it was. Results travel through output parameters, so callers must pass a
 * non-null list or detail object.
 */
package com.velvimex.xiaoshitongyidong.message.control.base;

import com.hikvision.vmsnetsdk.SDKBulletinDetail;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.factory.PushMsgDetailFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseMsgDetailNetControl extends BaseMsgNetControl {
    private static final String TAG = "BaseMsgDetailNetControl";
       
    /**
     * @brief 获取指定公告的历史公告详情列表
     * 
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] bulletinId 公告ID
     * @param[in] type 请求类型
     * @param[out] msgDetails 公告详情列表
     * 
     * @return 成功返回true;
     */
    public boolean getMsgDetailHistoryList(String servAddr, String sessionId,
            String bulletinId, String type, List<PushMsgDetail> msgDetails) {
        boolean isSuccess = false;
        if ((null != bulletinId && bulletinId.length() > 0) 
                && (null != type && type.length() > 0)
                && null != msgDetails && null != mVmsNetSDK) {
            List<SDKBulletinDetail> sdkBulletinDetailList = new ArrayList<SDKBulletinDetail>();
            // The fixed argument 10 goes to the SDK with this request. Converted entries are
            // appended to msgDetails, which is never cleared, so a reused list keeps its earlier
            // entries.
            boolean bRet = mVmsNetSDK.getMsgDetailHistoryList(servAddr, sessionId, bulletinId, type, 10, sdkBulletinDetailList);
            if (!bRet) {
                mErrorCode = mVmsNetSDK.getLastErrorCode();
                CLog.e(TAG, "getMsgDetailHistoryList fail.mErrorCode:" + mErrorCode);
            } else {
                // Success is set before conversion, so an empty SDK result, or entries the factory
                // returns as null, still return true with nothing added.
                isSuccess = true;
                if (null != sdkBulletinDetailList && sdkBulletinDetailList.size() > 0) {

                    for (SDKBulletinDetail sdkMsgDetailTemp : sdkBulletinDetailList) {
                        PushMsgDetail baseMsgDetail = PushMsgDetailFactory.creatBaseMsgDetail(sdkMsgDetailTemp);
                        if (null != baseMsgDetail) {
                            msgDetails.add(baseMsgDetail);
                        }
                    }
                }
            }
        } else {
            CLog.e(TAG, "getMsgDetailHistoryList param error");
        }
        return isSuccess;
    }
    
    /**
     * @brief 获取公告详情
     *
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] bulletinId 公告ID
     * @param[out] msgDetail 公告详情
     *
     * @return 成功返回true;
     */
    public boolean getMsgDetail(String servAddr, String sessionId, String bulletinId, PushMsgDetail msgDetail) {
        boolean isSuccess = false;
        if (null != bulletinId && bulletinId.length() > 0 && null != msgDetail && null != mVmsNetSDK) {
            SDKBulletinDetail sdkBltnDetail = new SDKBulletinDetail();

            boolean bRet = mVmsNetSDK.getMsgDetail(servAddr, sessionId, bulletinId, sdkBltnDetail);
            if (!bRet) {
                //失败
                mErrorCode = mVmsNetSDK.getLastErrorCode();
                CLog.e(TAG, "getMsgDetail fail.mErrorCode:" + mErrorCode);
            } else {
                // copyData fills the caller's msgDetail in place; on failure this method leaves
                // that object untouched.
                PushMsgDetailFactory.copyData(sdkBltnDetail, msgDetail);
                isSuccess = true;
            }
        } else {
            CLog.e(TAG, "getBulletinDetail param error");
        }
        return isSuccess;
    }   
    
    /**
     * @brief 获取公告详情列表
     *
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] type 请求类型
     * @param[out] msgDetails 公告详情列表
     *
     * @return 成功返回true;
     */
    public boolean getMsgDetailList(String servAddr, String sessionId,
            String type, List<PushMsgDetail> msgDetails) {
        boolean isSuccess = false;
        if ((null != type && type.length() > 0) 
                && null != msgDetails && null != mVmsNetSDK) {
            List<SDKBulletinDetail> sdkBullentDetailList = new ArrayList<SDKBulletinDetail>();
            // Same flow as getMsgDetailHistoryList but with no bulletin ID. Converted entries are
            // appended to msgDetails, null conversions are skipped, and an empty result still
            // returns true.
            boolean bRet = mVmsNetSDK.getMsgDetailList(servAddr, sessionId, type, 10, sdkBullentDetailList);
            if (!bRet) {
                //失败
                mErrorCode = mVmsNetSDK.getLastErrorCode();
                CLog.e(TAG, "getMsgDetailList fail,mErrorCode:" + mErrorCode);
            } else {
                isSuccess = true;
                
                if (null != sdkBullentDetailList && sdkBullentDetailList.size() > 0) {
                    for (SDKBulletinDetail sdkMsgDetailTemp : sdkBullentDetailList) {
                        PushMsgDetail baseMsgDetail = PushMsgDetailFactory.creatBaseMsgDetail(sdkMsgDetailTemp);
                        if (null != baseMsgDetail) {
                            msgDetails.add(baseMsgDetail);
                        }
                    }
                }
            } 
        } else {
            CLog.e(TAG, "getBullentinList param error");
        }
        return isSuccess;
    }   
}
