// Stand-in for the map SDK's geometry base class (com.esri.core.geometry.Geometry): the common
// type of points, lines and areas held by graphics.
package com.esri.core.geometry;

import java.io.Serializable;

public abstract class Geometry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Smallest envelope holding this geometry (empty geometries leave it untouched). */
    public abstract void queryEnvelope(Envelope env);
}
