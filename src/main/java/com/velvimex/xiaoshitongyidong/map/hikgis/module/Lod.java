package com.velvimex.xiaoshitongyidong.map.hikgis.module;

/**
 * One level of detail of the tiling scheme: its level number, scale and resolution (map units per
 * pixel).
 */
public class Lod {

    private int level;
    private double resolution;
    private double scale;

    public double getScale() {
        return scale;
    }

    public double getResolution() {
        return resolution;
    }
}
