// Stand-in for the two-way talk client library (device-side voice intercom through the stream
// gateway's talk service). It checks the call's parameters and keeps one session per call until
// it is stopped; no sound is captured or sent.
package com.hik.mcrsdk.talk;

public class TalkClientSDK {

    // Error codes returned by getLastError().
    public static final int TALK_NO_ERROR = 0;
    public static final int TALK_NOT_INITIALIZED = 1;
    public static final int TALK_PARAM_ERROR = 2;
    public static final int TALK_NO_FREE_SESSION = 3;
    public static final int TALK_SESSION_NOT_FOUND = 4;

    private static final int MAX_SESSIONS = 4;

    private static boolean sLibReady = false;
    private static TalkClientSDK sInstance = null;

    private final String[] mSessions = new String[MAX_SESSIONS];
    private int mLastError = TALK_NO_ERROR;

    private TalkClientSDK() {
    }

    public static synchronized boolean initLib() {
        sLibReady = true;
        return true;
    }

    public static synchronized TalkClientSDK getInstance() {
        if (sInstance == null) {
            sInstance = new TalkClientSDK();
        }
        return sInstance;
    }

    public synchronized int getLastError() {
        return mLastError;
    }

    /**
     * Calls toUserID (the device) from userID through the talk service at servIP:servPort.
     * Returns the session index, or -1 on failure.
     */
    public synchronized int startTalk(String servIP, int servPort, String userID, String toUserID) {
        synchronized (TalkClientSDK.class) {
            if (!sLibReady) {
                mLastError = TALK_NOT_INITIALIZED;
                return -1;
            }
        }
        if (isEmpty(servIP) || servPort <= 0 || servPort > 65535 || isEmpty(userID) || isEmpty(toUserID)) {
            mLastError = TALK_PARAM_ERROR;
            return -1;
        }
        for (int i = 0; i < MAX_SESSIONS; i++) {
            if (mSessions[i] == null) {
                mSessions[i] = toUserID;
                mLastError = TALK_NO_ERROR;
                return i;
            }
        }
        mLastError = TALK_NO_FREE_SESSION;
        return -1;
    }

    public synchronized boolean stopTalk(int session) {
        if (session < 0 || session >= MAX_SESSIONS || mSessions[session] == null) {
            mLastError = TALK_SESSION_NOT_FOUND;
            return false;
        }
        mSessions[session] = null;
        mLastError = TALK_NO_ERROR;
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
