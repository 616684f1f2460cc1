// Stands in for the platform SDK's holder of the login answer (session, capabilities, MAG addresses, notice levels, user).
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.netLayer.msp.login.NoticeLevel;
import com.hikvision.vmsnetsdk.netLayer.msp.login.UserInfo;
import java.util.List;

public class ServInfo {

    /** Capability number that enables push messages. */
    public static final int USER_CAPABILITY_PUSH = 7;

    /** Set by the SDK once the platform has answered the login (whatever the status). */
    void setLoginRequestOk(boolean ok) {
        loginRequestOk = ok;
    }

    private String sessionID;

    private List<Integer> userCapability;

    private boolean newPlatform;

    private NoticeLevel rootNoticeLevel;

    private List<NoticeLevel> noticeLevelList;

    private String ADUrl;

    private boolean webAppDefaultSel;

    private boolean loginRequestOk;

    private UserInfo userInfo;

    private MagServerInfo magServer;

    private int lifeTime;

    private boolean internet;

    private int noticeManage;

    private boolean tokenVerify;

    private int userAuthority;

    private int appNetId;

    public String getSessionID() {
        return sessionID;
    }

    public List<Integer> getUserCapability() {
        return userCapability;
    }

    public boolean isNewPlatform() {
        return newPlatform;
    }

    public NoticeLevel getRootNoticeLevel() {
        return rootNoticeLevel;
    }

    public List<NoticeLevel> getNoticeLevelList() {
        return noticeLevelList;
    }

    public String getADUrl() {
        return ADUrl;
    }

    public boolean isWebAppDefaultSel() {
        return webAppDefaultSel;
    }

    public boolean isLoginRequestOk() {
        return loginRequestOk;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MagServerInfo getMagServer() {
        return magServer;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public boolean isInternet() {
        return internet;
    }

    public int getNoticeManage() {
        return noticeManage;
    }

    public boolean isTokenVerify() {
        return tokenVerify;
    }

    public int getUserAuthority() {
        return userAuthority;
    }

    public int getAppNetId() {
        return appNetId;
    }
}
