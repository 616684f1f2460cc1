// Stand-in for the map SDK's map view (com.baidu.mapapi.map.MapView): draws its overlays over a
// plain background (the map engine shows no base map for a refused key). The view is a centre and
// a zoom level (degrees per pixel = 360 / (256 * 2^zoom)); projection and spans are plain arithmetic
// on them. A single tap goes to the overlays, a double tap zooms in one level on the tapped place.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController(this);
    private final GestureDetector mGestures;
    private volatile int mCenterLatE6 = 0;
    private volatile int mCenterLngE6 = 0;
    private volatile float mZoom = 12;

    private final Projection mProjection = new Projection() {
        @Override
        public GeoPoint fromPixels(int x, int y) {
            double r = degreesPerPixel();
            double lng = mCenterLngE6 / 1e6 + (x - width() / 2.0) * r;
            double lat = mCenterLatE6 / 1e6 - (y - height() / 2.0) * r;
            return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
        }

        @Override
        public android.graphics.Point toPixels(GeoPoint point, android.graphics.Point out) {
            if (out == null) {
                out = new android.graphics.Point();
            }
            double r = degreesPerPixel();
            out.x = (int) Math.round((point.getLongitudeE6() - mCenterLngE6) / 1e6 / r + width() / 2.0);
            out.y = (int) Math.round((mCenterLatE6 - point.getLatitudeE6()) / 1e6 / r + height() / 2.0);
            return out;
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                List<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).tap((int) e.getX(), (int) e.getY(), MapView.this)) {
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GeoPoint p = mProjection.fromPixels((int) e.getX(), (int) e.getY());
                setZoomLevel(mZoom + 1);
                setCenterE6(p);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                double r = degreesPerPixel();
                mCenterLngE6 += (int) Math.round(dx * r * 1e6);
                mCenterLatE6 -= (int) Math.round(dy * r * 1e6);
                invalidate();
                return true;
            }
        });
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    /** The engine's lifecycle calls: the stand-in holds no engine, so pausing and resuming keep the view as it is. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        mOverlays.clear();
    }

    public Projection getProjection() {
        return mProjection;
    }

    public void refresh() {
        postInvalidate();
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(mCenterLatE6, mCenterLngE6);
    }

    public float getZoomLevel() {
        return mZoom;
    }

    /** Height of the visible area in millionths of a degree. */
    public int getLatitudeSpan() {
        return (int) Math.round(height() * degreesPerPixel() * 1e6);
    }

    /** Width of the visible area in millionths of a degree. */
    public int getLongitudeSpan() {
        return (int) Math.round(width() * degreesPerPixel() * 1e6);
    }

    void setCenterE6(GeoPoint point) {
        if (point != null) {
            mCenterLatE6 = point.getLatitudeE6();
            mCenterLngE6 = point.getLongitudeE6();
            postInvalidate();
        }
    }

    float setZoomLevel(float zoom) {
        mZoom = Math.max(3, Math.min(19, zoom));
        postInvalidate();
        return mZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE6));
        for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
            overlay.draw(canvas, this);
        }
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, mZoom));
    }

    private int width() {
        return Math.max(1, getWidth());
    }

    private int height() {
        return Math.max(1, getHeight());
    }
}
