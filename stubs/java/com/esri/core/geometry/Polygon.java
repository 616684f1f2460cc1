// Stand-in for the map SDK's polygon geometry (com.esri.core.geometry.Polygon): a closed ring; the
// map view hands out its visible area as one.
package com.esri.core.geometry;

public class Polygon extends MultiPath {

    private static final long serialVersionUID = 1L;
}
