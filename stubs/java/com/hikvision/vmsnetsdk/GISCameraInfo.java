// Stands in for the platform SDK's holder of one camera on the old platform map (coordinates in 1/360000 degree).
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

import java.util.List;

public class GISCameraInfo {

    private String latitude;

    private String longitude;

    private String deviceID;

    private String deviceName;

    private String cameraID;

    private String name;

    private int type;

    private int pointType;

    private boolean online;

    private List<Integer> userCapability;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCameraID() {
        return cameraID;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getPointType() {
        return pointType;
    }

    public boolean isOnline() {
        return online;
    }

    public List<Integer> getUserCapability() {
        return userCapability;
    }
}
