/*
 * Wraps the message SDK calls that mark bulletins read, count unread ones, list a bulletin's
 * history and delete bulletins. Each SDK-calling method checks its arguments, calls IVMSNetSDKMsg,
 * and returns true only when the SDK reports success. An SDK failure stores getLastErrorCode in
 * mErrorCode, which getErrorCode exposes and the detail subclass also writes. Successes and
 * argument errors leave mErrorCode unchanged, so it may hold the code of an earlier call. When
 * mVmsNetSDK is null, each SDK-calling method logs a parameter error and returns false.
 */
package com.velvimex.xiaoshitongyidong.message.control.base;

import com.hikvision.vmsnetsdk.SDKBulletin;
import com.hikvision.vmsnetsdk.SDKUnBullentinCount;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKMsg;
import com.velvimex.xiaoshitongyidong.base.control.BaseNetControl;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgUnreadCount;
import com.velvimex.xiaoshitongyidong.message.module.factory.PushMsgFactory;
import com.velvimex.xiaoshitongyidong.message.module.factory.PushMsgUnreadCountFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseMsgNetControl extends BaseNetControl {
    private static final String TAG = "BaseMsgNetControl";
    
    /**
     * Protected so that BaseMsgDetailNetControl calls the same SDK instance and shares its error
     * handling.
     */
    protected IVMSNetSDKMsg mVmsNetSDK = VMSNetSDK.getInstance();
    /**
     * Starts at 0 as an int field and is only overwritten on SDK failures, never reset on success.
     */
    protected int mErrorCode;

    public void setVMSNetSDK(IVMSNetSDKMsg vmsNetSDK) {
        this.mVmsNetSDK = vmsNetSDK;
    }

    /**
     * @brief 根据类型改为已读
     *
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] type 公告类型
     *
     * @return 成功返回true;
     */
    public boolean checkMsgByType(String servAddr, String sessionId, String type) {
        boolean isSuccess = false;
        if (null != type && type.length() > 0 && null != mVmsNetSDK) {
             boolean ret = mVmsNetSDK.checkMsgByType(servAddr, sessionId, type);
             if (!ret) {
                 //失败
                 mErrorCode = mVmsNetSDK.getLastErrorCode();
                 CLog.e(TAG, "checkMsgByType,fail.mErrorCode:" + mErrorCode);
                 
             } else {
                 isSuccess = true;
             }
        } else {
            // The log text mentions a null type, but this branch is also taken for an empty type
            // or a missing SDK.
            CLog.e(TAG, "checkMsgByType,param error.type null");
        }
        
        return isSuccess;
     }

    /**
     * @brief 获取全部和分类消息未读数
     *
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[out] bullentinCount 公告未读次数
     *
     * @return 成功返回true;
     */
    public boolean getUnreadMsgCount(String servAddr, String sessionId, PushMsgUnreadCount bullentinCount) {
        boolean isSuccess = false;
        // Only the output object and the SDK are checked. As in every method here, servAddr and
        // sessionId go to the SDK as given.
        if (null != bullentinCount && null != mVmsNetSDK) {
            SDKUnBullentinCount sdkBullentinCount = new SDKUnBullentinCount();
            boolean bRet = mVmsNetSDK.getUnreadMsgCount(servAddr, sessionId, sdkBullentinCount);
            if (!bRet) {
                //失败
                mErrorCode = mVmsNetSDK.getLastErrorCode();
                CLog.e(TAG, "getUnreadMsgCount fail.mErrorCode:" + mErrorCode);
            } else {
                // The SDK fills its own count object, and copyData transfers those counts into the
                // caller's bullentinCount.
                PushMsgUnreadCountFactory.copyData(sdkBullentinCount, bullentinCount);
                isSuccess = true;
            }
        } else {
            CLog.e(TAG, "getUnreadMsgCount,param error");
        }
        
        return isSuccess;
    }
    
    /**
     * @brief 获取指定公告的历史公告列表
     * 
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] bulletinId 公告ID
     * @param[in] type 请求类型
     * @param[out] bulletinList 公告列表
     * 
     * @return 成功返回true;
     */
    public boolean getMsgHistoryList(String servAddr, String sessionId,
            String bulletinId, String type, List<PushMsg> bulletinList) {
        boolean isSuccess = false; 
        
        if ((null != bulletinId && bulletinId.length() > 0)
                && (null != type && type.length() > 0)
                &&  null != bulletinList && null != mVmsNetSDK) {
            List<SDKBulletin> sdkBullentList = new ArrayList<SDKBulletin>();
            // Passes the fixed argument 10. Converted PushMsg entries are appended to bulletinList
            // without clearing it, null conversions are skipped, and an empty result still returns
            // true.
            boolean bRet = mVmsNetSDK.getMsgHistoryList(servAddr, sessionId, bulletinId, type, 10, sdkBullentList);
            if (!bRet) {
                //失败
                mErrorCode = mVmsNetSDK.getLastErrorCode();
                CLog.e(TAG, "getMsgHistoryList fail.mErrorCode:" + mErrorCode);
                
            } else {
                isSuccess = true;
                if (null != sdkBullentList && sdkBullentList.size() > 0) {
                    for (SDKBulletin detailTemp : sdkBullentList) {
                        PushMsg baseBullentin = PushMsgFactory.creatBaseMsg(detailTemp);
                        if (null != baseBullentin) {
                            bulletinList.add(baseBullentin);
                        }
                    }
                }
            }
        } else {
            CLog.e(TAG, "getMsgHistoryList param error");
        }
        
        return isSuccess;
     }
    
    /**
     * @brief 根据公告ID删除公告
     *
     * @param[in] servAddr 服务器地址
     * @param[in] sessionId 会话ID
     * @param[in] bullentinId 公告ID
     *
     * @return 成功返回true;
     */
     public boolean deleteMsgById(String servAddr, String sessionId, String bullentinId) {
         boolean isSuccess = false;
         if (null != bullentinId && bullentinId.length() > 0 && null != mVmsNetSDK) {
             // A null or empty ID returns false before any SDK call is made.
             boolean bRet = mVmsNetSDK.deleteMsgByID(servAddr, sessionId, bullentinId);
             if (!bRet) {
                 //失败
                 mErrorCode = mVmsNetSDK.getLastErrorCode();
                 CLog.e(TAG, "deleteMsgById fail.mErrorCode:" + mErrorCode);
             } else {
                 isSuccess = true;
             }
         } else {
             CLog.e(TAG, "deleteMsgById,param error");
         }
         
         return isSuccess;
     }
     
     /**
      * @brief 根据消息类型删除消息
      *
      * @param[in] servAddr 服务器地址
      * @param[in] sessionId 会话ID
      * @param[in] type 删除类型
      *
      * @return 成功返回true;
      */
      public boolean deleteMsgByType(String servAddr, String sessionId, String type) {
          boolean isSuccess = false;
          if (null != type && type.length() > 0 && null != mVmsNetSDK) {
              // Success depends only on the SDK's boolean; no count of removed messages is
              // returned.
              boolean bRet = mVmsNetSDK.deleteMsgByType(servAddr, sessionId, type);
              if (!bRet) {
                  //失败
                  mErrorCode = mVmsNetSDK.getLastErrorCode();
                  CLog.e(TAG, "deleteMsgByType fail.mErrorCode:" + mErrorCode);
              } else {
                  isSuccess = true;
              }
          } else {
              CLog.e(TAG, "deleteMsgByType,param error");
          }
          
          return isSuccess;
      }

      /**
       * Read this right after a false return to learn why the call failed. A later success does
       * not clear the code, so it may be stale.
       */
      public int getErrorCode() {
          return mErrorCode;
      }
}
