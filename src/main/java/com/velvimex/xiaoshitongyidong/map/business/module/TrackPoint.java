package com.velvimex.xiaoshitongyidong.map.business.module;

import java.io.Serializable;

/**
 * One point of a GPS track as drawn on the map.
 */
public class TrackPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    public String deviceID;
    /** latitude */
    public float lantuide;
    /** longitude */
    public float lontuide;
    public float direction;
    public float speed;
    /** time of the point, readable */
    public String trackTime;
}
