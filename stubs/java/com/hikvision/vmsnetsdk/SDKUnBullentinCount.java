// Stands in for the platform SDK's holder of the unread message counters.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class SDKUnBullentinCount {

    private int amCount;

    private int pmCount;

    private int smCount;

    private int tmCount;

    private int totalCount;

    public int getAmCount() {
        return amCount;
    }

    public void setAmCount(int amCount) {
        this.amCount = amCount;
    }

    public int getPmCount() {
        return pmCount;
    }

    public void setPmCount(int pmCount) {
        this.pmCount = pmCount;
    }

    public int getSmCount() {
        return smCount;
    }

    public void setSmCount(int smCount) {
        this.smCount = smCount;
    }

    public int getTmCount() {
        return tmCount;
    }

    public void setTmCount(int tmCount) {
        this.tmCount = tmCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
