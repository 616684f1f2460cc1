// Stand-in for the media client runtime's global setup (the native library that the RTSP and
// talk clients sit on). It only keeps whether it was set up and the chosen log level.
package com.hik.mcrsdk;

import android.util.Log;

public final class MCRSDK {

    private static final String TAG = "MCRSDK";

    private static boolean sInitialized = false;
    private static int sPrintLevel = 0;
    private static String sPrintPath = null;

    private MCRSDK() {
    }

    public static synchronized void init() {
        sInitialized = true;
    }

    /**
     * Sets the log level (0 = silent) and an optional log file path (null = system log only).
     */
    public static synchronized void setPrint(int level, String path) {
        if (!sInitialized) {
            return;
        }
        sPrintLevel = level < 0 ? 0 : level;
        sPrintPath = path;
        if (sPrintLevel > 0) {
            Log.d(TAG, "print level " + sPrintLevel + (sPrintPath == null ? "" : ", file " + sPrintPath));
        }
    }
}
