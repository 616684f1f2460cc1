// Stand-in for the map SDK's envelope geometry (com.esri.core.geometry.Envelope): an axis-aligned
// rectangle in map units.
package com.esri.core.geometry;

public class Envelope extends Geometry {

    private static final long serialVersionUID = 1L;

    private double mXMin;
    private double mYMin;
    private double mXMax;
    private double mYMax;

    /**
     * A new envelope here holds zero bounds, unlike the map SDK, where it starts empty with NaN
     * bounds.
     */
    public Envelope() {
    }

    public void setCoords(double xmin, double ymin, double xmax, double ymax) {
        mXMin = Math.min(xmin, xmax);
        mYMin = Math.min(ymin, ymax);
        mXMax = Math.max(xmin, xmax);
        mYMax = Math.max(ymin, ymax);
    }

    public double getXMin() {
        return mXMin;
    }

    public double getYMin() {
        return mYMin;
    }

    public double getXMax() {
        return mXMax;
    }

    public double getYMax() {
        return mYMax;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(mXMin, mYMin, mXMax, mYMax);
    }
}
