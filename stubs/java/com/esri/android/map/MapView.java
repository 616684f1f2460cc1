// Stand-in for the map SDK's map view (com.esri.android.map.MapView): draws its layers over a plain
// background. The visible area is a centre and a resolution (map units per pixel); screen/map
// conversion, the extent and the hit tests are plain arithmetic on them. It starts on the whole
// world (-180..180, -90..90) fitted to the view. A single tap goes to the tap listener, a double
// tap zooms in twice on the tapped place, a drag pans.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Layer> mLayers = new ArrayList<Layer>();
    private OnStatusChangedListener mStatusListener;
    private OnSingleTapListener mTapListener;
    private LocationService mLocationService;
    private final GestureDetector mGestures;
    private boolean mInitialized;

    private volatile double mCenterX = 0;
    private volatile double mCenterY = 0;
    /** Map units per pixel; 0 until the view has a size. */
    private volatile double mResolution = 0;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only taps, double taps and drags are handled here; the SDK's map view also zooms with a
        // pinch.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Point p = toMapPoint(e.getX(), e.getY());
                mResolution = resolution() / 2;
                centerAt(p, false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                double r = resolution();
                mCenterX += dx * r;
                mCenterY -= dy * r;
                invalidate();
                return true;
            }
        });
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        mStatusListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mTapListener = listener;
    }

    /** Adds the layer on top, sets it up; the first layer makes the map report INITIALIZED. */
    public int addLayer(Layer layer) {
        if (layer == null) {
            return -1;
        }
        if (!mLayers.contains(layer)) {
            mLayers.add(layer);
        }
        layer.mMapView = this;
        if (!layer.mInitialized) {
            layer.initLayer();
            layer.mInitialized = true;
        }
        // Only INITIALIZED is ever reported here, and only once; the SDK also reports LAYER_LOADED
        // as each layer loads.
        if (!mInitialized) {
            mInitialized = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mStatusListener != null) {
                        mStatusListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
                    }
                }
            });
        }
        invalidate();
        return mLayers.indexOf(layer);
    }

    public void removeLayer(Layer layer) {
        if (layer != null && mLayers.remove(layer)) {
            layer.mMapView = null;
            invalidate();
        }
    }

    public Layer[] getLayers() {
        return mLayers.toArray(new Layer[mLayers.size()]);
    }

    public boolean isLoaded() {
        return mInitialized;
    }

    /**
     * The animated flag is ignored and the map jumps at once; the SDK animates the move when it is
     * true.
     */
    public void centerAt(Point point, boolean animated) {
        if (point != null) {
            mCenterX = point.getX();
            mCenterY = point.getY();
            invalidate();
        }
    }

    public Point getCenter() {
        return new Point(mCenterX, mCenterY);
    }

    public double getResolution() {
        return resolution();
    }

    /** The visible area as a rectangle polygon in map units. */
    public Polygon getExtent() {
        double r = resolution();
        double hw = width() * r / 2;
        double hh = height() * r / 2;
        Polygon p = new Polygon();
        p.startPath(mCenterX - hw, mCenterY + hh);
        p.lineTo(new Point(mCenterX + hw, mCenterY + hh));
        p.lineTo(new Point(mCenterX + hw, mCenterY - hh));
        p.lineTo(new Point(mCenterX - hw, mCenterY - hh));
        return p;
    }

    public Point toMapPoint(float x, float y) {
        double r = resolution();
        return new Point(mCenterX + (x - width() / 2.0) * r, mCenterY - (y - height() / 2.0) * r);
    }

    public Point toScreenPoint(Point p) {
        double r = resolution();
        return new Point((p.getX() - mCenterX) / r + width() / 2.0, (mCenterY - p.getY()) / r + height() / 2.0);
    }

    public LocationService getLocationService() {
        if (mLocationService == null) {
            mLocationService = new LocationService(getContext());
        }
        return mLocationService;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        for (Layer layer : new ArrayList<Layer>(mLayers)) {
            layer.draw(canvas, this);
        }
    }

    private int width() {
        return Math.max(1, getWidth());
    }

    private int height() {
        return Math.max(1, getHeight());
    }

    private double resolution() {
        if (mResolution <= 0) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return Math.max(360.0 / width(), 180.0 / height());
            }
            mResolution = Math.max(360.0 / getWidth(), 180.0 / getHeight());
        }
        return mResolution;
    }
}
