package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

import com.hikvision.vmsnetsdk.SDKGISInitInfo;
import com.velvimex.xiaoshitongyidong.guide.module.ConstantGuide;
import com.velvimex.xiaoshitongyidong.login.module.ConstantLogin;

/**
 * The user's login and setting information, kept in the shared preferences file.<br/>
 * The push code (androidpn) reads several of these keys straight from the same file, so the keys
 * in ConstantLogin must not change.
 */
public class UserInformation extends PreferencesStore {

    private static final String STREAM_TYPE = "stream_type";
    private static final String GRADE_TYPE = "grade_type";

    /** GIS init info of the current login, kept in memory only */
    private SDKGISInitInfo mGisInitInfo = null;

    /**
     * Bind to the given shared preferences.
     */
    public UserInformation(SharedPreferences sPreferences) {
        super(sPreferences);
    }

    /** True until the guide has been passed once: a fresh install shows the guide. */
    public boolean getIsFirstStart() {
        return getBoolean(ConstantGuide.FIRSTSTART, true);
    }

    public boolean setIsFirstStart(boolean isFirstStart) {
        return putBoolean(ConstantGuide.FIRSTSTART, isFirstStart);
    }

    /** The platform server address the user typed ("host" or "host:port"). */
    public String getServerAddress() {
        return getString(ConstantLogin.SERVER_IP);
    }

    /**
     * Also keeps the platform's push registry ("leader host", /sys.do on the same server) as
     * push_server_ip/push_server_port, which the push code reads; with no port given the push
     * code's default port applies.
     */
    public boolean setServerAddress(String address) {
        if (this.preferencesEditor != null) {
            String host = address == null ? "" : address;
            int colon = host.lastIndexOf(':');
            if (colon > 0 && host.substring(colon + 1).matches("\\d{1,5}")) {
                this.preferencesEditor.putInt(ConstantLogin.PUSH_SERVER_PORT, Integer.parseInt(host.substring(colon + 1)));
                host = host.substring(0, colon);
            } else {
                this.preferencesEditor.remove(ConstantLogin.PUSH_SERVER_PORT);
            }
            this.preferencesEditor.putString(ConstantLogin.PUSH_SERVER_IP, host);
        }
        return putString(ConstantLogin.SERVER_IP, address);
    }

    public String getUserName() {
        return getString(ConstantLogin.USERNAME);
    }

    public boolean setUserName(String userName) {
        return putString(ConstantLogin.USERNAME, userName);
    }

    public String getPassword() {
        return getString(ConstantLogin.PASSWORD);
    }

    public boolean setPassword(String password) {
        return putString(ConstantLogin.PASSWORD, password);
    }

    public boolean isLogined() {
        return getBoolean(ConstantLogin.IS_LOGINED, false);
    }

    public boolean setLogined(boolean isLogined) {
        return putBoolean(ConstantLogin.IS_LOGINED, isLogined);
    }

    public boolean isNewPlatform() {
        return getBoolean(ConstantLogin.IS_NEW_PLATFORM, false);
    }

    public boolean setIsNewPlatform(boolean isNewPlatform) {
        return putBoolean(ConstantLogin.IS_NEW_PLATFORM, isNewPlatform);
    }

    public boolean setMacAddress(String macAddress) {
        return putString(ConstantLogin.MAC_ADDR, macAddress);
    }

    public String getSessionId() {
        return getString(ConstantLogin.SESSION_ID);
    }

    public boolean setSessionId(String sessionId) {
        return putString(ConstantLogin.SESSION_ID, sessionId);
    }

    /** The push device id; written by the push code into the same file, so read it each time. */
    public String getDeviceId() {
        return getString(ConstantLogin.DEVICEID);
    }

    public boolean setRememberAutoLogin(boolean remember) {
        return putBoolean(ConstantLogin.REMEMBER_AUTOINFO, remember);
    }

    public boolean getRememberPassword() {
        return getBoolean(ConstantLogin.REMEMBER_USERINFO, false);
    }

    public boolean setRememberPassword(boolean remember) {
        return putBoolean(ConstantLogin.REMEMBER_USERINFO, remember);
    }

    public boolean setRememberUserName(boolean remember) {
        return putBoolean(ConstantLogin.IS_REMEMBER_USER_NAME, remember);
    }

    public void setGisInitInfo(SDKGISInitInfo gisInitInfo) {
        this.mGisInitInfo = gisInitInfo;
    }

    /** Null until a login has fetched it. */
    public SDKGISInitInfo getGISInitInfo() {
        return this.mGisInitInfo;
    }

    /** Bit stream: 1 fluent, 2 standard definition (default), 3 high definition. */
    public int getStreamType() {
        return getInt(STREAM_TYPE, 2);
    }

    public boolean setStreamType(int streamType) {
        return putInt(STREAM_TYPE, streamType);
    }

    /** Push switch, on unless the user turned it off (the notifier reads the key with default true). */
    public boolean getIsMessagePush() {
        return getBoolean(ConstantLogin.IS_MESSAGE_PUSH, true);
    }

    public boolean setIsMessagePush(boolean isPush) {
        return putBoolean(ConstantLogin.IS_MESSAGE_PUSH, isPush);
    }

    public boolean getLiveState() {
        return getBoolean(Constant.LIVE_STATE, false);
    }

    public boolean setLiveState(boolean isLive) {
        return putBoolean(Constant.LIVE_STATE, isLive);
    }

    /** Notice grade 1..3, default 1. */
    public int getGradeType() {
        return getInt(GRADE_TYPE, 1);
    }

    public boolean setGradeType(int gradeType) {
        return putInt(GRADE_TYPE, gradeType);
    }

    public boolean getIsSendSms() {
        return getBoolean(ConstantLogin.IS_SEND_SMS, false);
    }

    public boolean setIsSendSms(boolean isSendSms) {
        return putBoolean(ConstantLogin.IS_SEND_SMS, isSendSms);
    }
}
