// Stand-in for the map SDK's single-tap listener (com.esri.android.map.event.OnSingleTapListener):
// screen coordinates of a confirmed single tap on the map.
package com.esri.android.map.event;

public interface OnSingleTapListener {

    void onSingleTap(float x, float y);
}
