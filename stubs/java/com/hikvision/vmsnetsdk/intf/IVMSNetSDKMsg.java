// Stands in for the platform SDK's message interface (the calls the app makes through it).
package com.hikvision.vmsnetsdk.intf;

import com.hikvision.vmsnetsdk.SDKAlarmBulletinDetail;
import com.hikvision.vmsnetsdk.SDKBulletin;
import com.hikvision.vmsnetsdk.SDKBulletinDetail;
import com.hikvision.vmsnetsdk.SDKUnBullentinCount;

import java.util.List;

public interface IVMSNetSDKMsg {

    boolean getMsgList(String servAddr, String sessionID, int num, List<SDKBulletin> msgList);

    boolean getUnreadMsgCount(String servAddr, String sessionID, SDKUnBullentinCount count);

    boolean getMsgHistoryList(String servAddr, String sessionID, String bulletinID, String type, int num,
            List<SDKBulletin> msgList);

    boolean deleteMsgByID(String servAddr, String sessionID, String bulletinID);

    boolean deleteMsgByType(String servAddr, String sessionID, String type);

    boolean checkMsgByType(String servAddr, String sessionID, String type);

    boolean checkMsgByID(String servAddr, String sessionID, String bulletinID);

    boolean getMsgDetailList(String servAddr, String sessionID, String type, int num, List<SDKBulletinDetail> msgList);

    boolean getMsgDetailHistoryList(String servAddr, String sessionID, String bulletinID, String type, int num,
            List<SDKBulletinDetail> msgList);

    boolean getMsgDetail(String servAddr, String sessionID, String bulletinID, SDKBulletinDetail detail);

    boolean getAlarmMsgDetail(String servAddr, String sessionID, String bulletinID, SDKAlarmBulletinDetail detail);

    boolean isPlatformNew();

    int getLastErrorCode();

    String getLastErrorDesc();
}
