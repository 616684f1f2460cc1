// Stand-in for the map SDK's marker overlay (com.baidu.mapapi.map.ItemizedOverlay): draws each
// item's marker (its own or the overlay's default) centred on its point; a tap inside a marker's
// box calls onTap with the index of the topmost item there.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable mDefaultMarker;
    private final MapView mMapView;
    private final List<Item> mItems = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        mDefaultMarker = defaultMarker;
        mMapView = mapView;
    }

    public synchronized void addItem(Item item) {
        mItems.add(item);
    }

    public synchronized boolean removeAll() {
        mItems.clear();
        return true;
    }

    public synchronized Item getItem(int index) {
        return mItems.get(index);
    }

    public synchronized int size() {
        return mItems.size();
    }

    /** Whether the item's marker box holds the screen point. */
    public boolean isHit(int index, int x, int y) {
        Item item = getItem(index);
        Drawable d = markerOf(item);
        android.graphics.Point p = mMapView.getProjection().toPixels(item.getPoint(), null);
        int hw = d == null ? 4 : Math.max(1, d.getIntrinsicWidth() / 2);
        int hh = d == null ? 4 : Math.max(1, d.getIntrinsicHeight() / 2);
        return Math.abs(p.x - x) <= hw && Math.abs(p.y - y) <= hh;
    }

    /** Called with the index of the tapped item; true when the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    private Drawable markerOf(Item item) {
        return item.getMarker() != null ? item.getMarker() : mDefaultMarker;
    }

    @Override
    boolean tap(int x, int y, MapView view) {
        for (int i = size() - 1; i >= 0; i--) {
            if (isHit(i, x, y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    synchronized void draw(Canvas canvas, MapView view) {
        for (Item item : mItems) {
            Drawable d = markerOf(item);
            if (d == null) {
                continue;
            }
            android.graphics.Point p = view.getProjection().toPixels(item.getPoint(), null);
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            d.setBounds(p.x - w / 2, p.y - h / 2, p.x - w / 2 + w, p.y - h / 2 + h);
            d.draw(canvas);
        }
    }
}
