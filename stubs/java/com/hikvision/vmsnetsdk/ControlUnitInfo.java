// Stands in for the platform SDK's holder of one control unit of the resource tree.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class ControlUnitInfo {

    private String controlUnitID;

    private String name;

    public String getControlUnitID() {
        return controlUnitID;
    }

    public String getName() {
        return name;
    }
}
