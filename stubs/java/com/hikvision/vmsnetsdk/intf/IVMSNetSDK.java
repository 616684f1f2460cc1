// Stands in for the platform SDK's login/account interface (the calls the app makes through it).
package com.hikvision.vmsnetsdk.intf;

import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.SDKGISInitInfo;
import com.hikvision.vmsnetsdk.ServInfo;

import java.util.List;

public interface IVMSNetSDK {

    boolean login(String servAddr, String userName, String password, String macAddr, ServInfo servInfo);

    boolean login(String servAddr, String userName, String password, int lineID, String macAddr, ServInfo servInfo);

    boolean getLineList(String servAddr, List<LineInfo> lineList);

    boolean getGISInitInfo(String servAddr, String sessionID, SDKGISInitInfo gisInitInfo);

    boolean getVerifyCode(String servAddr, String userName);

    boolean checkVerifyCode(String servAddr, String verifyCode, String userName);

    boolean resetPasswordCode(String servAddr, String verifyCode, String userName, String newPassword);

    int getLastErrorCode();

    String getLastErrorDesc();
}
