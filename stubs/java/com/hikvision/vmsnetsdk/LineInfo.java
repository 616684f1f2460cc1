// Stands in for the platform SDK's holder of one network line offered by the old platform.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class LineInfo {

    public int lineID;

    public String lineName;
}
