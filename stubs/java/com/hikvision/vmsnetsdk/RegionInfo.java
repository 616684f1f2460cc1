// Stands in for the platform SDK's holder of one region of the resource tree.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class RegionInfo {

    private String regionID;

    private String name;

    public String getRegionID() {
        return regionID;
    }

    public String getName() {
        return name;
    }
}
