// Stand-in for the map SDK's overlay base (com.baidu.mapapi.map.Overlay): something drawn over the
// map view that may take taps.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

    /** Draws the overlay. */
    void draw(Canvas canvas, MapView view) {
    }

    /** A tap at the screen point; true when the overlay took it. */
    boolean tap(int x, int y, MapView view) {
        return false;
    }
}
