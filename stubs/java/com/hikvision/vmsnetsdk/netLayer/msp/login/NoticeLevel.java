// Stands in for the platform SDK's holder of one notice level (publish target) in the login answer.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk.netLayer.msp.login;

public class NoticeLevel {

    private String id;

    private String name;

    private int privilege;

    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getParentId() {
        return parentId;
    }
}
