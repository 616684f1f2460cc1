// Stand-in for the map SDK's polyline geometry (com.esri.core.geometry.Polyline).
package com.esri.core.geometry;

public class Polyline extends MultiPath {

    private static final long serialVersionUID = 1L;
}
