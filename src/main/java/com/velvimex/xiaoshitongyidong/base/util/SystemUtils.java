package com.velvimex.xiaoshitongyidong.base.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Phone-level helpers: foreground check, notifications, network state, ids, wake lock, GPS and
 * reverse geocoding.
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /** Wake lock held for a short while after the push receiver starts its service. */
    private static final long WAKE_LOCK_TIMEOUT = 10 * 1000;

    private static final String UUID_KEY = "device_uuid";

    private static PowerManager.WakeLock mWakeLock = null;

    private static LocationListener mGpsListener = null;

    private SystemUtils() {
    }

    /**
     * True when the process of the given package is in the foreground (one of its activities is
     * shown to the user).
     */
    public static boolean isTopApp(String packageName, Context context) {
        if (context == null || packageName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Removes every notification this app shows. */
    public static void clearAllNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /** True when a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** Same as isNetworkAvailable: whether the network can be used. */
    public static boolean detectorNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Type of the connected network: ConnectivityManager.TYPE_MOBILE (0), TYPE_WIFI (1), ...;
     * -1 when there is none.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * A stable id of this installation, made once and kept in the app's preferences; stands in for
     * the MAC address when the phone gives none.
     */
    public static synchronized String getUUID(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("sharePreferencesName", Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID_KEY, "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(UUID_KEY, uuid).commit();
        }
        return uuid;
    }

    /** versionName of this app, "" when unknown. */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            CLog.e(TAG, "getAppVersionName:" + e);
            return "";
        }
    }

    /**
     * Keeps the CPU awake for a short while so a service started from a broadcast can get going;
     * the lock ends by itself.
     */
    public static synchronized void acquireWakeLock(Context context) {
        if (context == null) {
            return;
        }
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire(WAKE_LOCK_TIMEOUT);
    }

    /**
     * Switches this app's use of the GPS receiver on: the receiver runs while the app listens to
     * GPS fixes. Does nothing without the location permission or a GPS provider.
     */
    public static synchronized void openGps(Context context) {
        if (context == null || mGpsListener != null) {
            return;
        }
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
            mGpsListener = listener;
        } catch (SecurityException e) {
            CLog.e(TAG, "openGps:" + e);
        } catch (IllegalArgumentException e) {
            CLog.e(TAG, "openGps:" + e);
        }
    }

    /** Ends what openGps started. */
    public static synchronized void closeGps(Context context) {
        if (context == null || mGpsListener == null) {
            return;
        }
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(mGpsListener);
        }
        mGpsListener = null;
    }

    /**
     * Address text of a place, "" when none is found (no geocoder, no network, no result). Blocks:
     * call it off the main thread.
     */
    public static String geocodeFromLocation(Context context, double latitude, double longitude) {
        if (context == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) != null) {
                    sb.append(address.getAddressLine(i));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            CLog.e(TAG, "geocodeFromLocation:" + e);
            return "";
        }
    }
}
