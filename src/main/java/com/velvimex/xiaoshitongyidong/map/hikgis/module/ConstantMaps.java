/*
 * Map service endpoints and saved-setting keys: two full service URLs, one bare path, and the keys
 * for compass, location and zoom within one preferences file.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.module;

public class ConstantMaps {
    public static final String TOKEN = "http://10.64.60.3:8712/gisplatform/services/rest/tokenservice";
    public static final String QUERY_URL = "http://10.64.60.3:8712/gisplatform/services/rest/mapservice/baseline/query";

    /**
     * Unlike the two endpoints above, this is only a path, so a host must be prefixed before
     * requesting it.
     */
    public static final String GET_GPS_LIST_URL = "/gisplatform/services/rest/locateservice/getgpsrealtimedata";//实时追踪


    public static final int POPWINDOW = 888;

    public static final String MAPS_SHARED_PREFERENCES = "com.hikvision.gis.hikdroid";
    public static final String MAPS_SHOW_COMPASS = "showCompass";
    public static final String MAPS_SHOW_LOCATION = "showLocation";
    public static final String MAPS_ZOOM_LEVELS = "zoomLevel";
}
