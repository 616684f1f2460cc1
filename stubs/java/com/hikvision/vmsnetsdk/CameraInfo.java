// Stands in for the platform SDK's holder of one camera of a resource list.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

import java.util.List;

public class CameraInfo {

    private String id;

    private String name;

    private int type;

    private boolean PTZControl;

    private boolean online;

    private String deviceID;

    private String recordPos;

    private List<Integer> userCapability;

    private String acsIP;

    private int acsPort;

    private int cascadeFlag;

    private int collectedFlag;

    private String groupID;

    private int channelNo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isPTZControl() {
        return PTZControl;
    }

    public boolean isOnline() {
        return online;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getRecordPos() {
        return recordPos;
    }

    public List<Integer> getUserCapability() {
        return userCapability;
    }

    public String getAcsIP() {
        return acsIP;
    }

    public int getAcsPort() {
        return acsPort;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }

    public int getCollectedFlag() {
        return collectedFlag;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getChannelNo() {
        return channelNo;
    }
}
