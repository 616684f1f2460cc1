// Stand-in for the map SDK's layer base (com.esri.android.map.Layer): something a MapView draws.
// The view it is added to is kept so the layer can convert between screen and map.
package com.esri.android.map;

import android.graphics.Canvas;

public abstract class Layer {

    MapView mMapView;
    boolean mInitialized;

    /** Called by the map view when the layer is added; sets up what the layer needs to draw. */
    protected void initLayer() {
        mInitialized = true;
    }

    /** The map view the layer is on, or null. */
    protected MapView getMapView() {
        return mMapView;
    }

    /** Draws the layer into the map view's canvas. */
    void draw(Canvas canvas, MapView view) {
    }
}
