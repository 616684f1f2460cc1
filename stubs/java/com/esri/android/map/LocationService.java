// Stand-in for the map SDK's location service (com.esri.android.map.LocationService): while
// started it passes the device's fixes (the platform LocationManager's GPS and network providers)
// to the listener, beginning with the last known fix.
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationService {

    private final LocationManager mManager;
    private LocationListener mListener;
    private boolean mStarted;

    private final LocationListener mRelay = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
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

    LocationService(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Empty here, so no accuracy circle is drawn; in the SDK this turns the circle round the
     * location on or off.
     */
    public void setAccuracyCircleOn(boolean on) {
    }

    /**
     * Ignored here, so the map never follows the fixes; in the SDK auto-pan keeps the map on the
     * location.
     */
    public void setAutoPan(boolean autoPan) {
    }

    public void setLocationListener(LocationListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mManager == null) {
            return;
        }
        Location best = null;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                if (!mStarted) {
                    mManager.requestLocationUpdates(provider, 1000, 0, mRelay, Looper.getMainLooper());
                }
                Location l = mManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no permission: no fixes
            } catch (IllegalArgumentException e) {
                // provider not present
            }
        }
        mStarted = true;
        if (best != null) {
            mRelay.onLocationChanged(best);
        }
    }

    public void stop() {
        if (mManager != null && mStarted) {
            mManager.removeUpdates(mRelay);
        }
        mStarted = false;
    }
}
