package com.velvimex.xiaoshitongyidong.map.hikgis.module;

/**
 * Spatial reference of the tiled map (well-known id), as given in the map service description.
 */
public class SpatialReference {

    private int wkid = 4326;

    public SpatialReference() {
    }
}
