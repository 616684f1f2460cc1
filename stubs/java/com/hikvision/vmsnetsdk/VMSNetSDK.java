// Stands in for the platform SDK's entry point. Every call is an HTTPS POST of a form body to
// https://<server address the app passes>/mobile/<op>; the XML answer's <Status> (200 = success)
// and <Description> become the last error, its other elements fill the out objects by name.
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.intf.IVMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKGis;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKMsg;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKResource;
import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;
import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspResponse;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.netLayer.msp.common.MspCommonRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.common.MspCommonResponse;
import com.hikvision.vmsnetsdk.netLayer.msp.common.XmlFieldMapper;
import com.hikvision.vmsnetsdk.netLayer.msp.common.XmlNode;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceGps.GpsTrackListInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.gisPoint.GISPointInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.postNotice.PostNoticeRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.postNotice.PostNoticeResponse;
import com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo.PreviewDurationInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo.PreviewDurationInfoRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo.PreviewDurationInfoResponse;
import com.hikvision.vmsnetsdk.netLayer.msp.resetPassword.CheckVerifyCodeRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.resetPassword.CheckVerifyCodeResponse;
import com.hikvision.vmsnetsdk.netLayer.msp.resetPassword.GetVerifyCodeRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.resetPassword.GetVerifyCodeResponse;
import com.hikvision.vmsnetsdk.netLayer.msp.resetPassword.ResetPasswordRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.resetPassword.ResetPasswordResponse;
import com.hikvision.vmsnetsdk.util.EnCode;
import com.hikvision.vmsnetsdk.util.HttpsRequestTool;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

import java.util.List;

public class VMSNetSDK implements IVMSNetSDK, IVMSNetSDKMsg, IVMSNetSDKResource, IVMSNetSDKGis {

    private static final String TAG = "VMSNetSDK";

    // ---- codes the app's screens check ----
    public static final int ERR_NONE = 0;
    public static final int ERR_TIMEOUT = 122;
    public static final int ERR_ANSWER_UNREADABLE = 125;
    public static final int ERR_NETWORK = 126;
    public static final int ERR_NO_DATA = 160;
    public static final int ERR_PARAM = 161;
    public static final int ERR_SESSION = 162;
    public static final int ERR_USER_NOT_EXIST = 163;
    public static final int ERR_PASSWORD = 164;
    public static final int ERR_LINE_NOT_EXIST = 167;
    public static final int ERR_NO_STREAM_SERVER = 170;
    public static final int ERR_ACCOUNT_FROZEN = 173;
    public static final int ERR_ACCOUNT_LOGGED = 174;

    /**
     * The one place where the platform's answer status becomes the code the screens check.
     * Statuses with no entry (207 not supported / already so, 221, 230, 231 with their text, ...)
     * are passed on unchanged.
     */
    public static int toSdkErrorCode(int platformStatus) {
        switch (platformStatus) {
            case 200:
                return ERR_NONE;
            case 201: // no data
                return ERR_NO_DATA;
            case 205: // parameter error
                return ERR_PARAM;
            case 206: // session invalid or expired
                return ERR_SESSION;
            case 210: // user does not exist
                return ERR_USER_NOT_EXIST;
            case 211: // wrong password
            case 20012: // wrong original password
                return ERR_PASSWORD;
            case 212: // line does not exist
                return ERR_LINE_NOT_EXIST;
            case 213: // account frozen
                return ERR_ACCOUNT_FROZEN;
            case 214: // account logged in elsewhere
                return ERR_ACCOUNT_LOGGED;
            case 216: // no stream forwarding server for the camera
                return ERR_NO_STREAM_SERVER;
            default:
                return platformStatus;
        }
    }

    private static VMSNetSDK sInstance;

    private final IRequestTool mRequestTool = new HttpsRequestTool();

    /** Last error of the calling thread (the app reads it right after a failed call). */
    private final ThreadLocal<Object[]> mThreadError = new ThreadLocal<Object[]>();

    /** Last error of any thread, for a reader on a thread that made no call. */
    private volatile Object[] mLastError = new Object[] { ERR_NONE, "" };

