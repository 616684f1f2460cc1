// Stand-in for the map SDK's status listener (com.esri.android.map.event.OnStatusChangedListener).
package com.esri.android.map.event;

public interface OnStatusChangedListener {

    enum STATUS {
        INITIALIZED, LAYER_LOADED
    }

    void onStatusChanged(Object source, STATUS status);
}
