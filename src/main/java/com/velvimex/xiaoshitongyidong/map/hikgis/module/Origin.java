package com.velvimex.xiaoshitongyidong.map.hikgis.module;

/**
 * Top-left origin of the tiling scheme, as given in the map service description.
 */
public class Origin {

    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
