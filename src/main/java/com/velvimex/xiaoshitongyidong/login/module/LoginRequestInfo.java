package com.velvimex.xiaoshitongyidong.login.module;

/**
 * What a login sends to the platform: server address, phone MAC, user name and password.
 */
public class LoginRequestInfo {

    private String loginServerAddr;

    private String macAddr;

    private String userName;

    private String password;

    public String getLoginServerAddr() {
        return loginServerAddr;
    }

    public void setLoginServerAddr(String loginServerAddr) {
        this.loginServerAddr = loginServerAddr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
