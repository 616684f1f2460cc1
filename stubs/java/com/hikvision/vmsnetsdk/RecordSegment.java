// Stands in for the platform SDK's holder of one recorded span of a camera (ms since 1970).
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class RecordSegment {

    private long beginTime;

    private long endTime;

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
