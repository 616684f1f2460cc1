// Stands in for the platform SDK's holder of the live stream addresses (main and sub stream).
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class RealPlayURL {

    private String url1;

    private String url2;

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }
}
