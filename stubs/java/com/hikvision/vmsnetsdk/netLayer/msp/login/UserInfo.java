// Stands in for the platform SDK's holder of the logged-in user in the login answer.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk.netLayer.msp.login;

public class UserInfo {

    private String userName;

    private int identity;

    public String getUserName() {
        return userName;
    }

    public int getIdentity() {
        return identity;
    }
}
