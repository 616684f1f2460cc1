// Stand-in for the map SDK's projection (com.baidu.mapapi.map.Projection): screen pixels to and
// from geographic points for the map view's current centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

    GeoPoint fromPixels(int x, int y);

    android.graphics.Point toPixels(GeoPoint point, android.graphics.Point out);
}
