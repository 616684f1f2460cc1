// Stands in for the platform SDK's answer state: the <Status> code and <Description> text.
package com.hikvision.vmsnetsdk.netLayer.msp;

public class MspBackState {

    protected int code;

    protected String description;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
