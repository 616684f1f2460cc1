// Stand-in for the map SDK's graphic (com.esri.core.map.Graphic): a geometry with its symbol.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.io.Serializable;

public class Graphic implements Serializable {

    private static final long serialVersionUID = 1L;

    private Geometry mGeometry;
    private transient Symbol mSymbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        mGeometry = geometry;
        mSymbol = symbol;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public Symbol getSymbol() {
        return mSymbol;
    }
}
