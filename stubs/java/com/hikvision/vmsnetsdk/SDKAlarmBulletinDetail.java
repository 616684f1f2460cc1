// Stands in for the platform SDK's holder of one alarm message with its camera, place and picture.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class SDKAlarmBulletinDetail extends SDKBulletinDetail {

    private static final long serialVersionUID = 1L;

    private String cameraID;

    private double latitude;

    private double longitude;

    private String pictureUrl;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
