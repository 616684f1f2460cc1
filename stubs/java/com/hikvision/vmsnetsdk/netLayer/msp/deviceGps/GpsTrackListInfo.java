// Stands in for the platform SDK's holder of one page of a device GPS track.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk.netLayer.msp.deviceGps;

import java.util.List;

public class GpsTrackListInfo {

    private List<GISTrackPoint> gpsTrackList;

    private int totalNum;

    private int realBackNum;

    public List<GISTrackPoint> getGpsTrackList() {
        return gpsTrackList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getRealBackNum() {
        return realBackNum;
    }
}
