/*
 * Holds one push notification's fields and writes them as the child XML of an IQ packet.
 * NotificationIQProvider fills the same fields from an incoming element, so the element and child
 * names used here and there must match.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 功能：平台推送的通知IQ（元素notification，命名空间androidpn:iq:notification）
 * 
 */
public class NotificationIQ extends IQ {

    /**
     * The provider also compares end tags against this name to know when a notification element is
     * finished.
     */
    public static final String ELEMENT_NAME = "notification";

    public static final String NAMESPACE = "androidpn:iq:notification";

    /** 通知ID（与IQ包ID不同） */
    private String id;

    private String apiKey;

    /** 通知内容：公告标题 */
    private String message;

    /** 扩展信息：消息ID,消息类型,类型描述,消息创建时间 */
    private String ext;

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        appendChild(buf, "id", id);
        appendChild(buf, "apiKey", apiKey);
        appendChild(buf, "message", message);
        appendChild(buf, "ext", ext);
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * A null field is left out entirely rather than written as an empty element. A non-null value
     * is escaped, so a & or < in a message cannot break the XML. Example: id "7" with the other
     * fields null gives <notification xmlns="androidpn:iq:notification"><id>7</id></notification>.
     */
    private static void appendChild(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value))
                    .append("</").append(name).append(">");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
