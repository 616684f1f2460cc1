// Stands in for the platform SDK's answer to a recording search: the recorded spans found and the
// address of the playback stream that plays them. Filled by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo {

    private String playUrl;

    private List<RecordSegment> segmentList = new ArrayList<RecordSegment>();

    public String getPlayUrl() {
        return playUrl;
    }

    public List<RecordSegment> getSegmentList() {
        return segmentList;
    }
}
