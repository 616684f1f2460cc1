// Stands in for the platform SDK's map interface (the calls the app makes through it).
package com.hikvision.vmsnetsdk.intf;

import com.hikvision.vmsnetsdk.GISCameraInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceGps.GpsTrackListInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.gisPoint.GISPointInfo;

import java.util.List;

public interface IVMSNetSDKGis {

    boolean isPlatformNew();

    boolean searchGisPointInRectangle(String sessionID, String key, String types, int numPerPage, int curPage,
            String xMin, String xMax, String yMin, String yMax, List<GISPointInfo> pointList);

    boolean getGISCameraList(String servAddr, String sessionID, int numPerPage, int curPage,
            List<GISCameraInfo> cameraList);

    boolean getDeviceGPSTrackInfoByIndex(String servAddr, String sessionID, String deviceID, int numPerPage,
            int curPage, String beginTime, String endTime, int topSpeed, GpsTrackListInfo trackInfo);

    int getLastErrorCode();
}
