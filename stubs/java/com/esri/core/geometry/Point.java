// Stand-in for the map SDK's point geometry (com.esri.core.geometry.Point): x/y in map units
// (here degrees: x longitude, y latitude).
package com.esri.core.geometry;

public class Point extends Geometry {

    private static final long serialVersionUID = 1L;

    private double mX;
    private double mY;

    public Point() {
    }

    public Point(double x, double y) {
        mX = x;
        mY = y;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(mX, mY, mX, mY);
    }
}
