// Stands in for the platform SDK's log helper: forwards to android.util.Log.
package com.hikvision.vmsnetsdk;

import android.util.Log;

public class CNetSDKLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
