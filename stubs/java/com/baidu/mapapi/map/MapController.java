// Stand-in for the map SDK's map controller (com.baidu.mapapi.map.MapController): moves and zooms
// its map view.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mMapView.setCenterE6(point);
    }

    public void animateTo(GeoPoint point) {
        mMapView.setCenterE6(point);
    }

    /** Zoom level 3 (world) to 19 (street); each level halves the degrees per pixel. */
    public float setZoom(float zoom) {
        return mMapView.setZoomLevel(zoom);
    }
}
