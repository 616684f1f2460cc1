// Stands in for the platform SDK's resource interface (the calls the app makes through it).
package com.hikvision.vmsnetsdk.intf;

import com.hikvision.vmsnetsdk.CameraInfoEx;

public interface IVMSNetSDKResource {

    boolean getCameraInfoEx(String servAddr, String sessionID, String cameraID, CameraInfoEx cameraInfoEx);

    boolean collectCamera(String servAddr, String sessionID, String cameraID, String groupID);

    boolean discollectCamera(String servAddr, String sessionID, String cameraID, String groupID);

    int getLastErrorCode();
}
