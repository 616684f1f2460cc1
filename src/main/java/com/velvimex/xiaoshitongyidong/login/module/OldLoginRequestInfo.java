/*
 * Adds the line ID needed by the old-platform login; if never set, it stays 0.
 */
package com.velvimex.xiaoshitongyidong.login.module;

public class OldLoginRequestInfo extends LoginRequestInfo {

    private int lineId;

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }
}
