/*
 * Fetches the message list from the server through the VMSNetSDK singleton and appends each
 * returned SDKBulletin, converted to a PushMsg, to the caller's list. The boolean result mirrors
 * the SDK call, and on failure the SDK's last error code is kept in mErrorCode.
 */
package com.velvimex.xiaoshitongyidong.message.control.manage;

import com.hikvision.vmsnetsdk.SDKBulletin;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.control.base.BaseMsgNetControl;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.factory.PushMsgFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理，用于获取消息相关信息
 */
public class MsgMgNetControl extends BaseMsgNetControl
{
	private final static String TAG = "MsgNetControl";
	
	public MsgMgNetControl()
	{
		mVmsNetSDK = VMSNetSDK.getInstance();
	}
	
	/**
	 * 获取消息列表
	 *
     * @param bullentinList  返回消息列表
	 * @return 成功/失败：true/false
	 */
	public boolean getMsgList(String servAddr, String sessionId, List<PushMsg> bullentinList)
	{
		boolean bRet = false;
		
		// A null output list or SDK handle fails before any network call and leaves mErrorCode
		// unchanged.
		if(null == bullentinList || null == mVmsNetSDK)
		{
			CLog.e(TAG, "getMsgList, param error.");
			return bRet;
		}
		
		int nageCount = 10;
		List<SDKBulletin> sdkBullentList = new ArrayList<SDKBulletin>();
		
		bRet = mVmsNetSDK.getMsgList(servAddr, sessionId, nageCount, sdkBullentList);
		if(!bRet)
		{
			mErrorCode = mVmsNetSDK.getLastErrorCode();
			CLog.e(TAG, "getMsgList fail.mErrorCode:"+mErrorCode);
		}
		else
		{
			if (null != sdkBullentList && sdkBullentList.size() > 0)
			{
			
				for (SDKBulletin detailTemp : sdkBullentList)
				{
                    // Entries the factory turns into null are dropped, so the caller's list can
                    // gain fewer items than the SDK returned; it is appended to, never cleared.
                    PushMsg msg = PushMsgFactory.creatBaseMsg(detailTemp);
					if(null != msg)
					{
						bullentinList.add(msg);
					}
				}
			}
		}
		
		return bRet;
	}
	
}
