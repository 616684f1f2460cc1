package com.velvimex.xiaoshitongyidong.base.data;

import com.velvimex.xiaoshitongyidong.map.business.module.TrackPoint;

import java.util.List;

/**
 * Map data shared between the map screens in memory: the last GPS track searched.
 */
public class MapInformation {

    private List<TrackPoint> mArcgisTrackList = null;

    public void setArcgisTrackList(List<TrackPoint> trackList) {
        this.mArcgisTrackList = trackList;
    }

    public List<TrackPoint> getArcgisTrackList() {
        return this.mArcgisTrackList;
    }
}
