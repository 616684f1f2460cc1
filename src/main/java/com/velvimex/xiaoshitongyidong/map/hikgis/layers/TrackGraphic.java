/*
 * Plain Graphic subclass for track-drawing graphics; it adds no state or behavior of its own.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.layers;

import com.esri.core.geometry.Geometry;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

public class TrackGraphic extends Graphic {

    public TrackGraphic(Geometry geometry, Symbol symbol) {
        super(geometry, symbol);
    }
}
