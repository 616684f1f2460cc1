// Stand-in for the map SDK's graphics layer (com.esri.android.map.GraphicsLayer): keeps graphics by
// id, draws them (markers as their images, lines as lines) and hit-tests screen points against the
// markers' image boxes with the real screen/map arithmetic of its map view.
package com.esri.android.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GraphicsLayer extends Layer {

    /** Box half-size, in pixels, of a point drawn without an image. */
    private static final int DEFAULT_HALF = 4;

    private final Map<Integer, Graphic> mGraphics = new TreeMap<Integer, Graphic>();
    private int mNextId = 1;

    public GraphicsLayer() {
        super();
    }

    public synchronized int addGraphic(Graphic graphic) {
        int id = mNextId++;
        mGraphics.put(id, graphic);
        invalidateView();
        return id;
    }

    public synchronized void removeAll() {
        mGraphics.clear();
        invalidateView();
    }

    public synchronized int getNumberOfGraphics() {
        return mGraphics.size();
    }

    public synchronized Graphic getGraphic(int id) {
        return mGraphics.get(id);
    }

    public synchronized void updateGraphic(int graphicID, Geometry geometry) {
        Graphic old = mGraphics.get(graphicID);
        if (old != null) {
            mGraphics.put(graphicID, new Graphic(geometry, old.getSymbol()));
            invalidateView();
        }
    }

    public synchronized void updateGraphic(int graphicID, Graphic graphic) {
        if (mGraphics.containsKey(graphicID)) {
            mGraphics.put(graphicID, graphic);
            invalidateView();
        }
    }

    /**
     * Ids of the point graphics whose marker box, widened by the tolerance (pixels), holds the
     * screen point; empty while the layer is on no map.
     */
    public synchronized int[] getGraphicIDs(float x, float y, int tolerance) {
        List<Integer> hits = new ArrayList<Integer>();
        MapView view = mMapView;
        if (view != null) {
            for (Map.Entry<Integer, Graphic> e : mGraphics.entrySet()) {
                Geometry g = e.getValue().getGeometry();
                // Only point graphics are hit-tested here; the SDK's layer also returns lines and
                // polygons near the point.
                if (!(g instanceof Point)) {
                    continue;
                }
                Point s = view.toScreenPoint((Point) g);
                int hw = DEFAULT_HALF;
                int hh = DEFAULT_HALF;
                if (e.getValue().getSymbol() instanceof PictureMarkerSymbol) {
                    PictureMarkerSymbol m = (PictureMarkerSymbol) e.getValue().getSymbol();
                    hw = Math.max(1, m.getWidth() / 2);
                    hh = Math.max(1, m.getHeight() / 2);
                }
                if (Math.abs(s.getX() - x) <= hw + tolerance && Math.abs(s.getY() - y) <= hh + tolerance) {
                    hits.add(e.getKey());
                }
            }
        }
        int[] ids = new int[hits.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hits.get(i);
        }
        return ids;
    }

    private void invalidateView() {
        MapView view = mMapView;
        if (view != null) {
            view.postInvalidate();
        }
    }

    @Override
    synchronized void draw(Canvas canvas, MapView view) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Graphic graphic : mGraphics.values()) {
            Geometry g = graphic.getGeometry();
            if (g instanceof Point) {
                Point s = view.toScreenPoint((Point) g);
                if (graphic.getSymbol() instanceof PictureMarkerSymbol
                        && ((PictureMarkerSymbol) graphic.getSymbol()).getDrawable() != null) {
                    PictureMarkerSymbol m = (PictureMarkerSymbol) graphic.getSymbol();
                    Drawable d = m.getDrawable();
                    int l = (int) s.getX() - m.getWidth() / 2;
                    int t = (int) s.getY() - m.getHeight() / 2;
                    d.setBounds(l, t, l + m.getWidth(), t + m.getHeight());
                    d.draw(canvas);
                } else {
                    // Points without a picture image are drawn as a fixed dot here; the SDK draws
                    // them with their own marker symbol.
                    canvas.drawCircle((float) s.getX(), (float) s.getY(), DEFAULT_HALF, paint);
                }
            } else if (g instanceof MultiPath) {
                if (graphic.getSymbol() instanceof SimpleLineSymbol) {
                    paint.setColor(((SimpleLineSymbol) graphic.getSymbol()).getColor());
                    paint.setStrokeWidth(((SimpleLineSymbol) graphic.getSymbol()).getWidth());
                }
                for (List<Point> path : ((MultiPath) g).getPaths()) {
                    for (int i = 1; i < path.size(); i++) {
                        Point a = view.toScreenPoint(path.get(i - 1));
                        Point b = view.toScreenPoint(path.get(i));
                        canvas.drawLine((float) a.getX(), (float) a.getY(), (float) b.getX(), (float) b.getY(), paint);
                    }
                }
            }
        }
    }
}