    private volatile boolean mPlatformNew;

    /** Address of the last successful login, for the calls that pass none. */
    private volatile String mServAddr;

    public static synchronized VMSNetSDK getInstance() {
        if (sInstance == null) {
            sInstance = new VMSNetSDK();
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ errors

    private void setError(int code, String desc) {
        Object[] e = new Object[] { code, desc == null ? "" : desc };
        mThreadError.set(e);
        mLastError = e;
        if (code != ERR_NONE) {
            CNetSDKLog.e(TAG, "error " + code + " " + e[1]);
        }
    }

    private Object[] lastError() {
        Object[] e = mThreadError.get();
        return e != null ? e : mLastError;
    }

    @Override
    public int getLastErrorCode() {
        return (Integer) lastError()[0];
    }

    @Override
    public String getLastErrorDesc() {
        return (String) lastError()[1];
    }

    @Override
    public boolean isPlatformNew() {
        return mPlatformNew;
    }

    // ------------------------------------------------------------------ transport

    /** Sends the request and reads its answer into resp; false (with the last error set) on any failure. */
    private boolean exchange(MspRequest req, MspResponseFactory factory, MspResponse[] out) {
        if (req.getRequestAddr() == null || req.getRequestData() == null) {
            setError(ERR_PARAM, "invalid parameter");
            return false;
        }
        String text = req.getBackString();
        if (text == null) {
            setError(HttpsRequestTool.lastFailureWasTimeout() ? ERR_TIMEOUT : ERR_NETWORK, "no answer from the platform");
            return false;
        }
        MspResponse resp = factory.create(text);
        out[0] = resp;
        if (!resp.parseResponseData() || resp.getMspBackState() == null) {
            setError(ERR_ANSWER_UNREADABLE, "unreadable answer");
            return false;
        }
        MspBackState state = resp.getMspBackState();
        if (!state.isSuccess()) {
            setError(toSdkErrorCode(state.getCode()), state.getDescription());
            return false;
        }
        setError(ERR_NONE, "");
        return true;
    }

    private interface MspResponseFactory {
        MspResponse create(String text);
    }

    private static final MspResponseFactory COMMON = new MspResponseFactory() {
        public MspResponse create(String text) {
            return new MspCommonResponse(text);
        }
    };

    /**
     * One generic op: name/value pairs in, the answer's root element out (null on failure, with the
     * last error set).
     */
    private XmlNode call(String servAddr, String op, Object... nameValues) {
        MspResponse[] out = new MspResponse[1];
        return exchange(commonRequest(servAddr, op, nameValues), COMMON, out)
                ? ((MspCommonResponse) out[0]).getRoot() : null;
    }

    /** A generic op's request carrying the name/value pairs. */
    private MspCommonRequest commonRequest(String servAddr, String op, Object... nameValues) {
        MspCommonRequest req = new MspCommonRequest(new MspServer(servAddr), mRequestTool, op);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            req.put((String) nameValues[i], nameValues[i + 1]);
        }
        return req;
    }

    /** Fills target from the answer's <Params> element. */
    private boolean callInto(Object target, String servAddr, String op, Object... nameValues) {
        if (target == null) {
            setError(ERR_PARAM, "no output object");
            return false;
        }
        XmlNode root = call(servAddr, op, nameValues);
        if (root == null) {
            return false;
        }
        return map(target, root.find("Params"));
    }

    /** Appends one item per element of the answer's <List>. */
    private <T> boolean callList(List<T> out, Class<T> itemClass, String servAddr, String op, Object... nameValues) {
        if (out == null) {
            setError(ERR_PARAM, "no output list");
            return false;
        }
        XmlNode root = call(servAddr, op, nameValues);
        if (root == null) {
            return false;
        }
        try {
            XmlFieldMapper.fillList(out, itemClass, root.find("List"));
            return true;
        } catch (RuntimeException e) {
            setError(ERR_ANSWER_UNREADABLE, "unreadable answer: " + e.getMessage());
            return false;
        }
    }

    private boolean map(Object target, XmlNode node) {
        try {
            XmlFieldMapper.fill(target, node);
            return true;
        } catch (RuntimeException e) {
            setError(ERR_ANSWER_UNREADABLE, "unreadable answer: " + e.getMessage());
            return false;
        }
    }

    private static String sha(String password) {
        return password == null ? null : EnCode.enCodeBySHA256(password);
    }

    // ------------------------------------------------------------------ login and account

    /** New-platform login. */
    @Override
    public boolean login(String servAddr, String userName, String password, String macAddr, ServInfo servInfo) {
        return doLogin(true, servAddr, servInfo, "userName", userName, "password", sha(password), "macAddr", macAddr);
    }

    /** Old-platform login on one line. */
    @Override
    public boolean login(String servAddr, String userName, String password, int lineID, String macAddr,
            ServInfo servInfo) {
        return doLogin(false, servAddr, servInfo, "userName", userName, "password", sha(password), "lineID", lineID,
                "macAddr", macAddr);
    }

    private boolean doLogin(boolean newPlatform, String servAddr, ServInfo servInfo, Object... nameValues) {
        if (servInfo == null) {
            setError(ERR_PARAM, "no output object");
            return false;
        }
        MspResponse[] out = new MspResponse[1];
        boolean ok = exchange(commonRequest(servAddr, "login", nameValues), COMMON, out);
        // The platform answered (even with a refusal): the screens then trust the error code.
        if (out[0] != null && out[0].getMspBackState() != null) {
            servInfo.setLoginRequestOk(true);
        }
        if (!ok) {
            return false;
        }
        if (!map(servInfo, ((MspCommonResponse) out[0]).getRoot().find("Params"))) {
            return false;
        }
        mPlatformNew = newPlatform;
        mServAddr = servAddr;
        return true;
    }

    @Override
    public boolean getLineList(String servAddr, List<LineInfo> lineList) {
        return callList(lineList, LineInfo.class, servAddr, "getLineList");
    }

    @Override
    public boolean getGISInitInfo(String servAddr, String sessionID, SDKGISInitInfo gisInitInfo) {
        return callInto(gisInitInfo, servAddr, "getGISInitInfo", "sessionID", sessionID);
    }

    public boolean keepLive(String servAddr, String sessionID) {
        return call(servAddr, "keepLive", "sessionID", sessionID) != null;
    }

    public boolean logout(String servAddr, String sessionID, String deviceID) {
        return call(servAddr, "logout", "sessionID", sessionID, "deviceID", deviceID) != null;
    }

    /** Change of password by a logged-in user (both passwords go as SHA-256). */
    public boolean updatePassword(String servAddr, String sessionID, String oldPassword, String newPassword) {
        if (newPassword == null || newPassword.length() == 0) {
            setError(ERR_PARAM, "invalid parameter");
            return false;
        }
        return call(servAddr, "updatePassword", "sessionID", sessionID, "oldPassword", sha(oldPassword),
                "newPassword", sha(newPassword)) != null;
    }

    @Override
    public boolean getVerifyCode(String servAddr, final String userName) {
        return exchange(new GetVerifyCodeRequest(new MspServer(servAddr), mRequestTool, userName),
                new MspResponseFactory() {
                    public MspResponse create(String text) {
                        return new GetVerifyCodeResponse(text);
                    }
                }, new MspResponse[1]);
    }

    @Override
    public boolean checkVerifyCode(String servAddr, String verifyCode, String userName) {
        return exchange(new CheckVerifyCodeRequest(new MspServer(servAddr), mRequestTool, userName, verifyCode),
                new MspResponseFactory() {
                    public MspResponse create(String text) {
                        return new CheckVerifyCodeResponse(text);
                    }
                }, new MspResponse[1]);
    }

    @Override
    public boolean resetPasswordCode(String servAddr, String verifyCode, String userName, String newPassword) {
        return exchange(new ResetPasswordRequest(new MspServer(servAddr), mRequestTool, verifyCode, userName,
                newPassword), new MspResponseFactory() {
                    public MspResponse create(String text) {
                        return new ResetPasswordResponse(text);
                    }
                }, new MspResponse[1]);
    }

    // ------------------------------------------------------------------ push (MAG) registration

    public boolean registerMag(boolean isInternet, String sessionID, String deviceID, String userName,
            String appType) {
        return call(mServAddr, "registerMag", "sessionID", sessionID, "isInternet", isInternet ? 1 : 0, "deviceID",
                deviceID, "userName", userName, "appType", appType) != null;
    }

    public boolean reLogoutMag(String sessionID) {
        return call(mServAddr, "reLogoutMag", "sessionID", sessionID) != null;
    }

    public boolean sendDeviceId(String servAddr, String sessionID, String deviceID, String appType) {
        return call(servAddr, "sendDeviceId", "sessionID", sessionID, "deviceID", deviceID, "appType", appType) != null;
    }

    // ------------------------------------------------------------------ live

    /** A play token for the session, or null on failure. */
    public String getPlayToken(String sessionID) {
        XmlNode root = call(mServAddr, "getPlayToken", "sessionID", sessionID);
        XmlNode token = root == null ? null : root.find("Token");
        return token == null ? null : token.text.trim();
    }

    public boolean getDeviceInfo(String servAddr, String sessionID, String deviceID, DeviceInfo deviceInfo) {
        return callInto(deviceInfo, servAddr, "getDeviceInfo", "sessionID", sessionID, "deviceID", deviceID);
    }

    public boolean getRealPlayURL(String servAddr, String sessionID, String cameraID, int streamType,
            RealPlayURL realPlayURL) {
        return callInto(realPlayURL, servAddr, "getRealPlayURL", "sessionID", sessionID, "cameraID", cameraID,
                "streamType", streamType);
    }

    public boolean getPreviewDuration(String servAddr, String sessionID, PreviewDurationInfo info) {
        if (info == null) {
            setError(ERR_PARAM, "no output object");
            return false;
        }
        MspResponse[] out = new MspResponse[1];
        boolean ok = exchange(new PreviewDurationInfoRequest(new MspServer(servAddr), mRequestTool, sessionID),
                new MspResponseFactory() {
                    public MspResponse create(String text) {
                        return new PreviewDurationInfoResponse(text);
                    }
                }, out);
        if (ok) {
            PreviewDurationInfoResponse resp = (PreviewDurationInfoResponse) out[0];
            info.setPreviewAuthority(resp.getPreviewAuthority());
            info.setPreviewDuration(resp.getPreviewDuration());
        }
        return ok;
    }

    /** Starts a PTZ action on the PTZ server given for the camera. */
    public boolean sendStartPTZCmd(String ptzServer, int ptzPort, String sessionID, String cameraID, int command,
            int param1, int param2) {
        return call(ptzServer + ":" + ptzPort, "sendStartPTZCmd", "sessionID", sessionID, "cameraID", cameraID,
                "command", command, "param1", param1, "param2", param2) != null;
    }

    /** 3D positioning: the rectangle dragged on the picture. */
    public boolean sendStartPTZCmd(String ptzServer, int ptzPort, String sessionID, String userID, String cameraID,
            int command, int param1, int param2, int param3, int param4) {
        return call(ptzServer + ":" + ptzPort, "sendStartPTZCmd", "sessionID", sessionID, "userID", userID,
                "cameraID", cameraID, "command", command, "param1", param1, "param2", param2, "param3", param3,
                "param4", param4) != null;
    }

    public boolean sendStopPTZCmd(String ptzServer, int ptzPort, String sessionID, String cameraID) {
        return call(ptzServer + ":" + ptzPort, "sendStopPTZCmd", "sessionID", sessionID, "cameraID", cameraID) != null;
    }

    // ------------------------------------------------------------------ resources

    @Override
    public boolean getCameraInfoEx(String servAddr, String sessionID, String cameraID, CameraInfoEx cameraInfoEx) {
        return callInto(cameraInfoEx, servAddr, "getCameraInfoEx", "sessionID", sessionID, "cameraID", cameraID);
    }

    @Override
    public boolean collectCamera(String servAddr, String sessionID, String cameraID, String groupID) {
        return call(servAddr, "collectCamera", "sessionID", sessionID, "cameraID", cameraID, "groupID", groupID) != null;
    }

    @Override
    public boolean discollectCamera(String servAddr, String sessionID, String cameraID, String groupID) {
        return call(servAddr, "discollectCamera", "sessionID", sessionID, "cameraID", cameraID, "groupID",
                groupID) != null;
    }

    public boolean getControlUnitList(String servAddr, String sessionID, String parentID, int numPerPage,
            int curPage, List<ControlUnitInfo> list) {
        return callList(list, ControlUnitInfo.class, servAddr, "getControlUnitList", "sessionID", sessionID,
                "controlUnitID", parentID, "numPerPage", numPerPage, "curPage", curPage);
    }

    public boolean getRegionListFromCtrlUnit(String servAddr, String sessionID, String controlUnitID, int numPerPage,
            int curPage, List<RegionInfo> list) {
        return callList(list, RegionInfo.class, servAddr, "getRegionListFromCtrlUnit", "sessionID", sessionID,
                "controlUnitID", controlUnitID, "numPerPage", numPerPage, "curPage", curPage);
    }

    public boolean getCameraListFromCtrlUnit(String servAddr, String sessionID, String controlUnitID, int numPerPage,
            int curPage, List<CameraInfo> list) {
        return callList(list, CameraInfo.class, servAddr, "getCameraListFromCtrlUnit", "sessionID", sessionID,
                "controlUnitID", controlUnitID, "numPerPage", numPerPage, "curPage", curPage);
    }

    public boolean getRegionListFromRegion(String servAddr, String sessionID, String regionID, int numPerPage,
            int curPage, List<RegionInfo> list) {
        return callList(list, RegionInfo.class, servAddr, "getRegionListFromRegion", "sessionID", sessionID,
                "regionID", regionID, "numPerPage", numPerPage, "curPage", curPage);
    }

    public boolean getCameraListFromRegion(String servAddr, String sessionID, String regionID, int numPerPage,
            int curPage, List<CameraInfo> list) {
        return callList(list, CameraInfo.class, servAddr, "getCameraListFromRegion", "sessionID", sessionID,
                "regionID", regionID, "numPerPage", numPerPage, "curPage", curPage);
    }

    public boolean getCollectedCameraList(String servAddr, String sessionID, int numPerPage, int curPage,
            List<CameraInfo> list) {
        return callList(list, CameraInfo.class, servAddr, "getCollectedCameraList", "sessionID", sessionID,
                "numPerPage", numPerPage, "curPage", curPage);
    }

    // ------------------------------------------------------------------ map

    @Override
    public boolean getGISCameraList(String servAddr, String sessionID, int numPerPage, int curPage,
            List<GISCameraInfo> cameraList) {
        return callList(cameraList, GISCameraInfo.class, servAddr, "getGISCameraList", "sessionID", sessionID,
                "numPerPage", numPerPage, "curPage", curPage);
    }

    @Override
    public boolean searchGisPointInRectangle(String sessionID, String key, String types, int numPerPage, int curPage,
            String xMin, String xMax, String yMin, String yMax, List<GISPointInfo> pointList) {
        return callList(pointList, GISPointInfo.class, mServAddr, "searchGisPointInRectangle", "sessionID", sessionID,
                "key", key, "types", types, "numPerPage", numPerPage, "curPage", curPage, "xMin", xMin, "xMax", xMax,
                "yMin", yMin, "yMax", yMax);
    }

    @Override
    public boolean getDeviceGPSTrackInfoByIndex(String servAddr, String sessionID, String deviceID, int numPerPage,
            int curPage, String beginTime, String endTime, int topSpeed, GpsTrackListInfo trackInfo) {
        return callInto(trackInfo, servAddr, "getDeviceGPSTrackInfoByIndex", "sessionID", sessionID, "deviceID",
                deviceID, "numPerPage", numPerPage, "curPage", curPage, "beginTime", beginTime, "endTime", endTime,
                "topSpeed", topSpeed);
    }

    // ------------------------------------------------------------------ messages

    @Override
    public boolean getMsgList(String servAddr, String sessionID, int num, List<SDKBulletin> msgList) {
        return callList(msgList, SDKBulletin.class, servAddr, "getMsgList", "sessionID", sessionID, "num", num);
    }

    @Override
    public boolean getUnreadMsgCount(String servAddr, String sessionID, SDKUnBullentinCount count) {
        return callInto(count, servAddr, "getUnreadMsgCount", "sessionID", sessionID);
    }

    @Override
    public boolean getMsgHistoryList(String servAddr, String sessionID, String bulletinID, String type, int num,
            List<SDKBulletin> msgList) {
        return callList(msgList, SDKBulletin.class, servAddr, "getMsgHistoryList", "sessionID", sessionID,
                "bulletinID", bulletinID, "type", type, "num", num);
    }

    @Override
    public boolean deleteMsgByID(String servAddr, String sessionID, String bulletinID) {
        return call(servAddr, "deleteMsgByID", "sessionID", sessionID, "bulletinID", bulletinID) != null;
    }

    @Override
    public boolean deleteMsgByType(String servAddr, String sessionID, String type) {
        return call(servAddr, "deleteMsgByType", "sessionID", sessionID, "type", type) != null;
    }

    @Override
    public boolean checkMsgByType(String servAddr, String sessionID, String type) {
        return call(servAddr, "checkMsgByType", "sessionID", sessionID, "type", type) != null;
    }

    @Override
    public boolean checkMsgByID(String servAddr, String sessionID, String bulletinID) {
        return call(servAddr, "checkMsgByID", "sessionID", sessionID, "bulletinID", bulletinID) != null;
    }

    @Override
    public boolean getMsgDetailList(String servAddr, String sessionID, String type, int num,
            List<SDKBulletinDetail> msgList) {
        return callList(msgList, SDKBulletinDetail.class, servAddr, "getMsgDetailList", "sessionID", sessionID,
                "type", type, "num", num);
    }

    @Override
    public boolean getMsgDetailHistoryList(String servAddr, String sessionID, String bulletinID, String type, int num,
            List<SDKBulletinDetail> msgList) {
        return callList(msgList, SDKBulletinDetail.class, servAddr, "getMsgDetailHistoryList", "sessionID", sessionID,
                "bulletinID", bulletinID, "type", type, "num", num);
    }

    @Override
    public boolean getMsgDetail(String servAddr, String sessionID, String bulletinID, SDKBulletinDetail detail) {
        return callInto(detail, servAddr, "getMsgDetail", "sessionID", sessionID, "bulletinID", bulletinID);
    }

    @Override
    public boolean getAlarmMsgDetail(String servAddr, String sessionID, String bulletinID,
            SDKAlarmBulletinDetail detail) {
        return callInto(detail, servAddr, "getAlarmMsgDetail", "sessionID", sessionID, "bulletinID", bulletinID);
    }

    /** Publishes a notice; title and content arrive URL-encoded from the app and go as they are. */
    public boolean postNotice(String servAddr, String sessionID, String title, String content, int sendSMS,
            String levelID, int noticeLevel, String expireDate) {
        return exchange(new PostNoticeRequest(new MspServer(servAddr), mRequestTool, sessionID, title, content,
                sendSMS, levelID, noticeLevel, expireDate), new MspResponseFactory() {
                    public MspResponse create(String text) {
                        return new PostNoticeResponse(text);
                    }
                }, new MspResponse[1]);
    }

    // ------------------------------------------------------------------ remote playback

    /**
     * Finds the camera's recordings on the storage medium (recordPos) between the two times and
     * fills recordInfo with the spans found and the address of the stream that plays them.
     */
    public boolean queryCameraRecord(String servAddr, String sessionID, String cameraID, int recordPos,
            java.util.Calendar startTime, java.util.Calendar endTime, RecordInfo recordInfo) {
        if (startTime == null || endTime == null) {
            setError(ERR_PARAM, "time missing");
            return false;
        }
        return callInto(recordInfo, servAddr, "queryCameraRecord", "sessionID", sessionID, "cameraID", cameraID,
                "recordPos", recordPos, "beginTime", startTime.getTimeInMillis(), "endTime", endTime.getTimeInMillis());
    }
}
