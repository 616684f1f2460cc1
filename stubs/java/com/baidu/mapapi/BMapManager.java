// Stand-in for the map SDK's engine manager (com.baidu.mapapi.BMapManager): only the members the
// app calls. The real engine checks the app's key with its key service; this stand-in has no key
// registered, so it refuses every key with permission state 300, reported on the main thread as
// the real engine reports its check result.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

    /** Permission state for a key the key service refuses. */
    public static final int PERMISSION_KEY_REFUSED = 300;

    private final Context mContext;

    public BMapManager(Context context) {
        mContext = context;
    }

    /**
     * Starts the engine with the given key. Returns false for a missing key or listener; the
     * key check's result goes to listener.onGetPermissionState.
     */
    public boolean init(String key, final MKGeneralListener listener) {
        if (key == null || key.length() == 0 || listener == null || mContext == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPermissionState(PERMISSION_KEY_REFUSED);
            }
        });
        return true;
    }

    /** Stops the engine; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
