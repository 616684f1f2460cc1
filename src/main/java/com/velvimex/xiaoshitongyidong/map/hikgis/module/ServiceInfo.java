package com.velvimex.xiaoshitongyidong.map.hikgis.module;

/**
 * The map service description (JSON) the base map address answers: its tiling scheme.
 */
public class ServiceInfo {

    private TileInfo tileInfo;

    public ServiceInfo() {
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }
}
