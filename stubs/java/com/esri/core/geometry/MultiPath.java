// Stand-in for the map SDK's multi-part line geometry (com.esri.core.geometry.MultiPath): a list of
// paths, each a list of vertices; startPath opens a new path, lineTo extends the last one.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {

    private static final long serialVersionUID = 1L;

    private final List<List<Point>> mPaths = new ArrayList<List<Point>>();

    public void startPath(double x, double y) {
        List<Point> path = new ArrayList<Point>();
        path.add(new Point(x, y));
        mPaths.add(path);
    }

    public void lineTo(Point point) {
        if (mPaths.isEmpty()) {
            startPath(point.getX(), point.getY());
            return;
        }
        mPaths.get(mPaths.size() - 1).add(new Point(point.getX(), point.getY()));
    }

    /** The paths, for drawing. */
    public List<List<Point>> getPaths() {
        return mPaths;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        boolean first = true;
        double x0 = 0, y0 = 0, x1 = 0, y1 = 0;
        for (List<Point> path : mPaths) {
            for (Point p : path) {
                if (first) {
                    x0 = x1 = p.getX();
                    y0 = y1 = p.getY();
                    first = false;
                } else {
                    x0 = Math.min(x0, p.getX());
                    x1 = Math.max(x1, p.getX());
                    y0 = Math.min(y0, p.getY());
                    y1 = Math.max(y1, p.getY());
                }
            }
        }
        if (!first) {
            env.setCoords(x0, y0, x1, y1);
        }
    }
}
