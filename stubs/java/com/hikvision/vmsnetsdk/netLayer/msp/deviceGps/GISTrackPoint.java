// Stands in for the platform SDK's holder of one GPS track point.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk.netLayer.msp.deviceGps;

public class GISTrackPoint {

    private String deviceID;

    private String latitude;

    private String longitude;

    private String direction;

    private String speed;

    private long gpsTime;

    public String getDeviceID() {
        return deviceID;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDirection() {
        return direction;
    }

    public String getSpeed() {
        return speed;
    }

    public long getGpsTime() {
        return gpsTime;
    }
}
