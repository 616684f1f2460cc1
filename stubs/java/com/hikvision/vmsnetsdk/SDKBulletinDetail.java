// Stands in for the platform SDK's holder of one message with its content.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class SDKBulletinDetail extends SDKBulletin {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
