package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.login.UserInfo;
import com.velvimex.xiaoshitongyidong.login.module.ConstantLogin;

/**
 * The platform's answer to the last successful login (session, capabilities, servers).<br/>
 * The ServInfo itself lives in memory; its session id is also written to the shared preferences,
 * where the push code reads it.
 */
public class ServiceInfo {

    /** Share preferences */
    private SharedPreferences mSharePreferences = null;
    /** Login result of the platform */
    private ServInfo mServInfo = null;

    public ServiceInfo(SharedPreferences sPreferences) {
        this.mSharePreferences = sPreferences;
    }

    /**
     * Keep the login result. Null clears it.
     */
    public void setServiceInfo(ServInfo servInfo) {
        this.mServInfo = servInfo;
        if (this.mSharePreferences != null) {
            SharedPreferences.Editor editor = this.mSharePreferences.edit();
            editor.putString(ConstantLogin.SESSION_ID, servInfo == null ? "" : servInfo.getSessionID());
            editor.commit();
        }
    }

    /** Null until a login succeeded in this process. */
    public ServInfo getServiceInfo() {
        return this.mServInfo;
    }

    /** Session id of the current login ("" when there is none). */
    public String getSessionID() {
        if (this.mServInfo != null && this.mServInfo.getSessionID() != null) {
            return this.mServInfo.getSessionID();
        }
        if (this.mSharePreferences != null) {
            return this.mSharePreferences.getString(ConstantLogin.SESSION_ID, "");
        }
        return "";
    }

    /** The platform's name of the logged-in user ("" when unknown). */
    public String getUserID() {
        if (this.mServInfo != null) {
            UserInfo userInfo = this.mServInfo.getUserInfo();
            if (userInfo != null && userInfo.getUserName() != null) {
                return userInfo.getUserName();
            }
        }
        return "";
    }
}
